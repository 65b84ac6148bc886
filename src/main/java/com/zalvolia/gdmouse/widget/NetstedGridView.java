package com.zalvolia.gdmouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures the height of all its rows, so it shows every row inside a scroll view.
 */
public class NetstedGridView extends GridView {

    public NetstedGridView(Context context) {
        super(context);
    }

    public NetstedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetstedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
