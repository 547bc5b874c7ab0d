package com.selsanor.view.wheelview;

/**
 * 项目(Item) 单击事件
 */
public interface OnWheelClickedListener {
    /**
     * 单击事件
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
