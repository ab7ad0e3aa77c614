/*
 * Draws a vertical picker that shows visibleItems rows from a WheelViewAdapter, with the selected
 * row framed by two lines in the middle. Drags from the GestureDetector and fling steps from the
 * Scroller both go through doScroll, which adds pixels to scrollingOffset and moves currentItem
 * one row for each full item height, stopping at either end. When a gesture or fling ends, justify
 * animates the leftover offset to the nearest row. Listeners are told of every change of
 * currentItem.
 */
package com.dortavo.gkzy.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 visibleItems 项，当前项在中间两条线之间；拖动、快速滑动后停在最近的一项
 */
public class WheelView extends View {
	private static final int JUSTIFY_DURATION = 400;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	/** 内容相对当前项的偏移（像素），向下为正 */
	private int scrollingOffset = 0;
	/**
	 * Scroller position already applied; computeScroll passes only the difference since the last
	 * frame to doScroll, and the value is reset to 0 before each fling or justify because both
	 * start the Scroller at 0.
	 */
	private int lastScrollY;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private LinearLayout itemsParent;
	/**
	 * Views from the last frame, one per drawn slot, handed back to the adapter as cachedView so
	 * they are reused.
	 */
	private View[] itemViews = new View[0];
	private Paint linePaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemsParent = new LinearLayout(context);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or justify, so the finger takes over from
				// the current position.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the old position minus the new, so it is negated: dragging down
				// gives a positive delta and moves the content down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Flings from 0 with practically no bounds; doScroll clamps at the ends and stops
				// the Scroller there.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Clearing itemHeight makes getItemHeight measure the new adapter's first item again.
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Drops any partial drag so the new item sits exactly between the lines, with no
		// animation.
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		// Out-of-range and unchanged indexes are ignored, so listeners fire only on a real change.
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	/** 每项的高度：第一项自身的高度 */
	private int getItemHeight() {
		// Measured once and cached; while the first item measures 0 tall it is measured again on
		// each call, and 40 dp is used meanwhile (120 px at density 3.0).
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = viewAdapter.getItem(0, null, itemsParent);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = view.getMeasuredHeight();
		}
		return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getSuggestedMinimumWidth();
		// Width is the first item's natural width; height leaves room for visibleItems rows, so 5
		// rows of 50 px ask for 250 px.
		if (getItemsCount() > 0) {
			View view = viewAdapter.getItem(0, null, itemsParent);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = Math.max(width, view.getMeasuredWidth());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		// y of the selected row, centred in the view; a height of 250 with 50 px rows gives 100.
		int top = (getHeight() - h) / 2;
		// One extra row on each side so rows sliding in during a scroll are already drawn; for 5
		// visible items half is 3, and slots run from -3 to +3, seven views.
		int half = visibleItems / 2 + 1;
		if (itemViews.length != half * 2 + 1) {
			itemViews = new View[half * 2 + 1];
		}
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			View cached = itemViews[i + half];
			View view = index >= 0 && index < count ? viewAdapter.getItem(index, cached, itemsParent)
					: viewAdapter.getEmptyItem(cached, itemsParent);
			if (view == null) {
				continue;
			}
			itemViews[i + half] = view;
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), h);
			canvas.save();
			// Each row sits i rows from the centre, shifted by the current drag offset.
			canvas.translate(0, top + i * h + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel is disabled or empty, so they never reach views
		// behind it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Justify now only if no fling started; after a fling, computeScroll justifies when the
		// Scroller finishes.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** 移动 delta 像素；每移过一项高度，当前项改变一项，到两端为止 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// With h = 50, currentItem 5, offset 0 and delta 120, the offset becomes 120, pos = 5 - 2
		// = 3, and the offset then drops to 120 - 2*50 = 20. Division truncates toward zero, so a
		// drag shorter than one row leaves currentItem unchanged.
		int pos = currentItem - scrollingOffset / h;
		if (pos < 0) {
			pos = 0;
		} else if (pos >= count) {
			pos = count - 1;
		}
		scrollingOffset -= (currentItem - pos) * h;
		changeCurrentItem(pos);
		// At the first item the content may not move down, and at the last it may not move up; the
		// offset is cut to 0 and any fling stops.
		if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during each draw while the Scroller is active; each frame applies only the step
		// since the previous frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	/** 停到离中间最近的一项 */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		int h = getItemHeight();
		// Within half a row the offset moves back to 0; past half a row it moves on to the
		// neighbour. With h = 50 and offset 30, delta is 20, and doScroll then lands on
		// currentItem - 1 with offset 0.
		int delta = -scrollingOffset;
		if (scrollingOffset > h / 2) {
			delta = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2) {
			delta = -h - scrollingOffset;
		}
		lastScrollY = 0;
		// Animated by the Scroller, which computeScroll feeds through doScroll just like a fling.
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}
}
