/*
 * Robolectric tests of the home screen, each reaching it through Launch.home, so the splash's
 * hand-off runs first. They check the scaled Play button, that Resume is hidden with 52 cards
 * saved and shown with 30, the saved language, the delayed click sound on the first open of a
 * later day and the date saved on stop, the help screen's rules, the leaderboard's offline,
 * sign-in and signed-in paths, the share chooser, and when the rate prompt appears. Values saved
 * through GameDataPreference carry state from one launch to the next within a test, so the order
 * of saves and launches matters.
 */
package com.dorlario.clocksolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Calendar;

import utility.GameDataPreference;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void showsScaledTextsAndResumeOnlyWhileAGameIsUnderWay() {
        ActivityController<HomeScreen> controller = Launch.home();
        HomeScreen home = controller.get();
        assertEquals("Play", Launch.text(home, R.id.btnPlay));
        // Width is 312 units of the 384-unit reference width; on the 320 px wide screen the
        // expression assumes, that is 312 * 320 / 384 = 260.
        assertEquals(312 * 320 / 384, home.findViewById(R.id.btnPlay).getLayoutParams().width);
        // The first open leaves 52 remaining cards, the value that means no game is under way.
        assertEquals(52, GameDataPreference.getRemainingCards());
        assertEquals(View.GONE, home.findViewById(R.id.btnresum).getVisibility());

        GameDataPreference.saveRemainingCards(30);
        // Pause and resume make the screen read the saved count again, so Resume appears without a
        // new launch.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnresum).getVisibility());
    }

    @Test
    public void opensInTheSavedLanguage() {
        // Saved before launch because screens wrap their base context with the saved language in
        // attachBaseContext, as Playing does.
        GameDataPreference.saveLanguage(GameDataPreference.frenchCode);
        HomeScreen home = Launch.home().get();
        assertEquals("Jouer", Launch.text(home, R.id.btnPlay));
        assertEquals("Reprendre", Launch.text(home, R.id.btnresum));
    }

    @Test
    public void firstOpenOfALaterDayClicksAfterOneAndAHalfSecondsAndStopSavesTheDate() throws Exception {
        // Saving yesterday's day, month and year makes this open the first one of a later day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        GameDataPreference.saveDate(yesterday.get(Calendar.DATE));
        GameDataPreference.saveMonth(yesterday.get(Calendar.MONTH));
        GameDataPreference.saveYear(yesterday.get(Calendar.YEAR));
        ShadowSoundPool sounds = Launch.sounds();
        sounds.clearPlayed();

        ActivityController<HomeScreen> controller = Launch.home();
        // The click must not have played by 1400 ms but must have by 1500 ms, which pins its delay
        // into that last 100 ms.
        Launch.idle(1400);
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_buttonclick));
        Launch.idle(100);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_buttonclick));

        // Stopping the screen saves today's date, so the next open on the same day stays silent,
        // as checked below.
        controller.pause().stop();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DATE), GameDataPreference.getDate());
        assertEquals(today.get(Calendar.MONTH), GameDataPreference.getMonth());
        assertEquals(today.get(Calendar.YEAR), GameDataPreference.getYear());

        sounds.clearPlayed();
        Launch.home();
        Launch.idle(1500);
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_buttonclick));

        // saved last December on an earlier day of the month: a later year is later too
        GameDataPreference.saveDate(today.get(Calendar.DATE) - 1);
        // December is no earlier than the current month and the day is earlier, so only the year
        // shows that the saved date is earlier; the click is still expected.
        GameDataPreference.saveMonth(Calendar.DECEMBER);
        GameDataPreference.saveYear(today.get(Calendar.YEAR) - 1);
        controller = Launch.home();
        Launch.idle(1500);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_buttonclick));
        controller.pause().stop();
        assertEquals(today.get(Calendar.YEAR), GameDataPreference.getYear());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void opensOnALowDensityScreen() {
        assertEquals("Play", Launch.text(Launch.home().get(), R.id.btnPlay));
    }

    @Test
    public void howToPlayListsTheRulesInOrderAndClosesByButtonOrBack() throws Exception {
        HomeScreen home = Launch.home().get();
        home.findViewById(R.id.btnHowToPlay).performClick();
        // Launch.next builds whatever activity the help button started, from that same intent.
        Help help = Launch.<Help>next(home).get();

        LinearLayout rules = help.findViewById(R.id.llAvatarContainer);
        int[] ids = {R.string.r1, R.string.r2, R.string.r3, R.string.r4};
        // One child per rule string, r1 to r4, each holding its text in the given order.
        assertEquals(ids.length, rules.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(help.getString(ids[i]),
                    ((TextView) rules.getChildAt(i).findViewById(R.id.tvhelpitemText)).getText().toString());
        }
        help.findViewById(R.id.btnClose).performClick();
        assertTrue(help.isFinishing());

        // Built directly, without a launching intent, to check that Back alone finishes it.
        Help again = Robolectric.buildActivity(Help.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void leaderboardOfflineShowsTheConnectionMessage() {
        // Marks the default network inactive before launch, so the leaderboard button takes its
        // offline path.
        Launch.offline();
        HomeScreen home = Launch.home().get();
        home.findViewById(R.id.btnLeaderboard).performClick();
        // The offline case uses the custom popup layout, not an alert, with the connection strings
        // in its title and message.
        Dialog popup = Launch.dialog();
        assertTrue(popup.isShowing());
        assertEquals(home.getString(R.string.connection_text), Launch.text(popup, R.id.DialogTitle));
        assertEquals(home.getString(R.string.cross_check_newtwork), Launch.text(popup, R.id.DialogtMessage));
    }

    @Test
    public void leaderboardSignsInFirstAndShowsTheBoardOnSuccessOrAnAlertOnFailure() {
        HomeScreen home = Launch.home().get();
        home.findViewById(R.id.btnLeaderboard).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        // Request code 1000 is the sign-in request; receiveResult hands the chosen result back to
        // the activity's onActivityResult.
        assertEquals(1000, signIn.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());

        // A cancelled sign-in shows an AlertDialog carrying the network message instead of opening
        // the board.
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(home.getString(R.string.cross_check_newtwork),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        home.findViewById(R.id.btnLeaderboard).performClick();
        signIn = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("player@example.com")));
        // The board intent is read only after pending main-looper tasks have run.
        Launch.idle(0);
        ShadowActivity.IntentForResult board = shadowOf(home).getNextStartedActivityForResult();
        // 9004 is the request code used for showing the leaderboard.
        assertEquals(9004, board.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.intent.getAction());

        // signed in now: the board opens at once
        home.findViewById(R.id.btnLeaderboard).performClick();
        Launch.idle(0);
        assertEquals(9004, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() {
        // The share button starts a chooser wrapping a plain-text send intent whose text ends with
        // the app's store page address.
        HomeScreen home = Launch.home().get();
        home.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.dorlario.clocksolitaire"));
    }

    @Test
    public void ratePromptShowsFromTheSecondOpenEveryFifthTimeUntilRated() {
        // The first open after install shows no rate prompt.
        Launch.home();
        assertNull(Launch.dialog());

        // The second open shows it, and No thanks only dismisses it.
        Launch.home();
        Dialog prompt = Launch.dialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btnNoThanks).performClick();
        assertFalse(prompt.isShowing());

        Launch.home();
        // assertSame shows no new dialog appeared on the third open: the latest one is still the
        // dismissed prompt.
        assertSame(prompt, Launch.dialog());

        // A saved count of 5 puts the next open on the prompting schedule named by the test.
        GameDataPreference.saveCountForRateUs(5);
        HomeScreen home = Launch.home().get();
        prompt = Launch.dialog();
        // Rate dismisses the prompt, opens the market URI for the package and records the app as
        // rated.
        prompt.findViewById(R.id.btnRate).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=com.dorlario.clocksolitaire",
                shadowOf(home).getNextStartedActivity().getData().toString());
        assertTrue(GameDataPreference.isAppRated());

        // Once rated, even a count that would prompt shows no new dialog.
        GameDataPreference.saveCountForRateUs(10);
        Launch.home();
        assertSame(prompt, Launch.dialog());
    }

    @Test
    public void rateWhileOfflineClosesThePromptWithoutMarkingTheAppRated() {
        // With the first-login flag already cleared, this first launch shows the prompt at once.
        GameDataPreference.saveFirstTimeLogin(false);
        Launch.offline();
        HomeScreen home = Launch.home().get();
        Dialog prompt = Launch.dialog();
        prompt.findViewById(R.id.btnRate).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(GameDataPreference.isAppRated());
        // Offline, Rate starts no activity and leaves the rated flag unset.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
