/*
 * Shows a claim-back panel made of an expandable table of claim details, a status text and a claim
 * button. init inflates the layout, caches its views and wires the button; bindClaimDetails must
 * then supply the activity and the key-value data. Pressing the button opens a
 * RequestForClaimBottomSheet, and the reason entered there is forwarded to the listener set by
 * setOnClaimBackAction. The bottom container is shown only while the table is expanded.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import dialog.RequestForClaimBottomSheet;

import framework.FrameworkActivity;

import java.util.Map;

public class ClaimBackDetailView extends LinearLayout {

    /**
     * Set only by bindClaimDetails; until then the claim button does nothing.
     */
    private FrameworkActivity mActivity;
    private OnClaimBackActionListener mListener;

    private LinearLayout layoutClaimDetails;
    /**
     * Not part of the inflated layout; a new one is created by each bindClaimDetails call.
     */
    private CustomExpandableTableView customExpandableTableView;
    private LinearLayout layoutBottomView;
    private TextView textStatusDescription;
    private CustomButton buttonClaimback;

    public interface OnClaimBackActionListener {
        void onClaimBackAction(String claimText);
    }

    public ClaimBackDetailView(Context context) {
        super(context);
        init();
    }

    public ClaimBackDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public ClaimBackDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public ClaimBackDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void setEvent() {
        buttonClaimback.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Without an activity there is no fragment manager to show the sheet on, so a
                // click before bindClaimDetails is ignored.
                if (mActivity != null) {
                    RequestForClaimBottomSheet requestForClaimBottomSheet = new RequestForClaimBottomSheet();
                    requestForClaimBottomSheet.show(mActivity.getSupportFragmentManager(), "RequestClaim");
                    requestForClaimBottomSheet.setOnDoneButton(new RequestForClaimBottomSheet.DoneListener() {
                        @Override
                        public void onDone(String reason) {
                            // The reason typed in the sheet is passed through unchanged; with no
                            // listener registered it is dropped.
                            if (mListener != null) mListener.onClaimBackAction(reason);
                        }
                    });
                }
            }
        });
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.claimback_detail_view, this);

        buttonClaimback = (CustomButton) findViewById(R.id.claimback_detail_view_button);
        layoutClaimDetails = (LinearLayout) findViewById(R.id.claimback_detail_view_table);
        layoutBottomView = (LinearLayout) findViewById(R.id.claimback_detail_view_bottom_container);
        textStatusDescription = (TextView) findViewById(R.id.claimback_detail_view_claimback_status_description);

        // Must come after the lookups above, because it attaches the click listener to
        // buttonClaimback.
        setEvent();
    }

    /**
     * Each call appends another table to layoutClaimDetails instead of replacing the earlier one,
     * so calling it twice shows two tables.
     */
    public void bindClaimDetails(FrameworkActivity activity, Map<String, String> dataHashMap) {
        mActivity = activity;

        customExpandableTableView = new CustomExpandableTableView(getContext());
        customExpandableTableView.setHeaderTitle(getContext().getString(R.string.label_claim_details));
        customExpandableTableView.setOrientation(LinearLayout.VERTICAL);

        KeyValueRowView keyValueRowView = new KeyValueRowView(getContext());
        keyValueRowView.setTableData(dataHashMap, false);
        // setPadding takes pixels, so this is 10 px on the left and right and is not scaled for
        // screen density.
        keyValueRowView.setPadding(10, 0, 10, 0);

        customExpandableTableView.setChildView(keyValueRowView);
        customExpandableTableView.addView(keyValueRowView);
        layoutClaimDetails.addView(customExpandableTableView);

        customExpandableTableView.setOnExpandCollapseListener(new CustomExpandableTableView.OnExpandCollapseListener() {
            @Override
            public void onExpandCollapse(Boolean isExpand, int layoutHeight) {
                // Only the expanded state shows the bottom container with the status text and
                // button; collapsing sets it to GONE, so it takes no space.
                layoutBottomView.setVisibility(isExpand ? LinearLayout.VISIBLE : LinearLayout.GONE);
            }
        });
    }

    public void setClaimButton(boolean isEnabled) {
        buttonClaimback.setVisibility(isEnabled ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

    public void setOnClaimBackAction(OnClaimBackActionListener listener) {
        mListener = listener;
    }

    public void setStatusDescription(String text) {
        // Null or empty text leaves the description's visibility and its previous text unchanged.
        if (TextUtils.isEmpty(text)) return;

        textStatusDescription.setVisibility(VISIBLE);
        textStatusDescription.setText(text);
    }

}
