/*
 * Adds a city row to the login screen. If no city has been chosen yet and saved app info exists,
 * the first-run picker opens instead and this screen finishes. Otherwise, tapping the row opens
 * CitySelectActivity, and the shown city name is refreshed when that picker posts event 50109.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.business.data.AccountSession;
import com.galnerex.business.data.UserPrefs;
import com.galnerex.login.R;
import com.galnerex.login.ui.base.LoginBaseActivity;

@Route(path = "/login/activity_login")
public class LoginActivity extends LoginBaseActivity {

    private LinearLayout citySelectLayout;

    private TextView citySelectText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row is made visible before the redirect check, so it stays visible on the normal
        // path.
        View view = fIb(R.id.select_city);
            view.setVisibility(View.VISIBLE);
            String appInfo = UserPrefs.getInstance(this).getAppInfoJson();
            // Both conditions must hold: with no saved app info the user stays on this screen even
            // when no city was chosen.
            if (!UserPrefs.getInstance(this).isCitySelected() &&
                    !TextUtils.isEmpty(appInfo)) {
                FirstCitySelectActivity.start(this);
                finish();
                return;
            }
            citySelectLayout = findViewById(R.id.select_city);
                    citySelectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CitySelectActivity.start(LoginActivity.this, null);
                        }
                    });
            refreshCityText();
    }

    /**
     * Shows the session's current city name and looks up the text view again on each call.
     */
    private void refreshCityText() {
        citySelectText = findViewById(R.id.select_city_text);
        citySelectText.setText(AccountSession.getInstance().getCityName());
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Posted by CitySelectActivity after it saves a new city.
            case 50109:
                refreshCityText();
                break;
            default:
                break;
        }
    }
}
