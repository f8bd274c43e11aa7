/*
 * Binds the student's mock-exam records to rows showing the paper title and a state line.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnerex.resources.adapter.base.BaseRecyclerAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.records.MockExamRecordEntity;

import java.util.List;

/**
 * The student's mock-exam tasks: the paper's title, and the score once finished.
 */
public class MockExamRecordsAdapter extends BaseRecyclerAdapter<MockExamRecordEntity> {

    public MockExamRecordsAdapter(Context context, List<MockExamRecordEntity> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mock_exam_record;
    }

    @Override
    protected void convert(ViewHolder holder, MockExamRecordEntity item) {
        holder.<TextView>getView(R.id.id_mock_exam_record_title).setText(item.title);
        // Status 1 means finished and shows 得分： followed by the score, for example 得分：85. Any
        // other status shows the prompt 未完成，点击继续 (unfinished, tap to continue).
        holder.<TextView>getView(R.id.id_mock_exam_record_state)
                .setText(item.status == 1 ? "得分：" + item.score : "未完成，点击继续");
    }
}
