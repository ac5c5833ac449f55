package com.belmeto.sdk;

import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

/**
 * The SDK abstract API: one call per screen request.
 */
public interface IBelmeToAPI {

    /**
     * Perform a webservice call for the request's screen.
     *
     * @param request a <code>BelmeToAPIRequest</code>
     * @return BelmeToAPITask parameterized for the response type
     */
    <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> BelmeToAPITask<RQ, RS> Execute(BelmeToAPIRequest<RQ, RS> request);
}
