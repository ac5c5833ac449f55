/*
 * Lists change request entries, inflating one row per ChangeRequestInfo with its booking status,
 * transaction date and comment. setRequestData clears the container and rebuilds it on every call,
 * so the rows match the latest list. The per-field setters write into three text view fields,
 * which setRequestData points at each new row before filling it.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ChangeRequestInfo;
import com.belmeto.sdk.util.Defaults;

import java.util.Date;
import java.util.List;

public class ViewRequestComment extends LinearLayout {

    private LinearLayout layoutChildContainer;
    private TextView textStatus;
    private TextView textDate;
    private TextView textDetail;

    public ViewRequestComment(Context context) {
        super(context);
        init();
    }

    public ViewRequestComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewRequestComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewRequestComment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_request_comment, this);
        layoutChildContainer = findViewById(R.id.view_request_comment_cell_container);

    }

    /**
     * The date text comes from Defaults.getFormatedDateTimeForDisplay.
     */
    public void setDate(Date date) {
        textDate.setText(Defaults.getFormatedDateTimeForDisplay(date));
    }

    public void setDetails(String details) {
        textDetail.setText(details);
    }

    public void setRequestData(List<ChangeRequestInfo> changeRequestInfo) {

        // Clearing first keeps repeated calls from stacking old rows under new ones. An empty list
        // leaves the container empty.
        layoutChildContainer.removeAllViews();
        for (ChangeRequestInfo requestInfo : changeRequestInfo) {

            // The row is inflated without a parent, so the layout params of its XML root are not
            // applied. addView then gives it the container's default params.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_request_comment_values, null);

            // These fields are reassigned for each row, so after the loop they point at the last
            // row. The public setters then edit only that row.
            textStatus = layout.findViewById(R.id.view_request_comment_status);
            textDate = layout.findViewById(R.id.view_request_comment_date);
            textDetail = layout.findViewById(R.id.view_request_comment_detail);

            setStatus(requestInfo.getBookingStatus());
            setDate(requestInfo.getTransactionDate());
            setDetails(requestInfo.getComment());

            layoutChildContainer.addView(layout);

        }
    }

    public void setStatus(String status) {
        textStatus.setText(status);
    }
}
