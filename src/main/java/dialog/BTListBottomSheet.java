/*
 * Shows a bottom sheet that scans for Bluetooth devices through a BluetoothPrinterManager and lets
 * the user pick one as the printer. setupDialog builds the views, wires the close and scan-again
 * buttons, then runs scanDevices. scanDevices asks for Bluetooth to be turned on if it is off and
 * then calls makeScanning. makeScanning starts discovery, copies the manager's discovered devices
 * into deviceList and hands them to InitListView. InitListView fills the list and, on a tap, saves
 * the chosen address in preferences, connects to it and dismisses the sheet. The printer manager
 * comes from the constructor or, when that was not used, from the application in onAttach.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.goautoticket.partners.R;
import com.printer.Device;
import com.printer.bluetooth.BluetoothPrinterManager;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

import utils.PrefsHelper;

import views.CustomButton;
import views.MarqueeTextView;

/**
 * Display list of discovered bluetooth devices for selecting a printer
 * <p>
 */
public class BTListBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Host activity, set in both onAttach overloads; used as the context for the adapter, the
     * preferences and the Bluetooth enable request.
     */
    private FrameworkActivity mActivity;

    private Uri imageUri;
    /**
     * Static, so one ticket bitmap is shared by every instance and outlives the sheet;
     * setBitmapTicket writes it and getBitmapTicket reads it without an instance.
     */
    private static Bitmap bitmapTicket;

    // views
    private MarqueeTextView titleText;
    private FrameLayout topNavigationClose;
    private CustomButton btnScanAgain;
    private ListView listView;
    private ProgressBar progressbar;

    private BluetoothPrinterManager printerManager;

    /**
     * The labels in the list are built from this list in the same order, so a tapped row position
     * indexes straight back into it.
     */
    private List<Device> deviceList = null;

    private CoordinatorLayout.Behavior behavior;

    private boolean isDoneButtonClicked = false;
    /**
     * Ties swiping the sheet away to closing the fragment: when the sheet reaches STATE_HIDDEN,
     * dismiss is called.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BTListBottomSheet.this.dismiss();

            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {


        }
    };
    /**
     * Constructor
     *
     * @param imageUri imageUri
     * @param printerManager printer manager used for scanning and connecting
     */
    public BTListBottomSheet(Uri imageUri, BluetoothPrinterManager printerManager) {
        this.imageUri = imageUri;
        this.printerManager = printerManager;

    }

    /**
     * Used when the system recreates the sheet; onAttach then takes the application's printer.
     */
    public BTListBottomSheet(){}



    /**
     * Older lifecycle hook; the cast requires the host to be a FrameworkActivity and throws
     * ClassCastException otherwise.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null)
            mActivity = (FrameworkActivity) activity;

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with a null parent; after setContentView its parent is the sheet container,
        // whose layout params carry the behavior read below.
        View contentView = View.inflate(getContext(), R.layout.view_bottomsheet_dialog_bluetooth_devices, null);
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // Margins are in pixels: 10 on the left and 5 on the right.
        layoutParams.setMargins(10, 0, 5, 0);
        behavior = layoutParams.getBehavior();

        // The rounded background goes on the design library's design_bottom_sheet frame that wraps
        // the content, so the corners show on the sheet itself.
        FrameLayout bottomSheet =
                dialog.getWindow().findViewById(com.belmeto.sdk.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.drawable.rounded_corner_dialog_bg);

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // Not cancelable, so back presses and outside taps do nothing; the sheet closes only
        // through the close button, a device tap or a swipe down.
        setCancelable(false);

        topNavigationClose =  contentView.findViewById(R.id.view_bottomsheet_dialog_bt_close);
        listView = contentView.findViewById(R.id.view_bottomsheet_dialog_bt_listview);

        progressbar = contentView.findViewById(R.id.view_bottomsheet_dialog_bt_progressBar);
        titleText = contentView.findViewById(R.id.view_bottomsheet_scanning_devices_title_1);
        btnScanAgain = contentView.findViewById(R.id.view_bottomsheet_dialog_bt_scan_button);

        setUpEvents();

        // Runs after the findViewById calls and setUpEvents, because makeScanning writes to the
        // title, button and progress bar.
        scanDevices();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null)
            mActivity = (FrameworkActivity) getActivity();
        // Fills the manager only when the no-argument constructor was used, so a manager passed in
        // is kept.
        if (printerManager == null)
            printerManager = ((FrameworkApplication) context.getApplicationContext()).getPrinter();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void closeBottomSheet() {
        isDoneButtonClicked = false;
        dismiss();
    }

    public static Bitmap getBitmapTicket() {
        return bitmapTicket;
    }

    public void setBitmapTicket(Bitmap bitmap) {
        bitmapTicket = bitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_bottomsheet_dialog_bt_close)
            closeBottomSheet();

    }

    private void setUpEvents() {

        //set close button click
        topNavigationClose.setOnClickListener(this);

        //check if user want to scan again to make scanning progress again
        btnScanAgain.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                makeScanning();
            }
        });

    }

    private void InitListView() {

        // Builds the adapter's labels by position; an empty deviceList gives a list with no rows.
        String[] list = new String[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            list[i] = deviceList.get(i).deviceName;

        }

        //update view after sometime
        Handler handler = new Handler();
        // After 800 ms the spinner is hidden and the title switches to the select prompt, whatever
        // the state of discovery.
        handler.postDelayed(new Runnable() {
            public void run() {
                progressbar.setVisibility(View.GONE);
                titleText.setText(R.string.label_select_device_to_connect);
            }
        }, 800);

        ArrayAdapter adapter = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1,
                list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The sheet closes after any tap; the device is stored and connected only when
                // deviceList is non-empty.
                if (deviceList != null && deviceList.size() > 0) {
                    // The address is stored under CONNECTED_BT_PREF with key BT_ADDRESS before the
                    // connection is started.
                    String deviceAddress = deviceList.get(position).deviceAddress.toString();
                    PrefsHelper.getInstance(mActivity).putString("CONNECTED_BT_PREF",
                            "BT_ADDRESS", deviceAddress);


                    printerManager.connectDevice(deviceAddress);
                }

                closeBottomSheet();

            }
        });


    }

    private void scanDevices() {
        if (deviceList == null)
            deviceList = new ArrayList<>();
        // Starts each scan from an empty list.
        deviceList.clear();

        checkForBTEnabled();
        makeScanning();

    }

    private void checkForBTEnabled() {
        if (!printerManager.isBluetoothEnabled()) {
            // Asks the user to turn Bluetooth on through the activity; if it is still off when
            // makeScanning runs next, the scan-again button is shown so the user can retry.
            printerManager.enableBluetooth(mActivity);
        }
    }

    private synchronized void makeScanning() {
        if (printerManager.isBluetoothEnabled()) {
            titleText.setText(getResources().getString(R.string.label_scanning_device));
            btnScanAgain.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);

            printerManager.startDiscovery();

            // Read right after startDiscovery, so it holds whatever the manager has found by then;
            // pressing scan again repeats the read.
            deviceList = printerManager.getDiscoveredDevices();

            InitListView();
        } else {
            // With Bluetooth off, the spinner is hidden and the scan-again button is shown; its
            // click calls makeScanning again.
            titleText.setText(R.string.label_nearby_devices);
            btnScanAgain.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);


        }

    }

}
