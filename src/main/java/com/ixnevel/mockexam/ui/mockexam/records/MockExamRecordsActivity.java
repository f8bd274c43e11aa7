/*
 * Shows the student's mock-exam records in two tabs and loads each tab's list from the server.
 * onCreate wires the toolbar, both tab views and the list, then opens the tab passed in the
 * intent, or tab 0 if none is given. Every tab switch goes through selectTab, which stores the tab
 * in mTab and starts a new request whose status parameter is the tab index. A row click reads that
 * record's status and opens either the report screen or the answer screen.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.business.data.AccountSession;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamRecordsAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.records.MockExamRecordEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.report.TPReportActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's mock-exam tasks in two tabs, 0 unfinished and 1 finished. An unfinished task
 * opens its paper again to go on; a finished one opens its report.
 */
public class MockExamRecordsActivity extends BaseActivity {
    private static final String EXTRA_TAB = "com.example.moldtest.ui.mockexam.records.tab";

    private TextView[] mTabs;
    private TextView mEmptyView;
    private RecyclerView mRecyclerView;
    private MockExamRecordsAdapter mAdapter;
    private int mTab;

    public static void startActivity(Activity activity) {
        startActivity(activity, 0);
    }

    public static void startActivity(Activity activity, int tab) {
        Intent intent = new Intent(activity, MockExamRecordsActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_records);
        SToolBar toolBar = fIb(R.id.id_mock_exam_records_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        // The array index is the tab number, and selectTab sends that same index as the status
        // filter, so unfinished must stay first and finished second.
        mTabs = new TextView[]{fIb(R.id.id_mock_exam_records_unfinished), fIb(R.id.id_mock_exam_records_finished)};
        for (int i = 0; i < mTabs.length; i++) {
            final int tab = i;
            mTabs[i].setOnClickListener(v -> selectTab(tab));
        }
        mEmptyView = fIb(R.id.id_mock_exam_records_empty);
        mRecyclerView = fIb(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the first list arrives when selectTab gets its
        // response.
        mAdapter = new MockExamRecordsAdapter(this, null);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            MockExamRecordEntity record = mAdapter.getData().get(position);
            // Status 1 opens the report, passing result_id both as the report id and as the last
            // argument, with isH5 false; any other status reopens the paper by paper_id.
            if (record.status == 1) {
                TPReportActivity.startActivity(this, record.result_id, record.task_id, false, record.result_id);
            } else {
                AnswerHomeActivity.startActivity(this, record.paper_id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // A tab value outside 0 and 1 selects no tab view but is still sent as status.
        selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    private void selectTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
        }
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AccountSession.getInstance().getAccessToken());
        map.put("status", String.valueOf(tab));
        RetrofitRequestManager<List<MockExamRecordEntity>> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getRecords(map));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordEntity> data) {
                // A quick switch from tab 1 to tab 0 leaves both requests running, and nothing
                // cancels the first. This check drops the late tab 1 list so it cannot overwrite
                // tab 0.
                if (mTab != tab) {
                    return;
                }
                mAdapter.refreshUIAccordingToTheCorrectState(1, data, mRecyclerView);
                mEmptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
            }
        });
        manager.subscribe();
    }
}
