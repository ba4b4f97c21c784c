/*
 * Shows a dialog that asks the player to write a review and, when awards are on, gives a gift code
 * in return. show() stores the settings and then displays the dialog, and createDialogView()
 * builds the views from those stored fields. The OK button first calls jump2Review(), which
 * records the time of leaving and opens the review page through TapV4Helper or a VIEW intent. The
 * host Activity must call onResume() when it returns; if the player was away long enough, a gift
 * code is requested through RequestHelper and shown, and later OK taps copy it. dismiss() resets
 * the flags and clears the static instance, so the next getInstance() call builds a new dialog.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;
import com.dalverex.Jp.utils.helper.TapV4Helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteReviewDialog extends BaseDialog implements View.OnClickListener{

    private static final String TAG = "InviteReviewDialog";
    /**
     * When false, the award row is hidden, onResume() returns at once and the OK button always
     * jumps to the review page.
     */
    private boolean hasAwards = false;
    private String desc = "";
    private JSONArray imagesArray;
    private String url = "";
    private static InviteReviewDialog instance;
    private ImageView iv_back;
    private TextView tv_desc;
    private LinearLayout ll_award;
    private ImageView iv_award1;
    private ImageView iv_award2;
    private ImageView iv_award3;
    private TextView tv_gift_code;
    private TextView tv_ok;
    private boolean hasJumpToReview = false; // 有没有跳转评论/点击领取过礼包码
    private boolean isOpenReviewByTapSdk = true; // 是否开启 Tap 接口跳转评论区
    private long intervalOfJumpOut = 10000; // 跳出游戏的间隔小于这个时间戳, 认为无效评论撤退

    // 记录跳转先/后的时间戳
    private long timeOfJumpOut = 0; // 初始为0，避免未点击跳转按钮时返回游戏不正确显示
    private boolean hasReqCodeOnce = false; // 是否请求过一次礼包码，避免重复请求

    public InviteReviewDialog(Activity activity) {
        super(activity);
    }

    /**
     * The pattern must match the whole link and captures the app_id query value up to the next
     * '&'; for a query such as "?app_id=123&from=game" it returns "123". If there is no app_id
     * parameter, the result is "".
     */
    private String getAppIdFromTapAppLink(String link) {
        String tapAppId = "";
        Pattern p = Pattern.compile(".*[?&]app_id=([^&]*).*");
        Matcher m = p.matcher(link);
        if (m.matches()) {
            tapAppId = m.group(1);
        }
        return tapAppId;
    }

    /**
     * Builds the dialog lazily; while an instance exists, the activity passed in later calls is
     * ignored, until dismiss() sets instance back to null.
     */
    public static InviteReviewDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new InviteReviewDialog(activity);
        }
        return instance;
    }

    /**
     * 跳转至评论区
     */
    private void jump2Review() {
        // With no link there is nothing to open, so the jump flags and timestamp are left
        // untouched.
        if (TextUtils.isEmpty(url)) {
            HiLog.et(TAG, "跳转链接为空!");
            ToastUtil.show(getActivity(), "跳转链接失效，请联系客服");
            return;
        }
        // Both values are set before launching, so onResume() can judge the return; the catch
        // blocks clear hasJumpToReview again, so a failed launch leaves the OK button in jump
        // mode.
        hasJumpToReview = true;
        timeOfJumpOut = System.currentTimeMillis();
        HiLog.it(TAG, "起始时间：" + timeOfJumpOut);
        // For the taptap scheme the SDK is preferred when an app id can be read and the SDK route
        // is enabled; otherwise the link is opened as a plain intent.
        if (url.startsWith("taptap://")) {
            final String tapAppId = getAppIdFromTapAppLink(url);
            if (!TextUtils.isEmpty(tapAppId) && isOpenReviewByTapSdk) {
                HiLog.it(TAG, "tap appId by pattern is " + tapAppId);
                HiLog.it(TAG, "TapSdk跳转");
                TapV4Helper.getInstance().openReview(getActivity(), tapAppId);
            } else {
                HiLog.it(TAG, "应用链接跳转");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "请检查是否安装了TapTap应用");
                    hasJumpToReview = false;
                }
            }
        } else {
            HiLog.it(TAG, "非tap链接跳转");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getActivity(), "跳转失败，请联系客服");
                hasJumpToReview = false;
            }
        }
    }

    /**
     * 复制礼包码至剪切板
     */
    public void copyCode() {
        // The code text is blank until a gift-code request succeeds, because onResume() clears it
        // before each request.
        String content = tv_gift_code.getText().toString().trim();
        if (content.equals("")) {
            ToastUtil.show(getActivity(), "礼包码获取失败, 请联系客服");
            return;
        }
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            ToastUtil.show(getActivity(), "已复制到剪贴板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createDialogView() {
        // The views are filled from the fields that show() assigns before it calls super.show().
        final LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_invite_review"), layout);
        iv_back = layout.findViewById(ResUtil.getId(getContext(), "id", "iv_back"));
        tv_desc = layout.findViewById(ResUtil.getId(getContext(), "id", "tv_content"));
        ll_award = layout.findViewById(ResUtil.getId(getContext(), "id", "ll_award"));
        iv_award1 = layout.findViewById(ResUtil.getId(getContext(), "id", "iv_award1"));
        iv_award2 = layout.findViewById(ResUtil.getId(getContext(), "id", "iv_award2"));
        iv_award3 = layout.findViewById(ResUtil.getId(getContext(), "id", "iv_award3"));
        tv_gift_code = layout.findViewById(ResUtil.getId(getContext(), "id", "tv_gift_code"));
        tv_ok = layout.findViewById(ResUtil.getId(getContext(), "id", "tv_ok"));
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        AnimationUtil.click(0.5f, iv_back, tv_ok);

        // 初始化
        if (!hasAwards) {
            ll_award.setVisibility(View.GONE);
        }
        if (!"".equals(desc)) {
            tv_desc.setText(desc);
        }
        // The three award slots are filled in order; if the array has fewer than three entries,
        // getString throws, the catch ends the loading, and the remaining slots stay empty.
        if (imagesArray.length() > 0) {
            try {
                String image = imagesArray.getString(0);
                Glide.with(layout).load(image).into(iv_award1);
                image = imagesArray.getString(1);
                Glide.with(getContext()).load(image).into(iv_award2);
                image = imagesArray.getString(2);
                Glide.with(getActivity()).load(image).into(iv_award3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layout;
    }

    @Override
    public void dismiss() {
        // Resetting the flags and the static instance means that the next getInstance() starts
        // again from the jump step.
        super.dismiss();
        // reset
        hasJumpToReview = false;
        hasReqCodeOnce = false;
        instance = null;
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            dismiss();
        } else if (v == tv_ok) {
            // Without awards OK only jumps; with awards the first tap jumps, and once
            // hasJumpToReview is set, taps copy the code instead.
            if (!hasAwards || !hasJumpToReview) {
                jump2Review();
            } else {
                copyCode();
            }
        }
    }

    /**
     * 从评论跳转回来时，需要手动执行以下方法。
     * 写于Activity的onResume()中
     */
    public void onResume() {
        // 避免跳转到外部页面却执行了 onResume
        if (!isShowing()) {
            return;
        }
        if (!hasAwards) {
            HiLog.it(TAG, "没有设置奖励");
            return;
        }
        if (!hasJumpToReview) {
            HiLog.it(TAG, "未通过按钮跳转评论");
            return;
        }
        if (hasReqCodeOnce) {
            HiLog.it(TAG, "已请求过一次礼包码，无需重复请求");
            return;
        }
        long jumpTime = System.currentTimeMillis();
        HiLog.it(TAG, "跳回游戏时间：" + jumpTime);
        // With a 10000 ms interval, leaving at 1000 and returning at 8000 gives 7000, so the else
        // branch clears hasJumpToReview and the next OK tap jumps again; returning at 12000 gives
        // 11000 and requests the code.
        if ((jumpTime - timeOfJumpOut) >= intervalOfJumpOut) {
            // The blank code and the new label are shown at once, so a copy tap before the
            // response arrives shows the failure toast.
            tv_gift_code.setText("");
            tv_ok.setText("一键复制礼包码");
            RequestHelper.requestGiftCode(new BaseRequest.Callback() {
                @Override
                public void onResponse(String response) {
                    // 表示已经请求过一遍了，阻止重复提示以及请求
                    hasReqCodeOnce = true;
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        // Code 1 means success and "data" holds the gift code; any other code
                        // shows the server's "msg" or a default text.
                        if (code == 1) {
                            String giftCode = json.optString("data");
                            tv_gift_code.setText(giftCode);
                        } else {
                            String msg = json.optString("msg", "礼包码获取失败, 请联系客服");
                            ToastUtil.show(getActivity(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        } else {
            hasJumpToReview = false;
            HiLog.wt(TAG, "无效评论行为");
        }
    }

    /**
     * The fields must be set before super.show(), since createDialogView() reads them; the link is
     * trimmed so that the startsWith check and the empty check see its real start.
     */
    public void show(boolean hasAwards, String desc, String url,
                     JSONArray imagesArray, boolean isOpenReviewByTapSdk, long intervalOfJumpOut) {
        this.hasAwards = hasAwards;
        this.desc = desc;
        this.url = url.trim();
        this.imagesArray = imagesArray;
        this.isOpenReviewByTapSdk = isOpenReviewByTapSdk;
        this.intervalOfJumpOut = intervalOfJumpOut;
        super.show();
    }
}
