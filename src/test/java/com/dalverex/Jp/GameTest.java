package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.RewardAdListener;
import com.dalverex.Jp.ui.dialog.InviteReviewDialog;
import com.dalverex.Jp.utils.helper.CsjAdHelper;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Roles, reward ads, the invite-review offer, tear-down. */
public class GameTest extends SdkTestBase {

    final StringBuilder events = new StringBuilder();

    void enterServer() {
        sdk.sdkInitialize(activity, null);
        sdk.enterServer("s1", "一服", "r1", "勇者", "10", "2");
    }

    @Test
    public void enterServerReportsRoleAndKeepsTrackingId() {
        enterServer();
        RecordedRequest role = sent("/api/selectRole");
        assertEquals("s1", param(role, "serverId"));
        assertEquals("勇者", param(role, "roleName"));
        assertEquals("2", param(role, "vipLevel"));
        assertEquals("r1", param(sent("/api/inviteReview"), "roleId"));
        assertNotEquals("0", SdkConfig.getInstance().getTrackingDeviceId());
    }

    @Test
    public void inviteReviewJumpsThenGivesGiftCode() throws InterruptedException {
        String images = "[\"" + server.url("/a.png") + "\",\"" + server.url("/b.png") + "\",\"" + server.url("/c.png") + "\"]";
        answer("/api/inviteReview", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"hasAwards\":true,\"desc\":\"评价领礼包\","
                + "\"url\":\"taptap://taptap.com/app?app_id=777\",\"images\":" + images
                + ",\"isOpenReviewByTapSdk\":true,\"intervalOfJumpOut\":500}}");
        answer("/api/giftCode", "{\"code\":1,\"msg\":\"ok\",\"data\":\"GIFT-1\"}");
        enterServer();
        until(() -> ShadowDialog.getLatestDialog() instanceof InviteReviewDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("评价领礼包", ((TextView) view(dialog, "tv_content")).getText().toString());

        view(dialog, "tv_ok").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("777"));
        sdk.onResume(activity);
        view(dialog, "tv_ok").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("777"));
        assertEquals(0, count("/api/giftCode"));

        Thread.sleep(600);
        sdk.onResume(activity);
        TextView code = view(dialog, "tv_gift_code");
        until(() -> code.getText().toString().equals("GIFT-1"));
        view(dialog, "tv_ok").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rewardAdPlaysOnceLoadedAndNotAfterDestroy() {
        answer("/api/rewardAdConfig/g1", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"codeId\":\"c1\"}}");
        RewardAdListener listener = new RewardAdListener() {
            @Override
            public void onSuccess() {
                events.append("reward;");
            }

            @Override
            public void onFailed(String msg) {
                events.append("failed;");
            }
        };
        enterServer();
        until(() -> CsjAdHelper.getInstance().isReady());
        sdk.openRewardAd(activity, listener);
        until(() -> events.length() > 0 && CsjAdHelper.getInstance().isReady());
        sdk.onDestroy(activity);
        sdk.openRewardAd(activity, listener);
        assertEquals("reward;failed;", events.toString());
    }
}
