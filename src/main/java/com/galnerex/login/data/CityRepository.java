package com.galnerex.login.data;

import android.content.Context;

import com.galnerex.business.data.UserPrefs;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the stored city list, in its order (the city screens index that list by
 * position).
 */
public class CityRepository {

    public static List<AppInfoEntity> loadCities(Context context) {
        List<AppInfoEntity> cities = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(UserPrefs.getInstance(context).getAppInfoJson());
            for (int i = 0; i < array.length(); i++) {
                cities.add(AppInfoEntity.instance(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cities;
    }
}
