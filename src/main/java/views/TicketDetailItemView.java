/*
 * A title-and-description row that stays hidden until it receives a non-empty description. init
 * inflates the layout, starts the view as GONE, left-aligns and vertically centers both texts,
 * forces the title to upper case and applies an optional title from XML.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

/**
 * Custom View for holding two textviews. One for title, another for description.
 */
public class TicketDetailItemView extends LinearLayout {
    private CustomTextView title, description;

    public TicketDetailItemView(Context context) {
        super(context);
        init(null);
    }

    public TicketDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TicketDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TicketDetailItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_detail_item, this);
        // Hidden by default so that rows without data take no space in the parent.
        setVisibility(GONE);

        this.title = (CustomTextView) findViewById(R.id.view_ticket_detail_item_title);
        this.description = (CustomTextView) findViewById(R.id.view_ticket_detail_item_description);

        this.title.setAllCaps(true);
        this.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.description.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.TicketDetailItemView);
            // A missing or empty title leaves the layout's text.
            String titleText = typedArray.getString(com.belmeto.app.R.styleable.TicketDetailItemView_ticketItemTitle);
            if (!TextUtils.isEmpty(titleText)) {
                setTitle(titleText);
            }
            typedArray.recycle();
        }
    }

    public String getDescription() {
        return description.getText().toString();
    }

    /**
     * Non-empty text makes the row visible. Null or empty text is still set but leaves visibility
     * unchanged, so a row that is already shown stays shown.
     */
    public void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            setVisibility(VISIBLE);
        }
        this.description.setText(description);
    }

    /**
     * Re-applies all-caps on each call, so the title shows in upper case whatever text arrives.
     */
    public void setTitle(String titleText) {
        title.setAllCaps(true);
        title.setText(titleText);
    }
}
