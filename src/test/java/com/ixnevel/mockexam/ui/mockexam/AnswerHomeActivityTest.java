package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnerex.data.local.FileHelper;
import com.haiyuntian.stub.StubServer;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.corelib.core.FileDownloaderHost;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerHomeActivityTest {
    private TestBackend backend;
    private StubServer files;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.pickCity(0);
        backend.login("student1", "pass1001");
        files = FileDownloaderHost.start();
    }

    @After
    public void tearDown() {
        FileDownloaderHost.stop(files);
        backend.stop();
    }

    private static AnswerHomeActivity open(String paperId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AnswerHomeActivity.startActivity(from, paperId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(AnswerHomeActivity.class, intent).setup().get();
    }

    @Test
    public void aV0PaperFillsItsListAndAudioFolderAndStartsTheV0Screen() {
        AnswerHomeActivity home = open("102");
        TestBackend.await(home::isFinishing);

        assertEquals(2, AnswerHomeActivity.mFinalTestPaperLists.size());
        assertEquals("1004", AnswerHomeActivity.mFinalTestPaperLists.get(1).questionFor173.get(0).id);
        String audio = FileHelper.getAudioDir(home);
        for (String name : new String[]{"ding.mp3", "mock_q3.wav", "mock_q4.wav", "mock_q6.wav"}) {
            assertTrue(name, new File(audio + name).length() > 0);
        }
        Intent exam = shadowOf(home).getNextStartedActivity();
        assertEquals(PagerVersionHelper.SCREEN_V0, exam.getComponent().getClassName());
    }

    @Test
    public void aPaperTheServerRefusesStaysWithARetry() {
        AnswerHomeActivity home = open("103");
        TextView retry = home.findViewById(R.id.id_answer_home_retry);
        TestBackend.await(() -> retry.getVisibility() == View.VISIBLE);

        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
