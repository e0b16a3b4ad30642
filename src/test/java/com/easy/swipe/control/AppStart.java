/*
 * Resolves the app's launch intent to an activity class and builds it through create, start and
 * resume. It then advances the main looper three seconds so delayed posts run, and follows one
 * activity started in that time. The decor view of whichever activity is in front is drawn into an
 * ARGB bitmap and saved as a PNG.
 */
package com.easy.swipe.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not a test): launches the app as the phone's launcher does, lets it run past the
 * splash delay, prints the activity in front and writes its screen to target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity front = show(launch);
        // Three seconds of looper time covers delayed posts up to that length.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Only the first activity started is followed; anything that activity starts in turn is
        // not.
        Intent next = shadowOf(front).getNextStartedActivity();
        // An intent without a component cannot be built by class name, so the current activity
        // stays in front.
        if (next != null && next.getComponent() != null) {
            front = show(next);
        }
        System.out.println("In front: " + front.getClass().getName());
        View screen = front.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels. The size comes from the laid-out
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // asSubclass fails at once if the component is not an Activity. setup() runs the lifecycle
        // through resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
