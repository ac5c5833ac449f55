/*
 * Displays a pre-rendered ticket view and offers sharing and printing of the ticket image file
 * that came with it. setTicketData must run before the fragment reaches onActivityCreated:
 * onViewCreated first finds the controls, then onActivityCreated attaches the ticket view and
 * wires the buttons. Sharing hands the file to a chooser. Printing routes the file to a Bluetooth
 * listener, a POS printer service or the system print framework, chosen by a feature flag, a
 * default kept in the application object, or a dialog.
 */
package fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.goautoticket.partners.R;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import models.PreviewHolder;

import utils.AppUtils;
import utils.FileLogger;
import utils.printer.PrinterService;

import views.CustomButton;
import views.CustomCheckBox;

public class TicketBitmapViewFragment extends FrameworkFragment {

    private RelativeLayout layoutTicketContainer;
    private LinearLayout layoutActionButton;
    private CustomButton btnShareTicket, btnPrintTicket;
    private View ticket;
    private File filePath;
    private final int ASPECTED_IMAGE_WIDTH = 300;
    private String business;
    private FrameworkApplication application;
    private PrintableTicketListener mPrintableListener;
    /**
     * Set only when the dialog's default box is ticked, and then stored in the application. With
     * no radio button checked it keeps its earlier value, so -1 may be stored and the dialog
     * appears again on the next print.
     */
    private int selectedPrintOption = -1;


    /**
     * Keeps the business name, the image file and the already built ticket view from the holder;
     * nothing is shown until setupObjects runs.
     */
    public void setTicketData(PreviewHolder previewHolder, String business) {
        this.business = business;
        filePath = previewHolder.getFile();
        ticket = previewHolder.getView();
    }

    public void setOnIPrintableTicket(PrintableTicketListener iPrintableTicketListener) {
        mPrintableListener = iPrintableTicketListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        return inflater1.inflate(R.layout.fragment_ticket_bitmap_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupObjects();
        setEvent();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUIControls(view);
    }

    private void setupUIControls(View view) {
        layoutTicketContainer = view.findViewById(R.id.fragment_ticket_bitmap_view_container);
        layoutActionButton = view.findViewById(R.id.fragment_ticket_bitmap_view_layout_action_button);
        btnShareTicket = view.findViewById(R.id.fragment_ticket_bitmap_view_button_share);
        btnPrintTicket = view.findViewById(R.id.fragment_ticket_bitmap_view_button_print);
    }

    private void setEvent() {
        btnShareTicket.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                openShareDialog(filePath);
            }
        });

        btnPrintTicket.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                doTicketPrint(filePath);
            }
        });
    }

    /**
     * A view can have only one parent, so the ticket is detached from any earlier container before
     * it is added; otherwise addView would throw IllegalStateException. The application context
     * must be a FrameworkApplication for the cast to succeed.
     */
    private synchronized void setupObjects() {

        application = (FrameworkApplication) getContext().getApplicationContext();
        if (ticket.getParent() != null)
            ((ViewGroup) ticket.getParent()).removeView(ticket);
        layoutTicketContainer.addView(ticket);
        showHideActionButtonsControls();
    }

    private void showHideActionButtonsControls() {
        // The business is matched against the bus label ignoring case, and a null or empty
        // business hides the share and print buttons.
        if (!TextUtils.isEmpty(business) && business.equalsIgnoreCase(getString(R.string.business_bus)))
            layoutActionButton.setVisibility(View.VISIBLE);
        else
            layoutActionButton.setVisibility(View.GONE);

    }

    private void openShareDialog(File path) {
        Uri imagePath;
        if (path != null && path.exists()) {
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "Share File  " + path);
            Log.e("Share File", String.valueOf(path));
            // Above API 23 the file is shared as a content URI from the FileProvider, because
            // handing a file URI to another app throws FileUriExposedException from API 24 on; the
            // authority must match the provider declared in the manifest. Older versions use a
            // plain file URI.
            if (AppUtils.getSdkVersion() > Build.VERSION_CODES.M) {
                imagePath = FileProvider.getUriForFile(getContext(), "com.goautoticket.partners.fileprovider", path);
                FileLogger.appendLog(FrameworkApplication.getAppContext(), "above 23 File  " + imagePath);
                Log.e("above 23 File  ", String.valueOf(imagePath));
            } else {
                imagePath = Uri.parse("file://" + path.getAbsolutePath());
                FileLogger.appendLog(FrameworkApplication.getAppContext(), "low 23 File  " + path);
                Log.e("low 23 File  ", String.valueOf(path));
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
            sendIntent.setType("image/*");
            // Lets the app chosen in the chooser read the content URI.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.lbl_share_ticket)));
        } else {
            // A null or missing file only shows a toast and writes a log line, and no share sheet
            // opens.
            showToast(getContext().getString(R.string.error_file_not_exist), Toast.LENGTH_SHORT);
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "Share File not found ");
        }
    }

    /**
     * Reads the stream to its end in chunks of at most 1024 bytes and returns everything read; the
     * stream is not closed here. A 2500-byte stream might arrive as 1024, 1024 and 452 bytes
     * before read returns -1, giving a 2500-byte array.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    private void callServicePrinter(Uri imagePath) {
        PrintHelper photoPrinter = new PrintHelper(getContext());
        // The image is scaled to fit the page and printed in monochrome. printBitmap decodes it
        // from the URI and throws FileNotFoundException if the URI cannot be opened, and that
        // exception is only printed to the stack trace.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.setColorMode(PrintHelper.COLOR_MODE_MONOCHROME);
        try {
            photoPrinter.printBitmap("Print Ticket", imagePath, new PrintHelper.OnPrintFinishCallback() {
                @Override
                public void onFinish() {

                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void callBluetoothPrinter(Uri imagePath) {
        // With no listener set, the print request is dropped without notice.
        if (mPrintableListener != null)
            mPrintableListener.getPrintableTicket(imagePath);
    }

    private void callPOSPrinter(Uri imagePath) {

        try {
            // The printer service is bound on every POS print before the image is read. The file
            // is read in full through the content resolver and its stream is closed in the finally
            // block even when reading fails. Any exception along the way is logged, and printing
            // stops at that point.
            PrinterService.getInstance().bindPrinterService(FrameworkApplication.getAppContext());
            InputStream in = FrameworkApplication.getAppContext().getContentResolver().openInputStream(imagePath);
            byte[] imageBytes;
            try {
                imageBytes = getBytes(in);
            } finally {
                in.close();
            }
            // decodeByteArray returns null when the bytes are not a decodable image, and that null
            // is still passed to the printer service.
            Bitmap ticketBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            PrinterService.getInstance().printBitmap(ticketBitmap);
        } catch (Exception e) {
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "pos fn error: " + e.getMessage());
            Log.e("pos fn error:  ", e.getMessage());
        }
    }

    private void doTicketPrint(File path) {

        if (path != null && path.exists()) {
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "Print File  " + path);
            Log.e("Print File  ", String.valueOf(path));
            // Unlike sharing, printing uses a file URI on every API level.
            Uri imagePath = Uri.parse("file://" + path.getAbsolutePath());
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "Print Uri File" + imagePath);
            Log.e("Print Uri File  ", String.valueOf(imagePath));
            // With the Bluetooth feature flag off, any saved option is ignored and the system
            // print service is used.
            if (getResources().getBoolean(R.bool.feature_bluetooth_printing_enable)) {
                // -1: no saved choice, 0: bluetooth printer, 2: POS device, otherwise system print service
                if (application.getSelectedPrintOption() == -1) {
                    showOptionSelection(imagePath);
                } else {
                    if (application.getSelectedPrintOption() == 0) {
                        callBluetoothPrinter(imagePath);
                    } else if (application.getSelectedPrintOption() == 2) {
                        callPOSPrinter(imagePath);
                    } else {
                        // Option 1, and any value other than -1, 0 or 2, falls through to the
                        // system print service.
                        callServicePrinter(imagePath);
                    }
                }
            } else {
                callServicePrinter(imagePath);
            }
        } else {
            showToast(getContext().getString(R.string.error_file_not_exist), Toast.LENGTH_SHORT);
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "Print File not found ");
        }
    }

    /**
     * Builds a printer choice dialog with three radio buttons and a make-default box. On the
     * positive button, params[0] is the dialog, which is dismissed before printing. The checked
     * button then picks Bluetooth, system or POS printing, matching the 0, 1 and 2 codes that
     * doTicketPrint reads back; if no button is checked, nothing is printed.
     */
    private void showOptionSelection(final Uri imagePath) {
        final Drawable printBusIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_print_grey);
        android.view.LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_printer_option, null);
        final AppCompatRadioButton btnPrinter = dialogView.findViewById(R.id.dialog_printer_option_bt_printer);
        final AppCompatRadioButton btnOtherPrinter = dialogView.findViewById(R.id.dialog_printer_option_other_printer);
        final AppCompatRadioButton btnPosDevice = dialogView.findViewById(R.id.dialog_printer_pos_device);
        final CustomCheckBox defaultCheck = dialogView.findViewById(R.id.dialog_printer_option_default_check);
        changeRadioButtonDefaultColor(btnPrinter, btnOtherPrinter, btnPosDevice);
        showCustomAlertDialog(getString(R.string.label_choose_action), null, dialogView, true,
                printBusIcon, getString(
                        R.string.label_ok), null,
                new FrameworkActionListener() {
                    public void onFrameworkActionPerformed(FrameworkAction actionType, Object... params) {
                        if (actionType == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            ((Dialog) params[0]).dismiss();
                            // Remember the chosen printer as default when requested
                            if (defaultCheck != null && defaultCheck.isChecked()) {
                                if (btnPrinter.isChecked())
                                    selectedPrintOption = 0;
                                else if (btnOtherPrinter.isChecked())
                                    selectedPrintOption = 1;
                                else if (btnPosDevice.isChecked())
                                    selectedPrintOption = 2;

                                application.setSelectedPrintOption(selectedPrintOption);
                            }
                            if (btnPrinter.isChecked()) {
                                callBluetoothPrinter(imagePath);
                            } else if (btnOtherPrinter.isChecked()) {
                                callServicePrinter(imagePath);
                            } else if (btnPosDevice.isChecked()) {
                                callPOSPrinter(imagePath);
                            }
                        }
                    }
                });
    }

    /**
     * setSupportButtonTintList is restricted to the support library's own group, hence the lint
     * suppression. All three buttons are tinted with the primary colour for the enabled state.
     */
    @SuppressLint("RestrictedApi")
    private void changeRadioButtonDefaultColor(AppCompatRadioButton btnPrinter, AppCompatRadioButton otherPrinter, AppCompatRadioButton btnPosDevice) {

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        getResources().getColor(R.color.colorPrimary)
                }
        );
        btnPrinter.setSupportButtonTintList(colorStateList);
        otherPrinter.setSupportButtonTintList(colorStateList);
        btnPosDevice.setSupportButtonTintList(colorStateList);
    }

    /**
     * Implemented by the host to print the ticket over Bluetooth; it receives the file URI built
     * in doTicketPrint.
     */
    public interface PrintableTicketListener {
        void getPrintableTicket(Uri imagePath);
    }
}
