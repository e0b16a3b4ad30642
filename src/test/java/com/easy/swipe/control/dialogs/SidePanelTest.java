/*
 * Checks the side panel opened by each of the two show broadcasts, with every test run once for
 * the left action and once for the right. setUp creates AppService so the broadcast has a receiver
 * and the service's shadow can record global actions. state() sets system settings and Robolectric
 * shadows to one consistent "on" or "off" picture, and open() sends the show action and returns
 * the newest dialog. The tests check that the panel reflects that state, writes user changes back,
 * closes when it hands off to another screen or the power dialog, fills or launches its app slots,
 * and switches pages on a fling.
 */
package com.easy.swipe.control.dialogs;

import static android.media.AudioManager.*;
import static android.provider.Settings.System.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.easy.swipe.control.AppTest;
import com.easy.swipe.control.R;
import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.services.AppService;
import com.easy.swipe.control.services.AppServiceTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class SidePanelTest {
    private static final String ME = "com.easy.swipe.control";
    /**
     * These four switches are all checked when state(true) is applied, and a single click on each
     * flips all four together in userChangesWriteState.
     */
    private static final int[] TOGGLES = {R.id.toggle_brightness_auto, R.id.toggle_wifi, R.id.toggle_bluetooth, R.id.toggle_rotation};

    /**
     * The name pattern labels each run with its show action, so a failure shows which panel
     * failed.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> panels() {
        return Arrays.asList(new Object[] {"com.show.left.dialog"}, new Object[] {"com.show.right.dialog"});
    }

    private final String show;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    private AppService service;

    public SidePanelTest(String show) {
        this.show = show;
    }

    @Before
    public void setUp() {
        service = Robolectric.setupService(AppService.class);
    }

    /**
     * Brightness uses the distinct values 200 and 30 so the seek bar's progress can be told apart
     * between the two states. Airplane mode is inverted, so "on" means airplane off, which matches
     * ic_airplane_off in showsCurrentState. Mobile data and the SIM state are set the same way in
     * both cases.
     */
    private void state(boolean on) {
        int v = on ? 1 : 0;
        putInt(cr, SCREEN_BRIGHTNESS, on ? 200 : 30);
        putInt(cr, SCREEN_BRIGHTNESS_MODE, v);
        putInt(cr, ACCELEROMETER_ROTATION, v);
        putInt(cr, AIRPLANE_MODE_ON, 1 - v);
        Settings.Global.putInt(cr, "mobile_data", 1);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        audio.setRingerMode(on ? RINGER_MODE_VIBRATE : RINGER_MODE_SILENT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        wifi.setWifiEnabled(on);
        shadowOf(bt).setEnabled(on);
    }

    private Dialog open() {
        AppServiceTest.send(show);
        // The loop is idled for 100 ms so that work posted with a delay, such as showing the
        // dialog, has run before the newest dialog is fetched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so it can be compared
     * directly with R.drawable ids.
     */
    private int icon(Dialog d, int id) {
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks up the view id named im_app_<i> by its name at run time; the tests use slots 0 to 11.
     */
    private static int slot(int i) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier("im_app_" + i, "id", ME);
    }

    @Test
    public void showsCurrentState() {
        for (boolean on : new boolean[] {true, false}) {
            state(on);
            Dialog d = open();
            // The progress is read from the view's "progress" field by reflection, not through a
            // getter.
            assertEquals(on ? 200 : 30, (int) ReflectionHelpers.getField(d.findViewById(R.id.sb_brightness), "progress"));
            for (int id : TOGGLES) assertEquals(on, ((CompoundButton) d.findViewById(id)).isChecked());
            int[] icons = on ? new int[] {R.drawable.ic_vibrate, R.drawable.ic_airplane_off, R.drawable.ic_data_on, R.drawable.ic_gps_on}
                    : new int[] {R.drawable.ic_silent, R.drawable.ic_airplane_on, R.drawable.ic_data_off, R.drawable.ic_gps_off};
            assertArrayEquals(icons, new int[] {icon(d, R.id.im_sound), icon(d, R.id.im_airplane), icon(d, R.id.im_data), icon(d, R.id.im_gps)});
            d.dismiss();
        }
    }

    @Test
    public void userChangesWriteState() {
        state(false);
        audio.setRingerMode(RINGER_MODE_NORMAL);
        Dialog d = open();
        View sb = d.findViewById(R.id.sb_brightness);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, at the right edge and half the height, and that alone must
        // store 64 as the brightness.
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sb.getWidth(), sb.getHeight() / 2f, 0));
        assertEquals(64, getInt(cr, SCREEN_BRIGHTNESS, 0));
        // The panel starts from state(false). The first round of clicks (on = 1) turns everything
        // on, and the second round (on = 0) turns it all off again.
        for (int on = 1; on >= 0; on--) {
            for (int id : TOGGLES) d.findViewById(id).performClick();
            assertEquals(on, getInt(cr, SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(on, getInt(cr, ACCELEROMETER_ROTATION, -1));
            assertEquals(on == 1, wifi.isWifiEnabled());
            assertEquals(on == 1, bt.isEnabled());
        }
        // Starting from NORMAL, each tap moves the ringer one step through vibrate, silent and
        // normal, and the icon follows each step.
        int[] modes = {RINGER_MODE_VIBRATE, RINGER_MODE_SILENT, RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.ic_vibrate, R.drawable.ic_silent, R.drawable.ic_sound};
        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.im_sound).performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], icon(d, R.id.im_sound));
        }
        // Toggles and the sound button leave the panel open, unlike the hand-off buttons in the
        // next test.
        assertTrue(d.isShowing());
    }

    @Test
    public void buttonsCloseAndHandOff() {
        state(true);
        // ids and screens are parallel arrays, so button i must start an activity whose action is
        // screens[i].
        int[] ids = {R.id.im_airplane, R.id.im_data, R.id.im_gps, R.id.im_setting};
        String[] screens = {Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_SETTINGS};
        for (int i = 0; i < ids.length; i++) {
            // The panel is opened again on each pass because every one of these clicks closes it.
            Dialog d = open();
            d.findViewById(ids[i]).performClick();
            assertFalse(d.isShowing());
            assertEquals(screens[i], shadowOf(app).getNextStartedActivity().getAction());
        }
        Dialog d = open();
        d.findViewById(R.id.im_power).performClick();
        assertFalse(d.isShowing());
        // The power button starts no activity; it asks the service to perform the power-dialog
        // global action exactly once.
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG), shadowOf(service).getGlobalActionsPerformed());
        d = open();
        d.findViewById(R.id.im_close).performClick();
        assertFalse(d.isShowing());
        // getNextStartedActivity consumes what it returns, and the loop has already taken each
        // started activity, so null here means the close button started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Opens the picker from a slot and taps one row. The first idle lets the picker fill its
     * RecyclerView, and the second lets the choice be handled before the test checks that the
     * picker has closed.
     */
    private void pick(Dialog panel, int slot, int row) {
        panel.findViewById(slot(slot)).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof AppPickerDialog);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((RecyclerView) picker.findViewById(R.id.rv_pick_app)).getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
    }

    @Test
    public void slotsLaunchOrPickAndRedraw() throws Exception {
        // Rows store this android.resource URI, so a filled slot is drawn with ic_launcher.
        String icon = "android.resource://" + ME + "/" + R.drawable.ic_launcher;
        AppTest.sql("DELETE FROM TABLE_APP", "DELETE FROM TABLE_APP_LAUNCHER");
        // The app itself is placed at slot 3, and the launcher list holds the app and com.other.
        AppTest.insert("TABLE_APP", ME, icon, "3");
        AppTest.insert("TABLE_APP_LAUNCHER", ME, icon);
        AppTest.insert("TABLE_APP_LAUNCHER", "com.other", icon);
        // AsyncTasks run inline so that loading and saving finish before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        state(true);
        Dialog d = open();
        // Of the 12 slots, only slot 3 shows an app icon; all the others show the add placeholder.
        for (int i = 0; i < 12; i++) assertEquals(i == 3 ? R.drawable.ic_launcher : R.drawable.ic_add, icon(d, slot(i)));

        // Row 1 is a package that is already placed (at slot 3), so the pick is refused with a
        // toast and slot 0 stays empty. Row 0 (com.other) is then saved at slot 0 and redrawn.
        pick(d, 0, 1);
        assertEquals(app.getString(R.string.application_has_been_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(DBManager.INSTANCE.checkAppAtPosition(0));
        pick(d, 0, 0);
        assertEquals("com.other", DBManager.INSTANCE.getAppAtPosition(0).getPkgName());
        assertEquals(R.drawable.ic_launcher, icon(d, slot(0)));

        // Tapping a filled slot closes the panel and launches that package's launch activity.
        d.findViewById(slot(3)).performClick();
        assertFalse(d.isShowing());
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(ME).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void flingSwitchesPages() {
        state(true);
        Dialog d = open();
        View tool = d.findViewById(R.id.layout_tool), apps = d.findViewById(R.id.layout_app);
        // Each pair is a from and a to x value. Moving 19 px to the left stays on the tool page,
        // 80 px to the left shows the app page, and 80 px to the right on the app page returns to
        // the tool page.
        float[][] flings = {{50, 31}, {100, 20}, {20, 100}};
        int[] toolShown = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            AppServiceTest.swipe(i == 2 ? apps : tool, flings[i][0], flings[i][1]);
            // One second of looper time lets the page-switch animation finish before visibility
            // and alpha are checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(toolShown[i], tool.getVisibility());
            // GONE + VISIBLE - toolShown gives the opposite visibility. For example, when tool is
            // VISIBLE (0), the result is 8, which is GONE, so exactly one page is shown.
            assertEquals(View.GONE + View.VISIBLE - toolShown[i], apps.getVisibility());
            assertEquals(1f, (i == 1 ? apps : tool).getAlpha(), 0f);
        }
    }
}
