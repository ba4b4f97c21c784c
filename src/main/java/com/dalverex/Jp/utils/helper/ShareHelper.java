/*
 * Both public methods build an intent and pass it to share. share applies the package restriction
 * for the type, checks that some activity can receive the intent, and then starts it either
 * directly or through a chooser.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalverex.Jp.utils.HiLog;

import java.util.ArrayList;

/**
 * 系统原生分享。type 1 分享到微信，2 分享到 QQ，其它弹出系统选择框。
 * 返回 0 表示已发起分享，-1 表示目标应用未安装或没有可接收的应用。
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    private static volatile ShareHelper instance;

    public static ShareHelper getInstance() {
        if(instance == null) {
            synchronized (ShareHelper.class) {
                if(instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    private ShareHelper() {

    }

    public int shareImagesNatively(Activity activity, ArrayList<Uri> imageUris, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // Grants receivers read access to the content URIs in EXTRA_STREAM; without it they may be
        // unable to open them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share(activity, intent, type);
    }

    public int shareTextNatively(Activity activity, String text, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return share(activity, intent, type);
    }

    private int share(Activity activity, Intent intent, int type) {
        String target = type == 1 ? "com.tencent.mm" : type == 2 ? "com.tencent.mobileqq" : null;
        if (target != null) {
            intent.setPackage(target);
        }
        // Resolution is checked on the pinned intent, so type 1 without WeChat installed returns
        // -1 before anything starts; for other types, one matching app is enough.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            HiLog.et(TAG, "没有可接收分享的应用: " + target);
            return -1;
        }
        try {
            // Only the unpinned case gets a chooser, and a pinned intent opens the target app
            // directly; a start failure such as ActivityNotFoundException also returns -1.
            activity.startActivity(target == null ? Intent.createChooser(intent, "分享到") : intent);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
