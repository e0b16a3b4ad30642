/*
 * Shows one of two panels depending on whether AppService is enabled as an accessibility service.
 * One panel leads the user to the system accessibility settings, and the other broadcasts
 * "com.go.to.app". The check runs when the view is created and again in onActivityResult for
 * ACCESSIBILITY_REQUEST. That second check flips the panels once the service is on, or shows a
 * ToastDialog saying the app cannot work without it.
 */
package com.easy.swipe.control.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easy.swipe.control.R;
import com.easy.swipe.control.activities.AccessibilityManualActivity;
import com.easy.swipe.control.dialogs.ToastDialog;
import com.easy.swipe.control.services.AppService;
import com.easy.swipe.control.utils.Utils;

public class AccessibilityFragment extends Fragment {

  private LinearLayout layoutGoToApp;
  private LinearLayout layoutAccessibility;
  /**
   * Request code passed to startActivityForResult and matched again in onActivityResult.
   */
  private static final int ACCESSIBILITY_REQUEST = 0x0c;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_accessibility, container, false);

    layoutGoToApp = (LinearLayout) view.findViewById(R.id.layout_go_to_app);
    layoutAccessibility = (LinearLayout) view.findViewById(R.id.layout_accessibility);
    // Exactly one panel is visible: an enabled service shows the go-to-app panel, otherwise the
    // accessibility panel is shown.
    if (Utils.isAccessibilityServiceEnabled(getActivity().getApplicationContext(), AppService.class)) {
      layoutGoToApp.setVisibility(View.VISIBLE);
      layoutAccessibility.setVisibility(View.GONE);
    } else {
      layoutGoToApp.setVisibility(View.GONE);
      layoutAccessibility.setVisibility(View.VISIBLE);
    }
    layoutAccessibility.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // The settings screen is started first and the manual activity right after, so the manual
        // is stacked on top of the settings screen the user has to change.
        getActivity().startActivityForResult(intent, ACCESSIBILITY_REQUEST);

        getActivity().startActivity(new Intent(getActivity(), AccessibilityManualActivity.class));
      }
    });

    layoutGoToApp.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent("com.go.to.app");
        // Sent as a plain broadcast; whatever is registered for this action decides what happens
        // next.
        getActivity().sendBroadcast(intent);
      }
    });

    return view;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {

      case ACCESSIBILITY_REQUEST:
        // resultCode is ignored; the outcome is judged only by whether the service is enabled now.
        if (Utils.isAccessibilityServiceEnabled(getActivity().getApplicationContext(), AppService.class)) {
          layoutGoToApp.setVisibility(View.VISIBLE);
          layoutAccessibility.setVisibility(View.GONE);
        } else {
          ToastDialog toastDialog = new ToastDialog(getActivity(), getActivity().getString(R.string.application_cannot_operate_without_accessibility));
          // A transparent window background leaves only the dialog's own layout visible.
          toastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          toastDialog.show();
        }
        break;

      default:
        // Any other request code goes to the base Fragment handling.
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }
}
