/*
 * Turns a paper id into a started exam screen in three steps. loadPaper fetches the paper;
 * preparePaper publishes it in static fields and gathers every audio URL; the download callback
 * then checks the files and hands over to PagerVersionHelper. The static fields are shared with
 * the exam screens and must be set before the screen starts, which preparePaper does before
 * downloading. Any failure shows a message and the retry button, which restarts from the request.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.business.data.AccountSession;
import com.galnerex.data.local.FileHelper;
import com.ixnevel.corelib.core.DownLoadeManagerNew;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperDetailDataBean;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperPageListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prepares a paper: loads it with its task, fills the lists the exam screens read, downloads the
 * question audio and the cue sounds into the folder the screen plays them from (v0: the audio
 * folder, v1: the cache folder), then starts the exam screen of the paper's version.
 */
public class AnswerHomeActivity extends BaseActivity {
    /**
     * Read back in onCreate as the id of the paper to load.
     */
    private static final String EXTRA_PAPER_ID = "com.example.moldtest.ui.mockexam.paper_id";

    /** The v0 paper, read by the v0 exam screen. */
    public static List<TestPaperEntity> mFinalTestPaperLists;
    /** The v1 paper's pages and detail, read by the v1 exam screen. */
    public static List<List<PaperPageListBean>> sPaperPageList;
    /**
     * These statics outlive this activity. A later preparePaper overwrites them, and only the
     * fields of the loaded version are replaced.
     */
    public static PaperDetailDataBean sPaperDetailData;

    private TextView mStateView;
    private TextView mRetryView;
    private String mPaperId;

    public static void startActivity(Activity activity, String paperId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAPER_ID, paperId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_home);
        SToolBar toolBar = fIb(R.id.id_answer_home_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        mStateView = fIb(R.id.id_answer_home_state);
        mRetryView = fIb(R.id.id_answer_home_retry);
        // Retry repeats the whole flow from the paper request, including the downloads.
        mRetryView.setOnClickListener(v -> loadPaper());
        mPaperId = getIntent().getStringExtra(EXTRA_PAPER_ID);
        loadPaper();
    }

    private void loadPaper() {
        mStateView.setText("正在准备试卷...");
        mRetryView.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AccountSession.getInstance().getAccessToken());
        // The paper is requested by the id extra together with the user's token.
        map.put("id", mPaperId);
        RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getPaperDetail(map));
        manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity data) {
                preparePaper(data);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                showFailed("试卷加载失败");
            }
        });
        manager.subscribe();
    }

    private void preparePaper(final AnswerHomeEntity entity) {
        // Any version other than "1" is handled as v0, both here and in the screen choice.
        boolean v1 = PagerVersionHelper.isV1(entity.version);
        List<String> urls = new ArrayList<>();
        if (v1) {
            sPaperPageList = entity.paper.paper_page_list;
            sPaperDetailData = entity.paper.paper_detail_data;
            // Each item adds its audio_url once; addUrl skips empty and repeated URLs.
            for (List<PaperPageListBean> page : sPaperPageList) {
                for (PaperPageListBean bean : page) {
                    addUrl(urls, bean.getAudio_url());
                }
            }
        } else {
            // For v0, collectAudio walks each top node recursively.
            mFinalTestPaperLists = entity.papers;
            for (TestPaperEntity paper : mFinalTestPaperLists) {
                collectAudio(urls, paper);
            }
        }
        if (entity.cue_urls != null) {
            // The cue sounds are appended with addAll, so they skip the empty and duplicate checks
            // of addUrl.
            urls.addAll(entity.cue_urls);
        }
        String dir = v1 ? FileHelper.getCachePath(this) : FileHelper.getAudioDir(this);
        ArrayList<FileDownloadEntity> files = new ArrayList<>();
        for (String url : urls) {
            FileDownloadEntity file = new FileDownloadEntity();
            // Each URL becomes one download entry into the chosen folder; the second argument is
            // passed as empty.
            file.setFileDownloadInfo(this, "", url, dir);
            files.add(file);
        }
        mStateView.setText("正在下载试卷音频...");
        // The per-file callbacks do nothing. Only downloadCompleted, which is given the full list,
        // decides the outcome.
        new DownLoadeManagerNew(new DownLoadeManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String error, FileDownloadEntity file) {
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity file) {
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> lists) {
                for (FileDownloadEntity file : lists) {
                    // A single file whose fileState is not 4 stops the flow with the failure
                    // message, so the exam never starts with only part of its audio.
                    if (file.fileState != 4) {
                        showFailed("试卷音频下载失败");
                        return;
                    }
                }
                // The task id comes from publish, and isH5 is always false from this screen.
                PagerVersionHelper.startExamActivity(AnswerHomeActivity.this, entity.version, entity.publish,
                        entity.current_page, entity.total_time, entity.deadline, entity.publish.taskId,
                        false, entity.result_id);
                // Finishing here keeps this screen off the back stack, so leaving the exam does
                // not return to it.
                finish();
            }
        }).startDownloadTask(files);
    }

    /** Every audio of a v0 node and of the nodes under it. */
    private static void collectAudio(List<String> urls, TestPaperEntity entity) {
        // Null is expected here because the caller passes every single-node field and every list
        // element without checking it.
        if (entity == null) {
            return;
        }
        addUrl(urls, entity.soundEng);
        addUrl(urls, entity.soundEngPieces);
        addUrl(urls, entity.engPiecesUrl);
        // Lists are walked first, then single nodes. The order only affects the download order,
        // since addUrl keeps the first occurrence of a URL.
        for (List<TestPaperEntity> list : new List[]{entity.child, entity.promptChilds, entity.questionDesFor161,
                entity.questionFor171, entity.questionFor173}) {
            if (list != null) {
                for (TestPaperEntity child : list) {
                    collectAudio(urls, child);
                }
            }
        }
        for (TestPaperEntity child : new TestPaperEntity[]{entity.description, entity.sectionStr, entity.bigQuestion,
                entity.bigQuestionDes, entity.bigQuestionDes2, entity.dialogueFor171, entity.questionFor174}) {
            collectAudio(urls, child);
        }
    }

    private static void addUrl(List<String> urls, String url) {
        // Example: two nodes with the same soundEng add one entry, because the second call finds
        // the URL with contains and skips it.
        if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
            urls.add(url);
        }
    }

    private void showFailed(String message) {
        mStateView.setText(message);
        mRetryView.setVisibility(View.VISIBLE);
    }
}
