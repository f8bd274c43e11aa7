package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

/**
 * A spinner with an optional message, shown while work runs. Back does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        setContentView(R.layout.loading_layout);
        setCancelable(false);
        TextView text = findViewById(R.id.id_loading_text);
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
