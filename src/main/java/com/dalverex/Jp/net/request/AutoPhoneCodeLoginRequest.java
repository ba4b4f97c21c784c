/*
 * Request bound to HttpConfig.AutoPhoneCodeLogin; all other behaviour comes from BaseRequest.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.HttpConfig;

public class AutoPhoneCodeLoginRequest extends BaseRequest {

    @Override
    public String getHttpUrl() {
        return HttpConfig.AutoPhoneCodeLogin;
    }
}
