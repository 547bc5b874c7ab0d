/*
 * Contract for a wheel's data source: item views built with optional convertView reuse, a view for
 * the empty case, and observers told of data changes.
 */
package com.selsanor.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    // 数据项的数量
    int getItemsCount();

    // 获取条目，类似数组索引
    View getItem(int index, View convertView, ViewGroup parent);

    // 获取条目为空时显示的内容
    View getEmptyItem(View convertView, ViewGroup parent);

    // 注册数据集观察
    void registerDataSetObserver(DataSetObserver observer);

    // 注销数据集观察
    void unregisterDataSetObserver(DataSetObserver observer);
}
