/*
 * Builds a hotel's room list from a HotelBOProxy. setRooms or setRoomsWithCardView clears the
 * container that init inflated, then adds one block per room group, with one RoomCellView per room
 * inside it. Each cell reports taps back to this view through its booking and policy listener
 * interfaces. This view then passes them on to whichever RoomCartListener or RoomPolicyListener is
 * registered at that moment. The book-room visibility and the pax preferences are read while cells
 * are built, so setBookRoomVisibility must be called before either setter for it to affect the
 * cells.
 */
package views;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Policy;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.List;

/**
 * Description: View listing the rooms of a hotel, grouped by room group
 */
public class RoomListingView  extends RelativeLayout implements RoomCellView.RoomBookingListener, RoomCellView.RoomPolicyListener {

    /**
     * setRooms replaces this with the activity passed to it. setRoomsWithCardView builds its cells
     * with whatever this holds, so it uses the constructor's activity unless setRooms ran first.
     */
    private FrameworkActivity mContext;

    private LinearLayout layoutRoomsContainer;
    private RoomCartListener createCartListener;
    private RoomPolicyListener policyListener;
    private SharedPreferences preferences;

    private FrameworkApplication frameworkApplication;

    /**
     * Starts at 0, which equals View.VISIBLE, so cells keep their book and policy controls until
     * some other value is set.
     */
    private int roomBookVisibility;

    public RoomListingView(FrameworkActivity context) {
        super(context);
        mContext = context;
        init(null);
    }

    public RoomListingView(FrameworkActivity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public RoomListingView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public RoomListingView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs);
    }

    /**
     * Passes the price hike and discount flags to the cell. setRooms always passes false, false,
     * while setRoomsWithCardView passes its own arguments.
     */
    private void checkAndSetFlags(RoomCellView view,boolean isPriceHike,boolean isDiscount) {
        view.setRuleFlag(isPriceHike,isDiscount);
    }

    private void setClaimMessage(RoomCellView view,List<Policy> policies){

        view.setClaimMessage(policies);
    }

    private void init(AttributeSet attrs) {
        // Inflating with this view as root attaches the layout, so the container lookup below can
        // find it; every later build adds its views into that container.
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_room_list, this);
        layoutRoomsContainer = (LinearLayout) findViewById(R.id.view_hotel_room_list_rooms_container);
        preferences = getContext().getSharedPreferences("hotel_pax_preferences", Context.MODE_PRIVATE);
        frameworkApplication = ((FrameworkApplication) getContext().getApplicationContext());
    }

    @Override
    public void onRoomSelected(String id, RoomBOProxy room) {
        // The listener is read at tap time, so it may be registered before or after the rooms are
        // built. With none registered, the tap is dropped.
        if (createCartListener != null) {
            createCartListener.onCreateCart(id, room);
        }
    }

    @Override
    public void onRoomPolicySelected(String id, RoomBOProxy room) {
        if (policyListener != null) {
            policyListener.onShowPolicy(id, room);
        }
    }

    public void setBookRoomVisibility(int visibility){
        this.roomBookVisibility = visibility;
    }

    public void setOnRoomCartListener(RoomCartListener listener) {
        this.createCartListener = listener;
    }

    public void setOnRoomPolicyListener(RoomPolicyListener listener) {
        this.policyListener = listener;
    }

    public void setRooms(FrameworkActivity context,HotelBOProxy hotelBOProxy) {
        this.mContext = context;
        // Clearing first makes a repeated call replace the list rather than add to it.
        layoutRoomsContainer.removeAllViews();
        List<BusinessObjectGroup<List<RoomBOProxy>>> groups = hotelBOProxy.getRooms();
        int countGroups = groups.size();

        // Each group gets a wrapper with the default orientation holding a vertical column of
        // cells. The arrays only keep references while the build runs.
        LinearLayout[] roomLinearLayout  = new LinearLayout[countGroups];
        LinearLayout[] parentRoomLinearLayout  = new LinearLayout[countGroups];

        for(int i= 0 ; i < countGroups; i++){

            roomLinearLayout[i] = new LinearLayout(this.getContext());
            LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            roomLinearLayout[i].setLayoutParams(lp);

            parentRoomLinearLayout[i] = new LinearLayout(this.getContext());
            parentRoomLinearLayout[i].setOrientation(LinearLayout.VERTICAL);

            int countRooms  = (groups.get(i)).getItem().size();

            for(int j = 0; j<(groups.get(i)).getItem().size();j++){

                RoomCellView roomCellView = new RoomCellView(mContext);

                roomCellView.setRoomTitle((groups.get(i)).getItem().get(j).getName());
                roomCellView.setRoomStatus((groups.get(i)).getItem().get(j).getStatus());
                roomCellView.setTextRoomPrice((groups.get(i)).getItem().get(j).getDisplayAmount());
                roomCellView.setRoomStay(hotelBOProxy.getCheckOutTime().getTime(), hotelBOProxy.getCheckInTime().getTime());
                // Every cell in a group receives the whole group, not just its own room.
                roomCellView.setData(groups.get(i));

                try{
                    if((groups.get(i)).getItem()!= null && (groups.get(i)).getItem().size() > 0){
                        // The board type always comes from the first board type of the group's
                        // first room, so every cell in a group shows the same one. Any exception
                        // while reading it, such as an empty board-type list, is printed, and the
                        // cell is left without a board type.
                        roomCellView.setBoardType((groups.get(i).getItem().get(0).getBoardTypes().get(0)).getType());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                roomCellView.setRoomBookingListener(this);
                roomCellView.setRoomPolicyListener(this);

                // The preference key is the room's one-based position in its group: the third room
                // (j = 2) reads key "3", defaulting to "1". A stored value of 0 or less falls back
                // to the value under key "1".
                String maxPax = preferences.getString(String.valueOf(j + 1), "1");
                if (Integer.parseInt(maxPax) <= 0)
                    maxPax = preferences.getString("1", "1");
                roomCellView.setMaxPax(maxPax);



                setClaimMessage(roomCellView,(groups.get(i)).getItem().get(j).getPolicies());

                checkAndSetFlags(roomCellView,false,false);
                // Only groups with more than one room are marked as combined. With three rooms, j
                // = 0 and 1 get setCombineRoom(true, j), and the last one, j = 2, gets the group
                // total and setCombineRoom(false, 2). A single-room group calls neither.
                if (countRooms > 1) {

                    if (j < countRooms-1) {
                        roomCellView.setCombineRoom(true,j);

                    } else {
                        roomCellView.setRoomGroupAmount((groups.get(i)).getDisplayAmount());
                        roomCellView.setCombineRoom(false,j);
                    }
                }

                // Any value other than VISIBLE, including INVISIBLE, removes both the book and
                // policy controls with GONE.
                if(roomBookVisibility != View.VISIBLE){

                    roomCellView.setBookRoomVisibility(View.GONE);
                    roomCellView.setPolicyVisibility(View.GONE);
                }
                parentRoomLinearLayout[i].addView(roomCellView);
            }
            roomLinearLayout[i].addView(parentRoomLinearLayout[i]);
            layoutRoomsContainer.addView(roomLinearLayout[i]);

        }
    }


    /**
     * Builds the same cells as setRooms but wraps each group in a card. Each cell is titled with
     * the group type instead of the room name and also gets the refundable terms. The caller's
     * price-hike and discount flags go to every cell.
     */
    public void setRoomsWithCardView(HotelBOProxy hotelBOProxy,boolean isPriceHike,boolean isDiscount) {

        layoutRoomsContainer.removeAllViews();
        List<BusinessObjectGroup<List<RoomBOProxy>>> groups = hotelBOProxy.getRooms();

        int countGroups = groups.size();

        CardView[] roomCardView  = new CardView[countGroups];
        LinearLayout[] roomLinearLayout  = new LinearLayout[countGroups];

        // The same dimension serves as the card elevation and as all four content paddings.
        int contentMargin = (int) getResources().getDimension(R.dimen.dimen__5);
        int cardRadius = (int) getResources().getDimension(R.dimen.dimen__2);

        for(int i= 0 ; i < countGroups; i++){

            roomCardView[i] = new CardView(this.getContext());
            roomCardView[i].setCardElevation(contentMargin);
            roomCardView[i].setRadius(cardRadius);
            roomCardView[i].setContentPadding(contentMargin, contentMargin, contentMargin, contentMargin);
            roomCardView[i].setUseCompatPadding(true);

            roomLinearLayout[i] = new LinearLayout(this.getContext());
            roomLinearLayout[i].setOrientation(LinearLayout.VERTICAL);

            int countRooms  = (groups.get(i)).getItem().size();

            for(int j = 0; j<(groups.get(i)).getItem().size();j++){

                RoomCellView roomCellView = new RoomCellView(mContext);

                roomCellView.setRoomTitle((groups.get(i)).getType());
                roomCellView.setRoomStatus((groups.get(i)).getItem().get(j).getStatus());
                roomCellView.setRoomTerms((groups.get(i)).getItem().get(j).isRefundable());
                roomCellView.setTextRoomPrice((groups.get(i)).getItem().get(j).getDisplayAmount());
                roomCellView.setRoomStay(hotelBOProxy.getCheckOutTime().getTime(), hotelBOProxy.getCheckInTime().getTime());
                roomCellView.setData(groups.get(i));

                setClaimMessage(roomCellView,(groups.get(i)).getItem().get(j).getPolicies());

                checkAndSetFlags(roomCellView,isPriceHike,isDiscount);
                try{
                    if((groups.get(i)).getItem()!= null && (groups.get(i)).getItem().size() > 0){
                        roomCellView.setBoardType((groups.get(i).getItem().get(0).getBoardTypes().get(0)).getType());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                roomCellView.setRoomBookingListener(this);
                roomCellView.setRoomPolicyListener(this);

                String maxPax = preferences.getString(String.valueOf(j + 1), "1");
                if (Integer.parseInt(maxPax) <= 0)
                    maxPax = preferences.getString("1", "1");
                roomCellView.setMaxPax(maxPax);

                if (countRooms > 1) {

                    if (j < countRooms-1) {
                        roomCellView.setCombineRoom(true,j);

                    } else {
                        roomCellView.setRoomGroupAmount((groups.get(i)).getDisplayAmount());
                        roomCellView.setCombineRoom(false,j);
                    }
                }
                if(roomBookVisibility != View.VISIBLE){
                    roomCellView.setBookRoomVisibility(View.GONE);
                    roomCellView.setPolicyVisibility(View.GONE);
                }
                roomLinearLayout[i].addView(roomCellView);

            }

            roomCardView[i].addView(roomLinearLayout[i]);
            layoutRoomsContainer.addView(roomCardView[i]);

        }

    }


    /**
     * Receives the id from the cell together with the room chosen for booking, at the moment the
     * cell's booking tap reaches this view.
     */
    public interface RoomCartListener {
        void onCreateCart(String hotelCode, RoomBOProxy room);
    }

    public interface RoomPolicyListener {
        void onShowPolicy(String header, RoomBOProxy room);
    }
}
