/*
 * Sends asynchronous GET and form-encoded POST requests through one lazily built OkHttp client and
 * hands each outcome back on the Android main thread. Each public method builds a Request,
 * optionally adding headers, query parameters or form fields from the given maps, and then
 * enqueues it. OkHttp runs the callback on its own worker thread, where the body is read into a
 * String and logged before a Runnable is posted to the main-looper Handler. Callers may therefore
 * touch UI from OkhttpCallback, but they never get a synchronous result. Every map argument must
 * be non-null, since each is logged with toString() before the request is built.
 */
package com.dalverex.Jp.utils;

import android.os.Handler;
import android.os.Looper;

import com.dalverex.Jp.listener.OkhttpCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtil {

    /**
     * Created on first use by getOkHttpClient and then shared by every request, so all calls reuse
     * one connection pool and the same 5-second connect timeout.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Bound to the main Looper, so OkhttpCallback methods run on the UI thread rather than on
     * OkHttp's dispatcher thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET 请求
     */
    public static void get(String url, OkhttpCallback callback) {

        HiLog.du("OkhttpUtil >>> get >>> " + url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // enqueue returns at once, and the callback below fires later on an OkHttp background
        // thread.
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                printLog(url, "get", "", "", "", e.getMessage());
                // Wrapped in post so the caller's error handler runs on the main thread, the same
                // as the success path.
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread. The status code is not checked, so a
                // 4xx or 5xx response also reaches onResponse with its body text.
                String result = response.body().string();
                printLog(url, "get", "", "", result, "");
                mainHandler.post(() -> callback.onResponse(result));
            }
        });
    }

    /**
     * GET 请求，params 作为查询参数，附带请求头
     */
    public static void getWithHeader(String url, Map<String, String> mapHead, Map<String, String> params, OkhttpCallback callback) {

        HiLog.du("OkhttpUtil >>> getWithHeader >>> " + url);
        HiLog.du("get -> header: " + mapHead.toString());
        HiLog.du("get -> params: " + params.toString());

        // HttpUrl.get throws IllegalArgumentException for a malformed URL, synchronously and
        // before anything is enqueued. The builder percent-encodes query values, so a key "q" with
        // value "a b" is appended as "q=a%20b".
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builderHead = new Request.Builder();
        // addHeader keeps any header already present with the same name instead of replacing it.
        for (Map.Entry<String, String> entry : mapHead.entrySet()) {
            builderHead.addHeader(entry.getKey(), entry.getValue());
        }
        builderHead.url(urlBuilder.build()).get();
        getOkHttpClient().newCall(builderHead.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                printLog(url, "get", mapHead.toString(), params.toString(), "", e.getMessage());
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                printLog(url, "get", mapHead.toString(), params.toString(), result, "");
                mainHandler.post(() -> callback.onResponse(result));
            }
        });
    }

    /**
     * Builds the client on the first call and returns the same instance afterwards; only the
     * connect timeout differs from OkHttp's defaults.
     */
    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    /**
     * POST 请求
     */
    public static void post(String url, Map<String, String> mapBody, OkhttpCallback callback) {


        HiLog.du("OkhttpUtil >>> post >>> " + url);
        HiLog.du("post -> body: " + mapBody.toString());

        // An empty mapBody still produces a POST, with an empty form body.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mapBody.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                printLog(url, "post", "", mapBody.toString(), "", e.getMessage());
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                printLog(url, "post", "", mapBody.toString(), result, "");
                mainHandler.post(() -> callback.onResponse(result));
            }
        });
    }

    public static void postWithHead(String url, Map<String, String> mapHead, Map<String, String> mapBody, OkhttpCallback callback) {

        HiLog.du("OkhttpUtil >>> postWithHead >>> " + url);
        HiLog.du("post -> header: " + mapHead.toString());
        HiLog.du("post -> body: " + mapBody.toString());

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mapBody.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        Request.Builder builderHead = new Request.Builder();
        for (Map.Entry<String, String> entry : mapHead.entrySet()) {
            builderHead.addHeader(entry.getKey(), entry.getValue());
        }
        builderHead.url(url).post(builder.build());
        getOkHttpClient().newCall(builderHead.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                printLog(url, "post", mapHead.toString(), mapBody.toString(), "", e.getMessage());
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                printLog(url, "post", mapHead.toString(), mapBody.toString(), result, "");
                mainHandler.post(() -> callback.onResponse(result));
            }
        });
    }

    /**
     * Assembles one multi-line log entry, leaving out each line whose argument equals "". This is
     * why the plain GET logs only URL, type and either the result or the error. An empty map is
     * passed as "{}", not "", so its line still prints. A null exception message is not equal to
     * "", so it prints as "null".
     */
    private static void printLog(String url, String type, String head, String body, String onResponse, String onError) {
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("Network Request >>>\n>>> RequestUrl: ").append(url).append(" \n");
        sbLog.append(">>> RequestType: ").append(type).append(" \n");
        if (!"".equals(head)) {
            sbLog.append(">>> RequestHead: ").append(head).append(" \n");
        }
        if (!"".equals(body)) {
            sbLog.append(">>> RequestBody: ").append(body).append(" \n");
        }
        if (!"".equals(onResponse)) {
            sbLog.append(">>> Response: ").append(onResponse).append(" \n");
        }
        if (!"".equals(onError)) {
            sbLog.append(">>> Error: ").append(onError).append(" \n");
        }
        HiLog.e(sbLog.toString());
    }

}
