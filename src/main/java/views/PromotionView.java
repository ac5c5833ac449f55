/*
 * Builds a single-choice list of cart add-ons, where each row has a radio button, a name and an
 * amount shown as a percentage or a formatted price. The radio buttons sit in an array indexed by
 * list position, and each row container's id is set to that position, so both row clicks and check
 * changes lead to makeSelection. makeSelection leaves only the chosen button checked and notifies
 * the OnPromotionSelectionListener. addPromotionOption must run before applyPromotion,
 * invalidateView or setPromotionSelected, because they rely on the array and on listCounter.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.CartAddon;

import framework.FrameworkApplication;

import java.util.List;

import utils.AppUtils;

public class PromotionView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ApplicationEnvironment environment;
    private LinearLayout layoutContainer;
    private RadioButton[] radioButton;
    private CustomTextView type;
    private CustomTextView description;
    private CustomTextView priceBox;
    private String typeText;
    private String priceValue;
    private boolean isPercentage;
    private int listCounter;
    private LinearLayout layoutOption;
    private FrameworkApplication application;

    public PromotionView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public PromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PromotionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs);
    }

    /**
     * wasChecked is read before invalidateView runs. A row click on an unchecked button checks it
     * there, which fires its checked-change listener and calls this method again; that inner call
     * sees wasChecked true and notifies, while the outer call sees false and stays silent, so the
     * listener fires once. The listener must be set before any selection.
     */
    private void makeSelection(int position) {
        boolean wasChecked = radioButton[position].isChecked();
        invalidateView(position);
        if (wasChecked) {
            mListener.onOptionSelected(position);
        }
    }

    private void init(AttributeSet attrs) {
        application = (FrameworkApplication) mContext.getApplicationContext();
        environment = application.getEnvironment();
        LayoutInflater.from(getContext()).inflate(R.layout.view_promotion, this);
        layoutContainer = (LinearLayout) findViewById(R.id.view_promotion_container_parent);
    }

    public void addPromotionOption(List<CartAddon> list, List<CartAddon> selectedList) {
        // Replaces all earlier option rows, and the array is reallocated to the new list size.
        layoutContainer.removeAllViews();

        listCounter = list.size();
        radioButton = new RadioButton[listCounter];
        for (int i = 0; i < listCounter; i++) {
            CartAddon cartAddon = list.get(i);
            View optionView = LayoutInflater.from(getContext()).inflate(R.layout.view_promotion_options, null);
            radioButton[i] = (RadioButton) optionView.findViewById(R.id.view_promotion_option_radio_button);
            type = (CustomTextView) optionView.findViewById(R.id.view_promotion_option_type);
            priceBox = (CustomTextView) optionView.findViewById(R.id.view_promotion_option_price_box);
            description = (CustomTextView) optionView.findViewById(R.id.view_promotion_option_description);
            layoutOption = (LinearLayout) optionView.findViewById(R.id.view_promotion_option_parent_container);
            // The row id equals its list index, which onClick passes straight to makeSelection.
            layoutOption.setId(i);
            description.setText(cartAddon.getName());
            // A percentage amount of 10 is shown as "10%". Other amounts go through
            // AppUtils.formatPrice with the application environment.
            if (cartAddon.isPercentage()) {
                priceBox.setText(cartAddon.getAmount() + "%");
            } else {
                priceBox.setText(AppUtils.formatPrice(environment, String.valueOf(cartAddon.getAmount())));
            }
            final int position = i;
            radioButton[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checks are acted on, so the unchecks made by invalidateView do not loop
                    // back.
                    if (isChecked) {
                        makeSelection(position);
                    }
                }
            });
            layoutOption.setOnClickListener(this);
            layoutContainer.addView(optionView);


        }

    }

    public void applyPromotion(List<CartAddon> list, List<CartAddon> selectedList) {

        // Matches ids ignoring case, and each match calls makeSelection, so if several match, the
        // last one stays checked. The list must hold at least listCounter items.
        for (int i = 0; i < listCounter; i++) {
            CartAddon addon = list.get(i);
            for (CartAddon selectedAddon : selectedList) {
                if (addon.getId().equalsIgnoreCase(selectedAddon.getId())) {
                    makeSelection(i);
                }
            }
        }
    }

    public void invalidateView(int viewPosition) {
        // Checks the button at viewPosition and unchecks every other one. A position outside the
        // range unchecks all of them.
        for (int i = 0; i < listCounter; i++) {
            if (i != viewPosition) {
                radioButton[i].setChecked(false);
            } else {
                radioButton[i].setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        makeSelection(v.getId());
    }

    private OnPromotionSelectionListener mListener;

    public interface OnPromotionSelectionListener {
        void onOptionSelected(int position);
    }

    public void setOnPromotionSelection(OnPromotionSelectionListener listener) {
        this.mListener = listener;
    }

    /**
     * Checking a button that was unchecked fires its checked-change listener, so the selection
     * listener is notified in that case as well.
     */
    public void setPromotionSelected(int position) {
        invalidateView(position);

    }
}
