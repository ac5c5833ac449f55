/*
 * Shows one recent-search entry behind a shimmer placeholder, either as a route with departure and
 * arrival texts or as a hotel entry. init inflates the layout, binds the child views, starts the
 * shimmer and applies one optional text attribute; hideShimmer later stops the animation and
 * reveals the entry. setDisplayHotelView chooses which of the two info layouts is visible and sets
 * the flag that setText reads at call time. The mode must therefore be set before setText for the
 * text to be treated as a hotel entry.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.goautoticket.partners.R;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class RecentSearchView extends LinearLayout implements Serializable {

    private PercentRelativeLayout busAirInfoPercentRelativeLayout;
    private PercentRelativeLayout hotelPercentRelativeLayout;
    private CustomDate searchDate;
    private Context mContext;
    private ImageView hotelImageView;
    private TextView hotelPlaceholder;

    private ImageView leftImageView;
    private ImageView rightImageView;

    private TextView leftTextView;
    private TextView rightTextView;
    private CustomTextView recentSearchTextView;
    private ImageView recentSearchMaterialIconView;

    private ShimmerFrameLayout shimmerContainer;
    /**
     * Read by setText. It is false by default, so text applied from XML during init is always
     * split into route locations.
     */
    private boolean displayHotelView = false;

    private ImageView shimmerImageView;
    private LinearLayout recentSearchItemLayout;


    public RecentSearchView(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public RecentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public RecentSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecentSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_landing_page_recent_search_item, this);

        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        recentSearchItemLayout = (LinearLayout) findViewById(R.id.recent_search_layout);
        busAirInfoPercentRelativeLayout = (PercentRelativeLayout) findViewById(R.id.recent_search_bus_air_info_layout);
        hotelPercentRelativeLayout = (PercentRelativeLayout) findViewById(R.id.recent_search_hotel_info_layout);

        hotelImageView = (ImageView) findViewById(R.id.recent_search_hotel_image);
        hotelPlaceholder = (TextView) findViewById(R.id.recent_search_hotel_image_text);


        leftImageView = (ImageView) findViewById(R.id.recent_search_image_left);
        rightImageView = (ImageView) findViewById(R.id.recent_search_image_right);

        leftTextView = (TextView) findViewById(R.id.recent_search_image_text_left);
        rightTextView = (TextView) findViewById(R.id.recent_search_image_text_right);

        recentSearchTextView = (CustomTextView) findViewById(R.id.recent_search_text);
        recentSearchMaterialIconView = (ImageView) findViewById(R.id.recent_search_material_icon);
        shimmerImageView = (ImageView) findViewById(R.id.recent_search_shimmer_view);
        searchDate = (CustomDate) findViewById(R.id.recent_search_date);

        // The shimmer starts as soon as the view is built and keeps running until hideShimmer is
        // called.
        shimmerContainer.startShimmer();

        if (attributeSet != null) {

            // Attributes are read through the BusinessPlanView styleable, and only its entry at
            // index 1 is used.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.BusinessPlanView);
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attr = typedArray.getIndex(i);


                // getIndex returns the styleable index, so this matches the attribute at index 1
                // and passes its string to setText. At this point the view is in non-hotel mode,
                // so that string needs a separator.
                if (attr == 1) {

                    String text = typedArray.getString(attr);

                    setText(text);
                }
            }
            typedArray.recycle();
        }
    }

    public ImageView getHotelImageView() {
        return hotelImageView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Stops the animation and swaps the shimmer image for the real entry layout; it is meant to
     * run once the entry's data is bound.
     */
    public void hideShimmer() {

        shimmerContainer.stopShimmer();
        shimmerImageView.setVisibility(GONE);
        recentSearchItemLayout.setVisibility(VISIBLE);
    }

    public void setArrivalLocation(String rightTextViewText) {
        this.rightTextView.setText(rightTextViewText);
    }


    public void setDepartLocation(String leftTextViewText) {
        this.leftTextView.setText(leftTextViewText);
    }

    /**
     * Exactly one of the two info layouts stays visible. The stored flag also decides whether a
     * later setText splits its text.
     */
    public void setDisplayHotelView(boolean displayHotelView) {
        this.displayHotelView = displayHotelView;

        if (displayHotelView) {
            busAirInfoPercentRelativeLayout.setVisibility(GONE);
            hotelPercentRelativeLayout.setVisibility(VISIBLE);
        } else {
            busAirInfoPercentRelativeLayout.setVisibility(VISIBLE);
            hotelPercentRelativeLayout.setVisibility(GONE);
        }
    }

    public void setHotelPlaceholder(String title) {
    }

    public void setMaterialIcon(int materiallIcon) {
        recentSearchMaterialIconView.setImageResource(materiallIcon);
        // The tint is applied on every call, so any icon resource is drawn in dark gray.
        recentSearchMaterialIconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray));
    }


    public void setSearchDate(Date selectedDate, Date yesterdayDate) {
        searchDate.setDate(selectedDate, yesterdayDate);
    }

    /**
     * Null or empty text is ignored. Text containing both '<' and '>' is split on "<->"; otherwise
     * text containing '-' is split on '-'. Example: "Paris <-> Rome" gives departure "Paris" and
     * arrival "Rome" after trimming, while "A-B-C" gives "A" and "B" and leaves the third part
     * unused.
     */
    public void setText(String text) {

        if (!TextUtils.isEmpty(text)) {
            String[] strSource = null;


            if (text.contains("<") && text.contains(">")) {
                strSource = text.split("<->");
            } else if (text.contains("-")) {
                strSource = text.split("-");
            }


            // In hotel mode the whole text is shown and the split result is not used, so no
            // separator is required.
            if (displayHotelView) {
                recentSearchTextView.setText(text);
            } else {
                recentSearchTextView.setText(text);
                // Outside hotel mode the text must split into at least two parts. With no
                // separator, strSource is null and requireNonNull throws NullPointerException;
                // with a single part, index 1 throws ArrayIndexOutOfBoundsException. Text with '<'
                // and '>' but without the exact "<->" sequence yields one part.
                setDepartLocation(Objects.requireNonNull(strSource)[0].trim());
                setArrivalLocation(strSource[1].trim());
            }
        }
    }
}
