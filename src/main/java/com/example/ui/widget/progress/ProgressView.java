/*
 * Draws a filled rectangle, red by default, from the left edge, with a width that is the given
 * percentage of the view width. setProgress stores the value and requests a redraw, and
 * onSizeChanged caches the size that onDraw reads.
 */
package com.example.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private int viewWidth;
    private int viewHeight;
    private int progress;
    private Paint paint;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math multiplies before dividing, so progress 50 on a 300-pixel view gives width
        // 150; values outside 0 to 100 are not clamped.
        canvas.drawRect(0, 0, this.viewWidth * this.progress / 100, this.viewHeight, this.paint);
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        // Unlike setProgress this does not invalidate, so the new color appears only on the next
        // redraw.
        this.paint.setColor(color);
    }

}
