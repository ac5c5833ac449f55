/*
 * A placeholder list item that plays a loading shimmer. Each constructor inflates the shimmer
 * layout and starts the animation at once. The search-list item methods it implements do nothing
 * except report view type 0.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;

import views.factory.SearchListItemViewFactory;

/**
 * Description: Shimmer View to show while the list result is loading
 */
public class ShimmerView extends LinearLayout implements SearchListItemViewFactory.SearchItemView {


    public ShimmerView(Context context) {
        super(context);
        init();
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shimmer_listing, this);
        ShimmerFrameLayout container =
                (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        // Starting here means the animation runs from construction onward; nothing in this class
        // stops it.
        container.startShimmer();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void setData(BusinessObject data) {

    }

    @Override
    public void onViewTransitionProgress(int childPosition) {

    }
}
