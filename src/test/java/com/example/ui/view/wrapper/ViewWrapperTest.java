package com.example.ui.view.wrapper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewWrapperTest {

    /** A fragment keeps its root view, so its view is wrapped again each time it is re-created. */
    @Test
    public void wrappingAWrappedViewAgainGivesTheSameFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        View wrapper = ViewWrapperHelper.wrap(activity, content);
        assertSame(wrapper, content.getParent());
        assertSame(wrapper, ViewWrapper.wrap(activity, content));
    }
}
