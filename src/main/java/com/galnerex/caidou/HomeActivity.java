package com.galnerex.caidou;

import com.example.ui.widget.tabview.TabInfo;
import com.galnerex.caidou.ui.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the tabs (homework, mock exam, practice) in the TabView; the tab shown is kept
 * in currentPosition.
 */
public class HomeActivity extends BaseHomeActivity {

    @Override
    protected void initTabs() {
        List<TabInfo> tabs = new ArrayList<>();
        tabView.setupTabs(getSupportFragmentManager(), tabs, currentPosition);
        tabView.setOnTabSelectedListener(new com.example.ui.widget.tabview.TabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, TabInfo tab) {
                currentPosition = position;
            }
        });
    }

    @Override
    protected boolean handleRedirect() {
        return false;
    }
}
