/*
 * Supplies a stepper layout with its steps and their titles for a booking form: traveller details,
 * contact details and booking info, each a fragment built from its own layout. The constructor
 * stores the passenger count, registration state, user details, key-value map, stepper layout and
 * card; only the traveller step receives them. getCount reports one step, so only position 0 lies
 * within the reported count, while createStep and getViewModel also handle positions 1 and 2. A
 * hotel business type changes the first step's title from passenger details to guest details.
 */
package adapters2;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;

import com.goautoticket.partners.R;
import com.stepstone.stepper.StepperLayout;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.UserDetails;

import fragments.BookingOptions_stepper_1_TravellerDetailsInputFragment;
import fragments.BookingOptions_stepper_2_ContactDetailsInputFragment;
import fragments.BookingOptions_stepper_3_BookingInfoFragment;

import java.util.List;
import java.util.Map;

public class StepperAdapter extends com.stepstone.stepper.adapter.AbstractFragmentStepAdapter {
    private Context                                 context;
    private boolean                               isRegistered;
    private int                                     passengerCount;
    private String                                  businessType;
    private StepperLayout                           stepperLayout;
    private List<UserDetails>                       userDetails;
    /**
     * Maps a string to a KeyValue whose value is a list of strings; it is passed unchanged to the
     * traveller step.
     */
    private Map<String, KeyValue<String, List<String>>>  keyValues;
    private CardView                                cardView;

    public StepperAdapter(
            Context context,
            FragmentManager fm,
            boolean isRegistered,
            int numberOfPassenger,
            String businessType,
            List<UserDetails> userDetails,
            StepperLayout stepperLayout,
            CardView cardView,
            Map<String, KeyValue<String, List<String>>> keyValues) {
        // The fragment manager and context go to the step adapter base, which manages the step
        // fragments.
        super(fm, context);
        this.context            = context;
        this.isRegistered       = isRegistered;
        this.passengerCount      = numberOfPassenger;
        this.businessType       = businessType;
        this.userDetails        = userDetails;
        this.keyValues          = keyValues;
        this.stepperLayout      = stepperLayout;
        this.cardView           = cardView;
    }

    @Override
    public int getCount() {
        // With a count of 1, the stepper shows only the traveller-details step.
        return 1;
    }

    @Override
    public com.stepstone.stepper.Step createStep(int i) {
        switch (i) {
            case 0:
                // The traveller step is built with the passenger-detail layout and all stored
                // booking inputs. setStepperLayout must follow newInstance so the fragment can
                // reach the stepper and the card.
                BookingOptions_stepper_1_TravellerDetailsInputFragment step1TravellerDetails = BookingOptions_stepper_1_TravellerDetailsInputFragment.newInstance(
                        R.layout.payment_stepper_2_passenger_detail,
                        isRegistered,
                        passengerCount,
                        userDetails,
                        keyValues);
                step1TravellerDetails.setStepperLayout(stepperLayout, cardView);
                return step1TravellerDetails;
            case 1:
                return BookingOptions_stepper_2_ContactDetailsInputFragment.newInstance(
                        R.layout.payment_stepper_3_contact_detail);
            case 2:
                return BookingOptions_stepper_3_BookingInfoFragment.newInstance(R.layout.payment_stepper_1_bus_info_view);
            default:
                // Any position outside 0 to 2 throws IllegalArgumentException.
                throw new IllegalArgumentException("Unsupported position: " + i);
        }
    }

    @Override
    public com.stepstone.stepper.viewmodel.StepViewModel getViewModel(int position) {
        int stringId;
        com.stepstone.stepper.viewmodel.StepViewModel.Builder builder;

        switch (position) {
            case 0:
                // businessType is compared with the hotel string resource ignoring case, so a null
                // businessType throws NullPointerException here. A hotel gets the guest-detail
                // title; any other type gets the passenger-detail title.
                stringId = businessType.equalsIgnoreCase(context.getString(R.string.business_hotel)) ? R.string.stepper_guest_detail : R.string.stepper_passenger_detail;
                builder = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context)
                        .setTitle(stringId);
                break;
            case 1:
                stringId = R.string.stepper_travel;
                builder = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context)
                        .setTitle(R.string.stepper_contact_detail);
                break;
            case 2:
                // Position 2 and any unknown position get the travel title instead of throwing,
                // unlike createStep.
                stringId = R.string.stepper_travel;
                builder = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context)
                        .setTitle(stringId);
                break;
            default:
                stringId = R.string.stepper_travel;
                builder = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context)
                        .setTitle(stringId);
                break;
        }

        // Each call builds a fresh view model from the chosen builder.
        return builder.create();
    }
}
