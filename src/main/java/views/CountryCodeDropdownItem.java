/*
 * Shows one country row with a flag, a name and a dial code, inflated from a layout at
 * construction. The code can sit in either of two views, prefix or postfix, and goes to whichever
 * one is visible, so setCountryCodePrefixVisible should run before setCountryCode.
 */
package views;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CountryCodeDropdownItem extends LinearLayout {

    /**
     * Package-visible fields, each assigned once in loadView.
     */
    ImageView countryFlag;
    TextView countryCodePrefix, countryCodePostfix;
    TextView countryName;

    public CountryCodeDropdownItem(Context context) {
        super(context);
        loadView(null);
    }

    public CountryCodeDropdownItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public CountryCodeDropdownItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public CountryCodeDropdownItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_countrycode_dropdown, this);

        Log.i("item","data1");
        countryFlag = (ImageView) findViewById(R.id.country_flag);
        Log.i("item","data2");
        countryCodePrefix = (TextView) findViewById(R.id.country_phone_code_prefix);
        Log.i("item","data3");
        countryCodePostfix = (TextView) findViewById(R.id.country_phone_code_postfix);
        Log.i("item","data4");
        countryName = (TextView) findViewById(R.id.country_name);
        Log.i("item","data5");
    }

    public void setCountryCode(String countryCode) {
        // Text goes only to the visible view. The hidden one keeps its old text, so switching
        // sides later does not move the code.
        if (countryCodePrefix.getVisibility() == VISIBLE) {
            countryCodePrefix.setText(countryCode);
        } else {
            countryCodePostfix.setText(countryCode);
        }
    }

    public void setCountryCodePrefixVisible(int prefixVisible) {
        // Any value other than VISIBLE, including INVISIBLE, selects the postfix view.
        if (prefixVisible == VISIBLE) {
            countryCodePrefix.setVisibility(VISIBLE);
            countryCodePostfix.setVisibility(GONE);
        } else {
            countryCodePrefix.setVisibility(GONE);
            countryCodePostfix.setVisibility(VISIBLE);
        }
    }

    public void setCountryName(String countryName) {
        this.countryName.setText(countryName);
    }

    /**
     * Takes a drawable resource id and makes the flag visible before loading it, which undoes an
     * earlier setFlagVisibility(GONE).
     */
    public void setFlag(int countryFlag) {
        setFlagVisibility(VISIBLE);
        this.countryFlag.setImageDrawable(ResourcesCompat.getDrawable(getResources(), countryFlag, null));
    }

    public void setFlagVisibility(int visibility) {
        this.countryFlag.setVisibility(visibility);
    }
}
