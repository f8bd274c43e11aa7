/*
 * Checks AddToClassActivity against a local test backend after a login by a student with no class.
 * Pressing check with an empty code shows a prompt toast. A code the backend does not know shows
 * the server's answer as a toast. After that the join button stays hidden, no class id is stored
 * and the screen stays open.
 */
package com.ixnevel.h5.ui;

import android.view.View;
import android.widget.EditText;

import com.galnerex.common.user.UserInfoCache;
import com.galnerex.caidou.AppFlow;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.h5.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AddToClassActivityTest {

    /**
     * Created inside the test and stopped in tearDown, which therefore assumes the test got past
     * its first line.
     */
    private TestBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void unknownClassCodeShowsTheServersAnswerAndJoinsNothing() throws Exception {
        backend = new TestBackend();
        backend.pickCity(0);
        backend.login("student2", "pass1002");
        // The city is picked and the login done before the activity is built, so the screen starts
        // with the backend session already in place.
        AddToClassActivity activity = Robolectric.buildActivity(AddToClassActivity.class).setup().get();

        activity.findViewById(R.id.btn_check_class).performClick();
        assertEquals("请输入班级码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_class_code)).setText("999");
        activity.findViewById(R.id.btn_check_class).performClick();
        // The check goes to the backend and returns asynchronously, so the toast is awaited rather
        // than read at once.
        AppFlow.await(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_join_class).getVisibility());
        // An empty class id shows that the failed lookup stored nothing for this user.
        assertEquals("", UserInfoCache.getInstance().getClassId());
        assertFalse(activity.isFinishing());
    }
}
