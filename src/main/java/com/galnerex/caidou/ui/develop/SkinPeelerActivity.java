/*
 * Developer screen that switches a set of sample widgets between a day and a night color scheme
 * with a cross-fade. onCreate collects the views and applies part of the day colors directly. The
 * day and night buttons then call applyDayTheme or applyNightTheme. Each theme method first calls
 * fadeOutSnapshot, which overlays a bitmap of the current window and fades it away, then recolors
 * the status bar, root layout, toolbar, texts and progress bars. Colors and the root layout id
 * come from the zty.composeaudio resource class, while the layout and most view ids come from the
 * app's own R.
 */
package com.galnerex.caidou.ui.develop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.haiyuntian.tz.R;

public class SkinPeelerActivity extends DevelopBaseActivity {
    private View        rootLayout;
    private Toolbar     toolbar;
    private TextView    sampleText;
    private Button      sampleButton;
    private ToggleButton sampleToggle;
    private CheckBox     sampleCheckBox;
    private RadioButton  sampleRadio;
    private CheckedTextView sampleCheckedText;
    private Spinner     sampleSpinner;
    private ProgressBar progressBar;
    private ProgressBar secondProgressBar;
    private SeekBar     seekBar;
    private RatingBar   ratingBar;
    private Switch      sampleSwitch;
    private Button      dayModeButton;
    private Button      nightModeButton;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SkinPeelerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_skin_peeler);
        // The root layout id comes from the other module's resources. The inflated layout must
        // contain a view with that id, or rootLayout is null and both theme methods fail when they
        // set its background.
        this.rootLayout          = findViewById(zty.composeaudio.R.id.base_layout);
        this.toolbar             = setupToolbar(0, true);
        toolbar.setTitle("换肤");
        this.sampleText          = findViewById(R.id.textView);
        this.sampleButton        = findViewById(R.id.button);
        this.sampleToggle        = findViewById(R.id.toggleButton);
        this.sampleCheckBox      = findViewById(R.id.checkBox);
        this.sampleRadio         = findViewById(R.id.radioButton);
        this.sampleCheckedText   = findViewById(R.id.checkedTextView);
        this.sampleSpinner       = findViewById(R.id.spinner);
        this.progressBar         = findViewById(R.id.progressBar);
        this.secondProgressBar   = findViewById(R.id.progressBar2);
        this.seekBar             = findViewById(R.id.seekBar);
        this.ratingBar           = findViewById(R.id.ratingBar2);
        this.sampleSwitch        = findViewById(R.id.switch1);
        this.dayModeButton       = findViewById(R.id.day);
        this.nightModeButton     = findViewById(R.id.night);
        bindModeButtons();
        // Default day theme
        tintProgressBar(this, progressBar, zty.composeaudio.R.color.colorDayAccent);
        // Only text colors and the first progress bar are set here. Status bar, backgrounds and
        // toolbar colors stay as the layout defines them until a theme button is pressed.
        sampleText.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleCheckBox.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleRadio.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleSwitch.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleCheckedText.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        // one color for each state below
        int stateColor = ContextCompat.getColor(this, zty.composeaudio.R.color.color_000000);
        int[] colors = new int[] { stateColor, stateColor, stateColor };
        // A ColorStateList picks the first entry whose states all match the view, and the empty
        // set matches any state, so a lookup never gets past the second entry. All three colors
        // are the same value, so every state yields that color.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {}, // empty
                new int[] {android.R.attr.state_enabled,
                        android.R.attr.state_pressed
                }, // enabled and pressed
        };
        ColorStateList mColorStateList = new ColorStateList(states, colors);
        // setIndeterminateTintList exists from Lollipop on; below that the second bar keeps its
        // default look.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            secondProgressBar.setIndeterminateTintList(mColorStateList);
        }
    }

    private void bindModeButtons() {
        this.dayModeButton.setOnClickListener(view -> applyDayTheme());
        this.nightModeButton.setOnClickListener(view -> applyNightTheme());
    }

    /**
     * Order matters: fadeOutSnapshot must run before any color change, so the captured bitmap
     * still shows the old scheme and that scheme fades out over the new one.
     */
    final void applyDayTheme() {
        fadeOutSnapshot(this);
        // Same sequence as applyNightTheme but with day resources. The toolbar title is black and
        // the navigation icon comes from zty.composeaudio rather than the app.
        setStatusBarColor(this, ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayPrimaryDark));
        rootLayout.setBackgroundResource(zty.composeaudio.R.color.colorDayPrimary);
        toolbar.setBackgroundResource(zty.composeaudio.R.color.colorDayPrimary);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.color_000000));
        toolbar.setNavigationIcon(zty.composeaudio.R.drawable.ic_svg_navigation_back);
        sampleText.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleCheckBox.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleRadio.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleSwitch.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        sampleCheckedText.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorDayText));
        tintProgressBar(this, progressBar, zty.composeaudio.R.color.colorDayAccent);
        tintProgressBar(this, secondProgressBar, zty.composeaudio.R.color.colorDayAccent);
    }

    /**
     * Mirrors applyDayTheme with night resources. The toolbar title turns white and the back icon
     * comes from the app's own drawables.
     */
    final void applyNightTheme() {
        fadeOutSnapshot(this);
        setStatusBarColor(this, ContextCompat.getColor(this, zty.composeaudio.R.color.colorNightPrimaryDark));
        rootLayout.setBackgroundResource(zty.composeaudio.R.color.colorNightPrimary);
        toolbar.setBackgroundResource(zty.composeaudio.R.color.colorNightPrimary);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.color_ffffff));
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_fff);
        sampleText.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorNightText));
        sampleCheckBox.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorNightText));
        sampleRadio.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorNightText));
        sampleSwitch.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorNightText));
        sampleCheckedText.setTextColor(ContextCompat.getColor(this, zty.composeaudio.R.color.colorNightText));
        tintProgressBar(this, progressBar, zty.composeaudio.R.color.colorNightAccent);
        tintProgressBar(this, secondProgressBar, zty.composeaudio.R.color.colorNightAccent);
    }

    /**
     * Builds a one-entry ColorStateList whose empty state set matches every state, so the bar is
     * drawn in the resolved color whatever its state. colorResource is a color resource id, not a
     * color value, and is resolved through ContextCompat. On releases before Lollipop nothing is
     * changed.
     */
    public void tintProgressBar(Context context, ProgressBar progressBar, int colorResource) {
        int[] colors = new int[] { ContextCompat.getColor(context, colorResource) };
        int[][] states = new int[][] {
                new int[] { },
        };
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList mColorStateList = new ColorStateList(states, colors);
            progressBar.setIndeterminateTintList(mColorStateList);
        }
    }

    /**
     * Takes an already resolved color value. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so the
     * window paints the status bar itself, which setStatusBarColor needs in order to take effect.
     * Before Lollipop the call does nothing, and any exception is printed and swallowed so theming
     * continues.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the capture returns null or the decor view is not a ViewGroup, no overlay is added and
     * the new colors appear at once.
     */
    public void fadeOutSnapshot(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        Bitmap bitmap = captureView(contentView);
        if ((contentView instanceof ViewGroup) && bitmap != null) {
            final View snapshotView = new View(activity);
            snapshotView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup rootView = (ViewGroup) contentView;
            rootView.addView(snapshotView, layoutParams);
            ObjectAnimator animator = ObjectAnimator.ofFloat(snapshotView, "alpha", 1f, 0f);
            // Fades the overlay from opaque to invisible over 300 ms. The end listener then
            // removes it, so overlays do not pile up across repeated theme switches.
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootView.removeView(snapshotView);
                }
            });
            animator.start();
        }
    }

    /**
     * Returns null when the view yields no drawing cache. Otherwise a bitmap is built from the
     * cache before caching is turned off again.
     */
    private Bitmap captureView(View view) {
        Bitmap screenshot = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap cache = view.getDrawingCache();
        if (cache != null) {
            screenshot = Bitmap.createBitmap(cache);
            view.setDrawingCacheEnabled(false);
        }
        return screenshot;
    }
}
