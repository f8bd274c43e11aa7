/*
 * Developer screen for Countly whose one button is wired to a click handler; the developer menu
 * opens it through the static launch helper.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.haiyuntian.tz.R;

import java.util.TreeMap;

public class CountlyActivity extends DevelopBaseActivity {
    private Toolbar toolbar;
    private Button  testEventButton;

    /**
     * Starts this screen from the given activity with a plain explicit intent and no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CountlyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_countly);
        toolbar = setupToolbar(0,true);
        toolbar.setTitle("Counlty");
        testEventButton = findViewById(R.id.test_add_event);
        // only creates an empty map; no event is recorded
        testEventButton.setOnClickListener(view -> new TreeMap<>());
    }
}
