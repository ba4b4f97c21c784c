package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.ui.dialog.AutoLoginDialog;
import com.dalverex.Jp.ui.dialog.LoginDialog;
import com.dalverex.Jp.ui.dialog.OpenServerDialog;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Initialization, manual and automatic login, the open-server notice. */
public class InitLoginTest extends SdkTestBase {

    final StringBuilder events = new StringBuilder();

    final LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(String sdkUid, String token) {
            events.append("login ").append(sdkUid).append(' ').append(token);
        }

        @Override
        public void onFailed(String msg) {
            events.append("failed ").append(msg);
        }
    };

    void initialize(String answer) {
        answer("/api/init", answer);
        sdk.sdkInitialize(activity, new InitListener() {
            @Override
            public void onSuccess() {
                events.append("init ok");
            }

            @Override
            public void onFailed() {
                events.append("init failed");
            }
        });
        until(() -> events.length() > 0);
        events.setLength(0);
    }

    @Test
    public void initializeKeepsSwitchOrFails() {
        answer("/api/init", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"taptapLoginSwitch\":\"1\"}}");
        answer("/api/init", "{\"code\":0,\"msg\":\"bad game\"}");
        InitListener listener = new InitListener() {
            @Override
            public void onSuccess() {
                events.append("ok;");
            }

            @Override
            public void onFailed() {
                events.append("failed;");
            }
        };
        sdk.sdkInitialize(activity, listener);
        until(() -> events.length() > 0);
        assertEquals("1", memory().getString("taptapLoginSwitch", ""));
        sdk.sdkInitialize(activity, listener);
        until(() -> events.toString().equals("ok;failed;"));
        assertEquals(android.os.Build.MODEL, param(sent("/api/init"), "deviceName"));
    }

    @Test
    public void manualLoginBySmsCode() {
        initialize("{\"code\":1,\"msg\":\"ok\",\"data\":{\"taptapLoginSwitch\":\"0\"}}");
        answer("/api/phoneLogin", account("u1"));
        sdk.login(activity, loginListener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertEquals(View.GONE, view(dialog, "tv_tap_login").getVisibility());

        view(dialog, "tv_code_login").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_phone")).setText("13800000000");
        ((EditText) view(dialog, "et_code")).setText("1234");
        view(dialog, "tv_code_login").performClick();
        until(() -> events.length() > 0);

        RecordedRequest request = sent("/api/phoneLogin");
        assertEquals("13800000000", param(request, "phone"));
        assertEquals("1234", param(request, "code"));
        assertEquals(1, count("/api/phoneLogin"));
        assertEquals("login u1 sign-u1", events.toString());
        assertFalse(dialog.isShowing());
        assertEquals(1, memory().getInt("auto_login_type", 0));
        assertEquals("token-u1", memory().getString("auto_login_token", ""));
    }

    @Test
    public void autoLoginSendsSavedToken() {
        initialize("{\"code\":1,\"msg\":\"ok\",\"data\":{}}");
        memory().edit().putInt("auto_login_type", 2).putString("auto_login_token", "saved").commit();
        answer("/api/autoLogin", account("u2"));
        sdk.login(activity, loginListener);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        until(() -> events.length() > 0);
        assertEquals("Bearersaved", sent("/api/autoLogin").getHeader("authorization"));
        assertEquals("login u2 sign-u2", events.toString());
    }

    @Test
    public void failedAutoLoginFallsBackToLoginDialog() {
        initialize("{\"code\":1,\"msg\":\"ok\",\"data\":{}}");
        memory().edit().putInt("auto_login_type", 1).commit();
        answer("/api/autoLogin", "{\"code\":401,\"msg\":\"登录已过期\"}");
        sdk.login(activity, loginListener);
        until(() -> events.length() > 0);
        assertEquals("failed 登录已过期", events.toString());
        assertEquals(0, memory().getInt("auto_login_type", -1));
        sdk.login(activity, loginListener);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void openServerNoticeHoldsLoginUntilOpen() {
        initialize("{\"code\":1,\"msg\":\"ok\",\"data\":{}}");
        memory().edit().putInt("auto_login_type", 2).commit();
        answer("/api/autoLogin", account("u3"));
        answer("/api/openServerConfig/g1", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"openTime\":4102444800,\"content\":\"明日开服\",\"url\":\"\"}}");
        answer("/api/openServerConfig/g1", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"openTime\":1,\"content\":\"\",\"url\":\"\"}}");
        sdk.login(activity, loginListener);
        until(() -> ShadowDialog.getLatestDialog() instanceof OpenServerDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("u3", sent("/api/openServerConfig/g1").getRequestUrl().queryParameter("uid"));
        assertEquals("", events.toString());

        view(notice, "tv_ok").performClick();
        until(() -> events.length() > 0);
        assertEquals("login u3 sign-u3", events.toString());
        assertFalse(notice.isShowing());
    }

    @Test
    public void openServerErrorFailsLogin() {
        initialize("{\"code\":1,\"msg\":\"ok\",\"data\":{}}");
        memory().edit().putInt("auto_login_type", 2).commit();
        answer("/api/autoLogin", account("u4"));
        answer("/api/openServerConfig/g1", "{\"code\":500,\"msg\":\"服务维护中\"}");
        sdk.login(activity, loginListener);
        until(() -> events.length() > 0);
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        assertEquals("failed 服务维护中", events.toString());
        assertEquals(0, memory().getInt("auto_login_type", -1));
        assertNull(memory().getAll().get("last_login_type"));
    }
}
