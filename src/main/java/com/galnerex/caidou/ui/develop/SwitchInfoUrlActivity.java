/*
 * Shows the stored app-info URL in an edit box. The button stores the trimmed text and closes the
 * screen. setBaseUrl also updates AppConfigs.APP_INFO_URL, so code in this process that reads it
 * sees the new URL at once.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.galnerex.data.prefs.AppSettings;
import com.haiyuntian.tz.R;

/**
 * Developer screen that switches the stored app-info URL, the server the splash loads the base
 * info from on its next start.
 */
public class SwitchInfoUrlActivity extends DevelopBaseActivity {
    private EditText urlEdit;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SwitchInfoUrlActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_switch_info_url);
        setupToolbar(0, true).setTitle("切换信息地址");
        urlEdit = findViewById(R.id.info_url);
        urlEdit.setText(AppSettings.getInstance().getBaseUrl());
        findViewById(R.id.switch_url).setOnClickListener(view -> {
            // Trimmed first, so stray spaces do not reach the URL. Empty input stores "".
            AppSettings.getInstance().setBaseUrl(urlEdit.getText().toString().trim());
            finish();
        });
    }
}
