/*
 * Builds an inline password-change form with a new-password field, a confirm field, a visibility
 * toggle for each and cancel/OK buttons, all routed through one onClick. Each toggle keeps its
 * shown/hidden state as a Boolean tag on its icon. OK checks that the new password is non-empty
 * and at least six characters, then that the confirmation is non-empty and equal. It shows a toast
 * and stops at the first failure; on success the password goes to the callback as a positive
 * action, while cancel sends a negative one.
 */
package dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.goautoticket.partners.R;

import framework.FrameworkAction;
import framework.FrameworkActionListener;

import views.CustomEditTextView;

public class UpdatePasswordDialog extends LinearLayout implements View.OnClickListener {

    private CustomEditTextView editPassword;
    private CustomEditTextView editConfirmPassword;
    private Button cancelButton;
    private Button okButton;
    private ImageView imagePassword;
    private ImageView imageConfirmPassword;
    /**
     * Only the constructor taking a callback sets this, and onClick calls it unchecked for cancel
     * and for a valid OK, so it must be non-null by then.
     */
    private FrameworkActionListener callback;

    public UpdatePasswordDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public UpdatePasswordDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public UpdatePasswordDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    public UpdatePasswordDialog(Context context, FrameworkActionListener callback) {
        super(context);
        loadView(null);
        this.callback = callback;
    }

    /**
     * Inflates the layout into this view itself, wires every clickable child to onClick and starts
     * both fields masked.
     */
    private void loadView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_password, this);
        editPassword = this.findViewById(R.id.dialog_update_password_new_password);
        editConfirmPassword = this.findViewById(R.id.dialog_update_password_confirm_password);
        cancelButton = this.findViewById(R.id.dialog_update_password_cancel);
        okButton = this.findViewById(R.id.dialog_update_password_ok);
        imagePassword = this.findViewById(R.id.dialog_update_password_new_password_visibility);
        imageConfirmPassword = this.findViewById(R.id.dialog_update_password_confirm_password_visibility);

        // Tags start false to match the HIDE mode set below; the toggles cast these tags to
        // boolean, so they must exist before any click.
        imagePassword.setTag(false);
        imageConfirmPassword.setTag(false);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        imagePassword.setOnClickListener(this);
        imageConfirmPassword.setOnClickListener(this);

        editPassword.setTransformationMethod(CustomEditTextView.TransformationMode.HIDE);
        editConfirmPassword.setTransformationMethod(CustomEditTextView.TransformationMode.HIDE);
    }

    /**
     * Reads the icon's tag to decide the direction: false switches the field to SHOW with the
     * open-eye icon, true switches back to HIDE with the crossed icon, and the tag flips each
     * time.
     */
    private void toggleConfirmPasswordVisibility(CustomEditTextView view, ImageView image) {
        // The tint is reapplied on every toggle, so the swapped image keeps the same colour.
        image.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
        if (!(boolean) image.getTag()) {
            image.setTag(true);
            view.setTransformationMethod(CustomEditTextView.TransformationMode.SHOW);
            image.setImageResource(R.drawable.ic_visibility_black_24dp);
        } else {
            image.setTag(false);
            view.setTransformationMethod(CustomEditTextView.TransformationMode.HIDE);
            image.setImageResource(R.drawable.ic_visibility_off_black_24dp);
        }
        // Puts the cursor back at the end of the text after the switch.
        view.setSelection(view.getText().length());
    }

    /**
     * Same steps as toggleConfirmPasswordVisibility, applied to the new-password field.
     */
    private void togglePasswordVisibility(CustomEditTextView view, ImageView image) {
        image.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
        if (!(boolean) image.getTag()) {
            image.setTag(true);
            view.setTransformationMethod(CustomEditTextView.TransformationMode.SHOW);
            image.setImageResource(R.drawable.ic_visibility_black_24dp);
        } else {
            image.setTag(false);
            view.setTransformationMethod(CustomEditTextView.TransformationMode.HIDE);
            image.setImageResource(R.drawable.ic_visibility_off_black_24dp);
        }
        view.setSelection(view.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_update_password_new_password_visibility:
                togglePasswordVisibility(editPassword, imagePassword);
                break;

            case R.id.dialog_update_password_confirm_password_visibility:
                toggleConfirmPasswordVisibility(editConfirmPassword, imageConfirmPassword);
                break;

            case R.id.dialog_update_password_cancel:
                callback.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_NEGATIVE);
                break;

            case R.id.dialog_update_password_ok:
                String password = editPassword.getText();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.error_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects up to five characters: "abcde" (5) fails, while "abcdef" (6) passes on
                // to the confirmation checks.
                if (password.length() <= 5) {
                    Toast.makeText(getContext(), R.string.error_password_length, Toast.LENGTH_SHORT).show();
                    return;
                }

                String confirmpassword = editConfirmPassword.getText();
                if (TextUtils.isEmpty(confirmpassword)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.error_confirm_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison is exact and case-sensitive, so "Secret1" against "secret1" shows
                // the mismatch toast.
                if (!password.equals(confirmpassword)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.error_confirm_password_not_match), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the new password is passed on, since the confirmation has just been shown
                // equal to it.
                callback.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE, password);
                break;
        }
    }
}
