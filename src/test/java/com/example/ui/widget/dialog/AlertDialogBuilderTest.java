/*
 * Drives the dialog builder through its two sets of setter names and its single-button form, shows
 * each dialog under Robolectric, then reads the shown views by id and clicks them. The checks show
 * that the left button reports the negative value and the right button the positive one, and that
 * an unset title is hidden.
 */
package com.example.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {

    /**
     * JUnit makes a new test instance for each method, so each test builds and resumes its own
     * activity to host the dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView, and with a
     * NullPointerException if the dialog has no view with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleMessageAndBothButtonsEachRunningItsListener() {
        final List<Integer> clicks = new ArrayList<>();
        AlertDialogBuilder.create(activity)
                .setCancelable(false)
                .setLeftText(android.R.string.cancel).setLeftClickListener((d, which) -> clicks.add(which))
                .setRightText(android.R.string.ok).setRightClickListener((d, which) -> {
                    clicks.add(which);
                    // The last check of this test expects the dialog closed after the right click,
                    // and this listener closes it itself.
                    d.dismiss();
                })
                .setTitle("退出作答吗？").setContent("时间到系统会自动收卷")
                .build().show();

        // Robolectric keeps the most recently shown dialog, which is the one built just above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出作答吗？", text(dialog, R.id.id_dialog_title));
        assertEquals("时间到系统会自动收卷", text(dialog, R.id.id_dialog_message));
        assertEquals(activity.getString(android.R.string.cancel), text(dialog, R.id.id_dialog_left));
        assertEquals(activity.getString(android.R.string.ok), text(dialog, R.id.id_dialog_right));

        // Left is clicked before right, so index 0 of the list holds the left button's which value
        // and index 1 holds the right button's.
        dialog.findViewById(R.id.id_dialog_left).performClick();
        dialog.findViewById(R.id.id_dialog_right).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(0));
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(1));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void otherNamingSetsFillTheSameParts() {
        final List<String> clicks = new ArrayList<>();
        AlertDialogBuilder.with(activity)
                .setMessage(android.R.string.copy)
                .setPositiveButton(android.R.string.ok)
                .setNegativeText(android.R.string.cancel)
                .setPositiveListener((d, w) -> clicks.add("positive"))
                .setNegativeListener((d, w) -> clicks.add("negative"))
                .create().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(android.R.string.copy), text(dialog, R.id.id_dialog_message));
        // No title is set through this builder, so the title view is expected gone rather than
        // shown empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.id_dialog_title).getVisibility());
        // Right is clicked first here, so the recorded order shows that the positive listener is
        // bound to the right button and the negative one to the left.
        dialog.findViewById(R.id.id_dialog_right).performClick();
        dialog.findViewById(R.id.id_dialog_left).performClick();
        assertEquals("[positive, negative]", clicks.toString());
    }

    @Test
    public void singleButtonDialogHasNoLeftButton() {
        AlertDialogBuilder.createSingleButton(activity)
                .setLeftButtonText(android.R.string.cancel)
                .setRightButtonText(android.R.string.ok)
                .setTitle("提交成功").build().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left text is set, yet the single-button form still hides that button.
        assertEquals(View.GONE, dialog.findViewById(R.id.id_dialog_left).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_dialog_right).getVisibility());
    }
}
