/*
 * Draws a column of adapter items around currentItem and turns it by touch. A drag reaches
 * scroll() through onScroll. A fling runs the Scroller, and computeScroll passes its position
 * changes to scroll() using lastScrollY. scroll() adds to scrollOffset and moves currentItem once
 * per whole item height, and justify() snaps the remainder away when the finger lifts or a fling
 * ends. onDraw shifts every row up by scrollOffset.
 */
package com.galdaria.icheck.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A wheel of text items: the middle one is the current item; dragging or flinging turns it.
 */
public class WheelView extends View {

	/**
	 * Text size and extra row height are in pixels, and the item height is their sum: 24 + 15 = 39
	 * by default.
	 */
	private int TEXT_SIZE = 24;
	private int ADDITIONAL_ITEM_HEIGHT = 15;
	private int DEF_VISIBLE_ITEMS = 5;
	private int VALUE_TEXT_COLOR = 0xF0000000;
	private int ITEMS_TEXT_COLOR = 0xFF000000;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/** How far, in px, the wheel has turned past the current item. */
	private float scrollOffset;
	private int lastScrollY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the finger takes over at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The scroller starts at 0, so computeScroll's first change is measured from 0.
				lastScrollY = 0;
				// The velocity is negated so that a fling turns the same way as a drag, whose
				// distanceY is positive when the finger moves up. The bounds are effectively
				// unlimited; scroll() enforces the item range.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setTEXT_SIZE(int textSize) {
		TEXT_SIZE = textSize;
		requestLayout();
	}

	public void setADDITIONAL_ITEM_HEIGHT(int height) {
		ADDITIONAL_ITEM_HEIGHT = height;
		requestLayout();
	}

	public void setDEF_VISIBLE_ITEMS(int count) {
		DEF_VISIBLE_ITEMS = count;
		requestLayout();
	}

	public void setVALUE_TEXT_COLOR(int color) {
		VALUE_TEXT_COLOR = color;
	}

	public void setITEMS_TEXT_COLOR(int color) {
		ITEMS_TEXT_COLOR = color;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at its first item with no offset.
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemHeight() {
		return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
	}

	/** Turns the wheel by dy px, moving the current item once per item height. */
	private void scroll(float dy) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollOffset += dy;
		// The cast truncates toward zero. With height 39, an offset of 90 gives 2 steps and leaves
		// 12, and an offset of -50 gives -1 step and leaves -11.
		int steps = (int) (scrollOffset / getItemHeight());
		if (steps != 0) {
			scrollOffset -= steps * getItemHeight();
			int item = currentItem + steps;
			if (cyclic) {
				// Wraps both ways: with 5 items, item -1 becomes 4 and item 6 becomes 1.
				currentItem = ((item % count) + count) % count;
			} else {
				currentItem = Math.max(0, Math.min(count - 1, item));
			}
		}
		// At either end of a non-cyclic wheel the leftover offset is dropped, so the wheel cannot
		// be pulled past its first or last item.
		if (!cyclic && ((currentItem == 0 && scrollOffset < 0) || (currentItem == count - 1 && scrollOffset > 0))) {
			scrollOffset = 0;
		}
		invalidate();
	}

	/** Settles on the nearest item. */
	private void justify() {
		// If more than half an item has turned, the wheel turns the rest of the way. An offset of
		// 25 at height 39 scrolls 14 more, making one full step with offset 0. Less than half
		// simply snaps back.
		if (Math.abs(scrollOffset) > getItemHeight() / 2f) {
			scroll((scrollOffset > 0 ? getItemHeight() : -getItemHeight()) - scrollOffset);
		}
		scrollOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Justifies on lift only when no fling is running; a fling is justified in computeScroll
		// once it ends.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for DEF_VISIBLE_ITEMS rows, e.g. 5 × 39 = 195 px, within the parent's limits.
		int height = resolveSize(getItemHeight() * DEF_VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		paint.setTextSize(TEXT_SIZE);
		// Adding a third of the text size lowers the middle baseline, so the glyphs sit roughly on
		// the centre.
		float center = getHeight() / 2f + TEXT_SIZE / 3f;
		// Draws one extra row on each side: with 5 visible items, half is 3 and rows -3 to 3 are
		// drawn, so rows sliding in during a turn are already there.
		int half = DEF_VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(i == 0 ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, center + i * getItemHeight() - scrollOffset, paint);
		}
	}
}
