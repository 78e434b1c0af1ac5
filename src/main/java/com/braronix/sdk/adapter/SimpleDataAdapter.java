/*
 * Keeps the backing list for a BaseAdapter. The count, items and ids all come from that list,
 * while subclasses supply getView.
 */
package com.braronix.sdk.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that subclasses draw.
 */
public abstract class SimpleDataAdapter<T> extends BaseAdapter {
    private List<T> dataList = new ArrayList<>();

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getCount never throws. A non-null list is kept by
        // reference rather than copied.
        dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null instead of throwing. getItemId simply returns the
        // position.
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
