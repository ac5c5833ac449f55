/*
 * Bundles the settings for a date picker or filter screen and passes them between Android
 * components as a Parcelable. The settings are a title, a picker type, date triples for the
 * current, maximum and next dates, flags for the minimum and maximum limits and for the
 * today/tomorrow option, filter type strings and a cut-off day count. Both constructors start from
 * the same defaults: zeroed three-element arrays and fixed type strings. The Parcel constructor
 * then overwrites every field from the Parcel, in the order writeToParcel writes them. The
 * two-argument setDisplayDate keeps the display string and the date array in step through
 * AppUtils.parseDateParts.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import utils.AppUtils;

public class FilterRequest implements Parcelable {
    private String title;
    private int pickerType;
    private int[] dateValue;
    private String dateType;
    private boolean minDateEnabled;
    private boolean showTodayTomorrowDate;
    private String filterType;
    private int cutOffDays;
    private String displayDate;
    private boolean maxDateEnabled;
    private int[] maxDateValue;
    private boolean separateRoundTrip;
    private String airFilterType;
    private int[] nextDateValue;

    /**
     * dateType and displayDate stay null, and pickerType and cutOffDays stay 0, until they are
     * set.
     */
    public FilterRequest() {
        title = "title";
        dateValue = new int[3];
        showTodayTomorrowDate = true;
        filterType = "filter_type";
        maxDateValue = new int[3];
        separateRoundTrip = false;
        airFilterType = "air_filter_type";
        nextDateValue = new int[3];
    }

    /**
     * The defaults are replaced at once by the reads below. createIntArray returns null for an
     * array that was written as null, so a null array survives the round trip instead of reverting
     * to its default.
     */
    protected FilterRequest(Parcel in) {
        title = "title";
        dateValue = new int[3];
        showTodayTomorrowDate = true;
        filterType = "filter_type";
        maxDateValue = new int[3];
        separateRoundTrip = false;
        airFilterType = "air_filter_type";
        nextDateValue = new int[3];

        title = in.readString();
        pickerType = in.readInt();
        dateValue = in.createIntArray();
        dateType = in.readString();
        // Booleans are stored as ints, 1 for true and 0 for false, and any non-zero value reads
        // back as true.
        minDateEnabled = in.readInt() != 0;
        showTodayTomorrowDate = in.readInt() != 0;
        filterType = in.readString();
        cutOffDays = in.readInt();
        // maxDateEnabled comes before displayDate here, as in writeToParcel. The read order must
        // match the write order exactly, because a Parcel holds no field names.
        maxDateEnabled = in.readInt() != 0;
        displayDate = in.readString();
        maxDateValue = in.createIntArray();
        separateRoundTrip = in.readInt() != 0;
        airFilterType = in.readString();
        nextDateValue = in.createIntArray();
    }

    public void setCutOffDays(int cutOffDays) {
        this.cutOffDays = cutOffDays;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the date and also sets the picker's date value to the {day, month, year} that
     * AppUtils.parseDateParts(displayDate, format) returns. The one-argument overload leaves the
     * date value unchanged.
     */
    public void setDisplayDate(String displayDate, String format) {
        this.displayDate = displayDate;
        int[] dateParts = AppUtils.parseDateParts(displayDate, format);
        setDateValue(dateParts);
    }

    public void setMaxDateEnabled(boolean maxDateEnabled) {
        this.maxDateEnabled = maxDateEnabled;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this request and
     * in anything parceled from it.
     */
    public void setDateValue(int[] dateValue) {
        this.dateValue = dateValue;
    }

    public boolean isMaxDateEnabled() {
        return maxDateEnabled;
    }

    public void setPickerType(int pickerType) {
        this.pickerType = pickerType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setShowTodayTomorrowDate(boolean showTodayTomorrowDate) {
        this.showTodayTomorrowDate = showTodayTomorrowDate;
    }

    public void setMaxDateValue(int[] maxDateValue) {
        this.maxDateValue = maxDateValue;
    }

    public boolean isShowTodayTomorrowDate() {
        return showTodayTomorrowDate;
    }

    public int getCutOffDays() {
        return cutOffDays;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setMinDateEnabled(boolean minDateEnabled) {
        this.minDateEnabled = minDateEnabled;
    }

    public void setNextDateValue(int[] nextDateValue) {
        this.nextDateValue = nextDateValue;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setSeparateRoundTrip(boolean separateRoundTrip) {
        this.separateRoundTrip = separateRoundTrip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPickerType() {
        return pickerType;
    }

    public void setAirFilterType(String airFilterType) {
        this.airFilterType = airFilterType;
    }

    public int[] getDateValue() {
        return dateValue;
    }

    public String getDateType() {
        return dateType;
    }

    public boolean isMinDateEnabled() {
        return minDateEnabled;
    }

    public String getFilterType() {
        return filterType;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public int[] getMaxDateValue() {
        return maxDateValue;
    }

    public boolean isSeparateRoundTrip() {
        return separateRoundTrip;
    }

    public String getAirFilterType() {
        return airFilterType;
    }

    public int[] getNextDateValue() {
        return nextDateValue;
    }

    /**
     * The framework looks up CREATOR to rebuild a FilterRequest from a Parcel, and it delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<FilterRequest> CREATOR = new Creator<FilterRequest>() {
        @Override
        public FilterRequest createFromParcel(Parcel in) {
            return new FilterRequest(in);
        }

        @Override
        public FilterRequest[] newArray(int size) {
            return new FilterRequest[size];
        }
    };

    @Override
    public String toString() {
        // The array fields are expanded with Arrays.toString, so a default instance shows
        // DATEVALUE=[0, 0, 0].
        return "FilterRequest{" +
                "TITLE='" + title + '\'' +
                ", PICKER_TYPE=" + pickerType +
                ", DATEVALUE=" + Arrays.toString(dateValue) +
                ", DATETYPE='" + dateType + '\'' +
                ", SET_MIN_DATE=" + minDateEnabled +
                ", SHOW_TODAY_TOMORROW_DATE=" + showTodayTomorrowDate +
                ", FILER_TYPE='" + filterType + '\'' +
                ", cutOffDays=" + cutOffDays +
                ", displayDate='" + displayDate + '\'' +
                ", setMaxDate=" + maxDateEnabled +
                ", maxDateValue=" + Arrays.toString(maxDateValue) +
                ", isSeparateRoundTrip=" + separateRoundTrip +
                ", airFilterType='" + airFilterType + '\'' +
                ", NEXTDATEVALUE=" + Arrays.toString(nextDateValue) +
                '}';
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors. A new field has to
     * go in at the matching position on both sides, or every value after it shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(pickerType);
        dest.writeIntArray(dateValue);
        dest.writeString(dateType);
        dest.writeInt(minDateEnabled ? 1 : 0);
        dest.writeInt(showTodayTomorrowDate ? 1 : 0);
        dest.writeString(filterType);
        dest.writeInt(cutOffDays);
        dest.writeInt(maxDateEnabled ? 1 : 0);
        dest.writeString(this.displayDate);
        dest.writeIntArray(maxDateValue);
        dest.writeInt(this.separateRoundTrip ? 1 : 0);
        dest.writeString(this.airFilterType);
        dest.writeIntArray(nextDateValue);
    }
}
