/*
 * Runs the main menu of the card game. It sizes every view from a 384 by 640 design grid, using
 * the pixel size SplashActivity stores in screenInfo, and keeps the window in immersive full
 * screen. Button taps go to the game, help, settings, sharing and the leaderboard. onCreate must
 * bind views before sizing them; it also schedules a daily 21:00 reminder, decides whether to
 * offer the rate dialog and compares today's date with the saved one. The stored language is
 * applied at attach, create, resume and configuration change, and the date captured in onCreate is
 * written back in onStop and onDestroy.
 */
package com.dorlario.clocksolitaire;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import java.util.Calendar;
import java.util.Locale;

import utility.GameDataPreference;
import utility.GameNotification;
import utility.GoogleSignInHelper;
import utility.ScreenScale;
import utility.SoundManager;

/**
 * Serves as the click listener for the six buttons wired in bindViews; onClick tells them apart by
 * comparing the view reference with each field.
 */
public class HomeScreen extends Activity implements View.OnClickListener {

	@SuppressWarnings("unused")
	FrameLayout mainLayout;
	LinearLayout heartsLayout, bottomButtonsLayout , centerButtonLayout;

	TextView heartText;

	SoundManager soundManager;
	ScreenScale screenInfo = ScreenScale.getInstance();
	ImageView heartsImage;

	Animation introAnimation, outAnimation;
	/**
	 * The current* values are read from Calendar once in onCreate, with months counted from 0. The
	 * saved* values are loaded from GameDataPreference there. Neither set changes afterwards, and
	 * these are the values saveLastDate compares.
	 */
	int screenWidth, screenHeight, savedDay = 0, savedMonth = 0, savedYear = 0, dayDifference, monthDifference, yearDifference, currentDay, currentMonth, currentYear;
	/**
	 * Created with the activity on the main thread; onCreate uses it to delay the click sound by
	 * 1500 ms.
	 */
	Handler handler = new Handler();
	Calendar calendar;
	Button playButton, resumeButton,  howToPlayButton, shareButton, leaderboardButton, settingButton;

	/**
	 * Set only by hideSystemBars; until then it is 0, so onWindowFocusChanged skips its flag
	 * update.
	 */
	private int sdkVersion;
	int densityOffset = 0;
	GoogleSignInHelper signInHelper;
	/**
	 * Static, so it can be reached without a reference to this activity; each onCreate replaces it
	 * with a new handler whose callback uses that instance's signInHelper.
	 */
	public static Handler leaderboardHandler;

	/**
	 * Maps a height in the 640-unit design grid to pixels, multiplying before dividing so integer
	 * division loses less; with screenHeight 1920, scaleHeight(45) gives 45 * 1920 / 640 = 135.
	 */
	private int scaleHeight(int h) {
		return h * screenHeight / 640;
	}

	/**
	 * Maps a width in the 384-unit design grid to pixels; with screenWidth 1080, scaleWidth(312)
	 * gives 336960 / 384 = 877 after truncation.
	 */
	private int scaleWidth(int w) {
		return w * screenWidth / 384;
	}

	/**
	 * Puts the window into sticky immersive full screen on API 19 and up and records sdkVersion,
	 * which onWindowFocusChanged needs; it runs in onCreate and again in each onResume.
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
							// When a visibility change arrives without the fullscreen bit, the
							// same flags are set again so the bars hide once more.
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

	/**
	 * Message code 7 submits GameDataPreference.getPlayerWon() to the leaderboard named by
	 * google_leaderboard_id.
	 */
	private void initLeaderboardHandler(){
		leaderboardHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Other codes are ignored, and a code 7 message that arrives while signed out or
				// offline is dropped, with nothing kept for a later retry.
				if (msg.what == 7) {
					if (signInHelper.isSignedIn()
							&& GameDataPreference.isNetworkConnected(HomeScreen.this)) {
						Log.d("INFO. ","Handler in HomeScreen 0 "+msg.what);
						Games.getLeaderboardsClient(HomeScreen.this,signInHelper.getAccount())
								.submitScore(getString(R.string.google_leaderboard_id),
										GameDataPreference.getPlayerWon());
					}
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}

	/**
	 * Builds the rate dialog from layout_ratepopup and sizes each part in design units through
	 * scaleWidth and scaleHeight. Back presses and outside taps cannot dismiss it, so one of its
	 * two buttons must close it.
	 */
	private void showRatePopup() {

		final Dialog dialog = new Dialog(HomeScreen.this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_ratepopup);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		FrameLayout.LayoutParams mainParam = (LayoutParams) dialog
				.findViewById(R.id.MainDialog).getLayoutParams();
		mainParam.width = scaleWidth(350);
		mainParam.height = scaleHeight(300);

		LayoutParams lineParam = (LayoutParams) dialog.findViewById(
				R.id.frm_line).getLayoutParams();
		lineParam.width = scaleWidth(350);
		lineParam.height = scaleHeight(2);
		lineParam.topMargin = scaleHeight(65);

		LayoutParams titleParam = (LayoutParams) dialog
				.findViewById(R.id.DialogTitle).getLayoutParams();
		titleParam.topMargin = scaleHeight(18);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.DialogTitle);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		tvTitle.setText(R.string.confirmation_text);

		LayoutParams contentParam = (LayoutParams) dialog.findViewById(
				R.id.DialogContent).getLayoutParams();
		contentParam.height = scaleHeight(160);

		TextView tvMessage = (TextView) dialog.findViewById(R.id.DialogMessage);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(20));

		LinearLayout.LayoutParams noThanksParam = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.btnNoThanks).getLayoutParams();
		noThanksParam.width = scaleWidth(150);
		noThanksParam.height = scaleHeight(45);
		noThanksParam.rightMargin = scaleWidth(10);

		LinearLayout.LayoutParams rateParam = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.btnRate).getLayoutParams();
		rateParam.width = scaleWidth(150);
		rateParam.height = scaleHeight(45);

		Button btnNoThanks = (Button) dialog.findViewById(R.id.btnNoThanks);
		btnNoThanks.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));

		Button btnRate = (Button) dialog.findViewById(R.id.btnRate);
		btnRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));



		btnNoThanks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.buttonClickSoundId);
				// Closing this way leaves the rated flag false, so onCreate may offer the dialog
				// again on a later multiple-of-5 launch.
				dialog.cancel();
			}
		});
		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.buttonClickSoundId);
				// Offline, the tap only closes the dialog, without opening the store or marking
				// the app rated.
				if (GameDataPreference.isNetworkConnected(getApplicationContext())) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ getPackageName()));
						startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName()));
						startActivity(intent);
					}
					// Once this is saved, the isAppRated check in onCreate keeps the dialog from
					// appearing again.
					GameDataPreference.saveAppRated(true);
				}
				dialog.dismiss();
			}
		});

		// The dialog window stays not focusable while it is shown, so showing it does not bring
		// the system bars back. The activity's system UI flags are copied to the dialog's decor
		// view before focus is allowed again.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.show();
			dialog.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			overridePendingTransition(R.anim.outfromleft, 0);
		}
	}

	/**
	 * Shows a single-button notice from layout_popup. The title is a string resource id and the
	 * message is already-resolved text. The layout's camera button is relabelled OK, and its
	 * gallery and close buttons are hidden.
	 */
	private void showMessagePopup(int title , String message) {
		final Dialog dialog = new Dialog(HomeScreen.this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_popup);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		FrameLayout.LayoutParams mainParam = (LayoutParams) dialog.findViewById(R.id.MainDialog)
				.getLayoutParams();
		mainParam.width = scaleWidth(350);
		mainParam.height = scaleHeight(300);

		LayoutParams lineParam = (LayoutParams) dialog.findViewById(
				R.id.frm_line).getLayoutParams();
		lineParam.width = scaleWidth(330);
		lineParam.height = scaleHeight(2);
		lineParam.topMargin = scaleHeight(65);

		LayoutParams closeParam = (LayoutParams) dialog.findViewById(
				R.id.btnClose).getLayoutParams();
		closeParam.width = closeParam.height = scaleWidth(40);
		closeParam.rightMargin = scaleWidth(15);
		closeParam.topMargin =scaleHeight(12);

		LayoutParams titleParam = (LayoutParams) dialog
				.findViewById(R.id.DialogTitle).getLayoutParams();
		titleParam.topMargin = scaleHeight(18);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.DialogTitle);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

		LayoutParams contentParam = (LayoutParams) dialog.findViewById(R.id.DialogContent).getLayoutParams();
		contentParam.height = scaleHeight(150);
		dialog.findViewById(R.id.DialogContent).setPadding(scaleWidth(5) , scaleHeight(5), scaleWidth(5), scaleHeight(5));
		TextView tvMessage = (TextView) dialog.findViewById(R.id.DialogtMessage);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(20));

		LinearLayout.LayoutParams okParam = (LinearLayout.LayoutParams) dialog.findViewById(R.id.camera).getLayoutParams();
		okParam.width = scaleWidth(150);
		okParam.height = scaleHeight(45);
		okParam.rightMargin = scaleWidth(10);

		LinearLayout.LayoutParams galleryParam = (LinearLayout.LayoutParams) dialog.findViewById(R.id.gallery).getLayoutParams();
		galleryParam.width = scaleWidth(150);
		galleryParam.height = scaleHeight(45);


		tvTitle.setText(title);
		tvMessage.setText(message);

		dialog.findViewById(R.id.gallery).setVisibility(View.GONE);
		dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);

		Button btnOk = (Button) dialog.findViewById(R.id.camera);
		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
		btnOk.setText(R.string.OK);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.buttonClickSoundId);
				dialog.dismiss();
			}
		});

		// Uses the same not-focusable show sequence as showRatePopup, to keep immersive mode while
		// the dialog appears.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.show();
			dialog.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			overridePendingTransition(R.anim.outfromleft, 0);
		}
	}

	/**
	 * Sets the sizes and margins of the menu's views from design-grid values. It depends on
	 * bindViews having filled screenWidth and screenHeight; with both at 0, every scaled size
	 * would be 0.
	 */
	private void applyLayoutSizes() {
		LayoutParams heartsLayoutParam = (LayoutParams) findViewById(
				R.id.llHeartslayout).getLayoutParams();
		heartsLayoutParam.bottomMargin = scaleHeight(90);

		LinearLayout.LayoutParams heartsImgParam = (LinearLayout.LayoutParams) findViewById(
				R.id.ivHeartsImg).getLayoutParams();
		heartsImgParam.width = heartsImgParam.height = scaleWidth(130);

		LinearLayout.LayoutParams heartsTextParam = (LinearLayout.LayoutParams) findViewById(
				R.id.tvHeartText).getLayoutParams();
		heartsTextParam.topMargin = scaleHeight(10);

		LayoutParams centerButtonLayoutParam = (LayoutParams) findViewById(R.id.llcenterButtonLayout).getLayoutParams();
		centerButtonLayoutParam.bottomMargin = scaleHeight(102);

		LinearLayout.LayoutParams playButtonParam = (LinearLayout.LayoutParams) findViewById(
				R.id.btnPlay).getLayoutParams();
		playButtonParam.width = scaleWidth(312);
		playButtonParam.height = scaleHeight(45);
		playButtonParam.bottomMargin = scaleHeight(10);

		LinearLayout.LayoutParams resumeButtonParam = (LinearLayout.LayoutParams) findViewById(
				R.id.btnresum).getLayoutParams();
		resumeButtonParam.width = scaleWidth(312);
		resumeButtonParam.height = scaleHeight(45);

		LinearLayout.LayoutParams howToPlayButtonParam = (LinearLayout.LayoutParams) findViewById(
				R.id.btnHowToPlay).getLayoutParams();
		howToPlayButtonParam.width = scaleWidth(312);
		howToPlayButtonParam.height = scaleHeight(45);

		LayoutParams bottomButtonsLayoutParam = (FrameLayout.LayoutParams) findViewById(
				R.id.llBottomBttons).getLayoutParams();
		bottomButtonsLayoutParam.width = scaleWidth(380);
		bottomButtonsLayoutParam.height = scaleHeight(70);


		LinearLayout.LayoutParams settingButtonParam = (LinearLayout.LayoutParams) findViewById(
				R.id.btnSetting).getLayoutParams();
		settingButtonParam.width = scaleWidth(120);
		settingButtonParam.height = scaleHeight(52);
		settingButtonParam.leftMargin = scaleWidth(5);


		LinearLayout.LayoutParams leaderButtonParam = (LinearLayout.LayoutParams) findViewById(
				R.id.btnLeaderboard).getLayoutParams();
		leaderButtonParam.width = scaleWidth(120);
		leaderButtonParam.height = scaleHeight(52);
		leaderButtonParam.leftMargin = scaleWidth(5);
		leaderButtonParam.rightMargin = scaleWidth(5);



		LinearLayout.LayoutParams shareButtonParam = (LinearLayout.LayoutParams) findViewById(
				R.id.btnShare).getLayoutParams();
		shareButtonParam.width = scaleWidth(120);
		shareButtonParam.height = scaleHeight(52);
		shareButtonParam.rightMargin = scaleWidth(5);

	}

	/**
	 * Loads the two animations, finds the menu's views, sets their text sizes in pixels and
	 * registers this activity as their click listener.
	 */
	private void bindViews() {
		// screenInfo.screenWidth holds the pixel height written by SplashActivity and
		// screenInfo.screenHeight the pixel width, so these assignments leave screenHeight as the
		// height and screenWidth as the width.
		screenHeight = screenInfo.screenWidth;
		screenWidth = screenInfo.screenHeight;
		introAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.intoright);
		outAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.outfromright);

		mainLayout = (FrameLayout) findViewById(R.id.frmMainLayout);

		heartsLayout = (LinearLayout) findViewById(R.id.llHeartslayout);
		heartsImage = (ImageView) findViewById(R.id.ivHeartsImg);

		heartText = (TextView) findViewById(R.id.tvHeartText);
		// COMPLEX_UNIT_PX applies the scaled value as raw pixels; for example, 32 design units
		// become 90 pixels at width 1080.
		heartText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		centerButtonLayout = (LinearLayout) findViewById(R.id.llcenterButtonLayout);
		playButton = (Button) findViewById(R.id.btnPlay);
		playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
		playButton.setOnClickListener(this);

		resumeButton = (Button) findViewById(R.id.btnresum);
		resumeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
		resumeButton.setOnClickListener(this);

		howToPlayButton = (Button) findViewById(R.id.btnHowToPlay);
		howToPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
		howToPlayButton.setOnClickListener(this);


		bottomButtonsLayout = (LinearLayout) findViewById(R.id.llBottomBttons);
		settingButton = (Button) findViewById(R.id.btnSetting);
		settingButton.setOnClickListener(this);

		leaderboardButton = (Button) findViewById(R.id.btnLeaderboard);
		leaderboardButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);

	}

	/**
	 * Sends a plain-text share intent carrying a store link built from this package name, and lets
	 * the user pick the target app from a chooser.
	 */
	private void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Clock solitaire");
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"\nDownload most addictive card game on play store"
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName());
		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	/**
	 * On API 26 and up, sets the default locale and this configuration's locale to the stored
	 * language. It then calls onConfigurationChanged, which updates the resources and re-reads the
	 * labels.
	 */
	public void updateLocale(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final Configuration configuration = getResources().getConfiguration();
			final Locale locale = new Locale(GameDataPreference.getLanguage());
			Locale.setDefault(locale);
			configuration.setLocale(locale);
			createConfigurationContext(configuration);
			onConfigurationChanged(configuration);
		}
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		newBase =  GameDataPreference.setAppLocale(GameDataPreference.getLanguage(),newBase);
		super.attachBaseContext(newBase);
	}

	/**
	 * Called from onStop and onDestroy, it writes the day, month and year captured in onCreate,
	 * not the time of the call. The test passes when the year is later, when the year matches and
	 * the month is later, or when year and month match and the day is later. Saved day 30 of month
	 * 4 and current day 2 of month 5 in the same year pass through the middle case.
	 */
	public void saveLastDate() {
		// store today's date once it is later than the saved one
		if ((currentDay > savedDay && currentMonth == savedMonth && currentYear == savedYear)
				|| ((currentDay <= savedDay || currentDay > savedDay) && currentMonth > savedMonth && currentYear == savedYear)
				|| ((currentDay <= savedDay || currentDay > savedDay) && (currentMonth < savedMonth || currentMonth >= savedMonth) && currentYear > savedYear)) {

			GameDataPreference.saveDate(currentDay);
			GameDataPreference.saveMonth(currentMonth);
			GameDataPreference.saveYear(currentYear);

		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (reqCode == 1000) {
			signInHelper.handleSignInResult(data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.intoright);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		soundManager.playSound(SoundManager.buttonClickSoundId);
		if (v == leaderboardButton) {

			// Offline, a message dialog reports the missing connection. Online, a signed-in player
			// sees the leaderboard, and a signed-out one gets signIn(false), with any exception
			// only printed.
			if(GameDataPreference.isNetworkConnected(this)){
				if(signInHelper.isSignedIn()){
					signInHelper.showLeaderboard(signInHelper.getAccount());
				}else{
					try {
						signInHelper.signIn(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				showMessagePopup(R.string.connection_text,getString(R.string.cross_check_newtwork));
			}
		} else if (v == howToPlayButton) {

			Log.d("Clicked", "btnHowToPlay");

			intent = new Intent(HomeScreen.this, Help.class);
			startActivity(intent);
			overridePendingTransition(R.anim.outfromleft, 0);
		} else if (v == playButton) {
			// With fewer than 100 chips the tap does nothing further and shows no message: 99
			// chips blocks the game, 100 starts it.
			if (GameDataPreference.getChips() < 100)
                return;
			Log.d("Clicked", "btnPlay");
			intent = new Intent(HomeScreen.this, Playing.class);
			startActivity(intent);
			overridePendingTransition(R.anim.outfromleft, 0);
		} else if (v == resumeButton) {
			// A count of 52 or more means there is no game to resume, so the button is hidden at
			// once and nothing starts.
			if (GameDataPreference.getRemainingCards() >= 52) {
				resumeButton.setVisibility(View.GONE);
				return;
			}
			intent = new Intent(HomeScreen.this, Playing.class);
			// Unlike the play button, this launch carries isresume set to true for Playing to
			// read.
			intent.putExtra("isresume",true);
			startActivity(intent);
			overridePendingTransition(R.anim.outfromleft, 0);

		} else if (v == settingButton) {

			intent = new Intent(HomeScreen.this, GameSetting.class);
			startActivity(intent);
			overridePendingTransition(R.anim.outfromleft, 0);

		}

		else if (v == shareButton) {
			shareApp();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("chnge", "onConfigurationChanged: " );
		super.onConfigurationChanged(newConfig);
		getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
		applyLanguage();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On API 26 only, the Transparen11 style is layered onto the theme ahead of super.onCreate
		// and setContentView.
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
			getTheme().applyStyle(R.style.Transparen11, true);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dashboard);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// applyLanguage finds its views by id itself, so it works here before bindViews has set
		// the fields.
		applyLanguage();
		signInHelper = new GoogleSignInHelper(this);

		GameDataPreference.initInterstitialAd(getApplicationContext());

		DisplayMetrics dMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

		// Below 160 dpi the density counts as 160, so the factor is at least 1.
		int density = Math.max(dMetrics.densityDpi, 160);
		// screenInfo.screenWidth holds the pixel height here, and density / 160 is integer
		// division. At 480 dpi with 1920 pixels, the factor is 3 and heightDp is 640, so
		// densityOffset is 50 * 3 = 150.
		int heightDp =  screenInfo.screenWidth / (density / 160);
		// The dp height falls into one of three bands (at most 400, 401 to 720, or above 720),
		// which choose 30, 50 or 90 times the density factor; 160 dpi with 800 pixels gives 90.
		if(heightDp <= 400){
			densityOffset = 30* (density / 160);
		}else if(heightDp > 400 && heightDp <= 720){
			densityOffset = 50* (density / 160);
		}else if(heightDp > 720){
			densityOffset = 90* (density / 160);
		}
		soundManager = SoundManager.getInstance(this.getApplicationContext());
		bindViews();
		applyLayoutSizes();
		hideSystemBars();
		initLeaderboardHandler();
		// Called on every create with the same PendingIntent, so AlarmManager replaces the earlier
		// alarm rather than adding another.
		scheduleDailyReminder();

		Log.d("", "onCreate");

		calendar = Calendar.getInstance();
		currentDay = calendar.get(Calendar.DATE);
		currentMonth = calendar.get(Calendar.MONTH);
		currentYear = calendar.get(Calendar.YEAR);

		savedDay = GameDataPreference.getDate();
		savedMonth = GameDataPreference.getMonth();
		savedYear = GameDataPreference.getYear();

		// These differences are only written to the log below.
		dayDifference = currentDay - savedDay;
		monthDifference = currentMonth - savedMonth;
		yearDifference = currentYear - savedYear;

		// today is later than the saved date
		if ((currentDay > savedDay && currentMonth == savedMonth && currentYear == savedYear)
				|| ((currentDay <= savedDay || currentDay > savedDay) && currentMonth > savedMonth && currentYear == savedYear)
				|| ((currentDay <= savedDay || currentDay > savedDay) && (currentMonth < savedMonth || currentMonth >= savedMonth) && currentYear > savedYear)) {
			Log.d("difference __date", "" + currentDay + "-"
					+ savedDay + "==" + dayDifference);
			Log.d("difference __month", "" + currentMonth
					+ "-" + savedMonth + "==" + monthDifference);
			Log.d("difference __year", "" + currentYear + "-"
					+ savedYear + "==" + yearDifference);

			// A date later than the saved one plays the click sound 1500 ms after creation.
			// Because the date is saved only in onStop and onDestroy, this check compares against
			// the date from the previous session.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					soundManager.playSound(SoundManager.buttonClickSoundId);
				}
			}, 1500);

		}

		// After the first login, the dialog shows when the stored count is a multiple of 5, such
		// as 0, 5 or 10, and the app is not yet rated. The count then grows by one per create, so
		// this happens every fifth create. The very first login only clears the flag and counts
		// nothing.
		if(!GameDataPreference.isFirstTimeLogin()){
			if ( GameDataPreference.getCountForRateUs() % 5 == 0 && !GameDataPreference.isAppRated()) {
				showRatePopup();
			}
			GameDataPreference.saveCountForRateUs(GameDataPreference.getCountForRateUs()+1);
		}else{
			GameDataPreference.saveFirstTimeLogin(false);
		}

		// On the first open the remaining card count is set to 52, which hides the resume button
		// in onResume and makes a resume tap return early.
		if(GameDataPreference.isFirstTimeOpen()){
			GameDataPreference.saveFirstTimeOpen(false);
			GameDataPreference.saveRemainingCards(52);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		saveLastDate();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSystemBars();

		Log.d("", "On_resume");

		// The resume button shows only when fewer than 52 cards remain: visible at 40, hidden at
		// 52.
		resumeButton.setVisibility(GameDataPreference.getRemainingCards() < 52 ? View.VISIBLE : View.GONE);
		applyLanguage();
		// updateLocale ends in onConfigurationChanged, which calls applyLanguage a second time on
		// API 26 and up.
		updateLocale();
	}

	/**
	 * Sets four labels from string resources. When the stored language equals one of
	 * GameDataPreference's language constants, it saves the matching two-letter code and applies
	 * it to the application context; any other stored value is left as it is.
	 */
	private void applyLanguage() {
		((TextView) findViewById(R.id.tvHeartText)).setText(getString(R.string.clocksolitaire));
		((Button) findViewById(R.id.btnPlay)).setText(getString(R.string.play_text));
		((Button) findViewById(R.id.btnHowToPlay)).setText(getString(R.string.htp_text));
		((Button) findViewById(R.id.btnresum)).setText(getString(R.string.resume));
		if(GameDataPreference.getLanguage().contentEquals(GameDataPreference.defaultLanguage)){
			GameDataPreference.saveLanguage("en");
			GameDataPreference.setAppLocale("en",getApplicationContext());
		}
		else if(GameDataPreference.getLanguage().contentEquals(GameDataPreference.japaneseCode)){
			GameDataPreference.saveLanguage("ja");
			GameDataPreference.setAppLocale("ja",getApplicationContext());
		}
		else if(GameDataPreference.getLanguage().contentEquals(GameDataPreference.frenchCode)){
			GameDataPreference.saveLanguage("fr");
			GameDataPreference.setAppLocale("fr",getApplicationContext());
		}
		else if(GameDataPreference.getLanguage().contentEquals(GameDataPreference.dutchCode)){
			GameDataPreference.saveLanguage("nl");
			GameDataPreference.setAppLocale("nl",getApplicationContext());
		}
	}

	/**
	 * Arranges a GameNotification broadcast at 21:00 local time and every day after that.
	 */
	private void scheduleDailyReminder() {
		PendingIntent pendingIntent;

		Intent intentAlarm = new Intent(this, GameNotification.class);
		pendingIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long nexttime = calendar.getTimeInMillis();
		// If 21:00 today has already passed, for example when this runs at 22:30, the first alarm
		// moves to 21:00 tomorrow so it is not delivered at once.
		if (nexttime < now.getTimeInMillis()) {
			calendar.add(Calendar.DATE, 1);
			nexttime = calendar.getTimeInMillis();
		}
		// RTC does not wake a sleeping device, so a reminder that falls due then is delivered when
		// the device next wakes.
		alarmManager.setRepeating(AlarmManager.RTC, nexttime,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saving on stop keeps the date even if the process ends later without onDestroy running.
		saveLastDate();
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
