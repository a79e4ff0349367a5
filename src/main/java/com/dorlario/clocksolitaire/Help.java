/*
 * Shows a full-screen help page that lists a fixed set of string resources, one inflated row per
 * string, inside a scrolling container. onCreate loads the layout, then initViews caches the
 * screen size and resizes the title, background, close button, separator and scroll area through
 * scaleWidth and scaleHeight. populateHelpItems then fills the container. onResume turns on sticky
 * immersive mode, and both a UI-visibility listener and onWindowFocusChanged reapply it. The close
 * button and the back key both finish the activity and play the intoright exit animation.
 */
package com.dorlario.clocksolitaire;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import utility.GameDataPreference;
import utility.ScreenScale;

public class Help extends Activity implements OnClickListener {
	int screenHeight;
	int screenWidth;
	ScrollView helpScroll;
	Button closeButton;
	LinearLayout avatarContainer;
	private int sdkVersion;
	/**
	 * Shared singleton holding the screen dimensions, which initViews copies into screenWidth and
	 * screenHeight before any scaling happens.
	 */
	ScreenScale screenInfo=ScreenScale.getInstance();

	/**
	 * Each id here produces exactly one help row, in array order, so adding or removing an id
	 * changes the rows shown; the trailing comma is legal Java.
	 */
	int[] helpTextIds = {
						 R.string.r1,
						 R.string.r2,
						 R.string.r3,
						 R.string.r4,
						 
						};
	
	// Scales a size given for a 640-unit reference height.
	private int scaleHeight(int number){
		// Integer math truncates, so with screenHeight 1280, scaleHeight(350) gives 700, and
		// scaleHeight(5) with screenHeight 1000 gives 7 rather than 7.8.
		return (number *screenHeight)/640;
	}
	/**
	 * Requires initViews to have run first, since it adds to avatarContainer and scales text with
	 * screenWidth.
	 */
	private void populateHelpItems(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LayoutParams lparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < helpTextIds.length; j++) {

			// The row is inflated with no parent, so its root layout params are ignored, and
			// lparam supplies wrap-content sizing when it is added below.
			LinearLayout modelLayout = (LinearLayout)layoutInflater.inflate(R.layout.item_help, null,false);
			FrameLayout frame = (FrameLayout)modelLayout.findViewById(R.id.frmouterhelp);
			
			frame.setVisibility(View.VISIBLE);
			TextView textview = (TextView)modelLayout.findViewById(R.id.tvhelpitemText);
			// Sets the size in raw pixels, e.g. scaleWidth(15) with screenWidth 768 gives 30 px.
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(15));
			textview.setVisibility(View.VISIBLE);
			textview.setTypeface(null,Typeface.NORMAL);
			textview.setText(helpTextIds[j]);
			Log.d("LOG_", "tvhelpitemText " +textview.getText().toString());
			avatarContainer.addView(modelLayout, lparam);

			
		}
	}
	// Scales a size given for a 384-unit reference width.
	private int scaleWidth(int number){
		return (number *screenWidth)/384;
	}
	
	/**
	 * Stores the SDK level in sdkVersion, which onWindowFocusChanged also reads. The flags are set
	 * only on KitKat or later.
	 */
	private void enableImmersiveMode(){
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
            		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
            final View decorView = this.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system clears the fullscreen bit, for example after the user swipes
                    // the bars into view, the same flags are set again so the screen returns to
                    // immersive mode.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                        		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
                    }
                }
            });
        }
	}
	private void initViews(){
		screenWidth=screenInfo.screenHeight;
		screenHeight=screenInfo.screenWidth;
		helpScroll=(ScrollView)findViewById(R.id.svhelpScroll);
		closeButton=(Button)findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		avatarContainer=(LinearLayout)findViewById(R.id.llAvatarContainer);

		((TextView) findViewById(R.id.Title)).setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(GameDataPreference.titleTextSize));
		// These casts assume each view's parent in the layout is the matching FrameLayout or
		// LinearLayout; another parent type would throw a ClassCastException.
		FrameLayout.LayoutParams mainBackgroundParams= (FrameLayout.LayoutParams) findViewById(R.id.frmMainBackgroundhelp).getLayoutParams(); 
		mainBackgroundParams.width=scaleWidth(310);
		mainBackgroundParams.height=scaleHeight(350);

		
		LinearLayout.LayoutParams lpframe_main_root=
		(LinearLayout.LayoutParams)findViewById(R.id.frmMainLayout).getLayoutParams();
		lpframe_main_root.height=scaleHeight(60);
		
		FrameLayout.LayoutParams lpbtnClose=
		(FrameLayout.LayoutParams)findViewById(R.id.btnClose).getLayoutParams();
		// The close button stays square because one scaled size is used for both height and width.
		lpbtnClose.height=lpbtnClose.width=scaleWidth(GameDataPreference.closeButtonSize);
		lpbtnClose.rightMargin=scaleWidth(10);
		
		LinearLayout.LayoutParams lpseptop=
		(LinearLayout.LayoutParams)findViewById(R.id.septop).getLayoutParams();
		lpseptop.height=scaleHeight(2);
		
		LinearLayout.LayoutParams lpsvhelpScroll=
		(LinearLayout.LayoutParams)findViewById(R.id.svhelpScroll).getLayoutParams();
		lpsvhelpScroll.topMargin=scaleHeight(5);
		lpsvhelpScroll.width=scaleWidth(310);
		lpsvhelpScroll.height=scaleHeight(390);

	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the saved language, so every resource string loaded by this
		// activity, help texts included, comes in that locale.
		super.attachBaseContext(GameDataPreference.setAppLocale(GameDataPreference.getLanguage(), base));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.intoright);
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v==findViewById(R.id.btnClose)){
		finish();
		overridePendingTransition(0, R.anim.intoright);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style is applied before super.onCreate, so it is in place when the window is set up,
		// and it is applied only on API 26 exactly.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			getTheme().applyStyle(R.style.Transparen11, true);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);
		// initViews must come before populateHelpItems, because it assigns avatarContainer and the
		// screen sizes that the item code uses.
		initViews();
		populateHelpItems();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		enableImmersiveMode();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// sdkVersion is set only in enableImmersiveMode, so until onResume has run it stays 0 and
		// this check fails.
		if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
					View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
		}
	}
}
