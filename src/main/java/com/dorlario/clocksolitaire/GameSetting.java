/*
 * Runs the game's settings screen. It offers sound and notification switches, a game-speed spinner
 * and a language spinner, plus buttons to rate the app, email support, open the privacy policy,
 * and start the remove-ads or restore-purchase flow. onCreate turns on immersive full screen,
 * applies any stored locale override, then calls initViews, layoutViews and setupSpinners in that
 * order: the scaling helpers read the screen size that initViews stores, and the spinners need the
 * views it finds. Each choice is written at once through GameDataPreference. A language change
 * reapplies the locale and calls applyTexts, which resets the labels and rebuilds the speed
 * spinner in the new language.
 */
package com.dorlario.clocksolitaire;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Locale;

import utility.GameDataPreference;
import utility.PurchaseManager;
import utility.ScreenScale;
import utility.SoundManager;
import utility.TextSpinnerAdapter;

/**
 * Serves as the click listener for the close, rate, email, remove-ads and restore-purchase buttons
 * and the privacy-policy text, all routed through onClick. The spinners use the separate
 * speedListener and languageListener fields, not this class's own item-selection methods.
 */
public class GameSetting extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Public and static, so it refers to the Handler of the most recently created instance;
     * initHandler replaces it on every onCreate.
     */
    public static Handler handler;

    ImageView separator1, separator2, separator3;

    FrameLayout mainLayout, soundLayout;

    LinearLayout settingContainer, buttonLayout;

    CheckBox soundCheck, notificationCheck;

    Button closeButton, removeAdsButton, rateButton, emailButton, restorePurchaseButton;

    TextView titleText, soundLabel, gameTypeLabel, notificationLabel, languageLabel, versionText, privacyPolicyText;

    Spinner speedSpinner, languageSpinner;

    /**
     * Set only by enableImmersiveMode. onWindowFocusChanged reads it, so the focus handler does
     * nothing while it is still 0.
     */
    private int sdkVersion;

    /**
     * Pixel sizes that scaleHeight and scaleWidth multiply by. Both are 0 until initViews assigns
     * them, so any scaling before that returns 0.
     */
    int screenHeight, screenWidth;

    /**
     * Taken from the OpenFromPlayingActivity intent extra in onCreate and refreshed in
     * onNewIntent; false when the extra is absent.
     */
    boolean openFromPlaying;

    ScreenScale screenSize = ScreenScale.getInstance();

    SoundManager soundManager;

    Animation slideInAnimation, slideOutAnimation;

    TextSpinnerAdapter speedAdapter, languageAdapter;

    PurchaseManager purchaseManager;

    FrameLayout versionInfoLayout;

    /**
     * Saves the chosen speed as soon as the spinner selection changes, with no confirmation step.
     */
    AdapterView.OnItemSelectedListener speedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Positions must match the order of R.array.Speed_array and the selection logic in
            // setupSpeedSpinner. Position 0 stores fastSpeed, 1 stores normalSpeed and 2 stores
            // slowSpeed. Any other position saves nothing.
            switch (pos) {
                case 0:
                    GameDataPreference.saveSpeed(GameDataPreference.fastSpeed);
                    break;

                case 1:
                    GameDataPreference.saveSpeed(GameDataPreference.normalSpeed);
                    break;

                case 2:
                    GameDataPreference.saveSpeed(GameDataPreference.slowSpeed);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Writes back the value already stored, so an empty selection leaves the speed
            // unchanged.
            GameDataPreference.saveSpeed(GameDataPreference.getSpeed());
        }
    };

    /**
     * Maps spinner positions to language codes in the order of R.array.Language_array, mirroring
     * the checks in setupLanguageSpinner; position 0 is the default language.
     */
    AdapterView.OnItemSelectedListener languageListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String selection = "";
            switch (pos) {
                case 0:
                    selection = GameDataPreference.defaultLanguage;
                    break;

                case 1:
                    selection = GameDataPreference.japaneseCode;
                    break;

                case 2:
                    selection = GameDataPreference.frenchCode;
                    break;

                case 3:
                    selection = GameDataPreference.dutchCode;
                    break;

                // Positions past 3 save nothing and skip applyLanguage, so the current language
                // stays in force.
                default:
                    return;
            }
            // Saving must come first, because applyLanguage reads the language back from
            // GameDataPreference rather than taking it as an argument.
            GameDataPreference.saveLanguage(selection);
            applyLanguage();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Converts a height on a 640-unit design canvas to pixels. Multiplying before dividing keeps
     * precision under integer division; with screenHeight 1920, scaleHeight(300) = 1920 * 300 /
     * 640 = 900.
     */
    private int scaleHeight(int height) {
        return this.screenHeight * height / 640;
    }

    /**
     * Shows a one-button notice scaled to the screen. It reuses the layout's camera button as an
     * OK button and hides the gallery and close buttons, so OK is the only way to dismiss it.
     */
    private void showMessageDialog(String Title, String message) {
        final Dialog dialog = new Dialog(GameSetting.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        // Back presses and outside touches do not dismiss the dialog; only the OK handler below
        // calls dismiss.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        // //////////////////// MAIN DIALOG ///////////////////////////
        // //////// APPLY SCALING //////////
        View mv = dialog.findViewById(R.id.MainDialog);
        // Each block below sizes one view of layout_popup in design units; every cast must match
        // the type of that view's parent in the layout, or a ClassCastException is thrown.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mv.getLayoutParams();
        layoutParams.width = scaleWidth(350);
        layoutParams.height = scaleHeight(300);

        View vLine = dialog.findViewById(R.id.frm_line);
        FrameLayout.LayoutParams layoutParamm = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        layoutParamm.width = scaleWidth(330);
        layoutParamm.height = scaleHeight(2);
        layoutParamm.topMargin = scaleHeight(65);

        View close = dialog.findViewById(R.id.btnClose);
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) close.getLayoutParams();
        // Square close button, closeButtonSize on each side.
        layoutParam.height = layoutParam.width = scaleWidth(GameDataPreference.closeButtonSize);
        layoutParam.rightMargin = scaleWidth(15);
        layoutParam.topMargin = scaleHeight(12);

        View title = dialog.findViewById(R.id.DialogTitle);
        FrameLayout.LayoutParams layoutParamt = (FrameLayout.LayoutParams) title.getLayoutParams();
        layoutParamt.topMargin = scaleHeight(18);
        TextView tvDialogTitle = (TextView) title;
        tvDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

        View msgv = dialog.findViewById(R.id.DialogContent);
        FrameLayout.LayoutParams layoutParammsg = (FrameLayout.LayoutParams) msgv.getLayoutParams();
        layoutParammsg.height = scaleHeight(150);
        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.DialogtMessage);
        tvDialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));

        View cv = dialog.findViewById(R.id.camera);
        LinearLayout.LayoutParams layoutParamscv = (LinearLayout.LayoutParams) cv.getLayoutParams();
        layoutParamscv.width = scaleWidth(150);
        layoutParamscv.height = scaleHeight(45);
        layoutParamscv.rightMargin = scaleWidth(10);

        View gv = dialog.findViewById(R.id.gallery);
        LinearLayout.LayoutParams layoutParamsg = (LinearLayout.LayoutParams) gv.getLayoutParams();
        layoutParamsg.width = scaleWidth(150);
        layoutParamsg.height = scaleHeight(45);

        // ///////////////////SET TEXT //////////////////////////
        tvDialogTitle.setText(Title);
        tvDialogMsg.setText(message);
        Button galleryButton = (Button) dialog.findViewById(R.id.gallery);
        // The close and gallery buttons are hidden rather than removed, so the layout keeps its
        // structure and only the OK button stays usable.
        galleryButton.setVisibility(View.GONE);
        Button dialogCloseButton = (Button) dialog.findViewById(R.id.btnClose);
        dialogCloseButton.setVisibility(View.GONE);
        // The camera button becomes the OK button; its listener plays the click sound and then
        // dismisses the dialog.
        Button okButton = (Button) dialog.findViewById(R.id.camera);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        okButton.setText(R.string.OK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.buttonClickSoundId);
                dialog.dismiss();
            }
        });

        // A dialog can't be shown on an activity that is finishing, because its window token is
        // going away, so this only shows it while the activity is alive; the isShowing check keeps
        // the same dialog from being shown twice.
        if (!isFinishing() && !dialog.isShowing()) {
            // The dialog is made non-focusable while it appears, the activity's system UI flags
            // are copied onto its decor view, and then focus is allowed again by clearing the
            // flag. This order lets the dialog open without taking focus first, which keeps the
            // hidden system bars of the immersive screen hidden.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Converts a width on a 384-unit design canvas to pixels. With screenWidth 1080,
     * scaleWidth(350) = 378000 / 384 = 984.375, truncated to 984. Text sizes also go through this
     * helper, so fonts grow with screen width.
     */
    private int scaleWidth(int width) {
        return this.screenWidth * width / 384;
    }

    /**
     * Init handler.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * Finds the views, sizes text and padding, and wires the listeners and the checkboxes' stored
     * states. The screen dimensions must be assigned first, because every scaleWidth and
     * scaleHeight call below depends on them.
     */
    private void initViews() {
        screenHeight = screenSize.screenWidth;
        screenWidth = screenSize.screenHeight;
        soundManager = SoundManager.getInstance(getApplicationContext());

        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromright);

        settingContainer = (LinearLayout) findViewById(R.id.SettingContainer);

        mainLayout = (FrameLayout) findViewById(R.id.frmMainLayout);

        titleText = (TextView) findViewById(R.id.Title);
        // Text sizes use COMPLEX_UNIT_PX because scaleWidth already returns pixels; a unit such as
        // SP would scale them a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(GameDataPreference.titleTextSize));

        closeButton = (Button) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        separator1 = (ImageView) findViewById(R.id.sep1);

        soundLayout = (FrameLayout) findViewById(R.id.llSoundLayout);

        soundLabel = (TextView) findViewById(R.id.soundText);
        soundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        soundLabel.setPadding(scaleWidth(15), 0, 0, 0);

        soundCheck = (CheckBox) findViewById(R.id.SoundCheck);

        separator2 = (ImageView) findViewById(R.id.sep2);

        notificationCheck = (CheckBox) findViewById(R.id.NotificationCheck);

        notificationLabel = (TextView) findViewById(R.id.NotificationText);
        notificationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        notificationLabel.setPadding(scaleWidth(15), 0, 0, 0);

        gameTypeLabel = (TextView) findViewById(R.id.tvgemetype_text);
        gameTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        gameTypeLabel.setPadding(scaleWidth(15), 0, 0, 0);

        languageLabel = (TextView) findViewById(R.id.tvLanguage_text);
        languageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        languageLabel.setPadding(scaleWidth(15), 0, 0, 0);
        separator3 = (ImageView) findViewById(R.id.sep3);

        buttonLayout = (LinearLayout) findViewById(R.id.llcenterButtonLayout);

        removeAdsButton = (Button) findViewById(R.id.btnRemoveAds);
        removeAdsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        removeAdsButton.setOnClickListener(this);

        rateButton = (Button) findViewById(R.id.btnRate);
        rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        rateButton.setOnClickListener(this);

        emailButton = (Button) findViewById(R.id.btnEmailUs);
        emailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        emailButton.setOnClickListener(this);

        restorePurchaseButton = (Button) findViewById(R.id.btnRestorePurchase);
        restorePurchaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        restorePurchaseButton.setOnClickListener(this);

        versionInfoLayout = (FrameLayout) findViewById(R.id.frmVersionInfo);
        versionInfoLayout.setPadding(scaleWidth(5), scaleHeight(5), scaleWidth(5), scaleHeight(5));

        versionText = (TextView) findViewById(R.id.tvGameVersion);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(12));
        String versionNo = "1.3";
        versionText.setText("V " + versionNo);
        versionText.setPadding(scaleWidth(5), 0, 0, 0);

        privacyPolicyText = (TextView) findViewById(R.id.tvPrivacyPolicy);
        // OR-ing in the underline flag keeps the paint flags the view already has.
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(15));
        privacyPolicyText.setOnClickListener(this);

        privacyPolicyText.setPadding(0, 0, scaleWidth(5), 0);

        // Each toggle saves its new state immediately and plays the click sound.
        notificationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundManager.playSound(SoundManager.buttonClickSoundId);
                GameDataPreference.saveNotification(isChecked);
            }
        });

        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundManager.playSound(SoundManager.buttonClickSoundId);
                GameDataPreference.saveSound(isChecked);
            }
        });

        // These run after the listeners are attached, so they fire onCheckedChanged whenever the
        // stored value differs from the layout's initial state, playing the click sound and saving
        // the same value back.
        notificationCheck.setChecked(GameDataPreference.isNotificationOn());
        soundCheck.setChecked(GameDataPreference.isSoundOn());

        languageSpinner = (Spinner) findViewById(R.id.Language_spinner);

        speedSpinner = (Spinner) findViewById(R.id.planets_spinner);

    }

    /**
     * Sets sizes and margins in design units on the layout params of the settings panel, its rows,
     * separators, spinners and buttons. It changes the params in place without requestLayout,
     * which works because it runs in onCreate before the first layout pass. Each cast must match
     * the type of the view's parent in layout_setting.
     */
    private void layoutViews() {
        View sc = findViewById(R.id.SettingContainer);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sc.getLayoutParams();
        layoutParams.height = scaleHeight(600);
        layoutParams.width = scaleWidth(310);

        View mlv = findViewById(R.id.frmMainLayout);
        LinearLayout.LayoutParams layoutParamml = (LinearLayout.LayoutParams) mlv.getLayoutParams();
        layoutParamml.height = scaleHeight(60);

        View close = findViewById(R.id.btnClose);
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) close.getLayoutParams();
        layoutParam.height = layoutParam.width = scaleWidth(GameDataPreference.closeButtonSize);
        layoutParam.rightMargin = scaleHeight(10);

        View sep1 = findViewById(R.id.sep1);
        LinearLayout.LayoutParams layoutParamsep1 = (LinearLayout.LayoutParams) sep1.getLayoutParams();
        layoutParamsep1.height = scaleHeight(1);
        layoutParamsep1.width = scaleWidth(290);

        View sv = findViewById(R.id.llSoundLayout);
        LinearLayout.LayoutParams layoutParamssv = (LinearLayout.LayoutParams) sv.getLayoutParams();
        layoutParamssv.height = scaleHeight(70);

        View stv = findViewById(R.id.soundText);
        FrameLayout.LayoutParams layoutParamst = (FrameLayout.LayoutParams) stv.getLayoutParams();
        layoutParamst.width = scaleWidth(190);

        View scb = findViewById(R.id.SoundCheck);
        FrameLayout.LayoutParams layoutParamscb = (FrameLayout.LayoutParams) scb.getLayoutParams();
        layoutParamscb.height = scaleHeight(35);
        layoutParamscb.width = scaleWidth(75);
        layoutParamscb.rightMargin = scaleWidth(12);

        View sep2 = findViewById(R.id.sep2);
        LinearLayout.LayoutParams layoutParamsep2 = (LinearLayout.LayoutParams) sep2.getLayoutParams();
        layoutParamsep2.height = scaleHeight(1);
        layoutParamsep2.width = scaleWidth(290);

        View sep10 = findViewById(R.id.sep10);
        LinearLayout.LayoutParams layoutParamsep10 = (LinearLayout.LayoutParams) sep10.getLayoutParams();
        layoutParamsep10.height = scaleHeight(1);
        layoutParamsep10.width = scaleWidth(290);

        View nv = findViewById(R.id.llNotificationLayout);
        LinearLayout.LayoutParams layoutParamspn = (LinearLayout.LayoutParams) nv.getLayoutParams();
        layoutParamspn.height = scaleHeight(70);

        View ntv = findViewById(R.id.NotificationText);
        FrameLayout.LayoutParams layoutParamsnt = (FrameLayout.LayoutParams) ntv.getLayoutParams();
        layoutParamsnt.width = scaleWidth(190);

        View ncb = findViewById(R.id.NotificationCheck);
        FrameLayout.LayoutParams layoutParamsncb = (FrameLayout.LayoutParams) ncb.getLayoutParams();
        layoutParamsncb.height = scaleHeight(35);
        layoutParamsncb.width = scaleWidth(75);
        layoutParamsncb.rightMargin = scaleWidth(12);

        View speedSep = findViewById(R.id.sep1cfdsf0);
        LinearLayout.LayoutParams layoutParamsSpeedSep = (LinearLayout.LayoutParams) speedSep.getLayoutParams();
        layoutParamsSpeedSep.height = scaleHeight(1);
        layoutParamsSpeedSep.width = scaleWidth(290);

        View sgb = findViewById(R.id.llGameSpeedTypeLayout);
        LinearLayout.LayoutParams layoutParamssgb = (LinearLayout.LayoutParams) sgb.getLayoutParams();
        layoutParamssgb.height = scaleHeight(70);

        View sp = findViewById(R.id.planets_spinner);
        FrameLayout.LayoutParams layoutParamssp = (FrameLayout.LayoutParams) sp.getLayoutParams();
        layoutParamssp.width = scaleWidth(150);
        layoutParamssp.rightMargin = scaleWidth(2);

        View spt = findViewById(R.id.tvgemetype_text);
        FrameLayout.LayoutParams layoutParamspt = (FrameLayout.LayoutParams) spt.getLayoutParams();
        layoutParamspt.width = scaleWidth(150);

        View slg = findViewById(R.id.llLanguageLayout);
        LinearLayout.LayoutParams layoutParamsslg = (LinearLayout.LayoutParams) slg.getLayoutParams();
        layoutParamsslg.height = scaleHeight(70);

        View langsp = findViewById(R.id.Language_spinner);
        FrameLayout.LayoutParams layoutParamslangsp = (FrameLayout.LayoutParams) langsp.getLayoutParams();
        layoutParamslangsp.width = scaleWidth(150);
        layoutParamslangsp.rightMargin = scaleWidth(2);

        View splg = findViewById(R.id.tvLanguage_text);
        FrameLayout.LayoutParams layoutParamssplg = (FrameLayout.LayoutParams) splg.getLayoutParams();
        layoutParamssplg.width = scaleWidth(150);

        View sep3 = findViewById(R.id.sep3);
        LinearLayout.LayoutParams layoutParamsep3 = (LinearLayout.LayoutParams) sep3.getLayoutParams();
        layoutParamsep3.height = scaleHeight(1);
        layoutParamsep3.width = scaleWidth(290);

        View clb = findViewById(R.id.llcenterButtonLayout);
        LinearLayout.LayoutParams layoutParamsclb = (LinearLayout.LayoutParams) clb.getLayoutParams();
        layoutParamsclb.height = scaleHeight(210);
        layoutParamsclb.topMargin = scaleHeight(10);

        View rav = findViewById(R.id.btnRemoveAds);
        LinearLayout.LayoutParams layoutParamsrav = (LinearLayout.LayoutParams) rav.getLayoutParams();
        layoutParamsrav.height = scaleHeight(45);
        layoutParamsrav.bottomMargin = scaleHeight(10);

        View rbv = findViewById(R.id.btnRate);
        LinearLayout.LayoutParams layoutParamsrbv = (LinearLayout.LayoutParams) rbv.getLayoutParams();
        layoutParamsrbv.height = scaleHeight(45);
        layoutParamsrbv.bottomMargin = scaleHeight(10);

        View emv = findViewById(R.id.btnEmailUs);
        LinearLayout.LayoutParams layoutParamsemv = (LinearLayout.LayoutParams) emv.getLayoutParams();
        layoutParamsemv.height = scaleHeight(45);

        View rtv = findViewById(R.id.btnRestorePurchase);
        LinearLayout.LayoutParams layoutParamsrtv = (LinearLayout.LayoutParams) rtv.getLayoutParams();
        layoutParamsrtv.bottomMargin = scaleHeight(10);
        layoutParamsrtv.height = scaleHeight(45);

        View fvc = findViewById(R.id.frmVersionInfo);
        LinearLayout.LayoutParams layoutParamsfvc = (LinearLayout.LayoutParams) fvc.getLayoutParams();
        layoutParamsfvc.topMargin = scaleHeight(6);

    }

    /**
     * On KitKat and later, hides the status and navigation bars with the sticky immersive flags
     * and records the SDK level for onWindowFocusChanged. Earlier versions skip both the flags and
     * the listener.
     */
    private void enableImmersiveMode() {
        sdkVersion = Build.VERSION.SDK_INT;

        if(sdkVersion >= Build.VERSION_CODES.KITKAT) {
            final int mFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(mFlags);

            // Hide the system bars again whenever they become visible.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Reacts only when the fullscreen bit has been cleared; reapplying the flags
                    // sets that bit again, so the listener does not loop.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                        decorView.setSystemUiVisibility(mFlags);
                    }
                }
            });
        }
    }

    /**
     * Reloads each label from string resources so it follows the current locale, then rebuilds the
     * speed spinner so its entries come from the newly localized Speed_array. The language spinner
     * is not rebuilt here.
     */
    private void applyTexts() {
        ((TextView) findViewById(R.id.Title)).setText(getString(R.string.Tital_Setting));
        ((TextView) findViewById(R.id.soundText)).setText(getString(R.string.sound_text));
        ((TextView) findViewById(R.id.NotificationText)).setText(getString(R.string.notifiaction_text));

        ((TextView) findViewById(R.id.tvLanguage_text)).setText(getString(R.string.language_text));
        ((TextView) findViewById(R.id.tvgemetype_text)).setText(getString(R.string.game_type_text));
        ((TextView) findViewById(R.id.btnRemoveAds)).setText(getString(R.string.remove_Ads_text));
        ((TextView) findViewById(R.id.btnRestorePurchase)).setText(getString(R.string.restore_purchase_text));
        ((TextView) findViewById(R.id.btnRate)).setText(getString(R.string.rate_the_game_text));
        ((TextView) findViewById(R.id.btnEmailUs)).setText(getString(R.string.emailus_text));
        ((TextView) findViewById(R.id.tvPrivacyPolicy)).setText(getString(R.string.privacy_policy_text));
        // setupSpeedSpinner creates a new adapter and reselects the stored speed, so the user's
        // speed survives the language change.
        setupSpeedSpinner();
    }

    /**
     * Fills the language spinner, preselects the entry for the stored language code, then
     * registers languageListener. Positions 0 to 3 must match both Language_array and the switch
     * in languageListener. If the stored code matches none of the four, nothing is selected here
     * and the spinner keeps its first entry.
     */
    private void setupLanguageSpinner() {
        languageAdapter = new TextSpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.Language_array));

        languageSpinner.setAdapter(languageAdapter);

        if (GameDataPreference.getLanguage().contentEquals(GameDataPreference.defaultLanguage)) {
            languageSpinner.setSelection(0);
        } else if (GameDataPreference.getLanguage().contentEquals(GameDataPreference.japaneseCode)) {
            languageSpinner.setSelection(1);
        } else if (GameDataPreference.getLanguage().contentEquals(GameDataPreference.frenchCode)) {
            languageSpinner.setSelection(2);
        } else if (GameDataPreference.getLanguage().contentEquals(GameDataPreference.dutchCode)) {
            languageSpinner.setSelection(3);
        }

        // Registered after the preselection. When the spinner reports that position, the listener
        // saves the same code back and reapplies the current language.
        languageSpinner.setOnItemSelectedListener(languageListener);
    }

    /**
     * Fills the speed spinner from Speed_array, selects the position for the stored speed (fast 0,
     * normal 1, slow 2) and registers speedListener. A stored value that matches none of the three
     * constants leaves the default selection. Called both from setupSpinners and from applyTexts.
     */
    private void setupSpeedSpinner() {
        speedAdapter = new TextSpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.Speed_array));

        speedSpinner.setAdapter(speedAdapter);

        if (GameDataPreference.getSpeed() == GameDataPreference.fastSpeed) {
            speedSpinner.setSelection(0);
        } else if (GameDataPreference.getSpeed() == GameDataPreference.normalSpeed) {
            speedSpinner.setSelection(1);
        } else if (GameDataPreference.getSpeed() == GameDataPreference.slowSpeed) {
            speedSpinner.setSelection(2);
        }

        speedSpinner.setOnItemSelectedListener(speedListener);
    }

    private void setupSpinners() {
        setupLanguageSpinner();
        setupSpeedSpinner();
    }

    /**
     * Opens an email composer addressed to support, with a subject line and an empty body.
     * ACTION_SENDTO with a mailto URI limits the choice to email apps; if no app can handle it,
     * the exception is caught and only logged, so the user sees nothing.
     */
    protected void sendSupportEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@appmaker.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Clock Solitaire For Android - v 1.3");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");

            startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with the stored language before the activity reads any resource, so
     * the layout inflated in onCreate already uses that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String locale = GameDataPreference.getLanguage();

        newBase = GameDataPreference.setAppLocale(locale, newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Switches the default locale and the activity's resource configuration to the stored
     * language, then refreshes the texts. On Android O and later it goes through
     * onConfigurationChanged, which updates the resources and calls applyTexts; on older versions
     * it updates the configuration and calls applyTexts directly.
     */
    public void applyLanguage() {

        Configuration config = getResources().getConfiguration();

        String language = GameDataPreference.getLanguage();

        Locale locale = new Locale(language);


        // Locale.setDefault changes the default for the whole process, which also affects
        // formatting elsewhere in the app.
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            config.setLocale(locale);
            this.createConfigurationContext(config);
            onConfigurationChanged(config);
        } else {
            // Setting config.locale and calling updateConfiguration is the pre-O way to change the
            // active locale of these resources.
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            applyTexts();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the intoright animation as the exit transition when leaving by the back key.
        overridePendingTransition(0, R.anim.intoright);
        finish();
    }

    /**
     * Tells views apart by comparing them with the result of findViewById, which works because
     * each id names one view in this layout; the purchase buttons are compared with their fields
     * instead.
     */
    @Override
    public void onClick(View view) {
        if (view == findViewById(R.id.btnClose)) {
            soundManager.playSound(SoundManager.buttonClickSoundId);
            finish();
            overridePendingTransition(0, R.anim.intoright);
        } else if (view == findViewById(R.id.btnRate)) {
            soundManager.playSound(SoundManager.buttonClickSoundId);
            // Without a network connection, this shows the message dialog instead of opening the
            // store.
            if (GameDataPreference.isNetworkConnected(getApplicationContext())) {
                try {
                    // Tries the store app's market URI first. If no app handles it,
                    // ActivityNotFoundException is caught and the store's web page is opened
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                // The rated flag is saved right after an activity has been started for either URI.
                GameDataPreference.saveAppRated(true);
            } else {
                showMessageDialog(getString(R.string.connection_text), getString(R.string.cross_check_newtwork));
            }
        } else if (view == findViewById(R.id.btnEmailUs)) {
            soundManager.playSound(SoundManager.buttonClickSoundId);
            sendSupportEmail();
        } else if (view == findViewById(R.id.tvPrivacyPolicy)) {
            soundManager.playSound(SoundManager.buttonClickSoundId);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacypolicy.html")));

        } else if (view == removeAdsButton || view == restorePurchaseButton) {
            soundManager.playSound(SoundManager.buttonClickSoundId);
            Answers.getInstance().logCustom(new CustomEvent("ADS_REMOVED_CLICKED"));
            purchaseManager = new PurchaseManager(GameSetting.this, this);
            purchaseManager.initBilling();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    purchaseManager.launchPurchase();
                }
            }, 1500);
        }
    }

    /**
     * Applies the new configuration to the resources and refreshes the labels; applyLanguage also
     * calls this directly on Android O and later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        applyTexts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme style for Android O is applied before super.onCreate, so it is in place when
        // the window is created.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);

        enableImmersiveMode();

        // Defaults to false when the intent carries no such extra.
        this.openFromPlaying = this.getIntent().getBooleanExtra("OpenFromPlayingActivity", false);

        // Load the preferred language from settings
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        // Reads a LANG value from the default shared preferences. An empty or missing value leaves
        // the locale alone, and the update runs only when the value differs from the current
        // configuration's language.
        String lang = prefs.getString("LANG", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // Order matters: initViews stores the screen size that layoutViews scales with, and
        // setupSpinners needs the spinner views that initViews finds.
        initViews();

        layoutViews();

        setupSpinners();
        initHandler();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the flag when an existing instance receives a new intent, since onCreate does
        // not run again in that case.
        this.openFromPlaying = intent.getBooleanExtra("OpenFromPlayingActivity", false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the same immersive flags as enableImmersiveMode each time the window regains
        // focus, such as after a dialog closes or another activity returns.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }
}
