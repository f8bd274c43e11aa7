package com.ixnevel.corelib.core.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.RecyclerViewDivider;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;

/**
 * AppCompat base screen: kept on the activity stack from onCreate to onDestroy, colours the status
 * bar and the skin view, and builds a grid list on the default list id {@code R.id.recycler_view}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        if (isStateColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        View skinView = initSkinView();
        if (skinView != null) {
            skinView.setBackgroundColor(color);
        }
    }

    /** Whether the status bar takes the primary colour. */
    protected boolean isStateColor() {
        return true;
    }

    /** The view that takes the skin colour, or null for none. */
    protected View initSkinView() {
        return null;
    }

    public <T extends View> T fIb(int id) {
        return findViewById(id);
    }

    /** Whether the screen can still show dialogs. */
    protected boolean canOptionUI() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * The list on {@code R.id.recycler_view} with a grid of spanCount columns (or rows).
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount, boolean addDividerItem) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount, orientation, false));
        if (addDividerItem) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(this, orientation));
        }
        return recyclerView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
