/*
 * Walks the app's start paths through AppFlow. These cover the first run through guide, city pick
 * and login, later starts with and without a stored login, and starts with the server stopped,
 * where the splash screen must close.
 */
package com.galnerex.caidou;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnerex.caidou.base.TestBaseApplication;
import com.galnerex.caidou.ui.FirstCitySelectActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.haiyuntian.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galnerex.caidou.AppFlow.home;
import static com.galnerex.caidou.AppFlow.launch;
import static com.galnerex.caidou.AppFlow.login;
import static com.galnerex.caidou.AppFlow.loginScreen;
import static com.galnerex.caidou.AppFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstRunShowsGuideThenCityPickThenLogin() {
        launch();
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vpager);
        assertEquals(3, pager.getAdapter().getCount());

        guide.findViewById(R.id.id_guide_jump_over).performClick();
        assertTrue(guide.isFinishing());
        Activity login = next(LoginActivity.class);
        // On this first pass the login screen finishes at once and hands over to the city pick.
        assertTrue(login.isFinishing());

        FirstCitySelectActivity pick = next(FirstCitySelectActivity.class);
        RecyclerView cities = pick.findViewById(R.id.recycler_view);
        assertEquals(2, cities.getAdapter().getItemCount());
        // The second of the two cities is picked, and the login screen opened next must show its
        // name.
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();

        LoginActivity loginAgain = next(LoginActivity.class);
        assertEquals("南城", ((TextView) loginAgain.findViewById(R.id.select_city_text)).getText().toString());
    }

    @Test
    public void laterStartWithStoredTokenGoesHome() {
        // Finishing home keeps the login stored, so the next launch within the same test is a
        // later start.
        home("student1", "pass1001").finish();
        Activity splash = launch();
        next(HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartWithStoredTokenWithoutServerCannotSyncTheUserAndCloses() {
        home("student1", "pass1001").finish();
        // With the server stopped, the user cannot be synced, so the splash screen shows the
        // network error toast and finishes. The await call runs the looper for up to 10 s waiting
        // for that.
        TestBaseApplication.server.stop();
        Activity splash = launch();
        AppFlow.await(splash::isFinishing);
        assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartWithoutServerCloses() {
        TestBaseApplication.server.stop();
        Activity splash = launch();
        AppFlow.await(splash::isFinishing);
    }

    @Test
    public void laterStartWithoutLoginOpensLogin() {
        // A wrong password leaves the app without a login, so the next launch goes to login rather
        // than home.
        login(loginScreen(), "student1", "wrong");
        launch();
        next(LoginActivity.class);
    }
}
