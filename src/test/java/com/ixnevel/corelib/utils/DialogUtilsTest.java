/*
 * Checks that showing and closing the loading dialog also works when called from a background
 * thread. Each call runs on a fresh thread that is joined. The main looper is then drained, so any
 * work the helper posted to the main thread has run before the assertions.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.example.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * The join comes first so that anything the action posts is already queued when the main
     * looper is idled; without it the idle could run before the post and the assertions would race
     * the thread.
     */
    private static void offMain(Runnable action) throws InterruptedException {
        Thread thread = new Thread(action);
        thread.start();
        thread.join();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadingDialogShowsAndClosesWhenCalledOffTheMainThread() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        offMain(() -> DialogUtils.showLoadingDialog(activity, "试题提交中..."));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("试题提交中...", ((TextView) dialog.findViewById(R.id.id_loading_text)).getText().toString());

        // The same dialog instance shown above must be hidden by a close issued from another
        // background thread.
        offMain(DialogUtils::closeLoadingDialog);
        assertFalse(dialog.isShowing());
    }
}
