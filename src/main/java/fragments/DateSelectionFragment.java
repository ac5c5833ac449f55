/*
 * Shows a calendar-based date picker and hands the chosen date back to the host activity.
 * Arguments packed by newInstance are read in onCreateView, after the shared static environment
 * supplies the date format. They set the calendar's minimum and maximum, preselect a date, and
 * fill two quick-pick rows that sit cutOffDays and cutOffDays+1 days ahead. A calendar tap, or a
 * quick-pick that passes checkDateValidation, puts a FilterResponse holding {day, 1-based month,
 * year} under "filter_response" as RESULT_OK and finishes the activity. The year text opens a
 * MonthYearPicker that moves the visible month through updateCalender.
 */
package fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.util.Defaults;

import exception.ExceptionDetails;

import framework.FrameworkFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import models.CrashReporter;
import models.FilterResponse;

import utils.AppUtils;

import views.CustomTextView;
import views.MonthYearPicker;

/**
 * Fragment for picking a date.
 * <br/>Use the static method {@link #newInstance(boolean, boolean, int[], String, boolean, int, String, int[], int[])} to get an instance of this fragment.
 */
public class DateSelectionFragment extends FrameworkFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnDateSelectedListener {
    /**
     * Date type for picking the departure date.
     */
    public static final String DEPART_DATE = "depart";
    /**
     * Date type for picking the return date.
     */
    public static final String RETURN_DATE = "return";
    private ListView monthListView;
    private TextView yearOverlayTextView;
    private RelativeLayout yearMonthLayout;
    private ListView yearListView;
    private TextView yearBackTextView;
    private String[] monthArray;
    private String[] yearArray;
    private ArrayAdapter<String> adapter;
    private CustomTextView todayTextValue, tomorrowTextValue;
    private TextView todayTextView, tomorrowTextView, yearSelectionTextView;
    private LinearLayout todayDateLayout, tomorrowDateLayout;
    /**
     * Static, so the static CheckDates and every instance share it. It is null until the first
     * onCreateView assigns it, and CheckDates, checkDateValidation and the display_date parsing in
     * readBundle all need it set.
     */
    private static ApplicationEnvironment environment = null;
    /**
     * These three flags hold their initial values only when the fragment has no arguments.
     * readBundle overwrites them from the arguments otherwise.
     */
    private boolean todayAsMinimumDate = true;
    private boolean todayAsMaximumDate = false;
    private boolean showTodayTomorrowDate = true;
    /**
     * Parsed from the optional display_date argument. When set, onActivityCreated scrolls the
     * calendar to its month.
     */
    private Date displayDate = null;
    /**
     * It contain selected date. For the view first element is day, second element is month and third element is year.
     */
    private int[] bundleDateArray;
    /**
     * If the first element is 1 the calendar moves on to the next month.
     */
    private int[] bundleNextDateArray;
    /**
     * Maximum date for view first element is day, second element is month and third element is year.
     */
    private int[] maxDateArray;
    /**
     * Its minimum and maximum bounds are also read back when the year picker is opened, to limit
     * the years it offers.
     */
    private MaterialCalendarView calendarView;
    /**
     * Number of days added to the current date for the first offered date.
     */
    private int cutOffDays;
    /**
     * Kind of date being picked, e.g. {@link #DEPART_DATE} or {@link #RETURN_DATE}.
     */
    private String dateType;
    /**
     * Name of the "selected_business" value. When it equals the hotel business label, the
     * return-date error uses check-in/check-out wording.
     */
    private String business;

    {
        // The arrays start zero-filled so reads before readBundle see zeros. readBundle then
        // replaces them with the argument arrays, which are null for any key the Bundle lacks.
        bundleDateArray = new int[3];
        bundleNextDateArray = new int[3];
        maxDateArray = new int[3];
    }

    /**
     * Checks whether the start date is before or equal to the end date.
     *
     * @param StarteDate start date.
     * @param EndDate    end date.
     * @return boolean
     */
    public static boolean CheckDates(String StarteDate, String EndDate) {

        // Both strings must be in the environment's date format. Parsing uses the static
        // environment, so an onCreateView must have run first.
        SimpleDateFormat sdfo = new SimpleDateFormat(environment.getDateFormat());

        // Stays false when either string fails to parse, so unparseable input counts as start
        // after end.
        boolean isStartOnOrBeforeEnd = false;
        try {

            // Start one day before end takes this branch and returns true. The same day falls to
            // the equality test, and a later start gives false.
            if (sdfo.parse(StarteDate).before(sdfo.parse(EndDate))) {
                isStartOnOrBeforeEnd = true;//If start date is before end date
            } else if (sdfo.parse(StarteDate).equals(sdfo.parse(EndDate))) {
                isStartOnOrBeforeEnd = true;//If two dates are equal
            } else {
                isStartOnOrBeforeEnd = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // The parse failure is also published as an "onCreateNewException" event carrying the
            // crash reporter's type and report.
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }
        return isStartOnOrBeforeEnd;
    }

    /**
     * check return date and departure date validation.
     *
     * @param passDate pass date.
     * @return boolean
     */
    private boolean checkDateValidation(String passDate) {
        Calendar c = Calendar.getInstance();
        // bundleDateArray stores a 1-based month, so it is shifted to Calendar's 0-based month.
        // The time of day stays that of the current moment.
        c.set(bundleDateArray[2], bundleDateArray[1] - 1, bundleDateArray[0]);
        Date storedDate = c.getTime();

        // The date held in bundleDateArray is the opposite end of the trip. A departure pick must
        // fall on or before it, and a return pick on or after it. Any other or null type passes
        // unchecked.
        if (dateType != null) {
            if (dateType.equals(DEPART_DATE)) {
                // For a departure, passDate is the start and the stored date the end.
                if (CheckDates(passDate, Defaults.getFormattedDate(storedDate, environment.getDateFormat()))) {
                   /*return date is greater then, or same departure date*/
                    return true;
                } else {
                    showAlert(getString(com.goautoticket.partners.R.string.alert), getString(com.goautoticket.partners.R.string.error_depart_less_or_equal_arrive_date), getString(com.goautoticket.partners.R.string.ok));
                    return false;
                }
            } else if (dateType.equals(RETURN_DATE)) {
                // For a return, the stored date is the start and passDate the end.
                if (CheckDates(Defaults.getFormattedDate(storedDate, environment.getDateFormat()), passDate)) {
                    /*return date is the same as or after the departure date*/
                    return true;
                } else {

                    String message = "";

                    if (!TextUtils.isEmpty(business) && business.equalsIgnoreCase(getString(com.goautoticket.partners.R.string.business_hotel))) {
                        message = getString(com.goautoticket.partners.R.string.error_checkout_must_greater_equal_to_checkin_date);
                    } else {
                        message = getString(com.goautoticket.partners.R.string.error_arrive_grate_or_equal_depart_date);
                    }
                    showAlert(getString(com.goautoticket.partners.R.string.alert), message, getString(com.goautoticket.partners.R.string.ok));
                    return false;
                }
            }
            // A type other than depart or return is not validated.
            return true;
        }
        return true;
    }

    /**
     * Index 1 is handed to Calendar.MONTH unchanged, so here it is read as a 0-based month, unlike
     * the 1-based month in bundleDateArray. Hours and minutes are those of the current moment.
     */
    private long getTimeInMillisFuntion(int startDate[]) {
        Calendar cl = Calendar.getInstance();

        cl.set(Calendar.YEAR, startDate[2]);
        cl.set(Calendar.MONTH, startDate[1]);
        cl.set(Calendar.DATE, startDate[0]);
        return cl.getTimeInMillis();
    }

    /**
     * date and maxDateValue are {day, month, year}. nextDate[0] == 1 makes the calendar open one
     * month later. cutOffDays shifts both quick-pick dates forward.
     */
    public static DateSelectionFragment newInstance(boolean minDate, boolean maxDate, int[] date, String type, boolean todayTomorrowDate, int cutOffDays, String displayDate, int[] maxDateValue, int[] nextDate) {
        DateSelectionFragment fragment = new DateSelectionFragment();
        Bundle b = new Bundle();
        b.putBoolean("set_min_date", minDate);
        b.putBoolean("set_max_date", maxDate);
        b.putIntArray("datevalue", date);
        b.putIntArray("nextdatevalue", nextDate);
        b.putString("type", type);
        b.putBoolean("today_tomorrow_date", todayTomorrowDate);
        b.putInt("cut_off_days", cutOffDays);
        b.putIntArray("max_date_value", maxDateValue);
        // display_date is stored only when non-empty, so readBundle can rely on containsKey to
        // tell whether a display date was given.
        if (!TextUtils.isEmpty(displayDate)) {
            b.putString("display_date", displayDate);
        }
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Every key is read as stored, so a missing array argument leaves the matching field null, not
     * zero-filled.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            todayAsMinimumDate = bundle.getBoolean("set_min_date");
            todayAsMaximumDate = bundle.getBoolean("set_max_date");
            bundleDateArray = bundle.getIntArray("datevalue");
            bundleNextDateArray = bundle.getIntArray("nextdatevalue");
            dateType = bundle.getString("type");
            showTodayTomorrowDate = bundle.getBoolean("today_tomorrow_date");
            cutOffDays = bundle.getInt("cut_off_days");
            if (bundle.containsKey("display_date")) {
                // The environment's date format parses display_date, so environment must already
                // be assigned; onCreateView does this just before calling here.
                displayDate = Defaults.getDateFromYYYYMMDDString(bundle.getString("display_date"), environment.getDateFormat());
            }
            maxDateArray = bundle.getIntArray("max_date_value");

            // getValue comes from FrameworkFragment. Only the business name is kept, for choosing
            // the error wording in checkDateValidation.
            BusinessInfo businessInfo = getValue("selected_business", BusinessInfo.class);
            if (businessInfo != null) {
                business = businessInfo.getName();
            }
        }
    }

    /**
     * The labels follow from cutOffDays. With 0 they read today and tomorrow. With 1 they read
     * tomorrow plus the second pick's weekday. With 2 or more both show weekday names. Weekday
     * names are matched by lowercased name to app strings through AppUtils.getStringByName.
     */
    private void setTodayTomorrowTitleString() {
        try {
            // The dates are parsed back from the text onCreateView wrote, so this method must run
            // after those text values are set.
            Date today = Defaults.getDateFromYYYYMMDDString(todayTextValue.getText().toString().trim(), environment.getDateFormat());
            Date tomorrow = Defaults.getDateFromYYYYMMDDString(tomorrowTextValue.getText().toString().trim(), environment.getDateFormat());
            if (cutOffDays == 0) {
                todayTextView.setText(getString(com.goautoticket.partners.R.string.today));
                tomorrowTextView.setText(getString(com.goautoticket.partners.R.string.tomorrow));
            } else {
                if (cutOffDays == 1) {
                    todayTextView.setText(getString(com.goautoticket.partners.R.string.tomorrow));
                    String dayOfTheWeek = String.valueOf(DateFormat.format("EEEE", tomorrow.getTime()));
                    if (!TextUtils.isEmpty(dayOfTheWeek)) {
                        dayOfTheWeek = AppUtils.getStringByName(getContext(), dayOfTheWeek.toLowerCase());
                    }
                    tomorrowTextView.setText(dayOfTheWeek);
                } else {
                    String dayOfTheWeek = String.valueOf(DateFormat.format("EEEE", today.getTime()));
                    if (!TextUtils.isEmpty(dayOfTheWeek)) {
                        dayOfTheWeek = AppUtils.getStringByName(getContext(), dayOfTheWeek.toLowerCase());
                    }
                    todayTextView.setText(dayOfTheWeek);
                    dayOfTheWeek = String.valueOf(DateFormat.format("EEEE", tomorrow.getTime()));
                    if (!TextUtils.isEmpty(dayOfTheWeek)) {
                        dayOfTheWeek = AppUtils.getStringByName(getContext(), dayOfTheWeek.toLowerCase());
                    }
                    tomorrowTextView.setText(dayOfTheWeek);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.goautoticket.partners.R.layout.fragment_date_selection, container, false);
        // environment must be assigned before readBundle, which parses display_date with its
        // format.
        environment = getApplicationEnvironment();
        readBundle(getArguments());
        todayTextView = (TextView) view.findViewById(com.goautoticket.partners.R.id.bus_booking_today_text);
        todayTextView.setTextColor(ContextCompat.getColor(getActivity(), com.goautoticket.partners.R.color.colorPrimary));
        todayTextValue = (CustomTextView) view.findViewById(com.goautoticket.partners.R.id.bus_booking_today_value);
        tomorrowTextView = (TextView) view.findViewById(com.goautoticket.partners.R.id.bus_booking_tomorrow_text);
        tomorrowTextValue = (CustomTextView) view.findViewById(com.goautoticket.partners.R.id.bus_booking_tomorrow_value);
        yearSelectionTextView = (TextView) view.findViewById(com.goautoticket.partners.R.id.bus_booking_year_selection_textview);
        yearSelectionTextView.setOnClickListener(this);
        todayDateLayout = (LinearLayout) view.findViewById(com.goautoticket.partners.R.id.bus_booking_today_date_layout);
        todayDateLayout.setOnClickListener(this);
        tomorrowDateLayout = (LinearLayout) view.findViewById(com.goautoticket.partners.R.id.bus_booking_tomorrow_date_layout);
        tomorrowDateLayout.setOnClickListener(this);
        // The first quick-pick starts highlighted and the second dimmed. onClick swaps these
        // states when a row is tapped.
        tomorrowDateLayout.setAlpha((float) 0.5);

        Calendar today = Calendar.getInstance();
        // With cutOffDays 2 the first quick-pick is two days ahead and the second, below, three
        // days ahead.
        today.add(Calendar.DAY_OF_MONTH, cutOffDays);
        todayTextValue.setText(Defaults.getFormattedDate(today.getTime(), environment.getDateFormat()));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, cutOffDays + 1);
        tomorrowTextValue.setText(Defaults.getFormattedDate(tomorrow.getTime(), environment.getDateFormat()));

        if (!showTodayTomorrowDate) {
            todayDateLayout.setVisibility(View.GONE);
            tomorrowDateLayout.setVisibility(View.GONE);
        }

        calendarView = (MaterialCalendarView) view.findViewById(com.goautoticket.partners.R.id.bus_booking_date_selection_calendar);

        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);

        // An alias, not a copy: changes made below also change today. The quick-pick text was
        // already written, so it is unaffected.
        Calendar todayCalendarView = today;
        if (todayAsMaximumDate) {
            // The maximum replaces today only when all three parts are positive. A zero-filled
            // array keeps today plus cutOffDays.
            if (maxDateArray[0] > 0 && maxDateArray[1] > 0 && maxDateArray[2] > 0) {
                todayCalendarView.set(Calendar.DATE, maxDateArray[0]);
                // The month is Calendar's 0-based month, as callers pass it.
                todayCalendarView.set(Calendar.MONTH, maxDateArray[1]);
                todayCalendarView.set(Calendar.YEAR, maxDateArray[2]);
            }
            // With maxDateArray day 20 and cutOffDays 3, the maximum becomes day 17 of that month.
            todayCalendarView.add(Calendar.DATE, -cutOffDays);
            calendarView.state().edit()
                    .setFirstDayOfWeek(1)
                    .setMaximumDate(CalendarDay.from(todayCalendarView.get(Calendar.YEAR), todayCalendarView.get(Calendar.MONTH), todayCalendarView.get(Calendar.DATE)))
                    .commit();

            calendarView.setOnDateChangedListener(this);
        } else if (!TextUtils.isEmpty(dateType) && !dateType.equalsIgnoreCase(getContext().getString(com.goautoticket.partners.R.string.lbl_date_type_depart))) {
            if (maxDateArray[0] > 0 && maxDateArray[1] > 0 && maxDateArray[2] > 0) {
                todayCalendarView.set(Calendar.DATE, maxDateArray[0]);
                todayCalendarView.set(Calendar.MONTH, maxDateArray[1]);
                todayCalendarView.set(Calendar.YEAR, maxDateArray[2]);
            }
        }

        // The minimum is read from the same Calendar. When an earlier branch moved it to
        // maxDateArray or back by cutOffDays, the minimum is that moved date, not today plus
        // cutOffDays.
        if (todayAsMinimumDate) {
            calendarView.state().edit()
                    .setFirstDayOfWeek(1)
                    .setMinimumDate(CalendarDay.from(todayCalendarView.get(Calendar.YEAR), todayCalendarView.get(Calendar.MONTH), todayCalendarView.get(Calendar.DATE)))
                    .commit();

            calendarView.setOnDateChangedListener(this);
        } else {
            calendarView.state().edit()
                    .setFirstDayOfWeek(1)
                    .commit();
            calendarView.setOnDateChangedListener(this);
        }

        if (dateType != null) {
            // A departure pick with a full stored date, normally the return date, is capped at
            // that date. Every other typed case makes the stored date the minimum and preselects
            // it. This can replace the minimum set above.
            if (dateType.equals(DEPART_DATE) && bundleDateArray[2] > 0 && bundleDateArray[1] > 0 && bundleDateArray[0] > 0) {
                calendarView.state().edit().setMaximumDate(CalendarDay.from(bundleDateArray[2], bundleDateArray[1] - 1, bundleDateArray[0])).commit();
            } else {
                calendarView.state().edit().setMinimumDate(CalendarDay.from(bundleDateArray[2], bundleDateArray[1] - 1, bundleDateArray[0])).commit();
                calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                // bundleDateArray's 1-based month is shifted to the library's 0-based month, as in
                // checkDateValidation.
                calendarView.setDateSelected(CalendarDay.from(bundleDateArray[2], bundleDateArray[1] - 1, bundleDateArray[0]), true);
                // Only a first element of exactly 1 advances the view by one month. Other values
                // leave the month that holds the preselected date.
                if (bundleNextDateArray[0] == 1) {
                    calendarView.goToNext();
                }
            }
        }
        // Runs last, after both quick-pick text values are filled, because it parses them back.
        setTodayTomorrowTitleString();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (displayDate != null) {
            // Date's getter methods give a 0-based month and years since 1900. updateCalender adds
            // 1900 back, so a getYear() of 100 becomes 2000.
            updateCalender(displayDate.getDate(), displayDate.getYear(), displayDate.getMonth());
        }
    }

    /**
     * Shows the given month by setting a neighbouring month and stepping back to it.
     */
    private void updateCalender(int year, int month) {
        // Values below 1900 are taken as years since 1900 and shifted. Full years pass through
        // unchanged.
        if (year < 1900) {
            year += 1900;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // A month of 12 is set as 11 and advanced, so the view lands on index 12. On a lenient
        // Calendar that is January of the following year.
        if (month == 12) {
            cal.set(Calendar.MONTH, month - 1);
            calendarView.setCurrentDate(cal);
            calendarView.goToNext();
        } else {
            // For month 11, setting 12 rolls over to January of the next year, and goToPrevious
            // then lands on the requested December.
            cal.set(Calendar.MONTH, month + 1);
            calendarView.setCurrentDate(cal);
            calendarView.goToPrevious();
        }
    }


    /**
     * Shows the month of the given date by setting a neighbouring month and stepping back to it.
     */
    private void updateCalender(int day, int year, int month) {
        // Same century correction as the two-argument overload, for Date.getYear() values.
        if (year < 1900) {
            year += 1900;
        }
        Calendar cal = Calendar.getInstance();
        // The day is set before the month so the Calendar carries the wanted day into the month it
        // lands on.
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        if (month == 12) {
            cal.set(Calendar.MONTH, month - 1);
            calendarView.setCurrentDate(cal);
            calendarView.goToNext();

        } else {
            cal.set(Calendar.MONTH, month + 1);
            calendarView.setCurrentDate(cal);
            calendarView.goToPrevious();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        calendarView.getCurrentDate();
    }

    @Override
    public void onClick(View view) {
        // The two quick-pick branches differ only in which row is highlighted and which date text
        // is returned. Each finishes the activity only if checkDateValidation passes; otherwise it
        // shows an alert and the picker stays open.
        switch (view.getId()) {
            case com.goautoticket.partners.R.id.bus_booking_today_date_layout:
                tomorrowDateLayout.setAlpha((float) 0.5);
                todayDateLayout.setAlpha((float) 1.0);
                todayTextView.setTextColor(ContextCompat.getColor(getActivity(), com.goautoticket.partners.R.color.colorPrimary));
                tomorrowTextView.setTextColor(ContextCompat.getColor(getActivity(), com.goautoticket.partners.R.color.landing_pager_text_color));
                if (checkDateValidation(todayTextValue.getText().toString())) {
                    Intent intent = new Intent();
                    FilterResponse filterResponse = new FilterResponse();
                    Date outputDate = Defaults.getDateFromYYYYMMDDString(todayTextValue.getText().toString(), environment.getDateFormat());
                    org.joda.time.DateTime dateTime = new org.joda.time.DateTime(outputDate);
                    // Joda's getMonthOfYear is 1-based, so the result array matches the {day,
                    // 1-based month, year} shape that onDateSelected returns.
                    filterResponse.setDateArray(new int[]{dateTime.getDayOfMonth(), dateTime.getMonthOfYear(), dateTime.getYear()});
                    intent.putExtra("filter_response", filterResponse);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;

            case com.goautoticket.partners.R.id.bus_booking_tomorrow_date_layout:
                tomorrowDateLayout.setAlpha((float) 1.0);
                todayDateLayout.setAlpha((float) 0.5);
                todayTextView.setTextColor(ContextCompat.getColor(getActivity(), com.goautoticket.partners.R.color.landing_pager_text_color));
                tomorrowTextView.setTextColor(ContextCompat.getColor(getActivity(), com.goautoticket.partners.R.color.colorPrimary));
                // The tomorrow quick-pick text is checked against the stored opposite date in the
                // same way as the today branch.
                if (checkDateValidation(tomorrowTextValue.getText().toString())) {
                    Intent intent = new Intent();
                    FilterResponse filterResponse = new FilterResponse();

                    Date outputDate = Defaults.getDateFromYYYYMMDDString(tomorrowTextValue.getText().toString(), environment.getDateFormat());
                    org.joda.time.DateTime dateTime = new org.joda.time.DateTime(outputDate);
                    // Joda's getMonthOfYear is 1-based here too, keeping the same result shape as
                    // the today branch.
                    filterResponse.setDateArray(new int[]{dateTime.getDayOfMonth(), dateTime.getMonthOfYear(), dateTime.getYear()});
                    intent.putExtra("filter_response", filterResponse);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;

            case com.goautoticket.partners.R.id.bus_booking_year_selection_textview:

                final CalendarDay mindate = this.calendarView.getMinimumDate();
                final CalendarDay maxdate = this.calendarView.getMaximumDate();
                CalendarDay currentCal = this.calendarView.getCurrentDate();
                final MonthYearPicker picker = new MonthYearPicker(DateSelectionFragment.this.getActivity());
                // Year bounds follow the calendar's current minimum and maximum. Where a bound is
                // unset, the picker's own MIN_YEAR or MAX_YEAR is used.
                picker.setMinYear(mindate != null ? mindate.getYear() : MonthYearPicker.MIN_YEAR);
                picker.setMaxYear(maxdate != null ? maxdate.getYear() : MonthYearPicker.MAX_YEAR);
                picker.build(currentCal.getMonth(), currentCal.getYear(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked values go to the two-argument updateCalender, which expects a
                        // 0-based month.
                        updateCalender(picker.getSelectedYear(), picker.getSelectedMonth());
                    }
                }, null);
                picker.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The three stored arrays are reset to zeros before the result is built.
        bundleDateArray = new int[3];
        bundleNextDateArray = new int[3];
        maxDateArray = new int[3];
        int[] dateArray = new int[3];
        dateArray[0] = date.getDay();
        // The library's month is 0-based here, matching the month-1 used when building CalendarDay
        // values, so 1 is added to match the quick-pick result.
        dateArray[1] = date.getMonth() + 1;
        dateArray[2] = date.getYear();
        FilterResponse filterResponse = new FilterResponse();
        filterResponse.setDateArray(dateArray);
        Intent intent = new Intent();
        intent.putExtra("filter_response", filterResponse);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns false and shows an alert when the start is strictly earlier than the end. It
     * compares year, then month, then day. Start day 3 and end day 5 in the same month and year
     * gives false. Equal dates give true. onstartEdit picks start-field or end-field wording.
     */
    public boolean validateDate1(int startday, int startmonth, int startyear, int EndDay, int EndMonth, int EndYear, Boolean onstartEdit) {
        if ((startday < EndDay) && startyear == EndYear && startmonth == EndMonth) {
            if (onstartEdit) {
                showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_start_date_less_than_end_date)), getString(com.goautoticket.partners.R.string.ok));
            } else {
                showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_end_date_grater_than_start_date)), getString(com.goautoticket.partners.R.string.ok));
            }
            return false;
        } else if ((startmonth < EndMonth) && (startyear == EndYear)) {
            if (onstartEdit) {
                showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_start_month_less_than_end_month)), getString(com.goautoticket.partners.R.string.ok));
            } else {
                showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_end_month_grater_than_start_month)), getString(com.goautoticket.partners.R.string.ok));
            }
            return false;
        } else if (startyear < EndYear) {
            if (onstartEdit) {
                showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_start_year_less_than_end_year)), getString(com.goautoticket.partners.R.string.ok));
            } else {
                showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_end_year_grater_than_start_year)), getString(com.goautoticket.partners.R.string.ok));
            }
            return false;
        }
        return true;
    }

    /**
     * month is 1-based, matching the +1 applied to Calendar.MONTH below. Any date before today
     * fails with a day, month or year message. Today and later return true.
     */
    public boolean validatePastDate(int day, int month, int year) {

        Calendar c = Calendar.getInstance();
        int yearcurrent = c.get(Calendar.YEAR);
        int monthcurrent = c.get(Calendar.MONTH) + 1;
        if ((day < c.get(Calendar.DAY_OF_MONTH)) && year == yearcurrent && month == monthcurrent) {
            showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_current_future_date)), getString(com.goautoticket.partners.R.string.ok));
            return false;
        } else if ((month < monthcurrent) && (year == yearcurrent)) {
            showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_current_future_month)), getString(com.goautoticket.partners.R.string.ok));
            return false;
        } else if (year < yearcurrent) {
            showAlert(getString(com.goautoticket.partners.R.string.alert), (getString(com.goautoticket.partners.R.string.error_current_future_year)), getString(com.goautoticket.partners.R.string.ok));
            return false;
        }
        return true;
    }

}
