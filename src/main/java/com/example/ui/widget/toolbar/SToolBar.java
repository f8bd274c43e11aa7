/*
 * Inflates a title bar into itself and sets the centre and right texts from the layout attributes.
 * Each listener setter adapts its own one-method interface to a click listener on the matching
 * view. Setting a centre listener reveals the arrow, and toggleArrow flips the arrow between 0 and
 * 180 degrees.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Title bar with a left (back) view, a centre text with a drop-down arrow, and a right view.
 * In layouts: {@code app:stb_centerText} and {@code app:stb_rightText}.
 */
public class SToolBar extends RelativeLayout {

    public interface OnLeftClickListener {
        void onClick(View view);
    }

    public interface CenterClickListener {
        void onClick(View view);
    }

    public interface RightClickListener {
        void onClick(View view);
    }

    private final ImageView mLeftView;
    private final TextView mCenterView;
    private final ImageView mArrowView;
    private final TextView mRightView;
    /**
     * False means the arrow points down, which is the state at creation.
     */
    private boolean mArrowUp;

    public SToolBar(Context context) {
        this(context, null);
    }

    public SToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_s_toolbar, this, true);
        mLeftView = findViewById(R.id.id_s_toolbar_left);
        mCenterView = findViewById(R.id.id_s_toolbar_center);
        mArrowView = findViewById(R.id.id_s_toolbar_arrow);
        mRightView = findViewById(R.id.id_s_toolbar_right);
        // Reads stb_centerText and stb_rightText; an unset attribute gives null text. The array is
        // recycled as the platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SToolBar);
        mCenterView.setText(a.getString(R.styleable.SToolBar_stb_centerText));
        mRightView.setText(a.getString(R.styleable.SToolBar_stb_rightText));
        a.recycle();
    }

    public void setCenterTxt(int resId) {
        mCenterView.setText(resId);
    }

    public void setCenterTxt(String text) {
        mCenterView.setText(text);
    }

    public void setLeftClickListener(final OnLeftClickListener listener) {
        // The listener replaces any earlier one on the left view.
        mLeftView.setOnClickListener(listener::onClick);
    }

    /** A centre listener makes the centre a drop-down: the arrow shows beside the text. */
    public void setCenterClickListener(final CenterClickListener listener) {
        // The arrow stays hidden until a centre listener is set, and nothing here hides it again.
        mArrowView.setVisibility(VISIBLE);
        // One click listener is shared, so a tap on the text or on the arrow gives the same
        // callback.
        OnClickListener click = listener::onClick;
        mCenterView.setOnClickListener(click);
        mArrowView.setOnClickListener(click);
    }

    public void setRightClickListener(final RightClickListener listener) {
        mRightView.setOnClickListener(listener::onClick);
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }

    /** Turns the drop-down arrow between pointing down and up. */
    public void toggleArrow() {
        mArrowUp = !mArrowUp;
        // Only the rotation changes. The caller must toggle in step with the drop-down opening and
        // closing, since this view does not track it.
        mArrowView.setRotation(mArrowUp ? 180f : 0f);
    }
}
