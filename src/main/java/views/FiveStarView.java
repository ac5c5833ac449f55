/*
 * Rating row of five star images tinted by colour filters: setStarRating tints the first n stars
 * with the highlight colour and the rest grey. init inflates the stars, resolves both colours and
 * lists the stars in order, so list position i holds star i+1.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import java.util.ArrayList;
import java.util.List;

public class FiveStarView extends LinearLayout {

    private List<ImageView> imageViewList;

    private ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;

    private int defaultColor, highlightColor;

    public FiveStarView(Context context) {
        super(context);
        init(null);
    }

    public FiveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FiveStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public FiveStarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Appends on every call, so it has to run once per instance, as init does; a second call would
     * give ten entries, and setStarRating would then tint each star twice.
     */
    private void bindInArray() {

        if (imageViewList == null) {
            imageViewList = new ArrayList<>();
        }

        imageViewList.add(imgStar1);
        imageViewList.add(imgStar2);
        imageViewList.add(imgStar3);
        imageViewList.add(imgStar4);
        imageViewList.add(imgStar5);
    }

    /**
     * Tints all five stars grey, the same result as setStarRating(0). init applies no tint, so the
     * stars keep their drawables' own colours until one of these runs.
     */
    private void setDefaultColor() {
        imgStar1.setColorFilter(defaultColor);
        imgStar2.setColorFilter(defaultColor);
        imgStar3.setColorFilter(defaultColor);
        imgStar4.setColorFilter(defaultColor);
        imgStar5.setColorFilter(defaultColor);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_five_star, this);

        imgStar1 = (ImageView) findViewById(R.id.view_five_star_star_1);
        imgStar2 = (ImageView) findViewById(R.id.view_five_star_star_2);
        imgStar3 = (ImageView) findViewById(R.id.view_five_star_star_3);
        imgStar4 = (ImageView) findViewById(R.id.view_five_star_star_4);
        imgStar5 = (ImageView) findViewById(R.id.view_five_star_star_5);

        defaultColor =ContextCompat.getColor(getContext(), R.color.colorGray);
        highlightColor = ContextCompat.getColor(getContext(), R.color.sunflower);

        bindInArray();
    }

    public void setStarRating(int star) {
        // With star = 3, positions 1 to 3 get highlightColor and 4 and 5 get defaultColor. A
        // rating of 0 or below leaves all five grey, and 5 or above highlights all five.
        for (int i = 1; i <= imageViewList.size(); i ++) {
            if (i <= star) {
                imageViewList.get(i -1).setColorFilter(highlightColor);
            } else {
                imageViewList.get(i -1).setColorFilter(defaultColor);
            }
        }

    }
}
