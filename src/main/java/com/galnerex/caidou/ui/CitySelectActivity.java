/*
 * Lets the user switch city from a three-column grid of cities loaded by CityRepository, with the
 * city matching the session's app id preselected. Choosing a city stores the matching element of
 * the saved app info JSON array, sets the app name and refreshes the app config. It then posts
 * event 50109 with the chosen entity, which LoginActivity uses to refresh its city text, and
 * closes the screen.
 */
package com.galnerex.caidou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.util.app.AppUiUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.galnerex.business.data.AccountSession;
import com.galnerex.business.data.UserPrefs;
import com.galnerex.caidou.adapter.CitySelectAdapter;
import com.galnerex.login.R;
import com.galnerex.login.data.CityRepository;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity {

    private SToolBar toolBar;
    private RecyclerView recyclerView;
    private CitySelectAdapter adapter;
    private List<AppInfoEntity> cities;

    /**
     * The system info travels as an extra under "city_select_activity.system_info"; callers may
     * pass null, and onCreate does not read it.
     */
    public static void start(Activity activity, SystemInfoEntity systemInfoEntity) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        intent.putExtra("city_select_activity.system_info",systemInfoEntity);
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
        AppUiUtils.initStatusBar(this);
        setContentView(R.layout.activity_city_select);
        toolBar = fIb(R.id.id_select_city_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cities = CityRepository.loadCities(this);
        recyclerView = getGridLayoutRecyclerView(LinearLayout.VERTICAL, 3, false);
        adapter = new CitySelectAdapter(this, cities);
        recyclerView.setAdapter(adapter);
        int selectedPosition = findSelectedCityIndex();
        adapter.setSelectedPosition(selectedPosition);
        // The saved app info is parsed as a JSON array, and adapter positions are used as indexes
        // into it, so its order must match the loaded city list. If parsing fails, no select
        // listener is set and taps do nothing.
        final String appinfo = UserPrefs.getInstance(this).getAppInfoJson();
        try {
            final JSONArray jsonArray = new JSONArray(appinfo);
            adapter.setOnItemSelectListener(new CitySelectAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(AppInfoEntity selectedEntity, int position) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(position);
                        // Only the chosen element's JSON is stored, replacing the whole saved
                        // value.
                        UserPrefs.getInstance(AccountSession.getInstance().getContext()).setAppInfoJson(jsonObject.toString());
                        UserPrefs.getInstance(AccountSession.getInstance().getContext()).commit();
                        UserPrefs.getInstance(AccountSession.getInstance().getContext()).setAppName(selectedEntity.appName);
                        AppConfigHelper.updateAppInfo();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50109, selectedEntity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when the JSON lookup fails, so the screen closes after any handled
                    // tap.
                    finish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first index whose appId equals the session's app id, otherwise 0. For example,
     * with cities A, B and C and the session on C's id it returns 2, and with no match (or an
     * empty list) the first position is marked selected.
     */
    private int findSelectedCityIndex() {
        for (int j = 0; j < cities.size(); j++) {
            if (cities.get(j).appId.equals(AccountSession.getInstance().getAppId())) {
                return j;
            }
        }
        return 0;
    }

}
