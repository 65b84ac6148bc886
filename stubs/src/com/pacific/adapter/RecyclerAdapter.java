// Stand-in for the (unserved) com.pacific.adapter library: only the members this app calls.
// A RecyclerView adapter: each row inflates layoutResId and is filled by convert().
// Members are private (apart from the called ones) so that the callers' anonymous subclasses still
// see their enclosing class's own names (position, context, getResources() ...).
package com.pacific.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapterHelper> {

    private final Context mContext;
    private final int mLayoutResId;
    private final List<T> mData = new ArrayList<T>();

    public RecyclerAdapter(Context context, int layoutResId) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(RecyclerAdapterHelper helper, T item);

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        return new RecyclerAdapterHelper(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterHelper helper, int index) {
        convert(helper, mData.get(index));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
