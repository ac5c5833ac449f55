/*
 * Carries two strings, a search info value and a journey date, between Android components as a
 * Parcelable.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingFormParam implements Parcelable {
    private String searchInfo;
    private String journeyDate;

    /**
     * The framework looks up CREATOR to rebuild an instance, and it hands the Parcel to the Parcel
     * constructor.
     */
    public static final Creator<BookingFormParam> CREATOR = new Creator<BookingFormParam>() {
        @Override
        public BookingFormParam createFromParcel(Parcel in) {
            return new BookingFormParam(in);
        }

        @Override
        public BookingFormParam[] newArray(int size) {
            return new BookingFormParam[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them. Both are strings, so swapping
     * the order on one side would silently exchange the two values.
     */
    public BookingFormParam(Parcel in) {
        searchInfo=in.readString();
        journeyDate=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BookingFormParam{" +
                "SEARCH_INFO='" + searchInfo + '\'' +
                ", JOURNEY_DATE='" + journeyDate + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchInfo);
        dest.writeString(journeyDate);
    }
}
