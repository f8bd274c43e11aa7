/*
 * Binds the areas that mock-exam papers can be chosen from. Each row shows the area's name and is
 * marked selected when its id equals the stored current city id. Tapping a row reports that area
 * to the listener given at construction.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnerex.resources.adapter.base.BaseRecyclerAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.List;

/**
 * The areas of the area popup; the stored area is marked, a tapped area is reported.
 */
public class MockExamAddressAdapter extends BaseRecyclerAdapter<MockExamAreaEntity> {

    public interface AreaItemOnClickListener {
        void onAreaItemOnClick(MockExamAreaEntity areaInfo);
    }

    public MockExamAddressAdapter(Context context, List<MockExamAreaEntity> data, final AreaItemOnClickListener listener) {
        super(context, data);
        // The position indexes getData(), so the listener gets the entity shown in the tapped row.
        // With a null listener, taps do nothing.
        setOnRecyclerViewItemClickListener((view, position) -> {
            if (listener != null) {
                listener.onAreaItemOnClick(getData().get(position));
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mock_exam_area;
    }

    @Override
    protected void convert(ViewHolder holder, MockExamAreaEntity item) {
        TextView name = holder.getView(R.id.id_mock_exam_area_name);
        name.setText(item.name);
        // The stored id is read again for every row, so rebinding after a new choice is written
        // moves the mark. Because equals is called on item.id, an area with a null id throws here.
        name.setSelected(item.id.equals(MoldTestSPUtilsManager.getInstance(mContext).readCurrentCityId()));
    }
}
