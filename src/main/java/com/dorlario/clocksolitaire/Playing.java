package com.dorlario.clocksolitaire;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import utility.CardKey;
import utility.GameDataPreference;
import utility.ScreenScale;
import utility.SoundManager;

/**
 * The clock patience game. The deck is dealt face down into 13 piles of 4: the pile of rank r at
 * r o'clock and the kings' pile in the centre. A tap on the pile whose turn it is turns its top
 * card, which moves to the pile of its rank and lies face up under it; that pile is the next to
 * tap. The fourth king ends the game, won when no card is left face down.
 */
public class Playing extends Activity implements View.OnClickListener {

	public static Handler handler;
	static final String PILES_KEY = "piles", TURNED_KEY = "turned";
	static final int KING_PILE = 12;
	static final String[] suits = {"l", "f", "c", "k"};
	static final String[] suitSymbols = {"\u2665", "\u2663", "\u2666", "\u2660"};
	static final String[] rankNames = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

	int[] pileIds = {R.id.pile1, R.id.pile2, R.id.pile3, R.id.pile4, R.id.pile5, R.id.pile6, R.id.pile7,
			R.id.pile8, R.id.pile9, R.id.pile10, R.id.pile11, R.id.pile12, R.id.pile13};
	TextView[] pileViews = new TextView[13];
	TextView remainingText, movingCard;
	// The face-down cards of each pile, the top card last. Pile i holds rank i + 1.
	ArrayList<ArrayList<CardKey>> piles = new ArrayList<>();
	// Every card turned so far, in order. The last one names the pile to tap next.
	NameList turnedCards;
	boolean moving;
	int screenWidth, screenHeight;
	ScreenScale screenInfo = ScreenScale.getInstance();
	SoundManager soundManager;

	// Scales a size given for a 640-unit reference height.
	private int scaleHeight(int number) {
		return number * screenHeight / 640;
	}

	// Scales a size given for a 384-unit reference width.
	private int scaleWidth(int number) {
		return number * screenWidth / 384;
	}

	private void initHandler() {
		// Message 5 comes from GameDataPreference.notifyPlayingHandler once the ad between games,
		// if any, is over.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 5) {
					dealNewGame();
				}
				return false;
			}
		});
	}

	private void initViews() {
		// ScreenScale holds the sizes crossed (see SplashActivity).
		screenWidth = screenInfo.screenHeight;
		screenHeight = screenInfo.screenWidth;
		remainingText = (TextView) findViewById(R.id.tvRemaining);
		remainingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
		((FrameLayout.LayoutParams) remainingText.getLayoutParams()).topMargin = scaleHeight(20);
		movingCard = (TextView) findViewById(R.id.tvMovingCard);
		for (int i = 0; i < pileViews.length; i++) {
			pileViews[i] = (TextView) findViewById(pileIds[i]);
			pileViews[i].setOnClickListener(this);
			placeAt(pileViews[i], i);
		}
		movingCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(12));
	}

	// Puts a card-sized view on the clock face: rank r at r o'clock, the kings in the centre.
	private void placeAt(TextView view, int pile) {
		double angle = Math.toRadians(30 * (pile + 1));
		double radius = pile == KING_PILE ? 0 : 1;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		params.width = scaleWidth(48);
		params.height = scaleHeight(64);
		params.leftMargin = scaleWidth((int) (192 + 140 * radius * Math.sin(angle)) - 24);
		params.topMargin = scaleHeight((int) (330 - 200 * radius * Math.cos(angle)) - 32);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(12));
		view.setLayoutParams(params);
	}

	private void dealNewGame() {
		ArrayList<CardKey> deck = new ArrayList<>();
		for (String suit : suits) {
			for (int rank = 1; rank <= 13; rank++) {
				deck.add(toCard(suit + "-" + rank));
			}
		}
		Collections.shuffle(deck);
		piles.clear();
		for (int i = 0; i < 13; i++) {
			piles.add(new ArrayList<>(deck.subList(4 * i, 4 * i + 4)));
		}
		turnedCards = new NameList();
		moving = false;
		saveGame();
		showPiles();
	}

	private void loadGame() {
		String[] saved = GameDataPreference.loadStringArray(PILES_KEY);
		piles.clear();
		for (int i = 0; i < 13; i++) {
			ArrayList<CardKey> pile = new ArrayList<>();
			if (!saved[i].isEmpty()) {
				for (String card : saved[i].split(",")) {
					pile.add(toCard(card));
				}
			}
			piles.add(pile);
		}
		turnedCards = GameDataPreference.loadCardList(TURNED_KEY, this);
		showPiles();
	}

	private void saveGame() {
		String[] saved = new String[13];
		for (int i = 0; i < 13; i++) {
			saved[i] = TextUtils.join(",", piles.get(i));
		}
		GameDataPreference.saveStringArray(saved, PILES_KEY);
		GameDataPreference.saveCardList(turnedCards, TURNED_KEY, this);
		GameDataPreference.saveRemainingCards(faceDownCount());
	}

	// Reads a card saved as CardKey.toString(), such as "l-13".
	private static CardKey toCard(String text) {
		String[] parts = text.split("-");
		CardKey card = new CardKey();
		card.setSuit(parts[0]);
		card.setRank(Integer.parseInt(parts[1]));
		return card;
	}

	private int faceDownCount() {
		int count = 0;
		for (ArrayList<CardKey> pile : piles) {
			count += pile.size();
		}
		return count;
	}

	private int nextPile() {
		ArrayList<String> turned = turnedCards.getItems();
		if (turned.isEmpty()) {
			return KING_PILE;
		}
		return toCard(turned.get(turned.size() - 1)).getRank() - 1;
	}

	// The rank and suit symbol, red for hearts and diamonds, black for clubs and spades.
	private CharSequence cardLabel(CardKey card) {
		SpannableString label = new SpannableString(rankNames[card.getRank() - 1] + suitSymbols[card.getSuitOrder()]);
		int color = getResources().getColor(card.getSuitOrder() % 2 == 0 ? R.color.card_red : R.color.card_black);
		label.setSpan(new ForegroundColorSpan(color), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return label;
	}

	private void showPiles() {
		int next = nextPile();
		for (int i = 0; i < pileViews.length; i++) {
			SpannableStringBuilder faceUp = new SpannableStringBuilder();
			for (String turned : turnedCards.getItems()) {
				CardKey card = toCard(turned);
				if (card.getRank() == i + 1) {
					faceUp.append(faceUp.length() > 0 ? "\n" : "").append(cardLabel(card));
				}
			}
			pileViews[i].setText(faceUp);
			if (piles.get(i).isEmpty()) {
				pileViews[i].setBackgroundResource(R.color.card_face);
			} else {
				pileViews[i].setBackgroundResource(i == next ? R.color.card_next : R.color.card_back);
			}
		}
		remainingText.setText(getString(R.string.cards_left, faceDownCount()));
	}

	// Turns the top card of the pile whose turn it is and moves it to the pile of its rank, taking
	// the speed setting's time.
	private void turnCard() {
		soundManager.playSound(SoundManager.buttonClickSoundId);
		FrameLayout.LayoutParams from = (FrameLayout.LayoutParams) pileViews[nextPile()].getLayoutParams();
		ArrayList<CardKey> pile = piles.get(nextPile());
		final CardKey card = pile.remove(pile.size() - 1);
		FrameLayout.LayoutParams to = (FrameLayout.LayoutParams) pileViews[card.getRank() - 1].getLayoutParams();
		moving = true;
		movingCard.setLayoutParams(new FrameLayout.LayoutParams(from));
		movingCard.setText(cardLabel(card));
		movingCard.setTranslationX(0);
		movingCard.setTranslationY(0);
		movingCard.setVisibility(View.VISIBLE);
		movingCard.animate()
				.translationX(to.leftMargin - from.leftMargin)
				.translationY(to.topMargin - from.topMargin)
				.setDuration((long) GameDataPreference.getSpeed())
				.start();
		movingCard.postDelayed(new Runnable() {
			@Override
			public void run() {
				placeCard(card);
			}
		}, (long) GameDataPreference.getSpeed());
	}

	private void placeCard(CardKey card) {
		moving = false;
		movingCard.setVisibility(View.INVISIBLE);
		turnedCards.getItems().add(card.toString());
		saveGame();
		showPiles();
		int kings = 0;
		for (String turned : turnedCards.getItems()) {
			if (toCard(turned).getRank() == 13) {
				kings++;
			}
		}
		if (kings == 4) {
			endGame(faceDownCount() == 0);
		}
	}

	private void endGame(boolean won) {
		soundManager.playSound(won ? SoundManager.gameWinnerSoundId : SoundManager.gameLostSoundId);
		GameDataPreference.savePlayedGame(GameDataPreference.getPlayedGame() + 1);
		if (won) {
			GameDataPreference.savePlayerWon(GameDataPreference.getPlayerWon() + 1);
		}
		// Back at 52, so Home hides Resume.
		GameDataPreference.saveRemainingCards(52);
		showResultPopup(won);
	}

	/**
	 * Reuses the popup layout: camera becomes Play again, gallery Home, and close is hidden.
	 */
	private void showResultPopup(boolean won) {
		final Dialog dialog = new Dialog(Playing.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_popup);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		FrameLayout.LayoutParams mainParam = (FrameLayout.LayoutParams) dialog.findViewById(R.id.MainDialog).getLayoutParams();
		mainParam.width = scaleWidth(350);
		mainParam.height = scaleHeight(300);

		FrameLayout.LayoutParams lineParam = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_line).getLayoutParams();
		lineParam.width = scaleWidth(330);
		lineParam.height = scaleHeight(2);
		lineParam.topMargin = scaleHeight(65);

		((FrameLayout.LayoutParams) dialog.findViewById(R.id.DialogTitle).getLayoutParams()).topMargin = scaleHeight(18);
		((FrameLayout.LayoutParams) dialog.findViewById(R.id.DialogContent).getLayoutParams()).height = scaleHeight(150);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.DialogTitle);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		tvTitle.setText(won ? R.string.won_text : R.string.lost_text);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.DialogtMessage);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
		tvMessage.setText(getString(R.string.result_message, GameDataPreference.getPlayedGame(),
				GameDataPreference.getPlayerWon()));

		dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
		Button btnPlayAgain = (Button) dialog.findViewById(R.id.camera);
		Button btnHome = (Button) dialog.findViewById(R.id.gallery);
		for (Button button : new Button[]{btnPlayAgain, btnHome}) {
			LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) button.getLayoutParams();
			buttonParam.width = scaleWidth(150);
			buttonParam.height = scaleHeight(45);
			buttonParam.rightMargin = scaleWidth(5);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
		}
		btnPlayAgain.setText(R.string.play_again);
		btnHome.setText(R.string.home_text);

		btnPlayAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.buttonClickSoundId);
				dialog.dismiss();
				// The new deal comes with message 5, after the ad if one is shown.
				GameDataPreference.showAdOrNotify(Playing.this, true);
			}
		});
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.buttonClickSoundId);
				dialog.dismiss();
				finish();
				overridePendingTransition(0, R.anim.intoright);
			}
		});

		if (!isFinishing() && !dialog.isShowing()) {
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the saved language, as the other screens do.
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
		// Only the pile whose turn it is can be turned, and not while a card is moving.
		if (!moving && v == pileViews[nextPile()]) {
			turnCard();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_playing);
		soundManager = SoundManager.getInstance(getApplicationContext());
		initViews();
		initHandler();
		if (getIntent().getBooleanExtra("isresume", false)) {
			loadGame();
		} else {
			dealNewGame();
		}
	}
}
