package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.listener.PayListener;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay through PayDialog. */
public class PayTest extends SdkTestBase {

    static final String ORDER = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"orderId\":\"o1\",\"ditches\":"
            + "[{\"ditch\":\"alipay\",\"name\":\"支付宝\"},{\"ditch\":\"wechat\",\"name\":\"微信\"}]}}";

    final StringBuilder events = new StringBuilder();

    final PayListener listener = new PayListener() {
        @Override
        public void onSuccess(String orderId) {
            events.append("paid ").append(orderId);
        }

        @Override
        public void onFailed(int code, String msg) {
            events.append("failed ").append(code).append(' ').append(msg);
        }
    };

    Dialog pay(String answer) {
        sdk.updateRole("s1", "一服", "r1", "勇者", "10", "0");
        answer("/api/productInfo", answer);
        sdk.pay(activity, "p1", "月卡", "30", listener);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wholePayment() {
        Dialog dialog = pay(ORDER);
        LinearLayout ditches = view(dialog, "ll_ditch");
        until(() -> ditches.getChildCount() == 2);
        RecordedRequest order = sent("/api/productInfo");
        assertEquals("p1", param(order, "productId"));
        assertEquals("s1", param(order, "serverId"));
        assertEquals("月卡", ((TextView) view(dialog, "tv_product")).getText().toString());
        assertEquals("支付宝", ((TextView) ditches.getChildAt(0)).getText().toString());

        answer("/api/selectPayDitch", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"payUrl\":\"https://pay.example/o1\"}}");
        ditches.getChildAt(1).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("wechat", param(sent("/api/selectPayDitch"), "ditch"));
        assertEquals("https://pay.example/o1", shadowOf(activity).getNextStartedActivity().getDataString());

        answer("/api/checkOrder", "{\"code\":1,\"msg\":\"ok\"}");
        view(dialog, "tv_paid").performClick();
        until(() -> events.length() > 0);
        assertEquals("o1", param(sent("/api/checkOrder"), "orderId"));
        assertEquals("paid o1", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unpaidOrderKeepsDialogAndBackCancels() {
        Dialog dialog = pay(ORDER);
        until(() -> ((LinearLayout) view(dialog, "ll_ditch")).getChildCount() == 2);
        answer("/api/checkOrder", "{\"code\":0,\"msg\":\"订单未支付\"}");
        view(dialog, "tv_paid").performClick();
        until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("", events.toString());

        view(dialog, "iv_back").performClick();
        assertEquals("failed 0 取消支付", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedOrderReportsServerCode() {
        Dialog dialog = pay("{\"code\":3,\"msg\":\"商品不存在\"}");
        until(() -> events.length() > 0);
        assertEquals("failed 3 商品不存在", events.toString());
        assertFalse(dialog.isShowing());
    }
}
