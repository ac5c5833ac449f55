/*
 * A card showing one traveller's name, gender and birth date. init inflates the cell and sets the
 * icon, caption and icon height on three labelled ComboIconTextView rows. It also reads the
 * environment from the application for date formatting. setTravellerDetails then fills the
 * matching value TextViews from a UserDetails.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Calendar;

public class TravellerListView extends CardView {
    private ComboIconTextView textName;
    private ComboIconTextView textGender;
    private ComboIconTextView textDob;
    private ImageView imgAction;
    private TextView textViewName;
    private TextView textViewDob;
    private TextView textViewGender;
    /**
     * Kept from init so that each setTravellerDetails call formats dates with the environment's
     * date format.
     */
    private FrameworkApplication application;
    private ApplicationEnvironment environment;


    public TravellerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public TravellerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public TravellerListView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_traveller_cell, this);

        textName = (ComboIconTextView) findViewById(R.id.view_traveller_cell_name);
        textGender = (ComboIconTextView) findViewById(R.id.view_traveller_cell_gender);
        textDob = (ComboIconTextView) findViewById(R.id.view_traveller_cell_birth_date);
        imgAction = (ImageView) findViewById(R.id.view_traveller_cell_action);

        textViewName = (TextView) findViewById(R.id.view_traveller_cell_name_value);
        textViewDob = (TextView) findViewById(R.id.view_traveller_cell_birth_date_value);
        textViewGender = (TextView) findViewById(R.id.view_traveller_cell_gender_value);

        textName.setImage(R.drawable.ic_person);
        textName.setTitleText(getContext().getString(R.string.label_name));
        textName.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textName.setIconHeight(45);

        textDob.setImage(R.drawable.ic_date_range);
        textDob.setTitleText(getContext().getString(R.string.title_birthdate));
        textDob.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textDob.setIconHeight(45);

        textGender.setImage(R.drawable.ic_person);
        textGender.setTitleText(getContext().getString(R.string.gender_lbl));
        textGender.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textGender.setIconHeight(45);

        // The application context must be a FrameworkApplication, or this cast throws
        // ClassCastException.
        application = (FrameworkApplication) getContext().getApplicationContext();
        environment = application.getEnvironment();
    }

    /**
     * A null argument leaves every value unchanged.
     */
    public void setTravellerDetails(UserDetails details) {
        if (details != null) {
            String fullName = "";
            if (!TextUtils.isEmpty(details.getFirstName())) {
                fullName = details.getFirstName();
            }

            // First and last name are joined with a space: "Ana" and "Lee" give "Ana Lee", while a
            // missing first name gives " Lee" with a leading space.
            if (!TextUtils.isEmpty(details.getLastName())) {
                fullName = fullName + " " + details.getLastName();
            }

            textViewName.setText(fullName);

            // "F" in either case shows the female label, and any other non-empty code shows the
            // male label. An empty code keeps the previous text.
            if (!TextUtils.isEmpty(details.getGender())) {
                if (details.getGender().equalsIgnoreCase("F")) {
                    textViewGender.setText(getResources().getString(R.string.gender_female));
                } else {
                    textViewGender.setText(getResources().getString(R.string.gender_male));
                }
            }

            // Stays "-" when formatting yields empty text or when the year is 1900 or earlier, so
            // such dates show as a dash.
            String birthDate = "-";

            if (!TextUtils.isEmpty(Defaults.getFormattedDate(details.getBirthDate(), environment.getDateFormat()))) {
                Calendar c = Calendar.getInstance();
                c.setTime(details.getBirthDate());

                // Example: a year of 1900 keeps "-", while a year of 1985 shows the formatted
                // date.
                if (c.get(Calendar.YEAR) > 1900)
                    birthDate = Defaults.getFormattedDate(details.getBirthDate(), environment.getDateFormat());
            }

            textViewDob.setText(birthDate);
        }
    }
}
