package com.seltatra.paymentgateway.authenticate.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class VerifyReceiver extends BroadcastReceiver {

    // Forwards the SMS body, sender and SIM slot to receivers of "com.opt.pgRequest" in this app
    private void broadcastSmsData(String otp, String strAddr, int slot, Context context) {
        Intent intent = new Intent();
        intent.setAction("com.opt.pgRequest");
        intent.setPackage(context.getPackageName());
        intent.putExtra("BODY", otp);
        intent.putExtra("ADDRESS", strAddr);
        intent.putExtra("SLOT", slot);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        Object[] objs = (Object[]) intent.getExtras().get("pdus");
        SmsMessage sms = SmsMessage.createFromPdu((byte[]) objs[0]);

        StringBuilder smsBody = new StringBuilder();
        for (int i = 0; i < objs.length; i++){
            smsBody.append(SmsMessage.createFromPdu((byte[]) objs[i]).getDisplayMessageBody());
        }
        if (bundle != null) {
            // Stays -1 when the broadcast carries no "slot" extra; 0 is used only if the key
            // exists but does not hold an int.
            int slot = -1;
            if (bundle.containsKey("slot")) {
                slot = bundle.getInt("slot", 0);
            }
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            if (pdusObj.length > 0) {
                // Only the first PDU's body and sender are forwarded, so for a multipart message
                // just the first part's text reaches listeners.
                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
                String phoneNumber = currentMessage.getOriginatingAddress();
                String smsMessageStr = currentMessage.getMessageBody().toString();
                broadcastSmsData(smsMessageStr, phoneNumber, slot, context);
            }
        }

    }
}
