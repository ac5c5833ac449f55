/*
 * Lets a user mark bus seats to block or to release, then sends both lists in one request.
 * onCreate takes the bus, search token and bus id from the intent, reads the screen flags, and
 * calls setData. setData files every seat into row-by-column tables for each deck and, once the
 * first layout pass gives a width, has setUpSeatLayout draw one vertical strip of cells per seat
 * row. A tap on an open seat queues it for blocking, a tap on a blocked seat queues it for
 * release, and a second tap undoes either one; seatImageHash holds the views of all queued seats.
 * Submit calls callBlockSeatApi, whose callback either updates seat statuses or drops the queued
 * seats, then empties the deck views and calls setData again to redraw.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.business.bus.BlockSeatListRequest;
import com.belmeto.sdk.models.business.bus.BlockSeatRequestModel;
import com.belmeto.sdk.models.business.bus.BlockSeatResponseScreenDTO;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;

import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.AppUtils;

import views.CustomButton;
import views.CustomSeatImageView;

/**
 * Relies on FrameworkActivity for showLoader, hideLoader, getValue, showToast, setUpToolBar and
 * ExecuteAPI.
 */
public class BlockAndReleaseSeatActivity extends FrameworkActivity {
    /**
     * Key under which readBundle looks up the ScreenFlagsCollection in the intent's extras.
     */
    public static final String KEY_FLAG_COLLECTION = "flag_collection";

    /**
     * setUpSeatLayout subtracts the width of floor2Textview from the space left for seats;
     * floor1Textview is hidden on single-deck buses.
     */
    private TextView floor1Textview, floor2Textview;
    /**
     * Deck containers that each receive one vertical strip per seat row; both are emptied before
     * every redraw after a request.
     */
    private LinearLayout floor1HorizontalLL, floor2HorizontalLL;


    /**
     * Cards around the two decks; on a single-deck bus the lower card gets wider margins and the
     * upper one is made INVISIBLE, so it keeps its space.
     */
    private RelativeLayout floor1CardView, floor2CardView;
    private TextView selectedSeatTV, fareValueTv;
    /**
     * Its label shows the sizes of the two queues, and its click sends them.
     */
    private CustomButton submitBtn;
    private List<StopInfo> boardingPoints;
    /**
     * Lower-deck seats keyed by row number, then by column number. setData fills it and
     * setUpSeatLayout reads it cell by cell. Entries are only ever put, so a redraw overwrites the
     * same row and column keys.
     */
    private Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>> lowerDeckHash;
    /**
     * Same shape for the upper deck, but its row numbers are shifted so that the first upper seat
     * found sits in row 1.
     */
    private Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>> upperDeckHash;
    /**
     * Maps a seat number to the CustomSeatImageView of every seat queued for blocking or release.
     * containsKey decides whether a tap selects or deselects, and its size is what the seat limit
     * counts.
     */
    private Hashtable<String, Object> seatImageHash;

    /**
     * Maps a seat number to a KeyValue of the seat and an empty string, for seats queued for
     * blocking; setData creates it when null.
     */
    private Hashtable<String, Object> addToCartSeats = null;
    /**
     * Same as addToCartSeats, for seats queued for release.
     */
    private Hashtable<String, Object> releaseToCartSeats = null;
    /**
     * Seat objects sent with status "1" and status "0" in the next request. The tap handlers and
     * the response callback keep them in step with the two tables above.
     */
    private List<BusSeatBOProxy> blockBusSeatList = new ArrayList<>();
    private List<BusSeatBOProxy> releaesBusSeatList = new ArrayList<>();
    private BusBOProxy busBOProxy;
    private NestedScrollView nestedScrollView;

    /**
     * Saved on every tap and restored by setUpSeatLayout, so the redraw after a request scrolls
     * back to where the last tap happened.
     */
    private int scrollPos;

    /**
     * Both maps are keyed by seat number; the two removal methods always drop a seat from both
     * together.
     */
    private Map<String, Date> listOfBNPLDates;
    private Map<String, String> listOfBNPLMessage;

    private ScreenFlagsCollection screenFlagsCollection;
    private boolean isSeatSelectionLimitEnabled;
    /**
     * Reloaded from the bus on every tap while the limit flag is on. Any value below zero means no
     * cap, and 0 rejects every new selection.
     */
    private int seatSelectionLimit = 0;
    private boolean displayPriceChangeMarkup;
    private boolean displayPriceChangeDiscount;
    /**
     * Kept so they can be passed back into setData when the request finishes.
     */
    private String searchToken;
    private String busId;


    /**
     * Queues a seat for blocking. It is called only after the tap handler has put the seat's view
     * into seatImageHash and passed the limit check.
     */
    private void addToCartWithSameBoardingPoint(final BusSeatBOProxy seatBOProxy) {
        KeyValue<BusSeatBOProxy, String> item = new KeyValue<>();
        item.setKey(seatBOProxy);
        item.setValue("");
        addToCartSeats.put(seatBOProxy.getSeatNo(), item);
        updateSubmitBtnTxt();
        blockBusSeatList.add(seatBOProxy);
    }

    /**
     * Release counterpart of addToCartWithSameBoardingPoint: it records the seat in
     * releaseToCartSeats and appends it to releaesBusSeatList.
     */
    private void addToReleaseSeat(final BusSeatBOProxy seatBOProxy) {
        KeyValue<BusSeatBOProxy, String> item = new KeyValue<>();
        item.setKey(seatBOProxy);
        item.setValue("");
        releaseToCartSeats.put(seatBOProxy.getSeatNo(), item);
        updateSubmitBtnTxt();
        releaesBusSeatList.add(seatBOProxy);
    }

    /**
     * Builds one request entry per queued seat, with all blocks first and then all releases. Each
     * entry is tagged with the bus schedule and the user id of the UserDetails from getValue. A
     * loader shows while the call runs, and the listener handles the outcome.
     */
    private void callBlockSeatApi(final int selectedBoardingPonit) {
        final UserDetails userDetails = getValue("userDetails", UserDetails.class);
        BlockSeatListRequest blockSeatListRequest = new BlockSeatListRequest();
        List<BlockSeatRequestModel> blockSeatRequestModelList = new ArrayList<>();
        // Block entries carry seat status "1" and the remark "Block Seat".
        for (BusSeatBOProxy seatInfo : blockBusSeatList) {
            BlockSeatRequestModel blockSeatRequestModel = new BlockSeatRequestModel();
            blockSeatRequestModel.setScheduleID(busBOProxy.getScheduleID());
            blockSeatRequestModel.setSeatStatus("1");
            blockSeatRequestModel.setCreatedBy(userDetails.getUserID());
            blockSeatRequestModel.setBlockQuotaID("0");
            blockSeatRequestModel.setSeatNumber(seatInfo.getSeatNo());
            blockSeatRequestModel.setReasonID("ReasonID");
            blockSeatRequestModel.setRemarks("Block Seat");
            blockSeatRequestModelList.add(blockSeatRequestModel);
        }

        // Release entries carry seat status "0" and the remark "Release Seat"; otherwise they
        // match the block entries field for field.
        for (BusSeatBOProxy seatInfo : releaesBusSeatList) {
            BlockSeatRequestModel blockSeatRequestModel = new BlockSeatRequestModel();
            blockSeatRequestModel.setScheduleID(busBOProxy.getScheduleID());
            blockSeatRequestModel.setSeatStatus("0");
            blockSeatRequestModel.setCreatedBy(userDetails.getUserID());
            blockSeatRequestModel.setBlockQuotaID("0");
            blockSeatRequestModel.setSeatNumber(seatInfo.getSeatNo());
            blockSeatRequestModel.setReasonID("ReasonID");
            blockSeatRequestModel.setRemarks("Release Seat");
            blockSeatRequestModelList.add(blockSeatRequestModel);
        }

        blockSeatListRequest.setRequest(blockSeatRequestModelList);
        // Gson serializes the request only for the debug log; the request object itself is what
        // goes to BelmeToAPIRequest.
        Gson gson = new Gson();
        String requestJson = gson.toJson(blockSeatListRequest);
        TCLog.d("Block Release seat : ",requestJson);
        showLoader(getString(R.string.lbl_please_wait));
        BelmeToAPIRequest<BlockSeatListRequest, BlockSeatResponseScreenDTO> blockSeatRequest = new BelmeToAPIRequest<BlockSeatListRequest, BlockSeatResponseScreenDTO>(
                Screen.PATH_REQUEST_BLOCK_SEAT_URL, blockSeatListRequest, new BelmeToAPIListener<BlockSeatListRequest, BlockSeatResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<BlockSeatListRequest, BlockSeatResponseScreenDTO> apiResponse) {
                // The loader is hidden first, so it is cleared on both the failure and the success
                // branch.
                hideLoader();

                List<BusSeatBOProxy> seatData = null;
                // A missing status or any non-zero code counts as failure. The toast falls back to
                // a fixed text when there is no status to show.
                if (apiResponse.getResponse().getStatus()==null || apiResponse.getResponse().getStatus().getCode()!=0) {
                    Log.e("error", " - called" + apiResponse.getErrors());
                    Toast.makeText(BlockAndReleaseSeatActivity.this, apiResponse.getResponse().getStatus() != null ? apiResponse.getResponse().getStatus().getMessage() : "Unable to update seats", Toast.LENGTH_SHORT).show();
                    // Each bus seat is compared against the queued seats by both id and seat
                    // number, ignoring case. Every match is dequeued and loses its view entry.
                    seatData = busBOProxy.getSeats();
                    for (BusSeatBOProxy proxy : seatData) {
                        for (int i=0;i<blockBusSeatList.size();i++) {
                            if (proxy.getID().equalsIgnoreCase(blockBusSeatList.get(i).getID()) && proxy.getSeatNo().equalsIgnoreCase(blockBusSeatList.get(i).getSeatNo())) {
                                // The seat keeps its status. Passing false also drops the
                                // seat's view from seatImageHash, so it no longer counts toward
                                // the selection limit.
                                removeSeatFromCart(blockBusSeatList.get(i).getSeatNo(), false);
                                // Removing an entry shifts the later ones down, so i-- makes the
                                // next pass read the entry that moved into slot i. Example: with
                                // [A, B] and a match on A at i = 0, the list becomes [B], i goes
                                // to -1 and then 0, and B is checked.
                                blockBusSeatList.remove(blockBusSeatList.get(i));
                                i--;
                            }
                        }
                        for (int i=0;i<releaesBusSeatList.size();i++) {
                            if (proxy.getID().equalsIgnoreCase(releaesBusSeatList.get(i).getID()) && proxy.getSeatNo().equalsIgnoreCase(releaesBusSeatList.get(i).getSeatNo())) {
                                // Release matches are undone the same way, through
                                // removeReleaseSeatFromCart.
                                removeReleaseSeatFromCart(releaesBusSeatList.get(i).getSeatNo(), false);
                                releaesBusSeatList.remove(releaesBusSeatList.get(i));
                                i--;
                            }
                        }
                    }

                } else {
                    // On success each matching bus seat gets status "block" or "available". On the
                    // redraw that status decides whether a tap queues a block or a release.
                    seatData = busBOProxy.getSeats();
                    for (BusSeatBOProxy proxy : seatData) {
                        for (Iterator<BusSeatBOProxy> iterator = blockBusSeatList.iterator(); iterator.hasNext(); ) {
                            BusSeatBOProxy blockProxy = iterator.next();
                            if (proxy.getID().equalsIgnoreCase(blockProxy.getID()) && proxy.getSeatNo().equalsIgnoreCase(blockProxy.getSeatNo())) {
                                proxy.setStatus("block");
                                // Removing through the iterator lets the list shrink during the
                                // walk without a ConcurrentModificationException.
                                iterator.remove();
                            }
                        }
                        for (Iterator<BusSeatBOProxy> iterator = releaesBusSeatList.iterator(); iterator.hasNext(); ) {
                            BusSeatBOProxy blockProxy = iterator.next();
                            if (proxy.getID().equalsIgnoreCase(blockProxy.getID()) && proxy.getSeatNo().equalsIgnoreCase(blockProxy.getSeatNo())) {
                                proxy.setStatus("available");
                                iterator.remove();
                            }
                        }

                    }
                    // All three selection tables are emptied, and the label drops back to zero for
                    // both counts.
                    addToCartSeats.clear();
                    releaseToCartSeats.clear();
                    seatImageHash.clear();
                    updateSubmitBtnTxt();
                }
                // Both branches rebuild the map from busBOProxy; setData registers a new one-shot
                // layout listener that redraws the strips.
                floor1HorizontalLL.removeAllViews();
                floor2HorizontalLL.removeAllViews();
                busBOProxy.setSeats(seatData);
                setData(busBOProxy, searchToken, busId);
            }
        }, BlockSeatResponseScreenDTO.class, true);
        ExecuteAPI(blockSeatRequest);
    }


    /**
     * Truncates to int. Example: at a density of 2.0, 20 dp becomes 40 px.
     */
    private int convertDpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Reads the flags the starting screen put in the extras. Without them all three flags stay
     * false and the seat limit is off.
     */
    private void readBundle(final Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        screenFlagsCollection = (ScreenFlagsCollection) savedInstanceState.getSerializable(KEY_FLAG_COLLECTION);
        if (screenFlagsCollection != null) {

            for (int index = 0; index < screenFlagsCollection.size(); index++) {
                for (Map.Entry<String, Boolean> entry : screenFlagsCollection.entrySet()) {
                    // Keys match ignoring case, empty keys are skipped, other keys are ignored,
                    // and a flag absent from the collection keeps its current value.
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("isSeatSelectionLimitEnabled"))
                        isSeatSelectionLimitEnabled = entry.getValue();
                    else if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("displayPriceChangeMarkup"))
                        displayPriceChangeMarkup = entry.getValue();
                    else if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("displayPriceChangeDiscount"))
                        displayPriceChangeDiscount = entry.getValue();
                }
            }

        }
    }




    /**
     * Returns true whenever the seat's view is in seatImageHash, even if the seat is not in the
     * release table; the tap handler treats that as a deselect. The view is reset, the entry
     * dropped and the label refreshed only when the seat is also queued for release.
     */
    private boolean removeReleaseSeatFromCart(final String seatNo, final boolean isAllSeatClear) {
        boolean seatExists = false;

        if (seatImageHash.containsKey(seatNo)) {
            CustomSeatImageView customSeatImageView = (CustomSeatImageView) seatImageHash.get(seatNo);
            if (releaseToCartSeats.containsKey(seatNo)) {
                customSeatImageView.setSeatAvailability(3);
                releaseToCartSeats.remove(seatNo);
                // Passing true keeps the view in seatImageHash, so a caller that clears every seat
                // can empty that map itself. Every call shown passes false.
                if (!isAllSeatClear)
                    seatImageHash.remove(seatNo);

                //handle BNPL list
                if (listOfBNPLDates != null && listOfBNPLDates.size() > 0) {
                    if (listOfBNPLDates.containsKey(seatNo)) {
                        listOfBNPLDates.remove(seatNo);
                        listOfBNPLMessage.remove(seatNo);
                    }
                }
                updateSubmitBtnTxt();
            }
            seatExists = true;
        }
        return seatExists;
    }
    /**
     * Same contract as removeReleaseSeatFromCart, applied to the block table addToCartSeats.
     */
    private boolean removeSeatFromCart(final String seatNo, final boolean isAllSeatClear) {
        boolean seatExists = false;
        if (seatImageHash.containsKey(seatNo)) {
            CustomSeatImageView customSeatImageView = (CustomSeatImageView) seatImageHash.get(seatNo);
            if (addToCartSeats.containsKey(seatNo)) {
                customSeatImageView.setSeatAvailability(3);
                addToCartSeats.remove(seatNo);
                if (!isAllSeatClear)
                    seatImageHash.remove(seatNo);

                //handle BNPL list
                if (listOfBNPLDates != null && listOfBNPLDates.size() > 0) {
                    if (listOfBNPLDates.containsKey(seatNo)) {
                        listOfBNPLDates.remove(seatNo);
                        listOfBNPLMessage.remove(seatNo);
                    }
                }
                updateSubmitBtnTxt();
            }
            seatExists = true;
        }
        return seatExists;
    }

    /**
     * Adds each deck to its container as maxRows vertical strips of maxCols cells, from the
     * highest row number down to row 1. Cell width splits the space beside floor2Textview evenly
     * by row count. Example: 1000 px available with a 100 px label and 10 rows gives a cell width
     * of 90.
     */
    private void setUpSeatLayout(final int availableWidth, final int maxRows, final int maxCols, final int deckCount) {

        int spaceAvailableForTextview = floor2Textview.getWidth();
        int widthForSeats = availableWidth - spaceAvailableForTextview;
        int width = widthForSeats / maxRows;
        // Integer division: 10 rows give 9, 12 rows give 7.
        int padding = 90 / maxRows;

        //LOWER DECK....
        int height = 0;
        for (int row = maxRows; row >= 1; row--) {
            LinearLayout columLL1 = new LinearLayout(BlockAndReleaseSeatActivity.this);
            columLL1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            columLL1.setLayoutParams(params1);

            for (int col = 1; col <= maxCols; col++) {

                final CustomSeatImageView customSeatImageView = new CustomSeatImageView(BlockAndReleaseSeatActivity.this);
                customSeatImageView.setPadding(padding, padding, padding, padding);

                boolean isShowView = true;
                if (lowerDeckHash.get(row) != null) {
                    if (lowerDeckHash.get(row).get(col) != null) {
                        // A sleeper spans two cells, with height twice the width (90 becomes 180).
                        // The empty cell after it in the same strip is collapsed further down.
                        if (lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                            customSeatImageView.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
                            height = width * 2;
                        } else if (lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seater")
                                || lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seat")
                                || lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("slumberette")) {
                            customSeatImageView.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
                            height = width;
                        } else if (lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("tv")) {
                            customSeatImageView.setSeatImageView(R.drawable.ic_television, ContextCompat.getColor(this, R.color.dark_gray));
                            height = width;
                            isShowView = false;
                        }

                        // A seat whose amenity name matches none of the five names above still
                        // gets a listener and its seat object, but no image.
                        if (isShowView) {
                            customSeatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {


                                    // Saved before anything changes, so the next rebuild can
                                    // scroll back to this position.
                                    scrollPos = nestedScrollView.getScrollY();
                                    boolean isSeatExists = false;
                                    BusSeatBOProxy seat = customSeatImageView.getSeatObject();
                                    // Booked and held seats can be neither blocked nor released.
                                    if (seat.getStatus().equalsIgnoreCase("booked") || seat.getStatus().equalsIgnoreCase("hold")) {
                                        showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    String seatNo = seat.getSeatNo();
                                    // A blocked seat toggles in the release queue and any other
                                    // seat toggles in the block queue. A true return from the
                                    // removal turns this tap into a deselect.
                                    if (seat.getStatus().equalsIgnoreCase("block")) {
                                        isSeatExists = removeReleaseSeatFromCart(seatNo, false);
                                        if(!releaesBusSeatList.isEmpty()){
                                            if(releaesBusSeatList.contains(seat)) {
                                                releaesBusSeatList.remove(seat);
                                            }
                                        }
                                    } else {
                                        isSeatExists = removeSeatFromCart(seatNo, false);

                                        if(!blockBusSeatList.isEmpty()){
                                            if(blockBusSeatList.contains(seat)) {
                                                blockBusSeatList.remove(seat);
                                            }
                                        }
                                    }


                                    // The view is added first so that seatImageHash.size()
                                    // includes this seat. Example: with a limit of 4 and 4 seats
                                    // queued, the size is 5, which exceeds 4, so the toast shows
                                    // and the view is taken out again. Block and release
                                    // selections count toward the same limit.
                                    if (!isSeatExists) {
                                        seatImageHash.put(seatNo, customSeatImageView);


                                        if (isSeatSelectionLimitEnabled) {

                                            seatSelectionLimit = busBOProxy.getSeatSelectionLimit();

                                            if (seatSelectionLimit > -1) {
                                                int currentSelection = seatImageHash.size();
                                                if (currentSelection > seatSelectionLimit) {
                                                    String text = String.format(getString(R.string.error_seat_limits_over), seatSelectionLimit);
                                                    showToast(text, Toast.LENGTH_SHORT);
                                                    seatImageHash.remove(seatNo);
                                                    return;
                                                }
                                            }
                                        }
                                    if(seat.getStatus().equalsIgnoreCase("block")){
                                        customSeatImageView.setReleaseSeat();

                                        addToReleaseSeat(seat);
                                    }else {
                                        customSeatImageView.setSeatAvailability(4);

                                        addToCartWithSameBoardingPoint(seat);
                                    }

                                        }
                                }
                            });
                            // The seat object is attached after the listener, which reads it only
                            // on a tap.
                            customSeatImageView.setSeatObject(lowerDeckHash.get(row).get(col));

                        }
                    } else if (row == busBOProxy.getDriverRowNo() && col == busBOProxy.getDriverColNo()) {
                        customSeatImageView.setSeatImageView(R.drawable.ic_steering, ContextCompat.getColor(this, R.color.dark_gray));
                        height = width;
                    } else if ((row == busBOProxy.getDoor1RowNo() && col == busBOProxy.getDoor1ColNo()) || (row == busBOProxy.getDoor2RowNo() && col == busBOProxy.getDoor2ColNo())) {
                        customSeatImageView.setSeatImageView(R.drawable.ic_stairs, ContextCompat.getColor(this, R.color.dark_gray));
                        height = width;
                    } else if (row == busBOProxy.getToiletRowNo() && col == busBOProxy.getToiletColNo()) {
                        customSeatImageView.setSeatImageView(R.drawable.ic_human_male_female, ContextCompat.getColor(this, R.color.dark_gray));
                        height = width;
                    } else if (lowerDeckHash.get(row).get(col - 1) != null && lowerDeckHash.get(row).get(col - 1).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                        height = 0;
                    } else
                        height = width;
                } else {
                    // A row with no lower-deck seats at all gets plain square cells.
                    height = width;
                }

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, height);
                params2.setMargins(0, 0, 0, 0);
                customSeatImageView.setLayoutParams(params2);
                columLL1.addView(customSeatImageView);
            }
            floor1HorizontalLL.addView(columLL1);
            // The restore of scrollPos is posted so it runs after the new views are laid out. It
            // is posted once per strip, always with the same value.
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.scrollTo(0,scrollPos);
                }
            });
        }

        //UPPER DECK....
        if (deckCount == 2) {
            // Same drawing as the lower deck, using the shifted rows of upperDeckHash. No driver,
            // door or toilet cells are drawn here, and the TV icon gets -1 as its color argument.
            for (int row = maxRows; row >= 1; row--) {
                LinearLayout columLL2 = new LinearLayout(BlockAndReleaseSeatActivity.this);
                columLL2.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                columLL2.setLayoutParams(params2);
                for (int col = 1; col <= maxCols; col++) {
                    boolean isShowView = true;
                    final CustomSeatImageView customSeatImageView = new CustomSeatImageView(BlockAndReleaseSeatActivity.this);
                    customSeatImageView.setPadding(padding, padding, padding, padding);
                    if (upperDeckHash.get(row) != null) {
                        if (upperDeckHash.get(row).get(col) != null) {
                            if (upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                                customSeatImageView.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
                                height = width * 2;
                            } else if (upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seater")
                                    || upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seat")
                                    || upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("slumberette")) {
                                customSeatImageView.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
                                height = width;
                            } else if (upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("tv")) {
                                customSeatImageView.setSeatImageView(R.drawable.ic_television, -1);
                                height = width;
                                isShowView = false;
                            }
                            if (isShowView) {
                                customSeatImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same tap rules as the lower deck: booked and held seats
                                        // are refused, the removal result decides between select
                                        // and deselect, and the limit is checked.
                                        scrollPos = nestedScrollView.getScrollY();
                                        boolean isSeatExists = false;
                                        BusSeatBOProxy seat = customSeatImageView.getSeatObject();
                                        if (seat.getStatus().equalsIgnoreCase("booked") || seat.getStatus().equalsIgnoreCase("hold")) {
                                            showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        String seatNo = seat.getSeatNo();
                                        if (seat.getStatus().equalsIgnoreCase("block")) {
                                            isSeatExists = removeReleaseSeatFromCart(seatNo, false);
                                            if(!releaesBusSeatList.isEmpty()){
                                                if(releaesBusSeatList.contains(seat)) {
                                                    releaesBusSeatList.remove(seat);
                                                }
                                            }
                                        } else {
                                            isSeatExists = removeSeatFromCart(seatNo, false);

                                            if(!blockBusSeatList.isEmpty()){
                                                if(blockBusSeatList.contains(seat)) {
                                                    blockBusSeatList.remove(seat);
                                                }
                                            }
                                        }

                                        if (!isSeatExists) {
                                            seatImageHash.put(seatNo, customSeatImageView);


                                            if (isSeatSelectionLimitEnabled) {

                                                seatSelectionLimit = busBOProxy.getSeatSelectionLimit();

                                                if (seatSelectionLimit > -1) {
                                                    int currentSelection = seatImageHash.size();
                                                    if (currentSelection > seatSelectionLimit) {
                                                        String text = String.format(getString(R.string.error_seat_limits_over), seatSelectionLimit);
                                                        showToast(text, Toast.LENGTH_SHORT);
                                                        seatImageHash.remove(seatNo);
                                                        return;
                                                    }
                                                }
                                            }
                                            if (seat.getStatus().equalsIgnoreCase("block")) {
                                                customSeatImageView.setReleaseSeat();
                                                addToReleaseSeat(seat);
                                            } else {
                                                customSeatImageView.setSeatAvailability(4);
                                                addToCartWithSameBoardingPoint(seat);
                                            }
                                        }
                                    }
                                });
                                customSeatImageView.setSeatObject(upperDeckHash.get(row).get(col));
                            }
                        } else if (upperDeckHash.get(row).get(col - 1) != null && upperDeckHash.get(row).get(col - 1).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                            height = 0;
                        } else {
                            height = width;
                        }
                    } else {
                        height = width;
                    }
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width, height);
                    params4.setMargins(0, 0, 0, 0);
                    customSeatImageView.setLayoutParams(params4);
                    columLL2.addView(customSeatImageView);
                }
                floor2HorizontalLL.addView(columLL2);
            }
        }

    }


    private void updateSubmitBtnTxt() {
        // Example: 2 seats queued to block and 1 to release show "2 Blocked & 1 Release".
        submitBtn.setText(addToCartSeats.size() + " Blocked & " +releaseToCartSeats.size()+" Release");
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set with an empty intent before super finishes the screen, so the caller
        // gets OK on every back press.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView, so the inflated views use it.
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_and_release_seat);

        setUpToolBar(null, "Block And Release Seats", 0);
        // Both BNPL maps start empty here; the removal methods check for null and size before
        // using them.
        listOfBNPLDates = new LinkedHashMap<>();
        listOfBNPLMessage = new LinkedHashMap<>();
        Intent mIntent = getIntent();
        if(mIntent != null && mIntent.getExtras()!= null){
            // The bus, with its seats and layout counts, arrives under the "busSeat" extra.
            busBOProxy = (BusBOProxy) mIntent.getExtras().get("busSeat");
            searchToken = mIntent.getStringExtra("searchToken");
            busId = mIntent.getStringExtra("busId");
        }

        RelativeLayout releseLabel = (RelativeLayout) findViewById(R.id.release_seat_label_layout);
        releseLabel.setVisibility(View.VISIBLE);
        floor1Textview = (TextView) findViewById(R.id.fragment_bus_seat_selection_floor1_textview);
        floor2Textview = (TextView) findViewById(R.id.fragment_bus_seat_selection_floor2_textview);

        floor1CardView = (RelativeLayout) findViewById(R.id.fragment_bus_seat_selection_cardview1);
        floor2CardView = (RelativeLayout) findViewById(R.id.fragment_bus_seat_selection_cardview2);

        floor1HorizontalLL = (LinearLayout) findViewById(R.id.fragment_bus_seat_selection_floor1_ll);
        floor2HorizontalLL = (LinearLayout) findViewById(R.id.fragment_bus_seat_selection_floor2_ll);

        submitBtn = (CustomButton) findViewById(R.id.block_seat_submit_btn);
        nestedScrollView = (NestedScrollView) findViewById(R.id.bus_scrollview);

        // The flags are read from the same extras as the bus.
        readBundle(getIntent().getExtras());
        // Every view must be found first, because setData resizes the cards and registers a
        // listener on floor1HorizontalLL.
        setData(busBOProxy,searchToken,busId);

        submitBtn.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                // A request is sent only when at least one seat is queued for either action.
                if((addToCartSeats != null && !addToCartSeats.isEmpty()) || (releaseToCartSeats != null && !releaseToCartSeats.isEmpty())){
                    callBlockSeatApi(0);
                }else{
                 Toast.makeText(BlockAndReleaseSeatActivity.this, "Please select at least one seat to proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * Files the seats into the deck tables and schedules drawing. The tables are created only when
     * null and are not emptied here, so a second call, as after a request, overwrites entries at
     * the same row and column.
     */
    public void setData(final BusBOProxy busSeatBOProxy, final String searchToken, final String busId) {
        if(lowerDeckHash == null){
            lowerDeckHash = new Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>>();
        }
        if(addToCartSeats == null){
            addToCartSeats = new Hashtable<>();
        }

        if(releaseToCartSeats == null){
            releaseToCartSeats = new Hashtable<>();
        }

        if(upperDeckHash == null){
            upperDeckHash = new Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>>();
        }

        if(seatImageHash == null){
            seatImageHash = new Hashtable<String, Object>();
        }


        this.busBOProxy = busSeatBOProxy;
        this.searchToken = searchToken;
        this.busId = busId;

        boardingPoints = busBOProxy.getDeparturePoints();
        final int totalRows = busBOProxy.getTotalRows();
        final int totalCols = busBOProxy.getTotalCols();
        final int deckCount = busBOProxy.getDeckCount();

        // This finishes the screen only when both counts are non-positive; the layout callback
        // below also finishes, instead of drawing, when either count is non-positive.
        if (totalRows <= 0 && totalCols <= 0) {
            finish();
        }


        List<BusSeatBOProxy> data = busBOProxy.getSeats();
        // The flag records that deductRows has already been taken from the first non-lower seat in
        // list order.
        boolean isSelectedPositionAlreadyDetected = false;
        int deductRows = 0;
        for (int i = 0; i < data.size(); i++) {
            int row = data.get(i).getRowNo();
            int col = data.get(i).getColNo();
            // Any position other than "lower", ignoring case, goes to the upper deck.
            if (data.get(i).getPosition().toLowerCase().equals("lower")) {
                if (!lowerDeckHash.containsKey(row)) {
                    lowerDeckHash.put(row, new Hashtable<Integer, BusSeatBOProxy>());
                }

                lowerDeckHash.get(row).put(col, data.get(i));

            } else {
                if (!isSelectedPositionAlreadyDetected) {
                    isSelectedPositionAlreadyDetected = true;
                    // Upper rows are shifted so the first upper seat seen lands in row 1. Example:
                    // a first upper seat in row 7 gives deductRows 6, so row 7 maps to 1 and row 9
                    // to 3. An upper seat in a row below 7 maps to 0 or less and is not drawn,
                    // since drawing stops at row 1.
                    deductRows = row - 1;
                }
                row = row - deductRows;
                if (!upperDeckHash.containsKey(row)) {
                    upperDeckHash.put(row, new Hashtable<Integer, BusSeatBOProxy>());
                }
                upperDeckHash.get(row).put(col, data.get(i));
            }
        }
        // A single-deck bus gets 20 dp side and 30 dp top and bottom margins on the lower card;
        // the upper card and the first floor label are hidden.
        if (deckCount == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floor1CardView.getLayoutParams();
            params.setMargins(convertDpToPx(20), convertDpToPx(30), convertDpToPx(20), convertDpToPx(30));
            floor1CardView.setLayoutParams(params);
            floor2CardView.setVisibility(View.INVISIBLE);
            floor1Textview.setVisibility(View.GONE);
        }

        // The container's width is known only after layout, so drawing waits for the next global
        // layout pass. The listener removes itself before drawing, so it runs once per setData
        // call.
        floor1HorizontalLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int availableWidth = floor1HorizontalLL.getWidth();
                floor1HorizontalLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (totalRows > 0 && totalCols > 0) {
                    setUpSeatLayout(availableWidth, totalRows, totalCols, deckCount);
                } else {
                    finish();
                }
            }
        });

    }
}
