/*
 * Developer screen that shows a toolbar carrying the menu_develop_custom_toolbar menu and a fixed
 * title; the developer menu opens it through launch.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.haiyuntian.tz.R;

public class CustomToolbarActivity extends DevelopBaseActivity {
    private Toolbar toolbar;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CustomToolbarActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_custom_toolbar);
        // Sibling developer screens pass 0 here, while this one passes a menu resource so the
        // toolbar gets its items.
        this.toolbar = setupToolbar(R.menu.menu_develop_custom_toolbar, true);
        toolbar.setTitle("自定义Toolbar");
    }
}
