package com.selsanor.view.wheelview;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter {

    // 数据项的数量
    int getItemsCount();

    // 获取字面条目，类似数组索引
    String getItem(int index);

    // 内容的最大长度
    int getMaximumLength();
}
