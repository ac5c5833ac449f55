/*
 * Provides the contact-detail step of the booking stepper. It builds a ContactDetailsForm into the
 * header layout when the activity is created, and again when the step becomes visible while no
 * details have been accepted yet. verifyStep validates the form and, on success, hands the user
 * details and itinerary name to BookingInfoActivity. Phone-country selection opens a picker
 * activity, and the chosen country is routed back to the primary or home number field by request
 * code.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.CountryCallingCodePickerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.UserDetails;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import models.SortableItem;

import scroll.PhoneCountryListener;

import java.util.List;
import java.util.Objects;

import utils.AppUtils;

import views.ContactDetailsForm;

public class BookingOptions_stepper_2_ContactDetailsInputFragment extends FrameworkFragment implements com.stepstone.stepper.BlockingStep, com.stepstone.stepper.Step, PhoneCountryListener{

    /**
     * Argument key for the layout to inflate. That layout needs a payment_stepper_3_header_ll
     * view, because loadUserdetails adds the form to it.
     */
    private static final String LAYOUT_RESOURCE_ID_ARG_KEY = "messageResourceId";
    private ContactDetailsForm contactDetailsForm;
    private LinearLayout headerLL;
    private LinearLayout parentLinearLayout;
    private UserDetails userDetails;
    private int selectedPhoneNumberViewid;

    public BookingOptions_stepper_2_ContactDetailsInputFragment() {
        // Required empty public constructor
    }


    /**
     * Returns a string resource id, not the text itself.
     */
    public int getName() {
        return R.string.stepper_contact_detail ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned headerLL, which loadUserdetails needs.
        loadUserdetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // The request code picks the field: primary mobile or home number. Both expect a
            // SortableItem under "phone_country", and a null one is ignored.
            if (requestCode == FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {

                SortableItem countryData = (SortableItem) data.getSerializableExtra("phone_country");
                if (countryData != null) {
                    contactDetailsForm.setMobileNumber(countryData);
                }

            } else if (requestCode == FrameworkActivity.HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {

                SortableItem countryData = (SortableItem) data.getSerializableExtra("phone_country");
                if (countryData != null) {
                    contactDetailsForm.setHomeNumber(countryData);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout comes from the newInstance argument, so arguments are required.
        View view = inflater.inflate(getArguments().getInt(LAYOUT_RESOURCE_ID_ARG_KEY), container, false);
        headerLL = (LinearLayout) view.findViewById(R.id.payment_stepper_3_header_ll);
        return view;
    }

    public static BookingOptions_stepper_2_ContactDetailsInputFragment newInstance(int layoutResId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_RESOURCE_ID_ARG_KEY, layoutResId);
        BookingOptions_stepper_2_ContactDetailsInputFragment fragment = new BookingOptions_stepper_2_ContactDetailsInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // Hides the keyboard and advances without checking the form here.
        AppUtils.hideKeyboard(getActivity().getCurrentFocus(), getActivity());
        callback.goToNextStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }


    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()).getCurrentFocus(), getActivity());
        callback.goToPrevStep();
    }

    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise


        if (contactDetailsForm.validateScreen()) {
            userDetails = contactDetailsForm.getContactFormUserdetailObject();
            ((BookingInfoActivity) Objects.requireNonNull(getActivity())).setContactUserDetails(userDetails);
            ((BookingInfoActivity) Objects.requireNonNull(getActivity())).setItineraryName(contactDetailsForm.getItineraryName());

        }else{
            return new VerificationError(getString(R.string.error_invalid_information));
        }

        return null;
    }

    @Override
    public void onError(VerificationError error) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The form is rebuilt only while no details have been accepted, the view exists and the
        // fragment is attached. Rebuilding replaces the previous form, so text typed into it is
        // lost.
        if (isVisibleToUser && userDetails==null && headerLL != null && getActivity() != null) {
            loadUserdetails();
        }
    }

    private void loadUserdetails(){
        // Clears the old form before adding a new one, so the header never holds two forms.
        headerLL.removeAllViews();
        contactDetailsForm = new ContactDetailsForm(getContext(), (FrameworkActivity) getActivity());
        contactDetailsForm.setCountrySelectionInterface(this);



        List<BusinessObject> cartItems = ((BookingInfoActivity) Objects.requireNonNull(getActivity())).getCartItems();
        // The business type of the first cart item decides the form. Bus hides the last name, air
        // and hotel show it, and other types keep the form's default. An empty cart list throws
        // here.
        BusinessObject businessObject = cartItems.get(0);
        if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))){
            contactDetailsForm.setLastNameVisibility(View.GONE);
        }else if(businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air)) ||
                businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))){
            contactDetailsForm.setLastNameVisibility(View.VISIBLE);
        }



        headerLL.addView(contactDetailsForm);

    }

    @Override
    public void selectPrimaryPhoneNumberCountry(int viewId) {
        this.selectedPhoneNumberViewid = viewId;
        startActivityForResult(new Intent(getContext(), CountryCallingCodePickerActivity.class), FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
    }


    @Override
    public void selectHomePhoneNumberCountry(int viewId) {
        this.selectedPhoneNumberViewid = viewId;
        startActivityForResult(new Intent(getContext(), CountryCallingCodePickerActivity.class), FrameworkActivity.HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
    }



    @Override
    public void selectCountry() {

    }


}
