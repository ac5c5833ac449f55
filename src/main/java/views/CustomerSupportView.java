/*
 * A contact panel that fills three icon-and-text rows with the phone number, support email and
 * address from the application environment, each with a dark-gray tinted icon. Only the phone and
 * email rows use this view as their click listener. onClick routes by view id to a mail chooser or
 * to the dialer. When no app can handle the intent, the ActivityNotFoundException is caught and a
 * short toast is shown.
 */
package views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;

import framework.FrameworkApplication;

public class CustomerSupportView extends RelativeLayout implements View.OnClickListener {

    private CustomIconWithTextViews phoneNumber;
    private CustomIconWithTextViews email;
    private CustomIconWithTextViews address;

    public CustomerSupportView(Context context) {
        super(context);
        loadView(null);
    }

    public CustomerSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public CustomerSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public CustomerSupportView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        // Must run before the lookups below, since the row ids live in this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_customer_support, this);

        phoneNumber = (CustomIconWithTextViews) findViewById(R.id.customer_support_phone_lbl);
        email = (CustomIconWithTextViews) findViewById(R.id.customer_support_email_lbl);
        address = (CustomIconWithTextViews) findViewById(R.id.customer_support_address_lbl);

        // The cast requires the application to be a FrameworkApplication.
        ApplicationEnvironment environment = ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment();

        // Each row takes its label from string resources and its value from the environment.
        phoneNumber.setTitleText(getResources().getString(R.string.customer_support_phone));
        phoneNumber.setSmallText(environment.getPortalPhone());
        phoneNumber.setIcon(R.drawable.ic_phone);
        phoneNumber.setImageTintColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

        email.setTitleText(getResources().getString(R.string.customer_support_email));
        email.setSmallText(environment.getCustomerCareEmail());
        email.setIcon(R.drawable.ic_email);
        email.setImageTintColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

        address.setTitleText(getResources().getString(R.string.customer_support_address));
        address.setSmallText(environment.getPortalAddress());
        address.setIcon(R.drawable.ic_home_black_24dp);
        address.setImageTintColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

        // The address row gets no listener, so tapping it does nothing.
        phoneNumber.setOnClickListener(this);
        email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id; any other id matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.customer_support_email_lbl:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String message = "";
                String subject = "";

                // The rfc822 type limits the chooser to apps that handle mail.
                emailIntent.setType("message/rfc822");
                // The recipient is the row's text, trimmed.
                emailIntent.putExtra(
                        Intent.EXTRA_EMAIL,
                        new String[]{
                                email.getText().toString().trim()
                        }
                );

                // Subject and body are sent as empty strings.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                try {
                    // Wrapping the intent in a chooser lets the user pick a mail app each time.
                    getContext().startActivity(
                            Intent.createChooser(
                                    emailIntent,
                                    "Send mail..."
                            )
                    );
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(
                            getContext(),
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            case R.id.customer_support_phone_lbl:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(
                                "tel:" + phoneNumber.getText().toString().trim()
                        )
                );
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(
                            getContext(),
                            "There is no phone app installed.",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
        }
    }
}
