/*
 * Base fragment that inflates its subclass's layout once and keeps the root view for reuse. It
 * registers with the event bus once the view exists and unregisters when detached from its
 * activity.
 */
package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.EventBusManager;

/**
 * Fragment 相关基础。
 *
 */

public abstract class CommonFragment extends Fragment implements EventBusManager.SubscriberListener {

    private static final String TAG = CommonFragment.class.getSimpleName();
    /**
     * Inflated once and kept for the fragment's lifetime, so a recreated view hierarchy reuses the
     * same root and its state.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            // A clickable root consumes touches on its empty areas, so they do not fall through to
            // views underneath.
            mRootView.setClickable(true);
        }
        return mRootView;
    }

    /**
     * Fragment 加载的布局文件资源。
     */
    protected abstract int getFragmentLayoutId();


    protected View getRootView() {
        return mRootView;
    }


    /**
     * 视图创建后注册事件总线。
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {

    }

    /**
     * 脱离 activity 时注销事件总线。
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBusManager.getInstance().unRegister(this);

    }
}
