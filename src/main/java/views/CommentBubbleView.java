/*
 * Displays one comment string inside a bubble layout. Every constructor inflates the layout and
 * caches its TextView, and setComment replaces the text that is shown.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CommentBubbleView extends LinearLayout {

    private TextView textComment;

    public CommentBubbleView(Context context) {
        super(context);
        init();
    }

    public CommentBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public CommentBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public CommentBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates the layout into this view itself, so the bubble layout's views become its
        // children and findViewById below can find the comment TextView.
        LayoutInflater.from(getContext()).inflate(R.layout.comment_buble_view, this);

        textComment = (TextView) findViewById(R.id.comment_bubble_view_comment);
    }

    public void setComment(String comment) {
        textComment.setText(comment);
    }

}
