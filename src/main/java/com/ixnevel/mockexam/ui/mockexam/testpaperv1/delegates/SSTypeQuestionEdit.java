package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.adapter.ItemDataDelegate;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * Binds a fill-in answer row: a serial number taken from the title, and an editable field that
 * shows data.answer and whose text is copied into it.
 */
public class SSTypeQuestionEdit
        implements ItemDataDelegate<SSTypeQuestionEditEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.view_test_pager_v1_question_edit_text;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionEditEntity data, BaseRecyclerAdapter.ViewHolder holder, int position) {
        // the title has the form "...#<serial number>..."
        String[] names = data.title.split("#");
        // title must not be null. With no '#' the number is blank. For example, "Q#3#x" shows "3",
        // and "3#" shows blank because trailing empty parts are dropped.
        String serialNo = (names.length >= 2) ? names[1] : "";
        holder.setText(R.id.id_et_tp_answer_num, Html.fromHtml(serialNo));
        EditText text = holder.findView(R.id.id_et_tp_answer_text);
        // A disabled field still shows its text but cannot be typed into.
        text.setEnabled(data.enable);
        // A recycled field drops the watcher of the item bound before and shows this item's answer.
        text.removeTextChangedListener((TextWatcher) text.getTag());
        text.setText(data.answer);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit overwrites data.answer with the full current text.
                data.answer = s.toString();
            }
        };
        text.addTextChangedListener(watcher);
        text.setTag(watcher);
        holder.setTextColor(R.id.id_et_tp_answer_num, ContextCompat.getColor(holder.getItemView().getContext(),
                data.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }

}
