/*
 * Adds swipe-left action buttons to RecyclerView rows. While a row is dragged left, onChildDraw
 * gets that position's buttons from the subclass's initButtons or from a cache, scales the drag to
 * 300 px per button and paints the buttons in the uncovered strip. onSwiped records the opened
 * row, makes its buttons the tap targets and resets the swipe threshold. Taps reach those buttons
 * through the touch listener and gesture detector, which test each button's last drawn rectangle.
 * A touch outside the opened row queues it, and flushPendingRefresh sends queued positions to
 * notifyItemChanged.
 */
package swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

	private RecyclerView recyclerView;
	private List<SwipeButton> buttons;
	private GestureDetector gestureDetector;

	/**
	 * Buttons per adapter position, built during the current drag; onSwiped empties it, so lists
	 * are built again on the next drag.
	 */
	private Map<Integer,List<SwipeButton>> buttonCache;
	/**
	 * add is overridden to skip a position that is already queued, so each row is notified once
	 * per flush.
	 */
	private Queue<Integer> pendingRefresh;
	/**
	 * Position of the opened row, or negative when there is none; the touch listener ignores
	 * events while it is negative.
	 */
	private int swipedPosition = -1;
	private float swipeThreshold = 0.5f;

	public SwipeActionCallback(Context context, RecyclerView recyclerView){
		super(0, ItemTouchHelper.LEFT);//left swipe only
		this.recyclerView = recyclerView;
		buttons = new ArrayList<>();
		// gestureListener and touchListener are field initializers, which run before this
		// constructor body, so both are already set here.
		gestureDetector = new GestureDetector(context,gestureListener);
		this.recyclerView.setOnTouchListener(touchListener);
		buttonCache = new HashMap<>();
		pendingRefresh = new LinkedList<Integer>(){
			public boolean addIfAbsent(Integer e) {
				if(contains(e)) return false;
				return super.add(e);
			}

			@Override
			public boolean add(Integer integer) {
				return addIfAbsent(integer);
			}
		};

		attachHelper();

	}

	public abstract void initButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buttons);
 
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (SwipeButton button : buttons){
				if(button.handleTap(e.getX(),e.getY()))
					break;
			}
			return true;
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if(swipedPosition<0) return  false;

			Point point = new Point((int)event.getRawX(),(int)event.getRawY());
			RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
			if(viewHolder!=null) {
                View swipedView = viewHolder.itemView;
                Rect rect = new Rect();
                swipedView.getGlobalVisibleRect(rect);

                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Only the vertical band is tested, using raw screen coordinates against the
                    // row's global rect, so a touch anywhere across the opened row's height is
                    // passed on as a possible tap.
                    if (rect.top < point.y && rect.bottom > point.y)
                        gestureDetector.onTouchEvent(event);
                    else {
                        pendingRefresh.add(swipedPosition);
                        swipedPosition = -1;
                        flushPendingRefresh();
                    }
                }
            }
			// Returning false lets the RecyclerView and ItemTouchHelper still get every event.
			return false;
		}
	};


	private void drawButtons(Canvas c, View itemView, List<SwipeButton> buttons, int position, float dX ) {
		float right = itemView.getRight();
		// dX is already scaled and negative, so each button gets an equal share of the uncovered
		// width, and the first button in the list is drawn rightmost; dX=-300 with two buttons
		// gives two 150 px columns.
		float dButtonWidth = (-1*dX)/buttons.size();

		for(SwipeButton button:buttons){
			float left = right - dButtonWidth;
			button.draw(c, new RectF(left,itemView.getTop(),right,itemView.getBottom()),position);
			right = left;
		}
	}


	@Override
	public float getSwipeEscapeVelocity(float defaultValue) {
		return defaultValue*0.1f;
	}

	@Override
	public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
		// This is a fraction of the row width. It is 0.5 at first, then 150 px per button over the
		// row width after a swipe, e.g. 300/1080 for two buttons on a 1080 px row.
		return swipeThreshold;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

		int itemPosition = viewHolder.getAdapterPosition();
		View itemView = viewHolder.itemView;
		// A negative position (row not bound to the adapter) is stored, which turns tap handling
		// off, and super is not called.
		if(itemPosition<0){
			swipedPosition = itemPosition;
			return;
		}

		if(actionState==ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
			List<SwipeButton> buttonsList = new ArrayList<>();

			if (!buttonCache.containsKey(itemPosition)) {
				initButtons(viewHolder, buttonsList);
				buttonCache.put(itemPosition, buttonsList);
			} else
				buttonsList = buttonCache.get(itemPosition);

			// Scales the drag to 300 px per button over the row width: two buttons, a 1080 px row
			// and dX=-540 give 2*-540*300/1080 = -300. The scaled value also goes to super, so the
			// row itself moves by that amount.
			dX = buttonsList.size() * dX * 300 / itemView.getWidth();
			drawButtons(c, itemView, buttonsList, itemPosition, dX);

		}

		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public float getSwipeVelocityThreshold(float defaultValue) {
		return  defaultValue*5;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
		int swipePosition = viewHolder.getAdapterPosition();
		// A previously opened row is queued so it is redrawn; the first swipe queues -1, which the
		// flush skips.
		if(swipedPosition!= swipePosition){
			pendingRefresh.add(swipedPosition);
		}
		swipedPosition = swipePosition;
		if(buttonCache.containsKey(swipedPosition))
			buttons = buttonCache.get(swipedPosition);
		else
			buttons.clear();
		buttonCache.clear();
		// Also used by the touch listener through buttons, so this must follow the lookup above.
		swipeThreshold = 0.5f*buttons.size()*300/viewHolder.itemView.getWidth();
		flushPendingRefresh();
	}

	public void flushPendingRefresh() {
		synchronized (this) {
			while (!pendingRefresh.isEmpty()) {

				int position = pendingRefresh.poll();
				if (position > -1) {
					recyclerView.getAdapter().notifyItemChanged(position);
				}
			}
		}
	}

	public void clearSwipedPosition() {
		swipedPosition = -1;
	}


	public void attachHelper() {
		new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
	}


	public static class SwipeButton
	{
		private String title;
		private int index;
		private  int color;
		private OnButtonClickListener listener;
		private RectF rect;
		private int position;

		public SwipeButton(String title, int index, int color, OnButtonClickListener listener) {
			this.title = title;
			this.index = index;
			this.color = color;
			this.listener = listener;
		}

		public void draw(Canvas c, RectF rect, int positoon){

			Paint p = new Paint();
			Rect r = new Rect();
			float cHeight = rect.height();
			float cWidth = rect.width();

			p.setColor(color);
			c.drawRect(rect, p );
			p.setColor(Color.WHITE);
			p.setTextSize(35);
			p.setTextAlign(Paint.Align.LEFT);
			p.getTextBounds(title,0,title.length(),r);
			// r holds the text bounds relative to the drawing origin, so subtracting r.left and
			// r.bottom centres the glyphs themselves in the rectangle.
			float x = cWidth/2f - r.width()/2f - r.left;
			float y = cHeight/2f + r.height()/2f - r.bottom;
			c.drawText(title,rect.left + x, rect.top + y,p );
			// Stored for handleTap, which tests taps in the same RecyclerView coordinates the
			// canvas was drawn in; before the first draw rect is null and no tap matches.
			this.rect = rect;
			this.position = positoon;


		}

		public boolean handleTap(float x, float y) {
			if (rect!=null && rect.contains(x,y)){
				listener.onButtonClick(position);
				return true;
			}
			return false;
		}
	}

	public interface OnButtonClickListener{
		void onButtonClick(int pos);
	}

}
