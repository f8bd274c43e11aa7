/*
 * Draws one dot per page of the attached ViewPager and fills the dot of the selected page.
 * setViewPager registers this view as a page-change listener and reads the current item;
 * onPageSelected then updates the filled dot. The page count is read from the adapter on every
 * draw.
 */
package com.example.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.R;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = context.getResources().getDimension(R.dimen.indicator_radius);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        mFillPaint.setColor(color);
        mStrokePaint.setColor(color);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager so its page changes stop moving the dot.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // With no pager or no adapter the count is 0, and nothing is drawn.
        if (count == 0) {
            return;
        }
        // Dot centres are three radii apart and the row is centred: width 100, radius 4 and 3
        // pages give gap 12 and a first centre at (100-24)/2=38, so the centres are 38, 50 and 62.
        float gap = mRadius * 3;
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + gap * i, cy, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
        }
    }

    /**
     * Left empty, so the dot moves only once a page is selected, not during a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
