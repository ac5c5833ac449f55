/*
 * Carries a snapshot of the checked payment details from the request screen to the next activity
 * as a Parcelable. Building it through the main constructor also chooses between the test and live
 * server URLs on the shared ServerUrls object. The parcel constructor and writeToParcel must read
 * and write the same fields in the same order.
 */
package com.seltatra.paymentgateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.paymentgateway.utils.ServerUrls;

public class SeltaTraBuilder implements Parcelable {


    private String destinationNumber = "";
    private String comments = "";
    private String packageName = "";
    private String countryCode = "";
    /**
     * Receives the full international destination number built during validation, not the local
     * number.
     */
    private String mobileNumber = "";
    private String referenceNumber = "0";
    double amount = 0;
    private Boolean kickbackEnabled = false;
    private Boolean sandboxMode = false;

    public SeltaTraBuilder(String destinationNumber, String comments, double amount, String packageName, String countryCode,
                           String mobileNumber, Boolean kickbackEnabled, Boolean sandboxMode, String referenceNumber) {
        this.destinationNumber = destinationNumber;
        this.comments = comments;
        this.amount = amount;
        this.packageName = packageName;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.kickbackEnabled = kickbackEnabled;
        this.sandboxMode = sandboxMode;
        this.referenceNumber = referenceNumber;
        // This changes shared state, so the builder constructed most recently decides which URLs
        // are in use.
        if (this.sandboxMode){
            ServerUrls.getInstance().useTestUrls();
        }else{
            ServerUrls.getInstance().useLiveUrls();
        }
    }

    public double getAmount() {
        return amount;
    }

    public String getComments() {
        return comments;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a change to one side must
     * be copied to the other. This constructor does not touch ServerUrls.
     */
    public SeltaTraBuilder(Parcel parcel) {
        destinationNumber = parcel.readString();
        comments = parcel.readString();
        amount = parcel.readDouble();
        packageName = parcel.readString();
        countryCode = parcel.readString();
        mobileNumber = parcel.readString();
        kickbackEnabled = parcel.readByte() != 0;
        referenceNumber = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(destinationNumber);
        parcel.writeString(comments);
        parcel.writeDouble(amount);
        parcel.writeString(packageName);
        parcel.writeString(countryCode);
        parcel.writeString(mobileNumber);
        // The flag is stored as a single byte, 1 for true and 0 for false, and is read back as any
        // non-zero value meaning true.
        parcel.writeByte((byte) (this.kickbackEnabled ? 1 : 0));
        parcel.writeString(referenceNumber);
    }

    /**
     * Android uses this to rebuild instances when the builder comes out of an intent or bundle.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SeltaTraBuilder createFromParcel(Parcel parcel) {
            return new SeltaTraBuilder(parcel);
        }

        @Override
        public SeltaTraBuilder[] newArray(int i) {
            return new SeltaTraBuilder[i];
        }
    };

    public Boolean getKickbackEnabled() {
        return kickbackEnabled;
    }

    public String getReferenceNumber() {return referenceNumber; }

    @Override
    public String toString() {
        // The labels and values are joined with no separators between entries.
        return "{"
                + "CountryCode" + " :" + countryCode
                + "DestinationMobileNumber" + " :" + destinationNumber
                + "MobileNumber" + " :" + mobileNumber
                + "Amount" + " :" + amount
                + "}";
    }
}
