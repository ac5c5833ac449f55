/*
 * Holds the settings for a picker: date bounds, whether to show the date and the time, a selected
 * time in milliseconds, an integer value range and a step. Callers start from createDefault and
 * chain the public setters, each of which returns the same instance. The package-private getters
 * read the values back. As a Parcelable, it is written field by field in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package views.datetimepicker;

import android.os.Parcel;
import android.os.Parcelable;

public class DateTimeBuilder implements Parcelable{

    private long minDate;
    private long maxDate;
    private boolean showDate;
    private boolean showTime;
    private long selectedMillis;
    private int minValue;
    private int maxValue;
    private int step;

    /**
     * Package-private, so all fields keep Java defaults (zero and false); outside the package,
     * instances come from createDefault or CREATOR.
     */
    DateTimeBuilder() {}

    public static DateTimeBuilder createDefault() {
        DateTimeBuilder dateTimeBuilder = new DateTimeBuilder();
        // Both bounds start at -1 rather than the zero default, and the chained call works because
        // each setter returns this.
        dateTimeBuilder.setMinValue(-1).setMaxValue(-1);
        return  dateTimeBuilder;
    }

    public DateTimeBuilder setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public DateTimeBuilder setShowDate(boolean showDate) {
        this.showDate = showDate;
        return this;
    }

    int getMinValue() {
        return minValue;
    }

    public DateTimeBuilder setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public DateTimeBuilder setShowTime(boolean showTime) {
        this.showTime = showTime;
        return this;
    }


    int getMaxValue() {
        return maxValue;
    }

    long getMinDate() {
        return minDate;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    long getMaxDate() {
        return maxDate;
    }

    boolean isShowDate() {
        return showDate;
    }

    boolean isShowTime() {
        return showTime;
    }

    long getSelectedMillis() {
        return selectedMillis;
    }

    int getStep() {
        return step;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.minDate);
        dest.writeLong(this.maxDate);
        // Each boolean travels as one byte, 1 or 0; the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.showDate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTime ? (byte) 1 : (byte) 0);
        dest.writeLong(this.selectedMillis);
        dest.writeInt(this.minValue);
        dest.writeInt(this.maxValue);
        dest.writeInt(this.step);
    }

    /**
     * Reads two longs, two bytes, a long, then three ints, exactly mirroring writeToParcel;
     * reordering one side without the other shifts every later value.
     */
    protected DateTimeBuilder(Parcel in) {
        this.minDate = in.readLong();
        this.maxDate = in.readLong();
        this.showDate = in.readByte() != 0;
        this.showTime = in.readByte() != 0;
        this.selectedMillis = in.readLong();
        this.minValue = in.readInt();
        this.maxValue = in.readInt();
        this.step = in.readInt();
    }

    /**
     * Android calls this creator to rebuild instances from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Parcelable.Creator<DateTimeBuilder> CREATOR = new Parcelable.Creator<DateTimeBuilder>() {
        @Override
        public DateTimeBuilder createFromParcel(Parcel source) {
            return new DateTimeBuilder(source);
        }

        @Override
        public DateTimeBuilder[] newArray(int size) {
            return new DateTimeBuilder[size];
        }
    };
}
