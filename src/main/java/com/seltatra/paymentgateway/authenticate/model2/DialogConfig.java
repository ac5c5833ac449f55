package com.seltatra.paymentgateway.authenticate.model2;

import java.io.Serializable;

public class DialogConfig implements Serializable {

    private String title     = "";
    private String message   = "";
    /**
     * Defaults to cancelable; the text fields default to empty.
     */
    private Boolean cancelable = true;

    private String positiveText ="";

}
