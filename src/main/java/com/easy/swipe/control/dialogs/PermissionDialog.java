/*
 * Shows a message in a dialog built from dialog_permission with two tappable labels. The
 * constructor only stores the text and the OnButtonClicked listener; onCreate applies them once
 * the views exist. Either tap dismisses the dialog first and then calls okClicked or
 * cancelClicked.
 */
package com.easy.swipe.control.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.easy.swipe.control.R;

public class PermissionDialog extends AlertDialog {

    private TextView tv_content, tv_accept_again, tv_cancel;
    private String content;
    private OnButtonClicked onButtonClicked;

    public PermissionDialog(@NonNull Context context, String content, OnButtonClicked onButtonClicked) {
        super(context);
        this.content = content;
        this.onButtonClicked = onButtonClicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        tv_content = findViewById(R.id.tv_content);
        tv_accept_again = findViewById(R.id.tv_accept_again);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_content.setText(content);

        tv_accept_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onButtonClicked.okClicked();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onButtonClicked.cancelClicked();
            }
        });

    }

    /**
     * Caller's handler for the two labels. Each method runs after dismiss() has already been
     * called, so the dialog is closing when the handler starts.
     */
    public interface OnButtonClicked {
        void okClicked();

        void cancelClicked();
    }

}
