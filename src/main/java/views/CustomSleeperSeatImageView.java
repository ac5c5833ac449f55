/*
 * Inflates a layout into this LinearLayout and keeps its ImageView, whose background colour,
 * visibility and weight the setters change.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

/**
 * Wraps one ImageView inflated from a layout. Every setter assumes init has already run, which
 * each constructor ensures.
 */
public class CustomSleeperSeatImageView extends LinearLayout {

	private ImageView sleeperSeatImageView;
	
	public CustomSleeperSeatImageView(Context context) {
		super(context);
		init(null);
	}

	public CustomSleeperSeatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CustomSleeperSeatImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public CustomSleeperSeatImageView(Context context, AttributeSet attrs,
			int defStyle, int defValue) {
		super(context, attrs, defStyle, defValue);
		init(attrs);
	}

	public void setSeatAvailability(int status) {

		// Code 1 gives colorBlack and code 4 gives colorPrimary; any other code keeps the current
		// background.
		if (status == 1) {
			sleeperSeatImageView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
		}

		else if(status == 4) {
			sleeperSeatImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		}

	}
	
	public void setSeatVisibillity(boolean flag) {
		// false hides the image with INVISIBLE, so the seat keeps its space in the row.
		sleeperSeatImageView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setSeatWeight(float weight) {
		// Replaces the whole LayoutParams, so any margins from the inflated layout are dropped.
		sleeperSeatImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
	}

	public void init(AttributeSet attrs) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this as root attaches the inflated views as children, which findViewById then
		// searches; attrs is not read.
		inflater.inflate(R.layout.view_custom_sleeper_seat_imageview, this);		
		sleeperSeatImageView = (ImageView) findViewById(R.id.sleeper_seat_imageView);
		
	}
}
