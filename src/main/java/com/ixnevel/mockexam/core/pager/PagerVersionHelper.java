package com.ixnevel.mockexam.core.pager;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;

/**
 * Routes a paper to the exam screen of its version: "1" to the v1 screen, any other to the v0
 * screen. Both screens take the same extras (the keys of their startActivity methods).
 */
public class PagerVersionHelper {
    public static final String VERSION_V1 = "1";
    public static final String SCREEN_V0 = "com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity";
    public static final String SCREEN_V1 = "com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity";

    public static boolean isV1(String version) {
        return VERSION_V1.equals(version);
    }

    public static void startExamActivity(Activity activity, String version, PublishEntity publishEntity, int currentPage,
                                         long totalTime, String deadline, String taskId, boolean isH5, String resultId) {
        Intent intent = new Intent();
        intent.setClassName(activity, isV1(version) ? SCREEN_V1 : SCREEN_V0);
        intent.putExtra("com.example.moldtest.ui.mockexam.publish.publish", publishEntity);
        intent.putExtra("com.example.moldtest.ui.mockexam.current_pos", currentPage);
        intent.putExtra("com.example.moldtest.ui.mockexam.tp_total_time", totalTime);
        intent.putExtra("com.example.moldtest.ui.mockexam.tp_start_time", deadline);
        intent.putExtra("com.example.moldtest.ui.mockexam.task_id", taskId);
        intent.putExtra("com.example.moldtest.ui.mockexam.is_h5", isH5);
        intent.putExtra("com.example.moldtest.ui.mockexam.result_id", resultId);
        activity.startActivity(intent);
    }
}
