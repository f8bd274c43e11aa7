package com.ixnevel.mockexam.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.galnerex.data.local.FileHelper;
import com.ixnevel.corelib.core.DownLoadeManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the audio of one question into the audio folder, under the file names the exam
 * screen plays them from.
 */
public class TPUrlsUtils {

    /** Every audio of the question at position and of the nodes under it; a question without audio completes at once. */
    public static void downCurrentRecordFile(Activity activity, List<TestPaperEntity> list, int position,
                                             DownLoadeManagerNew.OnDownLoadCallback callback) {
        List<String> urls = new ArrayList<>();
        collect(urls, list.get(position));
        ArrayList<FileDownloadEntity> files = new ArrayList<>();
        for (String url : urls) {
            FileDownloadEntity file = new FileDownloadEntity();
            file.setFileDownloadInfo(activity, "", url.startsWith("http") ? url : TestPaperActivity.CAIDOU_URL + url,
                    FileHelper.getAudioDir(activity));
            files.add(file);
        }
        if (files.isEmpty()) {
            callback.downloadCompleted(files);
        } else {
            new DownLoadeManagerNew(callback).startDownloadTask(files);
        }
    }

    private static void collect(List<String> urls, TestPaperEntity entity) {
        if (entity == null) {
            return;
        }
        // The same choice as the screen's: soundEng, else soundEngPieces, else engPiecesUrl.
        String url = !TextUtils.isEmpty(entity.soundEng) ? entity.soundEng
                : !TextUtils.isEmpty(entity.soundEngPieces) ? entity.soundEngPieces : entity.engPiecesUrl;
        if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
            urls.add(url);
        }
        for (List<TestPaperEntity> children : new List[]{entity.child, entity.promptChilds, entity.questionDesFor161,
                entity.questionFor171, entity.questionFor173}) {
            if (children != null) {
                for (TestPaperEntity child : children) {
                    collect(urls, child);
                }
            }
        }
        for (TestPaperEntity child : new TestPaperEntity[]{entity.description, entity.sectionStr, entity.bigQuestion,
                entity.bigQuestionDes, entity.bigQuestionDes2, entity.dialogueFor171, entity.questionFor174}) {
            collect(urls, child);
        }
    }
}
