/*
 * Shrinks each ViewPager page vertically as it moves away from the centre, never below 90% of its
 * height.
 */
package com.selsanor.view.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换缩放动画
 */
public class CustomTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.90f;

    @Override
    public void transformPage(View view, float position) {

        // Example: position 0.05 gives scale 0.95, and from 0.1 outward the 0.9 floor applies.
        if (position < -1) { // [-Infinity,-1)
            //这种页面已经完全在屏幕外
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1,1]
            //这种页面在屏幕内
            view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
        } else { // (1,+Infinity]
            view.setScaleY(MIN_SCALE);
        }
    }
}
