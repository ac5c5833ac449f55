/*
 * Builds a phone-number field that pairs a dial-code selector and flag image with a number
 * EditText and an optional fixed prefix label. The country list comes from the application's
 * cached list when that list is non-empty; otherwise a CSV is parsed off the main thread. Both
 * paths match selectedItem against item names to set selectedPos, then call
 * setDefaultSelectedCountry. selectedPos, selectedItem and isPrimaryNumber are shared by
 * setCountryCode, setNumber, showExtraCode and the popup picker, and together they decide the
 * prefix label, the flag and the input length limit. The readers join the dial code and number
 * into several formats and return null while the number is empty.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.goautoticket.partners.R;

import framework.FrameworkApplication;

import models.SortableItem;

import scroll.PhoneCountryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import utils.AppUtils;
import utils.CsvLoader;

public class PhoneNumberInput extends LinearLayout implements View.OnClickListener {

    private EditText number;
    private TextView titleTextView;
    private TextView countryCodeTextView;
    private LinearLayout mainLinearLayout;
    private LinearLayout phoneNumberInputLayout;
    private LinearLayout countrySelectionLayout;
    private ImageView countryFlag;
    private List<SortableItem> phoneNumberList;
    private FrameworkApplication application;
    private PopupWindow popupWindow;
    private View popupDisplayParent;
    private TextView textExtraCode;
    /**
     * Index into phoneNumberList of the chosen country, where -1 means none has been resolved yet.
     * setDefaultSelectedCountry skips the prefix and flag refresh while it is -1.
     */
    private int selectedPos = -1;
    /**
     * Compared with each item's name to find selectedPos. setCountryCode overwrites it with the
     * code stripped of "+".
     */
    private String selectedItem = "+95";
    /**
     * Overwritten with the portal country's dial code whenever setCountryCode receives an empty
     * code.
     */
    private String defaultCode = "+95";
    private boolean isDeletable = true;
    /**
     * Decides whether the prefix label may be shown and whether setNumber strips a leading "09".
     * Set from the phoneNumberType attribute or from setPrimaryNumber.
     */
    private boolean isPrimaryNumber = true;

    public PhoneNumberInput(Context context) {
        super(context);
        init(null);
    }

    public PhoneNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhoneNumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhoneNumberInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Stores the popup anchor before init() runs, so the picker popup is centred on that view
     * instead of the root view.
     */
    public PhoneNumberInput(Context context, View popupDisplayParent) {
        super(context);
        this.popupDisplayParent = popupDisplayParent;
        init(null);
    }

    /**
     * Calls setCountryCode with an empty code, which falls back to the portal country's dial code
     * and updates selectedPos. If a position is resolved, it then refreshes the prefix label and
     * flag for that position.
     */
    private void setDefaultSelectedCountry() {
        setCountryCode("");
        if (selectedPos != -1) {
            if (number.getText().length() > 2) {
                if (!number.getText().toString().substring(0, 1).equalsIgnoreCase("09")) {
                    number.setText(number.getText().toString().trim());
                }
            }
            String extraCode = "";
            // Only dial code 95 gets the "09" label. showExtraCode still hides it for a secondary
            // number.
            if (getCountryCode().equalsIgnoreCase("95")) {
                extraCode = "09";
            }
            showExtraCode(extraCode);

            // The item's city value is used as a drawable name; for CSV rows this is the lowercase
            // alpha-2 code. getIdentifier returns 0 when no such drawable exists, which hides the
            // flag.
            int identifier = getResources().getIdentifier(phoneNumberList.get(selectedPos).getCity(), "drawable", getContext().getPackageName());
            if (identifier > 0) {
                countryFlag.setVisibility(VISIBLE);
                countryFlag.setImageDrawable(ContextCompat.getDrawable(getContext(), identifier));
            } else {
                countryFlag.setVisibility(GONE);
            }
        }
    }

    /**
     * Initializing elements
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_phonenumber_input, this);
        titleTextView = (TextView) findViewById(R.id.view_phonenumber_title);
        mainLinearLayout = (LinearLayout) findViewById(R.id.view_phonenumber_main_layout);
        number = (EditText) findViewById(R.id.view_phonenumber_input_text);
        textExtraCode = (TextView) findViewById(R.id.view_phonenumber_input_text_extra_code);
        phoneNumberInputLayout = (LinearLayout) findViewById(R.id.view_phonenumber_input_layout);
        countrySelectionLayout = (LinearLayout) findViewById(R.id.view_phonenumber_country_selection_layout);
        countryFlag = (ImageView) findViewById(R.id.view_phonenumber_input_country_image);
        countryCodeTextView = (TextView) findViewById(R.id.view_phonenumber_input_country_code);
        // Taps on the country area go to newActivityClickListener, which calls the
        // PhoneCountryListener, so setInterface must be called before the first tap.
        countrySelectionLayout.setOnClickListener(newActivityClickListener);
        application = (FrameworkApplication) getContext().getApplicationContext();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.PhoneNumberInput);
            // The attribute is read as an int. setPrimaryNumber(int) maps 0 to a primary
            // number and any other value to a secondary one.
            int value = a.getInt(com.belmeto.app.R.styleable.PhoneNumberInput_phoneNumberType, 0);
            setPrimaryNumber(value);
            a.recycle();

        }

        // Cached path: reuses the application's list as is. Because the loop does not break, the
        // last item whose name matches selectedItem wins.
        if (application.getCountries() != null && application.getCountries().size() > 0) {
            if (phoneNumberList == null) {
                phoneNumberList = new ArrayList<SortableItem>();
            }
            phoneNumberList.clear();
            phoneNumberList = application.getCountries();
            for (int i = 0; i < phoneNumberList.size(); i++) {
                if (selectedItem.equalsIgnoreCase(phoneNumberList.get(i).getName())) {
                    selectedPos = i;
                }
            }
            setDefaultSelectedCountry();
        } else {
            // CSV path: the selection and flag are only applied later, in onPostExecute on the UI
            // thread. Until then the readers see only what the layout shows.
            CsvLoader.loadCsvAsync(getContext(), "country-codes.csv", new CsvLoader.CsvLoadListener() {
                @Override
                public void onCsvLoaded(final List<Hashtable<String, String>> list) {

                    new AsyncTask<Void, Void, List<SortableItem>>() {
                        @Override
                        protected List<SortableItem> doInBackground(Void... voids) {

                            Log.d("Locale", "MM");

                            List<SortableItem> items = new ArrayList<SortableItem>();
                            for (Hashtable<String, String> hashtable : list) {
                                SortableItem item = new SortableItem();
                                // Each row's Dial value gives both the code (with "+") and the
                                // name (without it). For example, Dial "95" becomes code "+95" and
                                // name "95".
                                item.setCode("+" + hashtable.get("Dial"));
                                item.setName(hashtable.get("Dial"));
                                item.setCountry(hashtable.get("name"));
                                // The lowercased alpha-2 value becomes the flag drawable name that
                                // the getIdentifier lookups use.
                                item.setCity(hashtable.get("ISO3166-1-Alpha-2").toLowerCase());
                                items.add(item);

                            }
                            // Order comes from SortableItem's natural ordering, and the popup
                            // lists items in this order.
                            Collections.sort(items);
                            return items;
                        }

                        @Override
                        protected void onPostExecute(List<SortableItem> sortableItems) {
                            onPhoneNumbersLoaded(sortableItems);
                        }

                        protected void onPhoneNumbersLoaded(List<SortableItem> sortableItems) {
                            phoneNumberList = sortableItems;
                            for (int i = 0; i < phoneNumberList.size(); i++) {
                                // The row whose city is "mm" is chosen only when selectedItem is
                                // empty.
                                if (TextUtils.isEmpty(selectedItem) && phoneNumberList.get(i).getCity().trim().equalsIgnoreCase("mm")) {
                                    selectedItem = phoneNumberList.get(i).getName();
                                }
                            }
                            // Same name match as the cached path; the last matching index wins.
                            for (int i = 0; i < phoneNumberList.size(); i++) {
                                if (selectedItem.equalsIgnoreCase(phoneNumberList.get(i).getName())) {
                                    selectedPos = i;
                                }
                            }
                            setDefaultSelectedCountry();
                        }
                    }.execute();
                }
            });
        }

        // A tap anywhere on the input row focuses the EditText, forces the soft keyboard open and
        // puts the cursor at the end of the text.
        phoneNumberInputLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                number.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(number, InputMethodManager.SHOW_FORCED);
                number.setSelection(number.getText().toString().length());
            }
        });
    }

    public void clear() {
        number.setText("");
    }

    public void closeDropdown() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Produces "<code>-<number>". For example, code "+95", label "09" and input "123456789" give
     * "95-09123456789". setActlFormatPhoneNumber reads this shape back.
     */
    public String getActlFormatPhoneNumber() {
        if (isEmpty()) {
            return null;
        }
        return getCountryCode().replace("+", "") + "-" + getNumber();
    }

    public String getCountryCode() {
        // Strips every "+" and the surrounding whitespace, so "+95" becomes "95".
        return countryCodeTextView.getText().toString().replace("+", "").trim();
    }

    public String getCountryCodeWithPlus() {
        return countryCodeTextView.getText().toString();
    }

    public String getNumber() {
        // For code 95 the result is the label text followed by the input. The label is emptied
        // whenever it is hidden, so a secondary number returns only the input.
        if (!TextUtils.isEmpty(getCountryCode())) {
            if (getCountryCode().equalsIgnoreCase("95")) {
                return textExtraCode.getText().toString().trim() + number.getText().toString().trim();
            }
        }
        return number.getText().toString().trim();
    }

    public String getSeltaTraLoginFormatPhoneNumber() {
        if (isEmpty()) {
            return null;
        }
        // Puts "00" before the code digits. For example, "95" and "09123456789" give
        // "009509123456789".
        return "00" + getCountryCode().replace("+", "") + getNumber();
    }

    public String getSeltaTraTransactionPhoneNumber() {
        if (isEmpty()) {
            return null;
        }
        return getNumber();
    }

    public int getViewid() {
        return viewid;
    }

    public boolean isEmpty() {
        // Only the EditText is checked, so the prefix label alone does not count as content.
        return TextUtils.isEmpty(number.getText());
    }

    public boolean isPrimaryNumber() {
        return isPrimaryNumber;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View popupView = layoutInflater.inflate(R.layout.view_popup_menu_layout, null);
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Uses wrap-content width and full height, and outside touches are allowed to dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        final LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.view_popup_menu_layout);
        int i;
        for (i = 0; i < phoneNumberList.size(); i++) {
            final CountryCodeDropdownItem dropdownItem = new CountryCodeDropdownItem(getContext());

            // Shades the row of the currently selected country.
            if (i == selectedPos) {
                int color = ContextCompat.getColor(getContext(), R.color.light_grey);
                dropdownItem.setBackgroundColor(color);
            }
            // The tag holds the list index, so the row's click handler can find its country after
            // the loop has finished.
            dropdownItem.setTag(i);
            dropdownItem.setCountryCode(phoneNumberList.get(i).getName());
            dropdownItem.setCountryName(phoneNumberList.get(i).getCountry());

            int identifier = getResources().getIdentifier(phoneNumberList.get((Integer) dropdownItem.getTag()).getCity(), "drawable", getContext().getPackageName());
            if (identifier > 0) {
                dropdownItem.setFlag(identifier);
            } else {
                dropdownItem.setFlagVisibility(GONE);
            }

            dropdownItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    countryCodeTextView.setText(phoneNumberList.get((Integer) dropdownItem.getTag()).getName());

                    // Code 95 caps the input at 12 characters and cuts any longer existing text to
                    // its first 12. All other codes allow 14.
                    if (countryCodeTextView.getText().toString().replace("+", "").equalsIgnoreCase("95")) {
                        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        if (number.getText().toString().length() > 12) {
                            number.setText(number.getText().toString().substring(0, 12));
                        }
                    } else {
                        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                    }
                    number.setSelection(number.getText().toString().length());
                    selectedPos = (Integer) dropdownItem.getTag();
                    int identifier = getResources().getIdentifier(phoneNumberList.get((Integer) dropdownItem.getTag()).getCity(), "drawable", getContext().getPackageName());
                    if (identifier > 0) {
                        countryFlag.setVisibility(VISIBLE);
                        countryFlag.setImageDrawable(ContextCompat.getDrawable(getContext(), identifier));
                    } else {
                        countryFlag.setVisibility(GONE);
                    }
                    // The prefix text comes from a string resource named "__" plus the code
                    // digits, for example "__95". If that lookup yields an empty string,
                    // showExtraCode hides the label.
                    if (!TextUtils.isEmpty(phoneNumberList.get(selectedPos).getName())) {
                        String myanmarExtraCode = "__" + phoneNumberList.get(selectedPos).getName().replace("+", "");
                        String extraCode = AppUtils.getStringByName(getContext(), myanmarExtraCode);

                        showExtraCode(extraCode);
                    } else {
                        showExtraCode("");

                    }
                    // Dismisses the popup only after the code, the length limit, the flag and the
                    // label have all been updated.
                    popupWindow.dismiss();
                }
            });

            layout.addView(dropdownItem);
        }
        // Centres the popup on popupDisplayParent when one is set, otherwise on the root view.
        if (popupDisplayParent != null) {
            int l = popupDisplayParent.getMeasuredWidth();
            int popupWidth = popupWindow.getWidth();
            popupWindow.showAtLocation(popupDisplayParent, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    public void setActlFormatPhoneNumber(String str) {
        // Needs exactly one "-"; any other shape leaves the view unchanged. For example, "95-0912"
        // calls setCountryCode("+95") and then setNumber("0912").
        String[] values = str.split("-");
        if (values.length == 2) {
            setCountryCode("+" + values[0]);
            setNumber(values[1]);
        }
    }

    /**
     * Sets the country code; an empty code falls back to the portal country's dial code.
     */
    public void setCountryCode(String code) {
        // A non-empty code is applied directly. An empty code resolves the portal country's dial
        // code and calls this method again with that code.
        if (!TextUtils.isEmpty(code)) {
            countryCodeTextView.setText(code);
            String country_selection = code.replace("+", "");

            // Stored without "+" so later name matches compare digits only.
            selectedItem = country_selection;

            // Before the list loads, only the shown text and selectedItem change; the position is
            // resolved later when the list arrives.
            if (phoneNumberList == null) {
                return;
            }
            // Stops at the first match, unlike the loops in init. If nothing matches, selectedPos
            // keeps its previous value.
            for (int i = 0; i < phoneNumberList.size(); i++) {
                if (phoneNumberList.get(i).getName().equalsIgnoreCase(country_selection)) {
                    selectedPos = i;
                    break;
                }
            }
            if (selectedPos >= 0) {
                int identifier = getResources().getIdentifier(phoneNumberList.get(selectedPos).getCity(), "drawable", getContext().getPackageName());
                if (identifier > 0) {
                    countryFlag.setVisibility(VISIBLE);
                    countryFlag.setImageDrawable(ContextCompat.getDrawable(getContext(), identifier));
                } else {
                    countryFlag.setVisibility(GONE);
                }
            }

            String extraCode = "";
            if (country_selection.equalsIgnoreCase("95")) {
                extraCode = "09";
            }

            showExtraCode(extraCode);
            return;
        }
        defaultCode = application.getDialCodeByIso(application.getEnvironment().getPortalCountry().getCode());
        setCountryCode(defaultCode);
    }

    /**
     * Changes only the index; the flag, label and code text are not refreshed.
     */
    public void setDefaultCountryCodeIndex(int position) {
        this.selectedPos = position;
    }

    /**
     * Disables the country tap, the row tap and typing together.
     */
    public void setEditable(boolean bool) {
        countrySelectionLayout.setClickable(bool);
        phoneNumberInputLayout.setClickable(bool);
        number.setEnabled(bool);
    }

    public void setError(String msg) {
        number.setError(msg);
    }

    public void setHint(String txt) {
        titleTextView.setText(txt);
    }

    public void setInterface(PhoneCountryListener countrySelectionInterface) {
        this.countrySelectionInterface = countrySelectionInterface;
    }

    /**
     * Setting phone number to view
     */
    public void setNumber(String number) {

        if (!TextUtils.isEmpty(getCountryCode())) {
            if (getCountryCode().equalsIgnoreCase("95")) {

                String mainCoderemove = "__" + getCountryCode();
                String extraCode = AppUtils.getStringByName(getContext(), mainCoderemove);

                if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(extraCode)) {
                    if (isPrimaryNumber()) {
                        if (number.startsWith("09")) {
                            number = number.substring(2);
                        }
                    }
                }
            }
        }
        this.number.setText(number);
        if (getCountryCode().equalsIgnoreCase("95")) {
            this.number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            if (this.number.getText().toString().length() > 12) {
                this.number.setText(this.number.getText().toString().substring(0, 12));
            }
        } else {
            this.number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        }
        this.number.setSelection(this.number.getText().toString().length());
    }

    public void setPhoneNumberCountry(SortableItem country) {
        setCountryCode(country.getCode());
    }

    public void setPopupDisplayParent(View root) {
        popupDisplayParent = root;
    }

    /**
     * An int of 0 means primary; any other value means secondary.
     */
    public void setPrimaryNumber(int i) {
        setPrimaryNumber(i == 0);
    }

    public void setPrimaryNumber(boolean isPrimaryNumber) {
        this.isPrimaryNumber = isPrimaryNumber;
    }

    public void setViewid(int viewid) {
        this.viewid = viewid;
    }

    public void showExtraCode(String extraCode) {
        // The label is shown only for a primary number with non-empty text. Otherwise it is hidden
        // and emptied, so getNumber adds nothing.
        if (!TextUtils.isEmpty(extraCode) && isPrimaryNumber()) {
            textExtraCode.setVisibility(VISIBLE);
            textExtraCode.setText(extraCode);

        } else {
            textExtraCode.setVisibility(GONE);
            textExtraCode.setText("");
        }
    }

    /**
     * Needs at least 8 characters, counting the label for code 95. For example, label "09" plus
     * input "123456" makes 8 and passes. No upper bound is checked here.
     */
    public boolean validatePhoneNumberLength() {
        if (getCountryCode().equalsIgnoreCase("95")) {
            String extra = textExtraCode.getText().toString().trim();
            String num = number.getText().toString().trim();
            if (extra.length() + num.length() < 8) {
                return false;
            }

        } else {
            if (number.getText().toString().trim().length() < 8) {
                return false;
            }
        }
        return true;
    }

    /**
     * -1 means no view id has been set; setViewid assigns one.
     */
    private int viewid = -1;

    /**
     * With no view id this calls selectCountry(). Otherwise it passes viewid to the primary or
     * home variant, chosen by isPrimaryNumber.
     */
    OnClickListener newActivityClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (viewid == -1) {
                countrySelectionInterface.selectCountry();
            } else {
                if (isPrimaryNumber) {
                    countrySelectionInterface.selectPrimaryPhoneNumberCountry(viewid);
                } else {
                    countrySelectionInterface.selectHomePhoneNumberCountry(viewid);
                }
            }
        }
    };
    private PhoneCountryListener countrySelectionInterface;

}
