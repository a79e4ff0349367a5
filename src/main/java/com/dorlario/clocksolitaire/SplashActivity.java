/*
 * Shows the splash layout for three seconds, starts Crashlytics through Fabric, and stores the
 * display size in the ScreenScale instance that HomeScreen reads to scale its layout. The pixel
 * height goes into screenInfo.screenWidth and the width into screenInfo.screenHeight, the pairing
 * HomeScreen.bindViews relies on. A delayed task then opens HomeScreen and finishes this activity,
 * and onDestroy drops that task if the splash is left first. Immersive full screen is set on each
 * resume and restored whenever the window regains focus.
 */
package com.dorlario.clocksolitaire;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import utility.ScreenScale;

public class SplashActivity extends Activity {

    ScreenScale screenInfo = ScreenScale.getInstance();
    /**
     * Local copies: after the assignments in onCreate, screenHeight holds the pixel height and
     * screenWidth the pixel width.
     */
    int screenWidth, screenHeight;
    /**
     * Stays 0 until hideSystemBars runs from onResume; onWindowFocusChanged checks it before
     * touching the flags.
     */
    private int sdkVersion;
    private final Handler handler = new Handler();

    /**
     * Enters sticky immersive mode on API 19 and up and reapplies it whenever a visibility change
     * arrives without the fullscreen bit.
     */
    private void hideSystemBars() {
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView
                                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                // hide nav bar
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                // hide status bar
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, the Transparen11 style is layered onto the theme before super.onCreate.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        Fabric.with(this,new Crashlytics());
        setContentView(R.layout.layout_splash);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // On a 1080 by 1920 portrait display, screenInfo.screenWidth becomes 1920 and
        // screenInfo.screenHeight becomes 1080.
        screenInfo.screenWidth = metrics.heightPixels;
        this.screenHeight = screenInfo.screenWidth;

        screenInfo.screenHeight = metrics.widthPixels;
        this.screenWidth = screenInfo.screenHeight;

        // After 3000 ms HomeScreen starts with a slide transition, and finish removes the splash
        // from the back stack, so pressing back on HomeScreen does not return here.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this,
                        HomeScreen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.outfromright, R.anim.intoleft);
                finish();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        // Leaving during the 3 s drops the pending start of HomeScreen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemBars();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        {
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                if (hasFocus) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    // hide status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                }
            }
        }

    }
}
