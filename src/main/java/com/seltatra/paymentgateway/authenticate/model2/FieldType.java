package com.seltatra.paymentgateway.authenticate.model2;

/**
 * Has one constant, COUNTRY_CODE. Adding more affects any switch over it.
 */
public enum FieldType {
    COUNTRY_CODE
}
