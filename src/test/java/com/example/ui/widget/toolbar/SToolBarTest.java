/*
 * Builds the toolbar, sets its centre text and three click listeners, and clicks each part to
 * check the order of reported clicks. It also checks the drop-down arrow, which starts gone and
 * turns between 0 and 180 degrees with each toggle.
 */
package com.example.ui.widget.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SToolBarTest {

    @Test
    public void centreDropDownShowsArrowTogglesItAndEachSideReportsItsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SToolBar bar = new SToolBar(activity);
        final List<String> clicks = new ArrayList<>();
        View arrow = bar.findViewById(R.id.id_s_toolbar_arrow);
        assertEquals(View.GONE, arrow.getVisibility());

        bar.setCenterTxt("北京");
        bar.setLeftClickListener(v -> clicks.add("left"));
        bar.setCenterClickListener(v -> {
            clicks.add("centre");
            bar.toggleArrow();
        });
        bar.setRightClickListener(v -> clicks.add("right"));
        // The arrow is shown once the centre text and listeners are set.
        assertEquals(View.VISIBLE, arrow.getVisibility());

        TextView centre = bar.findViewById(R.id.id_s_toolbar_center);
        assertEquals("北京", centre.getText().toString());
        bar.getLeftView().performClick();
        centre.performClick();
        assertEquals(180f, arrow.getRotation(), 0f);
        // Clicking the arrow runs the centre listener as well. That is why the recorded list holds
        // centre twice, and why this second toggle turns the arrow back to 0.
        arrow.performClick();
        assertEquals(0f, arrow.getRotation(), 0f);
        bar.getRightView().performClick();
        assertEquals("[left, centre, centre, right]", clicks.toString());
    }
}
