/*
 * Tests AppService under Robolectric: the start/stop broadcast, connecting, and the overlay edges
 * it adds to the WindowManager. start() stores the service state and manual flag before creating
 * the service, and send() broadcasts an action and drains the main looper. edge() finds an overlay
 * by its window type and gravity, while touch() and swipe() call that view's touch listener
 * directly. The static helpers are also used by SidePanelTest to open panels and fling pages.
 */
package com.easy.swipe.control.services;

import static android.view.Gravity.BOTTOM;
import static android.view.Gravity.LEFT;
import static android.view.Gravity.RIGHT;
import static android.view.WindowManager.LayoutParams.TYPE_PHONE;
import static android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easy.swipe.control.R;
import com.easy.swipe.control.dialogs.LeftDialog;
import com.easy.swipe.control.dialogs.ManualDialog;
import com.easy.swipe.control.dialogs.RightDialog;
import com.easy.swipe.control.utils.PreferenceUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppService service;

    /**
     * The preferences are written before setupService so the service reads them while it is
     * created. A true manual flag means no manual dialog appears; the first test clears it to see
     * the manual appear once.
     */
    private void start(boolean on) {
        PreferenceUtil.setServiceState(on, app);
        PreferenceUtil.setShowManual(true, app);
        service = Robolectric.setupService(AppService.class);
    }

    public static void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Idling runs the receiver, so its effects are visible as soon as send returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null when no TYPE_PHONE view has that gravity, which assertEdges treats as "not
     * shown".
     */
    private View edge(int gravity) {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
            if (p.type == TYPE_PHONE && p.gravity == gravity) return v;
        }
        return null;
    }

    private void assertEdges(boolean shown, int toast) {
        assertEquals(shown, edge(LEFT | BOTTOM) != null);
        assertEquals(shown, edge(RIGHT | BOTTOM) != null);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The listener is called directly, bypassing dispatch, with y fixed at 50. The event time is
     * down + dt, so the listener sees how long the touch has lasted.
     */
    public static void touch(View v, long down, long dt, int action, float x) {
        shadowOf(v).getOnTouchListener().onTouch(v, MotionEvent.obtain(down, down + dt, action, x, 50, 0));
    }

    /**
     * Sends down at from, then move and up at to, 10 ms apart, and drains the looper so any dialog
     * it triggers is shown.
     */
    public static void swipe(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, 0, MotionEvent.ACTION_DOWN, from);
        touch(v, t, 10, MotionEvent.ACTION_MOVE, to);
        touch(v, t, 20, MotionEvent.ACTION_UP, to);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startStopTogglesEdgesAndShowsManualOnce() {
        start(true);
        PreferenceUtil.setShowManual(false, app);
        // The broadcast follows the stored state: with the state on it starts, adds both edges,
        // toasts, and shows the manual because the flag was cleared.
        send("com.start.stop.service");
        assertEdges(true, R.string.application_started);
        Dialog manual = ShadowDialog.getLatestDialog();
        assertTrue(manual instanceof ManualDialog && manual.isShowing());
        manual.findViewById(R.id.tv_ok).performClick();
        assertFalse(manual.isShowing());
        // Pressing OK sets the flag again, which is why the later restart shows no new dialog.
        assertTrue(PreferenceUtil.getShowManual(app));

        PreferenceUtil.setServiceState(false, app);
        send("com.start.stop.service");
        assertEdges(false, R.string.application_stopped);

        PreferenceUtil.setServiceState(true, app);
        send("com.start.stop.service");
        assertEdges(true, R.string.application_started);
        assertSame(manual, ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectAddsEdgesOnlyWhenStateOn() {
        start(false);
        // onServiceConnected is called by reflection. With the stored state off it adds no edges.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        assertNull(edge(LEFT | BOTTOM));
        start(true);
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        assertEdges(true, R.string.application_started);
    }

    @Test
    public void edgeGesturesOpenPanelsAndPowerDialog() {
        start(true);
        send("com.start.stop.service");
        View left = edge(LEFT | BOTTOM), right = edge(RIGHT | BOTTOM);
        // Swipes toward the screen edge open no panel, whereas the inward swipes below open the
        // matching panel.
        swipe(left, 60, 2);
        swipe(right, 2, 60);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LeftDialog || ShadowDialog.getLatestDialog() instanceof RightDialog);

        swipe(left, 2, 60);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LeftDialog && d.isShowing());
        // Each panel is a system-alert window anchored at the same bottom corner as the edge that
        // opened it.
        assertEquals(TYPE_SYSTEM_ALERT, d.getWindow().getAttributes().type);
        assertEquals(LEFT | BOTTOM, d.getWindow().getAttributes().gravity);
        swipe(right, 60, 2);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RightDialog && d.isShowing());
        assertEquals(TYPE_SYSTEM_ALERT, d.getWindow().getAttributes().type);
        assertEquals(RIGHT | BOTTOM, d.getWindow().getAttributes().gravity);

        // A press held for one second of looper time, with the up event 1000 ms after the down,
        // triggers the power dialog. The recorded list keeps growing, so it holds 1 entry after
        // the left edge and 2 after the right.
        for (View v : new View[] {left, right}) {
            long t = SystemClock.uptimeMillis();
            touch(v, t, 0, MotionEvent.ACTION_DOWN, 5);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            touch(v, t, 1000, MotionEvent.ACTION_UP, 5);
            assertEquals(Collections.nCopies(v == left ? 1 : 2, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG),
                    shadowOf(service).getGlobalActionsPerformed());
        }
    }
}
