/*
 * Binds mock-exam papers to rows that show the title and a tag: 免费 (free) when the paper's free
 * flag is 1, otherwise VIP.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.galnerex.resources.adapter.base.BaseRecyclerAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;

import java.util.List;

/**
 * The paper list of the mock-exam tab: the title, and whether the paper is free.
 */
public class MockExamHomeAdapter extends BaseRecyclerAdapter<MockExamItemEntity> {

    public MockExamHomeAdapter(Context context, List<MockExamItemEntity> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mock_exam_home;
    }

    @Override
    protected void convert(ViewHolder holder, MockExamItemEntity item) {
        holder.<android.widget.TextView>getView(R.id.id_mock_exam_item_title).setText(item.title);
        // Only the value 1 counts as free; 0, or any other value such as 2, shows VIP.
        holder.<android.widget.TextView>getView(R.id.id_mock_exam_item_tag).setText(item.free == 1 ? "免费" : "VIP");
    }
}
