package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import scroll.SeatImageListener;

import views.CustomSeatImageView;

/**
 * Plain alert and yes/no confirmation dialogs for the seat screens. A confirmed dialog hands the
 * seat view back to the listener; a declined one only closes.
 */
public class AlertDialogBuilder {

    public void showConfirmationDialog(Activity activity, String title, String message,
                                       final SeatImageListener listener, final CustomSeatImageView seatView) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSeatImageReady(seatView);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public void showAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
