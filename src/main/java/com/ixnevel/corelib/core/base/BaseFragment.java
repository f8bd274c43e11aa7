/*
 * Gives list screens one setup path: onViewCreated calls setupViews once per root view, and
 * getSwipeRefreshLayout and getLinearLayoutRecyclerView find and configure their views on the
 * first call, then return the cached ones and ignore their arguments. Refresh requests from the
 * first show, from a pull and from the exception view's retry all arrive at onRefresh with state 1
 * or 2, which subclasses override. The load-more and refresh hooks are empty by default.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.RecyclerViewDivider;
import com.example.ui.widget.dialog.LoadingDialog;
import com.galnerex.resources.recycler.listener.RecyclerItemClickListener;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;

/**
 * Base fragment, the fragment twin of {@link BaseV2Activity}: {@link #setupViews()} runs once the
 * layout is inflated, and the pull-to-refresh layout and list are found on the default ids
 * {@code R.id.swipe_refresh_layout} and {@code R.id.recycler_view}.
 */
public abstract class BaseFragment extends CommonFragment implements ExceptionViewCallBack, RecyclerItemClickListener.OnLoadMoreListener {

    /**
     * Set in onAttach; code that runs before attach sees null.
     */
    protected Activity mActivity;
    protected LoadingDialog loadingProgressDialog;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    /** 1 for an initial or retry refresh, 2 for a pull-down refresh; set after onRefresh returns. */
    protected int mRefreshState = 1;
    /**
     * The root view that setupViews last ran for.
     */
    private View mSetupRoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept across view re-creation, so its views are set up only once.
        if (mSetupRoot != getRootView()) {
            mSetupRoot = getRootView();
            // setupViews runs after super.onViewCreated, so the inflated views can be looked up.
            setupViews();
        }
    }

    /**
     * 初始化视图。
     */
    protected abstract void setupViews();

    /**
     * Searches only this fragment's root view and returns a plain View that callers cast.
     */
    public View findViewById(int id) {
        return getRootView().findViewById(id);
    }

    /**
     * 返回使用 LinearLayoutManager 的 recyclerView（R.id.recycler_view）。
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean addDividerItem) {
        // Only the first call configures the list; orientation and divider arguments on later
        // calls have no effect.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // Uses mActivity as the context, so the fragment must already be attached.
            mLinearLayoutManager = new LinearLayoutManager(mActivity);
            mLinearLayoutManager.setOrientation(orientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (addDividerItem) {
                mRecyclerView.addItemDecoration(new RecyclerViewDivider(mActivity, orientation));
            }
        }
        return mRecyclerView;
    }

    /**
     * 初始化下拉刷新组件（R.id.swipe_refresh_layout）。
     *
     * @param isOpenRefresh     开启后立即回调 onRefresh(1)。
     * @param isInstantRefresh  同时显示刷新效果。
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isOpenRefresh, boolean isInstantRefresh) {
        // Only the first call finds and wires the layout; later calls return it whatever flags are
        // passed.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setColorSchemeResources(BaseV2Activity.SWIPE_REFRESH_COLOR);
            if (isOpenRefresh) {
                // The post runs the first refresh on a later main-loop pass, after this setup has
                // returned.
                mSwipeRefreshLayout.post(() -> {
                    if (isInstantRefresh) {
                        openSwipeRefreshLayoutRefresh();
                    }
                    onRefresh(1);
                    // mRefreshState is assigned after onRefresh returns, so during onRefresh it
                    // still holds the previous state and the argument carries the new one.
                    mRefreshState = 1;
                });
            }
            // A pull-down gesture asks for a refresh with state 2.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                onRefresh(2);
                mRefreshState = 2;
            });
        }
        return mSwipeRefreshLayout;
    }

    /**
     * Empty by default; subclasses load their data here for state 1 or 2.
     */
    protected void onRefresh(int newState) {

    }

    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean refresh) {
        // Before getSwipeRefreshLayout has run this does nothing and returns null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refresh);
        }
        return mSwipeRefreshLayout;
    }

    /**
     * Empty by default; a subclass fetches the next page here.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * 基础异常view 回调：1 重新刷新，2 关闭当前页面。
     */
    @Override
    public void exceptionViewCallBack(View view, int id) {
        // Retry shows the spinner, if the layout has been set up, then asks for a state-1 refresh;
        // ids other than 1 and 2 are ignored.
        if (id == 1) {
            setSwipeRefreshLayoutRefreshState(true);
            onRefresh(1);
        } else if (id == 2) {
            // This finishes the hosting activity, not just the fragment.
            mActivity.finish();
        }
    }
}
