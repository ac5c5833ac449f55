package com.belmeto.sdk.models.comm;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

/**
 * Receives the outcome of one screen call, on the main thread.
 */
public interface BelmeToAPIListener<RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>>
{
	void onBelmeToAPIResponse(BelmeToAPIResponse<RQ, RS> response);
}
