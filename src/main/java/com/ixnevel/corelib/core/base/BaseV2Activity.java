/*
 * Base screen that registers itself with the event bus and the activity registry when created and
 * removes itself on destruction, and in between runs subclasses through a fixed sequence of setup
 * hooks. Helpers look up and cache a toolbar, a linear-layout list and a pull-to-refresh view, so
 * later calls return the cached view and ignore their new arguments. Refreshes from the first
 * automatic load, a pull gesture or the error view's retry all go to onRefresh with a state code.
 * The spinner is toggled through setSwipeRefreshLayoutRefreshState, which does nothing until the
 * refresh view has been fetched.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.example.ui.widget.RecyclerViewDivider;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.resources.recycler.listener.RecyclerItemClickListener;

public abstract class BaseV2Activity extends AppCompatActivity implements ExceptionViewCallBack, EventBusManager.SubscriberListener, RecyclerItemClickListener.OnLoadMoreListener {

    private static final String TAG = "BaseV2Activity";

    /**
     * Passed to setColorSchemeResources as color resource ids, so entries must be R.color ids, not
     * color values.
     */
    public static final int[] SWIPE_REFRESH_COLOR = {R.color.colorPrimary};

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected Toolbar mToolbar;
    protected RecyclerView mRecyclerView;
    /**
     * Records which path triggered the last refresh (1 initial or retry, 2 pull) and starts at 1.
     * The refresh view's callbacks write it only after onRefresh returns, so onRefresh still sees
     * the previous value.
     */
    protected int mRefreshState = 1;
    protected LinearLayoutManager mLinearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        ActivityManager.getInstance().addActivity(this);
        // The layout id comes from the subclass's no-argument setContentView, which only shares a
        // name with the framework method; a value of 0 or below leaves the content unset here.
        int layoutId = setContentView();
        if (layoutId > 0) {
            setContentView(layoutId);
        }

        // Hooks run in this order, so initDatas can use views found in initViews, and listeners
        // are bound only after both.
        initVariables();
        initViews();
        initDatas();
        initViewListener();
    }

    /**
     * 设置布局文件资源。
     */
    protected abstract int setContentView();

    /**
     * 初始化变量。
     */
    protected abstract void initVariables();

    /**
     * 初始化 视图。
     */
    protected abstract void initViews();

    /**
     * 初始化 数据。
     */
    protected abstract void initDatas();

    /**
     * 初始化 视图监听器。
     */
    protected abstract void initViewListener();

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {

    }

    /**
     * 返回 Toolbar。
     *
     * @param title          主标题。
     * @param menuRes        菜单文件资源。
     * @param isBackShowing  是否需要返回icon。
     */
    protected Toolbar getToolbar(String title, int menuRes, boolean isBackShowing) {
        // Lookup and setup happen only while no toolbar is cached. If the layout has no
        // R.id.toolbar this returns null and searches again on the next call; once found, later
        // title, menu and back arguments are ignored.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isBackShowing) {
                    mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener(view -> finish());
                }
                if (menuRes > 0) {
                    mToolbar.inflateMenu(menuRes);
                    // Menu clicks go to onMenuItemClick, which returns false, so no item is
                    // reported as handled.
                    mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
                }
            }
        }
        return mToolbar;
    }

    final boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * 返回使用 LinearLayoutManager 的 recyclerView。
     *
     * @param id                recyclerview id
     * @param orientation       方向，如 LinearLayoutManager.VERTICAL
     * @param addDividerItem    是否需要分割线
     */
    protected RecyclerView getLinearLayoutRecyclerView(int id, int orientation, boolean addDividerItem) {
        // Only the first successful call configures the list; later ids, orientations and divider
        // flags are ignored.
        if (mRecyclerView == null) {
            mRecyclerView = findViewById(id);
            if (mRecyclerView == null) {
                throw new RuntimeException("BaseV2Activity: RecyclerView is null");
            }
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(orientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (addDividerItem) {
                mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 1));
            }
        }
        return mRecyclerView;
    }

    /**
     * 初始化下拉刷新组建。
     *
     * @param id                id。
     * @param isOpenRefresh     开启后立即回调 onRefresh(1)。
     * @param isInstantRefresh  同时通过 <code>openSwipeRefreshLayoutRefresh()</code> 方法显示刷新效果。
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(int id, boolean isOpenRefresh, boolean isInstantRefresh) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = findViewById(id);
            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException("BaseV2Activity: SwipeRefreshLayout is null");
            }
            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
            if (isOpenRefresh) {
                // post defers the first refresh to a later pass of the main thread's queue instead
                // of running it inside the caller. With isInstantRefresh the spinner is shown
                // before onRefresh(1).
                mSwipeRefreshLayout.post(() -> {
                    if (isInstantRefresh) {
                        openSwipeRefreshLayoutRefresh();
                    }
                    onRefresh(1);
                    mRefreshState = 1;
                });
            }
            // A user pull already shows the spinner through the gesture itself, so only
            // onRefresh(2) is called.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                onRefresh(2);
                mRefreshState = 2;
            });
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 开启下拉刷新。
     */
    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    /**
     * 添加下拉刷新正常回调。
     *
     * @param newState 回调状态：1 为初始化或重试刷新，2 为下拉刷新
     */
    protected void onRefresh(int newState) {

    }

    /**
     * 关闭下拉刷新。
     */
    protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * 设置下拉刷新状态。
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean refresh) {
        // Before getSwipeRefreshLayout has run there is no view to update, so this does nothing
        // and returns null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refresh);
        }
        return mSwipeRefreshLayout;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * 基础异常view 回调：1 重新刷新，2 关闭当前页面。
     */
    @Override
    public void exceptionViewCallBack(View view, int id) {
        // Retry shows the spinner and reloads with state 1 but leaves mRefreshState unchanged; ids
        // other than 1 and 2 are ignored.
        if (id == 1) {
            setSwipeRefreshLayoutRefreshState(true);
            onRefresh(1);
        } else if (id == 2) {
            finish();
        }
    }

    /**
     * 启动此activity：传入 this 做上一个activity，不关闭当前页面。
     *
     * @param clx          下一个activity。
     */
    protected void startIntent(Class<?> clx) {
        startIntent(clx, false);
    }

    /**
     * 启动此activity：传入 this 做上一个activity。
     *
     * @param clx          下一个activity。
     * @param isFinish  是否关闭当前activity。
     */
    protected void startIntent(Class<?> clx, boolean isFinish) {
        // Starts the class by explicit intent with no extras; finishing afterwards removes this
        // screen, so back does not return to it.
        startActivity(new Intent(this, clx));
        if (isFinish) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }
}
