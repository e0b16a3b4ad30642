package com.easy.swipe.control.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.easy.swipe.control.R;
import com.easy.swipe.control.utils.PreferenceUtil;

/**
 * One-time guide to the screen edges, shown by the service. Its button closes it and records that
 * it was shown, so it does not show again.
 */
public class ManualDialog extends AlertDialog {

    public ManualDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manual);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                PreferenceUtil.setShowManual(true, getContext());
            }
        });
    }
}
