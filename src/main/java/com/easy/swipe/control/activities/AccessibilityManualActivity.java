/*
 * Shows the activity_accessibility_manual layout as a plain screen that only closes. Tapping
 * either the root view or the tv_ok_access view calls finish, so the screen closes without setting
 * a result for whoever started it.
 */
package com.easy.swipe.control.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.easy.swipe.control.R;

public class AccessibilityManualActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_manual);
        findViewById(R.id.root_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_ok_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
