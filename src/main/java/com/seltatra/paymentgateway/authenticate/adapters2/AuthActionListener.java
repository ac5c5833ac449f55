package com.seltatra.paymentgateway.authenticate.adapters2;

import com.seltatra.paymentgateway.SeltaTraBuilder;

/**
 * Generic methods let each caller pass its own entity type without casting here.
 */
public interface AuthActionListener {

    <T> void itemClickListener(T object, int type, int itemViewType, int position);

    <T> void onLoginCalled(T entity);

    <T> void onCountryCodeCalled(T entity);

    void onCallBonusPoint(SeltaTraBuilder seltaTraBuilder, String number);
}
