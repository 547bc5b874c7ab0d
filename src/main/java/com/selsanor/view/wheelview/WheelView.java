/*
 * A vertical picker that draws adapter item views itself rather than hosting them as children.
 * mCurrentItem and mScrollOffset together give the content position. Touch, fling and tap motion
 * all end in doScroll, which moves the offset, steps the current item each time half a row is
 * crossed, and stops at either end. Animations run through one Scroller driven by the mScrollStep
 * runnable once per frame, and every animation ends in justify, which lines the nearest item up
 * with the middle row. mScrolling pairs each start notification with exactly one finish.
 */
package com.selsanor.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.selsanor.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows the adapter's item views in a column of visibleItems rows with the current
 * item in the middle row between two lines. Dragging scrolls and flings; on release the wheel
 * settles on the item nearest the middle. Tapping a row scrolls that item to the middle.
 * Changing listeners hear every change of the current item (also while scrolling and from
 * setCurrentItem); scrolling listeners hear when a drag or tap scroll starts and when the wheel
 * has come to rest.
 */
public class WheelView extends View {
    private static final int SCROLL_DURATION = 300;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    /**
     * 0 means not yet measured; getItemHeight fills it from the first item and setViewAdapter
     * clears it.
     */
    private int mItemHeight;
    // 内容相对当前项上移的像素, kept within half an item by doScroll
    private int mScrollOffset;
    // 条目视图不挂在窗口上, the parent only lends its layout params to the inflated items
    private final FrameLayout mItemsParent;
    /**
     * Views by item index, built once per index and kept until the adapter changes.
     */
    private final SparseArray<View> mItemViews = new SparseArray<View>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller mScroller;
    /**
     * Scroller positions are absolute from 0, and this holds the last one applied so each frame
     * passes only the difference.
     */
    private int mLastScrollerY;
    /**
     * True from the first drag or tap scroll until the wheel has settled; it gates the started and
     * finished callbacks.
     */
    private boolean mScrolling;
    /**
     * True once the finger has moved past the touch slop, or when the finger stopped a running
     * scroll.
     */
    private boolean mDragging;
    private float mDownY;
    /**
     * Kept as a float so the fraction below one pixel is carried to the next move.
     */
    private float mLastTouchY;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsParent = new FrameLayout(context);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mLinePaint.setColor(0xffcccccc);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        // requestLayout because the measured height is item height times the row count.
        invalidate();
    }

    /**
     * Drops the views of the old adapter and stops any scrolling without telling the listeners.
     * The current item index is kept; callers set it afterwards.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        mItemViews.clear();
        mItemHeight = 0;
        // Clears the offset and the scrolling flag, so any drag in progress is dropped and no
        // finish callback is sent.
        stopScrolling();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Jumps to index (clamped to the items), without animation. Does nothing on an empty wheel.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamped: on a 10-item wheel, −3 becomes 0 and 15 becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        // Any partial offset is dropped, so the item lands exactly in the middle row.
        stopScrolling();
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null) {
            // No convertView is passed; each index is inflated once and reused from the cache. A
            // null view is not cached, so it is asked for again.
            view = mViewAdapter.getItem(index, null, mItemsParent);
            if (view != null) {
                mItemViews.put(index, view);
            }
        }
        return view;
    }

    /**
     * The first item's layout height when it has a fixed one, otherwise its measured height.
     */
    private int getItemHeight() {
        // Measured from item 0 only, so every row is assumed to share its height.
        if (mItemHeight == 0 && getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null && params.height > 0) {
                    mItemHeight = params.height;
                } else {
                    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    mItemHeight = view.getMeasuredHeight();
                }
            }
        }
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        // With no usable item, 40 dp is used without being stored, so a later call tries item 0
        // again.
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Every item is built and measured to find the widest, so a long adapter costs that many
        // views here.
        for (int i = 0; i < getItemsCount(); i++) {
            View view = getItemView(i);
            if (view != null) {
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = Math.max(width, view.getMeasuredWidth());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // 80 px items with 5 rows give 400 px plus vertical padding.
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        // Top of the middle row, e.g. (400 − 80) / 2 = 160.
        int centerTop = (getHeight() - itemHeight) / 2;
        int count = getItemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // One row beyond each visible edge: 5 rows give half = 3, so items current−3 to current+3
        // are drawn, covering rows half shown while the offset is not 0.
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = getItemView(i);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // The views are never attached, so they are measured and laid out by hand before each
            // draw.
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row i sits (i − current) rows from the middle, shifted up by the offset; a positive
            // offset moves everything up.
            canvas.translate(getPaddingLeft(), centerTop + (i - mCurrentItem) * itemHeight - mScrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // 选中框
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // An empty or disabled wheel leaves the event to View and does not start a drag.
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastTouchY = y;
                mDragging = false;
                // 按下时停住正在进行的滚动, the drag then carries on from there
                if (!mScroller.isFinished()) {
                    // The wheel stops where it is and the finger takes over from there. mScrolling
                    // stays true, so no second started callback is sent.
                    mScroller.forceFinished(true);
                    mDragging = true;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // Reset here so the slop distance is not applied as a sudden jump.
                    mLastTouchY = y;
                    startScrolling();
                }
                if (mDragging) {
                    // Finger moving up gives a positive delta, and the content moves up. (int)
                    // truncates, and subtracting only the whole pixels from mLastTouchY keeps the
                    // rest: from 100.0 to 97.4 the delta is 2, and 98.0 becomes the new reference.
                    int delta = (int) (mLastTouchY - y);
                    if (delta != 0) {
                        doScroll(delta);
                        mLastTouchY -= delta;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Velocity in px/s, capped at the maximum. It is negated because an upward
                        // finger has negative velocity but moves the content up.
                        fling((int) -velocity);
                    } else {
                        justify();
                    }
                } else {
                    // Never passed the slop, so the release counts as a tap on a row.
                    onTap(y);
                }
                mDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    justify();
                }
                mDragging = false;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    // 点击某行: 滚动到该项
    private void onTap(float y) {
        int itemHeight = getItemHeight();
        // Height 400 and item 80: a tap at y = 330 gives round(130 / 80) = 2, so two items down.
        int index = mCurrentItem + Math.round((y - getHeight() / 2f) / itemHeight);
        if (index < 0 || index >= getItemsCount() || index == mCurrentItem) {
            return;
        }
        startScrolling();
        mLastScrollerY = 0;
        // Subtracting the current offset makes the target item end exactly in the middle row.
        mScroller.startScroll(0, 0, 0, (index - mCurrentItem) * itemHeight - mScrollOffset, SCROLL_DURATION);
        startScrollStep();
    }

    private void fling(int velocity) {
        mLastScrollerY = 0;
        // The bounds are far beyond any list; doScroll halts the fling at the ends by finishing
        // the scroller.
        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        startScrollStep();
    }

    // 回到最近的条目
    private void justify() {
        if (mScrollOffset == 0) {
            finishScrolling();
            return;
        }
        mLastScrollerY = 0;
        // Moves back by the offset, which is at most half a row, toward the nearest item.
        mScroller.startScroll(0, 0, 0, -mScrollOffset, SCROLL_DURATION);
        startScrollStep();
    }

    // 滚动动画, one step per frame while the scroller runs; then settle on an item
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                int delta = y - mLastScrollerY;
                mLastScrollerY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Each frame reposts itself while the scroller runs.
                postOnAnimation(this);
            } else if (mScrolling && !mDragging) {
                // After a fling or tap scroll, this settles on an item. When justify's own scroll
                // ends the offset is 0, so the next call finishes and the chain stops.
                justify();
            }
        }
    };

    private void startScrollStep() {
        // Removed first so only one chain of frames ever runs.
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    /**
     * Moves the content up by delta pixels (down when negative). Passing half an item makes the
     * next item current; the ends of the list stop the movement.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int old = mCurrentItem;
        mScrollOffset += delta;
        // Item 80 high, offset 30, delta 20: 50 > 40, so the next item becomes current and the
        // offset becomes −30. A large delta can pass several items in one call.
        while (mScrollOffset > itemHeight / 2 && mCurrentItem < count - 1) {
            mCurrentItem++;
            mScrollOffset -= itemHeight;
        }
        while (mScrollOffset < -itemHeight / 2 && mCurrentItem > 0) {
            mCurrentItem--;
            mScrollOffset += itemHeight;
        }
        // 两端不能再滚
        if ((mCurrentItem >= count - 1 && mScrollOffset > 0) || (mCurrentItem <= 0 && mScrollOffset < 0)) {
            mScrollOffset = 0;
            mScroller.forceFinished(true);
        }
        if (mCurrentItem != old) {
            // One notification per call with the first old and the final new index, even if
            // several items were passed.
            notifyChangingListeners(old, mCurrentItem);
        }
        invalidate();
    }

    private void stopScrolling() {
        removeCallbacks(mScrollStep);
        mScroller.forceFinished(true);
        // The content jumps to the current item without animation.
        mScrollOffset = 0;
        mScrolling = false;
        mDragging = false;
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Invalidates even when no scroll was active, so a justify with nothing to do still
        // redraws.
        invalidate();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            // Released after every gesture; the next event obtains a new tracker.
            mVelocityTracker = null;
        }
    }
}
