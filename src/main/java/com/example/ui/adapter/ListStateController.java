package com.example.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.model.PopupEntity;

import java.util.List;

/**
 * The list of a filter popup: one row per {@link PopupEntity} title, the selected row marked.
 * A tapped row is reported with the number of the list shown (1 or 2) and its position.
 */
public class ListStateController extends BaseRecyclerAdapter<PopupEntity> {

    public interface ItemSelectionListener {
        void onItemClick(View view, int selection, PopupEntity entity, int position);
    }

    private int mSelectedPosition = -1;
    private int mListIndex;

    public ListStateController(final ItemSelectionListener listener) {
        setItemClickListener(new ItemClickListener<PopupEntity>() {
            @Override
            public void onItemClick(View view, ViewHolder holder, PopupEntity data, int pos) {
                listener.onItemClick(view, mListIndex, data, pos);
            }

            @Override
            public void onItemLongClick(View view, ViewHolder holder, PopupEntity data, int pos) {
            }
        });
    }

    /** Which list (1 or 2) the rows belong to. */
    public void setListIndex(int listIndex) {
        mListIndex = listIndex;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /**
     * State 1 replaces the rows with list (none for null); any other state appends list. The
     * adapter is put on recyclerView if it is not there yet.
     */
    public void refreshUIAccordingToTheCorrectState(int state, List<PopupEntity> list, RecyclerView recyclerView) {
        if (state == 1) {
            mTList.clear();
        }
        if (list != null) {
            mTList.addAll(list);
        }
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindDataToView(ViewHolder holder, PopupEntity item, int position) {
        TextView title = holder.findView(R.id.id_popup_item_title);
        title.setText(item.title);
        boolean selected = position == mSelectedPosition;
        title.setSelected(selected);
        title.setTextColor(ContextCompat.getColor(title.getContext(),
                selected ? R.color.colorPrimary : R.color.color_tab_normal));
    }

    @Override
    protected int getItemType(int pos) {
        return R.layout.item_popup_list;
    }
}
