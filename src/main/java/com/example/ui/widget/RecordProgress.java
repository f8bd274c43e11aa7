/*
 * Draws a circular recording indicator: a track ring and a coloured arc that grows clockwise from
 * the top as a linear animator runs from 0 to 1. setContinuedTime must come before start, because
 * start reads the duration only once. stop and release cancel the animator and empty the ring.
 * Each animation frame stores the fraction and redraws the view.
 */
package com.example.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.ui.R;

/**
 * The recording indicator: a ring that fills over the answer time set with
 * {@link #setContinuedTime(long)}.
 */
public class RecordProgress extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private long mContinuedTime;
    private float mProgress;
    private ValueAnimator mAnimator;

    public RecordProgress(Context context) {
        this(context, null);
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = context.getResources().getDimension(R.dimen.record_progress_stroke);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.color_divider));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /** The time in milliseconds that one full ring takes. */
    public void setContinuedTime(long millis) {
        mContinuedTime = millis;
    }

    /**
     * Cancels any running ring first, so two animators never write the progress at once; a later
     * setContinuedTime does not change a ring that is already running.
     */
    public void start() {
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mContinuedTime);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    /** Stops the ring and empties it. */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Reset and redraw happen even when there is no animator, so stop always leaves an empty
        // ring.
        mProgress = 0f;
        invalidate();
    }

    public void release() {
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke, so the stroke, which is drawn centred on the oval's
        // edge, stays inside the view.
        float half = mTrackPaint.getStrokeWidth() / 2f;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starts at -90 degrees (the top) and sweeps clockwise: progress 0.25 gives a 90-degree
        // arc that ends at the right.
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mProgressPaint);
    }
}
