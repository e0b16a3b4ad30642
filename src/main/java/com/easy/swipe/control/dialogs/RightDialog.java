/*
 * Presents a two-page quick-control panel. One page is a grid of twelve app shortcuts backed by
 * DBManager slot positions 0 to 11; the other holds brightness, ringer, Wi-Fi, Bluetooth and
 * rotation controls plus GPS, data, airplane, power and settings buttons. onCreate gets system
 * services, binds views, copies the current system state into the controls and fills the slots,
 * and only then attaches listeners, so restoring state does not write settings back. Touches on
 * each page go through onTouch to a gesture detector, and a horizontal fling cross-fades to the
 * other page. Buttons that leave the panel dismiss it first and then call the caller's
 * ButtonAction.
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
 * Acts as its own touch, click and checked-change listener, so each handler below switches on the
 * view id to find which control fired.
 */
public class RightDialog extends AlertDialog implements View.OnTouchListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Minimum horizontal travel a fling must exceed before the pages switch: 20 dp, converted to
     * pixels once when the class loads.
     */
    private static final int SWIPE_MIN_DISTANCE = Utils.dp2px(20);

    /**
     * App-shortcut page; flings on it go to appGestureDetector and switch to layoutTool.
     */
    private ConstraintLayout layoutApp;
    private GestureDetector appGestureDetector;

    /**
     * System-control page; flings on it go to toolGestureDetector and switch back to layoutApp.
     */
    private FrameLayout layoutTool;
    private FrameLayout layoutRightSetting;
    private CircularSeekBar sbBrightness;
    /**
     * Icons show the current state. Only the sound button changes state itself; the others hand
     * off to ButtonAction.
     */
    private ImageView
            imSound, imData,
            imGps, imPower,
            imAirplane, imSetting;
    /**
     * Checked states mirror system settings on open, and user changes are written back in
     * onCheckedChanged.
     */
    private ToggleButton toggleWifi,
            toggleBluetooth,
            toggleRotation,
            toggleBrightnessAuto;

    private GestureDetector toolGestureDetector;

    private ImageView imClose;

    /**
     * Shortcut slots; the number in each name is the DBManager position it shows and opens, from 0
     * to 11.
     */
    private ImageView imApp0, imApp1,
            imApp2, imApp3, imApp4,
            imApp5, imApp6, imApp7,
            imApp8, imApp9, imApp10,
            imApp11;

    /**
     * Context given by the caller, used for system services, settings reads and writes, DBManager
     * calls and the picker dialog. The gesture detectors use getContext() instead.
     */
    private Context mContext;

    private AudioManager audioManager;
    private WifiManager wifiManager;
    private BluetoothAdapter bluetoothAdapter;

    private ButtonAction buttonAction;

    public RightDialog(Context context, ButtonAction buttonAction) {
        super(context);
        this.mContext = context;
        this.buttonAction = buttonAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_right);
        // Services are fetched before declareUI, which reads ringer, Wi-Fi and Bluetooth state
        // from them.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // initUI must run first because every later step uses the views it finds. declareUI sets
        // the toggles before initAction registers this as checked-change listener, so the initial
        // setChecked calls do not reach onCheckedChanged and rewrite settings.
        initUI();
        declareUI();
        declareApp();
        initAction();
        // onTouch reads these two fields, which are set here after initUI has attached the touch
        // listeners.
        toolGestureDetector = new GestureDetector(getContext(), new ToolToAppGestureDetector());
        appGestureDetector = new GestureDetector(getContext(), new AppToToolGestureDetector());


    }

    /**
     * Copies the current system state into the controls without changing any setting.
     */
    private void declareUI() {
        // 255 matches the 0 to 255 range of SCREEN_BRIGHTNESS; if the value can't be read, the bar
        // starts at 0.
        sbBrightness.setMax(255);
        sbBrightness.setProgress(Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // Reading the mode without a default throws SettingNotFoundException when it is absent. In
        // that case the toggle and the bar's lock stay as the layout left them.
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                toggleBrightnessAuto.setChecked(true);
                // Automatic mode passes false to setLockEnabled and manual mode passes true;
                // onCheckedChanged keeps the same pairing.
                sbBrightness.setLockEnabled(false);
            } else {
                toggleBrightnessAuto.setChecked(false);
                sbBrightness.setLockEnabled(true);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Each of the three ringer modes maps to its icon, the same icons that onClick cycles
        // through.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            imSound.setImageResource(R.drawable.ic_sound);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            imSound.setImageResource(R.drawable.ic_vibrate);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            imSound.setImageResource(R.drawable.ic_silent);
        }

        // With airplane mode on, the data icon shows off whatever the mobile data state is,
        // because the data check runs only while airplane mode is off.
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
        // An ACCELEROMETER_ROTATION of 1 means auto-rotate is on. A missing value reads as 0 and
        // leaves the toggle unchecked.
        if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            toggleRotation.setChecked(true);
        } else {
            toggleRotation.setChecked(false);
        }
        toggleBluetooth.setChecked(bluetoothAdapter.isEnabled());


    }

    /**
     * Registers every listener. It runs after declareUI so that loading the initial state triggers
     * no writes.
     */
    private void initAction() {
        sbBrightness.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // Only changes the bar reports as coming from the user are stored, as a raw 0 to
                // 255 value; for example, a drag to 128 writes 128 to SCREEN_BRIGHTNESS.
                if (fromUser) {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }
        });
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
     * Looks up every view from dialog_right by id. All later methods depend on these fields being
     * set.
     */
    private void initUI() {

        layoutApp = findViewById(R.id.layout_app);
        layoutTool = findViewById(R.id.layout_tool);
        layoutRightSetting = findViewById(R.id.layout_right_setting);

        // Both pages share onTouch, which picks the detector from the view id.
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
     * Sets each of the twelve slot images from DBManager. An occupied slot shows its stored icon
     * string parsed as a Uri; an empty one shows ic_add. Being public, it can be called again to
     * refresh the grid.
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
     * Routes a touch to the detector for the page it landed on and returns that detector's result.
     * Touches on any other view return false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean status = false;
        switch (view.getId()) {
            case R.id.layout_app: {
                // The app page uses AppToToolGestureDetector, so a fling there shows the tool
                // page; the tool page uses the opposite detector.
                status = appGestureDetector.onTouchEvent(motionEvent);
                break;
            }
            case R.id.layout_tool: {
                status = toolGestureDetector.onTouchEvent(motionEvent);
                break;
            }
        }
        return status;
    }

    /**
     * The ringer button keeps the dialog open. The system buttons and close dismiss it, and slot
     * taps go through openAppOrImportApp.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_sound: {
                // Cycles normal to vibrate to silent and back to normal; for example, a tap while
                // in vibrate sets silent and shows ic_silent. Only one branch runs per tap.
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
            }
            case R.id.im_gps: {
                // Dismissing before the callback means the listener runs with the panel already
                // closing. Airplane, data, power and setting use the same order.
                dismiss();
                buttonAction.gpsClicked();
                break;
            }
            case R.id.im_airplane: {
                dismiss();
                buttonAction.airPlaneClicked();
                break;
            }
            case R.id.im_data: {
                dismiss();
                buttonAction.dataNetworkClicked();
                break;
            }
            case R.id.im_power: {
                dismiss();
                buttonAction.powerClicked();
                break;
            }
            case R.id.im_setting: {
                dismiss();
                buttonAction.settingClicked();
                break;
            }
            case R.id.im_close: {
                dismiss();
                break;
            }
            case R.id.im_app_0: {
                openAppOrImportApp(0);
                break;
            }
            case R.id.im_app_1: {
                openAppOrImportApp(1);
                break;
            }
            case R.id.im_app_2: {
                openAppOrImportApp(2);
                break;
            }
            case R.id.im_app_3: {
                openAppOrImportApp(3);
                break;
            }
            case R.id.im_app_4: {
                openAppOrImportApp(4);
                break;
            }
            case R.id.im_app_5: {
                openAppOrImportApp(5);
                break;
            }
            case R.id.im_app_6: {
                openAppOrImportApp(6);
                break;
            }
            case R.id.im_app_7: {
                openAppOrImportApp(7);
                break;
            }
            case R.id.im_app_8: {
                openAppOrImportApp(8);
                break;
            }
            case R.id.im_app_9: {
                openAppOrImportApp(9);
                break;
            }
            case R.id.im_app_10: {
                openAppOrImportApp(10);
                break;
            }
            case R.id.im_app_11: {
                openAppOrImportApp(11);
                break;
            }

        }

    }

    /**
     * Writes each toggle's new state straight to the system. It only sees changes made after
     * initAction, because the initial states were set before this listener was registered.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        switch (compoundButton.getId()) {
            case R.id.toggle_brightness_auto: {
                if (isCheck) {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    sbBrightness.setLockEnabled(false);
                } else {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    sbBrightness.setLockEnabled(true);
                }
                break;
            }
            case R.id.toggle_wifi: {
                if (isCheck) {
                    wifiManager.setWifiEnabled(true);
                } else {
                    wifiManager.setWifiEnabled(false);
                }
                break;
            }
            case R.id.toggle_rotation: {
                if (isCheck) {
                    // 1 turns auto-rotation on and 0 turns it off, the same values declareUI
                    // reads.
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                } else {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                }
                break;
            }
            case R.id.toggle_bluetooth: {
                if (isCheck) {
                    bluetoothAdapter.enable();
                } else {
                    bluetoothAdapter.disable();
                }
                break;
            }
        }
    }

    /**
     * A tap on an occupied slot closes the panel and asks ButtonAction to open the stored package.
     * A tap on an empty slot keeps the panel open and shows AppPickerDialog for that position.
     */
    private void openAppOrImportApp(int mPosition) {
        if (DBManager.INSTANCE.checkAppAtPosition(mPosition)) {
            dismiss();
            buttonAction.openApp(DBManager.INSTANCE.getAppAtPosition(mPosition).getPkgName());
        } else {
            AppPickerDialog appPickerDialog = new AppPickerDialog(mContext, mPosition, new AppPickerDialog.AppPicked() {
                @Override
                public void afterAppPicked(AppObject appObject, int position) {
                    if (DBManager.INSTANCE.checkAppAtPosition(position)) {
                        DBManager.INSTANCE.replaceAppAtPosition(appObject, position, mContext);
                    } else {
                        if (!DBManager.INSTANCE.checkPkgAppExists(appObject)) {
                            DBManager.INSTANCE.addAppToPosition(appObject, position, mContext);
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.application_has_been_exists), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            // TYPE_SYSTEM_ALERT makes the picker a system window shown above other apps, and both
            // window settings are applied before show(). The transparent drawable replaces the
            // default window background.
            appPickerDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            appPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            appPickerDialog.show();
        }


    }

    /**
     * Attached to the app page: a long enough horizontal fling fades the app page out and the tool
     * page in.
     */
    class AppToToolGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Only horizontal distance counts, in either direction. If the threshold works out
                // to 40 px, a fling from x 100 to x 30 (distance 70) switches pages, while one
                // from 100 to 80 does not.
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) {
                    // Skips when the tool page is already visible, so a repeated fling does not
                    // restart the switch.
                    if (!(layoutTool.getVisibility() == View.VISIBLE)) {

                        // Both pages are made visible with fixed alphas so the fade starts from a
                        // known state, whatever earlier animations left behind.
                        layoutApp.setVisibility(View.VISIBLE);
                        layoutApp.setAlpha(1);
                        layoutTool.setVisibility(View.VISIBLE);
                        layoutTool.setAlpha(0);

                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layoutApp, "alpha", 1f, 0f);

                        fadeOut.setDuration(150);
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layoutTool, "alpha", 0f, 1f);
                        fadeIn.setDuration(150);

                        final AnimatorSet fadeOutSet = new AnimatorSet();
                        fadeOutSet.play(fadeOut);

                        final AnimatorSet fadeInSet = new AnimatorSet();
                        fadeInSet.play(fadeIn);

                        // The fade-in starts only after the fade-out ends and the app page is
                        // GONE, so a switch takes 150 plus 150 ms.
                        fadeOutSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layoutApp.setVisibility(View.GONE);
                                fadeInSet.start();
                            }
                        });

                        fadeInSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });

                        fadeOutSet.start();
                    }

                }
            } catch (Exception e) {
                // Exceptions from the motion events or the animation are printed, and the fling is
                // reported as not handled.
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Mirrors AppToToolGestureDetector for the tool page, with the same distance check and timing.
     * It fades the tool page out and the app page in, and skips when the app page is already
     * visible.
     */
    class ToolToAppGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) {
                    if (!(layoutApp.getVisibility() == View.VISIBLE)) {
                        layoutApp.setVisibility(View.VISIBLE);
                        layoutApp.setAlpha(0);
                        layoutTool.setVisibility(View.VISIBLE);
                        layoutTool.setAlpha(1);

                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layoutTool, "alpha", 1f, 0f);
                        fadeOut.setDuration(150);

                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layoutApp, "alpha", 0f, 1f);
                        fadeIn.setDuration(150);
                        final AnimatorSet fadeOutSet = new AnimatorSet();
                        fadeOutSet.play(fadeOut);

                        final AnimatorSet fadeInSet = new AnimatorSet();
                        fadeInSet.play(fadeIn);

                        fadeOutSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layoutTool.setVisibility(View.GONE);
                                fadeInSet.start();
                            }
                        });

                        fadeInSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });

                        fadeOutSet.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }


    /**
     * Implemented by the caller. Each method is called only after the dialog has been dismissed,
     * and openApp receives the package name stored for the tapped slot.
     */
    public interface ButtonAction {
        void gpsClicked();

        void openApp(String pkgName);

        void settingClicked();

        void powerClicked();

        void dataNetworkClicked();

        void airPlaneClicked();
    }
}
