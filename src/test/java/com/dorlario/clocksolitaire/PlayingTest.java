/*
 * Robolectric tests of the clock game, reaching it as a player would: Home's Play or Resume
 * button, then the activity that button started. A game can be planted beforehand under the same
 * preference keys Playing saves to, so a resumed deal has a known outcome: a chain that wins, or
 * piles sorted by rank that lose at the fourth king. turnNext finds the pile to tap by its
 * highlight colour and waits out the speed setting, so turns follow the game's own idea of whose
 * turn it is. Sounds, counters, the leaderboard score and the ad are read through shadows and
 * GameDataPreference.
 */
package com.dorlario.clocksolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utility.GameDataPreference;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

    /**
     * Kept so a test can go back to Home after entering the game, to sign in or to try Resume
     * again.
     */
    private ActivityController<HomeScreen> home;

    private Playing play() throws Exception {
        home = Launch.home();
        home.get().findViewById(R.id.btnPlay).performClick();
        return Launch.<Playing>next(home.get()).get();
    }

    private Playing resume() throws Exception {
        home = Launch.home();
        home.get().findViewById(R.id.btnresum).performClick();
        // peek leaves the intent queued, so Launch.next can still take it.
        Intent intent = shadowOf(home.get()).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isresume", false));
        return Launch.<Playing>next(home.get()).get();
    }

    /** Saves a game with the given face-down piles (top card last) and turned cards. */
    private static void saveGame(List<List<String>> piles, String... turned) {
        Launch.home(); // the first open seeds 52 remaining cards: open once before saving
        String[] saved = new String[13];
        int faceDown = 0;
        for (int i = 0; i < 13; i++) {
            // Same format as Playing.saveGame: each pile's cards top last, comma-separated, an
            // empty pile an empty string.
            saved[i] = String.join(",", piles.get(i));
            faceDown += piles.get(i).size();
        }
        GameDataPreference.saveStringArray(saved, Playing.PILES_KEY);
        NameList turnedCards = new NameList();
        turnedCards.getItems().addAll(List.of(turned));
        GameDataPreference.saveCardList(turnedCards, Playing.TURNED_KEY, Launch.app());
        // The face-down count is what Home reads to decide whether Resume shows.
        GameDataPreference.saveRemainingCards(faceDown);
    }

    private static List<List<String>> emptyPiles() {
        List<List<String>> piles = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            piles.add(new ArrayList<>());
        }
        return piles;
    }

    /** Turned in the order l-1 … l-13, f-1 … k-13, each card from the pile of the one before: a win. */
    private static void saveWinningGameAfterItsFirstTurn() {
        List<List<String>> piles = emptyPiles();
        String before = null;
        for (String suit : new String[]{"l", "f", "c", "k"}) {
            for (int rank = 1; rank <= 13; rank++) {
                // Each card goes in the pile of the previous card's rank, the first in the kings'
                // pile, and add(0, …) slips it under the cards already there so the first placed
                // stays on top. Trace: l-1 goes to pile 12, l-2 to pile 0, l-3 to pile 1, and
                // after l-13 comes f-1 in pile 12 again; every pile ends with four cards.
                int pile = before == null ? 12 : Integer.parseInt(before.split("-")[1]) - 1;
                before = suit + "-" + rank;
                piles.get(pile).add(0, before);
            }
        }
        // l-1 is the kings' pile's top; removing it and listing it as turned leaves the game after
        // its first turn with 51 face down, ending with k-13 as the fourth king.
        piles.get(12).remove("l-1");
        saveGame(piles, "l-1");
    }

    private static int background(Playing game, int pile) {
        // Pile backgrounds are set from colour resources, so they read back as ColorDrawable.
        return ((ColorDrawable) game.pileViews[pile].getBackground()).getColor();
    }

    /** Taps the pile that stands out and waits for the card to move. */
    private static void turnNext(Playing game) {
        // Only the pile whose turn it is has card_next; the first match is tapped.
        int next = game.getColor(R.color.card_next);
        for (int i = 0; i < 13; i++) {
            if (background(game, i) == next) {
                game.pileViews[i].performClick();
                // The extra 100 ms lets the delayed placeCard run after the move.
                Launch.idle((long) GameDataPreference.getSpeed() + 100);
                return;
            }
        }
        throw new AssertionError("no pile stands out");
    }

    @Test
    public void playDealsANewGameOf52FaceDownCardsFourAPileFromTheCentre() throws Exception {
        Playing game = play();
        assertEquals("Face down: 52", Launch.text(game, R.id.tvRemaining));
        Set<String> cards = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            assertEquals(4, game.piles.get(i).size());
            game.piles.get(i).forEach(card -> cards.add(card.toString()));
            // Before any turn only the kings' pile carries the highlight.
            assertEquals(game.getColor(i == Playing.KING_PILE ? R.color.card_next : R.color.card_back), background(game, i));
        }
        // 52 distinct cards across 13 piles of 4: each suit and rank dealt once.
        assertEquals(52, cards.size());
    }

    @Test
    public void aTurnMovesTheCardToItsRankInTheSpeedSettingsTimeAndOnlyTheNextPileTurns() throws Exception {
        // With 600 ms, idling 300 ms falls mid-move and the next 400 ms passes its end.
        GameDataPreference.saveSpeed(600);
        ShadowChoreographer.setPaused(true); // frames do not move the clock on by themselves
        Playing game = play();
        // Pile 0 is not the pile whose turn it is, so this tap changes nothing even after 700 ms.
        game.pileViews[0].performClick();
        Launch.idle(700);
        assertEquals(4, game.piles.get(0).size());
        assertTrue(game.turnedCards.getItems().isEmpty());

        // Index 3 is the top of the kings' pile, the card the tap turns; its rank picks the pile
        // it lands on.
        String top = game.piles.get(Playing.KING_PILE).get(3).toString();
        int rankPile = Integer.parseInt(top.split("-")[1]) - 1;
        game.pileViews[Playing.KING_PILE].performClick();
        Launch.idle(300);
        assertTrue(game.turnedCards.getItems().isEmpty());
        Launch.idle(400);
        assertEquals(List.of(top), game.turnedCards.getItems());
        // The landing pile shows one face-up label and is highlighted as the next to tap.
        assertEquals(1, game.pileViews[rankPile].getText().toString().split("\n").length);
        assertEquals(game.getColor(R.color.card_next), background(game, rankPile));
        assertEquals("Face down: 51", Launch.text(game, R.id.tvRemaining));
        assertEquals(51, GameDataPreference.getRemainingCards());
    }

    @Test
    public void aWonGameCountsTheWinAndSubmitsItToTheLeaderboardThenPlayAgainDealsAfterTheAd() throws Exception {
        saveWinningGameAfterItsFirstTurn();
        Playing game = resume();
        // sign in on Home, as the leaderboard button does
        home.get().findViewById(R.id.btnLeaderboard).performClick();
        // Home is still alive behind the game, so signing in there makes the win's score reach the
        // leaderboard.
        Intent signIn = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        shadowOf(home.get()).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("player@example.com")));
        ShadowSoundPool sounds = Launch.sounds();
        sounds.clearPlayed();

        // Turns 2 to 52 follow the planted chain to its last king.
        for (int turn = 1; turn < 52; turn++) {
            turnNext(game);
        }
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_gamewinner));
        assertEquals(1, GameDataPreference.getPlayedGame());
        assertEquals(1, GameDataPreference.getPlayerWon());
        assertEquals(52, GameDataPreference.getRemainingCards());
        // After one win the submitted score for the leaderboard id is 1.
        assertEquals(Long.valueOf(1), LeaderboardsClient.getSubmittedScore(game.getString(R.string.google_leaderboard_id)));
        Dialog result = Launch.dialog();
        assertEquals(game.getString(R.string.won_text), Launch.text(result, R.id.DialogTitle));

        // Play again is the camera button; idling lets message 5 reach the game's handler and deal
        // afresh.
        result.findViewById(R.id.camera).performClick();
        Launch.idle(0);
        assertTrue(game.turnedCards.getItems().isEmpty());
        assertEquals("Face down: 52", Launch.text(game, R.id.tvRemaining));
    }

    @Test
    public void theFourthKingWithCardsLeftLosesAndHomeClosesTheGame() throws Exception {
        List<List<String>> piles = emptyPiles();
        for (int rank = 1; rank <= 13; rank++) {
            piles.get(rank - 1).addAll(List.of("l-" + rank, "f-" + rank, "c-" + rank, "k-" + rank));
        }
        // k-13 is the kings' pile's top; with it turned, the three taps below turn the other three
        // kings and end the game with 48 cards face down.
        piles.get(12).remove("k-13");
        saveGame(piles, "k-13");
        Playing game = resume();
        ShadowSoundPool sounds = Launch.sounds();
        sounds.clearPlayed();

        for (int turn = 0; turn < 3; turn++) {
            turnNext(game);
        }
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_game_lost));
        assertEquals(1, GameDataPreference.getPlayedGame());
        assertEquals(0, GameDataPreference.getPlayerWon());
        assertEquals(52, GameDataPreference.getRemainingCards());
        Dialog result = Launch.dialog();
        assertEquals(game.getString(R.string.lost_text), Launch.text(result, R.id.DialogTitle));
        // Home is the gallery button, which finishes the game screen.
        result.findViewById(R.id.gallery).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void resumeBringsBackTheSameGameAndAStaleResumeHidesItself() throws Exception {
        Playing game = play();
        for (int turn = 0; turn < 3; turn++) {
            turnNext(game);
        }
        // Each placed card was saved, so Back after three turns leaves a game Resume can rebuild.
        game.onBackPressed();
        assertTrue(game.isFinishing());

        Playing resumed = resume();
        // Turned cards, piles, labels, highlights and the count all match the game left behind.
        assertEquals(game.turnedCards.getItems(), resumed.turnedCards.getItems());
        for (int i = 0; i < 13; i++) {
            assertEquals(game.piles.get(i).toString(), resumed.piles.get(i).toString());
            assertEquals(game.pileViews[i].getText().toString(), resumed.pileViews[i].getText().toString());
            assertEquals(background(game, i), background(resumed, i));
        }
        assertEquals(Launch.text(game, R.id.tvRemaining), Launch.text(resumed, R.id.tvRemaining));

        // Home reads the count again on resume; a 52 saved afterwards makes the next Resume click
        // hide the button and start nothing.
        home.pause().resume();
        GameDataPreference.saveRemainingCards(52);
        View resumeButton = home.get().findViewById(R.id.btnresum);
        resumeButton.performClick();
        assertEquals(View.GONE, resumeButton.getVisibility());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void betweenGamesTheAdShowsOnlyWhenOnlineLoadedAndNotPurchased() throws Exception {
        Playing game = play();
        // The ad is a private static field of GameDataPreference, read by reflection to check its
        // load state.
        Field field = GameDataPreference.class.getDeclaredField("ad");
        field.setAccessible(true);

        // One turn leaves turnedCards non-empty, so an empty list after idling shows that a new
        // deal came.
        turnNext(game);
        InterstitialAd ad = (InterstitialAd) field.get(null);
        // This ad is not loaded yet, so the deal comes straight through message 5.
        GameDataPreference.showAdOrNotify(game, true);
        assertFalse(ad.isLoaded());
        Launch.idle(0);
        assertTrue(game.turnedCards.getItems().isEmpty());

        // not loaded now: load again and deal at once
        turnNext(game);
        GameDataPreference.showAdOrNotify(game, true);
        // Read after the call, so this checks the ad the call left in the field.
        assertTrue(((InterstitialAd) field.get(null)).isLoaded());
        Launch.idle(0);
        assertTrue(game.turnedCards.getItems().isEmpty());

        // With the purchase saved, the deal still follows the call while the ad stays loaded.
        GameDataPreference.savePurchaseState(true);
        turnNext(game);
        ad = (InterstitialAd) field.get(null);
        GameDataPreference.showAdOrNotify(game, true);
        assertTrue(ad.isLoaded());
        Launch.idle(0);
        assertTrue(game.turnedCards.getItems().isEmpty());
    }
}
