/*
 * Lays its children out as equal-width pages side by side and moves between them by scrolling the
 * whole group horizontally. Touches below the slop go to the page's children, and only a
 * horizontal drag past the slop is taken over. When the finger lifts, the fling speed or the
 * nearest page decides the target. snapToScreen starts a Scroller animation toward that target.
 * computeScroll then applies each animation step, and the listener hears about every change of
 * page.
 */
package com.lormevex.radio.gallery3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的布局：每个子View占满一页，左右拖动或快速滑动切换到相邻的页，点击仍交给页里的子View。
 */
public class ScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex, int countPage);
	}

	/**
	 * Pixels per second, because the velocity is computed over 1000 ms; slower lifts snap to the
	 * nearest page instead.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the page the layout rests on or is animating to; onLayout uses it to restore the
	 * scroll position.
	 */
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;
	private OnScreenChangeListener mOnScreenChangeListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each page is measured with the group's own specs, so every child gets the full page
		// size.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width, so page i is shown at scrollX =
			// i*width.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Only jumps when no snap is running; otherwise a relayout during the animation would cut
		// it short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Interception starts only once the finger has moved more than the slop horizontally,
			// so taps and small moves still reach the children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left (x falling) gives a positive delta, which scrolls the content
			// right toward the next page.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes back one page;
			// snapToScreen clamps the result at the first page.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurScreen + 1);
			} else {
				// The max(…, 1) avoids a division by zero before layout. Rounding picks the
				// nearest page: with width 480 and scrollX 300, (300+240)/480 = 1.
				int width = Math.max(getWidth(), 1);
				snapToScreen((getScrollX() + width / 2) / width);
			}
			// The tracker is recycled at the end of each gesture, and the next event obtains a
			// fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	public void snapToScreen(int whichScreen) {
		if (getChildCount() == 0) {
			return;
		}
		// Clamps to a valid page; with 3 pages, -1 becomes 0 and 5 becomes 2.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration in ms equals the distance in pixels, so a 480 px snap takes 480 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		}
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		invalidate();
		// The listener fires only when the page index changes, not on a snap back to the same
		// page.
		if (changed && mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChange(mCurScreen, getChildCount());
		}
	}

	@Override
	public void computeScroll() {
		// Runs during each draw; while the Scroller still reports steps, postInvalidate schedules
		// another frame until the target is reached.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
