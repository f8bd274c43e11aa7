/*
 * Collects dialog texts, listeners and the cancel flag in package-visible fields that the
 * AppDialog constructor reads, so every setter must run before build. Resource-id setters resolve
 * the string at once through the context. Every factory except createSingleButton yields the
 * two-button form, and the single-button flag is fixed per builder. Each build call makes a new
 * dialog from the fields as they stand at that moment.
 */
package com.example.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an {@link AppDialog}. Callers use several names for the same parts; each group below is
 * one part: left = negative, right = positive, content = message; build() and create() are the
 * same. A single-button dialog shows only the right button.
 */
public class AlertDialogBuilder {
    private final Context context;
    /**
     * When true, AppDialog ignores leftText, so the left button is hidden even if a negative text
     * was set.
     */
    final boolean singleButton;
    /**
     * Dialogs can be dismissed with Back unless a caller sets this to false.
     */
    boolean cancelable = true;
    CharSequence title;
    CharSequence message;
    /**
     * A null text (never set) makes AppDialog hide that button; setting the listener alone does
     * not show it.
     */
    CharSequence leftText;
    CharSequence rightText;
    /**
     * A null listener means a tap just dismisses the dialog. A set listener is called instead, and
     * it must close the dialog itself if needed.
     */
    DialogInterface.OnClickListener leftListener;
    DialogInterface.OnClickListener rightListener;

    private AlertDialogBuilder(Context context, boolean singleButton) {
        this.context = context;
        this.singleButton = singleButton;
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context, false);
    }

    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context, false);
    }

    public static AlertDialogBuilder createDoubleButton(Context context) {
        return new AlertDialogBuilder(context, false);
    }

    public static AlertDialogBuilder createWarning(Context context) {
        return new AlertDialogBuilder(context, false);
    }

    public static AlertDialogBuilder createConfirm(Context context) {
        return new AlertDialogBuilder(context, false);
    }

    public static AlertDialogBuilder createSingleButton(Context context) {
        return new AlertDialogBuilder(context, true);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Fills the same field as setMessage(String) and setContent, so whichever of these is called
     * last wins.
     */
    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public AlertDialogBuilder setContent(String content) {
        return setMessage(content);
    }

    // left / negative button

    public AlertDialogBuilder setNegativeText(int resId) {
        // All the left-button text aliases below end here, so the last text set by any of them
        // wins.
        this.leftText = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId) {
        return setNegativeText(resId);
    }

    public AlertDialogBuilder setLeftText(int resId) {
        return setNegativeText(resId);
    }

    public AlertDialogBuilder setLeftButtonText(int resId) {
        return setNegativeText(resId);
    }

    public AlertDialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public AlertDialogBuilder setLeftClickListener(DialogInterface.OnClickListener listener) {
        return setNegativeListener(listener);
    }

    public AlertDialogBuilder setLeftButtonListener(DialogInterface.OnClickListener listener) {
        return setNegativeListener(listener);
    }

    // right / positive button

    public AlertDialogBuilder setPositiveText(int resId) {
        // All the right-button text aliases end here, so the last one called decides the text.
        this.rightText = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId) {
        return setPositiveText(resId);
    }

    public AlertDialogBuilder setRightText(int resId) {
        return setPositiveText(resId);
    }

    public AlertDialogBuilder setRightButtonText(int resId) {
        return setPositiveText(resId);
    }

    public AlertDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public AlertDialogBuilder setRightClickListener(DialogInterface.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public AlertDialogBuilder setRightButtonListener(DialogInterface.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    /**
     * Reads the fields at this moment; setters called afterwards do not affect the returned
     * dialog.
     */
    public AppDialog build() {
        return new AppDialog(context, this);
    }

    public AppDialog create() {
        return build();
    }
}
