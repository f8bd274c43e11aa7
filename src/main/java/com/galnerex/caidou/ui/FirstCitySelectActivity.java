/*
 * First-run city picker that shows the loaded cities in a three-column grid. On a tap it records
 * that the first choice was made, stores the chosen element of the saved app info JSON array and
 * refreshes the app config. It then opens LoginActivity and closes itself. Unlike
 * CitySelectActivity, it has no toolbar, no preselected city and posts no bus event.
 */
package com.galnerex.caidou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.galnerex.business.data.AccountSession;
import com.galnerex.business.data.UserPrefs;
import com.galnerex.caidou.adapter.CitySelectAdapter;
import com.galnerex.caidou.prefs.AppPrefs;
import com.galnerex.login.R;
import com.galnerex.login.data.CityRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstCitySelectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CitySelectAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FirstCitySelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_city_select);
        recyclerView = getGridLayoutRecyclerView(LinearLayout.VERTICAL, 3, false);
        adapter = new CitySelectAdapter(this, CityRepository.loadCities(this));
        recyclerView.setAdapter(adapter);
        final String appinfo = UserPrefs.getInstance(this).getAppInfoJson();
        try {
            // As in CitySelectActivity, list positions index this array; if parsing fails, taps
            // get no listener.
            final JSONArray jsonArray = new JSONArray(appinfo);
            adapter.setOnItemSelectListener(new CitySelectAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(AppInfoEntity selectedEntity, int position) {
                    // Set before the JSON step, so the flag is recorded even if that step throws.
                    AppPrefs.getInstance(FirstCitySelectActivity.this).setFirstCitySelect(true);
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(position);
                        UserPrefs.getInstance(AccountSession.getInstance().getContext()).setAppInfoJson(jsonObject.toString());
                        AppConfigHelper.updateAppInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Login opens whether or not the JSON step succeeded.
                    startActivity(new Intent(FirstCitySelectActivity.this, LoginActivity.class));
                    finish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
