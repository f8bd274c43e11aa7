/*
 * Loads and shows the report of one finished task. The launcher stores four extras, but onCreate
 * reads only the report id. It sends that id as result_id with the session token and fills the
 * title, score and correct-count views from the response.
 */
package com.ixnevel.mockexam.ui.mockexam.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.business.data.AccountSession;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.records.TPReportEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The report of a finished task (its result_id): the paper, the score and the right answers.
 */
public class TPReportActivity extends BaseActivity {
    private static final String EXTRA_REPORT_ID = "com.example.moldtest.ui.mockexam.report.result_id";
    private static final String EXTRA_TASK_ID = "com.example.moldtest.ui.mockexam.report.task_id";
    private static final String EXTRA_IS_H5 = "com.example.moldtest.ui.mockexam.report.is_h5";
    private static final String EXTRA_TP_RESULT_ID = "com.example.moldtest.ui.mockexam.report.tp_result_id";

    /**
     * Only reportResultId decides which report loads; the other three arguments are just stored as
     * extras.
     */
    public static void startActivity(Activity activity, String reportResultId, String taskId, boolean isH5, String resultId) {
        Intent intent = new Intent(activity, TPReportActivity.class);
        intent.putExtra(EXTRA_REPORT_ID, reportResultId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_TP_RESULT_ID, resultId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tp_report);
        SToolBar toolBar = fIb(R.id.id_tp_report_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        TextView title = fIb(R.id.id_tp_report_title);
        TextView score = fIb(R.id.id_tp_report_score);
        TextView right = fIb(R.id.id_tp_report_right);

        // The request carries only the access token and the report id; the task id, H5 flag and
        // second result id stay in the intent.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AccountSession.getInstance().getAccessToken());
        map.put("result_id", getIntent().getStringExtra(EXTRA_REPORT_ID));
        RetrofitRequestManager<TPReportEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getReport(map));
        manager.setObserverCallback(new ObserverCallback<TPReportEntity>() {
            @Override
            public void onSuccess(TPReportEntity data) {
                title.setText(data.title);
                // Score 85 with total_score 100 shows "得分：85/100", and right 8 with total 10 shows
                // "答对 8 题，共 10 题".
                score.setText("得分：" + data.score + "/" + data.total_score);
                right.setText("答对 " + data.right + " 题，共 " + data.total + " 题");
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                // On failure only the title changes, to a load-failed message; the score and count
                // views keep their layout text.
                title.setText("报告加载失败");
            }
        });
        manager.subscribe();
    }
}
