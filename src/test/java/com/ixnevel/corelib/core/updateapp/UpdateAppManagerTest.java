/*
 * Checks the app-update offer end to end through a login. Each test logs in to the home screen
 * with storage writes already permitted, then looks at the latest dialog. In the first test a
 * newer release is published on the test update service beforehand, so the offer's title ends with
 * its version name and its message carries the release note. In the second test nothing newer
 * exists, so login leads to neither a started intent nor any dialog.
 */
package com.ixnevel.corelib.core.updateapp;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.galnerex.caidou.base.TestBaseApplication;
import com.haiyuntian.tz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galnerex.caidou.AppFlow.app;
import static com.galnerex.caidou.AppFlow.await;
import static com.galnerex.caidou.AppFlow.home;
import static com.galnerex.caidou.AppFlow.nextIntent;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppManagerTest {

    @Before
    public void grantStorage() {
        // Runs before every test, so both cases start with write access to external storage
        // granted to the application.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newerVersionOnServerIsOffered() {
        // The version name and the note given here are exactly what the dialog title and message
        // are checked against below.
        TestBaseApplication.updates.publish("ats_north", 2, "1.1.0", "修复已知问题");
        home("student1", "pass1001");
        // The offer appears asynchronously after login, so the test polls for it instead of
        // reading the latest dialog at once.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.id_dialog_title)).getText().toString().endsWith("1.1.0"));
        assertTrue(((TextView) offer.findViewById(R.id.id_dialog_message)).getText().toString().contains("修复已知问题"));
    }

    @Test
    public void sameVersionOnServerOffersNothing() {
        home("student1", "pass1001");
        // Both checks must come back empty: no screen is started within the wait and no dialog was
        // ever shown.
        assertNull(nextIntent(1500));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
