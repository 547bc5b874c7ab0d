/*
 * Builds the rows of a wheel view. getItem inflates a row or reuses the one passed in, finds its
 * TextView through getTextView, fills it from the subclass's getItemText and records it in
 * arrayList. The choice between maxsize and minsize is made only the first time a TextView is
 * seen, so a recycled row keeps the size it already had. Any later resizing goes through the list
 * that getTestViews returns.
 */
package com.selsanor.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器: each item is the itemResource layout with getItemText(index) in the TextView
 * itemTextResource (or the layout itself when that id is 0 and the layout is a TextView). The item
 * at currentItem starts with text size maxsize, the others with minsize. Every TextView handed out
 * is kept in getTestViews(), so that callers can resize them later.
 */
public abstract class AbstractWheelTextAdapter1 implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * The index that gets maxsize on first display. It is set only by the constructor.
     */
    private int currentIndex;
    private int maxsize;
    private int minsize;
    /**
     * Holds every TextView getItem has handed out, in the order first seen. It grows by one per
     * new TextView and this class never removes entries.
     */
    private ArrayList<View> arrayList = new ArrayList<View>();
    private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * 第index项的文字
     */
    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index out of range yields null instead of a view. When getItemsCount() is 0, every
        // index is out of range.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // attachToRoot is false, so parent only supplies layout params and the caller adds the
            // view itself.
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text becomes an empty string, so a reused row doesn't keep the previous
            // item's text.
            textView.setText(text == null ? "" : text);
            // View equality is identity, so each TextView is added and sized only once. For
            // example, with currentIndex 2, the TextView first shown for index 2 gets maxsize and
            // keeps it when it is later reused for index 5.
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
                textView.setTextSize(index == currentIndex ? maxsize : minsize);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    private TextView getTextView(View view) {
        // With id 0 the row root itself must be the TextView. With a nonzero id the lookup is
        // cast, so a non-TextView with that id throws ClassCastException. A missing id gives null,
        // which getItem skips.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (itemTextResourceId != 0) {
            return (TextView) view.findViewById(itemTextResourceId);
        }
        return null;
    }
}
