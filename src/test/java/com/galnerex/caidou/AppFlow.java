package com.galnerex.caidou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.ui.FirstCitySelectActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.haiyuntian.tz.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would: the manifest's launcher first, then each screen the app starts.
 */
public class AppFlow {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher in the manifest", intent);
        return start(intent);
    }

    /** Creates, starts and resumes the activity of an intent. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next screen of the app (system screens, such as a permission request, skipped), or null. */
    public static Intent nextIntent(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        do {
            idle();
            next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Starts the next screen the app asks for, which must be of the given class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent next = nextIntent(10_000);
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return (T) start(next);
    }

    /** From the first start to the login screen: guide skipped, first city picked. */
    public static LoginActivity loginScreen() {
        launch();
        next(GuideActivity.class).findViewById(R.id.id_guide_jump_over).performClick();
        next(LoginActivity.class);
        FirstCitySelectActivity pick = next(FirstCitySelectActivity.class);
        RecyclerView cities = pick.findViewById(R.id.recycler_view);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(LoginActivity.class);
    }

    /** Types the name and password into the login screen and taps the button. */
    public static void login(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.id_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.id_login_password)).setText(password);
        login.findViewById(R.id.id_login_button).performClick();
    }

    /** From the first start to home, logged in as the given user. */
    public static HomeActivity home(String username, String password) {
        login(loginScreen(), username, password);
        return next(HomeActivity.class);
    }

    /** The host's microphone: samples arrive in real time, or, silent, none are read. */
    public static void realTimeMicrophone(boolean silent) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                return silent ? 0 : size;
            }
        });
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        await(done, 10_000);
    }

    /** Runs the main looper, its time passing, until the condition holds (millis at most). */
    public static void await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
        assertTrue("timed out", held);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** The texts the user sees on a screen, top to bottom. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
