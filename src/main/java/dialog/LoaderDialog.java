package dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

/**
 * Modal loader that blocks the screen with a spinner and a message until hidden. The dialog is
 * made on the first show and reused; nothing is shown while the activity is finishing.
 */
public class LoaderDialog {

    private Activity activity;
    private ProgressDialog dialog;

    public LoaderDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
        }
        dialog.setMessage(TextUtils.isEmpty(message) ? null : message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
