package views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A one-line header row across the list that separates groups of items. The adapter sets its
 * text, colors, size, gravity and padding.
 */
public class ListItemSeparatorView extends TextView {

    public ListItemSeparatorView(Context context) {
        super(context);
        setSingleLine(true);
        setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
