/*
 * Binds a multiple-choice row by filling a ListeningChoiceView from the item's ChoiceEntity and
 * coloring its option text by the reading flag.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.adapter.ItemDataDelegate;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.List;

public class SSTypeQuestionSelect
        implements ItemDataDelegate<SSTypeQuestionSelectEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.view_test_pager_v1_question_selection;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionSelectEntity data, BaseRecyclerAdapter.ViewHolder holder, int
            position) {
        ListeningChoiceView choiceView = holder.getItemView().findViewById(R.id
                .id_lv_tp_select);
        // The view is emptied first, so a recycled row never shows the choices of the item bound
        // before it. With a null entity it stays empty.
        choiceView.clearData();
        ChoiceEntity choiceEntity = data.mChoiceEntities;
        if (choiceEntity != null) {
            // More than three options, for example four, go through updateViewSort, and three or
            // fewer use udpateView.
            if (choiceEntity.choiceItems.size() > 3) {
                choiceView.updateViewSort(choiceEntity);
            } else {
                choiceView.udpateView(choiceEntity);
            }
        }
        // The color is applied even when there is no ChoiceEntity.
        choiceView.setChoiceTextColor(ContextCompat.getColor(holder.getItemView().getContext(),
                data.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }

}
