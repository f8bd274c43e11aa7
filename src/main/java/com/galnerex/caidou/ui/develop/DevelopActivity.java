/*
 * Developer menu that inflates its layout, titles the toolbar, looks up eight buttons and attaches
 * one click handler to each. Seven handlers call a sibling screen's static launch helper. The
 * tp_info handler instead opens the shared browser screen with a built address. No state is kept
 * beyond the view references.
 */
package com.galnerex.caidou.ui.develop;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.haiyuntian.tz.R;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.util.UrlBuilder;
import com.galnerex.caidou.navigation.ActivityNavigator;

public class DevelopActivity extends DevelopBaseActivity {
    private Toolbar  toolbar;
    private Button   switchInfoUrlButton;
    private Button   downloadButton;
    private Button   skinPeelerButton;
    private Button   mockViewButton;
    private Button   tpViewButton;
    private Button   tpInfoButton;
    private Button   enterCountlyButton;
    private Button   customToolbarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        this.toolbar = setupToolbar(0,true);
        toolbar.setTitle("Developer");
        this.switchInfoUrlButton = findViewById(R.id.switch_info_url);
        this.downloadButton      = findViewById(R.id.download);
        this.skinPeelerButton    = findViewById(R.id.skin_peeler);
        this.mockViewButton      = findViewById(R.id.mock_view);
        this.tpViewButton        = findViewById(R.id.tp_view);
        this.tpInfoButton        = findViewById(R.id.tp_info);
        this.enterCountlyButton  = findViewById(R.id.enter_countly);
        this.customToolbarButton = findViewById(R.id.custom_toolbar);
        // Must run after every findViewById above, since each listener is set on a field assigned
        // there.
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Each lambda passes this activity as the caller, so the target opens on top of the
        // developer menu.
        this.switchInfoUrlButton.setOnClickListener(view -> SwitchInfoUrlActivity.launch(this));
        this.downloadButton.setOnClickListener(view -> TestDownLoadActivity.launch(this));
        this.skinPeelerButton.setOnClickListener(view -> SkinPeelerActivity.launch(this));
        this.mockViewButton.setOnClickListener(view -> MockViewActivity.launch(this));
        this.tpViewButton.setOnClickListener(view -> TPActivity.launch(this));
        // Unlike the other buttons, this one has no dedicated screen. It builds the address with
        // UrlBuilder and passes it to BrowserActivity through ActivityNavigator, in a Bundle under
        // the key "URL".
        this.tpInfoButton.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("URL", UrlBuilder.getUrl("53516"));
            ActivityNavigator.startActivity(this, BrowserActivity.class, bundle);
        });
        this.enterCountlyButton.setOnClickListener(view -> CountlyActivity.launch(this));
        this.customToolbarButton.setOnClickListener(view -> CustomToolbarActivity.launch(this));
    }
}
