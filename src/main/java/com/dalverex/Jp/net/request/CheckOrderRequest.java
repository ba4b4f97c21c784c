/*
 * Request bound to HttpConfig.CheckOrder; other behaviour comes from BaseRequest.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.HttpConfig;

public class CheckOrderRequest extends BaseRequest {

    @Override
    public String getHttpUrl() {
        return HttpConfig.CheckOrder;
    }
}
