/*
 * Binds a module description row: the title is parsed as HTML into the text view, and its color is
 * chosen by whether the row is being read.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.adapter.ItemDataDelegate;
import com.ixnevel.mockexam.R;

import java.util.List;

public class SSTypeModuleDesc
        implements ItemDataDelegate<SSTypeModuleDescEntity> {

    @Override
    public int getItemType(List items, int position) {
        // The layout id is returned as the item type, and it is the same for every item.
        return R.layout.view_test_pager_v1_module_desc;
    }

    @Override
    public void handlerWayForItem(SSTypeModuleDescEntity data, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_tv_tp_paper_module_desc, Html.fromHtml(data.title));
        // The color is set on every bind, so a recycled view takes this item's color instead of
        // the last one's.
        holder.setTextColor(R.id.id_tv_tp_paper_module_desc, ContextCompat.getColor(holder.getItemView().getContext(), data
                .isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }

}
