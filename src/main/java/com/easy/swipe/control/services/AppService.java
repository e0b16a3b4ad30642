/*
 * Accessibility service that places two thin touch strips at the bottom-left and bottom-right
 * screen edges and turns gestures on them into quick actions. An inward fling from either strip
 * sends a broadcast that the service's own receiver handles by building and showing LeftDialog or
 * RightDialog. Those dialogs' buttons open system settings screens, the power dialog or another
 * app, and a long press on either strip opens the power dialog directly. Whether the strips are
 * attached follows PreferenceUtil.getServiceState, applied in onServiceConnected and whenever
 * "com.start.stop.service" arrives.
 */
package com.easy.swipe.control.services;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.Toast;

import com.easy.swipe.control.R;
import com.easy.swipe.control.dialogs.LeftDialog;
import com.easy.swipe.control.dialogs.ManualDialog;
import com.easy.swipe.control.dialogs.RightDialog;
import com.easy.swipe.control.utils.PreferenceUtil;
import com.easy.swipe.control.utils.Utils;

import java.util.List;

public class AppService extends AccessibilityService {

  private View leftEdge;
  private View rightEdge;
  /**
   * Created and registered in onCreate, unregistered in onInterrupt.
   */
  private BroadcastReceiver mReceiver;

  private WindowManager windowManager;
  private WindowManager.LayoutParams leftParams;
  private WindowManager.LayoutParams rightParams;

  private GestureDetector leftGestureDetector;
  private GestureDetector rightGestureDetector;

  /**
   * Minimum horizontal travel in pixels for a fling, taken once at class load from
   * Utils.dp2px(20).
   */
  private static final int SWIPE_MIN_DISTANCE = Utils.dp2px(20);
  /**
   * GestureDetector reports fling velocity in pixels per second, so the horizontal speed must
   * exceed 100 px/s.
   */
  private static final int SWIPE_THRESHOLD_VELOCITY = 100;

  /**
   * Hold the most recently built dialogs so a later broadcast can call declareApp on them; each
   * stays null until its first show broadcast.
   */
  private LeftDialog leftDialog;
  private RightDialog rightDialog;

  @Override public void onCreate() {
    super.onCreate();

    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

    // Two separate inflations of the same layout are needed because one View can be attached to
    // only one window at a time.
    leftEdge = LayoutInflater.from(this).inflate(R.layout.layout_edge, null);
    rightEdge = LayoutInflater.from(this).inflate(R.layout.layout_edge, null);

    // Each strip is sized from Utils.dp2px(15) by Utils.dp2px(100) as a TYPE_PHONE overlay.
    // FLAG_NOT_FOCUSABLE keeps key input with the window underneath while touches on the strip
    // still reach it.
    leftParams = new WindowManager.LayoutParams(Utils.dp2px(15), Utils.dp2px(100), WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    leftParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
    rightParams = new WindowManager.LayoutParams(Utils.dp2px(15), Utils.dp2px(100), WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    rightParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    leftGestureDetector = new GestureDetector(this, new LeftGestureDetector());
    rightGestureDetector = new GestureDetector(this, new RightGestureDetector());

    // Returning the detector's result matters: onDown returns true, so ACTION_DOWN is consumed and
    // the strip keeps receiving the moves and lift needed to detect a fling.
    leftEdge.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return leftGestureDetector.onTouchEvent(event);
      }
    });

    rightEdge.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return rightGestureDetector.onTouchEvent(event);
      }
    });

    // The two dialog actions are sent by the gesture listeners below; the other two come from
    // outside this class.
    IntentFilter filter = new IntentFilter("com.show.left.dialog");
    filter.addAction("com.show.right.dialog");
    filter.addAction("com.add.position.app.success");
    filter.addAction("com.start.stop.service");
    mReceiver = new BroadcastReceiver() {
      @Override public void onReceive(final Context context, Intent intent) {
        switch (intent.getAction()) {
          case "com.show.right.dialog":
            // A new dialog is built on every broadcast and replaces the previous reference. The
            // callbacks start activities from the service, so each one adds
            // FLAG_ACTIVITY_NEW_TASK.
            rightDialog = new RightDialog(getApplicationContext(), new RightDialog.ButtonAction() {
              @Override public void settingClicked() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }

              @Override public void powerClicked() {
                try {
                  // Global action run by the accessibility service itself; any failure is logged
                  // and ignored.
                  performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override public void airPlaneClicked() {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }

              @Override public void gpsClicked() {
                try {
                  // A device with no location settings screen raises ActivityNotFoundException,
                  // which is caught and logged here.
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(intent);
                } catch (ActivityNotFoundException e) {
                  e.printStackTrace();
                }
              }

              @Override public void dataNetworkClicked() {
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }

              @Override public void openApp(String pkgName) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
                // CLEAR_TASK together with NEW_TASK starts the app in a fresh task, dropping any
                // activities already in its existing task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
              }
            });
            rightDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A system alert window type lets a dialog built from the application context, not an
            // activity, be shown over other apps.
            rightDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // The attributes are changed in place before show(), so the gravity and animation
            // style apply when the window is added.
            rightDialog.getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.BOTTOM;
            rightDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeRight;
            rightDialog.show();
            break;

          case "com.show.left.dialog":
            // Same callbacks as the right dialog; only the anchor corner and the animation style
            // differ.
            leftDialog = new LeftDialog(getApplicationContext(), new LeftDialog.ButtonAction() {
              @Override public void settingClicked() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }

              @Override public void powerClicked() {
                try {
                  performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override public void airPlaneClicked() {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }

              @Override public void gpsClicked() {
                try {
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(intent);
                } catch (ActivityNotFoundException e) {
                  e.printStackTrace();
                }
              }

              @Override public void dataNetworkClicked() {
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }

              @Override public void openApp(String pkgName) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
              }
            });
            leftDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            leftDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLeft;
            leftDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            leftDialog.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.BOTTOM;
            leftDialog.show();
            break;

          case "com.add.position.app.success":
            try {
              // Each call is wrapped separately, so a dialog that was never created and is still
              // null does not stop the other dialog from being updated.
              leftDialog.declareApp();
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
              rightDialog.declareApp();
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;

          case "com.start.stop.service":
            // Acts on the preference's current value: true attaches both strips, false removes
            // them.
            if (PreferenceUtil.getServiceState(getApplicationContext())) {
              try {
                // If either addView throws, for example because a strip is already attached, the
                // rest of this block, including the toast and manual dialog, is skipped.
                windowManager.addView(leftEdge, leftParams);
                windowManager.addView(rightEdge, rightParams);
                Toast.makeText(getApplicationContext(), getString(R.string.application_started), Toast.LENGTH_SHORT).show();

                // The manual dialog appears only while PreferenceUtil.getShowManual returns false,
                // using the receiver's context and a TYPE_SYSTEM_ERROR window.
                if (!PreferenceUtil.getShowManual(context)) {
                  ManualDialog manualDialog = new ManualDialog(context);
                  manualDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                  manualDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                  manualDialog.show();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              try {
                // removeViewImmediate detaches synchronously; removing a strip that is not
                // attached throws and is caught below.
                windowManager.removeViewImmediate(leftEdge);
                windowManager.removeViewImmediate(rightEdge);
                Toast.makeText(getApplicationContext(), getString(R.string.application_stopped), Toast.LENGTH_SHORT).show();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            break;
        }
      }
    };

    registerReceiver(mReceiver, filter);
  }

  @Override protected void onServiceConnected() {
    // Runs when the system binds the service; the strips are added only when the stored state says
    // the service is on.
    if (PreferenceUtil.getServiceState(getApplicationContext())) {
      try {
        // A null window token means the strip is not attached yet, which avoids adding a view
        // twice when the receiver has already attached it.
        if (leftEdge.getWindowToken() == null) {
          windowManager.addView(leftEdge, leftParams);
        }
        if (rightEdge.getWindowToken() == null) {
          windowManager.addView(rightEdge, rightParams);
        }
        Toast.makeText(getApplicationContext(), getString(R.string.application_started), Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onServiceConnected();
  }

  @Override protected boolean onKeyEvent(KeyEvent event) {
    return super.onKeyEvent(event);
  }

  @Override public List<AccessibilityWindowInfo> getWindows() {
    return super.getWindows();
  }

  @Override public AccessibilityNodeInfo getRootInActiveWindow() {
    return super.getRootInActiveWindow();
  }

  @Override public AccessibilityNodeInfo findFocus(int focus) {
    return super.findFocus(focus);
  }

  @Override public Object getSystemService(@NonNull String name) {
    return super.getSystemService(name);
  }

  /**
   * Accessibility events are not used; the service's work comes from the overlay strips and
   * performGlobalAction.
   */
  @Override public void onAccessibilityEvent(AccessibilityEvent event) {

  }

  @Override public void onInterrupt() {
    // After unregistering, the service no longer reacts to any of the four broadcast actions.
    if (mReceiver != null) {
      unregisterReceiver(mReceiver);
    }
    // Removal failures, such as the strip not being attached, are logged and ignored.
    try {
      windowManager.removeViewImmediate(leftEdge);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Listens on the left strip: a rightward fling requests the left dialog, and a long press opens
   * the power dialog.
   */
  class LeftGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * Claiming every down event keeps the rest of the gesture flowing to this detector; without it
     * onFling would never fire.
     */
    @Override public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      try {
        // left to right swipe
        if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
          sendBroadcast(new Intent("com.show.left.dialog"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Returning false reports the fling as unhandled; the dialog broadcast has already been sent
      // either way.
      return false;
    }

    @Override public void onLongPress(MotionEvent e) {
      super.onLongPress(e);
      try {
        performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * Mirror of the left listener for the right strip: a leftward fling requests the right dialog.
   */
  class RightGestureDetector extends GestureDetector.SimpleOnGestureListener {

    @Override public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      try {
        // right to left swipe
        if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
          sendBroadcast(new Intent("com.show.right.dialog"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return false;
    }

    @Override public void onLongPress(MotionEvent e) {
      super.onLongPress(e);
      try {
        performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }
}
