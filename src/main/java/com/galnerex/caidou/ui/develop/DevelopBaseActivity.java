package com.galnerex.caidou.ui.develop;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.haiyuntian.tz.R;

/**
 * Base of the developer screens: each layout holds a Toolbar with the id toolbar.
 */
public class DevelopBaseActivity extends AppCompatActivity {

    /**
     * Sets up the layout's toolbar: menuRes (0 for none) becomes its menu, and with showBack a
     * back arrow closes the screen.
     */
    protected Toolbar setupToolbar(int menuRes, boolean showBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_fff);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        return toolbar;
    }
}
