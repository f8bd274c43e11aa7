/*
 * Covers the login screen against the stub backend: a good login opens home, a bad password keeps
 * the user on the login screen, and picking a city changes the label and the session's app id.
 * Login and the waits for the next screen go through the AppFlow helpers.
 */
package com.galnerex.caidou.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ui.widget.tabview.TabView;
import com.galnerex.business.data.AccountSession;
import com.galnerex.caidou.HomeActivity;
import com.haiyuntian.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galnerex.caidou.AppFlow.await;
import static com.galnerex.caidou.AppFlow.login;
import static com.galnerex.caidou.AppFlow.loginScreen;
import static com.galnerex.caidou.AppFlow.next;
import static com.galnerex.caidou.AppFlow.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void seededStudentReachesHomeWithItsTabs() {
        LoginActivity screen = loginScreen();
        login(screen, "student1", "pass1001");
        HomeActivity home = next(HomeActivity.class);
        // A successful login finishes the login screen and stores a non-empty token.
        assertTrue(screen.isFinishing());
        assertFalse(AccountSession.getInstance().getAccessToken().isEmpty());
        assertNotNull((TabView) home.findViewById(R.id.tabView));
        // The activity's tabView field must be the same view as the one in the layout.
        assertEquals(home.tabView, home.findViewById(R.id.tabView));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity screen = loginScreen();
        login(screen, "student1", "wrong");
        // The toast text comes from the server's error message, so the test waits for it.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // No further screen starts within the short wait, and the token stays empty.
        assertNull(nextIntent(300));
        assertTrue(AccountSession.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void changingCityUpdatesTheLabel() {
        LoginActivity screen = loginScreen();
        TextView label = screen.findViewById(R.id.select_city_text);
        // The starting label is the first city.
        assertEquals("北城", label.getText().toString());
        screen.findViewById(R.id.select_city).performClick();
        CitySelectActivity change = next(CitySelectActivity.class);
        RecyclerView cities = change.findViewById(R.id.recycler_view);
        // Clicking the row at adapter position 1 picks the second city; the city screen finishes,
        // and the login label updates afterwards, so the test polls for it.
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(change.isFinishing());
        await(() -> "南城".equals(label.getText().toString()));
        // The chosen city's app id is saved in the session.
        assertEquals("ats_south", AccountSession.getInstance().getAppId());
    }
}
