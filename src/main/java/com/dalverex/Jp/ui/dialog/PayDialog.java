/*
 * Runs one purchase in three server steps. show() creates the order and fills in the product,
 * price and channel buttons. Tapping a channel fetches that channel's payment URL and opens it in
 * another app, and the paid button asks the server whether the order is settled. The order id from
 * the first step is kept in a field and sent by both later steps. Only the back button, a failed
 * order creation or a confirmed payment closes the dialog and reports to CallbackManager; channel
 * and check errors just toast.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付弹窗：下单后列出支付渠道，选择渠道打开支付地址，“我已支付”查询订单
 */
public class PayDialog extends BaseDialog {

    private static final String TAG = "PayDialog";

    private final String productId;

    private final String productName;

    private final String fee;

    /**
     * Keeps its initial value until the order request succeeds; selectDitch and checkOrder send
     * whatever it holds when tapped.
     */
    private String orderId = "";

    private TextView tvProduct;

    private TextView tvFee;

    /**
     * Container the channel buttons are appended to, one per entry in the order reply.
     */
    private LinearLayout llDitch;

    public PayDialog(Activity activity, String productId, String productName, String fee) {
        super(activity);
        this.productId = productId;
        this.productName = productName;
        this.fee = fee;
        setCancelable(false);
    }

    @Override
    public View createDialogView() {
        LinearLayout contentView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_pay"), contentView);
        tvProduct = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_product"));
        tvFee = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_fee"));
        llDitch = contentView.findViewById(ResUtil.getId(getActivity(), "id", "ll_ditch"));
        TextView tvPaid = contentView.findViewById(ResUtil.getId(getActivity(), "id", "tv_paid"));
        ImageView ivBack = contentView.findViewById(ResUtil.getId(getActivity(), "id", "iv_back"));
        AnimationUtil.click(0.5f, tvPaid, ivBack);
        // Back is the only way for the user to leave; it reports code 0 with a cancel message and
        // sends nothing to the server.
        ivBack.setOnClickListener(v -> {
            dismiss();
            CallbackManager.getInstance().onPayFailed(0, "取消支付");
        });
        tvPaid.setOnClickListener(v -> checkOrder());
        return contentView;
    }

    @Override
    public void show() {
        // super.show() runs onCreate and so createDialogView, which assigns the text views and
        // llDitch used in the reply below.
        super.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("fee", fee);
        // Server and role ids come from CurrentRoleConfig, so they go out as empty strings when
        // the game has reported no role.
        params.put("serverId", CurrentRoleConfig.getInstance().getServerId());
        params.put("roleId", CurrentRoleConfig.getInstance().getRoleId());
        RequestHelper.requestProductInfo(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                fail(-1, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // The server's own code is passed through on rejection; local failures use -1
                    // instead, and the back button uses 0.
                    if (code != 1) {
                        fail(code, json.optString("msg", "下单失败"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    orderId = data.getString("orderId");
                    // The product name and fee shown are the values the game passed in, not values
                    // from the reply.
                    tvProduct.setText(productName);
                    tvFee.setText(fee);
                    JSONArray ditches = data.getJSONArray("ditches");
                    // An empty ditches array adds no channel buttons, leaving only back and paid.
                    for (int i = 0; i < ditches.length(); i++) {
                        addDitch(ditches.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // A missing field, such as orderId or a ditch entry's name, stops the loop
                    // here, and the dialog closes with code -1.
                    e.printStackTrace();
                    fail(-1, "订单数据解析失败，请联系客服");
                }
            }
        });
    }

    /**
     * Shared exit for order-creation failures: close first, then report, the same order checkOrder
     * uses on success.
     */
    private void fail(int code, String msg) {
        dismiss();
        CallbackManager.getInstance().onPayFailed(code, msg);
    }

    private void addDitch(JSONObject ditch) throws JSONException {
        final String ditchId = ditch.getString("ditch");
        TextView tvDitch = new TextView(getActivity());
        tvDitch.setText(ditch.getString("name"));
        tvDitch.setTextColor(0xFFFFFFFF);
        tvDitch.setBackgroundResource(ResUtil.getId(getActivity(), "drawable", "hg_btn_bg"));
        // Converts 10 dp to pixels; at density 2.0 the padding is 20 px and each side margin 10
        // px, so neighbouring buttons sit 20 px apart.
        int padding = (int) (10 * getActivity().getResources().getDisplayMetrics().density);
        tvDitch.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 splits the space equally among the buttons when the container lays
        // them out horizontally; three channels get a third each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(padding / 2, 0, padding / 2, 0);
        llDitch.addView(tvDitch, lp);
        AnimationUtil.click(0.5f, tvDitch);
        // ditchId is captured per button, so each click sends its own channel id.
        tvDitch.setOnClickListener(v -> selectDitch(ditchId));
    }

    private void selectDitch(String ditch) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("ditch", ditch);
        RequestHelper.requestSelectPayDitch(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.show(getActivity(), "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A rejected channel only toasts; the dialog stays open so another channel can
                    // be tried.
                    if (json.getInt("code") != 1) {
                        ToastUtil.show(getActivity(), json.optString("msg", "支付方式不可用"));
                        return;
                    }
                    String payUrl = json.getJSONObject("data").getString("payUrl");
                    HiLog.it(TAG, "打开支付地址: " + payUrl);
                    // The catch takes Exception, not just JSONException, so startActivity failing
                    // because no app handles the URL also shows the toast.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "支付地址打开失败，请联系客服");
                }
            }
        });
    }

    /**
     * Bound to the paid button; every tap is a separate server check, and the dialog stays open
     * until one succeeds.
     */
    private void checkOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestHelper.requestCheckOrder(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.show(getActivity(), "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 1 counts as paid: the dialog closes and the order id goes to the
                    // success callback, while any other code keeps it open with the server
                    // message.
                    if (json.getInt("code") == 1) {
                        dismiss();
                        CallbackManager.getInstance().onPaySuccess(orderId);
                    } else {
                        ToastUtil.show(getActivity(), json.optString("msg", "订单尚未支付"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "订单查询失败，请联系客服");
                }
            }
        });
    }
}
