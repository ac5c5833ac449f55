/*
 * One clickable row of an autocomplete result list, showing a string and carrying any object with
 * it. bind must run before a click does anything: it sets the text, the object and the owning
 * AutoCompleteTv and applies the selection background. A click hands this row, its text and its
 * object to the owner's onResultClick.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class AutoCompleteTextItem extends LinearLayout implements
		View.OnClickListener {

	private TextView textView;
	private Object object;
	private AutoCompleteTv autoCompleteTv;

	public AutoCompleteTextItem(Context context) {
		super(context);
		init();
	}

	public AutoCompleteTextItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoCompleteTextItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AutoCompleteTextItem(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_autocomplete_textview_listitem, this);

		textView = (TextView) findViewById(R.id.view_autocomplete_textview_listitem_textview);

		// The whole row listens for clicks, not just its text.
		this.setOnClickListener(this);
	}

	public void bind(String s, Object o, AutoCompleteTv autoCompleteTv) {
		textView.setText(s);
		object = o;
		this.autoCompleteTv = autoCompleteTv;

		setBackgroundResource(R.drawable.view_autocomplete_select);
	}

	@Override
	public void onClick(View v) {
		// Rows that were never bound have no owner, so their clicks are ignored.
		if (autoCompleteTv != null) {
			autoCompleteTv.onResultClick(this,
					(String) textView.getText(), object);
		}
	}
}
