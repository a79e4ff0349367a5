/*
 * Drives a launch the way the device launcher would. It asks the package manager for the package's
 * launch intent and builds whichever activity that intent names, then advances the main looper
 * three seconds so the splash starts its successor, and builds that screen from the very intent
 * the splash fired. After each screen is built, its window is drawn into a PNG. Both classes are
 * resolved by name from the intents, so neither is written into the test.
 */
package com.dorlario.clocksolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): opens the app as the launcher does, lets the splash's 3 s pass, and writes
 * a screenshot of the splash and of the home screen under target/. Run alone: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName resolves the component the launch intent names; the cast is unchecked,
        // which the annotation above silences.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its window has
        // a size before the screenshot reads it.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        screenshot(splash, "splash.png");

        // The splash's start of the next screen is delayed, so without this advance
        // getNextStartedActivity would return null and the next line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> home =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        screenshot(Robolectric.buildActivity(home, next).setup().get(), "home.png");
    }

    /**
     * Draws the decor view into an ARGB bitmap of its current size; createBitmap throws if the
     * width or height is zero.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The folder comes from the screenshot.dir system property, else target relative to the
        // working directory; it is not created here.
        File file = new File(System.getProperty("screenshot.dir", "target"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
