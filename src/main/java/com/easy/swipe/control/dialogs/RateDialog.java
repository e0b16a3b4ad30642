/*
 * Shows a rate prompt from the dialog_rate layout and hands each button press to a caller-supplied
 * OnButtonClicked. The constructor stores the callback, and onCreate inflates the layout and wires
 * both buttons. Each handler dismisses before calling back, so the callback always runs with the
 * dialog already closed.
 */
package com.easy.swipe.control.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.easy.swipe.control.R;

/**
 * Asks the user to rate the app, with rate and later buttons. Each button closes the dialog first
 * and then reports which one was pressed.
 */
public class RateDialog extends AlertDialog {

    /**
     * Must be non-null: both click handlers call it without a check.
     */
    private OnButtonClicked onButtonClicked;

    public RateDialog(@NonNull Context context, OnButtonClicked onButtonClicked) {
        super(context);
        this.onButtonClicked = onButtonClicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onButtonClicked.rateClicked();
            }
        });

        findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onButtonClicked.laterClicked();
            }
        });
    }

    /**
     * Implemented by the caller. Exactly one of the two methods is called for each press, after
     * dismiss().
     */
    public interface OnButtonClicked {
        void rateClicked();

        void laterClicked();
    }
}
