/*
 * Draws an outline around a TextView's text. Once a border colour is set, onDraw first paints the
 * text layout with a stroked paint in that colour. TextView then draws the normal filled text on
 * top of it. Until setBorderTextColor is called, the view draws like a plain TextView.
 */
package com.zalvolia.gdmouse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with a stroke border of a set colour under the normal text.
 */
public class StrokeTextView extends TextView {

    private int borderTextColor;
    private boolean hasBorder;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderTextColor(int color) {
        borderTextColor = color;
        hasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout can be null before the first measure; the outline is then skipped and only
        // the normal text is drawn.
        if (hasBorder && layout != null) {
            TextPaint paint = getPaint();
            // The shared TextPaint is changed in place, so its style, width and colour are saved
            // here and put back after the outline.
            Paint.Style style = paint.getStyle();
            float strokeWidth = paint.getStrokeWidth();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            // This is 4dp in pixels: at density 3.0 the stroke is 12 px wide, half of it outside
            // the glyph edges.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            paint.setColor(borderTextColor);
            int save = canvas.save();
            // Layout.draw starts at the canvas origin, so the canvas is shifted by the left and
            // top paddings to line the outline up with the text.
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restoreToCount(save);
            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
