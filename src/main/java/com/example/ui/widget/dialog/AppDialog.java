/*
 * Inflates the dialog layout and fills it once, in the constructor, from an AlertDialogBuilder's
 * fields. Empty texts hide their views, and buttons without text are hidden.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.R;

/**
 * The app's two-button dialog: title, message, a left (negative) and a right (positive) button.
 * Built by {@link AlertDialogBuilder}.
 */
public class AppDialog extends Dialog {

    AppDialog(Context context, AlertDialogBuilder b) {
        super(context, R.style.AppDialogStyle);
        setContentView(R.layout.dialog_app);
        setCancelable(b.cancelable);
        bindText(R.id.id_dialog_title, b.title);
        bindText(R.id.id_dialog_message, b.message);
        // With singleButton the left text is forced to null, so only the right button remains.
        bindButton(R.id.id_dialog_left, b.singleButton ? null : b.leftText, b.leftListener, BUTTON_NEGATIVE);
        bindButton(R.id.id_dialog_right, b.rightText, b.rightListener, BUTTON_POSITIVE);
    }

    private void bindText(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(int id, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = findViewById(id);
        // Only null hides a button; an empty text still shows it. This differs from bindText,
        // where empty text also hides the view.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // The listener receives this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE; the tap
        // dismisses the dialog only when there is no listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(AppDialog.this, which);
            } else {
                dismiss();
            }
        });
    }
}
