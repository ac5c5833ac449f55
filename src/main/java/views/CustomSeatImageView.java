/*
 * Shows one bus seat as a clickable image, with an optional promotion corner and the seat number
 * drawn on top. setSeatObject stores the seat, maps its status string to a code and passes that
 * code to setSeatAvailability. setSeatAvailability picks the drawable, the tint and the text
 * colour from the sleeper amenity, the status, the gender and the isBNPLAllow flag. onDraw then
 * paints the image, the triangle when there is a special deal, and the number, with mTextPaint
 * shared by the triangle and the number.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;

import java.io.Serializable;
import java.util.HashMap;

import utils.AppUtils;

public class CustomSeatImageView extends AppCompatImageView implements Serializable {

	private static final long serialVersionUID = 0L;

	private Paint mTextPaint;

	private BusSeatBOProxy seat;
	private int seatFontSize;
	private final String TAG = CustomSeatImageView.class.getSimpleName();
	private Boolean isDisplaySeatText = false;
	private Boolean isDisplaySeatPromotion = true;
	private boolean hasSpecialDeal = false;
	private boolean isSleeperSeat = false;
	private final RectF oval = new RectF();

	private Path path = new Path();

	public CustomSeatImageView(Context context) {
		super(context);
		init(context, null);
	}

	public CustomSeatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomSeatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private boolean checkAndSetBNPLOption(HashMap<String, Boolean> flags) {
		// True only when the map exists, is not empty and maps isBNPLAllow to true; a missing key
		// or a false value gives false.
		return flags != null && flags.size() > 0 && flags.get("isBNPLAllow") != null && flags.get("isBNPLAllow");
	}

	private void drawTriangle(Canvas canvas, int width, int height, int length, float top, float right) {

		top = AppUtils.dpToPx(top, getContext());
		right = AppUtils.dpToPx(right, getContext());

		// Worked case: with width 100 and dpToPx returning 12.7 and 20.7, y_points is 12 and
		// x_points is 79, because the casts truncate.
		int y_points = (int) (height + top);
		int x_points = (int) (width - right);

		mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.promotion_indicator));
		Log.d(TAG, "x:" + x_points + "\ty:" + y_points);

		Log.d(TAG, "start right edge");
		Log.d(TAG, "x:" + (x_points - 4.1f) + "\ty:" + y_points);
		path.reset();
		// The path runs from just left of the corner along the top edge, then diagonally down to
		// the right edge and back up. This forms a right triangle with its right angle at
		// (x_points, y_points); length is used in raw pixels, unlike top and right.
		path.moveTo(x_points - 4.1f, y_points);

		Log.d(TAG, "line to left edge");
		Log.d(TAG, "x:" + (x_points - length) + "\ty:" + y_points);
		path.lineTo(x_points - length, y_points);

		Log.d(TAG, "line to right bottom");
		Log.d(TAG, "x:" + (x_points) + "\ty:" + (y_points + length));
		path.lineTo(x_points, y_points + length);


		CornerPathEffect cornerPathEffect = new CornerPathEffect(4.1f);
		// Rounds the joints with a radius of 4.1; the effect stays set on mTextPaint after this
		// call.
		mTextPaint.setPathEffect(cornerPathEffect);

		Log.d(TAG, "line to right top edge");
		Log.d(TAG, "x:" + (x_points) + "\ty:" + (y_points + 4.1f));
		path.lineTo(x_points, y_points + 4.1f);

		path.close();
		canvas.drawPath(path, mTextPaint);
	}


	private void init(Context context, AttributeSet attrs) {
		mTextPaint = new Paint();
		mTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.dark_gray));
		mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.seat_number_font_size));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		TypedValue outValue = new TypedValue();
		// Resolves the theme's selectableItemBackground so the clickable view shows touch
		// feedback.
		getContext().getTheme().resolveAttribute(com.belmeto.sdk.R.attr.selectableItemBackground, outValue, true);
		setClickable(true);
		setBackgroundResource(outValue.resourceId);

	}

	public void displayPromotion(boolean displayPromotion) {
		isDisplaySeatPromotion = displayPromotion;
	}

	public boolean getHasSpecialDeal() {
		return hasSpecialDeal;
	}

	public BusSeatBOProxy getSeatObject() {
		return seat;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (hasSpecialDeal && isDisplaySeatPromotion) {
			// drawTriangle overwrites the paint colour, so the number colour chosen by
			// setSeatAvailability is saved here and restored afterwards.
			int seatTextColor = mTextPaint.getColor();
			mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.promotion_indicator));
			if(isSleeperSeat) {
				// height is 0, so the triangle's top edge sits at the top offset below the view's
				// top. Sleeper seats get a 50 px side and other seats 35 px.
				drawTriangle(canvas, getMeasuredWidth(), 0, 50, 11.45f, 10.6f);
			}else{
				drawTriangle(canvas, getMeasuredWidth(), 0, 35, 6.35f, 10.35f);
			}
			mTextPaint.setColor(seatTextColor);

		}

		if (isDisplaySeatText) {

			// Text display needs a stored seat; setSeatObject(BusSeatBOProxy) stores it before it
			// turns text on.
			String seatText = seat.getSeatNo();
			if(!TextUtils.isEmpty(seatText)){
				// Numbers of three or more characters use font_size_12, and shorter ones go back
				// to seat_number_font_size, because the size persists between draws.
				if(seatText.length() >= 3) {
					mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
				}else{
					mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.seat_number_font_size));
				}
			}

			int xPos = getMeasuredWidth();
			int yPos = (getMeasuredHeight());

			float width_text = mTextPaint.measureText(seatText);

			// Centres the text horizontally and puts its baseline at mid-height. A view 81 wide
			// gives xPos/2 = 40 by integer division, so text 20 wide starts at x 30.
			canvas.drawText(seatText, Math.round(xPos / 2 - width_text / 2), yPos / 2, mTextPaint);
		}


	}

	public void setDisplaySeatText(boolean isDisplay) {
		isDisplaySeatText = isDisplay;
	}

	public void setReleaseSeat() {
		try {
			// The release look depends only on sleeper type and the isBNPLAllow flag. If seat is
			// null, the first test fails, the else branch reads seat and throws, and the catch
			// applies the fallback drawable.
			if ((seat != null) && seat.getTypeAminity().getName().toLowerCase().equals("sleeper")) {
				isSleeperSeat = true;
				if (checkAndSetBNPLOption(seat.getValue().getFlags())) {
					setSeatImageView(R.drawable.ic_bus_selection_01_sleeper, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				}else{
					setSeatImageView(R.drawable.bus_release_sleeper, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_grey));
				}

			} else {
				isSleeperSeat = false;
				if (checkAndSetBNPLOption(seat.getValue().getFlags())) {
					setSeatImageView(R.drawable.ic_bus_selection_01, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				}else{
					setSeatImageView(R.drawable.bus_release_seat,-1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_grey));
				}

			}
		}catch (NullPointerException e){
			e.printStackTrace();
			setSeatImageView(R.drawable.ic_bus_selection_04,-1);
			mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_grey));
		}

	}

	public void setSeatAvailability(int status) {

		try {
			// The status strings block and booked take precedence over the code argument.
			// Otherwise codes 1, 4 and 3 choose the look, and any other code leaves the image and
			// text colour unchanged.
			if ((seat != null) && seat.getTypeAminity().getName().toLowerCase().equals("sleeper")) {  // SLEEPER
				isSleeperSeat = true;
				if(seat.getStatus().equalsIgnoreCase("block")){
					setSeatImageView(R.drawable.ic_bus_selection_01_sleeper, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				}
				else if(seat.getStatus().equalsIgnoreCase("booked")){
					if (seat.getGender().equalsIgnoreCase("M")){
						setSeatImageView(R.drawable.ic_bus_selection_02_1080_big_yellow, -1);
					}else{
						setSeatImageView(R.drawable.ic_bus_selection_02_1080_big_pink, -1);
					}
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				}
				else if (status==1) {


					setSeatImageView(R.drawable.ic_bus_selection_01_sleeper, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

				}else if (status==4){
					if (checkAndSetBNPLOption(seat.getValue().getFlags())) {
						setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, ContextCompat.getColor(getContext(), R.color.light_green));
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
					}else{
						setSeatImageView(R.drawable.ic_bus_selection_02_sleeper, -1);
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
					}
				}else if (status==3){
					if (checkAndSetBNPLOption(seat.getValue().getFlags())) {
						setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, ContextCompat.getColor(getContext(), R.color.teal));
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
					}else{
						setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
					}

				}

			}else { // Non-SLEEPER
				isSleeperSeat = false;
				// A null or empty status skips both string tests and falls through to the code
				// checks.
				if (!TextUtils.isEmpty(seat.getStatus()) && seat.getStatus().equalsIgnoreCase("block")) {
					setSeatImageView(R.drawable.ic_bus_selection_01, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				} else if (!TextUtils.isEmpty(seat.getStatus()) && seat.getStatus().equalsIgnoreCase("booked")) {


					if (seat.getGender().equalsIgnoreCase("M")) {
						setSeatImageView(R.drawable.ic_bus_selection_02_1080_small_yellow, -1);
					} else {
						setSeatImageView(R.drawable.ic_bus_selection_02_1080_small_pink, -1);
					}
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
				}
				 else if (status==1) {


					setSeatImageView(R.drawable.ic_bus_selection_01, -1);
					mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

				}else if (status==4){
					if (checkAndSetBNPLOption(seat.getValue().getFlags())) {

						setSeatImageView(R.drawable.ic_bus_selection_02, ContextCompat.getColor(getContext(), R.color.light_green));
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
					}else{
						setSeatImageView(R.drawable.ic_bus_selection_02, -1);
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
					}

				}else if (status==3){
					// Worked case: status available maps to code 3 in setSeatObject, so a regular
					// seat without the isBNPLAllow flag gets ic_bus_selection_04 untinted with
					// dark_gray text.
					if (checkAndSetBNPLOption(seat.getValue().getFlags())) {

						setSeatImageView(R.drawable.ic_bus_selection_04, ContextCompat.getColor(getContext(), R.color.teal));
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
					}else{
						setSeatImageView(R.drawable.ic_bus_selection_04,-1);
						mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
					}

				}
			}
		}catch (NullPointerException e){
			// Any null in the chain, such as a missing amenity, status or gender, ends up here and
			// gets ic_bus_selection_04 with light_grey text.
			e.printStackTrace();
			setSeatImageView(R.drawable.ic_bus_selection_04,-1);
			mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_grey));
		}

	}

	public void setSeatImageView(int drawable,int color) {
		// -1 means no tint, and opaque white is also -1 as an int, so white is read the same way.
		// A filter set by an earlier call is left in place.
		if (color!=-1){
			setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		setImageResource(drawable);
	}

	public void setSeatObject(FlightBOProxy seat) {
		// Keeps the stored bus seat and applies code 3 to it; with no seat stored,
		// setSeatAvailability throws internally and uses its fallback look. The corner and the
		// number are then turned off.
		setSeatAvailability(3);
		hasSpecialDeal = false;
		setDisplaySeatText(false);
	}

	public void setSeatObject(BusSeatBOProxy seatObj) {
		// Stored first because setSeatAvailability reads it. A null seat or null status throws
		// from the switch, and nothing here catches that.
		seat = seatObj;

		// available and cutseat map to code 3 and every other status maps to 1. block and booked
		// are still decided by the status string inside setSeatAvailability.
		switch (seat.getStatus()) {
				case "available":
				case "cutseat":
					setSeatAvailability(3);
					break;
				default:
					setSeatAvailability(1);
		}

		hasSpecialDeal = seat.getHasSpecialDeal();
		setDisplaySeatText(true);
	}
}
