/*
 * Displays one hotel room, possibly as part of a combined room group, and forwards book and policy
 * taps to listeners. init inflates and binds the layout, styles the policy and terms icons, hides
 * the amount row and wires the click handlers. setData stores the room group that both handlers
 * read; they pass its code and its first room, so the group has to be set before the user can tap.
 * Several setters change the visibility of the book button, the amount row and the policy icon,
 * and whichever of them runs last decides the result.
 */
package views;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Policy;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.List;

import utils.AppUtils;
import utils.PolicyUtils;
import booking.BookingStatus2;

/**
 * Simple holder view if you know the layout.
 *
 */

public class RoomCellView extends LinearLayout implements View.OnClickListener {

    /**
     * Called by the book button with the group's code and its first room.
     */
    public interface RoomBookingListener {
        void onRoomSelected(String roomCode, RoomBOProxy roomBOProxy);
    }

    /**
     * Called when the policy icon is tapped, with the same arguments the booking callback
     * receives.
     */
    public interface RoomPolicyListener {
        void onRoomPolicySelected(String roomCode, RoomBOProxy roomBOProxy);
    }

    private LinearLayout layoutMaxPax;
    private LinearLayout layoutAmount;

    private MarqueeTextView textRoomStatus;

    private TextView textRoomTitle;
    private TextView textRoomBoardingType;
    private TextView textRoomPrice;
    private TextView textRoomGroupAmount;
    private TextView roomGroupTotalLabel;

    private TextView textRoomStay;

    private CustomButton bookRoom;

    private ComboIconTextView comboIconTextViewPolicy;
    private ComboIconTextView comboIconTextViewTerms;

    private RoomBookingListener roomBookingListener;
    private RoomPolicyListener roomPolicyListener;
    private ViewClaimBackMessage viewClaimBackMessage;

    private ViewRuleAppliedLabel ruleAppliedLabel;
    /**
     * Price rule chosen by setRuleFlag. The delayed runnable reads this field when it runs, not
     * when setRuleFlag is called.
     */
    private BookingStatus2 ruleType = null;

    /**
     * Set by setData. Both click paths read its code and item 0, so it must hold at least one room
     * before a tap.
     */
    private Group<List<RoomBOProxy>> roomGroup;

    /**
     * Activity handed to the rule label when it is initialised. Every constructor takes a
     * FrameworkActivity.
     */
    private FrameworkActivity mContext;
    private FrameworkApplication frameworkApplication;
    /**
     * Last values passed to setMaxPax and setRoomStatus, returned by the two getters.
     */
    private String maxPax;
    private String roomStatus;

    public RoomCellView(FrameworkActivity context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RoomCellView(FrameworkActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public RoomCellView(FrameworkActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public RoomCellView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    private void setUpEvents() {
        comboIconTextViewPolicy.setOnClickListener(this);

        bookRoom.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {

                // Without a booking listener, a tap only shows a toast and nothing is booked.
                if (roomBookingListener == null) {
                    Toast.makeText(getContext(), "Please set booking listener", Toast.LENGTH_SHORT).show();
                } else {
                    // The first room stands for the whole group; an empty room list throws
                    // IndexOutOfBoundsException here.
                    roomBookingListener.onRoomSelected(roomGroup.getCode(), roomGroup.getItem().get(0));
                }
            }
        });
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_single_cell, this);

        layoutMaxPax = (LinearLayout) findViewById(R.id.view_room_single_cell_max_pax);
        textRoomTitle = (TextView) findViewById(R.id.view_room_single_cell_title);
        textRoomBoardingType = (TextView) findViewById(R.id.view_room_single_cell_board_type);
        textRoomStatus = (MarqueeTextView) findViewById(R.id.view_room_single_cell_status);

        textRoomPrice = (TextView) findViewById(R.id.view_room_single_cell_price);
        textRoomGroupAmount = (TextView) findViewById(R.id.view_room_single_cell_group_amount);
        roomGroupTotalLabel = (TextView) findViewById(R.id.view_room_single_cell_group_total_amount_lbl);


        textRoomStay = (TextView) findViewById(R.id.view_room_single_cell_total_stay);

        comboIconTextViewPolicy = (ComboIconTextView) findViewById(R.id.view_hotel_room_list_room_policy);
        comboIconTextViewTerms = (ComboIconTextView) findViewById(R.id.view_hotel_room_list_room_terms);

        layoutAmount = (LinearLayout) findViewById(R.id.view_room_single_cell_total_price_container);

        bookRoom = (CustomButton) findViewById(R.id.view_room_single_cell_book);

        ruleAppliedLabel = (ViewRuleAppliedLabel) findViewById(R.id.view_hotel_room_list_rule_flag);
        viewClaimBackMessage = (ViewClaimBackMessage) findViewById(R.id.view_hotel_room_list_claimback_message_layout);

        // Both combo views get a light grey tint and an icon height of 60.
        comboIconTextViewPolicy.setImage(R.drawable.ic_info_white);
        comboIconTextViewTerms.setImage(R.drawable.ic_not_interested);
        comboIconTextViewTerms.setIconHeight(60);
        comboIconTextViewTerms.setIconColor(ContextCompat.getColor(getContext(), R.color.light_grey));

        comboIconTextViewPolicy.setIconColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        comboIconTextViewPolicy.setIconHeight(60);

        // The cast requires the app's Application class to be a FrameworkApplication; its
        // environment is used later to format prices.
        frameworkApplication = (FrameworkApplication) getContext().getApplicationContext();

        // The amount row starts hidden. setRoomGroupAmount, or setCombineRoom with false, shows
        // it.
        layoutAmount.setVisibility(GONE);
        setUpEvents();
    }

    public String getMaxPax() {
        return maxPax;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    @Override
    public void onClick(View v) {

        // Only the policy icon is registered with this listener, so only its id is matched. Taps
        // are dropped while no policy listener is set.
        switch (v.getId()) {
            case R.id.view_hotel_room_list_room_policy:
                if (roomPolicyListener != null) {
                    roomPolicyListener.onRoomPolicySelected(roomGroup.getCode(), roomGroup.getItem().get(0));
                }
                break;
        }
    }

    public void setBoardType(String boardType) {
        if (!TextUtils.isEmpty(boardType)) {
            textRoomBoardingType.setVisibility(VISIBLE);
            textRoomBoardingType.setText(boardType);
        } else {
            textRoomBoardingType.setVisibility(GONE);
        }
    }

    public void setBookRoomVisibility(int visible) {
        bookRoom.setVisibility(visible);
    }

    public void setClaimMessage(List<Policy> list) {
        // The claim-back message appears only when the list is non-empty, PolicyUtils finds a
        // claim-back policy, and that policy's description is non-empty; otherwise it is hidden.
        if (list != null && list.size() > 0 && PolicyUtils.findClaimbackPolicy(list) != null && !TextUtils.isEmpty(PolicyUtils.findClaimbackPolicy(list).getDescription())) {
            viewClaimBackMessage.setVisibility(View.VISIBLE);
            viewClaimBackMessage.setClaimBackMessage(PolicyUtils.findClaimbackPolicy(list).getDescription());
        } else {
            viewClaimBackMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A combined room hides its own book button and amount, and only the row at index 0 shows the
     * policy icon. The other rows use INVISIBLE so they keep the same spacing; with rows 0, 1 and
     * 2, only row 0 shows the icon. A standalone room shows the book button and amount but keeps
     * the policy icon invisible.
     */
    public void setCombineRoom(boolean combineRoom, int roomGroupIndex) {
        if (combineRoom) {
            bookRoom.setVisibility(GONE);
            layoutAmount.setVisibility(GONE);


            if (roomGroupIndex == 0) {
                comboIconTextViewPolicy.setVisibility(VISIBLE);
            } else {
                comboIconTextViewPolicy.setVisibility(INVISIBLE);
            }
        } else {
            bookRoom.setVisibility(VISIBLE);
            layoutAmount.setVisibility(VISIBLE);

            comboIconTextViewPolicy.setVisibility(INVISIBLE);
        }
    }

    public void setData(Group<List<RoomBOProxy>> roomBOProxyGroup) {
        roomGroup = roomBOProxyGroup;
    }

    public void setMaxPax(String pax) {
        // Clearing first stops repeated calls from stacking duplicate label, icon and count views.
        layoutMaxPax.removeAllViews();

        TextView maxTextView = new TextView(getContext());
        maxTextView.setText(getResources().getString(R.string.label_max));
        maxTextView.setAllCaps(true);
        maxTextView.setTextSize(12f);
        maxTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        layoutMaxPax.addView(maxTextView);


        // LinearLayout.LayoutParams takes raw pixels, so the icon's physical size changes with
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35, 35);
        params.gravity = Gravity.CENTER_VERTICAL;

        ImageView maxPaxImage = new ImageView(getContext());
        maxPaxImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600), PorterDuff.Mode.SRC_IN);
        maxPaxImage.setImageResource(R.drawable.ic_person);
        maxPaxImage.setLayoutParams(params);
        layoutMaxPax.addView(maxPaxImage);

        TextView maxPaxTextView = new TextView(getContext());
        // Example: a pax of "2" shows " x 2" after the person icon.
        maxPaxTextView.setText(" x " + pax);
        maxPaxTextView.setGravity((Gravity.CENTER_VERTICAL));

        maxPaxTextView.setAllCaps(true);
        maxPaxTextView.setTextSize(12f);
        maxPaxTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        layoutMaxPax.addView(maxPaxTextView);


        maxPax = pax;
    }

    public void setPolicyVisibility(int visible) {
        comboIconTextViewPolicy.setVisibility(visible);
    }

    public void setRoomBookingListener(RoomBookingListener roomBookingListener) {
        this.roomBookingListener = roomBookingListener;
    }

    public void setRoomGroupAmount(String amount) {
        // Shows the amount row even if setCombineRoom hid it, so call order decides the final
        // state.
        layoutAmount.setVisibility(VISIBLE);
        textRoomGroupAmount.setText(amount);
    }

    public void setRoomList() {

    }

    public void setRoomPolicyListener(RoomPolicyListener roomPolicyListener) {
        this.roomPolicyListener = roomPolicyListener;
    }

    public void setRoomStatus(String status) {
        // The label always shows the available string; the status passed in is only stored for
        // getRoomStatus.
        textRoomStatus.setText(getResources().getString(R.string.available));

        roomStatus = status;
    }

    public void setRoomStay(long checkInTimeStamp, long checkOutTimeStamp) {
        // The count comes from AppUtils.daysBetween. A result of 3 is shown as "3", a space, and
        // the nights suffix.
        int noDays = AppUtils.daysBetween(checkInTimeStamp, checkOutTimeStamp);
        textRoomStay.setText(String.valueOf(noDays) + " " + getContext().getString(R.string.postfix_nights));
    }

    public void setRoomTerms(boolean refundable) {
        // The terms icon is always made visible; only its label depends on refundable.
        comboIconTextViewTerms.setVisibility(VISIBLE);


        if (refundable) {
            comboIconTextViewTerms.setTitleText(getContext().getString(R.string.label_refundable));
        } else {
            comboIconTextViewTerms.setTitleText(getContext().getString(R.string.label_non_refundable));
        }
    }


    public void setRoomTitle(String roomTitle) {
        textRoomTitle.setText(roomTitle);
    }


    /**
     * The hike flag takes precedence, so with both flags true the rule is PRICE_HIKE. With neither
     * flag set, the label is hidden.
     */
    public void setRuleFlag(boolean isHikeFlag, boolean isDiscountFlag) {

        if (isHikeFlag) {
            ruleType = BookingStatus2.PRICE_HIKE;
        } else if (isDiscountFlag) {
            ruleType = BookingStatus2.DISCOUNT;
        } else {
            ruleType = null;
        }

        if (ruleType != null) {
            ruleAppliedLabel.setVisibility(View.VISIBLE);
            // The label is initialised 500 ms later. The runnable reads ruleType when it runs, so
            // another setRuleFlag call in the meantime changes the value it uses.
            ruleAppliedLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Raised above its siblings so it draws over the rest of the cell.
                    ruleAppliedLabel.bringToFront();
                    ruleAppliedLabel.initClaimBackView(mContext, ruleType);
                }
            }, 500);
        } else {
            ruleAppliedLabel.setVisibility(View.GONE);
        }
    }

    public void setTextRoomPrice(double price) {
        // String.valueOf converts the double before formatting, so 120.5 becomes "120.5" and 100
        // becomes "100.0". The application's environment is passed to AppUtils.formatPrice along
        // with that text.
        textRoomPrice.setText(AppUtils.formatPrice(frameworkApplication.getEnvironment(), String.valueOf(price)));
    }

    /**
     * Shows the given text as-is, with no formatting applied.
     */
    public void setTextRoomPrice(String price) {
        textRoomPrice.setText(price);
    }
}
