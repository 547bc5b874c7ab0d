/*
 * A horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager reads one
 * title per page and builds a TextView for each inside TabStrip. A tap goes through onTabClicked,
 * and a page change comes back through the page listener. Both end in selectTab, which restyles
 * every tab, records mSelectedPosition and scrolls the chosen tab toward the centre. TabStrip
 * reads mSelectedPosition when drawing the indicator. Subclasses can supply titles through
 * populateTabs and change the tap handling.
 */
package com.selsanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滑动的标题栏: one text tab per page title of a ViewPager. Tapping a tab shows its page,
 * paging selects its tab. The selected tab is bold, in the selected text colour, underlined by
 * the indicator colour and scrolled to the middle; divider lines separate the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mTabStrip;
    private int mTextSize = 14;
    private int mTextColor = Color.BLACK;
    private int mSelectedTextColor = Color.BLACK;
    /**
     * Shared with TabStrip.onDraw and the centring runnable. It is not checked against the tab
     * count; an index with no tab just draws no indicator.
     */
    private int mSelectedPosition;
    private ViewPager mViewPager;
    /**
     * Keeps the tabs following swipes on the pager. It is one instance, so setViewPager can remove
     * it from a previous pager.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets a short row of tabs stretch to the view's width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Tab i is underlined with colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array is stored as given, not copied, and must not be empty, because the draw takes
        // an index modulo its length.
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The divider after tab i has colors[i % colors.length].
     */
    public void setDividerColors(int... colors) {
        mTabStrip.mDividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * @param textSize          文字大小, sp
     * @param textColor         未选中文字颜色
     * @param selectedTextColor 选中文字颜色
     */
    public void setTitleType(int textSize, int textColor, int selectedTextColor) {
        mTextSize = textSize;
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        // Only the size is applied to existing tabs here; selectTab below applies the new colours.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextSize(mTextSize);
        }
        selectTab(mSelectedPosition);
    }

    /**
     * Builds the tabs from the pager's adapter as it is now; call again after a new adapter is set.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unhooked first so an earlier pager no longer moves these tabs.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageChangeListener);
        List<CharSequence> titles = new ArrayList<CharSequence>();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(adapter.getPageTitle(i));
            }
        }
        // The pager's current page becomes the selected tab, so both start in step.
        populateTabs(titles, viewPager.getCurrentItem());
    }

    protected void populateTabs(List<? extends CharSequence> titles, int selectedPosition) {
        // Previous tabs and their click listeners are dropped; the tabs are rebuilt from titles
        // alone.
        mTabStrip.removeAllViews();
        // 12 dp of horizontal padding, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy, because the click listener needs a fixed value per tab.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(mTextSize);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selectTab(selectedPosition);
    }

    protected void onTabClicked(int position) {
        selectTab(position);
        if (mViewPager != null) {
            // The pager's page listener then calls selectTab again with the same index, which only
            // restyles and re-centres.
            mViewPager.setCurrentItem(position);
        }
    }

    protected void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setTextColor(i == position ? mSelectedTextColor : mTextColor);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        mTabStrip.invalidate();
        // 选中项滚动到中间, after layout so that the tab has its position
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabStrip.getChildAt(mSelectedPosition);
                if (tab != null) {
                    // Tab at left 300 and width 80 in a 360 wide view: 300 − 140 = 160.
                    // smoothScrollTo clamps the target to the scrollable range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    /**
     * Row of tabs that draws the indicator under the selected tab and the dividers between tabs.
     */
    private class TabStrip extends LinearLayout {
        private int[] mIndicatorColors = {0xff2e5ea8};
        /**
         * Translucent black, so the dividers take on the background colour.
         */
        private int[] mDividerColors = {0x20000000};
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;
        private final int mDividerWidth;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default, and the dividers and indicator need it.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorHeight = (int) (3 * density);
            // At least 1 px, so dividers stay visible on low-density screens.
            mDividerWidth = Math.max(1, (int) density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int count = getChildCount();
            // count − 1 dividers, one after each tab but the last, from a quarter to three
            // quarters of the height (12 to 36 when the height is 48).
            for (int i = 0; i < count - 1; i++) {
                View tab = getChildAt(i);
                mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + mDividerWidth,
                        height * 3 / 4, mPaint);
            }
            View selected = getChildAt(mSelectedPosition);
            if (selected != null) {
                // The indicator is 3 dp high at the bottom edge, spanning the selected tab's full
                // width including padding.
                mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
                canvas.drawRect(selected.getLeft(), height - mIndicatorHeight, selected.getRight(),
                        height, mPaint);
            }
        }
    }
}
