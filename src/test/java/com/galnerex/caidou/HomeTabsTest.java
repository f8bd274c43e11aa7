/*
 * Logs in through the app's screens to reach home, then checks the tab fragments and the pages
 * their web views load. It also calls the homework page's JavaScript bridge object directly to
 * check the tab bar and the route back to login. Each test starts from a fresh application and
 * therefore a fresh server.
 */
package com.galnerex.caidou;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnerex.caidou.base.TestBaseApplication;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.data.prefs.AppSettings;
import com.haiyuntian.tz.R;
import com.ixnevel.h5.core.JsBridge;
import com.ixnevel.h5.ui.HomeWorkFragment;
import com.ixnevel.practice.PracticeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Searches the view tree depth-first and returns the first WebView it meets, or null if there
     * is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String lastUrl(Fragment tab) {
        // Robolectric's WebView shadow records the last URL passed to a load call; a tab without a
        // WebView fails here with a NullPointerException.
        return shadowOf(webView(tab.getView())).getLastLoadedUrl();
    }

    @Test
    public void homeShowsTheHomeworkTabThenThePracticeTab() {
        HomeActivity home = AppFlow.home("student1", "pass1001");
        // Page URLs are built from the server's base URL, which the test application sets as the
        // app's base, plus a fixed path and the token stored at login.
        String h5 = TestBaseApplication.server.baseUrl() + "ats_north/h5/#/";
        String token = AppSettings.getInstance().getToken();

        Fragment homework = home.getSupportFragmentManager().findFragmentByTag("tab_0");
        assertTrue(homework instanceof HomeWorkFragment && homework.isVisible());
        assertEquals(h5 + "homework?token=" + token, lastUrl(homework));

        ArrayList<View> practiceTab = new ArrayList<>();
        // The search matches views whose text contains the given string, and the first match is
        // taken as the tab.
        home.tabView.findViewsWithText(practiceTab, "练习", View.FIND_VIEWS_WITH_TEXT);
        practiceTab.get(0).performClick();
        Fragment practice = home.getSupportFragmentManager().findFragmentByTag("tab_2");
        assertTrue(practice instanceof PracticeFragment && practice.isVisible() && homework.isHidden());
        // The practice page's URL is loaded after the tab switch, so the main looper is run until
        // the URL matches or 10 s pass.
        AppFlow.await(() -> (h5 + "practice?token=" + token + "&homeUp=0").equals(lastUrl(practice)));
    }

    private static JsBridge bridge(HomeActivity home) {
        WebView page = webView(home.getSupportFragmentManager().findFragmentByTag("tab_0").getView());
        // Returns the object registered on the page under that JavaScript name, so the tests can
        // call it as the page would.
        return (JsBridge) shadowOf(page).getJavascriptInterface("WebNativeBridge");
    }

    @Test
    public void homeworkPageHidesAndShowsTheTabBar() {
        HomeActivity home = AppFlow.home("student1", "pass1001");
        View bar = home.findViewById(R.id.id_tab_view_bar);
        // Visibility is checked right after the call without running the looper, so the bar must
        // change synchronously.
        bridge(home).stateUpdate("{\"isShow\":false}");
        assertEquals(View.GONE, bar.getVisibility());
        bridge(home).stateUpdate("{\"isShow\":true}");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void homeworkPageAskingForAnAccountLeadsToLogin() {
        HomeActivity home = AppFlow.home("student1", "pass1001");
        bridge(home).accountRequired();
        // Clicking the dialog's right button must close home and open login.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_right).performClick();
        assertTrue(home.isFinishing());
        AppFlow.next(LoginActivity.class);
    }
}
