/*
 * Shows the area list as a full-width drop-down. The constructor inflates the layout, wires up the
 * adapter and starts the area request at once, so the list fills in whenever the response lands,
 * even after the popup is shown. Taps go through mListener, which can be set at any time after
 * construction.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnerex.business.data.AccountSession;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The area popup of the mock-exam tab: it loads the areas from the server and reports the one
 * tapped.
 */
public class AddressPopUpWindow extends PopupWindow {
    private MockExamAddressAdapter.AreaItemOnClickListener mListener;

    private AddressPopUpWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_mock_exam_area, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Because the popup is focusable (the last constructor argument), this lets a touch
        // outside the popup dismiss it.
        setOutsideTouchable(true);
        RecyclerView list = getContentView().findViewById(R.id.id_mock_exam_area_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with no data. Its click lambda reads mListener at tap time, so a
        // listener set later still receives taps, and a tap made before any listener is set is
        // dropped.
        MockExamAddressAdapter adapter = new MockExamAddressAdapter(activity, null, area -> {
            if (mListener != null) {
                mListener.onAreaItemOnClick(area);
            }
        });
        list.setAdapter(adapter);

        Map<String, String> map = new HashMap<>();
        map.put("access-token", AccountSession.getInstance().getAccessToken());
        RetrofitRequestManager<List<MockExamAreaEntity>> manager = new RetrofitRequestManager<>(activity);
        manager.setSourceObservable(MoldTestRSManager.getInstance().getAreaList(map));
        manager.setObserverCallback(new ObserverCallback<List<MockExamAreaEntity>>() {
            @Override
            public void onSuccess(List<MockExamAreaEntity> data) {
                adapter.refreshUIAccordingToTheCorrectState(1, data, list);
            }

            @Override
            public void onFailure(String errType, String error, boolean isHttpError) {
            }
        });
        // The request is made once per popup instance, so each newInstancePop asks the server
        // again.
        manager.subscribe();
    }

    public static AddressPopUpWindow newInstancePop(Activity activity) {
        return new AddressPopUpWindow(activity);
    }

    public void setItemClickListener(MockExamAddressAdapter.AreaItemOnClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
