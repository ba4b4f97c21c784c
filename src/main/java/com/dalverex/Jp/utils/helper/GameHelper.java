/*
 * Reports game state to the server. Role details go through selectRole, and play time goes through
 * a main-thread task that reschedules itself. updateGameTime cancels any pending report, sends one
 * right away, and then repeats every GAME_TIME_INTERVAL until reset is called. Each time-report
 * run reads uid, server id and role id from CurrentUserConfig and CurrentRoleConfig instead of
 * capturing them. enterServer also asks whether to invite a review: a positive reply opens
 * InviteReviewDialog, while the report replies are only logged through LogCallback.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.ui.dialog.InviteReviewDialog;
import com.dalverex.Jp.utils.HiLog;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色上报、游戏时长上报（登录后立即上报，之后每 5 分钟一次）与邀评
 */
public class GameHelper {

    private static final String TAG = "GameHelper";

    /**
     * 5 * 60 * 1000 evaluates to 300000 ms.
     */
    private static final long GAME_TIME_INTERVAL = 5 * 60 * 1000L;

    private static volatile GameHelper instance;

    /**
     * Delayed runs of gameTimeTask land on the main thread, but the first run inside
     * updateGameTime happens on the caller's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable gameTimeTask = new Runnable() {
        @Override
        public void run() {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", CurrentUserConfig.getInstance().getUid());
            params.put("serverId", CurrentRoleConfig.getInstance().getServerId());
            params.put("roleId", CurrentRoleConfig.getInstance().getRoleId());
            RequestHelper.requestUpdateGameTime(params, new LogCallback("updateGameTime"));
            // Rescheduling after every send keeps the cycle going, and the request's result has no
            // effect on whether the next run happens.
            handler.postDelayed(this, GAME_TIME_INTERVAL);
        }
    };

    public static GameHelper getInstance() {
        if(instance == null) {
            synchronized (GameHelper.class) {
                if(instance == null) {
                    instance = new GameHelper();
                }
            }
        }
        return instance;
    }

    private GameHelper() {

    }

    public void updateGameTime(Activity activity) {
        // Removing pending posts first stops repeated calls from stacking cycles; otherwise, two
        // calls would send two reports every five minutes.
        reset();
        gameTimeTask.run();
    }

    public void reset() {
        // Removes only a pending delayed run and cannot stop a request already sent.
        handler.removeCallbacks(gameTimeTask);
    }

    public void updateRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("vipLevel", vipLevel);
        // The values are sent as given, and the result is only logged.
        RequestHelper.requestSelectRole(params, new LogCallback("selectRole"));
    }

    public void enterServer(Activity activity, String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel) {
        // The role report and the review query are sent independently, so the review dialog can
        // appear even if the role report fails.
        updateRoleInfo(serverId, serverName, roleId, roleName, roleLevel, vipLevel);
        HashMap<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        RequestHelper.requestInviteReview(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                HiLog.et(TAG, "邀评请求失败: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A code other than 1 means there is no invitation, and it is logged at info
                    // level instead of as an error.
                    if (json.getInt("code") != 1) {
                        HiLog.it(TAG, "无邀评: " + json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    JSONArray images = data.optJSONArray("images");
                    // Missing fields get defaults: hasAwards false, desc and url empty, images an
                    // empty array, isOpenReviewByTapSdk true, and intervalOfJumpOut 10000.
                    InviteReviewDialog.getInstance(activity).show(data.optBoolean("hasAwards"), data.optString("desc"),
                            data.optString("url"), images == null ? new JSONArray() : images,
                            data.optBoolean("isOpenReviewByTapSdk", true), data.optLong("intervalOfJumpOut", 10000));
                } catch (JSONException e) {
                    // A malformed reply is only printed, so no dialog and no log entry follow.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报类请求只记录结果
     */
    private static class LogCallback implements BaseRequest.Callback {

        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        @Override
        public void onError(Call call, Exception e) {
            HiLog.et(TAG, name + " 失败: " + e.getMessage());
        }

        @Override
        public void onResponse(String response) {
            HiLog.dt(TAG, name + " >>> " + response);
        }
    }
}
