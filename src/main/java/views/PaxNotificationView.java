/*
 * Card that shows one notification message. Each constructor inflates view_paxnotification into
 * the card and keeps its message TextView, and setNotificationMessage then writes text into it.
 */
package views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class PaxNotificationView extends CardView {
	TextView notificationMessage;

	public PaxNotificationView(Context context) {
		super(context);
		loadView(null);
	}

	public PaxNotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadView(attrs);
	}

	public PaxNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadView(attrs);
	}

	private void loadView(AttributeSet attrs) {

		LayoutInflater.from(getContext()).inflate(R.layout.view_paxnotification, this);
		notificationMessage = (TextView) findViewById(R.id.view_paxnotification_message_textview);
	}

	/**
	 * Works only after construction; the TextView comes from loadView.
	 */
	public void setNotificationMessage(String text) {
		notificationMessage.setText(text);
	}
}
