/*
 * Shows the signed-in user's profile as label and value rows with a completion bar, or shows a
 * linked notice instead of the profile. onCreateView must run first, because every later method
 * uses the views, label arrays and environment it stores. When the activity is created, cached
 * details stored under the "userDetails" key are drawn. Each resume, and sometimes a visibility
 * change, calls getUserDetails, which fetches fresh details, stores them under the same key and
 * redraws through setUpView. The notice appears for portal admins or when user profiles are
 * disabled.
 */
package fragments;

import activities.AboutUsWebviewActivity;
import activities.EditProfileActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.Calendar;

import utils.AppUtils;

import views.CustomTextView;
import views.TableRow;

public class MyProfileFragment extends FrameworkFragment implements View.OnClickListener {
    private FrameLayout layoutUserProgress;
    private LinearLayout layoutUserProgressTitle, layoutAminContainer;
    private TextView textAdminInfo;
    /**
     * Number of rows whose value is neither null nor "-"; setUpView resets it to 0 and recounts on
     * each pass.
     */
    private int progressCount;
    private boolean isVisibleToUser;
    private UserDetails userDetails;
    /**
     * Row labels from the key_names array; index i here and index i in keyValue together describe
     * one row.
     */
    private String[] keyNames;
    /**
     * Starts as the key_values resource array and is replaced by the values built from the user
     * details; setUpView reads it by the same index as keyNames.
     */
    private String[] keyValue;
    private ApplicationEnvironment environment;
    private Context mContext;
    private LinearLayout allKeyValueLL;
    private CustomTextView progressPercent;
    private View progressViewComplete;
    private View progressViewIncomplete;
    /**
     * Checked in setUserVisibleHint; while it is false, becoming visible triggers a fetch.
     */
    boolean _areDataLoaded = false;
    private FloatingActionButton fabButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        environment = getApplicationEnvironment();
        // Set only here, so setUserVisibleHint treats a non-null mContext as proof that the views
        // below already exist.
        mContext = getActivity();
        keyNames = getResources().getStringArray(R.array.key_names);
        keyValue = getResources().getStringArray(R.array.key_values);
        progressViewComplete = view.findViewById(R.id.progress_view_complete);
        progressViewIncomplete = view.findViewById(R.id.progress_view_incomplete);
        progressPercent = view.findViewById(R.id.progress_percent_display);
        allKeyValueLL = view.findViewById(R.id.fragment_my_profile_all_key_value_linearlayout);
        layoutUserProgress = view.findViewById(R.id.fragment_my_profile_user_progress_bar);
        layoutUserProgressTitle = view.findViewById(R.id.fragment_my_profile_user_progress_title);
        layoutAminContainer = view.findViewById(R.id.fragment_my_profile_admin_layout);
        textAdminInfo = view.findViewById(R.id.fragment_admin_layout_text);
        fabButton = (FloatingActionButton) view.findViewById(R.id.fragment_sign_up_edit_profile_fab);
        fabButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means that, after returning from the edit screen, the rows show
        // the saved changes.
        getUserDetails();
    }

    private void getUserDetails() {
        // Caches the stored details before any branch; when profiles are disabled, only the admin
        // notice is shown and no request is sent.
        userDetails = getValue("userDetails", UserDetails.class);
        if (!getApplicationEnvironment().isUserProfileEnabled()) {
            setupAdminInfoView();
            return;
        }
        UserDetailsRequestScreenDTO userDetailsRequestScreenDTO = new UserDetailsRequestScreenDTO();
        // The request body is empty; Screen.USER_DETAILS alone selects the call.
        userDetailsRequestScreenDTO.setRequest("");
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.USER_DETAILS, userDetailsRequestScreenDTO, new BelmeToAPIListener<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO> response) {

                // A failed or empty response leaves the rows already on screen unchanged.
                if (response.isSuccess() && response.getResponse() != null) {
                    // setUpView reads the store, not this response, so the details must be saved
                    // before it runs.
                    setValue("userDetails", response.getResponse().getResponse());
                    setUpView();

                }
            }

        }, UserDetailsResponseScreenDTO.class, false));
    }

    private void openInWebView(String webUrl) {
        try {
            // Opens the in-app web view on the profile_edit_url resource; any exception is printed
            // and swallowed, so a failed start leaves this screen as it is.
            Intent intent = new Intent(getActivity(), AboutUsWebviewActivity.class);
            intent.putExtra("content_view_title", getResources().getString(R.string.title_activity_my_profile));
            intent.putExtra("content_type", "content_type_url");
            intent.putExtra("content_to_be_load", getString(R.string.profile_edit_url));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the rows from the stored details and then sizes the completion bar; every blank or
     * unusable value becomes "-", which the counting loop treats as missing.
     */
    private void setUpView() {
        UserDetails userDetails = getValue("userDetails", UserDetails.class);
        if (userDetails != null) {
            // Removes rows from earlier passes; without this, each resume would append another
            // full set.
            allKeyValueLL.removeAllViews();
            String anniversaryDate = "-";
            // A date is shown only if it formats to non-empty text and its year is after 1900; for
            // example, a birth date in 1900 stays "-".
            if (!TextUtils.isEmpty(Defaults.getFormattedDate(userDetails.getAnniversaryDate(), environment.getDateFormat()))) {
                Calendar calendarAnvDate = Calendar.getInstance();
                calendarAnvDate.setTime(userDetails.getAnniversaryDate());
                if (calendarAnvDate.get(Calendar.YEAR) > 1900)
                    anniversaryDate = Defaults.getFormattedDate(userDetails.getAnniversaryDate(), environment.getDateFormat());
            }
            String dobDate = "-";
            if (!TextUtils.isEmpty(Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat()))) {
                Calendar calendarDOBDate = Calendar.getInstance();
                calendarDOBDate.setTime(userDetails.getBirthDate());
                if (calendarDOBDate.get(Calendar.YEAR) > 1900)
                    dobDate = Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat());
            }
            String firstNameValue = "-";
            if (!TextUtils.isEmpty(userDetails.getFirstName())) {
                firstNameValue = userDetails.getFirstName();
            }
            String lastNameValue = "-";
            if (!TextUtils.isEmpty(userDetails.getLastName())) {
                lastNameValue = userDetails.getLastName();
            }
            String emailValue = "-";
            if (!TextUtils.isEmpty(userDetails.getContactInformation().getEmail())) {
                emailValue = userDetails.getContactInformation().getEmail();
            }

            String cityValue = "-";
            String nationalityValue = "-";
            String addressValue = "-";
            SharedPreferences prefs_seltatra = getActivity().getSharedPreferences("seltatra_login_preferences",
                    Context.MODE_PRIVATE);

            // The flag is read from the "seltatra_login_preferences" file and defaults to false
            // when absent.
            boolean seltatra_login = prefs_seltatra.getBoolean("seltatra_login", false);

            if (prefs_seltatra != null && seltatra_login) {
                // With the flag set, the location row holds only getCountry(), and nationality
                // stays "-".
                cityValue = userDetails.getLocation().getCountry();

            } else {
                if (!TextUtils.isEmpty(userDetails.getLocation().getCity())) {
                    cityValue = userDetails.getLocation().getCity();
                }
                if (!TextUtils.isEmpty(userDetails.getNationalityCode())) {
                    nationalityValue = ((FrameworkApplication) getContext().getApplicationContext()).getCountryName(userDetails.getNationalityCode());
                }


                // The country name comes from the location's country ID and is skipped when it is
                // empty or the text "null"; city "Paris" with country "France" gives
                // "Paris,France", and a missing city gives just "France".
                String country = ((FrameworkApplication) getContext().getApplicationContext()).getCountryName(userDetails.getLocation().getCountryID());
                if (!TextUtils.isEmpty(country) && !country.equalsIgnoreCase("null")) {
                    if (!TextUtils.isEmpty(cityValue) && !cityValue.equalsIgnoreCase("-")) {
                        cityValue = cityValue + "," + country;
                    } else {
                        cityValue = country;
                    }
                }
            }
            if (!TextUtils.isEmpty(userDetails.getLocation().getAddress())) {
                addressValue = userDetails.getLocation().getAddress();
            }

            // Order must match key_names. Gender is taken as is, so a null gender counts as
            // missing, while a null phone number becomes "-".
            keyValue = new String[]{userDetails.getGenderDesc(), firstNameValue, lastNameValue, dobDate, anniversaryDate, emailValue, cityValue, addressValue,
                    TextUtils.isEmpty(userDetails.getLocation().getZipCode()) ? "-" : userDetails.getLocation().getZipCode(), nationalityValue, userDetails.getContactInformation().getPhoneNumber() == null ? "-" : userDetails.getContactInformation().getPhoneNumber()};
        }
        // With no stored details, the rows come from keyValue as it stands: the resource array or
        // the last built values.
        progressCount = 0;
        for (int i = 0; i < keyNames.length; i++) {
            TableRow tr = new TableRow(getActivity());
            tr.setOptions(keyNames[i], keyValue[i]);
            if (keyValue[i] != null && !keyValue[i].equalsIgnoreCase("-")) {
                progressCount++;
            }
            allKeyValueLL.addView(tr);
        }
        // All rows filled hides the incomplete bar and shows exactly "100%".
        if (progressCount == keyNames.length) {
            progressViewIncomplete.setVisibility(View.GONE);
            progressPercent.setText("100%");
        } else {
            progressViewIncomplete.setVisibility(View.VISIBLE);
            // Multiplying by 1.0d forces floating-point division; 8 of 11 gives 0.727…, shown as
            // "72%" because the int cast truncates.
            double completedFraction = progressCount / (keyNames.length * 1.0d);
            progressPercent.setText((int) (completedFraction * 100) + "%");

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Both bars share the row by weight. With completedFraction 0.727, progressViewIncomplete gets 0.727
            // and progressViewComplete gets 0.273.
            param.weight = (float) completedFraction;
            progressViewIncomplete.setLayoutParams(param);
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            param.weight = (float) (1.0d - completedFraction);
            progressViewComplete.setLayoutParams(param);
        }
    }

    private void setupAdminInfoView() {
        // Hides the edit button, the progress bar and title, and the rows, and leaves only the
        // admin notice visible.
        fabButton.setVisibility(View.GONE);
        layoutUserProgress.setVisibility(View.GONE);
        layoutUserProgressTitle.setVisibility(View.GONE);
        allKeyValueLL.setVisibility(View.GONE);
        layoutAminContainer.setVisibility(View.VISIBLE);
        textAdminInfo.setVisibility(View.VISIBLE);
        String link = getString(R.string.profile_edit_url);
        // The edit URL is wrapped as an HTML link, put into the label_admin_info format string and
        // rendered through AppUtils.fromHtml.
        final String content = "<a href='" + link + "'>" + link + "</a>";
        String value = String.format(getString(R.string.label_admin_info), content);
        textAdminInfo.setText(AppUtils.fromHtml(value));
        // A tap anywhere on the notice opens the web view.
        textAdminInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInWebView(content);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses only cached details, with no network call; admins get the notice and everyone else
        // gets the rows.
        userDetails = getValue("userDetails", UserDetails.class);
        if (userDetails != null && userDetails.isPortalAdmin()) {
            setupAdminInfoView();
        } else {
            setUpView();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before onCreateView; the mContext check skips the fetch until the
        // views exist.
        if (isVisibleToUser && !_areDataLoaded) {
            if (mContext != null) {
                getUserDetails();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit button is handled; it opens EditProfileActivity in the MY_PROFILE_EDIT
        // mode.
        switch (v.getId()) {
            case R.id.fragment_sign_up_edit_profile_fab:
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                intent.putExtra(EditProfileActivity.PROFILE, EditProfileActivity.MY_PROFILE_EDIT);
                startActivity(intent);
                break;
        }
    }
}
