/*
 * A five-star selector: each star is a clickable cell that toggles in and out of a shared
 * selection list, and its background is shaded or cleared to match. Clicks and
 * setSelectedStarRating both go through setStarRate, which updates the list and then calls the
 * select or unselect helper. Each helper recolours one cell and then sends the current list to the
 * registered listener. All stars start hidden, so callers must reveal each one with
 * setStarRatingVisibility before it can be seen or clicked.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.goautoticket.partners.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRatingView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the selected star numbers as strings "1" to "5", in the order they were chosen. It
     * stays null until the first toggle, and the same list object is the one handed to the
     * listener on every change.
     */
    private List<String> listOfSelectedStar = null;
    /**
     * Star cells 1 to 5, bound from the inflated layout in init; every method below assumes init
     * has already filled them.
     */
    private RelativeLayout iconView1, iconView2, iconView3, iconView4, iconView5;
    private OnRateSelectionListener mListener;

    /**
     * Receives the whole current selection after every toggle, so a receiver reads the full state
     * from the list rather than a single change.
     */
    public interface OnRateSelectionListener {
        void onRateSelection(List<String> listArray);
    }

    public HorizontalRatingView(Context context) {
        super(context);
        init(null);
    }

    public HorizontalRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HorizontalRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Shades the cell for positions 1 to 5 and ignores any other value, then notifies the
     * listener; by this point the list already contains the position.
     */
    private void makeSelectedStart(final int position){
        switch (position){
            case 1:
                iconView1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_grey));
                break;
            case 2:
                iconView2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_grey));
                break;
            case 3:
                iconView3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_grey));
                break;
            case 4:
                iconView4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_grey));
                break;
            case 5:
                iconView5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_grey));
                break;
        }
        if (mListener != null){
            mListener.onRateSelection(listOfSelectedStar);
        }
    }

    /**
     * Clears the cell's background back to transparent for positions 1 to 5, then notifies the
     * listener; by this point the list no longer contains the position.
     */
    private void makeUnSelectedStart(final int position){
        switch (position){
            case 1:
                iconView1.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                iconView2.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 3:
                iconView3.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 4:
                iconView4.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 5:
                iconView5.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        if (mListener != null){
            mListener.onRateSelection(listOfSelectedStar);
        }
    }

    // Toggles the given star in the selection list.
    private void setStarRate(final int position){
        // The list is created lazily on the first toggle. With an empty list the position is
        // always added, so only a non-empty list can have an entry removed. For example, two
        // clicks on star 3 give ["3"] and then [].
        if (listOfSelectedStar == null){
            listOfSelectedStar = new ArrayList<>();
            listOfSelectedStar.clear();
        }
        if (listOfSelectedStar != null && listOfSelectedStar.size() >0){
            if (listOfSelectedStar.contains(String.valueOf(position))){
                listOfSelectedStar.remove(String.valueOf(position));
                makeUnSelectedStart(position);
            }else{
                listOfSelectedStar.add(String.valueOf(position));
                makeSelectedStart(position);
                // When star 1 is already in the selection, its cell is shaded again after any
                // other star is added.
                if (listOfSelectedStar.contains("1")){
                    iconView1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_grey));
                }
            }
        }else{
            listOfSelectedStar.add(String.valueOf(position));
            makeSelectedStart(position);
        }
    }

    /**
     * Inflating into this view makes the five star cells children of it, and they are looked up
     * right after. All five start GONE.
     */
    private void init(final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_rating_control, this);
        iconView1 = (RelativeLayout) findViewById(R.id.star_1);
        iconView2 = (RelativeLayout) findViewById(R.id.star_2);
        iconView3 = (RelativeLayout) findViewById(R.id.star_3);
        iconView4 = (RelativeLayout) findViewById(R.id.star_4);
        iconView5 = (RelativeLayout) findViewById(R.id.star_5);
        iconView1.setOnClickListener(this);
        iconView2.setOnClickListener(this);
        iconView3.setOnClickListener(this);
        iconView4.setOnClickListener(this);
        iconView5.setOnClickListener(this);
        setAllStartRatingVisibility(GONE);
        Drawable d1 = ContextCompat.getDrawable(getContext(), R.drawable.ic_grade);
        d1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN));
    }

    /**
     * Clears all five backgrounds without touching the selection list or notifying the listener,
     * so the shading and the list can disagree until the next toggle.
     */
    public void invalidateView(){
        iconView1.setBackgroundColor(Color.TRANSPARENT);
        iconView2.setBackgroundColor(Color.TRANSPARENT);
        iconView3.setBackgroundColor(Color.TRANSPARENT);
        iconView4.setBackgroundColor(Color.TRANSPARENT);
        iconView5.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(final View view) {
        // Maps the clicked cell's id to a star number; a click from any other view returns before
        // anything is toggled.
        int pos = 0;
        switch (view.getId()){
            case R.id.star_1:
                pos = 1;break;
            case R.id.star_2:
                pos = 2;break;
            case R.id.star_3:
                pos = 3;break;
            case R.id.star_4:
                pos = 4;break;
            case R.id.star_5:
                pos = 5;break;
            default:
                return;
        }
        setStarRate(pos);
    }

    /**
     * Applies one visibility value, such as VISIBLE or GONE, to all five cells at once.
     */
    public void setAllStartRatingVisibility(final int visibility){
        iconView1.setVisibility(visibility);
        iconView2.setVisibility(visibility);
        iconView3.setVisibility(visibility);
        iconView4.setVisibility(visibility);
        iconView5.setVisibility(visibility);
    }

    public void setOnRateSelectionListener(final OnRateSelectionListener listener){
        this.mListener = listener;
    }

    /**
     * Only ratings 1 to 5 reach setStarRate; others are ignored. Because it toggles, calling it
     * twice with the same rating deselects that star again.
     */
    public void setSelectedStarRating(final int rating){
        int pos = 0;
        switch (rating){
            case 1:
                pos = 1;break;
            case 2:
                pos = 2;break;
            case 3:
                pos = 3;break;
            case 4:
                pos = 4;break;
            case 5:
                pos = 5;break;
            default:
                return;
        }
        setStarRate(pos);
    }

    /**
     * Reveals a single star. Ratings 1 to 4 pick that cell, and any other value, such as 0 or 7,
     * falls through to star 5.
     */
    public void setStarRatingVisibility(final int rating){
        RelativeLayout node = iconView5;
        switch (rating){
            case 1:
                node = iconView1;break;
            case 2:
                node = iconView2;break;
            case 3:
                node = iconView3;break;
            case 4:
                node = iconView4;break;
        }
        node.setVisibility(VISIBLE);
    }
}
