/*
 * Shows the summary screen for one hotel (its dates, price per night with guest count, image,
 * expandable description and room list) and turns a room choice into a server cart before opening
 * the booking screen. The hotel, its id and two price-change display flags arrive through the
 * arguments built by newInstance, while search dates come from the shared values read with
 * getValue. Setup is split across lifecycle calls: onCreate registers the timer receiver,
 * onCreateView reads arguments, onViewCreated finds views, and onActivityCreated fills them,
 * starts the expiry timer and builds the map marker. When the hotel carries an expiry period,
 * timer broadcasts are matched against it, and a match prompts the user and relaunches the
 * activity.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.HotelDetailsActivity;
import activities.HotelFareBreakupsActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import com.goautoticket.partners.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.MapMarker;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.CrashReporter;

import services.RuleXMinTimerService;

import utils.AppUtils;
import utils.ImageLoader;
import utils.ViewAnimations;

import views.MarqueeTextView;
import views.RoomListingView;

/**
 * Serves as the click listener for the select-room button and as both the cart and the policy
 * listener of the RoomListingView it creates, so room actions come back to onCreateCart and
 * onShowPolicy.
 */
public class HotelSummaryFragment extends FrameworkFragment implements View.OnClickListener, RoomListingView.RoomCartListener, RoomListingView.RoomPolicyListener {

    private View rootView;
    private HotelBOProxy hotelBOProxy;
    private RelativeLayout layoutHotelDescriptionParent;
    private LinearLayout layoutRoomParent;
    private TextView textCheapestRoomPrice;
    private LinearLayout layoutRoomView;
    private TextView textHotelAmount;
    private TextView textBookingDate;
    private ExpandableTextView textHotelDescription;
    private ImageView imageHotel;
    private Button selectRoom;
    /**
     * Set only when a search_info value exists, and its first criteria entry supplies startDate
     * and endDate.
     */
    private SearchInfo SEARCH_INFO;
    private String token;
    private String id;
    private MarqueeTextView textHotelAvailability;
    private ImageView imgToggleDescription;
    private MarqueeTextView textHotelOverview;
    private boolean isExpand = false;
    private boolean displayPriceChangeMarkup;
    private boolean displayPriceChangeDiscount;
    /**
     * Holds the token returned by the create-cart call, which is forwarded to BookingInfoActivity.
     */
    private String createdCartToken;
    private boolean viewOtherDetails = true;
    /**
     * Zero means no expiry rule applies. setAppliedRule copies a positive expiry period from the
     * hotel, and only then can a timer broadcast match.
     */
    private int expiryPeriod = 0;
    private SupportMapFragment mapFragment;
    private GoogleMap mMap;

    private Date startDate;
    private Date endDate;
    private ViewPager viewPager;
    private List<String> galleryList,lisOfAmenity;

    /**
     * Passes the XMinTime extra of each local XMinTimer broadcast to checkForXMinToShowDialog. A
     * missing extra becomes 0, which never matches because a match needs a positive expiryPeriod.
     */
    BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                checkForXMinToShowDialog(intent.getIntExtra("XMinTime", 0));

            }
        }
    };

    /**
     * Runs after onViewCreated, so the fragment's own views exist. initActivityControls must
     * precede setUpView because bindRoomView writes into the activity's price view, and
     * setAppliedRule and setUpMap read the hotelBOProxy that readBundle set in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivityControls();
        setUpView();
        setAppliedRule();
        setUpMap();
    }

    /**
     * Registering here, before any view exists, means the receiver is already listening when
     * setAppliedRule later starts the service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    /**
     * Rebuilds the room list from scratch: removeAllViews drops any earlier listing so repeated
     * calls do not stack listings.
     */
    private void bindRoomView() {
        layoutRoomView.removeAllViews();
        List<BusinessObjectGroup<List<RoomBOProxy>>> roomGroups = hotelBOProxy.getRooms();
        RoomListingView roomListingView = new RoomListingView(((FrameworkActivity) getActivity()));
        roomListingView.setRoomsWithCardView(hotelBOProxy, displayPriceChangeMarkup, displayPriceChangeDiscount);
        roomListingView.setOnRoomCartListener(this);
        roomListingView.setOnRoomPolicyListener(this);

        layoutRoomView.addView(roomListingView);
        // Only the first group is read, because the loop breaks after one pass, and that group's
        // first room supplies the price. For example, groups [["90","110"],["150"]] show "90". An
        // empty first group makes get(0) throw after the listing is already added, and setUpView
        // catches it.
        if (roomGroups != null)
            for (BusinessObjectGroup<List<RoomBOProxy>> roomGroup : roomGroups) {
                String cheapestRoomPriceDisplay = roomGroup.getItem().get(0).getDisplayAmount();
                textCheapestRoomPrice.setText(cheapestRoomPriceDisplay);
                break;
            }
    }

    /**
     * Acts only when the broadcast time equals a positive expiryPeriod. With an expiryPeriod of
     * 15, a broadcast of 14 is ignored and a broadcast of 15 triggers the prompt.
     */
    private void checkForXMinToShowDialog(int xminTime) {
        if (expiryPeriod > 0 && expiryPeriod == xminTime) {
            // Stopping the service and unregistering first means no further broadcasts arrive, so
            // the prompt is raised at most once per registration.
            stopXTimerServiceAndReceiver();
            // Skips the dialog when the activity is already finishing, so no dialog is attached to
            // a closing window.
            if (!getActivity().isFinishing())
                showCustomAlertDialog(null, getString(R.string.error_price_change), null, false, null, getString(R.string.label_ok), null, new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                        // Only the positive button reloads. Any other action leaves the screen as
                        // it is.
                        if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            clearCartAndReloadView();
                        }
                    }
                });
        }
    }

    /**
     * Relaunches the same activity with its original intent plus IS_REFRESH_VIEW set to true. The
     * activity reference stays usable for startActivity after finish has been requested.
     */
    private void clearCartAndReloadView() {
        Intent intent = getActivity().getIntent();
        intent.putExtra("IS_REFRESH_VIEW", true);
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    /**
     * Looks the view up in the activity's layout rather than in rootView, so it needs the
     * activity's content to be set, which is why it runs from onActivityCreated.
     */
    private void initActivityControls() {
        textCheapestRoomPrice = ((TextView) getActivity().findViewById(R.id.hotel_booking_info_cardview_amount));
    }

    /**
     * Needs the rootView inflated in onCreateView. Every lookup runs against
     * fragment_hotel_summary, and the two marquee views are switched to capitals.
     */
    private void initUIControls() {
        layoutRoomParent = (LinearLayout) rootView.findViewById(R.id.fragment_hotel_detail_rooms_parent_container);
        layoutRoomView = (LinearLayout) rootView.findViewById(R.id.fragment_hotel_detail_roomview);
        textHotelAmount = ((TextView) rootView.findViewById(R.id.fragment_hotel_detail_price));
        textBookingDate = ((TextView) rootView.findViewById(R.id.fragment_hotel_detail_date));
        textHotelDescription = ((ExpandableTextView) rootView.findViewById(R.id.fragment_hotel_detail_description));
        layoutHotelDescriptionParent = ((RelativeLayout) rootView.findViewById(R.id.fragment_hotel_detail_description_parent));
        imageHotel = ((ImageView) rootView.findViewById(R.id.fragment_hotel_detail_image));
        selectRoom = ((Button) rootView.findViewById(R.id.fragment_hotel_detail_select_room));
        textHotelAvailability = ((MarqueeTextView) rootView.findViewById(R.id.fragment_hotel_detail_availability));
        textHotelOverview = ((MarqueeTextView) rootView.findViewById(R.id.fragment_hotel_summary_overview));
        imgToggleDescription = ((ImageView) rootView.findViewById(R.id.fragment_hotel_detail_toogle_text_description));
        textHotelAvailability.setAllCaps();
        textHotelOverview.setAllCaps();
    }

    /**
     * Packs the hotel as a Serializable together with the id and both display flags, under the
     * keys that readBundle reads back.
     */
    public static HotelSummaryFragment newInstance(HotelBOProxy hotelBOProxy, String id, boolean displayPriceChangeMarkup, boolean displayPriceChangeDiscount) {
        HotelSummaryFragment hotelSummaryFragment = new HotelSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HotelDetailsActivity.SELECTED_HOTEL_DETAIL_INFO, hotelBOProxy);
        bundle.putBoolean("displayPriceChangeMarkup", displayPriceChangeMarkup);
        bundle.putBoolean("displayPriceChangeDiscount", displayPriceChangeDiscount);
        bundle.putString("id", id);
        hotelSummaryFragment.setArguments(bundle);
        return hotelSummaryFragment;
    }

    /**
     * A failure while reading arguments is printed and sent as an onCreateNewException event with
     * the crash report. The fields it did not reach stay unset, and the fragment carries on.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                hotelBOProxy = ((HotelBOProxy) bundle.getSerializable(HotelDetailsActivity.SELECTED_HOTEL_DETAIL_INFO));
                token = bundle.getString("token");
                id = bundle.getString("id");
                displayPriceChangeMarkup = bundle.getBoolean("displayPriceChangeMarkup", false);
                displayPriceChangeDiscount = bundle.getBoolean("displayPriceChangeDiscount", false);

            } catch (Exception errorReport) {
                errorReport.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(errorReport);
                Events.getInstance().invoke("onCreateNewException",
                        new ExceptionDetails(crashReporter.getErrorType(),
                                crashReporter.getReport()));
            }
        }
        // Without a stored search_info both dates stay null, and setHotelDetails then clears the
        // date text.
        if (getValue("search_info", SearchInfo.class) != null) {
            SEARCH_INFO = getValue("search_info", SearchInfo.class);
            startDate = SEARCH_INFO.getCriteriaInfo().get(0).getDateInfo().getStartDate();
            endDate = SEARCH_INFO.getCriteriaInfo().get(0).getDateInfo().getEndDate();
        }

    }

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timerReceiver, new IntentFilter("XMinTimer"));
    }

    /**
     * Only a positive expiry period starts the timer. Otherwise expiryPeriod stays 0 and
     * broadcasts are ignored.
     */
    private void setAppliedRule() {
        if (hotelBOProxy.getValue().getExpiryPeriod() > 0) {
            //xminTimerAppliedRule
            expiryPeriod = hotelBOProxy.getValue().getExpiryPeriod();
            startXMinServiceCounter();
        }
    }

    /**
     * Depends on the dates from readBundle and the views from initUIControls, so it must run after
     * both.
     */
    private void setHotelDetails() {
        if (startDate != null && endDate != null)
            textBookingDate.setText(Defaults.getFormattedDateWithDay(startDate, getApplicationEnvironment().getDateFormat()) + " - " + Defaults.getFormattedDateWithDay(endDate, getApplicationEnvironment().getDateFormat()));
        else
            textBookingDate.setText("");

        // Loads the first hotel image, or an empty URL when the hotel has none, and passes the
        // not-found drawable to the loader.
        ImageLoader.loadImage(getContext(), (hotelBOProxy.getHotelImages() != null && hotelBOProxy.getHotelImages().size() > 0) ? hotelBOProxy.getHotelImages().get(0).getUrl() : "", ContextCompat.getDrawable(getContext(), R.drawable.activity_image_not_found), imageHotel);
        // The amount string follows these rules. If the display amount is empty, the "amount"
        // saved under "selected_hotel" preferences is used, always with the per-night suffix. With
        // flags present, "isAmountPerNight" decides the suffix. With no flags, the suffix is
        // added. For example, "120" with isAmountPerNight true becomes "120/<small>" + label_night
        // + "</small>". A missing flag is treated like true, so the suffix is added.
        String htmlAmount = !TextUtils.isEmpty(hotelBOProxy.getDisplayAmount()) ?
                ((hotelBOProxy.getValue().getFlags() != null && hotelBOProxy.getValue().getFlags().size() > 0) ?
                        (Boolean.FALSE.equals(hotelBOProxy.getValue().getFlags().get("isAmountPerNight")) ? hotelBOProxy.getDisplayAmount()
                                : hotelBOProxy.getDisplayAmount() + "/<small>" + getString(R.string.label_night) + "</small>")
                        : hotelBOProxy.getDisplayAmount() + "/<small>" + getString(R.string.label_night) + "</small>")
                : getActivity().getSharedPreferences("selected_hotel", Context.MODE_PRIVATE).getString("amount", "") + "/<small>" + getString(R.string.label_night) + "</small>";

        // Appends the guest count in small text. With an amount of "120/<small>[night
        // label]</small>" and 2 guests, the HTML becomes "120/<small>[night label]</small>,
        // <small>2 [guest label]</small>" before fromHtml renders it.
        String data = htmlAmount + ", <small>" + AppUtils.getTotalPaxCount(getActivity()) + " " + getString(R.string.label_guest) + "</small>";
        textHotelAmount.setText(AppUtils.fromHtml(data));

        // Only a non-empty description makes the overview heading and description block visible.
        // Otherwise they keep their layout visibility.
        if (!TextUtils.isEmpty(hotelBOProxy.getDescription())) {
            // Escaped angle brackets are turned back into tags first, so fromHtml renders the
            // markup instead of showing it as text. For example, "&lt;b&gt;Pool&lt;/b&gt;" ends up
            // as a bold "Pool".
            String description = hotelBOProxy.getDescription().replace("&lt;", "<").replace("&gt;", ">");
            textHotelOverview.setVisibility(View.VISIBLE);
            layoutHotelDescriptionParent.setVisibility(View.VISIBLE);
            textHotelDescription.setText(AppUtils.fromHtml(description));
            textHotelDescription.setInterpolator(new OvershootInterpolator());
            textHotelDescription.setExpandInterpolator(new OvershootInterpolator());
            textHotelDescription.setCollapseInterpolator(new OvershootInterpolator());
            // Tapping anywhere on the description block toggles expansion, and the listener below
            // keeps the arrow icon in step with the expanded state.
            layoutHotelDescriptionParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textHotelDescription.toggle();
                }
            });

            textHotelDescription.addOnExpandListener(new ExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(ExpandableTextView view) {
                    imgToggleDescription.setImageResource(R.drawable.ic_expand_less_img);
                }

                @Override
                public void onCollapse(ExpandableTextView view) {
                    imgToggleDescription.setImageResource(R.drawable.ic_expand_more_img);
                }
            });
        }
    }

    private void setUpEventListener() {
        selectRoom.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read as soon as the layout is inflated, so hotelBOProxy and the dates are
        // ready before onViewCreated and onActivityCreated use them.
        rootView = inflater.inflate(R.layout.fragment_hotel_summary, container, false);
        readBundle(getArguments());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIControls();
        setUpEventListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_hotel_detail_select_room) {
            scrollToRoom();
        }
    }

    /**
     * Hands the room container to its parent's requestChildFocus, then crossfades the container's
     * background from dark gray to the cloud color.
     */
    public void scrollToRoom() {
        layoutRoomParent.getParent().requestChildFocus(layoutRoomParent, layoutRoomParent);
        int fromColor = ContextCompat.getColor(getActivity(), R.color.dark_gray);
        int toColor = ContextCompat.getColor(getActivity(), R.color.cloud);
        ViewAnimations.crossfadeBackground(layoutRoomParent, fromColor, toColor);
    }

    @Override
    public void onCreateCart(final String hotelRateCode, final RoomBOProxy roomBOProxy) {
        // The timer is stopped before the request, and no response branch restarts it, so the
        // expiry prompt cannot appear during booking.
        stopXTimerServiceAndReceiver();
        // Stored through setValue, the same store that getValue reads, before the request is sent.
        setValue("hotel_detail", hotelBOProxy);
        setValue("hotel_room_detail", roomBOProxy);
        setValue("hotel_code", hotelBOProxy.getCode());
        setValue("hotel_room_group_code", hotelRateCode);
        showLoader(getString(R.string.lbl_please_wait));
        CreateCartRequestScreenDTO requestDTO = new CreateCartRequestScreenDTO();
        // The request carries a single entry that maps the hotel code to the chosen rate code, for
        // example key "H1" with value "R5". The token comes from the shared value stored under
        // "token".
        List<KeyValue<String, String>> requestList = new ArrayList<>();
        KeyValue<String, String> keyValue = new KeyValue<>();
        keyValue.setKey(hotelBOProxy.getCode());
        keyValue.setValue(hotelRateCode);
        requestList.add(keyValue);
        CartRequest<List<KeyValue<String, String>>> requestData = new CartRequest<>();
        requestData.setToken(getValue("token", String.class));
        requestData.setData(requestList);
        requestDTO.setRequest(requestData);
        ExecuteAPI(new BelmeToAPIRequest(Screen.CREATE_CART, requestDTO,
                new BelmeToAPIListener<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(final BelmeToAPIResponse<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> apiResponse) {
                        // There are three outcomes. A body with a cart token opens
                        // BookingInfoActivity with that token, a body without one shows its status
                        // message, and no body at all shows the error list in a toast.
                        if (apiResponse.getResponse() != null) {
                            if (apiResponse.getResponse().getResponse() != null) {
                                createdCartToken = apiResponse.getResponse().getResponse();
                                Log.e("cartToken", " - called");
                                Intent intent = new Intent(getActivity(), BookingInfoActivity.class);
                                intent.putExtra("cartToken", createdCartToken);
                                startActivity(intent);
                            } else {
                                showToast(apiResponse.getResponse().getStatus().getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            Log.e("error", " - called" + apiResponse.getErrors());
                            Toast.makeText(getActivity(), "" + apiResponse.getErrors(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every branch, so the loader shown before the request is
                        // dismissed once a response arrives.
                        hideLoader();
                    }
                }, CreateCartResponseScreenDTO.class, false
        ));
    }

    @Override
    public void onShowPolicy(String rateCode, RoomBOProxy roomBOProxy) {
        setValue("hotel_detail", hotelBOProxy);
        setValue("hotel_room_detail", roomBOProxy);
        startActivityWithEventsParams(HotelFareBreakupsActivity.class, hotelBOProxy.getCode(),
                rateCode, hotelBOProxy.getBusinessName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopXTimerServiceAndReceiver();
    }

    /**
     * Both steps share one try block, so an exception in setHotelDetails also skips bindRoomView,
     * and the error is only printed.
     */
    public void setUpView() {
        try {
            setHotelDetails();
            bindRoomView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started only from setAppliedRule, and stopped through stopXTimerServiceAndReceiver with an
     * intent for the same service class.
     */
    private void startXMinServiceCounter() {
        Intent intent = new Intent(getActivity(), RuleXMinTimerService.class);
        getActivity().startService(intent);
    }

    /**
     * Called from the expiry prompt, from onCreateCart and from onDestroy, so it can run more than
     * once for one registration.
     */
    private void stopXTimerServiceAndReceiver() {
        Intent intent = new Intent(getActivity(), RuleXMinTimerService.class);
        getActivity().stopService(intent);
        unRegisterReceiver();
    }

    private void unRegisterReceiver() {
        if (timerReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);
    }
    /**
     * Copies the hotel's fields into one MapMarker. The rating is cast to int, so 4.5 becomes 4,
     * and the image URL stays unset when the hotel has no images.
     */
    private void setUpMap() {

        List<MapMarker> hotelMarker = new ArrayList<>();
        MapMarker mappingHotel = new MapMarker();
        mappingHotel.setTitle(hotelBOProxy.getName());
        mappingHotel.setDescription(hotelBOProxy.getDescription());
        mappingHotel.setAmount(hotelBOProxy.getBestAmount());
        mappingHotel.setRating((int) hotelBOProxy.getRating());
        if (hotelBOProxy.getHotelImages() != null && hotelBOProxy.getHotelImages().size() > 0)
            mappingHotel.setImageUrl(hotelBOProxy.getHotelImages().get(0).getUrl());
        mappingHotel.setLatitude(hotelBOProxy.getLatitude());
        mappingHotel.setLongitude(hotelBOProxy.getLongitude());
        mappingHotel.setType(hotelBOProxy.getRatingType());
        hotelMarker.add(mappingHotel);

    }
}
