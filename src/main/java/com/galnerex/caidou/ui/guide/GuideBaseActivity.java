/*
 * Abstract base for swipeable guide screens. A subclass supplies the page views through
 * createPageViews, which onCreate calls once and hands to a private PagerAdapter, and a circle
 * indicator is bound to the pager. The skip button stores true under the FirstRun preference key,
 * starts PaymentRouter and closes this screen. addPageChangeListener registers a listener with
 * empty callbacks and is protected so subclasses can replace it.
 */
package com.galnerex.caidou.ui.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.indicator.CirclePageIndicator;
import com.haiyuntian.tz.R;
import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.business.PaymentRouter;

import java.util.ArrayList;

public abstract class GuideBaseActivity extends AppCompatActivity {

    private ViewPager        viewPager;
    private CirclePageIndicator indicator;
    private ArrayList<View>     pageViews;
    private SPUtils             spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        spUtils = SPUtils.getInstance(this);
        viewPager = findViewById(R.id.vpager);
        indicator = findViewById(R.id.id_guide_indicator);
        findViewById(R.id.id_guide_jump_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spUtils.putBoolean("FirstRun", true);
                PaymentRouter.getInstance().start();
                finish();
            }
        });
        pageViews = createPageViews();
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        //设置初始显示的页面
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
        addPageChangeListener();
    }

    protected void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Called once from onCreate. The returned list is held by the adapter itself, and a null or
     * empty list gives a pager with no pages.
     */
    protected abstract ArrayList<View> createPageViews();

    private class ViewPagerAdapter extends PagerAdapter {

        ArrayList<View> pageViews;

        ViewPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            if (pageViews == null || pageViews.size() == 0) {
                return 0;
            }
            return pageViews.size();
        }

        /**
         * Pages are the very View objects from the list, added to the container on demand and
         * returned as their own key. That is why isViewFromObject compares by identity, and why
         * destroyItem only detaches the view so it can be added again later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
