/*
 * Shows a modal month-and-year chooser made of two number pickers inside an alert dialog. The
 * constructor inflates the picker layout and loads the month name arrays. setMinYear and
 * setMaxYear must come before build, which reads them for the year range, adjusts the requested
 * selection and creates the dialog. show may only be called after build, and the caller's button
 * listeners read the choice back through getSelectedMonth and getSelectedYear.
 */
package views;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.goautoticket.partners.R;

import java.util.Calendar;

public class MonthYearPicker {

    private AlertDialog.Builder dialogBuilder;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    private View pickerView;
    private int currentMonth;
    private int currentYear;

    public static int MIN_YEAR = 1900;
    public static int MAX_YEAR = 2099;
    /**
     * Each constructor call overwrites these static arrays, so all instances share the names
     * loaded by the most recent one.
     */
    private static String[] MONTH_SHORT_NAMES;
    private static String[] MONTH_NAMES;
    private int minYear;
    private int maxYear;

    private Activity activity;


    private AlertDialog dialog;
    private boolean built = false;

    public MonthYearPicker(Activity activity) {
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated once with no parent; build attaches this same view to its dialog.
        this.pickerView = inflater.inflate(R.layout.view_month_year_picker, null);

        MONTH_SHORT_NAMES = activity.getResources().getStringArray(R.array.month_short);
        MONTH_NAMES = activity.getResources().getStringArray(R.array.month);
    }

    public void show() {
        if(built) {
            dialog.show();
        } else {
            throw new IllegalStateException("Build picker before use");
        }
    }



    public void setMinYear(final int minYear){
        this.minYear = minYear;
    }

    public void setMaxYear(final int maxYear){
        this.maxYear = maxYear;
    }

    public void build(int selectedMonth, int selectedYear, DialogInterface.OnClickListener okListener,
                      DialogInterface.OnClickListener cancelListener){

        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        // Months are zero-based as in Calendar, so 0 to 11 are kept and -1 means no choice; 12 or
        // -5 falls back to the current month, and so does -1 below.
        if (selectedMonth > 11 || selectedMonth < -1) {
            selectedMonth = currentMonth;
        }
        // A year outside 1900..2099, including -1, becomes the current year, while the picker's
        // own range comes from minYear and maxYear, which stay 0 unless their setters ran.
        if (selectedYear < MIN_YEAR || selectedYear > MAX_YEAR) {
            selectedYear = currentYear;
        }
        if (selectedMonth == -1) {
            selectedMonth = currentMonth;
        }
        if (selectedYear == -1) {
            selectedYear = currentYear;
        }

        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(pickerView);

        monthPicker = (NumberPicker) pickerView.findViewById(R.id.monthNumberPicker);
        monthPicker.setDisplayedValues(MONTH_SHORT_NAMES);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(MONTH_NAMES.length-1);

        yearPicker = (NumberPicker) pickerView.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);

        monthPicker.setValue(selectedMonth);
        yearPicker.setValue(selectedYear);

        // Keeps the pickers' inner text fields from taking focus, so values change by scrolling
        // instead of typing.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dialogBuilder.setTitle(activity.getString(R.string.alert_dialog_title));

        dialogBuilder.setPositiveButton(activity.getString(R.string.positive_button_text), okListener);

        dialogBuilder.setNegativeButton(activity.getString(R.string.negative_button_text), cancelListener);

        // show checks this flag and throws until build has run.
        built = true;

        dialog = dialogBuilder.create();
    }

    public int getSelectedMonth() {
        // Zero-based month index; before build the picker is null and this throws
        // NullPointerException.
        return monthPicker.getValue();
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }
}
