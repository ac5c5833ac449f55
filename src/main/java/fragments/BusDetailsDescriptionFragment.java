/*
 * Shows the descriptive details of one bus, which it gets as a serialized BusBOProxy in the
 * fragment arguments. onCreateView inflates the layout and binds every section view. onViewCreated
 * then reads the proxy and fills the gallery URL list, amenities, promotions, boarding, dropping,
 * via-location and halt sections in that order. Each section shows one row per usable item, and a
 * section whose list is null or empty is hidden. The gallery animation starts in onResume from the
 * URL list collected earlier, and it stops in onPause and onDestroy.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import utils.AppUtils;

import views.CustomDrawableTextWithLine;
import views.CustomExpandableTableView;
import views.CustomImageGallery;
import views.ImageViewWithLayerView;

public class BusDetailsDescriptionFragment extends FrameworkFragment {
    /**
     * Bundle key that newInstance writes and readBundle reads, so both must use this same
     * constant.
     */
    public static final String KEY_BUS_PROXY = "bus_proxy";
    private FrameLayout layoutGallery;
    private LinearLayout layoutAmenity;
    /**
     * Collapsible section for en-route points, with viaLocationChild as the container its rows are
     * added to.
     */
    private CustomExpandableTableView vialLocationInfoParent;
    private LinearLayout viaLocationChild;
    private CustomExpandableTableView amenitiesInfoParent;
    private LinearLayout promotionInfoChild;
    private CustomExpandableTableView promotionInfoParent;
    private CustomExpandableTableView boardingPointParent;
    private CustomExpandableTableView droppingPointParent;
    private CustomExpandableTableView haltsParent;
    private LinearLayout boardingPointChild;
    private LinearLayout droppingPointChild;
    private LinearLayout haltsChild;
    /**
     * Bus data read from the arguments in onViewCreated. Every set* method dereferences it, so
     * they must run after readBundle.
     */
    private BusBOProxy busBOProxy;
    /**
     * Image URLs collected by setGalleryData. It stays null when the bus has no images, and
     * onResume then skips the animation.
     */
    private List<String> galleryList;
    private CustomImageGallery imageGallery;
    private View rootView;
    private ImageViewWithLayerView busHeaderImage;

    /**
     * Looks the header image up in the hosting activity's layout, not in rootView, so it depends
     * on the activity having a view with that id. It is called from onActivityCreated, once the
     * activity is attached.
     */
    private void initializeControls()
    {
        busHeaderImage = (ImageViewWithLayerView) getActivity().findViewById(R.id.activity_bus_seat_selection_bus_header_image);

    }

    /**
     * Preferred way to create the fragment: the proxy goes into the arguments Bundle, so it is
     * restored together with the fragment.
     */
    public static BusDetailsDescriptionFragment newInstance(BusBOProxy busProxyForDescription)
    {
        BusDetailsDescriptionFragment busDetailsDescriptionFragment = new BusDetailsDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BUS_PROXY, busProxyForDescription);
        busDetailsDescriptionFragment.setArguments(bundle);
        return busDetailsDescriptionFragment;
    }

    /**
     * With null arguments busBOProxy stays null, and the set* calls in onViewCreated would then
     * fail on it.
     */
    private void readBundle(Bundle argument) {
        if (argument != null)
        {
            busBOProxy = (BusBOProxy) argument.getSerializable(KEY_BUS_PROXY);
        }
    }

    /**
     * Adds one icon-and-text row per facility to layoutAmenity and gives that container to the
     * amenities section. With no facilities the whole section is hidden.
     */
    private void setAmenityData() {
        if(busBOProxy.getBusFacilities()!=null&& busBOProxy.getBusFacilities().size()>0){
            for (int i = 0; i < busBOProxy.getBusFacilities().size(); i++) {
                String original_amenity_name = busBOProxy.getBusFacilities().get(i).getName();
                // Derives the drawable tag from the display name: lowercase it, drop hyphens, turn
                // spaces into underscores. For example, "Wi-Fi Charging Point" becomes
                // "wifi_charging_point".
                String amenity_tag_name = original_amenity_name.toLowerCase().replace("-", "").replace(" ", "_");
                CustomDrawableTextWithLine customDrawableTextWithLine = new CustomDrawableTextWithLine(getActivity());
                customDrawableTextWithLine.setImageTextValue(amenity_tag_name, original_amenity_name);
                layoutAmenity.addView(customDrawableTextWithLine);
            }
            amenitiesInfoParent.setHeaderTitle(getString(R.string.label_bus_facilities));
            amenitiesInfoParent.setChildView(layoutAmenity);
        }
        else
        {
            amenitiesInfoParent.setVisibility(View.GONE);
        }
    }

    private void setBoardingPoint() {
        // Both widths are MATCH_PARENT, so the weights share out negative leftover space. The
        // address (weight 1) ends up at about two thirds of the row and the time (weight 2) at
        // about one third. Margins are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.setMargins(20, 10, 20, 10);

        LinearLayout.LayoutParams pointInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pointInfoParams.weight = 2f;
        pointInfoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        pointInfoParams.setMargins(20, 10, 20, 10);

        // The section is made visible only when there is at least one departure point. A null list
        // and an empty list both take the GONE branch.
        if (busBOProxy.getDeparturePoints() != null && busBOProxy.getDeparturePoints().size() != 0) {
            boardingPointParent.setVisibility(View.VISIBLE);
            for (StopInfo departurePoint : busBOProxy.getDeparturePoints()) {
                // Points with an empty or null address get no row. If every address is empty, the
                // section stays visible with only its header.
                if (!TextUtils.isEmpty(departurePoint.getAddress())) {
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    TextView txt_address = new TextView(getContext());
                    txt_address.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_address.setLayoutParams(params);

                    TextView txt_time = new TextView(getContext());
                    txt_time.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    txt_time.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_time.setLayoutParams(pointInfoParams);

                    Date depttime = departurePoint.getTime();
                    String departPointTime;
                    // The app-wide setting picks 24-hour or 12-hour output for the same Date.
                    if (getApplicationEnvironment().getIs24HourTimeFormat())
                    {
                        departPointTime = Defaults.getFormattedTimeHM(depttime);
                    }
                    else
                    {
                        departPointTime = Defaults.getFormattedTimeHM12Hours(depttime);
                    }

                    txt_address.setText(departurePoint.getAddress());
                    txt_time.setText(departPointTime);

                    linearLayout.addView(txt_address);
                    linearLayout.addView(txt_time);

                    // Rows are appended without clearing boardingPointChild first, so calling this
                    // again would add a second set of rows.
                    boardingPointChild.addView(linearLayout);
                }
            }
            boardingPointParent.setHeaderTitle(getString(R.string.boarding_point));
            boardingPointParent.setChildView(boardingPointChild);
        } else {
            boardingPointParent.setVisibility(View.GONE);
        }
    }

    /**
     * Same row building as setBoardingPoint, using arrival points. Unlike the boarding rows, the
     * time view sets no text gravity of its own and relies only on the layout gravity in
     * pointInfoParams.
     */
    private void setDroppingPoint() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.setMargins(20, 10, 20, 10);

        LinearLayout.LayoutParams pointInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pointInfoParams.weight = 2f;
        pointInfoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        pointInfoParams.setMargins(20, 10, 20, 10);
        if (busBOProxy.getArrivalPoints() != null && busBOProxy.getArrivalPoints().size() != 0) {
            droppingPointParent.setVisibility(View.VISIBLE);
            for (StopInfo droppingPoint : busBOProxy.getArrivalPoints()) {
                if (!TextUtils.isEmpty(droppingPoint.getAddress())) {

                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                    TextView txt_address = new TextView(getContext());
                    txt_address.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_address.setLayoutParams(params);

                    TextView txt_time = new TextView(getContext());
                    txt_time.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    txt_time.setLayoutParams(pointInfoParams);

                    Date dropTime = droppingPoint.getTime();
                    String dropPointTime;
                    if (getApplicationEnvironment().getIs24HourTimeFormat())
                    {
                        dropPointTime = Defaults.getFormattedTimeHM(dropTime);
                    }
                    else
                    {
                        dropPointTime = Defaults.getFormattedTimeHM12Hours(dropTime);
                    }

                    txt_address.setText(droppingPoint.getAddress());
                    txt_time.setText(dropPointTime);

                    linearLayout.addView(txt_address);
                    linearLayout.addView(txt_time);

                    droppingPointChild.addView(linearLayout);
                }
            }
            droppingPointParent.setHeaderTitle(getString(R.string.dropping_point));
            droppingPointParent.setChildView(droppingPointChild);
        } else {
            droppingPointParent.setVisibility(View.GONE);
        }

    }

    /**
     * Only collects the image URLs and shows or hides the container. The gallery itself starts
     * animating in onResume, which runs after onViewCreated has called this.
     */
    private void setGalleryData() {
        if(busBOProxy.getBusImages()!=null && busBOProxy.getBusImages().size()>0){
            layoutGallery.setVisibility(View.VISIBLE);
            galleryList = new ArrayList<>();

            for (int i = 0; i < busBOProxy.getBusImages().size(); i++) {
                galleryList.add(busBOProxy.getBusImages().get(i).getUrl());
            }
        }
        else
        {
            layoutGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per halt with its address, its name and a formatted duration. haltsChild is
     * cleared first, so repeated calls replace the rows instead of adding more.
     */
    private void setHaltsView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.setMargins(20, 10, 20, 10);

        LinearLayout.LayoutParams pointInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pointInfoParams.weight = 2f;
        pointInfoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        pointInfoParams.setMargins(20, 10, 20, 10);

        if (busBOProxy.getHalts() != null && busBOProxy.getHalts().size() != 0) {
            haltsParent.setVisibility(View.VISIBLE);
            haltsChild.removeAllViews();
            for (StopInfo halts : busBOProxy.getHalts()) {
                if (!TextUtils.isEmpty(halts.getAddress())) {
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                    TextView txt_address = new TextView(getContext());

                    txt_address.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_address.setLayoutParams(params);

                    TextView txt_duration = new TextView(getContext());
                    txt_duration.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    txt_duration.setLayoutParams(pointInfoParams);

                    // Address and name are joined with a dash, so address "Main Road" and name
                    // "Food Plaza" give "Main Road - Food Plaza".
                    txt_address.setText(halts.getAddress()+" - "+halts.getName());
                    // The duration string is parsed as a long. A null or non-numeric value leaves
                    // the duration blank for that halt.
                    try {
                        txt_duration.setText(AppUtils.formatDuration(Long.parseLong(halts.getDuration())));
                    } catch (NumberFormatException e) {
                        txt_duration.setText("");
                    }

                    linearLayout.addView(txt_address);
                    linearLayout.addView(txt_duration);

                    haltsChild.addView(linearLayout);
                }
            }

            haltsParent.setHeaderTitle(getString(R.string.label_halts));
            haltsParent.setChildView(haltsChild);
        } else {
            haltsParent.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one row per promotion description. A null image name is passed, so only the text is
     * given to the custom view.
     */
    private void setPromotionData() {
        if(busBOProxy.getPromotions()!=null && busBOProxy.getPromotions().size()>0){
            promotionInfoParent.setVisibility(View.VISIBLE);
            for (int i = 0; i < busBOProxy.getPromotions().size(); i++) {
                String promotionDescription = busBOProxy.getPromotions().get(i).getDescription();
                CustomDrawableTextWithLine customDrawableTextWithLine = new CustomDrawableTextWithLine(getActivity());
                customDrawableTextWithLine.setImageTextValue(null, promotionDescription);
                promotionInfoChild.addView(customDrawableTextWithLine);
            }

            promotionInfoParent.setHeaderTitle(getString(R.string.label_promotions));
            promotionInfoParent.setChildView(promotionInfoChild);
        }
        else
        {
            promotionInfoParent.setVisibility(View.GONE);
        }
    }

    private void setTopImage()
    {
        if(busBOProxy.getBusImages()!=null && busBOProxy.getBusImages().size()>0)
        {
            String iv_top_image =   busBOProxy.getBusImages().get(0).getUrl();
        }
    }

    /**
     * Lists en-route points by city rather than by address. Points with an empty city are skipped.
     */
    private void setViaLocation() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.setMargins(20, 10, 20, 10);

        LinearLayout.LayoutParams pointInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pointInfoParams.weight = 2f;
        pointInfoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        pointInfoParams.setMargins(20, 10, 20, 10);

        if (busBOProxy.getEnroutePoints() != null && busBOProxy.getEnroutePoints().size() != 0) {
            vialLocationInfoParent.setVisibility(View.VISIBLE);

            for (StopInfo viaPoint : busBOProxy.getEnroutePoints()) {
                if (!TextUtils.isEmpty(viaPoint.getCity())) {
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                    TextView txt_address = new TextView(getContext());
                    txt_address.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_address.setLayoutParams(params);

                    TextView txt_time = new TextView(getContext());
                    txt_time.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    txt_time.setLayoutParams(pointInfoParams);

                    String viaTime;
                    // When the first departure point has a time, each via time is worked out from
                    // it. Otherwise the via point's own time is formatted directly.
                    if (busBOProxy.getDeparturePoints().get(0).getTime()!=null)
                    {
                        // Via point time = first departure time plus the point's duration in minutes
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(busBOProxy.getDeparturePoints().get(0).getTime());
                        try {
                            // The duration string is taken as minutes. For example, a first
                            // departure at 21:30 and a duration of "90" give 23:00; a value that
                            // is not numeric leaves the time blank.
                            long durationMinutes = Integer.parseInt(viaPoint.getDuration());
                            cal.add(Calendar.MINUTE, (int)durationMinutes);

                            Date via_point_time =  cal.getTime();

                            if (getApplicationEnvironment().getIs24HourTimeFormat())
                            {
                                viaTime = Defaults.getFormattedTimeHM(via_point_time);
                            }
                            else
                            {
                                viaTime = Defaults.getFormattedTimeHM12Hours(via_point_time);
                            }
                        } catch (NumberFormatException e) {
                            viaTime = "";
                        }
                    }
                    else
                    {
                        Date transitPointDateTime = viaPoint.getTime();
                        if (getApplicationEnvironment().getIs24HourTimeFormat())
                        {
                            viaTime = Defaults.getFormattedTimeHM(transitPointDateTime);
                        }
                        else
                        {
                            viaTime = Defaults.getFormattedTimeHM12Hours(transitPointDateTime);
                        }
                    }

                    txt_address.setText(viaPoint.getCity());
                    txt_time.setText(viaTime);

                    linearLayout.addView(txt_address);
                    linearLayout.addView(txt_time);

                    viaLocationChild.addView(linearLayout);
                }
            }

            vialLocationInfoParent.setHeaderTitle(getString(R.string.label_via_location));
            vialLocationInfoParent.setChildView(viaLocationChild);
        } else {
            vialLocationInfoParent.setVisibility(View.GONE);
        }
    }


    /**
     * Runs after onViewCreated, so the data sections are already filled when the header image is
     * looked up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeControls();
        setTopImage();
    }



    /**
     * Only inflates the layout and binds the section views. Filling them waits until
     * onViewCreated, once the arguments are read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bus_detail
                , container, false);
        imageGallery = rootView.findViewById(R.id.fragment_bus_detail_image_gallery);
        layoutAmenity = rootView.findViewById(R.id.fragment_bus_detail_amenities_items_linerlayout);
        layoutGallery = rootView.findViewById(R.id.fragment_bus_detail_image_gallery_container);
        amenitiesInfoParent = rootView.findViewById(R.id.fragment_bus_detail_amenities_info_parent);

        vialLocationInfoParent = rootView.findViewById(R.id.fragment_bus_detail_vial_location_parent);
        viaLocationChild = rootView.findViewById(R.id.fragment_bus_detail_vial_location_child);

        promotionInfoChild = rootView.findViewById(R.id.fragment_bus_detail_driver_items_linerlayout);
        promotionInfoParent = rootView.findViewById(R.id.fragment_bus_detail_driver_detail_parent);

        haltsParent = rootView.findViewById(R.id.fragment_bus_detail_halts_parent);
        boardingPointParent = rootView.findViewById(R.id.fragment_bus_detail_boarding_point_parent);
        droppingPointParent = rootView.findViewById(R.id.fragment_bus_detail_dropping_point_parent);

        haltsChild = rootView.findViewById(R.id.fragment_bus_detail_halts_child_layout);
        boardingPointChild = rootView.findViewById(R.id.fragment_bus_detail_boarding_point_layout);
        droppingPointChild = rootView.findViewById(R.id.fragment_bus_detail_dropping_point_layout);

        return rootView;
    }

    /**
     * Stops the gallery animation once more on destroy, in case it is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageGallery.stopGalleryAnimation();
    }

    /**
     * Stops the animation while the fragment is not in the foreground. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        imageGallery.stopGalleryAnimation();
    }

    /**
     * Restarts the gallery each time the fragment resumes, but only when setGalleryData found at
     * least one URL. The value 10000 is passed to initAnimation together with the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(galleryList !=null && galleryList.size()>0){
            if(imageGallery !=null) {
                imageGallery.initAnimation(galleryList, 10000);
            }
        }
    }

    /**
     * Reads the proxy before any section is filled, then fills the sections in a fixed order. All
     * of them depend on the views bound in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readBundle(getArguments());

        setGalleryData();
        setAmenityData();
        setPromotionData();
        setBoardingPoint();
        setDroppingPoint();
        setViaLocation();
        setHaltsView();

    }
}
