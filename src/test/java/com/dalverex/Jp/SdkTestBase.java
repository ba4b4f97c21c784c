package com.dalverex.Jp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.ui.dialog.InviteReviewDialog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.SDKImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * One MockWebServer on 127.0.0.1 for all tests, set as dalverex.api before HttpConfig loads. Each
 * path answers from its queue of set answers, else with code 1001; every request is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    static final String NONE = "{\"code\":1001,\"msg\":\"无\"}";

    static final MockWebServer server = new MockWebServer();

    static final Map<String, Queue<String>> answers = new ConcurrentHashMap<>();

    static final List<RecordedRequest> sent = new ArrayList<>();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (sent) {
                    sent.add(request);
                }
                Queue<String> queue = answers.get(request.getRequestUrl().encodedPath());
                String body = queue == null ? null : queue.poll();
                return new MockResponse().setBody(body == null ? NONE : body);
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("dalverex.api", "http://127.0.0.1:" + server.getPort());
    }

    protected final SDKImpl sdk = new SDKImpl();

    protected Activity activity;

    @Before
    public void setUpSdk() {
        answers.clear();
        synchronized (sent) {
            sent.clear();
        }
        SdkConfig.getInstance().setGameId("g1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownSdk() {
        sdk.onDestroy(activity);
        InviteReviewDialog.getInstance(activity).dismiss();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void answer(String path, String json) {
        answers.computeIfAbsent(path, k -> new ConcurrentLinkedQueue<>()).add(json);
    }

    static String account(String uid) {
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"uid\":\"" + uid + "\",\"sign\":\"sign-" + uid
                + "\",\"accessToken\":\"token-" + uid + "\"}}";
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    static void until(BooleanSupplier condition) {
        long end = System.nanoTime() + 5_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    static int count(String path) {
        synchronized (sent) {
            return (int) sent.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).count();
        }
    }

    /** The latest request sent to this path, once it has arrived. */
    static RecordedRequest sent(String path) {
        until(() -> count(path) > 0);
        synchronized (sent) {
            RecordedRequest last = null;
            for (RecordedRequest r : sent) {
                if (r.getRequestUrl().encodedPath().equals(path)) {
                    last = r;
                }
            }
            return last;
        }
    }

    /** A form field of a POST body. */
    static String param(RecordedRequest request, String name) {
        return HttpUrl.get("http://x/?" + request.getBody().clone().readUtf8()).queryParameter(name);
    }

    <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getId(activity, "id", id));
    }

    SharedPreferences memory() {
        return activity.getSharedPreferences("LoginMemory", 0);
    }
}
