/*
 * A row that pairs an icon, given as text to a CustomTextView, with a text label. Every
 * constructor inflates the same layout and looks up both views, so the row works the same whether
 * it is built in code or inflated from XML. setIcon and setText only replace the two texts.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class AmenityFeatureView extends LinearLayout {

	private CustomTextView iconView;
	private TextView text;

	public AmenityFeatureView(Context context) {
		super(context);
		init();
	}

	public AmenityFeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AmenityFeatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    /**
     * This constructor needs API 21 (Lollipop), the first level with the four-argument View
     * constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AmenityFeatureView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_amenity_feature, this);

		iconView = (CustomTextView) findViewById(R.id.view_amenity_feature_icon);
		text = (TextView) findViewById(R.id.view_amenity_feature_text);
	}

	public void setIcon(String icon) {
		iconView.setText(icon);
	}

	public void setText(String s) {
		text.setText(s);
	}
}
