/*
 * Helpers that open the app from its launch intent and read back its screens, dialogs and sounds
 * for the tests. home() builds the splash from the package's launch intent, advances the main
 * looper 3 s so the splash starts its successor, and builds HomeScreen from that intent; next()
 * builds whatever screen another activity started last. Time moves only when idle() is called, so
 * each delayed post runs there.
 */
package com.dorlario.clocksolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import utility.SoundManager;

/** Starts the app as the launcher does and reads what it shows, for the tests. */
final class Launch {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent, the splash, its 3 s, then HomeScreen from the intent the splash started. */
    static ActivityController<HomeScreen> home() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle(3000);
        // setup() carries HomeScreen to resumed and visible, and the controller is returned so
        // tests can pause, resume or stop it.
        return Robolectric.buildActivity(HomeScreen.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Opens the screen that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so the caller's type parameter must match
        // the screen actually started.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void offline() {
        // Clears the shadow's default-network-active flag; only code that reads this flag sees the
        // device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    static Dialog dialog() {
        // Null when no dialog has been shown yet in the test.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What SoundManager's pool has played. */
    static ShadowSoundPool sounds() throws ReflectiveOperationException {
        // soundPool is private, so it is reached by reflection on the instance getInstance returns
        // for the application context.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((android.media.SoundPool) pool.get(SoundManager.getInstance(app())));
    }
}
