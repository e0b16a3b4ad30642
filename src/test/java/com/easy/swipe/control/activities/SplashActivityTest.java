/*
 * Exercises the splash and setup flow under chosen grant states. start() sets the four conditions
 * (runtime permissions, overlay, the write-settings app-op and the accessibility service) before
 * building the activity. Each test checks which pages appear, which settings screens open for a
 * result, and how results and dialog buttons move the pager. Results are returned with
 * receiveResult using the intent the activity actually launched, in the order it started them.
 */
package com.easy.swipe.control.activities;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.swipe.control.AppTest;
import com.easy.swipe.control.R;
import com.easy.swipe.control.dialogs.PermissionDialog;
import com.easy.swipe.control.dialogs.ToastDialog;
import com.easy.swipe.control.fragments.AccessibilityFragment;
import com.easy.swipe.control.fragments.PermissionFragment;
import com.easy.swipe.control.fragments.SystemAlertFragment;
import com.easy.swipe.control.fragments.WriteSettingFragment;
import com.easy.swipe.control.widget.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The three runtime permissions the permission page must request, in the asserted order.
     */
    private static final String[] PERMS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everythingGrantedOpensMainAfterTwoSeconds() {
        // With everything granted there are no pages: nothing has started at 1900 ms, and
        // MainActivity starts by 2000 ms.
        SplashActivity a = start(true, true, true, true);
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyMissingPagesInOrderAndThePagerCannotBeLeft() {
        SplashActivity a = start(false, false, false, false);
        // With nothing granted, all four pages appear in this fixed order.
        assertPages(a, PermissionFragment.class, SystemAlertFragment.class, WriteSettingFragment.class,
                AccessibilityFragment.class);
        View welcome = a.findViewById(R.id.layout_welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        // After three seconds the welcome layer hides, but no activity starts while pages remain.
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(View.GONE, welcome.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A fast leftward drag leaves the pager on page 0.
        swipe(pager(a));
        assertEquals(0, pager(a).getCurrentItem());
        // Back does nothing during setup.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Only write is missing here, yet the accessibility page still follows it; go-to-app shows
        // at once because the service is on.
        SplashActivity b = start(true, true, false, true);
        assertPages(b, WriteSettingFragment.class, AccessibilityFragment.class);
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_go_to_app).getVisibility());
    }

    @Test
    public void permissionPageAsksForAllThreeUntilGranted() {
        SplashActivity a = start(false, false, true, true);
        // The tap's broadcast leads to one request for all three permissions.
        click(a, R.id.tv_grant_permission);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(PERMS, r.requestedPermissions);
        shadowOf(app).grantPermissions(PERMS[0], PERMS[1]);
        // One permission is still denied but a rationale may be shown, so the request is made
        // again and the pager stays on page 0.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[2], true);
        permissionResult(a);
        PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        assertNotSame(r, again);
        assertArrayEquals(PERMS, again.requestedPermissions);
        assertEquals(0, pager(a).getCurrentItem());
        // With all three granted, the same result moves the pager to page 1.
        shadowOf(app).grantPermissions(PERMS);
        permissionResult(a);
        assertEquals(1, pager(a).getCurrentItem());
    }

    @Test
    public void permissionDeniedForGoodIsNotAskedAgain() {
        SplashActivity a = start(false, false, true, true);
        click(a, R.id.tv_grant_permission);
        // Nothing was granted and no rationale is set, so the denial is treated as final: nothing
        // more is started for a result, and the pager still moves on.
        permissionResult(a);
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        assertEquals(1, pager(a).getCurrentItem());
    }

    @Test
    public void overlayAndWritePagesOpenSettingsAndExplainADenial() {
        SplashActivity a = start(true, false, false, false);
        // Overlay is page 0 and write is page 1, so a grant leads to index 1 and then 2.
        settingsPage(a, R.id.tv_grant_overlay, Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                R.string.application_cannot_operate_without_overlay, () -> ShadowSettings.setCanDrawOverlays(true), 1);
        settingsPage(a, R.id.tv_grant_write, Settings.ACTION_MANAGE_WRITE_SETTINGS,
                R.string.application_cannot_operate_without_write, () -> setWrite(true), 2);
    }

    @Test
    public void accessibilityPageOpensSettingsAndManualThenGoesToApp() {
        SplashActivity a = start(true, true, true, false);
        click(a, R.id.layout_accessibility);
        // The manual is also the first for-result entry, so it is dropped to reach the settings
        // intent.
        assertStarted(a, AccessibilityManualActivity.class);
        shadowOf(a).getNextStartedActivityForResult();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, r.intent.getAction());
        assertEquals(12, r.requestCode);

        // The service is still disabled: an explanation dialog appears, and OK closes it with
        // go-to-app still hidden.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        Dialog d = shownDialog(ToastDialog.class, a.getString(R.string.application_cannot_operate_without_accessibility));
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());
        View go = a.findViewById(R.id.layout_go_to_app);
        assertEquals(View.GONE, go.getVisibility());

        AppTest.enableService(true);
        // Once the service is enabled, the same return shows go-to-app and hides the accessibility
        // row.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, go.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_accessibility).getVisibility());
        click(a, R.id.layout_go_to_app);
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void manualClosesOnATapAnywhereOrOk() {
        // The manual must close both on a tap anywhere on its root and on its OK button.
        for (int id : new int[]{R.id.root_access, R.id.tv_ok_access}) {
            Activity m = Robolectric.buildActivity(AccessibilityManualActivity.class).setup().get();
            m.findViewById(id).performClick();
            assertTrue(m.isFinishing());
        }
    }

    private static void permissionResult(Activity a) {
        // Completes the pending request. The outcome depends on the grants set on the app, not on
        // the result code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /**
     * Walks one settings page. Returning without the grant shows PermissionDialog with the reason,
     * and "again" reopens settings. A second denial followed by cancel opens nothing and leaves
     * the pager in place. After the grant, returning with the last intent moves on.
     */
    private void settingsPage(SplashActivity a, int button, String action, int reason, Runnable grant, int next) {
        click(a, button);
        Intent settings = openedSettings(a, action);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Dialog d = shownDialog(PermissionDialog.class, a.getString(reason));
        d.findViewById(R.id.tv_accept_again).performClick();
        assertFalse(d.isShowing());
        settings = openedSettings(a, action);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        d = shownDialog(PermissionDialog.class, a.getString(reason));
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        assertEquals(next - 1, pager(a).getCurrentItem());
        grant.run();
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(next, pager(a).getCurrentItem());
    }

    private static Intent openedSettings(Activity a, String action) {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(action, i.getAction());
        // The settings screen must target this package through a "package:" URI.
        assertEquals("package:" + a.getPackageName(), i.getDataString());
        return i;
    }

    private static Dialog shownDialog(Class<?> type, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks both the dialog type and that it is showing, because getLatestDialog can return a
        // dismissed dialog.
        assertTrue(type.isInstance(d) && d.isShowing());
        assertEquals(text, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        return d;
    }

    private SplashActivity start(boolean perms, boolean overlay, boolean write, boolean access) {
        // Grants or denies all three permissions together.
        if (perms) shadowOf(app).grantPermissions(PERMS); else shadowOf(app).denyPermissions(PERMS);
        ShadowSettings.setCanDrawOverlays(overlay);
        setWrite(write);
        AppTest.enableService(access);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs queued work without advancing the clock, so the two-second delay has not yet
        // passed.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private void setWrite(boolean on) {
        // Write access is checked through the app-op; MODE_ERRORED stands for denied.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static CustomViewPager pager(Activity a) {
        return a.findViewById(R.id.splash_view_pager);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets the broadcast reach its receiver before the asserts run.
        ShadowLooper.idleMainLooper();
    }

    private static void assertStarted(Activity a, Class<?> type) {
        // Consumes the next started activity, so each call checks a later start.
        assertEquals(type.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertPages(SplashActivity a, Class<?>... pages) {
        assertEquals(pages.length, pager(a).getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // The adapter hands back the fragments it holds, so their classes show the page order.
            assertEquals(pages[i], ((android.support.v4.app.FragmentPagerAdapter) pager(a).getAdapter()).getItem(i).getClass());
        }
    }

    private static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), y = v.getHeight() / 2f;
        // Without a laid-out pager the swipe would do nothing, and the pager check after it would
        // pass without testing anything.
        assertTrue(w > 0);
        // Down at 90% of the width, eight 10% steps, and up at 10% after 90 ms: a fast leftward
        // fling that a normal ViewPager would turn into a page change.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int s = 1; s <= 8; s++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, w * (0.9f - s * 0.1f), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Advances time so any scroll would have settled before the current page is read.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
    }
}
