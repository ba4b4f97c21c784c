package com.dalverex.Jp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dalverex.Jp.example.ExampleActivity;
import com.dalverex.Jp.utils.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Robolectric as the host of the README's example run (not part of the test suite): the server
 * stand-in on 127.0.0.1, then the example game, through its login dialog to the login toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(0, "1");
        System.setProperty("dalverex.api", "http://127.0.0.1:" + server.getPort());
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        loop(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[host] dialog shown: " + (dialog == null ? "none" : dialog.getClass().getSimpleName()));
        View tap = dialog == null ? null : dialog.findViewById(ResUtil.getId(game.get(), "id", "tv_tap_login"));
        if (tap != null && tap.isShown()) {
            System.out.println("[host] the player taps TapTap login");
            tap.performClick();
            loop(() -> ShadowToast.getLatestToast() != null);
        }
        game.pause().stop().destroy();
        server.stop();
    }

    /** Runs the main looper until done, for at most 5 s. */
    private static void loop(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
