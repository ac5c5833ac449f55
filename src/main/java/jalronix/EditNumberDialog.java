/*
 * Shows the payer's number in an editable field inside an AlertDialog. When the user taps OK or
 * presses the keyboard's Done action, it starts JalroNixPayActivity with the edited number and the
 * order data. newInstance stores every value in the fragment arguments, and onCreate copies them
 * into fields through readBundle. onCreateDialog then builds the view from those fields, so the
 * arguments must be in place before the fragment is created. The edit icon enables the field and
 * raises the keyboard.
 */
package jalronix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.PaymentGatewayInputInfo;

/**
 * Dialog that shows the payer's number, lets it be edited, and then hands the order details to
 * JalroNixPayActivity.
 */
public class EditNumberDialog extends DialogFragment {

    /**
     * These default to "" so that a missing argument leaves an empty string rather than null.
     * number and gatewayInputInfo stay null when their keys are absent.
     */
    public String orderId = "";
    public String totalAmount = "";
    public String transactionId = "";
    private String number;
    private PaymentGatewayInputInfo gatewayInputInfo;
    EditText edtNumber;

    /**
     * The values go into the arguments Bundle instead of fields, so they survive when the system
     * recreates the fragment. onCreate restores them through readBundle.
     */
    public static EditNumberDialog newInstance(String orderId, String totalAmount, String transactionId, String number,PaymentGatewayInputInfo gatewayInputInfo) {
        EditNumberDialog dialog = new EditNumberDialog();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("totalAmount", totalAmount);
        args.putString("transactionId", transactionId);
        args.putSerializable("number", number);
        args.putSerializable("paymentInfo", gatewayInputInfo);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * A field is overwritten only when its key is present and non-null. getArguments() must not be
     * null, which holds when the dialog is built through newInstance.
     */
    private void readBundle() {
        if (this.getArguments().getString("orderId") != null) {
            orderId = this.getArguments().getString("orderId");
        }
        if (this.getArguments().getString("totalAmount") != null) {
            totalAmount = this.getArguments().getString("totalAmount");
        }
        if (this.getArguments().getString("transactionId") != null) {
            transactionId = this.getArguments().getString("transactionId");
        }
        if (this.getArguments().getString("number") != null) {
            number = this.getArguments().getString("number");
        }
        if (this.getArguments().getSerializable("paymentInfo") != null) {
            gatewayInputInfo = (PaymentGatewayInputInfo) this.getArguments().getSerializable("paymentInfo");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateDialog, which reads number, orderId, totalAmount,
        // transactionId and gatewayInputInfo.
        readBundle();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
        ImageView btnClose = dialogView.findViewById(R.id.btn_close);
        edtNumber = dialogView.findViewById(R.id.edtNumber);

        // A null number leaves the field empty.
        edtNumber.setText(number);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnOk = dialogView.findViewById(R.id.btn_ok);
        ImageView imageEdit = dialogView.findViewById(R.id.imgEdit);
        // The edit icon enables the field, focuses it, puts the cursor after the last character
        // (index 9 for a 9-digit number) and forces the keyboard open.
        imageEdit.setOnClickListener(v -> {
            edtNumber.setEnabled(true);
            edtNumber.requestFocus();
            edtNumber.setSelection(edtNumber.getText().length());
            showKeyBoard(true);
        });
        setCancelable(true);
        btnOk.setOnClickListener(v -> {
            // The keyboard is hidden first, while edtNumber still has a window token for
            // showKeyBoard(false) to use. The dialog is then dismissed and the pay screen started.
            showKeyBoard(false);
            dismiss();
            Intent intent = new Intent(getActivity(), JalroNixPayActivity.class);
            intent.putExtra("number", edtNumber.getText().toString());
            intent.putExtra("orderId", orderId);
            intent.putExtra("totalAmount", String.valueOf(totalAmount));
            intent.putExtra("transactionId", transactionId);
            // These extra keys must match the ones JalroNixPayActivity.onCreate reads.
            intent.putExtra("jalronixInfo", gatewayInputInfo);
            startActivity(intent);
        });
        // Puts the cursor after the last character of the initial text.
        Selection.setSelection(edtNumber.getText(),
                String.valueOf(edtNumber.getText()).length());


        // The Done handler is attached only when the field's IME action label equals the ok
        // string. Otherwise the OK button is the only way to continue.
        if (edtNumber.getImeActionLabel().equals(getString(R.string.ok))) {
            edtNumber.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    dismiss();
                    Intent intent = new Intent(getActivity(), JalroNixPayActivity.class);
                    intent.putExtra("number", edtNumber.getText().toString());
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("totalAmount", String.valueOf(totalAmount));
                    intent.putExtra("transactionId", transactionId);
                    intent.putExtra("jalronixInfo", gatewayInputInfo);
                    startActivity(intent);
                    return true;
                }
                return false;
            });
        }

        builder.setView(dialogView);
        return builder.create();

    }

    /**
     * With true, the soft keyboard is toggled in forced mode. With false, it is hidden using
     * edtNumber's window token, so this needs onCreateDialog to have run.
     */
    public void showKeyBoard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            imm.hideSoftInputFromWindow(edtNumber.getWindowToken(), 0);
        }
    }
}
