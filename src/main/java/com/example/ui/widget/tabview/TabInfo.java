/*
 * Immutable holder pairing a tab's id, index, type and title with the Fragment it shows; all
 * values are set by the public constructor and read only through getters.
 */
package com.example.ui.widget.tabview;

import android.support.v4.app.Fragment;

public class TabInfo {
    private int tabId;
    private int tabIndex;
    private int tabType;
    private Fragment fragment;
    private String title;

    /**
     * Private so callers must supply every field through the constructor below.
     */
    private TabInfo() {
    }

    public TabInfo(int tabId, int tabIndex, int tabType, String title, Fragment fragment) {
        this.tabId = tabId;
        this.tabIndex = tabIndex;
        this.tabType = tabType;
        this.title = title;
        this.fragment = fragment;
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    public int getTabId() {
        return this.tabId;
    }

    public int getTabType() {
        return this.tabType;
    }

    public String getTitle() {
        return this.title;
    }

    public Fragment getFragment() {
        return this.fragment;
    }
}
