/*
 * Fixes the payload type of BaseRequestScreenDTO to Request for subscription calls, adding no
 * members.
 */
package com.belmeto.sdk.models.screen.subscription;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class SubscriptionRequest extends BaseRequestScreenDTO<Request> {
}
