/*
 * Drives AnswerHomeActivity the way a logged-in student reaches it, and checks what it leaves
 * behind before it hands over to an exam screen. The open helper logs in through AppFlow.home,
 * starts the activity for a paper id and returns the activity AppFlow launches next. The first
 * test waits for preparation to finish, then reads the static paper list, the audio folder and the
 * started intent. The second test checks that a refused paper keeps the screen open on its retry
 * view and starts nothing.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.AppFlow;
import com.galnerex.data.local.FileHelper;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Preparing a paper, for a student logged in through the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AnswerHomeActivityTest {

    private static AnswerHomeActivity open(String paperId) {
        AnswerHomeActivity.startActivity(AppFlow.home("student1", "pass1001"), paperId);
        return AppFlow.next(AnswerHomeActivity.class);
    }

    @Test
    public void aV0PaperFillsItsListAndAudioFolderAndStartsTheV0Screen() {
        AnswerHomeActivity home = open("102");
        // Finishing marks the end of preparation, so the static list and the audio files are read
        // only after it.
        AppFlow.await(home::isFinishing);

        assertEquals(2, AnswerHomeActivity.mFinalTestPaperLists.size());
        assertEquals("1004", AnswerHomeActivity.mFinalTestPaperLists.get(1).questionFor173.get(1).id);
        String audio = FileHelper.getAudioDir(home);
        for (String name : new String[]{"ding.mp3", "mock_q3.mp3", "mock_q4.mp3", "mock_q6.mp3"}) {
            assertTrue(name, new File(audio + name).length() > 0);
        }
        // The intent the finished activity started, awaited within the given wait; it names the
        // screen for the paper's version.
        Intent exam = AppFlow.nextIntent(2_000);
        assertEquals(PagerVersionHelper.SCREEN_V0, exam.getComponent().getClassName());
    }

    @Test
    public void aPaperTheServerRefusesStaysWithARetry() {
        AnswerHomeActivity home = open("103");
        TextView retry = home.findViewById(R.id.id_answer_home_retry);
        AppFlow.await(() -> retry.getVisibility() == View.VISIBLE);

        assertFalse(home.isFinishing());
        // Null means no exam screen was started within the wait.
        assertNull(AppFlow.nextIntent(500));
    }
}
