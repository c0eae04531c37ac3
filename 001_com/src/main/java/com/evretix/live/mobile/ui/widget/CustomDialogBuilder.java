/*
 * Collects a title, message, progress, button labels and a click listener; create then builds a
 * centred Dialog from the dialog layout using them. The setters also update the content view of
 * the most recently built dialog, so they can change a dialog that is already showing. Both
 * buttons share one CustomDialogClickListener, which dismisses the dialog and then reports which
 * button was pressed. The dialog is not cancelable, so back and outside touches do not close it.
 */
package com.evretix.live.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;

public class CustomDialogBuilder {
    /**
     * The view of the most recently built dialog; null before the first create.
     */
    private View contentView;
    private String message;
    private String negativeText;
    OnDialogButtonListener listener;
    private String positiveText;
    private int progress;
    private int theme = -1;
    private String title;

    private Dialog buildDialog(Context context) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        TextView tv_info = (TextView) this.contentView.findViewById(R.id.text_info);
        if (this.message != null) {
            // A null message hides the line.
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(this.message);
        } else {
            tv_info.setVisibility(View.GONE);
        }
        // A null title leaves tv_title as it was inflated.
        if (this.title != null) {
            ((TextView) this.contentView.findViewById(R.id.tv_title)).setText(this.title);
        }
        // The bar is shown only for progress above 0 and is scaled from 0 to 100, so 45 draws a
        // bar 45% full.
        if (this.progress > 0) {
            ProgressBar bar = (ProgressBar) this.contentView.findViewById(R.id.progressBar);
            bar.setVisibility(View.VISIBLE);
            bar.setMax(100);
            bar.setProgress(this.progress);
        }
        Button ok = (Button) this.contentView.findViewById(R.id.btn_ok);
        Button cancel = (Button) this.contentView.findViewById(R.id.btn_cancel);
        // Both buttons are made focusable, even in touch mode, so keys can move focus between
        // them.
        ok.setFocusable(true);
        ok.setFocusableInTouchMode(true);
        cancel.setFocusable(true);
        cancel.setFocusableInTouchMode(true);
        if (this.positiveText != null) {
            ok.setVisibility(View.VISIBLE);
            ok.setText(this.positiveText);
        } else {
            ok.setVisibility(View.GONE);
        }
        if (this.negativeText != null) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(this.negativeText);
            // When the cancel button is shown, it takes the initial focus.
            cancel.requestFocus();
        } else {
            cancel.setVisibility(View.GONE);
        }
        Dialog dialog = new Dialog(context, this.theme);
        dialog.setContentView(this.contentView);
        // Transparent window background, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View.OnClickListener clickListener = new CustomDialogClickListener(this, dialog);
        ok.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Width is 45% of the screen width when the screen is landscape or square, and 80%
        // otherwise; for example, 1920 wide by 1080 high gives 864 px, and 1080 by 1920 also gives
        // 864 px.
        int landscapeWidth = (int) (AppState.getInstance().getScreenWidth() * 0.45f);
        int width = (int) (AppState.getInstance().getScreenWidth() * 0.8f);
        if (AppState.getInstance().getScreenWidth() >= AppState.getInstance().getScreenHeight()) {
            width = landscapeWidth;
        }
        lp.width = width;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Each call inflates a new view and dialog, and contentView then points at the newest one.
     */
    public Dialog create(Context context) {
        return buildDialog(context);
    }

    /**
     * A null text hides its button. The ok button reports 1 to the listener, cancel reports 2.
     */
    public CustomDialogBuilder setButtons(String positiveText, String negativeText, OnDialogButtonListener listener) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
        return this;
    }

    public CustomDialogBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Also changes the title of the last built dialog, if there is one; the stored value is used
     * by later create calls.
     */
    public CustomDialogBuilder setTitle(String title) {
        this.title = title;
        if (this.contentView != null) {
            ((TextView) this.contentView.findViewById(R.id.tv_title)).setText(title);
        }
        return this;
    }

    /**
     * On a built dialog this shows the bar and sets its value, leaving its maximum at 100; unlike
     * buildDialog, it shows the bar even for 0.
     */
    public CustomDialogBuilder setProgress(int progress) {
        this.progress = progress;
        if (this.contentView != null) {
            ProgressBar bar = (ProgressBar) this.contentView.findViewById(R.id.progressBar);
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(progress);
        }
        return this;
    }

    /**
     * On a built dialog the text line is made visible even for a null message, whereas buildDialog
     * hides it for null.
     */
    public CustomDialogBuilder setMessage(String message) {
        this.message = message;
        if (this.contentView != null) {
            TextView tv_info = (TextView) this.contentView.findViewById(R.id.text_info);
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(message);
        }
        return this;
    }
}
