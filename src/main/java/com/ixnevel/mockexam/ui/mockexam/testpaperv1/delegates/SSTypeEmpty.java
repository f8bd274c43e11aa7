/*
 * Maps empty-entity items to the view_test_pager_v1_empty layout. handlerWayForItem is left blank,
 * so such a row shows only what the layout itself contains.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.adapter.ItemDataDelegate;
import com.ixnevel.mockexam.R;

import java.util.List;

public class SSTypeEmpty
        implements ItemDataDelegate<SSTypeEmptyEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.view_test_pager_v1_empty;
    }

    @Override
    public void handlerWayForItem(SSTypeEmptyEntity data, BaseRecyclerAdapter.ViewHolder holder, int position) {

    }

}
