/*
 * Collects traveller details for one step of a booking flow, building one collapsible header and
 * one detail form per traveller, seat or guest. The business of the first cart item (bus, air or
 * hotel) decides how many forms are built, what data pre-fills them and which add-on and input
 * lists each form gets. Pickers launched from the forms come back through onActivityResult, which
 * relies on the target view or form index stored when the picker was opened. When the step is
 * verified, every form is checked in order and the resulting Traveller objects are written into
 * the activity's cart request, one group per cart item.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.CountryCallingCodePickerActivity;
import activities.PickerActivity;
import activities.SignInActivity;
import activities.SignUpActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.CartAddonInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.AddCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartAddonResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartInput;
import com.belmeto.sdk.models.screen.cart.CartInputInfo;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerRequestScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import dialog.DocumentDialogView;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import scroll.TravellerFormListener;
import scroll.PhoneCountryListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import models.FilterRequest;
import models.FilterResponse;
import models.SortableItem;
import models.TravellerInfo;

import utils.AppUtils;
import utils.PrefsHelper;

import views.ContactDetailsForm;
import views.CustomButton;
import views.CustomDateWithTitle;
import views.CustomExpandableTableView;
import views.CustomHeaderWithIconAndTextView;
import views.factory.PassengerDetailsFormFactory;

/**
 * Runs as a blocking step of the stepper, and acts as listener for the traveller forms, their
 * phone country pickers and the expand/collapse events of each header; the forms call back into it
 * through setListener and setSelectionInterface.
 */
public class BookingOptions_stepper_1_TravellerDetailsInputFragment extends FrameworkFragment
    implements BlockingStep, TravellerFormListener, PhoneCountryListener, CustomExpandableTableView.OnExpandCollapseListener {
  /**
   * Builds the traveller forms while a progress bar replaces the main layout. The single parameter
   * passed to execute is the number of forms to build.
   */
  class LoadTravellerFormsTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
      // The Integer passed to execute is unboxed here, so a null or non-Integer argument throws
      // before any form is built.
      int cartSize = (int) params[0];

      // Form creation touches views, so generateTravelerForm is posted to the UI thread rather
      // than run on the background thread.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          generateTravelerForm(cartSize);
        }
      });

      return null;
    }

    @Override
    protected void onPostExecute(Object object) {
      super.onPostExecute(object);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Restores the main layout and hides the progress bar set up in onPreExecute.
          mainPassengerStepperLayout.setVisibility(View.VISIBLE);
          progressBar2.setVisibility(View.GONE);
        }
      });
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Hides the form area and shows the progress bar until onPostExecute swaps them back.
          mainPassengerStepperLayout.setVisibility(View.GONE);
          progressBar2.setVisibility(View.VISIBLE);
        }
      });
    }
  }

  public interface OnCompleteListener {
    void onComplete();
  }

  /**
   * Bundle key under which newInstance stores the layout resource that onCreateView inflates.
   */
  private static final String LAYOUT_RESOURCE_ID_ARG_KEY = "messageResourceId";

  /**
   * Bundle key for the logged-in flag that onCreateView reads into isLoggedIn.
   */
  private static final String LOGIN = "login";

  /**
   * Request codes for the pickers launched here; onActivityResult tells the results apart by these
   * values, so they must stay distinct from each other and from the FrameworkActivity codes used
   * below.
   */
  private static final int BIRTH_DATE_RESULT = 111;

  private static final int EXPIRY_DATE_RESULT = 222;

  private static final int INPUT_VIEW_DATE_RESULT = 223;

  private static final int ANNIVERSARY_DATE_RESULT = 333;

  private static final int SIGN_IN_RESULT = 101;

  private final String TAG = BookingOptions_stepper_1_TravellerDetailsInputFragment.class.getSimpleName();

  private ProgressBar progressBar2;

  private BusBOProxy busBOProxy;

  private HotelBOProxy hotelBOProxy;

  /**
   * Header views that run parallel to detailsForms: index i of both arrays belongs to the same
   * traveller, and both arrays are sized together in initializeFormForBusiness.
   */
  private CustomExpandableTableView[] customExpandableTableView;

  private FlightOptionBOProxy flightOptionBOProxy;

  private CardView layoutStepperTitle;

  private BusinessObject businessObject;

  private List<BusinessObject> businessObjectList;

  /**
   * Static map of traveller index to a snapshot of that form, refreshed on each header expand and
   * emptied in readBundle; being static, it is shared by every instance of this fragment.
   */
  public static Map<Integer, TravellerInfo> listOfAsAboveTraveller;

  /**
   * One form per traveller, created by PassengerDetailsFormFactory for the current business and
   * filled in generateTravelerForm.
   */
  private PassengerDetailsFormFactory.TravellerFormView[] detailsForms;

  private TextView bookingGuideline1, bookingGuideline2, airAgeLimitMessage;

  /**
   * Passenger counts for air bookings, read from the pax info and then counted down as forms are
   * assigned adult, child and infant types in turn.
   */
  private int qtyAdult, qtyChild, qtyInfant;

  private boolean isLoggedIn = false;

  /**
   * Number of travellers computed by initializeFormForBusiness; validation, co-traveller filling
   * and cart building loop over this many forms.
   */
  private int cartSize;

  private ScrollView scrollView;

  private RelativeLayout signInLayout;

  private CustomButton buttonSignIn, buttonSignUp;

  private boolean isVerified = false;

  private LinearLayout parentPassengerLayout;

  private LinearLayout mainPassengerStepperLayout;

  /**
   * Co-traveller list passed in through the arguments; used to fill the forms' co-traveller choice
   * when the user is logged in.
   */
  private List<UserDetails> lisOfCoTraveller;

  /**
   * Date view that opened the current date picker; onActivityResult writes the picked date into
   * it, so it must be set before any date result arrives.
   */
  private CustomDateWithTitle passengerView;

  /**
   * Country view that opened the current country picker, written to by the country branches of
   * onActivityResult.
   */
  private CustomHeaderWithIconAndTextView countryPicker;

  /**
   * Input map passed in through the arguments and handed to each air form together with its
   * supplier questions.
   */
  private Map<String, KeyValue<String, List<String>>> keyValueList;

  private FragmentTransaction fragmentTransaction;

  /**
   * Ids of free add-ons found while building bus forms, sent to the cart in one request.
   */
  private List<String> listComplementaryAddon;

  /**
   * Set once the add-on request answers, so callComplementaryAddonService sends its request at
   * most once for this fragment.
   */
  private boolean isComplementaryAddonsAdded = false;

  private UserDetails userDetails;

  private StepperLayout mStepperLayout;

  /**
   * Index of the form whose phone country picker is open, so the picked country is applied to that
   * form only.
   */
  private int selectedDetialsFormPhonNumberIndex;

  /**
   * Adds the given free add-on ids to the current cart through the ADD_ADDONS screen, showing a
   * loader until the response arrives.
   */
  private void callComplementaryAddonService(List<String> listComplementaryAddon) {
    // Once any response has arrived, later calls return without sending a request, even if the
    // form list is built again.
    if (!isComplementaryAddonsAdded) {
      showLoader(getContext().getString(R.string.lbl_please_wait));
      CartRequest<List<String>> cartRequest = new CartRequest<>();
      cartRequest.setCartID(((BookingInfoActivity) getContext()).getCartId());
      cartRequest.setData(listComplementaryAddon);
      AddCartAddonRequestScreenDTO requestScreenDTO = new AddCartAddonRequestScreenDTO();
      requestScreenDTO.setRequest(cartRequest);
      // The listener only sets the flag and hides the loader; the response body is not inspected,
      // so a failed call also counts as added.
      ExecuteAPI(new BelmeToAPIRequest<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO>(Screen.ADD_ADDONS,
          requestScreenDTO,
          new BelmeToAPIListener<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(
                BelmeToAPIResponse<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO> response) {
              // Set for every response, successful or not, which blocks any later attempt.
              isComplementaryAddonsAdded = true;
              hideLoader();
            }
          }, AddCartAddonResponseScreenDTO.class, false));
    }
  }

  /**
   * Marks the user as logged in, shows the step title card and enables the next button.
   * setStepperLayout must have been called before this runs, since both the stepper and the card
   * come from there.
   */
  private void enableFooterPanel() {
    isLoggedIn = true;
    layoutStepperTitle.setVisibility(View.VISIBLE);
    mStepperLayout.setNextButtonEnabled(true);
    mStepperLayout.setNextButtonColor(ContextCompat.getColor(getContext(), R.color.white));
  }

  /**
   * Rebuilds every traveller form for the current business and attaches it under its header,
   * feeding each form the add-ons and inputs that belong to it. Afterwards it sends any free bus
   * add-ons to the cart, fills and expands the first form and offers co-travellers when the user
   * is logged in.
   */
  private void generateTravelerForm(int cartSize) {
    List<CartAddon> listOfOneWayBaggage = new ArrayList<>();
    List<CartAddon> listOfReturnBaggage = new ArrayList<>();
    List<CartAddon> listOfOneWayMealPreferences = new ArrayList<>();
    List<CartAddon> listOfReturnMealPreferences = new ArrayList<>();
    List<CartAddon> listOfSpecialServiceRequest = new ArrayList<>();
    List<CartAddon> listOfSeatPreference = new ArrayList<>();
    List<CartInput> cartInputs = new ArrayList<>();
    // The list is created only once, so free add-on ids gathered by an earlier build remain in it.
    if (listComplementaryAddon == null) {
      listComplementaryAddon = new ArrayList<>();
      listComplementaryAddon.clear();
    }
    // Old headers and forms are removed first, so a repeated build does not leave duplicates in
    // the layout.
    parentPassengerLayout.removeAllViews();
    List<CartAddonInfo> cartAddonInfo = ((BookingInfoActivity) getActivity()).getCartAddonInfo();
    List<CartInputInfo> inputInfo = ((BookingInfoActivity) getActivity()).getCartInputInfo();
    // For air, the counts come from the pax info by type code. For example, adt 2, chd 1, inf 0
    // gives qtyAdult 2, qtyChild 1, qtyInfant 0, and the counters are decreased as forms take a
    // type in the loop below.
    if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
      try {
        for (int i = 0; i < businessObject.getPaxInfo().size(); i++) {
          if (businessObject.getPaxInfo().get(i).getTypeString().equalsIgnoreCase("adt")) {
            qtyAdult = businessObject.getPaxInfo().get(i).getQuantity();
          } else if (businessObject.getPaxInfo().get(i).getTypeString().equalsIgnoreCase("chd")) {
            qtyChild = businessObject.getPaxInfo().get(i).getQuantity();
          }
          // Infant is checked in a separate if rather than an else-if, so a type string matches at
          // most one of the three codes either way.
          if (businessObject.getPaxInfo().get(i).getTypeString().equalsIgnoreCase("inf")) {
            qtyInfant = businessObject.getPaxInfo().get(i).getQuantity();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // i is the traveller index: a seat position for bus, a passenger position for air and a guest
    // position for hotel.
    for (int i = 0; i < cartSize; i++) {
      customExpandableTableView[i] = new CustomExpandableTableView(getActivity(), i);
      // Hotel headers read "guest" with a numeric count indicator, while the other businesses
      // title each header with the traveller word and the 1-based number, such as "… 3" for i = 2.
      if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
        customExpandableTableView[i].setCountIndicator((i + 1));
        customExpandableTableView[i].setHeaderTitle(getString(R.string.lbl_guest));
      } else {
        customExpandableTableView[i].setHeaderTitle(getString(R.string.title_traveler) + " " + (i + 1));
      }
      customExpandableTableView[i].setOnExpandCollapseListener(this);
      // The factory picks the form type from the business string; the result is used both as a
      // TravellerFormView and, further down, as a View.
      detailsForms[i] = (PassengerDetailsFormFactory.TravellerFormView) PassengerDetailsFormFactory.createPassengerDetailsForm(
          getContext(), businessObject.getBusiness(), (FrameworkActivity) getActivity(), i, mainPassengerStepperLayout);
      detailsForms[i].setListener(this);
      detailsForms[i].setSelectionInterface(this, i);
      // For bus, k walks the cart items (legs), and seat i of leg k is matched to that leg's
      // add-on groups by seat number.
      if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
        detailsForms[i].setTravellerData(businessObjectList, i);
        for (int k = 0; k < businessObjectList.size(); k++) {
          try {
            BusBOProxy busBOProxy = new BusBOProxy(businessObjectList.get(k));
            // Throws if leg k has fewer seats than i or if there is no add-on info for k; the
            // catch then skips the rest of that leg for this seat.
            BusSeatBOProxy seat = busBOProxy.getSeats().get(i);
            for (int x = 0; x < cartAddonInfo.get(k).getAvailableAddons().size(); x++) {
              Group<List<CartAddon>> addonGroup = cartAddonInfo.get(k).getAvailableAddons().get(x);
              // Seat numbers are compared without regard to case, so a group code that differs
              // from the seat number only in letter case still matches.
              if (seat.getSeatNo().equalsIgnoreCase(addonGroup.getCode())) {

                // Free add-ons are collected so they can be added to the cart automatically
                if (CartAddon.TypeSpecialRequestBaggage.equalsIgnoreCase(addonGroup.getType())) {
                  if (k == 0) {
                    listOfOneWayBaggage = addonGroup.getItem();
                    for (CartAddon cartAddon: listOfOneWayBaggage) {
                      // An amount of zero or less counts as free. For example, a baggage item with
                      // amount 0 has its id queued for the cart, while one with amount 15 is only
                      // offered on the form.
                      if (cartAddon.getAmount() <= 0) {
                        listComplementaryAddon.add(cartAddon.getId());
                      }
                    }
                  } else if (k == 1) {
                    listOfReturnBaggage = addonGroup.getItem();
                    for (CartAddon cartAddon : listOfReturnBaggage) {
                      if (cartAddon.getAmount() <= 0) {
                        listComplementaryAddon.add(cartAddon.getId());
                      }
                    }
                  } else {
                    // Legs after the second are treated like the first leg, so their items go into
                    // the one-way list.
                    listOfOneWayBaggage = addonGroup.getItem();
                    for (CartAddon cartAddon: listOfOneWayBaggage) {
                      if (cartAddon.getAmount() <= 0) {
                        listComplementaryAddon.add(cartAddon.getId());
                      }
                    }
                  }
                } else if (CartAddon.TypeSpecialRequestMealPreference.equalsIgnoreCase(addonGroup.getType())) {
                  if (k == 0) {
                    listOfOneWayMealPreferences = addonGroup.getItem();
                    for (CartAddon cartAddon : listOfOneWayMealPreferences) {
                      if (cartAddon.getAmount() <= 0) {
                        listComplementaryAddon.add(cartAddon.getId());
                      }
                    }
                  } else if (k == 1) {
                    listOfReturnMealPreferences = addonGroup.getItem();
                    for (CartAddon cartAddon : listOfReturnMealPreferences) {
                      if (cartAddon.getAmount() <= 0) {
                        listComplementaryAddon.add(cartAddon.getId());
                      }
                    }
                  } else {
                    listOfOneWayMealPreferences = addonGroup.getItem();
                    for (CartAddon cartAddon : listOfOneWayMealPreferences) {
                      if (cartAddon.getAmount() <= 0) {
                        listComplementaryAddon.add(cartAddon.getId());
                      }
                    }
                  }
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Bus forms always get the departure meal and baggage lists, which may be empty, but the
        // return lists only when they hold items.
        detailsForms[i].setMealPrefDepartureInfo(listOfOneWayMealPreferences);
        if (listOfReturnMealPreferences != null && listOfReturnMealPreferences.size() > 0) {
          detailsForms[i].setMealPrefArrivalInfo(listOfReturnMealPreferences);
        }
        detailsForms[i].setBaggageDepartureInfo(listOfOneWayBaggage);
        if (listOfReturnBaggage != null && listOfReturnBaggage.size() > 0) {
          detailsForms[i].setBaggageArrivalInfo(listOfReturnBaggage);
        }
        // Validation flags from the activity decide which bus form fields must be checked.
        detailsForms[i].setValidationFlagCollection(((BookingInfoActivity) getActivity()).getValidationFlagsCollection());
      } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
        // Forms take adult type until qtyAdult reaches zero, then child, then infant. With 2
        // adults and 1 child, forms 0 and 1 become adt and form 2 becomes chd; a form past all
        // counts gets no traveller data from this branch.
        if (qtyAdult > 0) {
          detailsForms[i].setTravellerData(businessObject, i, "adt");
          qtyAdult--;
        } else if (qtyChild > 0) {
          detailsForms[i].setTravellerData(businessObject, i, "chd");
          qtyChild--;
        } else if (qtyInfant > 0) {
          detailsForms[i].setTravellerData(businessObject, i, "inf");
          qtyInfant--;
        }
        // Air add-on groups are matched to a traveller by their code read as a number, and to a
        // direction by their sequence: 0 means departure and 1 means return.
        for (int k = 0; k < businessObjectList.size(); k++) {
          try {
            for (int x = 0; x < cartAddonInfo.get(k).getAvailableAddons().size(); x++) {
              Group<List<CartAddon>> addonGroup = cartAddonInfo.get(k).getAvailableAddons().get(x);

              // A code that is not a number throws NumberFormatException, and the catch then skips
              // the remaining groups of that cart item.
              if (i == Integer.parseInt(addonGroup.getCode())) {
                if (CartAddon.TypeSpecialRequestBaggage.equalsIgnoreCase(addonGroup.getType())) {
                  if (addonGroup.getSequence() == 0) {
                    listOfOneWayBaggage = addonGroup.getItem();
                  } else if (addonGroup.getSequence() == 1) {
                    listOfReturnBaggage = addonGroup.getItem();
                  }
                } else if (CartAddon.TypeSpecialRequestMealPreference.equalsIgnoreCase(addonGroup.getType())) {
                  if (addonGroup.getSequence() == 0) {
                    listOfOneWayMealPreferences = addonGroup.getItem();
                  } else if (addonGroup.getSequence() == 1) {
                    listOfReturnMealPreferences = addonGroup.getItem();
                  } else {
                    // Meal groups whose sequence is neither 0 nor 1 are treated as departure
                    // meals, while baggage groups with such a sequence are ignored.
                    listOfOneWayMealPreferences = addonGroup.getItem();
                  }
                } else if (CartAddon.TypeSpecialServiceRequest.equalsIgnoreCase(addonGroup.getType())) {
                  // Special service and seat preference groups carry no direction; a later match
                  // overwrites an earlier one.
                  listOfSpecialServiceRequest = addonGroup.getItem();
                } else if (CartAddon.TypeSpecialRequestSeatPreference.equalsIgnoreCase(addonGroup.getType())) {
                  listOfSeatPreference = addonGroup.getItem();
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Input groups belong to the traveller whose index, written as a string, equals the group
        // code; only "supplierquestions" and "additionalDiscount" groups are taken, and the last
        // one matched wins.
        for (int k = 0; k < businessObjectList.size(); k++) {
          try {
            for (int x = 0; x < inputInfo.get(k).getAvailableInputs().size(); x++) {
              Group<List<CartInput>> flightInputs = inputInfo.get(k).getAvailableInputs().get(x);
              if (flightInputs.getCode().equalsIgnoreCase(String.valueOf(i))) {
                if (!TextUtils.isEmpty(flightInputs.getType()) && flightInputs.getType().equalsIgnoreCase("supplierquestions")) {
                  // The two type checks assign the same field, so whichever of the two types is
                  // matched last replaces the earlier one.
                  cartInputs = flightInputs.getItem();
                } else if (!TextUtils.isEmpty(flightInputs.getType()) && flightInputs.getType().equalsIgnoreCase("additionalDiscount")) {
                  cartInputs = flightInputs.getItem();
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Each list is replaced with a new empty one after use so the next traveller never inherits this traveller's
        // add-ons when no group matches it.
        if (listOfOneWayMealPreferences != null && listOfOneWayMealPreferences.size() > 0) {
          detailsForms[i].setMealPrefDepartureInfo(listOfOneWayMealPreferences);
          listOfOneWayMealPreferences = new ArrayList<>();
        }
        if (listOfReturnMealPreferences != null && listOfReturnMealPreferences.size() > 0) {
          detailsForms[i].setMealPrefArrivalInfo(listOfReturnMealPreferences);
          listOfReturnMealPreferences = new ArrayList<>();
        }
        if (listOfOneWayBaggage != null && listOfOneWayBaggage.size() > 0) {
          detailsForms[i].setBaggageDepartureInfo(listOfOneWayBaggage);
          listOfOneWayBaggage = new ArrayList<>();
        }
        if (listOfReturnBaggage != null && listOfReturnBaggage.size() > 0) {
          detailsForms[i].setBaggageArrivalInfo(listOfReturnBaggage);
          listOfReturnBaggage = new ArrayList<>();
        }
        if (listOfSpecialServiceRequest != null && listOfSpecialServiceRequest.size() > 0) {
          detailsForms[i].setSpecialServiceRequestInfo(listOfSpecialServiceRequest);
          listOfSpecialServiceRequest = new ArrayList<>();
        }
        if (listOfSeatPreference != null && listOfSeatPreference.size() > 0) {
          detailsForms[i].setSpecialRequestSeatPreferenceInfo(listOfSeatPreference);
          listOfSeatPreference = new ArrayList<>();
        }
        if (cartInputs != null && cartInputs.size() > 0) {
          detailsForms[i].setSupplierQuestion(cartInputs, keyValueList);
          cartInputs = new ArrayList<>();
        }
      } else {
        detailsForms[i].setTravellerData(businessObject, i);
      }

      // With co-travellers turned off in the environment, each form hides its save-as-co-traveller
      // option.
      if (!getApplicationEnvironment().isCoTravellerEnabled()) {
        detailsForms[i].hideSaveAsCoTraveller();
      }
      // The header gets the form as its child, and both are then added in header-then-form order
      // as siblings in the parent layout.
      customExpandableTableView[i].setChildView((View) detailsForms[i]);
      parentPassengerLayout.addView(customExpandableTableView[i]);
      parentPassengerLayout.addView((View) detailsForms[i]);
    }

    // Only the bus branch adds ids here, so for air and hotel this is reached only if ids remain
    // from an earlier build.
    if (listComplementaryAddon != null && listComplementaryAddon.size() > 0) {
      callComplementaryAddonService(listComplementaryAddon);
    }
    // Needs detailsForms[0], which exists because at least one form is always built.
    setFirstTravellerInfo();
    // Forms built after an API co-traveller result would miss it, so the argument list is applied
    // again here.
    if (isLoggedIn && getApplicationEnvironment().isCoTravellerEnabled() && lisOfCoTraveller != null
        && lisOfCoTraveller.size() > 0) {
      populateCoTravellerDataInSpinner(lisOfCoTraveller);
    }
  }

  /**
   * Fills the forms' co-traveller choice, either from the argument list when already logged in or
   * from the COTRAVELER_DETAIL screen otherwise.
   */
  private void getCoTravellerList() {
    // When logged in, no request is made; an empty or null argument list leaves the forms
    // unchanged.
    if (isLoggedIn) {
      if (lisOfCoTraveller != null && lisOfCoTraveller.size() > 0) {
        populateCoTravellerDataInSpinner(lisOfCoTraveller);
      }
    } else {
      // The request body is an empty string; only the screen id selects what is fetched.
      CoTravelerRequestScreenDTO requestScreenDTO = new CoTravelerRequestScreenDTO();
      requestScreenDTO.setRequest("");
      ExecuteAPI(new BelmeToAPIRequest<CoTravelerRequestScreenDTO, CoTravelerResponseScreenDTO>(Screen.COTRAVELER_DETAIL,
          requestScreenDTO, new BelmeToAPIListener<CoTravelerRequestScreenDTO, CoTravelerResponseScreenDTO>() {
        @Override
        public void onBelmeToAPIResponse(
            BelmeToAPIResponse<CoTravelerRequestScreenDTO, CoTravelerResponseScreenDTO> response) {
          // A failed response or an empty list changes nothing, so isLoggedIn stays as it was.
          if (response.isSuccess() && response.getResponse() != null) {
            List<UserDetails> listOfCoTraveller = response.getResponse().getResponse();
            if (listOfCoTraveller != null && listOfCoTraveller.size() > 0) {
              // A non-empty co-traveller list is taken as proof of a signed-in session. The list
              // is passed on directly and is not stored in lisOfCoTraveller.
              isLoggedIn = true;
              populateCoTravellerDataInSpinner(listOfCoTraveller);
            }
          }
        }
      }, CoTravelerResponseScreenDTO.class, false));
    }
    Log.e("called", "Yes");
  }

  /**
   * Sets cartSize and the guideline and age-limit texts for the business, sizes the two parallel
   * arrays and starts the task that builds the forms.
   */
  private void initializeFormForBusiness() {
    bookingGuideline1.setVisibility(View.GONE);
    bookingGuideline2.setVisibility(View.GONE);
    airAgeLimitMessage.setVisibility(View.GONE);
    try {
      // For bus the count is the number of selected seats in the first cart item.
      if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
        busBOProxy = new BusBOProxy(businessObject);
        cartSize = busBOProxy.getSeats().size();
      } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
        bookingGuideline1.setVisibility(View.VISIBLE);
        bookingGuideline2.setVisibility(View.VISIBLE);
        flightOptionBOProxy = new FlightOptionBOProxy(businessObject);
        // For air the count is the sum of all pax quantities. For example, 2 adults, 1 child and 1
        // infant give cartSize 4, and any child or infant makes the age-limit message visible.
        for (PaxInfo paxInfo : flightOptionBOProxy.getTravellerPriceDetail()) {
          // The pax type code, lowercased, names a string resource, so a code with no matching
          // resource makes getString throw and the catch below skips building the forms.
          String paxType = getString(getContext().getResources()
              .getIdentifier(paxInfo.getTypeString().toLowerCase(), "string", getContext().getPackageName()));
          if (paxType.equalsIgnoreCase(getString(R.string.chd)) || paxType.equalsIgnoreCase(getString(R.string.inf))) {
            airAgeLimitMessage.setVisibility(View.VISIBLE);
          }
          // Adds to the current field value, so the count is correct only while cartSize starts
          // from 0.
          cartSize += paxInfo.getQuantity();
        }
      } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
        bookingGuideline1.setText(getString(R.string.lbl_hotel_booking_guideline1));
        bookingGuideline1.setVisibility(View.VISIBLE);
        hotelBOProxy = new HotelBOProxy(businessObject);
        // For hotel the count is the number of items in the first room group, so one form is built
        // per guest of the first room.
        cartSize = ((List) ((BusinessObjectGroup) hotelBOProxy.getRooms().get(0)).getItem()).size();
      }

      // A count of zero still builds two forms; the arrays and the task use this size, but
      // cartSize itself keeps its value.
      int size = cartSize != 0 ? cartSize : 2;

      customExpandableTableView = new CustomExpandableTableView[size];
      detailsForms = new PassengerDetailsFormFactory.TravellerFormView[size];
      // Any exception above jumps to the catch, leaving the arrays unsized and no forms built.
      new LoadTravellerFormsTask().execute(size);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the fragment with its arguments: the layout to inflate, the logged-in flag, a count,
   * the co-traveller list and the input map. The two collections must be Serializable, because
   * each is cast before being stored.
   */
  public static BookingOptions_stepper_1_TravellerDetailsInputFragment newInstance(int messageResourceId,
      boolean defaultFragment, int expandedTable, List<UserDetails> list, Map<String, KeyValue<String, List<String>>> keyVal) {
    Bundle arguments = new Bundle();
    arguments.putInt(LAYOUT_RESOURCE_ID_ARG_KEY, messageResourceId);
    arguments.putBoolean(LOGIN, defaultFragment);
    arguments.putInt("cartSize", expandedTable);
    // The co-traveller list and the input map are read back in readBundle under these keys.
    arguments.putSerializable("list_of_cotraveller", (Serializable) list);
    arguments.putSerializable("list_of_inputs", (Serializable) keyVal);

    BookingOptions_stepper_1_TravellerDetailsInputFragment fragment = new BookingOptions_stepper_1_TravellerDetailsInputFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Gives the co-traveller list to each form that has been built and expands the first header. An
   * empty list returns at once; null forms are skipped, so this is harmless when it runs before
   * the forms exist.
   */
  private void populateCoTravellerDataInSpinner(List<UserDetails> listOfCoTraveller) {
    if (listOfCoTraveller.size() == 0) {
      return;
    }

    // Loops over cartSize, not over the array length, so with the two-form fallback for a zero
    // count no form is filled.
    for (int i = 0; i < cartSize; i++) {
      if (detailsForms[i] != null) {

        detailsForms[i].setCoTravellerData(listOfCoTraveller);
        detailsForms[i].setupFirstTime(true);
      }
    }
    // The null checks cover a response that arrives before initializeFormForBusiness has sized the
    // arrays.
    if (customExpandableTableView != null && customExpandableTableView[0] != null) {
      customExpandableTableView[0].expandView();
    }
  }

  /**
   * Reads the co-traveller list and input map from the arguments and resets the shared static
   * as-above map. A null bundle leaves both fields unset.
   */
  private void readBundle(Bundle bundle) {
    if (bundle != null) {
      lisOfCoTraveller = (List<UserDetails>) bundle.getSerializable("list_of_cotraveller");
      keyValueList = (Map<String, KeyValue<String, List<String>>>) bundle.getSerializable("list_of_inputs");
    }
    if (listOfAsAboveTraveller == null) {
      listOfAsAboveTraveller = new HashMap<>();
    }
    // Clearing the static map on each creation drops snapshots taken by an earlier instance of
    // this fragment.
    listOfAsAboveTraveller.clear();
  }

  /**
   * Fills the first form with the user's own data and opens its header. The order matters: the
   * child view is attached before the visibility and expanded state are set.
   */
  private void setFirstTravellerInfo() {
    detailsForms[0].setUserData();
    customExpandableTableView[0].setChildView((View) detailsForms[0]);
    customExpandableTableView[0].setChildViewVisibility(View.VISIBLE);
    customExpandableTableView[0].setExpanded(true);
    customExpandableTableView[0].expandView();
  }

  /**
   * Checks each form in order and stops at the first invalid one, expanding its header so the user
   * sees the error. With cartSize 0 the loop never runs and false is returned.
   */
  private boolean validateScreen() {
    boolean isValid = false;
    for (int i = 0; i < cartSize; i++) {
      // The form receives the scroll view and its header so it can bring the failing field into
      // view itself.
      isValid = detailsForms[i].validateTravelerDataView(scrollView, customExpandableTableView[i], i);
      if (!isValid) {
        customExpandableTableView[i].expandView();
        break;
      }
    }
    return isValid;
  }

  /**
   * Called back by a form; clears only the as-above data of the form at the given index.
   */
  @Override
  public void clearTravellerData(int index) {
    detailsForms[index].clearTravellerData("onlyAsAbove");
  }

  /**
   * String resource shown as this step's title.
   */
  public int getName() {
    return R.string.stepper_passenger_detail;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Fetches or applies co-travellers only when the environment enables the feature; this runs
    // after onCreateView, so the views already exist.
    if (getApplicationEnvironment().isCoTravellerEnabled()) {
      getCoTravellerList();
    }
  }

  private static final int COUNTRY_PICKER_RESULT_DOCUMENT_DIALOG = 1001;

  private static final int COUNTRY_PICKER_RESULT_FLIGHT_PASSENGER_VIEW = 1002;

  /**
   * Routes each picker result by request code. Results other than RESULT_OK are ignored, and the
   * date and country branches write into the view stored when the picker was opened.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Calendar calendar = Calendar.getInstance();
    ApplicationEnvironment environment = getApplicationEnvironment();
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == BIRTH_DATE_RESULT) {
        FilterResponse response = data.getParcelableExtra("filter_response");
        int[] dateArray = response.getDateArray();
        // The picker returns {day, month, year} with a 1-based month, while Calendar months start
        // at 0. For example, a returned month of 1 becomes Calendar index 0; the time of day stays
        // that of now.
        calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
        passengerView.setText(Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat()));
      } else if (requestCode == EXPIRY_DATE_RESULT) {
        FilterResponse response = data.getParcelableExtra("filter_response");
        int[] dateArray = response.getDateArray();
        calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
        // Expiry is written as a Date value rather than as formatted text like the other date
        // fields.
        passengerView.setDate(calendar.getTime());
      } else if (requestCode == ANNIVERSARY_DATE_RESULT) {
        FilterResponse response = data.getParcelableExtra("filter_response");
        int[] dateArray = response.getDateArray();
        calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
        passengerView.setText(Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat()));
      } else if (requestCode == INPUT_VIEW_DATE_RESULT) {
        FilterResponse response = data.getParcelableExtra("filter_response");
        int[] dateArray = response.getDateArray();
        calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
        passengerView.setText(Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat()));
      } else if (requestCode == SIGN_IN_RESULT) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        // Sets two flags in the "need_to_call_api_again" preference group before the activity
        // restarts.
        prefsHelper.putBoolean("need_to_call_api_again", "is_need_to_call_api_again", true);
        prefsHelper.putBoolean("need_to_call_api_again", "is_page_already_loaded", false);
        signInLayout.setVisibility(View.GONE);
        mainPassengerStepperLayout.setVisibility(View.VISIBLE);
        // Reads the stored user details, but the activity is finished and restarted right after,
        // so this fragment instance is discarded.
        userDetails = getValue("userDetails", UserDetails.class);
        // The activity restarts with its original intent so the booking screen is rebuilt for the
        // signed-in user.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        getActivity().startActivity(intent);
      } else if (requestCode == FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {
        SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
        if (sortableItem == null) {
          return;
        }
        detailsForms[selectedDetialsFormPhonNumberIndex].getPrimaryMobileNoEditText().setPhoneNumberCountry(sortableItem);
      } else if (requestCode == FrameworkActivity.HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {
        SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
        if (sortableItem == null) {
          return;
        }
        detailsForms[selectedDetialsFormPhonNumberIndex].getHomeMobileNoEditText().setPhoneNumberCountry(sortableItem);
      } else if (requestCode == COUNTRY_PICKER_RESULT_DOCUMENT_DIALOG) {
        SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
        if (sortableItem != null) {
          countryPicker.setText(sortableItem.getCountry());
          DocumentDialogView.holding(countryPicker).setIssueCountry(sortableItem.getCity());
        }
      } else if (requestCode == COUNTRY_PICKER_RESULT_FLIGHT_PASSENGER_VIEW) {
        SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
        if (sortableItem != null) {
          countryPicker.setText(sortableItem.getCountry());
          countryPicker.hideHeader(false);
        }
      }
    }
  }

  /**
   * Hides the keyboard before moving back. requireNonNull throws if the fragment is no longer
   * attached to an activity.
   */
  @Override
  public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
    AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()).getCurrentFocus(), getActivity());
    callback.goToPrevStep();
  }

  /**
   * Builds a fresh contact form to read the contact details and itinerary name, hands both to the
   * activity, and only then lets the stepper complete.
   */
  @Override
  public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()).getCurrentFocus(), getActivity());
    ContactDetailsForm contactDetailsForm = new ContactDetailsForm(getContext(), (FrameworkActivity) getActivity());
    userDetails = contactDetailsForm.getContactFormUserdetailObject();
    ((BookingInfoActivity) Objects.requireNonNull(getActivity())).setContactUserDetails(userDetails);
    ((BookingInfoActivity) Objects.requireNonNull(getActivity())).setItineraryName(contactDetailsForm.getItineraryName());
    // Completion happens only after the activity holds the contact details and itinerary name.
    callback.complete();
  }

  /**
   * Reads the arguments in onCreate, so the co-traveller list and input map are ready before
   * onCreateView and onActivityCreated use them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    readBundle(getArguments());
  }

  /**
   * Inflates the layout given in the arguments, binds the views and, depending on the login flag,
   * either builds the traveller forms or shows the sign-in panel.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getArguments().getInt(LAYOUT_RESOURCE_ID_ARG_KEY), container, false);
    // The first cart item decides the business for the whole step; later items are used only as
    // extra legs for add-ons and cart groups.
    businessObjectList = ((BookingInfoActivity) getActivity()).getCartItems();
    if (businessObjectList != null) {
      businessObject = businessObjectList.get(0);
    }
    // Logged-in state comes from the arguments here; it can later change through enableFooterPanel
    // or a co-traveller response.
    isLoggedIn = getArguments().getBoolean(LOGIN);
    mainPassengerStepperLayout = view.findViewById(R.id.payment_stepper_2_main_layout);
    signInLayout = view.findViewById(R.id.payment_stepper_2_sign_in_container);
    airAgeLimitMessage = view.findViewById(R.id.air_age_limit_general_message);
    buttonSignIn = view.findViewById(R.id.payment_stepper_2_sign_in_button);
    buttonSignUp = (CustomButton) view.findViewById(R.id.payment_stepper_2_sign_up_button);
    bookingGuideline1 = view.findViewById(R.id.lbl_booking_guideline1);
    bookingGuideline2 = view.findViewById(R.id.lbl_booking_guideline2);
    progressBar2 = view.findViewById(R.id.progressBar2);
    parentPassengerLayout = view.findViewById(R.id.payment_stepper_passenger_layout);
    scrollView = view.findViewById(R.id.payment_stepper_passenger_scrollview);

    // Forms are built only when logged in; otherwise only the sign-in panel is shown and the
    // arrays stay null.
    if (isLoggedIn) {
      mainPassengerStepperLayout.setVisibility(View.VISIBLE);
      signInLayout.setVisibility(View.GONE);
      userDetails = getValue("userDetails", UserDetails.class);
      // Must run before initializeFormForBusiness, so the footer is enabled even if building the
      // forms fails.
      enableFooterPanel();
      initializeFormForBusiness();
    } else {
      mainPassengerStepperLayout.setVisibility(View.GONE);
      signInLayout.setVisibility(View.VISIBLE);
      buttonSignIn.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
        @Override
        public void onButtonClick() {
          Intent intent = new Intent(getContext(), SignInActivity.class);
          intent.putExtra("user_comes_from_view", 1);
          // Sign-in and sign-up share SIGN_IN_RESULT, so both lead to the same restart in
          // onActivityResult.
          startActivityForResult(intent, SIGN_IN_RESULT);
        }
      });

      buttonSignUp.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
        @Override
        public void onButtonClick() {
          Intent intentSignUp = new Intent(getContext(), SignUpActivity.class);
          intentSignUp.putExtra("user_comes_from_view", 1);
          startActivityForResult(intentSignUp, SIGN_IN_RESULT);
        }
      });
    }
    return view;
  }

  @Override
  public void onError(VerificationError error) {

  }

  /**
   * Handles a header toggle. On expand it snapshots every form into the static as-above map, and
   * it collapses the first other open header, scrolling back to where that header sat.
   */
  @Override
  public void onExpandCollapse(Boolean expand, final int clicked) {
    int i;
    try {
      // The snapshot runs inside the same loop as the collapse, so the break below also ends the
      // snapshotting.
      for (i = 0; i < customExpandableTableView.length; i++) {
        // Snapshots are taken only on expand, keyed by form index, replacing the earlier snapshot
        // for that index.
        if (expand) {
          TravellerInfo travellerInfo = detailsForms[i].getTravellerFormObject();
          listOfAsAboveTraveller.put(i, travellerInfo);
        }
        // Only the first other header whose getChildVisibility() returns View.VISIBLE is collapsed, and the loop
        // stops there. Forms after that index are not snapshotted on this call.
        if (i != clicked) {
          if (customExpandableTableView[i].getChildVisibility() == View.VISIBLE) {
            // The header's position is taken before it collapses, and the delayed scroll then
            // returns to that spot.
            final int top = customExpandableTableView[i].getTop();
            customExpandableTableView[i].setExpanded(true);
            customExpandableTableView[i].collapseView();
            // A 100 ms delay gives the collapse time to change the layout before the scroll is
            // applied.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                scrollView.scrollTo(0, top);
              }
            }, 100);
            break;
          } else {
            customExpandableTableView[i].setExpanded(false);
          }
        }
      }
      // Expanding the first header scrolls to the top after the same delay.
      if (clicked == 0 && expand) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            scrollView.scrollTo(0, 0);
          }
        }, 100);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hides the keyboard and moves on; the checks run in verifyStep, which the stepper calls before
   * this callback.
   */
  @Override
  public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
    AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()).getCurrentFocus(), getActivity());
    callback.goToNextStep();
  }

  @Override
  public void onSelected() {

  }

  /**
   * Opens the calling-code picker with the framework's country request code.
   */
  @Override
  public void selectCountry() {
    startActivityForResult(new Intent(getContext(), CountryCallingCodePickerActivity.class), FrameworkActivity.COUNTRY_SELECTION_REQUEST);
  }

  /**
   * Opens the country picker for a nationality field and remembers the view so the result can be
   * written back into it.
   */
  @Override
  public void selectCountry(View v) {
    // The cast throws unless the view is a CustomHeaderWithIconAndTextView, and the view is stored
    // even when no picker is opened.
    countryPicker = (CustomHeaderWithIconAndTextView) v;
    Intent intent = new Intent(getActivity(), CountryCallingCodePickerActivity.class);
    int requestCode;
    switch (v.getId()) {
      case R.id.view_passenger_detail_flight_nationality_spinner:
        requestCode = COUNTRY_PICKER_RESULT_FLIGHT_PASSENGER_VIEW;
        break;
      case R.id.fragment_edit_profile_nationality_spinner:
        requestCode = COUNTRY_PICKER_RESULT_DOCUMENT_DIALOG;
        break;
      // Any other view id returns without opening a picker.
      default:
        return;
    }
    startActivityForResult(intent, requestCode);
  }

  /**
   * Only stores the date view; no picker is opened from here.
   */
  @Override
  public void selectDate(View v) {
    passengerView = (CustomDateWithTitle) v;
  }

  /**
   * Opens the date picker set up for the kind of date field that was tapped, and stores the view
   * as the result target.
   */
  @Override
  public void selectDate(View view, String date) {
    // Stored before the switch, so it becomes the target even for ids that open no picker.
    passengerView = (CustomDateWithTitle) view;
    Intent intent = new Intent(getContext(), PickerActivity.class);
    FilterRequest filterRequest;
    int requestCode;
    switch (view.getId()) {
      case R.id.stepper_1_anniversarydate:
      case R.id.view_enter_passenger_detail_bus_anniversarydate:
        filterRequest = new FilterRequest();
        filterRequest.setPickerType(PickerActivity.PICKER_DATE);
        filterRequest.setTitle(getString(R.string.title_anniversary_date));
        filterRequest.setShowTodayTomorrowDate(false);
        filterRequest.setMaxDateEnabled(true);
        filterRequest.setDisplayDate(date, getApplicationEnvironment().getDateFormat());
        intent.putExtra("filter_request", filterRequest);
        requestCode = ANNIVERSARY_DATE_RESULT;
        break;
      case R.id.stepper_1_birthdate:
      case R.id.view_enter_passenger_detail_bus_birthdate:
        filterRequest = new FilterRequest();
        filterRequest.setPickerType(PickerActivity.PICKER_DATE);
        filterRequest.setTitle(getString(R.string.title_birthdate));
        filterRequest.setShowTodayTomorrowDate(false);
        filterRequest.setMaxDateEnabled(true);
        filterRequest.setDisplayDate(date);
        // Hotel guests are limited to birth dates at least 12 years before today.
        if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
          Calendar calendar = Calendar.getInstance();
          calendar.add(Calendar.YEAR, -12);
          calendar.getTime();
          // The limit is passed as {day, month, year} with Calendar's 0-based month, whereas the
          // picker returns a 1-based month in onActivityResult.
          int[] maxDate = { calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR) };
          filterRequest.setMaxDateValue(maxDate);
        }
        intent.putExtra("filter_request", filterRequest);
        requestCode = BIRTH_DATE_RESULT;
        break;
      case R.id.fragment_edit_profile_select_expirydate_textview:
        filterRequest = new FilterRequest();
        filterRequest.setPickerType(PickerActivity.PICKER_DATE);
        filterRequest.setTitle(getString(R.string.title_expirydate));
        filterRequest.setShowTodayTomorrowDate(false);
        // Expiry dates use a minimum limit, while birth and anniversary dates use a maximum.
        filterRequest.setMinDateEnabled(true);
        filterRequest.setDisplayDate(date, getApplicationEnvironment().getDateFormat());
        intent.putExtra("filter_request", filterRequest);
        requestCode = EXPIRY_DATE_RESULT;
        break;

      case R.id.view_input_datepicker_date:
        filterRequest = new FilterRequest();
        filterRequest.setPickerType(PickerActivity.PICKER_DATE);
        filterRequest.setTitle(getString(R.string.label_choose_date));
        // Generic input dates have no limits and show the today and tomorrow shortcuts.
        filterRequest.setShowTodayTomorrowDate(true);
        intent.putExtra("filter_request", filterRequest);
        requestCode = INPUT_VIEW_DATE_RESULT;
        break;

      // Unknown ids are marked with -1 and no picker is started.
      default:
        requestCode = -1;
        break;
    }
    if (requestCode != -1) {
      startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Opens the calling-code picker for a form's home phone field; the stored index tells
   * onActivityResult which form to update.
   */
  @Override
  public void selectHomePhoneNumberCountry(int index) {
    // Only one index is kept, so if two pickers were open at once the later one would decide which
    // form is updated.
    selectedDetialsFormPhonNumberIndex = index;
    Intent phoneCountryPickerIntent = new Intent(getContext(), CountryCallingCodePickerActivity.class);
    startActivityForResult(phoneCountryPickerIntent, FrameworkActivity.HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
  }

  @Override
  public void selectPrimaryPhoneNumberCountry(int index) {
    selectedDetialsFormPhonNumberIndex = index;
    Intent phoneCountryPickerIntent = new Intent(getContext(), CountryCallingCodePickerActivity.class);
    startActivityForResult(phoneCountryPickerIntent, FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
  }

  /**
   * Rebuilds the cart request's traveller data from the forms: one group per cart item, keyed by
   * that item's id, holding one Traveller per form.
   */
  public void setCartInfoUpdate() {
    CartRequest cartRequest = ((BookingInfoActivity) getActivity()).getCartRequestObject();
    // The activity's cart request is changed directly: its data list is cleared and then refilled
    // below.
    List<Group<List<Traveller>>> cartItems = (List<Group<List<Traveller>>>) cartRequest.getData();
    cartItems.clear();
    ScreenFlagsCollection flagsCollection = new ScreenFlagsCollection();
    // Cart items run parallel to the activity's item-id list, so item i takes
    // getCartItemId().get(i) as both its code and its type.
    for (int i = 0; i < businessObjectList.size(); i++) {
      List<Traveller> travellers = new ArrayList<>();
      Group<List<Traveller>> itemGroup = new Group<>();
      String itemId = ((BookingInfoActivity) getActivity()).getCartItemId().get(i);
      itemGroup.setCode(itemId);
      itemGroup.setType(itemId);
      // Item 0 reads each form's departure traveller and item 1 its arrival traveller; no other
      // item gets a traveller from the forms.
      for (int j = 0; j < cartSize; j++) {
        Traveller traveller = null;
        // Each call returns the traveller object for the current state of the form, so
        // validateScreen should have passed before this runs.
        if (i == 0) {
          traveller = detailsForms[j].getTravellerObject();
        } else if (i == 1) {
          traveller = detailsForms[j].getTravellerObjectArrival();
        }
        // For bus, contact details are stored in the activity's static map keyed by seat number,
        // and three per-seat flags are recorded.
        if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
          BookingInfoActivity.selectedSeatUserDetail.put(traveller.getBookingDetails().getSeatNo(),
              traveller.getDetails().getContactInformation());
          // Flag keys join item id, seat number and flag name with colons. For example, item "A",
          // seat "12" gives "A:12:receiveMobileNumberNotification".
          flagsCollection.put(itemId + ":" + traveller.getBookingDetails().getSeatNo()
              + ":receiveMobileNumberNotification", detailsForms[j].isSMSChecked());
          flagsCollection.put(itemId + ":" + traveller.getBookingDetails().getSeatNo()
              + ":saveascotraveller", detailsForms[j].isSaveAsCoTraveler());
          flagsCollection.put(itemId + ":" + traveller.getBookingDetails().getSeatNo()
              + ":receiveEmailNotification", detailsForms[j].isEmailSMSChecked());
          traveller.setPaxForeigner(detailsForms[j].isPaxForeigner());
        } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
          // For air, contact details are keyed by the traveller index as a string, such as "0" for
          // the first form.
          BookingInfoActivity.selectedSeatUserDetail.put(String.valueOf(j), traveller.getDetails().getContactInformation());
        }
        // In every cart item the first form's traveller is the main passenger and all others are
        // not.
        if (j == 0) {
          traveller.setIsMainPax(Boolean.TRUE);
        } else {
          traveller.setIsMainPax(Boolean.FALSE);
        }
        travellers.add(traveller);
      }
      itemGroup.setItem(travellers);
      cartItems.add(itemGroup);
    }
    // The cart request is written back to the activity, and flags are stored only for bus
    // bookings.
    cartRequest.setData(cartItems);
    ((BookingInfoActivity) getActivity()).setCartRequestObject(cartRequest);
    if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
      ((BookingInfoActivity) getActivity()).setFlagsCollection(flagsCollection);
    }
  }

  /**
   * Must be called before onCreateView runs for a logged-in user, since enableFooterPanel needs
   * both the stepper and the title card.
   */
  public void setStepperLayout(StepperLayout stepperLayout, CardView layoutStepperTitle) {
    mStepperLayout = stepperLayout;
    this.layoutStepperTitle = layoutStepperTitle;
  }

  /**
   * Stepper check before leaving the step: a null result lets the stepper move on, while any
   * VerificationError keeps the user here.
   */
  @Override
  public VerificationError verifyStep() {
    // Users who are not logged in are stopped with a toast before any form is checked.
    if (!isLoggedIn) {
      showToast(getString(R.string.error_need_signin), Toast.LENGTH_SHORT);
      return new VerificationError(getString(R.string.error_invalid_information));
    }

    // The cart is written only after every form has passed, so it never holds data from a form
    // that failed.
    if (validateScreen()) {
      setCartInfoUpdate();
      return null;
    }

    // Reached when a form fails; validateScreen has already expanded that form's header.
    return new VerificationError(getString(R.string.error_invalid_information));
  }
}
