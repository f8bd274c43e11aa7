/*
 * show rebuilds the rows for a ChoiceEntity and keeps it as mEntity. Each row's click calls
 * select, which flips isSelect on the entity's items, repaints through refresh and then tells the
 * listener. The selection therefore lives in the entity's items, not in the views, and
 * getCurrentItemEntity reads it from there.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A listening-choice question: its title and its choices, one row each (two a row when sorted).
 * Tapping a choice selects it and clears the others.
 */
public class ListeningChoiceView extends LinearLayout {
    /** Hears the choice the user picks. */
    public interface OnChoiceListener {
        void onChoice(ChoiceItemEntity item);
    }

    /**
     * Always child 0; clearData removes everything after it.
     */
    private final TextView mTitleView;
    /**
     * Kept in the same order as mEntity.choiceItems, because refresh pairs them by index.
     */
    private final List<TextView> mItemViews = new ArrayList<>();
    private ChoiceEntity mEntity;
    private int mTextColor = Color.BLACK;
    private OnChoiceListener mListener;

    public ListeningChoiceView(Context context) {
        this(context, null);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        addView(mTitleView);
    }

    /** Shows the choices one a row. */
    public void udpateView(ChoiceEntity entity) {
        show(entity, 1);
    }

    /** Shows the choices two a row, for questions with many choices. */
    public void updateViewSort(ChoiceEntity entity) {
        show(entity, 2);
    }

    public void clearData() {
        mEntity = null;
        mItemViews.clear();
        // Removes all rows but keeps the title at index 0.
        removeViews(1, getChildCount() - 1);
        mTitleView.setText("");
    }

    /** The selected choice, or an empty one while none is selected. */
    public ChoiceItemEntity getCurrentItemEntity() {
        if (mEntity != null && mEntity.choiceItems != null) {
            for (ChoiceItemEntity item : mEntity.choiceItems) {
                if (item.isSelect) return item;
            }
        }
        // Returns a new blank item rather than null when nothing is selected or no entity is
        // shown.
        return new ChoiceItemEntity();
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        mListener = listener;
    }

    public void setChoiceTextColor(int color) {
        mTextColor = color;
        mTitleView.setTextColor(color);
        for (TextView view : mItemViews) {
            view.setTextColor(color);
        }
    }

    private void show(ChoiceEntity entity, int perRow) {
        clearData();
        mEntity = entity;
        mTitleView.setText(entity.title);
        LinearLayout row = null;
        for (int i = 0; i < entity.choiceItems.size(); i++) {
            final ChoiceItemEntity item = entity.choiceItems.get(i);
            // A new row starts every perRow items; with perRow 2 and five items, rows start at 0,
            // 2 and 4, and the last holds one choice.
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            TextView view = new TextView(getContext());
            view.setText(item.name);
            view.setTextColor(mTextColor);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(v -> select(item));
            // Width 0 with weight 1 makes the choices in a row share its width equally.
            view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(view);
            mItemViews.add(view);
        }
        refresh();
    }

    private void select(ChoiceItemEntity selected) {
        for (ChoiceItemEntity item : mEntity.choiceItems) {
            // Compares by identity, so only the tapped item ends up selected.
            item.isSelect = item == selected;
        }
        refresh();
        // The listener hears the pick after the views already show it.
        if (mListener != null) mListener.onChoice(selected);
    }

    private void refresh() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setSelected(mEntity.choiceItems.get(i).isSelect);
            mItemViews.get(i).setBackgroundColor(mEntity.choiceItems.get(i).isSelect ? 0x3300A0E9 : Color.TRANSPARENT);
        }
    }
}
