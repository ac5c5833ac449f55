package com.seltatra.paymentgateway.utils.sim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class SimInfoUtils {

    /**
     * Always two entries, slot 0 then slot 1. A slot with no active SIM, or any SIM when the
     * phone-state permission is missing, gives null.
     */
    @SuppressLint("MissingPermission")
    public static List<SimModel> getSimModels(Context context) {
        List<SimModel> sims = new ArrayList<>();
        SubscriptionManager manager = SubscriptionManager.from(context);
        for (int slot = 0; slot < 2; slot++) {
            SimModel model = null;
            try {
                SubscriptionInfo info = manager.getActiveSubscriptionInfoForSimSlotIndex(slot);
                if (info != null) {
                    CharSequence name = info.getDisplayName();
                    model = new SimModel(name == null ? null : name.toString());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            sims.add(model);
        }
        return sims;
    }
}
