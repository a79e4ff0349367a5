/*
 * Drives the settings screen reached through the home screen's setting button and checks each
 * control's effect on GameDataPreference and on screens opened afterwards. openSettings keeps the
 * home controller in a field, so a test can later pause and resume that same home screen. Screens
 * reopened with Robolectric.buildActivity are fresh instances, so whatever they show must come
 * from saved preferences. Billing answers come from IabHelper, which refuses every purchase unless
 * approveNextPurchase was called first.
 */
package com.dorlario.clocksolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.billing.IabHelper;
import com.crashlytics.android.answers.Answers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import utility.GameDataPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept as a field rather than a local so that the language test can pause and resume the same
     * home activity after switching the language.
     */
    private ActivityController<HomeScreen> home;

    private GameSetting openSettings() throws Exception {
        home = Launch.home();
        home.get().findViewById(R.id.btnSetting).performClick();
        // The screen is reached by clicking home's button instead of being built directly, so
        // home's wiring to it is tested as well.
        GameSetting settings = Launch.<GameSetting>next(home.get()).get();
        Launch.idle(0);
        return settings;
    }

    @Test
    public void soundBoxIsSavedAndNoSoundPlaysWhileItIsOff() throws Exception {
        GameSetting settings = openSettings();
        CheckBox sound = settings.findViewById(R.id.SoundCheck);
        // Sound starts on in a fresh run, and the later checks depend on that default.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(GameDataPreference.isSoundOn());

        ShadowSoundPool sounds = Launch.sounds();
        sounds.clearPlayed();
        // Email Us serves as a probe: its click plays the button sound only while sound is on.
        settings.findViewById(R.id.btnEmailUs).performClick();
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_buttonclick));

        sound.performClick();
        assertTrue(GameDataPreference.isSoundOn());
        settings.findViewById(R.id.btnEmailUs).performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_buttonclick));

        // a silent ringer mutes the sounds only until it is switched back
        AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A new settings screen is built after each ringer change, so the check covers what a
        // screen picks up when it is created.
        GameSetting silent = Robolectric.buildActivity(GameSetting.class).setup().get();
        sounds.clearPlayed();
        silent.findViewById(R.id.btnEmailUs).performClick();
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_buttonclick));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        GameSetting loud = Robolectric.buildActivity(GameSetting.class).setup().get();
        // No clearing is needed here, because the assertion above proved nothing was played since
        // the last clear, so a played sound must come from this click.
        loud.findViewById(R.id.btnEmailUs).performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_buttonclick));
    }

    @Test
    public void notificationBoxIsSavedAndShownOnReopen() throws Exception {
        GameSetting settings = openSettings();
        ((CheckBox) settings.findViewById(R.id.NotificationCheck)).performClick();
        assertFalse(GameDataPreference.isNotificationOn());
        // Built fresh, this screen can only show the box as unchecked by reading the saved value.
        GameSetting again = Robolectric.buildActivity(GameSetting.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.NotificationCheck)).isChecked());
    }

    @Test
    public void speedSpinnerStoresTheMoveTimeAndIsReselectedOnReopen() throws Exception {
        Spinner speed = openSettings().findViewById(R.id.planets_spinner);
        // Spinner positions 0, 1 and 2 are expected to store 100, 300 and 600 ms.
        int[] millis = {100, 300, 600};
        for (int position = 0; position < millis.length; position++) {
            speed.setSelection(position);
            // The spinner's selection listener runs from posted work, not inside setSelection, so
            // the test idles before reading the stored speed.
            Launch.idle(0);
            // A delta of 0 demands the exact value; the int is widened for the floating-point
            // assertEquals.
            assertEquals(millis[position], GameDataPreference.getSpeed(), 0);
        }
        Spinner reopened = Robolectric.buildActivity(GameSetting.class).setup().get().findViewById(R.id.planets_spinner);
        // Position 2 is expected because 600 ms was the last speed stored by the loop.
        assertEquals(2, reopened.getSelectedItemPosition());
    }

    @Test
    public void languageSpinnerSwitchesSettingsAtOnceAndHomeAndHelpAfter() throws Exception {
        GameSetting settings = openSettings();
        ((Spinner) settings.findViewById(R.id.Language_spinner)).setSelection(1);
        Launch.idle(0);
        assertEquals(GameDataPreference.japaneseCode, GameDataPreference.getLanguage());
        // The settings title changes at once, without reopening the screen.
        assertEquals("設定", Launch.text(settings, R.id.Title));
        assertEquals("速い", ((Spinner) settings.findViewById(R.id.planets_spinner)).getAdapter().getItem(0));

        // Home updates its texts only once it is paused and resumed, while Help picks up the
        // language when it is built.
        home.pause().resume();
        assertEquals("プレイ", Launch.text(home.get(), R.id.btnPlay));
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertEquals("遊び方", Launch.text(help, R.id.Title));
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPageAndMarksTheAppRated() throws Exception {
        GameSetting settings = openSettings();
        settings.findViewById(R.id.btnRate).performClick();
        // The first try opens the store URI; until checkActivities is switched on, Robolectric
        // records a started activity even when nothing can take it.
        assertEquals("market://details?id=com.dorlario.clocksolitaire",
                shadowOf(settings).getNextStartedActivity().getData().toString());
        assertTrue(GameDataPreference.isAppRated());

        // no store app: only a browser takes the page
        shadowOf(settings.getApplication()).checkActivities(true);
        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=com.dorlario.clocksolitaire");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the http page intent gets a resolver, so the second click can succeed only through
        // the web page.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        settings.findViewById(R.id.btnRate).performClick();
        assertEquals(page, shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void rateOfflineShowsTheConnectionMessage() throws Exception {
        // Set before the screen opens, so the rate click already sees no connection.
        Launch.offline();
        GameSetting settings = openSettings();
        settings.findViewById(R.id.btnRate).performClick();
        Dialog message = Launch.dialog();
        assertTrue(message.isShowing());
        assertEquals(settings.getString(R.string.connection_text), Launch.text(message, R.id.DialogTitle));
        // Rated stays false because the flow stops at the message.
        assertFalse(GameDataPreference.isAppRated());
    }

    @Test
    public void emailUsWritesToSupportWithTheVersion() throws Exception {
        GameSetting settings = openSettings();
        settings.findViewById(R.id.btnEmailUs).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@appmaker.example", mail.getDataString());
        // The subject ends with the app's version text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("v 1.3"));
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() throws Exception {
        GameSetting settings = openSettings();
        settings.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://privacy.example/privacypolicy.html", view.getDataString());
    }

    @Test
    public void removeAdsIsRefusedWhileBillingAnswersUnpaid() throws Exception {
        GameSetting settings = openSettings();
        settings.findViewById(R.id.btnRemoveAds).performClick();
        // The result dialog is only looked for after Launch.idle(1500).
        Launch.idle(1500);
        // IabHelper's purchase flow answers billing unavailable here, which leads to the
        // unable-to-buy message.
        assertEquals(settings.getString(R.string.Unable_Tobuy_text), Launch.text(Launch.dialog(), R.id.DialogtMessage));
        assertFalse(GameDataPreference.isPurchased());
        // The click is recorded through Answers, which keeps the names of logged events.
        assertTrue(Answers.getInstance().getLoggedEvents().contains("ADS_REMOVED_CLICKED"));
    }

    @Test
    public void restoreWithAPaidPurchaseRemovesTheAds() throws Exception {
        GameSetting settings = openSettings();
        // Inventory never holds a purchase, so success can only come through launchPurchaseFlow,
        // where this flag is used up by the first call; a second purchase would be refused again.
        IabHelper.approveNextPurchase();
        settings.findViewById(R.id.btnRestorePurchase).performClick();
        Launch.idle(1500);
        assertEquals(settings.getString(R.string.add_removed_Text), Launch.text(Launch.dialog(), R.id.DialogtMessage));
        assertTrue(GameDataPreference.isPurchased());
    }

    @Test
    public void closeButtonAndBackCloseTheSettings() throws Exception {
        GameSetting settings = openSettings();
        settings.findViewById(R.id.btnClose).performClick();
        assertTrue(settings.isFinishing());
        GameSetting again = Robolectric.buildActivity(GameSetting.class).setup().get();
        // A second screen is built, since the first one is already finishing from the close click.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
