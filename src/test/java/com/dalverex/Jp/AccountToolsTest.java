/*
 * Robolectric tests that drive the public SDK entry points against queued server replies. They
 * check the resulting callbacks, stored state, dialogs and started activities. Listeners append
 * records to the shared events buffer, and tests poll with until(...) before asserting on
 * asynchronous results. Every outcome is read from that one string, so the exact text and
 * separators appended by each listener matter.
 */
package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.listener.ExitGameListener;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.ui.dialog.BannedDialog;
import com.dalverex.Jp.ui.view.FloatIconView;
import com.dalverex.Jp.utils.helper.TapV4Helper;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** Bind login, logout, exit, TapTap, sharing, links, root check. */
public class AccountToolsTest extends SdkTestBase {

    /**
     * Each record ends in ';'; for example, a successful login appends "ok b1 sign-b1;".
     */
    final StringBuilder events = new StringBuilder();

    final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess(String sdkUid, String token) {
            events.append("ok ").append(sdkUid).append(' ').append(token).append(';');
        }

        @Override
        public void onFailed(String msg) {
            events.append("failed ").append(msg).append(';');
        }
    };

    @Test
    public void bindLoginSucceedsOrFails() {
        // Sets the uid that the bind request should send, which is checked below against the
        // recorded request.
        CurrentUserConfig.getInstance().setUid("guest");
        answer("/api/bindLogin", account("b1"));
        // Two replies are queued for the same path, and the assertions expect the first call to
        // get the success and the second to get the refusal.
        answer("/api/bindLogin", "{\"code\":2,\"msg\":\"账号已绑定\"}");
        sdk.bindLogin(activity, "{\"role\":1}", listener);
        until(() -> events.length() > 0);
        RecordedRequest request = sent("/api/bindLogin");
        assertEquals("guest", param(request, "uid"));
        assertEquals("{\"role\":1}", param(request, "customParams"));
        // The test expects account("b1") to yield uid b1, sign sign-b1 and token token-b1.
        assertEquals("ok b1 sign-b1;", events.toString());
        assertEquals("token-b1", CurrentUserConfig.getInstance().getAccessToken());

        sdk.bindLogin(activity, "{}", listener);
        until(() -> events.toString().endsWith("failed 账号已绑定;"));
        // The refusal leaves uid at b1 because BindLoginHelper returns before touching
        // CurrentUserConfig when code is not 1.
        assertEquals("b1", CurrentUserConfig.getInstance().getUid());
    }

    @Test
    public void logoutAfterTapTapLoginClearsState() {
        answer("/api/init", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"taptapLoginSwitch\":\"1\"}}");
        sdk.sdkInitialize(activity, new InitListener() {
            @Override
            public void onSuccess() {
                events.append("init;");
            }

            @Override
            public void onFailed() {
            }
        });
        until(() -> events.length() > 0);
        // Sets the stored auto_login_type to 3 before login; the assertions below expect logout to
        // reset it to 0.
        memory().edit().putInt("auto_login_type", 3).commit();
        answer("/api/tapLogin", account("t1"));
        sdk.login(activity, listener);
        until(() -> events.toString().contains("ok t1"));
        assertNotEquals("", param(sent("/api/tapLogin"), "openId"));
        assertTrue(memory().getBoolean("tap_sdk_auto_login", false));
        sdk.updateRole("s1", "一服", "r1", "勇者", "10", "0");

        // The listener appends code, uid and server id with no separators. endsWith("logout 1")
        // therefore holds only if uid and server id are both empty strings when the listener runs,
        // so the state must be cleared first.
        sdk.setGlobalLogoutListener((code, msg) -> events.append("logout ").append(code)
                .append(CurrentUserConfig.getInstance().getUid()).append(CurrentRoleConfig.getInstance().getServerId()));
        sdk.logout();
        assertTrue(events.toString().endsWith("logout 1"));
        assertEquals(0, memory().getInt("auto_login_type", -1));
        assertFalse(memory().getBoolean("tap_sdk_auto_login", true));
        // isShown is false both when the icon is GONE and when it is detached, so either hide or
        // destroy passes this check.
        assertFalse(FloatIconView.getInstance(activity).isShown());
    }

    @Test
    public void exitGameCancelsOrConfirms() {
        ExitGameListener exit = new ExitGameListener() {
            @Override
            public void onConfirm() {
                events.append("confirm;");
            }

            @Override
            public void onCancel() {
                events.append("cancel;");
            }
        };
        sdk.exitGame(activity, false, exit);
        // getLatestDialog returns the most recently created dialog, which is the exit dialog just
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_cancel and tv_ok are the ids that TipsDialog binds to its buttons.
        view(dialog, "tv_cancel").performClick();
        assertFalse(dialog.isShowing());
        sdk.exitGame(activity, false, exit);
        view(ShadowDialog.getLatestDialog(), "tv_ok").performClick();
        assertEquals("cancel;confirm;", events.toString());
        // With false passed to exitGame, confirming is expected to leave the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rootCheckShowsBannedDialog() {
        // DevUtil.isRootAvailable returns false for release-keys only when none of its su paths
        // exist on the machine running the test.
        ShadowBuild.setTags("release-keys");
        assertFalse(sdk.isRootAvailable(activity, true));
        // getLatestDialog is null here because no dialog was created earlier in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // test-keys alone makes DevUtil.isRootAvailable return true, whatever files exist.
        ShadowBuild.setTags("test-keys");
        assertTrue(sdk.isRootAvailable(activity, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BannedDialog);
        view(dialog, "tv_ok").performClick();
        // Confirming the banned dialog is expected to finish the activity, unlike the exit dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareTextNatively() {
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new android.content.pm.ActivityInfo();
        receiver.activityInfo.packageName = "com.other";
        receiver.activityInfo.name = "Share";
        // Registers one plain-text receiver from com.other, so only unpinned send intents resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), receiver);

        // Type 0 leaves the intent unpinned; it resolves to com.other, starts through a chooser,
        // and returns 0.
        assertEquals(0, sdk.shareTextNatively(activity, "来玩", 0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The original intent travels inside the chooser as EXTRA_INTENT.
        assertEquals("来玩", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // Type 1 pins the intent to the WeChat package, which has no receiver registered here, so
        // share returns -1 and starts nothing.
        assertEquals(-1, sdk.shareTextNatively(activity, "来玩", 1));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapShareReviewAndLinks() {
        sdk.sdkInitialize(activity, null);
        sdk.openTapShare(activity, "标题", "描述", "https://game.example", "", new ArrayList<>(), "分享", new TapV4Helper.ShareCallback() {
            @Override
            public void onSuccess() {
                events.append("shared;");
            }

            @Override
            public void onFailed(String msg) {
                events.append("share failed;");
            }
        });
        // Asserted right away, so the success callback must have run before openTapShare returned.
        assertEquals("shared;", events.toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        sdk.openTapReview("12345");
        // Checks only that the started intent's data contains the app id, not its exact form.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("12345"));
        sdk.jumpToTap("taptap://taptap.com/app?app_id=12345");
        // jumpToTap is expected to start an intent whose data is exactly the given URI.
        assertEquals(Uri.parse("taptap://taptap.com/app?app_id=12345"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
