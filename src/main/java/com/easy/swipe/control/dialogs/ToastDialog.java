/*
 * Shows caller-given text in the dialog_toast layout, with one OK button that only dismisses. The
 * text is stored at construction and copied into tv_content in onCreate.
 */
package com.easy.swipe.control.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.easy.swipe.control.R;

/**
 * Dialog that shows a given message with one button that closes it.
 */
public class ToastDialog extends AlertDialog {

    /**
     * Read only in onCreate and there is no setter, so a different message needs a new dialog.
     */
    private String content;

    public ToastDialog(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(content);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
