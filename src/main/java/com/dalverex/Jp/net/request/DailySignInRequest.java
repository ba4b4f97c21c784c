/*
 * Request bound to HttpConfig.DailySignIn; other behaviour comes from BaseRequest.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.HttpConfig;

public class DailySignInRequest extends BaseRequest {

    @Override
    public String getHttpUrl() {
        return HttpConfig.DailySignIn;
    }
}
