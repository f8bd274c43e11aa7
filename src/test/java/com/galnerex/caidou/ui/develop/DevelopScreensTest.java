/*
 * Opens each developer screen on its own and checks what it does. The URL switch screen is tested
 * end to end: a second stub server records what the next splash asks for. The download screen is
 * fed three URLs and its result text is read line by line. The skin screen's colours come from
 * assertColours, which reads six places on screen and compares them to colour resources. The
 * toolbar screen's menu items and title are checked, and its navigation button is clicked.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnerex.caidou.SplashActivity;
import com.galnerex.caidou.base.TestBaseApplication;
import com.haiyuntian.stub.StubServer;
import com.haiyuntian.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.galnerex.caidou.AppFlow.app;
import static com.galnerex.caidou.AppFlow.await;
import static com.galnerex.caidou.AppFlow.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevelopScreensTest {

    private <T extends Activity> T screen(Class<T> type) {
        // Starts the screen with a plain intent and casts the result to the wanted type.
        return type.cast(start(new Intent(app(), type)));
    }

    @Test
    public void switchedInfoUrlIsWhereTheNextSplashLoadsFrom() throws Exception {
        List<String> asked = new ArrayList<>();
        // Port 0 gives a free port; the route keeps the path and the app_id parameter of every
        // request and answers with a status 500 body.
        StubServer other = StubServer.start(0).route("/app/", request -> {
            asked.add(request.path + " " + request.param("app_id"));
            return StubServer.Response.json("{\"status\":500,\"msg\":\"other\"}");
        });
        try {
            SwitchInfoUrlActivity screen = screen(SwitchInfoUrlActivity.class);
            EditText url = screen.findViewById(R.id.info_url);
            // The field starts out holding the base URL of the test application's own server.
            assertEquals(TestBaseApplication.server.baseUrl(), url.getText().toString());
            url.setText(other.baseUrl());
            screen.findViewById(R.id.switch_url).performClick();
            // Switching the URL finishes the screen.
            assertTrue(screen.isFinishing());

            start(new Intent(app(), SplashActivity.class));
            await(() -> !asked.isEmpty());
            // The next splash sends its base-info request to the new server, with app id "ats".
            assertEquals("/app/base-info-v2 ats", asked.get(0));
        } finally {
            // Stops the second server even when an assertion fails, so its port is freed.
            other.stop();
        }
    }

    @Test
    public void downloadScreenReportsEachFile() {
        TestDownLoadActivity screen = screen(TestDownLoadActivity.class);
        String files = TestBaseApplication.server.baseUrl() + "files/";
        ((EditText) screen.findViewById(R.id.download_urls)).setText(
                files + "question1.mp3\n" + files + "missing.mp3\n" + files + "question2.mp3");
        screen.findViewById(R.id.start_download).performClick();
        TextView result = screen.findViewById(R.id.download_result);
        await(() -> result.getText().toString().contains("全部结束"));
        // One line per file in input order, then the total; the missing file reports error code
        // -11000 but still counts toward the total of 3.
        assertEquals(Arrays.asList("question1.mp3 下载完成", "missing.mp3 下载错误 (-11000)",
                "question2.mp3 下载完成", "全部结束: 3"), Arrays.asList(result.getText().toString().split("\n")));
    }

    @Test
    public void skinScreenTurnsNightAndBackToDay() {
        SkinPeelerActivity screen = screen(SkinPeelerActivity.class);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        int children = decor.getChildCount();
        screen.findViewById(R.id.night).performClick();
        // the old look lies over the new one and fades out in 300 ms
        assertEquals(children + 1, decor.getChildCount());
        // Moves the main looper 300 ms forward so the fade ends and the overlay view is removed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(children, decor.getChildCount());
        assertColours(screen, R.color.colorNightPrimary, R.color.colorNightPrimaryDark, R.color.colorNightText, R.color.color_ffffff);
        screen.findViewById(R.id.day).performClick();
        // The switch back to day is checked right after the click.
        assertColours(screen, R.color.colorDayPrimary, R.color.colorDayPrimaryDark, R.color.colorDayText, R.color.color_000000);
    }

    private void assertColours(Activity screen, int primary, int primaryDark, int text, int title) {
        // The order matches shown: base layout and toolbar background use the primary colour, the
        // status bar uses primaryDark, the two texts use the text colour, and the toolbar title
        // uses the title colour.
        int[] expected = {primary, primary, primaryDark, text, text, title};
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        int[] shown = {
                ((ColorDrawable) screen.findViewById(R.id.base_layout).getBackground()).getColor(),
                ((ColorDrawable) toolbar.getBackground()).getColor(),
                screen.getWindow().getStatusBarColor(),
                ((TextView) screen.findViewById(R.id.textView)).getCurrentTextColor(),
                ((TextView) screen.findViewById(R.id.switch1)).getCurrentTextColor(),
                titleView(toolbar).getCurrentTextColor()};
        for (int i = 0; i < expected.length; i++) {
            // Each colour resource is resolved to an int before comparing, and the index in the
            // message tells which place differs.
            assertEquals("colour " + i, ContextCompat.getColor(screen, expected[i]), shown[i]);
        }
    }

    /**
     * The toolbar's title view is found as the child TextView whose text equals the toolbar's
     * title.
     */
    private TextView titleView(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && toolbar.getTitle().equals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        // Throws if the toolbar has no child showing its title.
        throw new AssertionError("no title");
    }

    @Test
    public void customToolbarShowsItsMenuAndBackCloses() {
        CustomToolbarActivity screen = screen(CustomToolbarActivity.class);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The menu has exactly two items, search then share.
        assertEquals(2, toolbar.getMenu().size());
        assertEquals("搜索", toolbar.getMenu().getItem(0).getTitle());
        assertEquals("分享", toolbar.getMenu().getItem(1).getTitle());
        assertEquals("自定义Toolbar", toolbar.getTitle());
        assertFalse(screen.isFinishing());
        // Clicks every ImageButton child, which includes the navigation button, and that closes
        // the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }
}
