/*
 * Static entry points for the SDK's server calls. Most methods create a BaseRequest subclass,
 * whose constructor already fills in the shared game and device parameters. They merge the
 * caller's extra parameters into it and send it in one of two ways: with no headers through
 * request, or through requestWithHead with an authorization header built from the current user's
 * access token. The subclass decides the endpoint URL, and results arrive asynchronously through
 * BaseRequest.Callback. Two methods skip BaseRequest and call OkhttpUtil.get directly with an
 * OkhttpCallback, and the three mark and hide methods send with a callback that discards both
 * outcomes.
 */
package com.dalverex.Jp.net;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.HttpConfig;
import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.net.request.AutoPhoneCodeLoginRequest;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.net.request.BindLoginRequest;
import com.dalverex.Jp.net.request.BindPhoneRequest;
import com.dalverex.Jp.net.request.ChangePwdRequest;
import com.dalverex.Jp.net.request.CheckGiftCodeRequest;
import com.dalverex.Jp.net.request.CheckOrderRequest;
import com.dalverex.Jp.net.request.DailySignInRequest;
import com.dalverex.Jp.net.request.ForgetPwdRequest;
import com.dalverex.Jp.net.request.GiftCodeRequest;
import com.dalverex.Jp.net.request.HideDailySignInRequest;
import com.dalverex.Jp.net.request.HideWeComRequest;
import com.dalverex.Jp.net.request.InitRequest;
import com.dalverex.Jp.net.request.InviteReviewRequest;
import com.dalverex.Jp.net.request.MarkWeComRequest;
import com.dalverex.Jp.net.request.OpenServerConfReq;
import com.dalverex.Jp.net.request.PhoneCodeRequest;
import com.dalverex.Jp.net.request.PhonePwdLoginRequest;
import com.dalverex.Jp.net.request.PhoneVerifyLoginRequest;
import com.dalverex.Jp.net.request.ProductInfoRequest;
import com.dalverex.Jp.net.request.RealNameRequest;
import com.dalverex.Jp.net.request.SelectPayDitchRequest;
import com.dalverex.Jp.net.request.SelectRoleRequest;
import com.dalverex.Jp.net.request.SetPwdRequest;
import com.dalverex.Jp.net.request.TapLoginRequest;
import com.dalverex.Jp.net.request.UpdateGameTimeRequest;
import com.dalverex.Jp.net.request.UserInfoRequest;
import com.dalverex.Jp.net.request.VerifyPhoneRequest;
import com.dalverex.Jp.net.request.WeComRequest;
import com.dalverex.Jp.utils.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds no state: every method builds its own request object and header map, so calls share
 * nothing here except the SdkConfig and CurrentUserConfig singletons they read.
 */
public class RequestHelper {

    /**
     * Sends only the shared parameters set by the BaseRequest constructor, with no header, so it
     * does not read the access token.
     */
    public static void requestInit(BaseRequest.Callback callback) {
        BaseRequest baseRequest = new InitRequest();
        baseRequest.request(callback);
    }

    /**
     * Caller parameters go over the shared ones through HashMap.putAll, so a caller key equal to a
     * shared key such as gameId replaces it; a null map throws NullPointerException before
     * anything is sent.
     */
    public static void requestPhoneLogin(Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new PhoneVerifyLoginRequest();
        // Must come before request, which is where the parameter map is handed to OkhttpUtil.post.
        baseRequest.extraParams(extraParams);
        baseRequest.request(callback);
    }

    /**
     * The header map comes wholly from the caller and nothing is added to it here, so unlike the
     * token-bearing methods below, no authorization entry is supplied unless the caller includes
     * one.
     */
    public static void requestAutoPhoneCodeLogin(Map<String, String> header, Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new AutoPhoneCodeLoginRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header, callback);
    }

    /**
     * Sent without headers, like the other calls that go through request rather than
     * requestWithHead.
     */
    public static void requestPhoneCode(Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new PhoneCodeRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.request(callback);
    }

    /**
     * The access token is read from CurrentUserConfig at the moment of the call, so a token stored
     * later does not reach this request.
     */
    public static void requestBindPhone(Map<String, String> extraParams, BaseRequest.Callback callback) {
        // A fresh header map per call keeps one request's headers from leaking into another.
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        BaseRequest baseRequest = new BindPhoneRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header, callback);
    }

    /**
     * Password login goes through request, so no access token is read or sent.
     */
    public static void requestPwdLogin(Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new PhonePwdLoginRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.request(callback);
    }

    /**
     * Like the login calls, sent without an authorization header.
     */
    public static void requestForgetPwd(Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new ForgetPwdRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.request(callback);
    }

    // 绑定登录
    public static void requestBindLogin(Map<String, String> extraParams, BaseRequest.Callback callback) {
        // Same shape as requestPwdLogin: shared parameters plus the caller's, posted without
        // headers.
        BaseRequest baseRequest = new BindLoginRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.request(callback);
    }

    /**
     * Only the caller's map sets this apart from the other header-less logins; the endpoint comes
     * from TapLoginRequest.
     */
    public static void requestTapLogin(Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new TapLoginRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.request(callback);
    }

    /**
     * No extra parameters are taken, so the body holds only the shared game and device values,
     * sent next to the authorization header.
     */
    public static void requestUserInfo(BaseRequest.Callback callback) {
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        BaseRequest baseRequest = new UserInfoRequest();
        baseRequest.requestWithHead(header, callback);
    }


    /**
     * The request object is created before the header here; the order does not matter because
     * neither step reads the other until requestWithHead.
     */
    public static void requestRealName(Map<String, String> extraParams, BaseRequest.Callback callback) {
        BaseRequest baseRequest = new RealNameRequest();
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header, callback);
    }

    /**
     * Takes no parameters; the server sees only the shared values and the token.
     */
    public static void requestGiftCode(BaseRequest.Callback callback) {

        BaseRequest baseRequest = new GiftCodeRequest();

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.requestWithHead(header, callback);
    }

    /**
     * Identical in form to requestGiftCode; only the endpoint from CheckGiftCodeRequest differs.
     */
    public static void requestCheckGiftCode(BaseRequest.Callback callback) {
        BaseRequest baseRequest = new CheckGiftCodeRequest();

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.requestWithHead(header, callback);
    }
    
    /**
     * Role data arrives entirely through extraParams, merged after the shared values, so it wins
     * on key clashes.
     */
    public static void requestSelectRole(Map<String, String> extraParams, BaseRequest.Callback callback){
        BaseRequest baseRequest = new SelectRoleRequest();

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    public static void requestProductInfo(Map<String, String> extraParams,BaseRequest.Callback callback) {

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new ProductInfoRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    public static void requestCheckOrder(Map<String, String> extraParams,BaseRequest.Callback callback) {

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new CheckOrderRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    /**
     * The caller supplies the password fields; the request itself adds only the shared values and
     * the token header.
     */
    public static void requestChangePwd(Map<String, String> extraParams,BaseRequest.Callback callback) {

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new ChangePwdRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    public static void requestSelectPayDitch(Map<String, String> extraParams,BaseRequest.Callback callback){

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new SelectPayDitchRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }


    /**
     * Built like its neighbours, yet sent as a GET, because OpenServerConfReq overrides
     * requestWithHead to call OkhttpUtil.getWithHeader.
     */
    public static void requestOpenServerConfig(Map<String, String> extraParams, BaseRequest.Callback callback) {
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new OpenServerConfReq();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

  public static void requestInviteReview(Map<String, String> extraParams, BaseRequest.Callback callback) {
    BaseRequest baseRequest = new InviteReviewRequest();

    HashMap<String, String> header = new HashMap<>();
    header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
    baseRequest.extraParams(extraParams);
    baseRequest.requestWithHead(header, callback);
  }

    // 设置密码
    public static void requestSetPwd(Map<String, String> extraParams,  BaseRequest.Callback callback) {
        // Sent with the token header, so it applies to whichever user CurrentUserConfig holds at
        // call time.
        BaseRequest baseRequest = new SetPwdRequest();

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    // 请求奖励广告配置
    public static void requestRewardAdConfig(OkhttpCallback callback) {
        // Bypasses BaseRequest: a plain GET with no shared parameters and no authorization header.
        // Its URL is HttpConfig.GetRewardAdConfig with the game id appended, so game id 123 gives
        // that prefix followed by 123, and the OkhttpCallback is passed through unchanged.
        OkhttpUtil.get(HttpConfig.GetRewardAdConfig + SdkConfig.getInstance().getGameId(), callback);
    }

    /* 客服信息 */
    public static void requestCustomerInfo(OkhttpCallback callback) {
        // Same pattern as requestRewardAdConfig, but the address prefix is written inline rather
        // than taken from HttpConfig, so changing hosts needs an edit here too.
        OkhttpUtil.get("https://sdkapi.example/api/getCustomer/" + SdkConfig.getInstance().getGameId(), callback);
    }


    // 手机验证
    public static void requestVerifyPhone(Map<String, String> extraParams, BaseRequest.Callback callback) {

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new VerifyPhoneRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    /**
     * 游戏时间统计接口
     */
    public static void requestUpdateGameTime(Map<String, String> extraParams, BaseRequest.Callback callback) {
        // Sent with the caller's timing values and the token header, and the result is handed to
        // the caller's callback like any other request.
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        BaseRequest baseRequest = new UpdateGameTimeRequest();
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header,callback);
    }

    // 请求每日签到信息
    public static void requestDailySignIn(BaseRequest.Callback callback) {
        // Reads sign-in data with no extra parameters, only the shared values and the token.
        BaseRequest baseRequest = new DailySignInRequest();

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

        baseRequest.requestWithHead(header,callback);
    }

    /***
     * 请求企业微信信息
     */
    public static void requestWeCom(Map<String, String> extraParams, BaseRequest.Callback callback) {
        // The callback receives the raw response string; no parsing happens in this layer.
        BaseRequest baseRequest = new WeComRequest();
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.extraParams(extraParams);
        baseRequest.requestWithHead(header, callback);

    }

    /***
     * 隐藏企业微信
     */
    public static void requestHideWeCom() {
        // Takes no callback, so the caller has no way to learn whether the request succeeded.
        BaseRequest baseRequest = new HideWeComRequest();
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        // Both handlers are empty, so errors and responses are dropped once the request is sent.
        baseRequest.requestWithHead(header, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });

    }

  /***
   * 隐藏今日每日签到
   */
  public static void requestHideDailySignInToday() {
    // Same send-and-forget pattern as requestHideWeCom, with no parameters beyond the shared ones.
    BaseRequest baseRequest = new HideDailySignInRequest();
    HashMap<String, String> header = new HashMap<>();
    header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());

    baseRequest.requestWithHead(header, new BaseRequest.Callback() {
      @Override
      public void onError(Call call, Exception e) {
      }

      @Override
      public void onResponse(String response) {
      }
    });
  }

    /***
     * 企业微信标记
     */
    public static void requestMarkWeCom() {
        // Also send-and-forget: the anonymous callback below discards any error or response.
        BaseRequest baseRequest = new MarkWeComRequest();
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", "Bearer" + CurrentUserConfig.getInstance().getAccessToken());
        baseRequest.requestWithHead(header, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });

    }

}
