/*
 * Builds the home screen's three tabs and hands them to the TabView, starting on currentPosition.
 * The selection listener writes each chosen tab back into currentPosition, so the next setupTabs
 * call starts on the tab last chosen.
 */
package com.galnerex.caidou;

import com.example.ui.widget.tabview.TabInfo;
import com.galnerex.caidou.ui.BaseHomeActivity;
import com.ixnevel.h5.ui.HomeWorkFragment;
import com.ixnevel.practice.PracticeFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;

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
        // tabs.size() is read before the add, so it is 0 here; on the third tab it is 2.
        tabs.add(new TabInfo(0, tabs.size(), 0, getString(com.ixnevel.h5.R.string.txt_tool_bar_title_homework), new HomeWorkFragment()));
        tabs.add(new TabInfo(1, 1, 1, "模拟考试", MockExamFragment.newInstance()));
        tabs.add(new TabInfo(2, tabs.size(), 0, getString(com.ixnevel.practice.R.string.txt_tool_bar_title_practice), PracticeFragment.newInstance()));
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
