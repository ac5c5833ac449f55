/*
 * Holds the choices made on a filter screen and carries them between components as a Parcelable.
 * The choices are a rate, a departure time, a fare range, multi-selected items, dates both as
 * strings and as an int array, service and status, itinerary and booking identifiers, sort orders
 * for rating, price and operator, a time array, a flag, a fare type and a claim flag. The default
 * constructor sets only the two arrays. The Parcel constructor restores every field, and it must
 * read in exactly the order writeToParcel writes.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class FilterResponse implements Parcelable {

    private String rate;
    private String departureTime;
    private String fareStart;
    private String fareEnd;
    private List<String> multiSelectionArray;
    private String busAmenityArray;
    private String startDate;
    private int fareType;
    private String endDate;
    private int[] dateArray;
    private String service;
    private String status;
    private String itinerary;
    private String bookingReferenceNumber;
    private String itineraryNumber;
    private String itineraryName;
    private String ratingOrder;
    private String priceOrder;
    private String operatorOrder;
    private int[] timeArray;
    private String flag;
    private boolean bookingWithClaim;

    /**
     * Only the arrays get defaults, three zeros for dateArray and two for timeArray. Every string
     * and the list start null, fareType starts at 0 and bookingWithClaim starts false.
     */
    public FilterResponse() {
        dateArray = new int[3];
        timeArray = new int[2];
    }

    protected FilterResponse(Parcel in) {
        rate = in.readString();
        departureTime = in.readString();
        fareStart = in.readString();
        fareEnd = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // round-trips as null.
        multiSelectionArray = in.createStringArrayList();
        busAmenityArray = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        dateArray = in.createIntArray();
        service = in.readString();
        status = in.readString();
        itinerary = in.readString();
        bookingReferenceNumber = in.readString();
        itineraryNumber = in.readString();
        itineraryName = in.readString();
        ratingOrder = in.readString();
        priceOrder = in.readString();
        operatorOrder = in.readString();
        // timeArray is read as a whole int array, so its length comes from the Parcel and not from
        // the two-element default.
        timeArray = in.createIntArray();
        flag=in.readString();
        // fareType and bookingWithClaim are read last, after flag. Reading them at any other point
        // would shift every value that follows.
        fareType=in.readInt();
        bookingWithClaim=in.readInt() != 0;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Keeps a reference to the caller's list, so changes made through either reference are visible
     * in both and in the next parcel write.
     */
    public void setMultiSelectionArray(List<String> multiSelectionArray) {
        this.multiSelectionArray = multiSelectionArray;
    }

    public void setBookingWithClaim(boolean bookingWithClaim) {
        this.bookingWithClaim = bookingWithClaim;
    }

    /**
     * Stores the caller's array in place of the three-element default, so its length is whatever
     * the caller passes.
     */
    public void setDateArray(int[] dateArray) {
        this.dateArray = dateArray;
    }

    public int[] getTimeArray() {
        return timeArray;
    }

    public String getRate() {
        return rate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int[] getDateArray() {
        return dateArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService() {
        return service;
    }

    public void setBookingReferenceNumber(String bookingReferenceNumber) {
        this.bookingReferenceNumber = bookingReferenceNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

    public String getBookingReferenceNumber() {
        return bookingReferenceNumber;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
    }

    public List<String> getMultiSelectionArray() {
        return multiSelectionArray;
    }

    public boolean isBookingWithClaim() {
        return bookingWithClaim;
    }

    /**
     * The framework looks up CREATOR to rebuild an instance, and it passes the Parcel to the
     * protected constructor.
     */
    public static final Creator<FilterResponse> CREATOR = new Creator<FilterResponse>() {
        @Override
        public FilterResponse createFromParcel(Parcel in) {
            return new FilterResponse(in);
        }

        @Override
        public FilterResponse[] newArray(int size) {
            return new FilterResponse[size];
        }
    };

    @Override
    public String toString() {
        // Produces a one-line dump with the arrays expanded through Arrays.toString; a default
        // instance shows SELECTED_DATE_ARRAY=[0, 0, 0] and SELECTED_TIME_ARRAY=[0, 0].
        return "FilterResponse{" +
                "SELECTED_RATE='" + rate + '\'' +
                ", SELECTED_DEPARTURE_TIME='" + departureTime + '\'' +
                ", SELECTED_FARE_START='" + fareStart + '\'' +
                ", SELECTED_FARE_END='" + fareEnd + '\'' +
                ", SELECTED_FROM_MULTI_SELECTION_ARRAY=" + multiSelectionArray +
                ", SELECTED_BUS_AMENITY_ARRAY='" + busAmenityArray + '\'' +
                ", SELECTED_START_DATE='" + startDate + '\'' +
                ", SELECTED_FARE_TYPE=" + fareType +
                ", SELECTED_END_DATE='" + endDate + '\'' +
                ", SELECTED_DATE_ARRAY=" + Arrays.toString(dateArray) +
                ", SELECTED_SERVICE='" + service + '\'' +
                ", SELECTED_STATUS='" + status + '\'' +
                ", SELECTED_ITINERARY='" + itinerary + '\'' +
                ", SELECTED_BOOKING_REFERENCE_NUMBER='" + bookingReferenceNumber + '\'' +
                ", SELECTED_ITINERARY_NUMBER='" + itineraryNumber + '\'' +
                ", SELECTED_ITINERARY_NAME='" + itineraryName + '\'' +
                ", SELECTED_RATING_ORDER='" + ratingOrder + '\'' +
                ", SELECTED_PRICE_ORDER='" + priceOrder + '\'' +
                ", SELECTED_OPERATOR_ORDER='" + operatorOrder + '\'' +
                ", SELECTED_FLAG='" + flag + '\'' +
                ", SELECTED_TIME_ARRAY=" + Arrays.toString(timeArray) +
        ", SELECTED_TIME_ARRAY=" + Arrays.toString(timeArray) + '\''+
        ", booleanStatus=" + bookingWithClaim +
                '}';
    }

    /**
     * Write order must stay identical to the Parcel constructor's reads, including fareType and
     * bookingWithClaim at the end.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rate);
        dest.writeString(departureTime);
        dest.writeString(fareStart);
        dest.writeString(fareEnd);
        // writeStringList accepts null and records it, so the reader gets null back instead of an
        // empty list.
        dest.writeStringList(multiSelectionArray);
        dest.writeString(busAmenityArray);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeIntArray(dateArray);
        dest.writeString(service);
        dest.writeString(status);
        dest.writeString(itinerary);
        dest.writeString(bookingReferenceNumber);
        dest.writeString(itineraryNumber);
        dest.writeString(itineraryName);
        dest.writeString(ratingOrder);
        dest.writeString(priceOrder);
        dest.writeString(operatorOrder);
        dest.writeIntArray(timeArray);
        dest.writeString(flag);
        dest.writeInt(fareType);
        // Stored as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(bookingWithClaim ? 1 : 0);

    }
}
