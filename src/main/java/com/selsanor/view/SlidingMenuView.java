/*
 * A tab row fed with plain titles instead of a ViewPager. Its click handling reports the index to
 * a listener instead of paging.
 */
package com.selsanor.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 新闻主标题栏: a row of titles without a pager. Tapping a title selects it and reports its index
 * through OnSlidingMenuSelected; setTitles shows new titles with the first one selected and
 * reports nothing.
 */
public class SlidingMenuView extends SlidingTabLayout {
    private OnSlidingMenuSelected mOnSlidingMenuSelected;

    public SlidingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlidingMenuSelected(OnSlidingMenuSelected listener) {
        mOnSlidingMenuSelected = listener;
    }

    /**
     * One colour for all titles (the selected one is bold), size in sp.
     */
    public void setTitleType(int textColor, int textSize) {
        // The base method takes the size first, so the arguments are passed in a different order
        // from this method's parameters.
        setTitleType(textSize, textColor, textColor);
    }

    public void setTitles(List<String> titles) {
        // Replaces all tabs and selects index 0 without calling the listener.
        populateTabs(titles, 0);
    }

    @Override
    protected void onTabClicked(int position) {
        // mViewPager is never set here, so a tap only selects the tab and calls the listener, if
        // one is set.
        selectTab(position);
        if (mOnSlidingMenuSelected != null) {
            mOnSlidingMenuSelected.onSelectedMenu(position);
        }
    }

    public interface OnSlidingMenuSelected {
        void onSelectedMenu(int index);
    }
}
