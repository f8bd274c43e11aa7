/*
 * udpateView rebuilds the layout from a BlanksEntity each time it is called. Each edit field keeps
 * a reference to its blank item, so typed text lands in that entity and survives a rebuild, which
 * reads it back as the field's initial text.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksItemEntity;

/**
 * A fill-in-the-blanks question: its picture (when it has one) and one edit field per blank,
 * which writes the typed text into its blank.
 */
public class FillInTheBlanksView extends LinearLayout {

    public FillInTheBlanksView(Context context) {
        this(context, null);
    }

    public FillInTheBlanksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void udpateView(BlanksEntity entity) {
        // Clears the previous picture and fields so that repeated calls don't stack views.
        removeAllViews();
        if (!TextUtils.isEmpty(entity.iconUrl)) {
            SimpleDraweeView pic = new SimpleDraweeView(getContext());
            pic.setImageURI(entity.iconUrl);
            addView(pic, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < entity.blanksItems.size(); i++) {
            final BlanksItemEntity item = entity.blanksItems.get(i);
            EditText edit = new EditText(getContext());
            // Hints number the blanks from one: index 0 shows "(1)".
            edit.setHint("(" + (i + 1) + ")");
            // Prefilled before the watcher is attached, so this setText does not write back.
            edit.setText(item.answer);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.answer = s.toString();
                }
            });
            addView(edit);
        }
    }
}
