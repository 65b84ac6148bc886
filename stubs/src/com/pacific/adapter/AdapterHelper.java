// Stand-in for the (unserved) com.pacific.adapter library: only the members this app calls.
// Holds one inflated row of an Adapter and its index.
package com.pacific.adapter;

import android.view.View;
import android.widget.TextView;

public class AdapterHelper {

    private final View mItemView;
    private int mPosition;

    AdapterHelper(View itemView) {
        this.mItemView = itemView;
    }

    void setPosition(int index) {
        this.mPosition = index;
    }

    public View getItemView() {
        return mItemView;
    }

    public int getPosition() {
        return mPosition;
    }

    public AdapterHelper setText(int viewId, CharSequence text) {
        ((TextView) mItemView.findViewById(viewId)).setText(text);
        return this;
    }

    public AdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        mItemView.findViewById(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public AdapterHelper setVisible(int viewId, boolean visible) {
        mItemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
