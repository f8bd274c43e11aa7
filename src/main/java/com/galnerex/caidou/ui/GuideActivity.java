/*
 * Supplies the guide pages to GuideBaseActivity: three views inflated from the same layout, each
 * filled with its own logo, title and description, and returned in display order.
 */
package com.galnerex.caidou.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haiyuntian.tz.R;
import com.galnerex.caidou.ui.guide.GuideBaseActivity;

import java.util.ArrayList;

public class GuideActivity extends GuideBaseActivity {

    @Override
    protected ArrayList<View> createPageViews() {
        View first = LayoutInflater.from(this).inflate(R.layout.guide_layout_1, null);
        View second = LayoutInflater.from(this).inflate(R.layout.guide_layout_1, null);
        View third = LayoutInflater.from(this).inflate(R.layout.guide_layout_1, null);
        bindGuidePage(first, R.drawable.ic_guide_logo_1,
                R.string.txt_guide_title_1, R.string.txt_guide_title_desc_1);
        bindGuidePage(second, R.drawable.ic_guide_logo_2,
                R.string.txt_guide_title_2, R.string.txt_guide_title_desc_2);
        bindGuidePage(third, R.drawable.ic_guide_logo_3,
                R.string.txt_guide_title_3, R.string.txt_guide_title_desc_3);
        ArrayList<View> views = new ArrayList<>();
        views.add(first);
        views.add(second);
        views.add(third);
        return views;
    }

    /**
     * Fills one inflated guide page. The view must contain the logo, title and description ids,
     * and the three ints are a drawable id and two string resource ids.
     */
    private void bindGuidePage(View view, int resId, int title, int summary) {
        ImageView iv = view.findViewById(R.id.id_guide_iv_logo);
        TextView tv_title = view.findViewById(R.id.id_guide_txt_title);
        TextView tv_summary = view.findViewById(R.id.id_guide_txt_title_desc);
        iv.setImageResource(resId);
        tv_title.setText(title);
        tv_summary.setText(summary);
    }
}
