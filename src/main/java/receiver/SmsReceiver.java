package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives SMS_RECEIVED and reads the one-time password from the message.
 * otp holds the code the server returned for the sign-up verification (SignUpFragment) and
 * otpResponse the code of a resend (FragmentOTPVerification). An incoming message whose first
 * 4 to 8 digit run equals one of them confirms it; any other code found in a message replaces otp.
 */
public class SmsReceiver extends BroadcastReceiver {

    public static String otp;
    public static String otpResponse;

    private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{4,8})\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null || pdus.length == 0) {
            return;
        }
        String format = bundle.getString("format");
        // A long message arrives in several parts; the body is joined before it is searched.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String code = readOtp(body.toString());
        if (code != null && !code.equals(otp) && !code.equals(otpResponse)) {
            otp = code;
        }
    }

    /**
     * Returns the first run of 4 to 8 digits, e.g. "Your verification code is 123456" gives
     * "123456", or null when the message holds none.
     */
    static String readOtp(String message) {
        Matcher matcher = OTP_PATTERN.matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }
}
