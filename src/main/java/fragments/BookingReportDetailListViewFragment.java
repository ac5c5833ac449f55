/*
 * Shows the passenger list of one booking report in a swipeable list, with a header for the trip,
 * per-row detail and cancel actions, and a print action. newInstance packs the passenger list, a
 * header item, and the report's filter and page indexes into the arguments, which onCreate reads
 * back. The list is bound lazily, only once, as soon as the fragment is both visible and added.
 * Cancelling runs a chain of dialogs and calls: confirm, fetch cancellation rates, show rates,
 * agree, cancel booking, then remove the row. Printing sends the stored filter and page indexes to
 * the server, fills a URL template with the returned type and token, and opens it in a web view
 * activity. The row position chosen at swipe time is carried through every step of that chain and
 * indexes into paxListItemList, which the adapter shares.
 */
package fragments;

import activities.ReportPrintingWebViewActivity;

import adapters2.PaxListAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.BookingCancellationInfo;
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.PageInfo;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cancelbooking.CacellationRatesResponseScreenDTO;
import com.belmeto.sdk.models.screen.cancelbooking.CancelBookingRequestScreenDTO;
import com.belmeto.sdk.models.screen.cancelbooking.CancelBookingResponseScreenDTO;
import com.belmeto.sdk.models.screen.cancelbooking.CancellationRatesRequestScreenDTO;
import com.belmeto.sdk.models.screen.paxlist.PaxListItem;
import com.belmeto.sdk.models.screen.paxlist.PrintSearchPaxListResponseScreenDTO;
import com.belmeto.sdk.models.screen.paxlist.SearchPaxListRequestScreenDTO;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import swipe.SwipeActionCallback;

import utils.AppUtils;

import views.CancellationChargesView;
import views.KeyValueRowView;
import views.ViewBookingReportBasicInfo;

public class BookingReportDetailListViewFragment extends FrameworkFragment {


    //recycleview
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so removing an entry here changes what the
     * adapter shows once it is notified.
     */
    private List<PaxListItem> paxListItemList;
    private PaxListAdapter adapter;
    private SwipeActionCallback swipeHelper;
    /**
     * Guards bindReportData so that onResume and setUserVisibleHint, which can both fire, set up
     * the header and list only once.
     */
    private boolean isDataLoaded = false;

    /**
     * The item read from the "paxItemInfo" argument; setBasicInfo takes the journey date and time
     * from it.
     */
    private PaxListItem paxItemInfo;
    /**
     * Filter and page indexes received from the report screen; callApiForUrl sends them back
     * unchanged so the printed report matches the same search.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex;
    private List<Group<PageInfo>> pageInfoIndex;


    private ViewBookingReportBasicInfo viewBookingReportBasicInfo;

    /**
     * Last value given to setUserVisibleHint; onResume reads it to decide whether to bind.
     */
    private boolean isVisibleToUser;
    private LinearLayoutManager mLayoutManager;


    public BookingReportDetailListViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu, so the print action would
        // not appear.
        setHasOptionsMenu(true);
        // Reading the arguments here requires that the fragment was built through newInstance,
        // because getArguments() would otherwise be null and the casts would throw.
        readBundle();

    }

    /**
     * Fills the header view. Operator, address, route and schedule code come from info, while the
     * journey date and time come from paxItemInfo. A null info leaves the header empty.
     */
    private void setBasicInfo(PaxListItem info) {
        if (info != null) {
            viewBookingReportBasicInfo.setOperatorName(info.getOperator());
            viewBookingReportBasicInfo.setAddress(info.getOperatorAddress());
            // The route reads as "from", the localized "to" label, then "to", joined by single
            // spaces.
            viewBookingReportBasicInfo.setLocations(info.getFromLocation() + " " + getString(R.string.label_to) + " " + info.getToLocation());
            viewBookingReportBasicInfo.setBusNumber(info.getScheduleCode());
            // The date is formatted with the application environment's configured date format, and
            // the time is shown as a 12-hour clock.
            viewBookingReportBasicInfo.setJourneyDate(Defaults.getFormattedDate(paxItemInfo.getCheckInTime(), getApplicationEnvironment().getDateFormat()));
            viewBookingReportBasicInfo.setJourneyTime(Defaults.getFormattedTimeHM12Hours(paxItemInfo.getCheckInTime()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tab, menu);
        // The icon is wrapped so that DrawableCompat tinting works on every supported API level.
        // It is then set back on the menu item.
        Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_print).getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.white));
        menu.findItem(R.id.action_print).setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // This uses the platform home id that the up button reports. Every case still falls
            // through to the super call.
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_print:
                printReport();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also used as the retry action from showError, so a retry repeats the whole print request.
     */
    private void printReport() {
        callApiForUrl();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here, but nothing is bound. Binding waits for visibility in onResume
        // or setUserVisibleHint.
        initUIControls(view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_booking_report_listview, container, false);
    }

    private void initUIControls(View view) {


        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_booking_report_listview_recycleview);

        viewBookingReportBasicInfo = (ViewBookingReportBasicInfo) view.findViewById(R.id.fragment_booking_report_listview_basic_info);

    }

    /**
     * Builds the layout manager and adapter and attaches the swipe callback, then marks the data
     * as loaded. It must run after initUIControls, since it uses recyclerView.
     */
    private void bindReportData() {
        mLayoutManager = new LinearLayoutManager(getActivity());

        adapter = new PaxListAdapter((FrameworkActivity) this.getActivity(), paxListItemList);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Each swiped row offers two buttons, detail and cancel. The click reports the adapter
        // position, and that position is used directly as the index into paxListItemList.
        swipeHelper = new SwipeActionCallback(getActivity(), recyclerView) {

            @Override
            public void initButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buttonsBuffer) {

                buttonsBuffer.add(new SwipeButton(getString(R.string.label_detail), 0,
                        ContextCompat.getColor(getContext(), R.color.flight_color),
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int position) {
                                onBookingDetail(position);
                            }
                        }));

                buttonsBuffer.add(new SwipeButton(getString(R.string.cancel), 0,
                        ContextCompat.getColor(getContext(), R.color.red),
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int position) {
                                seatCancelConfirmDialog(position);
                            }
                        }));

            }
        };

        // Set last so that any later visibility or resume event skips rebinding.
        isDataLoaded = true;
    }

    /**
     * Starts the cancellation for the row at position by asking the server for the charges that
     * apply. The loader shown here is hidden in the callback whatever the outcome, and only a
     * successful, non-null response moves on to the rates dialog. A failed response ends the flow
     * without any message.
     */
    private void callCancellationFareApi(final int position) {

        showLoader(getActivity().getResources().getString(R.string.lbl_please_wait));

        // create Itinerary request object
        ItineraryItem item = new ItineraryItem();
        // Only the booking and itinerary reference numbers identify the booking. The same
        // BookingCancellationInfo object is later reused for the actual cancel call.
        item.setBookingRefNo(paxListItemList.get(position).getBookingRefNo());
        item.setItineraryRefNo(paxListItemList.get(position).getItineraryRefNo());

        // create canacellation rates request object
        final BookingCancellationInfo cancellationInfo = new BookingCancellationInfo();
        cancellationInfo.setItinerary(item);


        // create screenflags collection, to send additional data with the request
        ScreenFlagsCollection screenFlagsCollection = new ScreenFlagsCollection();
        // Extra flag sent alongside the request to mark that it comes from the report screen.
        screenFlagsCollection.put("isFromReport", true);

        // create cancellation request final object send to the server.
        CancellationRatesRequestScreenDTO ratesRequestScreenDTO = new CancellationRatesRequestScreenDTO();
        ratesRequestScreenDTO.setRequest(cancellationInfo);
        ratesRequestScreenDTO.setFlags(screenFlagsCollection);

        // Call cancellation charges, api to get cancellation charges for perticular booking.
        BelmeToAPIRequest<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO> apiRatesRequest =
                new BelmeToAPIRequest<>(Screen.CANCEL_FARES, ratesRequestScreenDTO,
                        new BelmeToAPIListener<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO>() {
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO> response) {
                                if (response != null && response.getResponse() != null) {
                                    if (response.isSuccess()) {
                                        // Get rate info list to show it on the screen
                                        List<RateInfo> rateInfoList = response.getResponse().getResponse();
                                        // CancellationCharges dialog showing implementation
                                        showCancellationRates(rateInfoList, cancellationInfo, position);
                                    }
                                }

                                // Hiding the loader
                                hideLoader();
                            }
                        },
                        CacellationRatesResponseScreenDTO.class,
                        true);

        // Execute the request
        ExecuteAPI(apiRatesRequest);
    }

    /**
     * Sends the final cancel request. The loader it hides was shown by the agree handler in
     * showCancellationRates just before this call.
     */
    private void callCancelBookingService(final BookingCancellationInfo cancellationInfo, final int position) {

        // Final booking request
        final CancelBookingRequestScreenDTO cancelBookingRequestScreenObject = new CancelBookingRequestScreenDTO();
        cancelBookingRequestScreenObject.setRequest(cancellationInfo);

        // create requset
        BelmeToAPIRequest<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO> apiCancelRequest =
                new BelmeToAPIRequest<>(Screen.CANCEL_BOOKING, cancelBookingRequestScreenObject,
                        new BelmeToAPIListener<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO>() {
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO> response) {
                                // Hiding the loader
                                hideLoader();
                                if (response != null && response.getResponse() != null) {
                                    if (response.isSuccess()) {

                                        // A successful transport can still carry a failed business
                                        // status. Only a Success status removes the row; any other
                                        // status shows the server's own message.
                                        if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                                            onBookingCanceled(position);
                                        } else {
                                            // Show server error
                                            showSnackBar(response.getResponse().getStatus().getMessage());
                                        }
                                    } else {
                                        // Show server error
                                        showSnackBar(getString(R.string.server_error));
                                    }
                                } else {
                                    // Show server error
                                    showSnackBar(getString(R.string.server_error));
                                }
                            }
                        },
                        CancelBookingResponseScreenDTO.class,
                        true);
        ExecuteAPI(apiCancelRequest);
    }


    /**
     * Removes the row by index. For example, cancelling position 2 in a five-item list leaves four
     * items, and the former position 3 becomes 2. clearSwipedPosition resets the swipe helper's
     * open row so that no stale button stays over a shifted item.
     */
    private void onBookingCanceled(int pos) {
        paxListItemList.remove(pos);
        adapter.notifyDataSetChanged();
        swipeHelper.clearSwipedPosition();
        showToast(getString(R.string.message_booking_cancelled_sucessfully), Toast.LENGTH_SHORT);
    }

    /**
     * Builds a passenger details dialog for the row. It shows a right-aligned departure line above
     * a key/value table, and its positive button leads into the same cancel confirmation as the
     * swipe cancel button.
     */
    private void onBookingDetail(final int position) {

        LinearLayout layout = new LinearLayout(getActivity());

        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The date here uses the month-name format, unlike the header, which uses the
        // environment's date format.
        String date = Defaults.getFormattedDateWithMonthName(paxListItemList.get(position).getCheckInTime());
        String time = Defaults.getFormattedTimeHM12Hours(paxListItemList.get(position).getCheckInTime());
        TextView textView = new TextView(getActivity());
        textView.setText(getString(R.string.label_departure_date_time) + " : " + date + " " + time);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, and setTextSize(12) with no unit is in scaled pixels.
        params.setMargins(5, 5, 5, 15);
        textView.setTextSize(12);
        textView.setGravity(Gravity.RIGHT);
        textView.setLayoutParams(params);
        // A LinkedHashMap keeps insertion order, so rows appear route, seat, name, gender, phone,
        // pickup, drop-off, agent, price, then remark.
        Map<String, String> seatDetailMap = new LinkedHashMap<>();
        seatDetailMap.put(getString(R.string.label_route), paxListItemList.get(position).getFromLocation() +
                " " + getString(R.string.label_to) + " " +
                paxListItemList.get(position).getToLocation());
        seatDetailMap.put(getString(R.string.seat_no), paxListItemList.get(position).getSeatNo());
        seatDetailMap.put(getString(R.string.name), paxListItemList.get(position).getPaxName());
        seatDetailMap.put(getString(R.string.gender_lbl), paxListItemList.get(position).getGender());
        seatDetailMap.put(getString(R.string.label_ph), paxListItemList.get(position).getMobileNumber());
        seatDetailMap.put(getString(R.string.label_pickup_point), paxListItemList.get(position).getPickupPoint());
        seatDetailMap.put(getString(R.string.label_drop_off_point), paxListItemList.get(position).getDropPoint());
        seatDetailMap.put(getString(R.string.label_branch_agent), paxListItemList.get(position).getAgent());
        seatDetailMap.put(getString(R.string.label_price), paxListItemList.get(position).getPrice());
        // The remark row is added only when the remark is non-empty, so a null or blank remark
        // gives no empty row.
        if (!TextUtils.isEmpty(paxListItemList.get(position).getRemark())) {
            seatDetailMap.put(getString(R.string.label_remark), paxListItemList.get(position).getRemark());
        }

        KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
        keyValueRowView.is30By70RadioKeyValue();
        keyValueRowView.setTableData(seatDetailMap, ContextCompat.getColor(getActivity(), R.color.dark_gray_font));
        keyValueRowView.setPadding(15, 0, 15, 0);
        layout.addView(textView);
        layout.addView(keyValueRowView);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_person);
        showCustomAlertDialog(getString(R.string.label_passenger_details), null, layout, false, drawable, getString(R.string.label_cancel_booking), getActivity().getResources().getString(R.string.cancel), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                // Only the positive button is handled; it closes this dialog before opening the
                // confirmation, so the two are not stacked.
                if (frameworkAction == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                    ((Dialog) objects[0]).dismiss();
                    seatCancelConfirmDialog(position);
                }
            }
        });
    }

    /**
     * Lists each cancellation charge and asks the user to agree before anything is cancelled. The
     * layout is forced to left-to-right, and the paddings are in pixels. An empty rate list still
     * shows the dialog, with no rows.
     */
    private void showCancellationRates(List<RateInfo> rateInfoList, final BookingCancellationInfo cancellationInfo, final int position) {

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 0, 10, 0);

        for (RateInfo rateInfo : rateInfoList) {
            CancellationChargesView cancellationChargesView = new CancellationChargesView(getActivity());
            // The description is lowercased and used as a string resource name, so for a
            // description "Fee" the lookup is for a resource named "fee".
            cancellationChargesView.setDescription(AppUtils.getStringByName(getContext(), rateInfo.getDescription().toLowerCase()));
            cancellationChargesView.setAmount(AppUtils.formatPrice(getApplicationEnvironment(), String.valueOf(rateInfo.getAmount())));
            layout.addView(cancellationChargesView);
        }


        showCustomAlertDialog(getActivity().getResources().getString(R.string.label_cancellation_charges), null, layout,
                false, null, getActivity().getResources().getString(R.string.button_agree),
                getActivity().getResources().getString(R.string.button_disagree), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {

                        // Agreeing shows the loader before the cancel call starts, and the cancel
                        // callback hides it.
                        if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            ((Dialog) args[0]).dismiss();

                            // Show progress dialog
                            showLoader(getActivity().getResources().getString(R.string.lbl_please_wait));
                            // Call cancell booking service call
                            callCancelBookingService(cancellationInfo, position);
                        }
                    }
                });
    }

    /**
     * First step of the cancellation chain, reached from the swipe cancel button or the detail
     * dialog. Answering yes starts the rates request for the same position.
     */
    private void seatCancelConfirmDialog(final int pos) {

        showCustomAlertDialog(getString(R.string.lbl_cancellation_confirmation_title),
                getString(R.string.lbl_cancellation_confirmation_message), null,
                true, null, getString(R.string.label_yes), getString(R.string.label_no), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                        if (frameworkAction == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            ((Dialog) objects[0]).dismiss();
                            callCancellationFareApi(pos);
                        }
                    }
                });
    }

    /**
     * Keys written here must match those read in readBundle. The casts to Serializable throw
     * ClassCastException if the given list implementations are not serializable.
     */
    public static BookingReportDetailListViewFragment newInstance(PaxListItem paxListItem, List<PaxListItem> paxListItemList,
                                                                  List<Group<List<FilterParam>>> appliedFilterIndex, List<Group<PageInfo>> pageInfoIndex) {

        Bundle args = new Bundle();
        args.putSerializable("itemList", (Serializable) paxListItemList);
        args.putSerializable("paxItemInfo", paxListItem);
        args.putSerializable("appliedFilterIndex", (Serializable) appliedFilterIndex);
        args.putSerializable("pageInfoIndex", (Serializable) pageInfoIndex);
        BookingReportDetailListViewFragment fragment = new BookingReportDetailListViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unchecked casts; each value has whatever type newInstance stored under that key.
     */
    private void readBundle() {
        paxListItemList = (List<PaxListItem>) getArguments().getSerializable("itemList");
        paxItemInfo = (PaxListItem) getArguments().getSerializable("paxItemInfo");
        appliedFilterIndex = (List<Group<List<FilterParam>>>) getArguments().getSerializable("appliedFilterIndex");
        pageInfoIndex = (List<Group<PageInfo>>) getArguments().getSerializable("pageInfoIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the visibility hint arrived before the fragment was added, so the
        // bind in setUserVisibleHint was skipped. The header always comes from element 0, so the
        // list must not be empty.
        if (isVisibleToUser && isAdded()) {
            if (!isDataLoaded) {
                setBasicInfo(paxListItemList.get(0));
                bindReportData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Binding happens on the first call where the fragment is both visible and added;
        // isDataLoaded then blocks any repeat.
        if (isVisibleToUser && isAdded()) {
            if (!isDataLoaded) {
                setBasicInfo(paxListItemList.get(0));
                bindReportData();
            }
        }
    }

    /**
     * Fills the reports URL template from the application environment by replacing the {type} and
     * {token} placeholders. For example, "host/r?t={type}&k={token}" with type "A" and token "B"
     * becomes "host/r?t=A&k=B". A null type or token makes String.replace throw, and that
     * exception is caught in callApiForUrl.
     */
    private void generatePrintURL(String type, String token) {
        String url = getApplicationEnvironment().getReportsUrl();
        url = url.replace("{type}", type);
        url = url.replace("{token}", token);
        // A web view is started only when the resulting URL is non-empty.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), ReportPrintingWebViewActivity.class);
            intent.putExtra("reportURL", url);
            startActivity(intent);
        }
    }

    /**
     * Asks the server for the print details of the current report search. The circle progress is
     * hidden first thing in the callback.
     */
    private void callApiForUrl() {
        showCircleProgress();
        final SearchPaxListRequestScreenDTO searchPaxListRequestScreenDTO = new SearchPaxListRequestScreenDTO();
        FilterAndSortedRequest<String> filterAndSortedRequest = new FilterAndSortedRequest<>();
        filterAndSortedRequest.setFiltersIndex(appliedFilterIndex);
        filterAndSortedRequest.setPageInfoIndex(pageInfoIndex);
        searchPaxListRequestScreenDTO.setRequest(filterAndSortedRequest);

        ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_REQUEST_BOOKING_REPORT_PRINT_URL, searchPaxListRequestScreenDTO, new BelmeToAPIListener<SearchPaxListRequestScreenDTO, PrintSearchPaxListResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPaxListRequestScreenDTO, PrintSearchPaxListResponseScreenDTO> response) {
                hideCircleProgress();
                // A null or failed response, or a non-Success status, shows the retry view instead
                // of opening anything.
                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                        try {
                            // The response map holds the report type under "key" and the token
                            // under "value".
                            String type = response.getResponse().getResponse().get("key");
                            String token = response.getResponse().getResponse().get("value");
                            generatePrintURL(type, token);
                        } catch (Exception e) {
                            // Any exception while reading the map or building the URL is only
                            // printed, so the user sees no error in that case.
                            e.printStackTrace();
                        }
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }
        }, PrintSearchPaxListResponseScreenDTO.class, true));
    }

    /**
     * Offers a retry; choosing it removes the retry view and repeats the whole print request
     * through printReport.
     */
    private void showError() {
        showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                    cancelRetryView();
                    printReport();
                }
            }
        });
    }
}
