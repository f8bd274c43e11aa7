/*
 * Keeps a list of tabs and a bar of buttons built from it in the same order, so button i belongs
 * to tab i. setupTabs must run first, giving the FragmentManager and the tabs. setCurrentTab then
 * works in one transaction: it shows or adds the chosen fragment, hides the other added ones,
 * recolours the buttons and tells the listener.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tabs: the fragment of the current {@link TabInfo} above a bar with one button per tab.
 * Tapping a button shows its fragment and hides the others; a fragment is added the first time
 * its tab is shown.
 */
public class TabView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, TabInfo tab);
    }

    private final LinearLayout mTabBar;
    private final List<TabInfo> mTabs = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private OnTabSelectedListener mListener;
    /**
     * -1 means no tab is shown yet.
     */
    private int mCurrentTab = -1;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_tab_view, this, true);
        mTabBar = findViewById(R.id.id_tab_view_bar);
    }

    /**
     * Puts up the tabs and shows the one at position.
     */
    public void setupTabs(FragmentManager fragmentManager, List<TabInfo> tabs, int position) {
        mFragmentManager = fragmentManager;
        mTabs.clear();
        mTabs.addAll(tabs);
        mTabBar.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mTabs.size(); i++) {
            TextView button = (TextView) inflater.inflate(R.layout.item_tab_view, mTabBar, false);
            button.setText(mTabs.get(i).getTitle());
            final int index = i;
            button.setOnClickListener(v -> setCurrentTab(index));
            mTabBar.addView(button);
        }
        // Reset so the requested position is shown even if it equals the tab shown before this
        // setup.
        mCurrentTab = -1;
        setCurrentTab(position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** Shows or hides the bar of tab buttons (an H5 page asks for it); the content stays. */
    public void setTabBarVisible(boolean visible) {
        mTabBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int position) {
        // Re-selecting the current tab or passing an out-of-range index does nothing, so the
        // listener fires only on a real change. Before setupTabs the list is empty, so every call
        // returns here.
        if (position == mCurrentTab || position < 0 || position >= mTabs.size()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Fragment fragment = mTabs.get(i).getFragment();
            if (i == position) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // Added with the tag tab_ plus the tab id, and only the first time this tab is
                    // shown; after that it is just shown again.
                    transaction.add(R.id.id_tab_view_content, fragment, "tab_" + mTabs.get(i).getTabId());
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            TextView button = (TextView) mTabBar.getChildAt(i);
            button.setSelected(i == position);
            button.setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.colorPrimary : R.color.color_tab_normal));
        }
        // Commits at once, so isAdded is already true on the next switch, and does not throw if
        // the state was already saved.
        transaction.commitNowAllowingStateLoss();
        mCurrentTab = position;
        if (mListener != null) {
            // Called after the transaction, so the listener sees the new fragment on screen.
            mListener.onTabSelected(position, mTabs.get(position));
        }
    }
}
