/*
 * Shows the cart items of a booking stepper page as expandable tables, picking a bus, flight or
 * hotel layout from the business type of the first cart item. onCreateView inflates the layout
 * whose id was given to newInstance and reads the cart from the hosting BookingInfoActivity.
 * Binding waits for setUserVisibleHint, which runs it the first time the page is visible while
 * attached and then relies on isDataBinded to skip it. The proxies kept during binding are read
 * later, when the user opens fare details or hotel policy. verifyStep stores the hotel special
 * request before the stepper moves on.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.FareDetailsActivity;
import activities.HotelFareBreakupsActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import scroll.HotelPolicyListener;

import java.util.List;
import java.util.Objects;

import views.CustomExpandableTableView;
import views.FlightSearchListItemView;
import views.SelectedSeatDetailLayout;
import views.ViewBusBookingSummary;
import views.ViewHotelBookingSummary;
import views.ViewRuleAppliedLabel;

public class BookingOptions_stepper_3_BookingInfoFragment
        extends FrameworkFragment implements Step, HotelPolicyListener, FlightSearchListItemView.PriceDetailLinkListener {

    /**
     * Bundle key under which newInstance stores, and onCreateView reads, the id of the layout to
     * inflate.
     */
    private static final String LAYOUT_RESOURCE_ID_ARG_KEY = "messageResourceId";
    private HotelBOProxy hotelBOProxy;
    private ViewHotelBookingSummary hotelBookingSummery;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    private LinearLayout layoutPriceType;
    private boolean isClaimbackAvailable = false;
    private LinearLayout busBusinessLinearLayout;
    private LinearLayout flightBusinessLinearLayout;
    private LinearLayout hotelBusinessLinearLayout;
    private List<BusinessObject> businessObjectList;
    private BusBOProxy busBOProxy;
    private FlightOptionBOProxy flightOptionBOProxy;
    private SelectedSeatDetailLayout[] seatDetailLayout;
    private ScrollView scrollView;
    /**
     * Becomes true once a section has been filled, so later visibility changes do not add the
     * tables again.
     */
    private boolean isDataBinded =false;
    private TextView travelAgencyName;
    private TextView busSeatNo,busName;
    private TextView durationTextView;
    /**
     * Static, so every instance shares it; setupViewForAirBusiness sets it true and this class
     * never sets it back.
     */
    public static boolean callFromFlightSummaryView = false;

    /**
     * Only the first cart item decides the layout, so the other items are drawn with its business
     * type; an empty list throws here, outside the setup methods' try blocks, and a business
     * matching none of the three strings leaves every container as laid out, with nothing bound.
     */
    private void bindCartItemsOnUI() {

        if (businessObjectList.get(0).getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
            busBusinessLinearLayout.setVisibility(View.VISIBLE);
            flightBusinessLinearLayout.setVisibility(View.GONE);
            hotelBusinessLinearLayout.setVisibility(View.GONE);
            setupViewForBusBusiness();
        } else if (businessObjectList.get(0).getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
            busBusinessLinearLayout.setVisibility(View.GONE);
            flightBusinessLinearLayout.setVisibility(View.VISIBLE);
            hotelBusinessLinearLayout.setVisibility(View.GONE);
            setupViewForAirBusiness();
        } else if (businessObjectList.get(0).getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {

            busBusinessLinearLayout.setVisibility(View.GONE);
            flightBusinessLinearLayout.setVisibility(View.GONE);
            hotelBusinessLinearLayout.setVisibility(View.VISIBLE);
            setupViewForHotelBusiness();
        }
    }

    /**
     * The int is used as a layout resource id in onCreateView, not as a message.
     */
    public static BookingOptions_stepper_3_BookingInfoFragment newInstance(int messageResourceId) {
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_RESOURCE_ID_ARG_KEY, messageResourceId);
        BookingOptions_stepper_3_BookingInfoFragment fragment = new BookingOptions_stepper_3_BookingInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds one expanded table per cart item, each headed by the air filter label. The cart is
     * read again from the activity rather than from businessObjectList. Exceptions are printed and
     * swallowed.
     */
    private void setupViewForAirBusiness() {

        try {

            callFromFlightSummaryView=true;
            List<BusinessObject> cartItems = ((BookingInfoActivity) getActivity()).getCartItems();
            if (cartItems != null && cartItems.size() > 0) {
               for (int i = 0; i < cartItems.size(); i++){
                   // This is overwritten on every pass. Each item's price-detail link sets it back
                   // to that item's fare before opening it.
                   final FlightOptionBOProxy itemProxy = new FlightOptionBOProxy(cartItems.get(i));
                   flightOptionBOProxy=itemProxy;
                   final CustomExpandableTableView table = new CustomExpandableTableView(getContext());
                   table.setHeaderTitle(getString(R.string.filter_air));
                   table.setOrientation(LinearLayout.VERTICAL);

                   FlightSearchListItemView flightSearchListItemView=new FlightSearchListItemView((FrameworkActivity) getActivity());
                   flightSearchListItemView.setData(cartItems.get(i));
                   flightSearchListItemView.setUserSelectedSeatForAir(cartItems.get(i));
                   flightSearchListItemView.setOnPriceDetailLinkClickListener(new FlightSearchListItemView.PriceDetailLinkListener() {
                       @Override
                       public void onPriceDetailLinkClick() {
                           flightOptionBOProxy = itemProxy;
                           BookingOptions_stepper_3_BookingInfoFragment.this.onPriceDetailLinkClick();
                       }
                   });
                   // The item is set as the table's child without animation and added, and the
                   // table is expanded only after it has been placed in the flight container.
                   table.setChildViewWithoutAnimation(flightSearchListItemView);
                   table.addView(flightSearchListItemView);
                   flightBusinessLinearLayout.addView(table);
                   table.expandView();
               }

                // Stays false for an empty or null cart, so a later visit tries again.
                isDataBinded = true;
           }
        }catch (Exception ex){
            ex.printStackTrace();
       }

    }

    /**
     * Clears the container first, then adds one table per cart item headed "departure - arrival";
     * only the first is expanded, so a two-item cart shows table 0 open and table 1 collapsed. The
     * item index is passed to the summary view, and busBOProxy ends up holding the last item.
     */
    private void setupViewForBusBusiness() {
        busBusinessLinearLayout.removeAllViews();
        try {
            if (businessObjectList != null && businessObjectList.size() > 0) {
                for (int i = 0; i < businessObjectList.size(); i++) {
                    busBOProxy = new BusBOProxy(businessObjectList.get(i));
                    final CustomExpandableTableView table = new CustomExpandableTableView(getActivity());
                    table.setHeaderTitle(busBOProxy.getDepartureLocation() + " - " + busBOProxy.getArrivalLocation());
                    table.setOrientation(LinearLayout.VERTICAL);


                    ViewBusBookingSummary viewBusBookingSummaryInstance = new ViewBusBookingSummary((BookingInfoActivity) getActivity());
                    viewBusBookingSummaryInstance.setData(busBOProxy, i);
                    table.setChildView(viewBusBookingSummaryInstance);
                    table.addView(viewBusBookingSummaryInstance);
                    busBusinessLinearLayout.addView(table);
                    if (i == 0) {
                        table.expandView();
                    }
                }
                isDataBinded = true;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows only the first cart item. hotelBOProxy is kept so showHotelPolicy can pass the hotel's
     * business name, and this fragment receives the summary's policy callbacks.
     */
    private void setupViewForHotelBusiness() {
        hotelBusinessLinearLayout.removeAllViews();
        try {

            hotelBOProxy = new HotelBOProxy(businessObjectList.get(0));

            hotelBookingSummery = new ViewHotelBookingSummary((FrameworkActivity) getActivity());
            hotelBookingSummery.setPolicyShowInterface(this);
            hotelBookingSummery.setData(businessObjectList.get(0));

            final CustomExpandableTableView table = new CustomExpandableTableView(getActivity());
            table.setHeaderTitle(new HotelBOProxy(businessObjectList.get(0)).getName());
            table.setOrientation(LinearLayout.VERTICAL);

            table.setChildView(hotelBookingSummery);
            table.addView(hotelBookingSummery);
            hotelBusinessLinearLayout.addView(table);
            // Posted, so it runs from the message queue after the current work on the UI thread
            // instead of during this call.
            table.post(new Runnable() {
                @Override
                public void run() {
                    table.expandView();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside the try, so the scroll back to the top runs even if building the hotel table
        // threw.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Set even when binding threw, so a failed hotel bind is not retried.
        this.isDataBinded = true;
    }


    /**
     * Always returns null, which the stepper library treats as a passed step. For hotel carts it
     * first saves the special request under "hotel_special_request". This relies on the hotel
     * section having been bound, because hotelBookingSummery is created only there.
     */
    @Override
    public VerificationError verifyStep() {
        if (businessObjectList.get(0).getBusiness().equalsIgnoreCase(getString(R.string.business_hotel)))
            setValue("hotel_special_request", hotelBookingSummery.getSpecialRequest()
            );
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }

    /**
     * Returns a string resource id for the step title, not the text itself.
     */
    public int getName() {
        return R.string.stepper_travel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments is non-null only when the fragment was built through newInstance.
        View rootView = inflater.inflate(getArguments().getInt(LAYOUT_RESOURCE_ID_ARG_KEY), container, false);
        busBusinessLinearLayout = (LinearLayout) rootView.findViewById(R.id.bus_business);
        flightBusinessLinearLayout = (LinearLayout) rootView.findViewById(R.id.flight_business);
        hotelBusinessLinearLayout = (LinearLayout) rootView.findViewById(R.id.hotel_business);

        // Throws if the fragment is not attached, and the cast requires BookingInfoActivity as
        // host; bus binding, hotel binding and verifyStep read this list.
        businessObjectList = ((BookingInfoActivity) Objects.requireNonNull(getActivity())).getCartItems();
        scrollView = (ScrollView) rootView.findViewById(R.id.payment_stepper_1_scrollview);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive while no activity is attached; in that case nothing is bound until a
        // later call.
        if (isVisibleToUser && getActivity() != null && !this.isDataBinded) {
            bindCartItemsOnUI();
        }

    }

    /**
     * roomBOProxy is ignored; only the check-in and check-out times and the bound hotel's business
     * name are passed on.
     */
    @Override
    public void showHotelPolicy(String checkinTime, String checkoutTime, RoomBOProxy roomBOProxy) {
        startActivityWithEventsParams(HotelFareBreakupsActivity.class,checkinTime,checkoutTime,hotelBOProxy.getBusinessName());
    }

    /**
     * Opens fare details for the last proxy set, together with the activity's fare breakup. If no
     * flight section was bound, the field is still null and the click does nothing.
     */
    @Override
    public void onPriceDetailLinkClick() {
        if (flightOptionBOProxy != null) {
            startActivityWithEventsParams(FareDetailsActivity.class, flightOptionBOProxy, ((BookingInfoActivity)Objects.requireNonNull(getActivity())).getFareBreakup());
        }
    }
}
