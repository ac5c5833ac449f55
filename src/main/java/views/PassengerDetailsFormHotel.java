/*
 * Hotel guest form that gathers first name, last name, birthdate and gender for one guest, builds
 * a Traveller from them, and validates them before booking. The host must call setListener before
 * the guest taps the clear button or the birthdate, because both hand work to that listener.
 * setTravellerData adds the gender choices and shows the room capacity; for the guest at position
 * 0 it also shows the birthdate and fills in the signed-in user. setCoTravellerData fills the
 * co-traveller spinner, and picking an entry copies that person into the fields. The gender,
 * roomBOProxy and setupFirstTime fields carry state from the setup calls into getTravellerObject
 * and the spinner callback.
 */
package views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerBookingDetails;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.CartInput;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import models.LocationInfo2;
import models.TravellerInfo;

import utils.AppUtils;

import views.factory.PassengerDetailsFormFactory;

/**
 * Only names, birthdate, gender and room capacity are collected here, so the interface methods for
 * phones, meals, baggage and similar data return null or false or do nothing.
 */
public class PassengerDetailsFormHotel extends LinearLayout implements View.OnClickListener, CustomRadioButton.OnRadioButtonSelectListener, PassengerDetailsFormFactory.TravellerFormView {

	/**
	 * Follows the save-as-co-traveller checkbox through setSaveAsCoTraveler and is reported by
	 * isSaveAsCoTraveler.
	 */
	private boolean isSaveAsCoTraveler;
	private CustomEditTextView firstNameEditText, lastNameEditText;
	private CustomDateWithTitle birthDateTextView;
	private TextView birhtdateHoverTextView;

	private Button buttonClearData;

	private TextView  roomCapacityTextView;


	/**
	 * While true, the next time the spinner reports position 0 this flag is cleared and the fields
	 * are left alone, instead of being cleared.
	 */
	private boolean setupFirstTime;
	private TextView cotravellerTextView;
	private Spinner cotravellerSpinner;
	private CustomCheckBox checkSaveAsCoTraveler;
	private LinearLayout checkSaveAsCoTravelerContainer, seatNumberLayout;
	private TravellerFormListener passengerInterface;
	private FrameworkActivity mContext;
	/**
	 * The room at this form's position, set in setTravellerData; when it is non-null,
	 * getTravellerObject adds booking details carrying its room type code.
	 */
	private RoomBOProxy roomBOProxy;
	/**
	 * Holds "M" or "F". setTravellerData sets it to "M" and onCustomRadioButtonSelect updates it;
	 * getTravellerObject copies it into the user details.
	 */
	private String gender;
	private ApplicationEnvironment environment;
	private CustomRadioButton genderSpinner;
	private RelativeLayout birhtdateHoverRelativeLayout;
	private View birthdateDivider;
	private LinearLayout birthdateMainLinearLayout;

	/**
	 * Stays 0 with the XML constructors. It becomes the clear button's view id, and a value of 0
	 * makes the birthdate required in validateTravelerDataView.
	 */
	private int travellerId;
	private FrameworkApplication application;

	/**
	 * Posts to a Handler on the calling thread's looper so the work runs 300 ms later. It scrolls
	 * to the gender row's top plus index times the table's bottom, then gives focus to the field.
	 */
	private void edittextSelectPopup(final ScrollView scrollview, final CustomExpandableTableView tableView, final int index, final CustomEditTextView edittext_view) {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollview.scrollTo(0, genderSpinner.getTop() + (index * tableView.getBottom()));
				edittext_view.requestFocus();
			}
		}, 300);
	}

	/**
	 * Set to true by clearTravellerData.
	 */
	private boolean isAllClear = false;

	/**
	 * mContext must be set before initViews, which reads the application and its environment from
	 * it.
	 */
	public PassengerDetailsFormHotel(Context context, FrameworkActivity mContext, int travellerId) {
		super(context);
		this.mContext = mContext;
		this.travellerId = travellerId;
		initViews(null);
	}

	public PassengerDetailsFormHotel(Context context, FrameworkActivity mContext, int travellerId, View fragmentView) {
		super(context);
		this.mContext = mContext;
		this.travellerId = travellerId;
		initViews(null);
	}


	/**
	 * The XML constructors cast the context to FrameworkActivity, so inflating this view in any
	 * other kind of context throws ClassCastException.
	 */
	public PassengerDetailsFormHotel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = (FrameworkActivity) context;
		initViews(null);
	}

	public PassengerDetailsFormHotel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = (FrameworkActivity) context;
		initViews(null);
	}

	public PassengerDetailsFormHotel(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.mContext = (FrameworkActivity) context;
		initViews(null);
	}

	/**
	 * Reads the environment first, because it decides whether the clear button is shown. Then it
	 * inflates the layout and binds every child view the other methods use.
	 */
	private void initViews(AttributeSet attributeSet) {
		application = (FrameworkApplication) mContext.getApplicationContext();
		environment = application.getEnvironment();
		LayoutInflater.from(getContext()).inflate(R.layout.view_enter_passenger_detail_hotel, this);
		cotravellerSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_hotel_cotraveller_list);
		cotravellerTextView = (TextView) findViewById(R.id.view_enter_passenger_detail_hotel_cotraveller_label);
		genderSpinner = (CustomRadioButton) findViewById(R.id.stepper_1_gender_spinner);
		genderSpinner.setCustomOrientation(LinearLayout.HORIZONTAL);
		firstNameEditText = (CustomEditTextView) findViewById(R.id.view_enter_passenger_hotel_stepper_1_first_name);
		lastNameEditText = (CustomEditTextView) findViewById(R.id.view_enter_passenger_hotel_stepper_1_last_name);
		birthDateTextView = (CustomDateWithTitle) findViewById(R.id.stepper_1_birthdate);


		birhtdateHoverRelativeLayout = (RelativeLayout) findViewById(R.id.stepper_1_birthdate_layout);
		birhtdateHoverTextView = (TextView) findViewById(R.id.stepper_1_birthdate_hover);

		birthdateDivider = findViewById(R.id.stepper_1_birthdate_divider);
		birthdateMainLinearLayout = (LinearLayout) findViewById(R.id.stepper_1_birthdate_layout_main);


		checkSaveAsCoTravelerContainer = (LinearLayout) findViewById(R.id.stepper_2_cotraveller_checkbox_container);
		// Brings the hover text above the date view so that taps reach it; both the hover text and
		// its layout are routed to onClick, which opens the date picker.
		birhtdateHoverTextView.bringToFront();
		birhtdateHoverTextView.setOnClickListener(this);

		birhtdateHoverRelativeLayout.setOnClickListener(this);

		roomCapacityTextView = (TextView) findViewById(R.id.stepper_1_room_capacity);
		seatNumberLayout = (LinearLayout) findViewById(R.id.stepper_1_seat_number_layout);


		firstNameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
		firstNameEditText.setInputType(CustomEditTextView.InputType.TEXT);
		lastNameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
		lastNameEditText.setInputType(CustomEditTextView.InputType.TEXT);
		checkSaveAsCoTraveler = (CustomCheckBox) findViewById(R.id.stepper_2_cotraveller_checkbox);

			buttonClearData = (Button) findViewById(R.id.view_enter_passenger_detail_hotel_clear_data);

			// With co-travellers turned off, the button is INVISIBLE rather than GONE, so it still
			// takes up its space in the layout.
			if(environment.isCoTravellerEnabled()) {
				buttonClearData.setVisibility(VISIBLE);
				// Replaces the layout id with travellerId, so the click handler below can pass
				// this form's number to the listener.
				buttonClearData.setId(travellerId);
			} else {
				buttonClearData.setVisibility(INVISIBLE);
			}

			buttonClearData.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Throws NullPointerException if setListener has not been called yet.
					passengerInterface.clearTravellerData(v.getId());
				}
			});
		checkSaveAsCoTraveler.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {

			@Override
			public void onCheckBoxSelected(String title, boolean isSelected, int position) {
				setSaveAsCoTraveler(isSelected);
			}

		});

	}

	/**
	 * True when the date view holds a non-empty formatted date.
	 */
	private boolean validateBirthdate() {
		if (!TextUtils.isEmpty(birthDateTextView.getFormattedDate())) {
			return true;
		}
		return false;
	}


	/**
	 * Empties both names and the birthdate, moves the spinner back to its placeholder at index 0,
	 * and unticks the save box. The selected gender is left as it was.
	 */
	@Override
	public void clearTravellerData(String key) {
		firstNameEditText.setText("");
		lastNameEditText.setText("");
		birthDateTextView.setText("");

		cotravellerSpinner.setSelection(0);
		isAllClear = true;
		checkSaveAsCoTraveler.setChecked(false);
	}

	@Override
	public PhoneNumberInput getHomeMobileNoEditText() {
		return null;
	}

	@Override
	public PhoneNumberInput getPrimaryMobileNoEditText() {
		return null;
	}

	@Override
	public TravellerInfo getTravellerFormObject() {
		return null;
	}

	@Override
	public Traveller getTravellerObject() {

		// The room type code goes into the seat-number slot of the booking details, and the
		// location info is attached empty.
		Traveller traveller = new Traveller();
		if (roomBOProxy != null) {
			TravellerBookingDetails bookingDetails = new TravellerBookingDetails();
			bookingDetails.setSeatNo(roomBOProxy.getRoomTypeCode());
			traveller.setBookingDetails(bookingDetails);
			LocationInfo locationInfo = new LocationInfo();
			new Location();
			traveller.setLocationInfo(locationInfo);
		}

		UserDetails details = new UserDetails();
		details.setFirstName(firstNameEditText.getText());
		details.setLastName(lastNameEditText.getText());
		Date date;
		int age=0;
		// With a birthdate, age is the integer parsed from AppUtils.yearsSince, which throws
		// NumberFormatException if the text is not numeric. Without one, the default date is
		// stored and age stays 0.
		if(!TextUtils.isEmpty(birthDateTextView.getFormattedDate())){
			date = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
			details.setBirthDate(date);
			String daysString = AppUtils.yearsSince(date);
			age =  Integer.parseInt(daysString);
		} else {
			// With no birthdate entered, a default date is parsed with a null format and stored
			// instead.
			date = Defaults.getDateFromYYYYMMDDString(Defaults.getDefaultFormattedDate(null), null);
			details.setBirthDate(date);
		}
		details.setAge(age);
		ContactInformation contactInformation = new ContactInformation();
		// The contact name is the first name alone, and the city is always set to "US".
		contactInformation.setName(firstNameEditText.getText());
		details.setContactInformation(contactInformation);
		Location location = new Location();
		location.setCity("US");
		details.setLocation(location);
		details.setGender(gender);
		traveller.setDetails(details);
		return traveller;
	}

	@Override
	public Traveller getTravellerObjectArrival() {
		return null;
	}

	public int getViewType() {
		return 2;
	}

	@Override
	public void hideSaveAsCoTraveller() {
		checkSaveAsCoTravelerContainer.setVisibility(GONE);
	}

	@Override
	public boolean isEmailSMSChecked() {
		return false;
	}

	@Override
	public boolean isPaxForeigner() {
		return false;
	}

	@Override
	public boolean isSMSChecked() {
		return false;
	}

	@Override
	public boolean isSaveAsCoTraveler() {
		return isSaveAsCoTraveler;
	}

	public boolean isSetupFirstTime() {
		return setupFirstTime;
	}

	/**
	 * Opens the picker at the stored date. When that date is empty or "0001-01-01", it opens 18
	 * years before today instead: in year Y it starts on the same day of year Y minus 18.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.stepper_1_birthdate_layout || view.getId() == R.id.stepper_1_birthdate_hover) {
			String birthDate = birthDateTextView.getFormattedDate();
			if(TextUtils.isEmpty(birthDate) || birthDate.equalsIgnoreCase("0001-01-01")) {
				Calendar cal = Calendar.getInstance();
				int age = 18;
				cal.add(Calendar.YEAR, -age);
				Date date = cal.getTime();
				birthDate = Defaults.getFormattedDate(date,environment.getDateFormat());
			}
			passengerInterface.selectDate(birthDateTextView, birthDate);
		}
	}


	/**
	 * Positions follow the order of the buttons added in setTravellerData, with 0 for male and 1
	 * for female. Any other position keeps the previous gender.
	 */
	@Override
	public void onCustomRadioButtonSelect(String title, int position) {
		switch (position) {
			case 0:
				gender = "M";
				break;
			case 1:
				gender = "F";
				break;

			default:
				break;
		}
	}

	@Override
	public void setBaggageArrivalInfo(List<CartAddon> addons) {

	}

	@Override
	public void setBaggageDepartureInfo(List<CartAddon> addons) {

	}

	public void setBaggageInfo(List<CartAddon> addons) {

	}

	/**
	 * Index 0 of the spinner list is a "select co-traveller" placeholder, and traveller i sits at
	 * index i + 1 with code i. With travellers [A, B], spinner position 2 maps back to
	 * travellers.get(1), which is B.
	 */
	@Override
	public void setCoTravellerData(final List<UserDetails> travellers) {
		List<LocationInfo2> spinner_data_list = new ArrayList<LocationInfo2>();
		LocationInfo2 info2 = null;
		String label = getContext().getString(R.string.label_select_co_traveler);
		info2 = new LocationInfo2(label, "", 0);
		spinner_data_list.add(info2);

		/**
		 * Adds the co-travellers to the spinner data
		 */
		for (int i = 0; i < travellers.size(); i++) {
			UserDetails details = travellers.get(i);
			String full_name = details.getFirstName() + " " + details.getLastName();
			info2 = new LocationInfo2();
			info2.setRank(0);
			info2.setName(full_name);
			info2.setCode(String.valueOf(i));
			spinner_data_list.add(info2);
		}

		// When co-travellers are disabled, the label and spinner are hidden, but the list is still
		// built and bound.
		if(environment.isCoTravellerEnabled()) {
			cotravellerTextView.setVisibility(VISIBLE);
			cotravellerSpinner.setVisibility(VISIBLE);
			buttonClearData.setVisibility(VISIBLE);
		} else {
			cotravellerTextView.setVisibility(GONE);
			cotravellerSpinner.setVisibility(GONE);
			buttonClearData.setVisibility(INVISIBLE);
		}

		// Stores the list on the spinner itself, so code holding only the spinner can map a
		// position back to its entry.
		cotravellerSpinner.setTag(spinner_data_list);
		mContext.setTextWithImageInSpinner(cotravellerSpinner, spinner_data_list, new FrameworkActionListener() {

			@Override
			public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
				int position = (int) args[0];


				// The placeholder clears the form only after setup is done; during setup it just
				// resets the setupFirstTime flag.
				if (position == 0) {
					if (!isSetupFirstTime()) {
						clearTravellerData("onlyAsAbove");
					} else {
						setupFirstTime(false);
					}
				} else {
					// Removes the placeholder offset so that the position indexes the travellers
					// list.
					position = position - 1;
					UserDetails details = travellers.get(position);

					firstNameEditText.setText(details.getFirstName());
					lastNameEditText.setText(details.getLastName());
					if (birthDateTextView.getVisibility() == VISIBLE) {
						// A birthdate that formats the same as the default date counts as missing,
						// and the date view is cleared.
						if (!Defaults.getFormattedDate(details.getBirthDate(), environment.getDateFormat()).equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
							birthDateTextView.setDate(details.getBirthDate());
						} else {
							birthDateTextView.setDate(null);
						}
					}


					if (genderSpinner.getVisibility() == VISIBLE) {
						// A null gender throws NullPointerException at equalsIgnoreCase, and any
						// value other than M or F selects male.
						String gender = details.getGender();
						if (gender.equalsIgnoreCase("M")) {
							genderSpinner.setMaleSelected();
						} else if (gender.equalsIgnoreCase("F")) {
							genderSpinner.setFemaleSelected();
						} else {
							genderSpinner.setMaleSelected();
						}
					}

				}

			}
		});
		// Runs right after the listener is registered, whatever value setupFirstTime had before.
		setupFirstTime = false;
	}

	public void setComplementaryAddons() {

	}

	@Override
	public void setIssuingCountryCode(String issuingCountryCode) {

	}

	@Override
	public void setListener(TravellerFormListener passengerInterface) {
		this.passengerInterface = passengerInterface;
	}

	@Override
	public void setMealPrefArrivalInfo(List<CartAddon> addons) {

	}

	@Override
	public void setMealPrefDepartureInfo(List<CartAddon> addons) {

	}

	public void setMealPrefInfo(List<CartAddon> addons) {

	}

	public void setNationalityCountryCode(String nationalityCountryCode) {

	}

	public void setSaveAsCoTraveler(boolean isSaveAsCoTraveler) {
		this.isSaveAsCoTraveler = isSaveAsCoTraveler;
	}

	@Override
	public void setSelectionInterface(PhoneCountryListener listener, int position) {

	}

	@Override
	public void setSpecialRequestSeatPreferenceInfo(List<CartAddon> addons) {


	}

	@Override
	public void setSpecialServiceRequestInfo(List<CartAddon> addons) {

	}

	@Override
	public void setSupplierQuestion(List<CartInput> questionsToSupplier, Map<String, KeyValue<String, List<String>>> ans) {

	}

	/**
	 * The gender choices are added here, and gender starts as "M" until a radio button reports a
	 * choice.
	 */
	@Override
	public void setTravellerData(BusinessObject businessObject, int position) {
		//Add Gender Options
		genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
		genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);
		genderSpinner.setOnRadioButtonSelectListener(this);
		gender = "M";
		// Only for the hotel business: it reads the first rooms group and takes the room at
		// position. Any exception, such as a bad index or a failed cast, is printed and skipped,
		// which leaves roomBOProxy and the capacity text as they were.
		if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
			seatNumberLayout.setVisibility(View.VISIBLE);
			try {
				HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
				BusinessObjectGroup businessObjectGroup = (BusinessObjectGroup) hotelBOProxy.getRooms().get(0);
				@SuppressWarnings("unchecked")
				List<RoomBOProxy> rooms = (List<RoomBOProxy>) businessObjectGroup.getItem();
				roomBOProxy = rooms.get(position);
				StringBuilder roomCapacityBuilder = new StringBuilder();
				// With 2 adults and 1 child the text is "2 x <adults>", a tab, then "1 x <child>";
				// with 2 children the plural label is used, and with 0 children the children part
				// is left out.
				roomCapacityBuilder.append(String.valueOf(roomBOProxy.getAdultsQuantity())).append(" x ").append(getContext().getString(R.string.lbl_adults));
				if (roomBOProxy.getChildrenQuantity() > 0) {

					roomCapacityBuilder.append("\t").append(String.valueOf(roomBOProxy.getChildrenQuantity())).append(" x ").append(roomBOProxy.getChildrenQuantity() == 1 ? getContext().getString(R.string.lbl_child) : getContext().getString(R.string.lbl_children));
				}
				roomCapacityTextView.setText(roomCapacityBuilder.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Only the first guest gets the birthdate section and the signed-in user's details. For
		// the others the birthdate is hidden and gender visibility is left as the layout sets it.
		if (position == 0) {
			genderSpinner.setVisibility(View.VISIBLE);
			birthdateDivider.setVisibility(View.VISIBLE);
			birthdateMainLinearLayout.setVisibility(View.VISIBLE);
			setUserData();
		} else {
			birthdateDivider.setVisibility(View.GONE);
			birthdateMainLinearLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void setTravellerData(BusinessObject businessObject, int position, String title) {

	}

	@Override
	public void setTravellerData(BusinessObject businessObject, int position, List<Traveller> travellerOptionalDetails, BookingInformation<BusinessObject> selectedAdditionOption) {

	}

	@Override
	public void setTravellerData(List<BusinessObject> businessObjects, int noOfTravellers) {

	}

	@Override
	public void setUserData() {

		// Returns without filling anything only when an environment exists and registration is
		// turned off.
		if (environment != null && !environment.isRegistrationEnabled()) {
			return;
		}

		// Reads the user saved under the "userDetails" key; when no user is stored, the fields
		// stay as they are.
		UserDetails userDetails = mContext.getValue("userDetails", UserDetails.class);
		if (userDetails != null) {
			firstNameEditText.setText(userDetails.getFirstName());
			lastNameEditText.setText(userDetails.getLastName());
			// The birthdate is copied only when it differs from the default formatted date;
			// otherwise the date view keeps its current value.
			if (!Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat()).equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
				birthDateTextView.setDate(userDetails.getBirthDate());
			}
			String gender = userDetails.getGender();
			// A null gender throws NullPointerException here, and an unknown value falls back to
			// male.
			if (gender.equalsIgnoreCase("M")) {
				genderSpinner.setMaleSelected();
			} else if (gender.equalsIgnoreCase("F")) {
				genderSpinner.setFemaleSelected();
			} else {
				genderSpinner.setMaleSelected();
			}
		}
	}

	@Override
	public void setValidationFlagCollection(ScreenFlagsCollection validationFlagCollection) {

	}

	@Override
	public void setupFirstTime(boolean isSetup) {
		this.setupFirstTime = isSetup;
	}

	/**
	 * Checks the first name, then the last name, then the birthdate. It stops at the first
	 * failure, shows a toast and returns false. Empty and too-short messages end with the guest
	 * number index + 1, so index 0 ends in "1". Only invalid characters move focus to the field.
	 */
	@Override
	public boolean validateTravelerDataView( final ScrollView scrollView, final CustomExpandableTableView expandableTableView,final int index) {
		if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_first_name_guest) + (index + 1), Toast.LENGTH_SHORT).show();
			return false;
		} else if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_enter_atleast_two_character_name_for_passenger) + (index + 1), Toast.LENGTH_SHORT).show();
			return false;
		} else if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
			firstNameEditText.requestFocus();
			return false;
		}

		if (lastNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_last_name_guest) + (index + 1), Toast.LENGTH_SHORT).show();
			return false;
		} else if (lastNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_enter_atleast_two_character_name_for_passenger) + (index + 1), Toast.LENGTH_SHORT).show();
			return false;
		} else if (lastNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
			lastNameEditText.requestFocus();
			return false;
		}

		// The birthdate is required only when travellerId is 0.
		if (!validateBirthdate() && travellerId == 0) {
			Toast.makeText(getContext(), getResources().getString(R.string.label_error_hotel_guest_birthdate_empty), Toast.LENGTH_LONG).show();

			return false;
		}

		return true;
	}
}
