// Stand-in for the (unserved) com.pacific.adapter library: only the members this app calls.
// A list adapter for AdapterView/GridView: each row inflates layoutResId and is filled by convert().
// Members are private (apart from the called ones) so that the callers' anonymous subclasses still
// see their enclosing class's own names (position, context, getResources() ...).
package com.pacific.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutResId;
    private final List<T> mData = new ArrayList<T>();

    public Adapter(Context context, int layoutResId) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(AdapterHelper helper, T item);

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceAt(int index, T item) {
        mData.set(index, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public int getSize() {
        return mData.size();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int index) {
        return mData.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        AdapterHelper helper;
        if (convertView == null) {
            View itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            helper = new AdapterHelper(itemView);
            itemView.setTag(helper);
        } else {
            helper = (AdapterHelper) convertView.getTag();
        }
        helper.setPosition(index);
        convert(helper, mData.get(index));
        return helper.getItemView();
    }
}
