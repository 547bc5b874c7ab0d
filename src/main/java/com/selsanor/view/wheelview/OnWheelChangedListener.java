package com.selsanor.view.wheelview;

/**
 * 滚轮数据变化回调接口
 */
public interface OnWheelChangedListener {
    /**
     * 选中项发生变化时回调，可拿到旧值和新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
