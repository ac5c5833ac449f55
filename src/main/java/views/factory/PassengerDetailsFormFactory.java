/*
 * Maps a booking type string, matched case-insensitively, to the view that collects one
 * traveller's details. "air" gives a flight form, "bus" and "hotel" give forms that also receive
 * the modify button view, and anything else gives null. Each match stores a code in the static
 * lastCreatedType (3 air, 1 bus, 2 hotel), which holds only the most recent result. The nested
 * TravellerFormView lists what a traveller form exposes: loading data and add-on lists, validation
 * and reading back entries.
 */
package views.factory;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.CartInput;

import framework.FrameworkActivity;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import java.util.List;
import java.util.Map;

import models.TravellerInfo;

import views.CustomExpandableTableView;
import views.PassengerDetailsFormBus;
import views.PassengerDetailsFormFlight_DynamicIndex;
import views.PassengerDetailsFormHotel;
import views.PhoneNumberInput;

/**
 * Static-only factory; lastCreatedType is shared package-wide and never reset between calls.
 */
public class PassengerDetailsFormFactory {

    /**
     * Stores the type of the last created passenger details form
     */
    static int lastCreatedType = 0;

    /**
     * Method to create a traveller data form view based on the intent type
     */
    public static View createPassengerDetailsForm(Context context, String intentType, FrameworkActivity frameworkActivity, int index, View modifyButtonView) {

        /**
         * Now check for the intent types here
         */

        switch (intentType.toLowerCase()) {

            // intentType is lowercased before matching, so "AIR" also lands here, and it must not
            // be null because toLowerCase is called on it.
            case "air":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 3;

                /**
                 * Return the flight passenger details form
                 */
                return new PassengerDetailsFormFlight_DynamicIndex(context, frameworkActivity, index);
            // Only the bus and hotel branches pass modifyButtonView on; the flight form receives
            // just context, activity and index.
            case "bus":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 1;

                /**
                 * Return the bus passenger details form
                 */
                return new PassengerDetailsFormBus(context, frameworkActivity, index, modifyButtonView);

            case "hotel":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 2;

                /**
                 * Return the hotel passenger details form
                 */
                return new PassengerDetailsFormHotel(context, frameworkActivity, index, modifyButtonView);
            // Unmatched types return null and leave lastCreatedType at the code from the previous
            // match.
            default:

                return null;
        }
    }

    /**
     * Contract through which a host drives a traveller form, from filling it to validating and
     * reading the entered traveller.
     */
    public interface TravellerFormView {

        void setListener(TravellerFormListener listener);

        /**
         * The setTravellerData overloads all take a position and differ in the rest: a caption,
         * nothing, a list of objects, or the traveller list plus booking information.
         */
        void setTravellerData(BusinessObject object, int position, String caption);

        void setTravellerData(BusinessObject object, int position);

        void setTravellerData(List<BusinessObject> object, int position);

        void setTravellerData(BusinessObject object, int position, List<Traveller> travellerDataList, BookingInformation<BusinessObject> bookingInformation);

        void setBaggageDepartureInfo(List<CartAddon> baggageDepartureInfo);

        void setBaggageArrivalInfo(List<CartAddon> baggageArrivalInfo);

        void setSpecialRequestSeatPreferenceInfo(List<CartAddon> specialRequestSeatPreferenceInfo);

        void setMealPrefDepartureInfo(List<CartAddon> mealPrefDepartureInfo);

        void setMealPrefArrivalInfo(List<CartAddon> mealPrefArrivalInfo);

        void setSpecialServiceRequestInfo(List<CartAddon> specialServiceRequestInfo);

        /**
         * Takes supplier input definitions with earlier answers, held as a map from string keys to
         * pairs whose values are string lists.
         */
        void setSupplierQuestion(List<CartInput> inputs, Map<String, KeyValue<String, List<String>>> inputtedData);

        void setCoTravellerData(List<UserDetails> userDetails);

        void setUserData();

        void clearTravellerData(String caption);

        void setSelectionInterface(PhoneCountryListener phoneCountryListener, int screenType);

        void setValidationFlagCollection(ScreenFlagsCollection screenFlagsCollection);

        Traveller getTravellerObject();

        /**
         * Validation returns a boolean and is handed the scroll view, table view and position.
         */
        boolean validateTravelerDataView(ScrollView scrollView, CustomExpandableTableView tableView, int position);

        boolean isPaxForeigner();

        TravellerInfo getTravellerFormObject();

        void setupFirstTime(boolean firstTime);

        void setIssuingCountryCode(String issuingCountryCode);

        boolean isSaveAsCoTraveler();

        void hideSaveAsCoTraveller();

        boolean isSMSChecked();

        boolean isEmailSMSChecked();

        Traveller getTravellerObjectArrival();

        PhoneNumberInput getPrimaryMobileNoEditText();

        PhoneNumberInput getHomeMobileNoEditText();
    }
}
