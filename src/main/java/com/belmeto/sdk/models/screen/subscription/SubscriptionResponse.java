/*
 * Fixes BaseResponseScreenDTO's type parameter to SubscriptionResponseHeader, adding no members of
 * its own.
 */
package com.belmeto.sdk.models.screen.subscription;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class SubscriptionResponse extends BaseResponseScreenDTO<SubscriptionResponseHeader> {
}
