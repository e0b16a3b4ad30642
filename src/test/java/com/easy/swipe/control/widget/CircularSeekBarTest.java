/*
 * Drives a CircularSeekBar laid out at 100x100 with touch events and records every listener
 * callback in log. Progress is logged as a number, with a "u" suffix when the change came from the
 * user, alongside "start" and "stop". The tests check how a touch's angle maps to progress, and
 * how the lock stops a drag that crosses the top.
 */
package com.easy.swipe.control.widget;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularSeekBarTest {
    private final List<String> log = new ArrayList<>();

    private CircularSeekBar bar(boolean lock) {
        CircularSeekBar b = new CircularSeekBar(RuntimeEnvironment.getApplication(), null);
        // Laying out the bar at 100x100 puts its centre at (50, 50), the point the touch angles
        // below are measured from.
        b.layout(0, 0, 100, 100);
        b.setLockEnabled(lock);
        b.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override public void onProgressChanged(CircularSeekBar s, int p, boolean user) { log.add(p + (user ? "u" : "")); }
            @Override public void onStopTrackingTouch(CircularSeekBar s) { log.add("stop"); }
            @Override public void onStartTrackingTouch(CircularSeekBar s) { log.add("start"); }
        });
        return b;
    }

    private static void touch(CircularSeekBar b, int action, float x, float y) {
        b.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchSetsProgressFromAngle() {
        CircularSeekBar b = bar(true);
        // Progress counts clockwise from the top, 100 per full turn. (100, 50) lies to the right
        // of the centre and gives 25, and (50, 100) lies below it and gives 50.
        touch(b, ACTION_DOWN, 100, 50);
        touch(b, ACTION_MOVE, 50, 100);
        touch(b, ACTION_UP, 50, 100);
        b.setProgress(90);
        // (60, 0) is about 11 degrees clockwise from the top, and 11.3 / 360 * 100 is roughly 3. A
        // down event alone logs both "start" and the new value.
        touch(b, ACTION_DOWN, 60, 0);
        assertEquals(Arrays.asList("start", "25u", "50u", "stop", "90", "start", "3u"), log);
    }

    @Test
    public void dragPastTheTopStopsAtItsEndOnlyWithLock() {
        // A move with no down changes progress without logging "start". With the lock on, 90 going
        // to the about-3 point clamps at 100, and 10 going to (40, 0), which is about 97, clamps
        // at 0. Without the lock, the bar jumps to 3 and to 97.
        for (boolean lock : new boolean[] {true, false}) {
            CircularSeekBar b = bar(lock);
            b.setProgress(90);
            touch(b, ACTION_MOVE, 60, 0);
            b.setProgress(10);
            touch(b, ACTION_MOVE, 40, 0);
        }
        assertEquals(Arrays.asList("90", "100u", "10", "0u", "90", "3u", "10", "97u"), log);
    }
}
