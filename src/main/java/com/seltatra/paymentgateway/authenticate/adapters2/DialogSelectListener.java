package com.seltatra.paymentgateway.authenticate.adapters2;

public interface DialogSelectListener {

    /**
     * The selection arrives as a plain Object, so receivers must cast it.
     */
    void dialogSelectClickListener(Object object);
}
