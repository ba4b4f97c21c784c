package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** RequestHelper's calls reach their address with the common parameters. */
public class RequestHelperTest extends SdkTestBase {

    static class Result implements BaseRequest.Callback {
        final AtomicReference<String> response = new AtomicReference<>();
        Looper looper;

        @Override
        public void onError(Call call, Exception e) {
            response.set("error " + e);
        }

        @Override
        public void onResponse(String s) {
            looper = Looper.myLooper();
            response.set(s);
        }
    }

    @Test
    public void postCarriesCommonParamsExtrasAndAuthorization() {
        com.dalverex.Jp.config.SdkConfig.getInstance().setClientSecret("secret");
        CurrentUserConfig.getInstance().setAccessToken("abc");
        answer("/api/productInfo", "{\"code\":1,\"msg\":\"ok\"}");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("productId", "p1");
        extra.put("gameId", "override");
        Result result = new Result();

        RequestHelper.requestProductInfo(extra, result);
        until(() -> result.response.get() != null);

        RecordedRequest request = sent("/api/productInfo");
        assertEquals("POST", request.getMethod());
        assertEquals("Bearerabc", request.getHeader("authorization"));
        assertEquals("p1", param(request, "productId"));
        assertEquals("override", param(request, "gameId"));
        assertEquals("secret", param(request, "gameKey"));
        assertEquals("1.8.4", param(request, "sdkVersion"));
        assertEquals("{\"code\":1,\"msg\":\"ok\"}", result.response.get());
        assertSame(Looper.getMainLooper(), result.looper);
    }

    @Test
    public void openServerConfigIsGetWithQuery() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("uid", "u1");
        Result result = new Result();

        RequestHelper.requestOpenServerConfig(extra, result);
        until(() -> result.response.get() != null);

        RecordedRequest request = sent("/api/openServerConfig/g1");
        assertEquals("GET", request.getMethod());
        assertEquals("u1", request.getRequestUrl().queryParameter("uid"));
        assertEquals("g1", request.getRequestUrl().queryParameter("gameId"));
        assertEquals(NONE, result.response.get());
    }
}
