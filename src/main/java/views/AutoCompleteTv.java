/*
 * A search-style input view: typing into the EditText rebuilds a list of AutoCompleteTextItem rows
 * under it, and onResultClick swaps the input for a read-only text with a close button. Each text
 * change fills the result container through showResults, which first hides the progress bar and
 * clears old rows. Clicking the close button runs clearOldData, which reverses that swap and
 * empties the input. init runs in every constructor before any other method, since every method
 * uses the views it looks up.
 */
package views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTv extends LinearLayout implements TextWatcher
        , View.OnClickListener {

    private LinearLayout resultContainer;
    private ProgressBar progressBar;

    private TextView displayText;
    private ImageView closeButton;
    private EditText inputText;
    private TextView errorText;
    private View displayContainer;

    public AutoCompleteTv(Context context) {
        super(context);
        init(null, -1, -1);
    }

    public AutoCompleteTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1, -1);
    }

    public AutoCompleteTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, -1);
    }

    public AutoCompleteTv(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removes every result row; clearOldData, onResultClick and showResults all call it so the
     * list is empty before their own work.
     */
    private void clear(){
        resultContainer.removeAllViews();
    }

    /**
     * Inflates the layout into this view and caches its children; attrs, defStyle and defRes are
     * taken but not read here. The close button and display text start hidden so the view opens in
     * input mode, and the listeners are attached last, after every field is set.
     */
    private void init(AttributeSet attrs, int defStyle, int defRes){
        View v = LayoutInflater.from(getContext()).
                inflate(R.layout.view_autocomplete_tv, this);
        displayContainer = v.findViewById
                (R.id.view_autocomplete_tv_result_display_container);
        displayText= (TextView) v.findViewById
                (R.id.view_autocomplete_tv_result_display) ;
        errorText = (TextView) v.findViewById
                (R.id.view_autocomplete_tv_result_error);
        inputText = (EditText) v.findViewById
                (R.id.view_autocomplete_tv_input);
        resultContainer = (LinearLayout) v.findViewById
                (R.id.view_autocomplete_tv_result_container);
        progressBar = (ProgressBar) v.findViewById
                (R.id.view_autocomplete_tv_progress);
        closeButton = (ImageView)  v.findViewById
                (R.id.view_autocompletetv_close);
        closeButton.setVisibility(GONE);
        displayText.setVisibility(GONE);
        inputText.addTextChangedListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Builds ten entries from the current text and shows them on every keystroke, e.g. typing "ab"
     * gives "ab _ 0" through "ab _ 9".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        List<String> datas = new ArrayList<>();
        for(int i=0; i < 10; i++){
            datas.add(s + " _ " + i);
        }

        showResults(datas);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns to input mode. Setting the text to "" fires onTextChanged, which refills ten rows;
     * clear() runs after that, so the list still ends empty.
     */
    public void clearOldData(){
        closeButton.setVisibility(GONE);
        inputText.setText("");
        inputText.setVisibility(VISIBLE);
        displayText.setVisibility(GONE);
        clear();
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout, so the rows below it don't
     * shift.
     */
    public void hideLoading(){
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // get rid of selected view and show input view
        clearOldData();
    }

    /**
     * Switches to display mode: shows the result text, hides the input, shows the close button and
     * empties the list; source and tag are not read.
     */
    public void onResultClick(AutoCompleteTextItem source,
                              String result,
                              Object tag){
        displayText.setText(result);
        displayText.setVisibility(VISIBLE);
        inputText.setVisibility(GONE);
        closeButton.setVisibility(VISIBLE);
        clear();
        hideLoading();
    }

    public void setResult(String result){

    }

    public void showLoading(){
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Replaces old rows with one AutoCompleteTextItem per string, in list order; an empty list
     * just leaves the container empty. Each item is bound with a fresh Object as its tag and with
     * this view.
     */
    public void showResults(List<String> datas){
        //show results
        hideLoading();
        clear();
        for(String data : datas){
            AutoCompleteTextItem item = new AutoCompleteTextItem(getContext());
            item.bind(data, new Object(), this);
            resultContainer.addView(item);
        }
    }

}
