/*
 * Request bound to HttpConfig.MarkWeCom; other behaviour comes from BaseRequest.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.HttpConfig;

public class MarkWeComRequest extends BaseRequest {

    @Override
    public String getHttpUrl() {
        return HttpConfig.MarkWeCom;
    }
}
