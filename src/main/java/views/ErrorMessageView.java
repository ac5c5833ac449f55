/*
 * A single message text inflated from a layout; the message comes from an XML attribute at
 * construction or from setErrorMessage later.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class ErrorMessageView extends LinearLayout {

    private TextView textMessage;

    public ErrorMessageView(Context context) {
        super(context);
        init(null);
    }

    public ErrorMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ErrorMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ErrorMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_error_message, this);
        textMessage = (TextView) findViewById(R.id.view_error_message_text);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.ErrorMessageView);
            String errorMessage = typedArray.getString(com.belmeto.app.R.styleable.ErrorMessageView_errorMessageText);
            // Applied even when the attribute is absent, which sets null and shows empty text.
            setErrorMessage(errorMessage);
            typedArray.recycle();
        }
    }

    public void setErrorMessage(String text) {
        // Replaces the whole message.
        textMessage.setText(text);
    }
}
