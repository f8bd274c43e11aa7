/*
 * Binds the original-question row of the test paper list: an optional picture from data.pic, and
 * the question name parsed as HTML and colored by the reading flag. The picture is loaded and then
 * handed to TPViewController with a target width of the screen width minus the margin. With no URL
 * the picture view is removed from the layout.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.adapter.ItemDataDelegate;
import com.example.ui.util.DensityUtil;
import com.example.ui.util.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;

import java.util.List;

public class SSTypeOriginal
        implements ItemDataDelegate<SSTypeOriginalEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.view_test_pager_v1_question_original;
    }

    @Override
    public void handlerWayForItem(SSTypeOriginalEntity data, BaseRecyclerAdapter.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        String imgUrl = data.pic;
        SimpleDraweeView pic = holder.findView(R.id.id_tv_tp_question_original_pic);
        // TextUtils.isEmpty treats null and "" alike, and either one hides the picture with GONE,
        // which frees its space.
        if (!TextUtils.isEmpty(imgUrl)) {
            pic.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            ImageLoaderUtils.loadImage(pic, imgUrl);
            // screen width minus 40dp of horizontal margin
            int imageSize = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F);
            // For example, if the screen is 1080 pixels wide and dip2px gives 120 for 40dp, the
            // width passed is 960.
            TPViewController.setControllerListener(pic, imgUrl, imageSize);
        } else {
            pic.setVisibility(View.GONE);
        }
        // qName is parsed as HTML, so tags in it are rendered and not shown as text.
        holder.setText(R.id.id_tv_tp_question_original, Html.fromHtml(data.qName));
        // Reading rows get colorMockExamReading and all other rows colorMockExamDefault. The color
        // is set on every bind, so a recycled row does not keep the previous color.
        holder.setTextColor(R.id.id_tv_tp_question_original, ContextCompat.getColor(context, data.isReading ?
                R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }

}
