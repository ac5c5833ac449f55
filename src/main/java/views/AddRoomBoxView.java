/*
 * A clickable box that shows one hotel room's adult and child counts; tapping it opens a dialog
 * with adult and child pickers and one age picker per child. Counts live in fields and ages in a
 * map keyed by child number, starting at 1. Confirming the dialog saves the counts and writes the
 * room's total guest count as a string, keyed by room number, to the "hotel_pax_preferences" file.
 * getPaxGroupInfo turns this state into one adult entry plus one entry per child with its age.
 */
package views;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PaxConfig;
import com.belmeto.sdk.models.common.PaxInfo;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddRoomBoxView extends LinearLayout implements View.OnClickListener {

	private FrameworkActivity mCActivity;
	/**
	 * Starting counts, two adults and no children, shown in the box by init.
	 */
	private int adultCount = 2;
	private int childCount = 0;
	/**
	 * Age returned for any child that has no entry in listChildPaxAge.
	 */
	private int childPaxAge = 1;
	private int roomNo;

	private List<PaxInfo> paxInfoList;
	private Group<List<PaxInfo>> paxGroupInfo;

	private TextView txtRoomCount;
	private TextView txtAdultCount;
	private TextView txtChildCount;
	private LinearLayout layoutParent;
	private LinearLayout layoutChildAgeContainer = null;
	private SharedPreferences preferences;
	private HashMap<String, PaxConfig> paxConfigInfo;
	/**
	 * False until the dialog is first confirmed; after that the dialog reopens with the saved
	 * counts and age rows instead of the configured limits.
	 */
	private boolean isPaxInfoAlreadySetup = false;
	private  HashMap<Integer,Integer> listChildPaxAge;

	public AddRoomBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AddRoomBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AddRoomBoxView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	public AddRoomBoxView(FrameworkActivity mCActivity) {
		super(mCActivity);
		init();
		// mCActivity is set here, or found from the context when the view is inflated;
		// showPaxPickerDialog needs it to inflate and show the dialog.
		this.mCActivity = mCActivity;
	}

	/**
	 * Builds a label and an age picker for child number childIndex; picking a number saves it
	 * under that number at once, even if the dialog is later cancelled.
	 */
	private void addChildAgeView(final int childIndex){

		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(VERTICAL);
		linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_END);
		TextView textView = new TextView(getContext());

		textView.setText(getContext().getString(R.string.label_select_age_for_child) + " " + childIndex);
		textView.setPadding(0, 8, 8, 8);

		HorizontalNumberPicker horizontalNumberPicker = new HorizontalNumberPicker(getContext());
		horizontalNumberPicker.setTextColor(ContextCompat.getColor(getContext(),R.color.dark_gray_font));
		// The picker is given 18 and the child's saved age, or childPaxAge when none is saved.
		horizontalNumberPicker.setMaxNumbers(18,getChildPaxAge(childIndex));

		horizontalNumberPicker.setOnHorizontalNumberPickerPicked(new HorizontalNumberPicker.OnNumberPickedListener() {
			@Override
			public void onNumberPicked(int number) {
				setChildPaxAge(childIndex,number);
			}
		});

		LayoutParams params_tmp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params_tmp.setMargins(10 ,20 ,10 ,15);
		params_tmp.gravity = Gravity.CENTER;
		textView.setLayoutParams(params_tmp);
		linearLayout.addView(textView);
		linearLayout.addView(horizontalNumberPicker);
		// The container is set by showPaxPickerDialog; before a dialog has been opened the row is
		// built but never attached.
		if(layoutChildAgeContainer != null){
			layoutChildAgeContainer.addView(linearLayout);
		}
	}

	/**
	 * On the first opening the pickers get min and max from paxConfigInfo under the keys "adult"
	 * and "child", or fixed limits of 1 to 6 adults and 0 to 3 children when no config was set.
	 * After a confirmation they show the saved counts instead and the age rows are rebuilt.
	 */
	private void setDefaultPaxCount(final CustomNumberPicker adultPicker,final CustomNumberPicker childPicker){
		if(!isPaxInfoAlreadySetup){
			if(paxConfigInfo != null){
				if(paxConfigInfo.containsKey("adult")){
					PaxConfig paxConfig = paxConfigInfo.get("adult");
					adultPicker.setMin(paxConfig.getMin());
					adultPicker.setMax(paxConfig.getMax());
					adultPicker.setNumber(2);
				}

				if(paxConfigInfo.containsKey("child")){
					PaxConfig paxConfig = paxConfigInfo.get("child");
					childPicker.setMin(paxConfig.getMin());
					childPicker.setMax(paxConfig.getMax());
				}
			}else{
				adultPicker.setMax(6);
				adultPicker.setMin(1);
				adultPicker.setNumber(2);

				childPicker.setMax(3);
				childPicker.setMin(0);
				childPicker.setNumber(0);
			}
		}else{
			adultPicker.setNumber(getAdultPaxCount());
			childPicker.setNumber(getChildPaxCount());
			// Load Child Age View
			if(getChildPaxCount() > 0){
				// Child rows are numbered from 1: with 2 children this adds rows for child 1 and
				// child 2, which read the ages stored under keys 1 and 2.
				for (int i = 0; i < getChildPaxCount(); i++) {
					int indexNo = i + 1;
					addChildAgeView(indexNo);
				}
			}
		}
	}

	/**
	 * Walks down the chain of base contexts until it reaches a FrameworkActivity; returns null if
	 * the chain ends first, as with an application context.
	 */
	private static FrameworkActivity findFrameworkActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof FrameworkActivity) {
				return (FrameworkActivity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private void showPaxPickerDialog() {
		// Uses the activity given to the constructor, else looks one up from the view's context,
		// and returns without showing anything if none is found.
		if (mCActivity == null) {
			mCActivity = findFrameworkActivity(getContext());
			if (mCActivity == null) {
				return;
			}
		}
		LayoutInflater inflater = mCActivity.getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_pax_picker, null);

		String strTitle = getResources().getString(R.string.lable_guest_in_room) + " " + roomNo;
		//init view
		layoutChildAgeContainer = (LinearLayout)v.findViewById(R.id.dialog_pax_picker_child_age_picket_container);
		TextView txtTitle = (TextView) v.findViewById(R.id.dialog_pax_picker_title);

		txtTitle.setText(strTitle);
		final CustomNumberPicker adultPicker = (CustomNumberPicker) v.findViewById(R.id.dialog_pax_picker_adult_count);
		final CustomNumberPicker childPicker = (CustomNumberPicker) v.findViewById(R.id.dialog_pax_picker_child_count);

		setDefaultPaxCount(adultPicker,childPicker);
		// add listener for adult pax
		adultPicker.setOnNumberChangedListener(new CustomNumberPicker.NumberChangeListener() {
			@Override
			public void onNumberChanged(int number) {

			}
			@Override
			public void onNumberChangedByAction(int number, String action) {
				// On minus, keeps the adult count at no less than 1.
				if(action.equalsIgnoreCase("minus") && number <= 1){
					adultPicker.setNumber(1);
				}
			}
		});
		// add listener for child pax
		childPicker.setOnNumberChangedListener(new CustomNumberPicker.NumberChangeListener() {
			@Override
			public void onNumberChanged(int number) {

			}

			@Override
			public void onNumberChangedByAction(final int number, String action) {
				if(action.equalsIgnoreCase("minus")){
					// number is the new count, which is also the index of the last age row: going
					// from 3 children to 2 removes row index 2, child 3's row, and the age stored
					// under key 3.
					if(layoutChildAgeContainer.getChildAt(number) != null){
						childCount = number;
						// remove age picker on child age container
						layoutChildAgeContainer.removeViewAt(number);
					 	if(listChildPaxAge != null){
							// remove selected age
							if(listChildPaxAge.get(number + 1) != null){
								listChildPaxAge.remove(number+1);
							}
						}
					}
				}else{
					// On plus, number is the new count and matches the child label: going from 1
					// to 2 adds the row for child 2, as long as the rows stay under the picker's
					// max.
					if(number > 0 && layoutChildAgeContainer.getChildCount() < childPicker.getMax()){
						addChildAgeView(number);
					}
				}
			}
		});

		mCActivity.showCustomAlertDialog(null, null, v, true, null, getResources().getString(R.string.done),
				null, new FrameworkActionListener() {
					@Override
					public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
						// Only the positive button saves counts; any other action leaves them
						// unchanged, though ages picked in the dialog are already saved.
						if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
							Dialog customDialog = (Dialog) params[0];
							customDialog.dismiss();
							setAdultCount(adultPicker.getNumber());
							setChildCount(childPicker.getNumber());

							int totalGuests = adultPicker.getNumber() + childPicker.getNumber();
							String roomNo = String.valueOf(getRoomNo());

							// store pax to sp
							storePaxRoomWiseInPreferences(roomNo, totalGuests);

							isPaxInfoAlreadySetup = true;
						}
					}
				});
	}

	/**
	 * For example, room 2 with 2 adults and 1 child stores "3" under the key "2"; commit writes
	 * synchronously.
	 */
	private void storePaxRoomWiseInPreferences(String roomNo,int totalGuests){
		preferences.edit().putString(roomNo, String.valueOf(totalGuests)).commit();
	}

	/**
	 * Inflates the box layout into this view and shows the starting counts; clicks on the parent
	 * layout reach onClick and open the dialog.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_add_room_box, this);

		txtRoomCount = (TextView) findViewById(R.id.view_add_room_age_counter);
		txtAdultCount = (TextView) findViewById(R.id.view_add_room_box_adult_count);
		txtChildCount = (TextView) findViewById(R.id.view_add_room_box_child_count);
		layoutParent = (LinearLayout) findViewById(R.id.view_add_room_box_parent);
		preferences = getContext().getSharedPreferences("hotel_pax_preferences", Context.MODE_PRIVATE);

		setAdultCount(adultCount);
		setChildCount(childCount);

		layoutParent.setOnClickListener(this);
	}

	public int getAdultPaxCount() {
		return adultCount;
	}

	/**
	 * indexNo is the child number starting at 1, not a list index.
	 */
	public int getChildPaxAge(int indexNo) {
		if(listChildPaxAge != null && listChildPaxAge.get(indexNo) != null){
			return listChildPaxAge.get(indexNo);
		}else{
			return childPaxAge;
		}
	}

	public int getChildPaxCount() {
		return childCount;
	}

	/**
	 * Builds new objects on every call: 2 adults and children aged 4 and 7 give three entries,
	 * adults with quantity 2, then two children with quantity 1 and ages 4 and 7.
	 */
	public Group<List<PaxInfo>> getPaxGroupInfo() {
		List<PaxInfo> tmpListPaxInfo = new ArrayList<PaxInfo>();
		Group<List<PaxInfo>> tmpPAxGroupInfo = new Group<>();
		PaxInfo adultPaxInfo = new PaxInfo();
		adultPaxInfo.setType(PaxInfo.TYPE_ADULT);
		adultPaxInfo.setQuantity(adultCount);
		tmpListPaxInfo.add(adultPaxInfo);

		if(childCount > 0){
			for (int i = 0; i < childCount; i++) {
				PaxInfo childPaxInfo = new PaxInfo();
				childPaxInfo.setType(PaxInfo.TYPE_CHILDREN);
				childPaxInfo.setQuantity(1);
				int indexNo = i + 1;
				childPaxInfo.setAge(getChildPaxAge(indexNo));
				tmpListPaxInfo.add(childPaxInfo);
			}
		}
		tmpPAxGroupInfo.setItem(tmpListPaxInfo);

		return tmpPAxGroupInfo;
	}

	public int getRoomNo() {
		return roomNo;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == layoutParent.getId()) {
			showPaxPickerDialog();
		}
	}

	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
		this.txtAdultCount.setText(String.valueOf(adultCount));
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
		this.txtChildCount.setText(String.valueOf(childCount));
	}

	public void setChildPaxAge(int indexNo, int childPaxAge) {
		if(listChildPaxAge == null){
			listChildPaxAge = new HashMap<Integer,Integer>();
		}
		listChildPaxAge.put(indexNo,childPaxAge);
	}

	/**
	 * Sets the picker limits used by the dialog until it is first confirmed.
	 */
	public void setPaxCount(HashMap<String, PaxConfig> paxConfigInfo) {
		paxInfoList = new ArrayList<PaxInfo>();
		paxGroupInfo = new Group<>();
		this.paxConfigInfo = paxConfigInfo;
	}

	/**
	 * The room number is both shown and used as the preference key; the current total guests are
	 * written under it at once.
	 */
	public void setRoomCount(int roomCount) {
		this.roomNo = roomCount;
		this.txtRoomCount.setText(String.valueOf(roomCount));

		int totalGuests = adultCount + childCount;
		String roomNo = String.valueOf(roomCount);

		storePaxRoomWiseInPreferences(roomNo, totalGuests);
	}
}
