/*
 * Collects the details of a single payment through chained setters on one shared instance, then
 * checks them and opens the authentication screen. Callers first call initialize() with an
 * activity, which either creates the shared instance or rebinds it to the new activity. They then
 * set the country code, the destination, the amount, the listener and the optional values. Last,
 * startPayment() runs validate(). While it checks, validate() also builds the full international
 * number and records the host package name. If every check passes, the values are copied into a
 * parcelable builder, and that builder is put on the intent under the "authentication" extra.
 */
package com.seltatra.paymentgateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.seltatra.paymentgateway.authenticate.OKAuthentication;

import java.io.Serializable;

public class PaymentRequest implements Serializable {

    private String destinationNumber = "";
    private String countryCode = "";
    private String fullDestinationNumber = "";
    private String comments = "";
    private String packageName = "";
    private double amount = 0;
    private boolean kickbackEnabled;
    private boolean sandboxMode;
    private int requestCode = 0;
    private PaymentCallback listener;
    private String referenceNumber = "0";
    /**
     * Shared request. It is null until initialize() runs, and while it is null startPayment() only
     * logs "Initialize Failed".
     */
    public static PaymentRequest instance;
    /**
     * Replaced on each initialize(). It supplies the package name and launches the next activity,
     * so it must be an activity context.
     */
    private Context context;

    public PaymentRequest(Context context) {
        this.context = context;
    }

    public static PaymentRequest getInstance() {
        return instance;
    }

    /**
     * The first call creates the request. Later calls only swap the context and keep every field
     * set earlier, so values from a previous payment stay unless they are set again.
     */
    public static PaymentRequest initialize(Activity context) {
        if (instance == null) {
            instance = new PaymentRequest(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    private void setFullDestinationNumber(String fullDestinationNumber) {
        this.fullDestinationNumber = fullDestinationNumber;
    }

    /**
     * The checks run in a fixed order and stop at the first failure. A failure is only logged,
     * under the builder class's tag, so the caller sees nothing but a false result. The full
     * number and the package name are stored before the amount, comments and listener checks run,
     * so they change even when one of those later checks fails.
     */
    private boolean validate() {

        String errorMessage = "";

        if (TextUtils.isEmpty(countryCode)) {
            errorMessage = "Country Code is empty";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        if (!countryCode.toString().startsWith("+")) {
            errorMessage = "Country Code should be start with +";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        // The plus is turned into "00" so that the digit check accepts the leading sign. For
        // example, "+95" becomes "0095", which passes, while "+9a" fails.
        if (!TextUtils.isDigitsOnly(countryCode.toString().replaceFirst("\\+", "00"))) {
            errorMessage = "Country Code should have digits only";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        // The length counts the plus sign, so at most four digits are accepted. "+1234" passes and
        // "+12345" fails.
        if (countryCode.toString().length() > 5) {
            errorMessage = "Invalid Country Code length";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        if (TextUtils.isEmpty(destinationNumber)) {
            errorMessage = "Destination number is empty";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        if (!TextUtils.isDigitsOnly(destinationNumber)) {
            errorMessage = "Destination number should have digits only";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        if (destinationNumber.startsWith("00")) {
            errorMessage = "Invalid Destination number i.e. not start with 00 ";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        // The accepted local number runs from 6 to 14 digits, inclusive.
        if (destinationNumber.toString().length() < 6 || destinationNumber.toString().length() > 14) {
            errorMessage = "Invalid Destination number length should be between 7 to 13 digits";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }



        // The earlier returns have already ruled out empty values, so this block always runs once
        // control reaches it.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(destinationNumber)) {

            String finalcountrycode = countryCode.replaceAll("\\+", "00");


            String datagiven = "";
            // For country code +95, the local number must start with 0, and that 0 is dropped.
            // "+95" with "091234567" gives "009591234567". Any other code is prefixed as is: "+66"
            // with "812345678" gives "0066812345678".
            if (finalcountrycode.equalsIgnoreCase("0095"))
            {
                if (!destinationNumber.startsWith("0"))
                {
                    errorMessage = "Destination number should start with 0 for Myanmar mobile number";
                    Log.e(SeltaTraBuilder.class.getName(), errorMessage);
                    return false;
                }

                String updatedDestinationNumber = destinationNumber.toString().substring(1,destinationNumber.length());
                datagiven = finalcountrycode + updatedDestinationNumber;
            }else{

                datagiven = finalcountrycode + destinationNumber.toString();
            }
            setFullDestinationNumber(datagiven);
        }

        storePackageName();

        if (amount <= 0) {
            errorMessage = "Amount should be greater than 0";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        // Comments are optional. When present, they may be at most 50 characters long.
        if (!TextUtils.isEmpty(comments) && comments.length() > 50) {
            errorMessage = "Comments more than 50 character not allowed";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        if (listener == null) {
            errorMessage = "OK Listener is missing";
            Log.e(SeltaTraBuilder.class.getName(), errorMessage);
            return false;
        }

        return true;
    }

    public PaymentRequest setAmount(double amount) {

        this.amount = amount;
        return this;
    }

    public PaymentRequest setListener(PaymentCallback listener) {
        this.listener = listener;
        return this;
    }

    public PaymentRequest setDestinationNumber(String destinationNumber) {

        this.destinationNumber = destinationNumber;
        return this;
    }

    public PaymentRequest setSandboxMode(boolean status) {
        this.sandboxMode = status;
        return this;
    }

    public PaymentRequest setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public PaymentCallback getListener() {
        return listener;
    }

    public PaymentRequest setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
        return this;
    }

    public String getDestinationNumber() {
        return destinationNumber;
    }

    public String getComments() {
        return comments;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * With no context this does nothing, so any package name stored earlier is kept.
     */
    public void storePackageName() {
        if (context != null){
            this.packageName = context.getPackageName();
        }
    }

    /**
     * Nothing happens when the context is null, and nothing is logged in that case. The snapshot
     * reads from the shared instance rather than from this object. Building it also switches the
     * global server URLs to the test or live set, depending on sandbox mode.
     */
    public void startPayment() {
        if (instance != null) {
            if (context != null) {
                if (validate()) {
                    context.startActivity(new Intent(context, OKAuthentication.class)
                            .putExtra(
                                    "authentication",
                                    new SeltaTraBuilder(
                                            instance.getDestinationNumber(),
                                            instance.getComments(),
                                            instance.getAmount(),
                                            instance.getPackageName(),
                                            instance.getCountryCode(),
                                            instance.getFullDestinationNumber(),
                                            instance.getKickbackEnabled(),
                                            instance.getSandboxMode(),
                                            instance.getReferenceNumber()
                                    )
                            )
                    );
                }
            }
        } else {
            Log.e(PaymentRequest.class.getName(), "Initialize Failed");
        }
    }

    public double getAmount() {
        return amount;
    }

    public String getFullDestinationNumber() {
        return fullDestinationNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Boolean getKickbackEnabled() {
        return kickbackEnabled;
    }

    public Boolean getSandboxMode() {
        return sandboxMode;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

}
