// Stand-in for the TapTap SDK's review page (no TapTap app here): it opens the app's review page on
// the web.
package com.taptap.sdk.review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapTapReview {

    public static void open(Activity activity, String appId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + appId + "/review")));
    }
}
