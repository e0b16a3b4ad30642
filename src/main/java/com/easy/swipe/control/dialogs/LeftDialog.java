/*
 * Shows a quick-settings panel as a dialog with two swappable panels, layout_app and layout_tool,
 * and switches between them with a horizontal fling. onCreate inflates the layout, fetches system
 * services, then runs initUI, declareUI, declareApp and initAction in that order, so the views
 * exist before they are read and the starting toggle states are set before any listener is
 * attached. Toggles and the brightness bar write system settings or call Wi-Fi and Bluetooth
 * directly. Actions that need another screen dismiss the dialog and hand off to the ButtonAction
 * owner. Twelve app slots are read from DBManager by index 0 to 11, and tapping an empty slot
 * opens an AppPickerDialog that stores the choice.
 */
package com.easy.swipe.control.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.easy.swipe.control.R;
import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.models.AppObject;
import com.easy.swipe.control.utils.Utils;
import com.easy.swipe.control.widget.CircularSeekBar;

/**
 * Implements the touch, click and checked-change listeners itself, so each callback routes every
 * control through one switch on view id.
 */
public class LeftDialog extends AlertDialog implements View.OnTouchListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Minimum horizontal travel for a fling to swap panels, computed once at class load from
     * Utils.dp2px(20).
     */
    private static final int SWIPE_MIN_DISTANCE = Utils.dp2px(20);

    /**
     * Owner's context, used for system services, settings writes through its content resolver,
     * string lookup and as the parent of the picker dialog.
     */
    private Context mContext;
    private CircularSeekBar sbBrightness;
    private ImageView imSound, imData, imGps, imPower, imAirplane, imSetting;
    private ToggleButton toggleWifi, toggleBluetooth, toggleRotation, toggleBrightnessAuto;
    private ImageView imClose;
    private ImageView imApp0, imApp1, imApp2, imApp3, imApp4, imApp5, imApp6, imApp7, imApp8, imApp9, imApp10, imApp11;
    private ConstraintLayout layoutApp;
    private FrameLayout layoutTool, layoutLeftSetting;

    /**
     * One detector per panel: each one only moves toward the other panel, and onTouch picks the
     * detector by view id.
     */
    private GestureDetector appGestureDetector, toolGestureDetector;

    /**
     * These service handles are fetched in onCreate, not in the constructor, so they stay null
     * until the dialog is first shown.
     */
    private BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager;
    private AudioManager audioManager;

    /**
     * Owner callbacks for actions this dialog cannot finish itself; each is invoked right after
     * dismiss().
     */
    private ButtonAction buttonAction;

    /**
     * Only stores its arguments: the views are not built until onCreate runs, so the public
     * declareApp must not be called before the dialog has been created.
     */
    public LeftDialog(Context mContext, ButtonAction buttonAction) {
        super(mContext);
        this.mContext = mContext;
        this.buttonAction = buttonAction;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_left);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Order matters here. initUI fills the view fields that the later calls use. declareUI
        // sets the toggles before initAction attaches listeners, so those setChecked calls do not
        // fire onCheckedChanged and write the same values back.
        initUI();
        declareUI();
        declareApp();
        initAction();
        toolGestureDetector = new GestureDetector(getContext(), new ToolToAppGestureDetector());
        appGestureDetector = new GestureDetector(getContext(), new AppToToolGestureDetector());

    }

    /**
     * Copies current system state into the controls without writing anything back. The max of 255
     * matches the top of the SCREEN_BRIGHTNESS range, and a missing brightness value shows as 0.
     */
    private void declareUI() {
        sbBrightness.setMax(255);
        sbBrightness.setProgress(Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0));
        try {
            // The bar's lock is off in automatic mode and on in manual mode,
            // the same pairing onCheckedChanged uses.
            if (Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                toggleBrightnessAuto.setChecked(true);
                sbBrightness.setLockEnabled(false);
            } else {
                toggleBrightnessAuto.setChecked(false);
                sbBrightness.setLockEnabled(true);
            }
        } catch (Settings.SettingNotFoundException e) {
            // If the mode setting is missing, the toggle and the bar's lock keep whatever the
            // layout gave them.
            e.printStackTrace();
        }

        // A ringer mode other than the three tested leaves the layout's default icon.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            imSound.setImageResource(R.drawable.ic_sound);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            imSound.setImageResource(R.drawable.ic_vibrate);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            imSound.setImageResource(R.drawable.ic_silent);
        }

        // In airplane mode the data icon is forced off, whatever the mobile data state reports.
        if (!Utils.airPlaneEnabled(mContext)) {
            imAirplane.setImageResource(R.drawable.ic_airplane_off);
            if (Utils.dataMobileEnabled(mContext)) {
                imData.setImageResource(R.drawable.ic_data_on);
            } else {
                imData.setImageResource(R.drawable.ic_data_off);
            }
        } else {
            imAirplane.setImageResource(R.drawable.ic_airplane_on);
            imData.setImageResource(R.drawable.ic_data_off);
        }

        if (Utils.isGPSEnabled(mContext)) {
            imGps.setImageResource(R.drawable.ic_gps_on);
        } else {
            imGps.setImageResource(R.drawable.ic_gps_off);
        }

        toggleWifi.setChecked(wifiManager.isWifiEnabled());
        // Rotation counts as enabled only when the setting is exactly 1; a missing value defaults
        // to 0 and leaves the toggle unchecked.
        if (Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            toggleRotation.setChecked(true);
        } else {
            toggleRotation.setChecked(false);
        }
        toggleBluetooth.setChecked(bluetoothAdapter.isEnabled());
    }

    private void initAction() {
        sbBrightness.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // fromUser filters out programmatic setProgress calls, such as the one in
                // declareUI, so only drags write the brightness, in the 0 to 255 range set there.
                if (fromUser) {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });
        // Every control routes back to this dialog's onClick or onCheckedChanged, which dispatch
        // on view id.
        imSound.setOnClickListener(this);
        imData.setOnClickListener(this);
        imGps.setOnClickListener(this);
        imPower.setOnClickListener(this);
        imAirplane.setOnClickListener(this);
        imSetting.setOnClickListener(this);

        toggleWifi.setOnCheckedChangeListener(this);
        toggleBluetooth.setOnCheckedChangeListener(this);
        toggleRotation.setOnCheckedChangeListener(this);
        toggleBrightnessAuto.setOnCheckedChangeListener(this);

        imClose.setOnClickListener(this);
        imApp0.setOnClickListener(this);
        imApp1.setOnClickListener(this);
        imApp2.setOnClickListener(this);
        imApp3.setOnClickListener(this);
        imApp4.setOnClickListener(this);
        imApp5.setOnClickListener(this);
        imApp6.setOnClickListener(this);
        imApp7.setOnClickListener(this);
        imApp8.setOnClickListener(this);
        imApp9.setOnClickListener(this);
        imApp10.setOnClickListener(this);
        imApp11.setOnClickListener(this);
    }

    /**
     * Binds views by id. The two panel containers take this dialog as their touch listener so that
     * their gestures reach onTouch.
     */
    private void initUI() {
        layoutApp = findViewById(R.id.layout_app);
        layoutTool = findViewById(R.id.layout_tool);
        layoutLeftSetting = findViewById(R.id.layout_left_setting);
        layoutApp.setOnTouchListener(this);
        layoutTool.setOnTouchListener(this);

        sbBrightness = findViewById(R.id.sb_brightness);
        imSound = findViewById(R.id.im_sound);
        imData = findViewById(R.id.im_data);
        imGps = findViewById(R.id.im_gps);
        imPower = findViewById(R.id.im_power);
        imAirplane = findViewById(R.id.im_airplane);
        imSetting = findViewById(R.id.im_setting);
        toggleWifi = findViewById(R.id.toggle_wifi);
        toggleBluetooth = findViewById(R.id.toggle_bluetooth);
        toggleRotation = findViewById(R.id.toggle_rotation);
        toggleBrightnessAuto = findViewById(R.id.toggle_brightness_auto);
        imClose = findViewById(R.id.im_close);
        imApp0 = findViewById(R.id.im_app_0);
        imApp1 = findViewById(R.id.im_app_1);
        imApp2 = findViewById(R.id.im_app_2);
        imApp3 = findViewById(R.id.im_app_3);
        imApp4 = findViewById(R.id.im_app_4);
        imApp5 = findViewById(R.id.im_app_5);
        imApp6 = findViewById(R.id.im_app_6);
        imApp7 = findViewById(R.id.im_app_7);
        imApp8 = findViewById(R.id.im_app_8);
        imApp9 = findViewById(R.id.im_app_9);
        imApp10 = findViewById(R.id.im_app_10);
        imApp11 = findViewById(R.id.im_app_11);
    }

    /**
     * For each slot 0 to 11, an occupied slot shows its stored icon string parsed as a Uri and an
     * empty slot shows the add icon. The slot index used here is the same one onClick passes to
     * openAppOrImportApp.
     */
    public void declareApp() {
        if (DBManager.INSTANCE.checkAppAtPosition(0)) {
            imApp0.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(0).getAppIcon()));
        } else {
            imApp0.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(1)) {
            imApp1.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(1).getAppIcon()));
        } else {
            imApp1.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(2)) {
            imApp2.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(2).getAppIcon()));
        } else {
            imApp2.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(3)) {
            imApp3.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(3).getAppIcon()));
        } else {
            imApp3.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(4)) {
            imApp4.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(4).getAppIcon()));
        } else {
            imApp4.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(5)) {
            imApp5.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(5).getAppIcon()));
        } else {
            imApp5.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(6)) {
            imApp6.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(6).getAppIcon()));
        } else {
            imApp6.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(7)) {
            imApp7.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(7).getAppIcon()));
        } else {
            imApp7.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(8)) {
            imApp8.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(8).getAppIcon()));
        } else {
            imApp8.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(9)) {
            imApp9.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(9).getAppIcon()));
        } else {
            imApp9.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(10)) {
            imApp10.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(10).getAppIcon()));
        } else {
            imApp10.setImageResource(R.drawable.ic_add);
        }
        if (DBManager.INSTANCE.checkAppAtPosition(11)) {
            imApp11.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(11).getAppIcon()));
        } else {
            imApp11.setImageResource(R.drawable.ic_add);
        }
    }

    /**
     * Every event, ACTION_DOWN included, goes to the panel's detector, which is what lets it
     * recognise a fling. Because both listeners return true from onDown, the panel keeps receiving
     * the rest of the gesture. Other views fall through to false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.layout_app:
                return appGestureDetector.onTouchEvent(event);
            case R.id.layout_tool:
                return toolGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_close:
                dismiss();
                break;
            // Actions that need another screen dismiss first and then call the owner. The sound
            // button changes the ringer in place and leaves the dialog open. The app cases map
            // each view to its slot index, and their order in the switch does not matter.
            case R.id.im_airplane:
                dismiss();
                buttonAction.airPlaneClicked();
                break;
            case R.id.im_app_0:
                openAppOrImportApp(0);
                break;
            case R.id.im_app_1:
                openAppOrImportApp(1);
                break;
            case R.id.im_app_2:
                openAppOrImportApp(2);
                break;
            case R.id.im_app_3:
                openAppOrImportApp(3);
                break;
            case R.id.im_app_4:
                openAppOrImportApp(4);
                break;
            case R.id.im_app_5:
                openAppOrImportApp(5);
                break;
            case R.id.im_app_6:
                openAppOrImportApp(6);
                break;
            case R.id.im_app_7:
                openAppOrImportApp(7);
                break;
            case R.id.im_app_8:
                openAppOrImportApp(8);
                break;
            case R.id.im_app_9:
                openAppOrImportApp(9);
                break;
            case R.id.im_app_11:
                openAppOrImportApp(11);
                break;
            case R.id.im_app_10:
                openAppOrImportApp(10);
                break;
            case R.id.im_power:
                dismiss();
                buttonAction.powerClicked();
                break;
            case R.id.im_setting:
                dismiss();
                buttonAction.settingClicked();
                break;
            case R.id.im_sound:
                // Cycles normal -> vibrate -> silent -> normal
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    imSound.setImageResource(R.drawable.ic_vibrate);
                } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    imSound.setImageResource(R.drawable.ic_silent);
                } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    imSound.setImageResource(R.drawable.ic_sound);
                }
                break;
            case R.id.im_data:
                dismiss();
                buttonAction.dataNetworkClicked();
                break;
            case R.id.im_gps:
                dismiss();
                buttonAction.gpsClicked();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs only for changes made after initAction, so user taps and any later setChecked both
        // write through. Wi-Fi and Bluetooth go through their managers, and rotation is stored as
        // 1 or 0.
        switch (buttonView.getId()) {
            case R.id.toggle_wifi:
                if (isChecked) {
                    wifiManager.setWifiEnabled(true);
                } else {
                    wifiManager.setWifiEnabled(false);
                }
                break;
            case R.id.toggle_bluetooth:
                if (isChecked) {
                    bluetoothAdapter.enable();
                } else {
                    bluetoothAdapter.disable();
                }
                break;
            case R.id.toggle_rotation:
                if (isChecked) {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 1);
                } else {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0);
                }
                break;
            case R.id.toggle_brightness_auto:
                if (isChecked) {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    sbBrightness.setLockEnabled(false);
                } else {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    sbBrightness.setLockEnabled(true);
                }
                break;
        }
    }

    /**
     * A filled slot closes this dialog and asks the owner to open the stored package. An empty
     * slot leaves this dialog open and shows a picker for that position.
     */
    private void openAppOrImportApp(int mPosition) {
        if (DBManager.INSTANCE.checkAppAtPosition(mPosition)) {
            dismiss();
            buttonAction.openApp(DBManager.INSTANCE.getAppAtPosition(mPosition).getPkgName());
        } else {
            AppPickerDialog appPickerDialog = new AppPickerDialog(mContext, mPosition, new AppPickerDialog.AppPicked() {
                @Override
                public void afterAppPicked(AppObject appObject, int position) {
                    // The slot is checked again when the pick arrives rather than relying on the
                    // earlier result. A filled slot is replaced. An empty slot is filled only if
                    // the package is not already stored; otherwise a toast reports the duplicate.
                    if (DBManager.INSTANCE.checkAppAtPosition(position)) {
                        DBManager.INSTANCE.replaceAppAtPosition(appObject, position, mContext);
                    } else if (!DBManager.INSTANCE.checkPkgAppExists(appObject)) {
                        DBManager.INSTANCE.addAppToPosition(appObject, position, mContext);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.application_has_been_exists), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // TYPE_SYSTEM_ALERT is an overlay window type that Android allows only with the
            // overlay permission. The transparent background means only the picker's layout draws.
            appPickerDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            appPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            appPickerDialog.show();
        }
    }

    /**
     * Attached to layout_app: a fling there fades the app panel out and the tool panel in.
     */
    class AppToToolGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Only horizontal travel counts, in either direction. For example, a fling from
                // x=300 to x=40 gives 260 px and swaps the panels if that exceeds
                // SWIPE_MIN_DISTANCE, whatever the vertical travel or velocity.
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) {
                    // Acts only while the tool panel is not visible. Both panels are made visible
                    // just below, so further flings during the transition are ignored.
                    if (layoutTool.getVisibility() != View.VISIBLE) {
                        layoutApp.setVisibility(View.VISIBLE);
                        layoutApp.setAlpha(1);
                        layoutTool.setVisibility(View.VISIBLE);
                        // The target panel starts visible but at alpha 0, so it can fade in.
                        layoutTool.setAlpha(0);
                        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(layoutApp, "alpha", 1, 0);
                        exitAnim.setDuration(150);
                        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(layoutTool, "alpha", 0, 1);
                        enterAnim.setDuration(150);
                        AnimatorSet animSetExit = new AnimatorSet();
                        animSetExit.play(exitAnim);
                        AnimatorSet animSetEnter = new AnimatorSet();
                        animSetEnter.play(enterAnim);
                        // The two fades run one after the other, not together: the source is set
                        // GONE only after its 150 ms fade, then the target's 150 ms fade starts,
                        // 300 ms in total.
                        animSetExit.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layoutApp.setVisibility(View.GONE);
                                animSetEnter.start();
                            }
                        });
                        animSetEnter.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animSetExit.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false does not undo the swap; the value just passes back through onTouch.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Mirror of AppToToolGestureDetector, attached to layout_tool. It fades the tool panel out and
     * the app panel in, and its guard checks layout_app instead.
     */
    class ToolToAppGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) {
                    if (layoutApp.getVisibility() != View.VISIBLE) {
                        layoutApp.setVisibility(View.VISIBLE);
                        layoutApp.setAlpha(0);
                        layoutTool.setVisibility(View.VISIBLE);
                        layoutTool.setAlpha(1);
                        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(layoutTool, "alpha", 1, 0);
                        exitAnim.setDuration(150);
                        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(layoutApp, "alpha", 0, 1);
                        enterAnim.setDuration(150);
                        AnimatorSet animSetExit = new AnimatorSet();
                        animSetExit.play(exitAnim);
                        AnimatorSet animSetEnter = new AnimatorSet();
                        animSetEnter.play(enterAnim);
                        animSetExit.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layoutTool.setVisibility(View.GONE);
                                animSetEnter.start();
                            }
                        });
                        animSetEnter.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animSetExit.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Implemented by the owner. openApp receives the package name stored for the tapped slot.
     */
    public interface ButtonAction {
        void settingClicked();

        void powerClicked();

        void dataNetworkClicked();

        void openApp(String pkgName);

        void airPlaneClicked();

        void gpsClicked();
    }

}
