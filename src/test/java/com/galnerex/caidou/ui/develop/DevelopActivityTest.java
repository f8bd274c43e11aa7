/*
 * Walks the developer menu and the demo screens it opens. menu() reaches DevelopActivity by its
 * intent action, as an outside caller would, and requires the manifest entry to be exported.
 * open() clicks a menu button and expects that screen to start next, so one menu instance launches
 * every screen in turn and has to stay open. The TP screen and the mock view are checked by the
 * texts they show and by how many EditText views they hold, which count() finds by walking the
 * view tree.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.haiyuntian.tz.R;
import com.ixnevel.h5.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.galnerex.caidou.AppFlow.app;
import static com.galnerex.caidou.AppFlow.next;
import static com.galnerex.caidou.AppFlow.start;
import static com.galnerex.caidou.AppFlow.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevelopActivityTest {

    /** The developer menu as the manifest offers it to other apps (adb, a shortcut). */
    private DevelopActivity menu() {
        Intent intent = new Intent("com.haiyuntian.tz.action.DEVELOP");
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("the manifest does not offer the developer menu", info);
        assertTrue(info.activityInfo.exported);
        // Starts the resolved activity by its explicit class name so the runner builds that exact
        // screen.
        return (DevelopActivity) start(intent.setClassName(app(), info.activityInfo.name));
    }

    /**
     * Clicks the button on the given screen and waits for the activity of that class to be started
     * next.
     */
    private <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return next(screen);
    }

    @Test
    public void menuOpensEachScreen() {
        DevelopActivity menu = menu();
        assertNotNull(open(menu, R.id.switch_info_url, SwitchInfoUrlActivity.class));
        assertNotNull(open(menu, R.id.download, TestDownLoadActivity.class));
        assertNotNull(open(menu, R.id.skin_peeler, SkinPeelerActivity.class));
        assertNotNull(open(menu, R.id.mock_view, MockViewActivity.class));
        TPActivity tp = open(menu, R.id.tp_view, TPActivity.class);
        // The first question's text must appear exactly once in the whole window.
        assertEquals(1, Collections.frequency(visibleTexts(tp.getWindow().getDecorView()), "1. How`s the weather today ?"));
        // Picks choice B, moves to the next page, which has two fill-in fields, then comes back to
        // check that B is still selected.
        choice(tp).performClick();
        tp.findViewById(R.id.tp_next).performClick();
        assertEquals(2, count(tp.findViewById(R.id.tp_core_layout), EditText.class));
        tp.findViewById(R.id.tp_previous).performClick();
        assertTrue(choice(tp).isSelected());
        BrowserActivity browser = open(menu, R.id.tp_info, BrowserActivity.class);
        // The tp_info button opens the browser on a URL ending in "/53516".
        assertTrue(browser.getIntent().getStringExtra("URL").endsWith("/53516"));
        assertNotNull(open(menu, R.id.enter_countly, CountlyActivity.class));
        assertNotNull(open(menu, R.id.custom_toolbar, CustomToolbarActivity.class));
        // Opening the other screens does not close the menu.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void mockViewShowsThreeChoicesAndThreeBlanks() {
        MockViewActivity screen = open(menu(), R.id.mock_view, MockViewActivity.class);
        List<String> texts = visibleTexts(screen.findViewById(R.id.listening_choice_view));
        // The list of seen texts is the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1. How`s the weather today ?", "apple.", "banana.", "pear.")));
        assertEquals(3, count(screen.findViewById(R.id.fill_in_the_blanks), EditText.class));
    }

    /**
     * Gives the first view whose text is "B. Rainy."; get(0) throws if no view matches.
     */
    private View choice(Activity tp) {
        ArrayList<View> found = new ArrayList<>();
        tp.getWindow().getDecorView().findViewsWithText(found, "B. Rainy.", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Counts the root view when it matches, then adds the counts of every child recursively; for
     * example, a layout holding a plain TextView and two EditTexts gives 2.
     */
    private int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

}
