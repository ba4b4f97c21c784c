// Stand-in for the TapTap SDK's share (no TapTap app or service here): it hands the text and links
// to the system share sheet and reports whether that could start.
package com.taptap.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShare {

    public interface Callback {
        void onSuccess();

        void onFail(String msg);
    }

    public static void share(Activity activity, String title, String description, String link, String imageUris,
                             ArrayList<Uri> localImageUris, String channel, Callback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + link + "\n" + imageUris);
        try {
            activity.startActivity(Intent.createChooser(intent, channel));
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFail(String.valueOf(e.getMessage()));
        }
    }
}
