/*
 * Checks that the launcher intent resolves to SplashActivity and that, once set up, the splash
 * stores width 470 and height 320 in ScreenScale and starts Fabric. It then starts HomeScreen and
 * finishes itself at exactly 3000 ms, not at 2900.
 */
package com.dorlario.clocksolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.fabric.sdk.android.Fabric;
import utility.ScreenScale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashWhichStoresTheSizesCrossedAndOpensHomeAfterThreeSeconds() {
        Intent launch = Launch.app().getPackageManager().getLaunchIntentForPackage(Launch.app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Width holds the larger size, 470 against 320, so the stored values are crossed for the
        // portrait screen Robolectric uses.
        assertEquals(470, ScreenScale.getInstance().screenWidth);
        assertEquals(320, ScreenScale.getInstance().screenHeight);
        assertTrue(Fabric.isInitialized());

        Launch.idle(2900);
        // peek leaves the queue untouched, so at 2900 ms the later get still finds the start once
        // it happens.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Launch.idle(100);
        assertEquals(HomeScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
