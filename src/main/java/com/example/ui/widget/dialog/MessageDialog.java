/*
 * Creates a one-button notice through its Builder, which stores the texts and one listener, then
 * inflates the layout and binds them in create. The constructor is private, so create is the only
 * way in, and each call makes a new dialog. Empty title, message or content views are hidden.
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
 * A notice with a title, a message, a longer content text and one button.
 */
public class MessageDialog extends Dialog {

    private MessageDialog(Context context) {
        super(context, R.style.AppDialogStyle);
        setContentView(R.layout.dialog_message);
    }

    /**
     * Hides the view for null or empty text, so the dialog shrinks to the parts that were set.
     */
    private void bindText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String content;
        private String buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context);
            dialog.bindText(R.id.id_dialog_title, title);
            dialog.bindText(R.id.id_dialog_message, message);
            dialog.bindText(R.id.id_dialog_content, content);
            Button button = dialog.findViewById(R.id.id_dialog_right);
            // The button is always shown, even if setPositiveButton was never called and the text
            // is null.
            button.setText(buttonText);
            // A listener gets the dialog and BUTTON_POSITIVE and closes the dialog itself if
            // wanted; without a listener the tap only dismisses.
            button.setOnClickListener(v -> {
                if (buttonListener != null) {
                    buttonListener.onClick(dialog, BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
