/*
 * Plays SingleplayerActivity on Robolectric's paused main looper. Each test builds a fresh game
 * and moves the clock with idleFor, so the delayed question switch and the answer timer run only
 * when a test lets them. answer finds a button by comparing its text with correctAnsString, so it
 * works for whatever question the shipped database serves. The tests read the activity's fields
 * (answer buttons, levelMusic, pause) directly.
 */
package com.calrifen.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import trivia.miley.cyrus.R;

/** The game runs on the shipped database: level 1 has 5 questions worth 10 points and 3 strikes. */
@RunWith(RobolectricTestRunner.class)
public class SingleplayerTest {

	/**
	 * Kept so tests can drive the activity's pause and resume.
	 */
	private ActivityController<SingleplayerActivity> controller;
	private SingleplayerActivity game;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(SingleplayerActivity.class, new Intent()).setup();
		game = controller.get();
		// The first question also waits on the looper, so the tests start with "Question 1/5" on
		// screen.
		next();
	}

	/** The next question shows 500 ms after an answer. */
	private void next() {
		// 600 ms covers the 500 ms delay with margin, and stays far under the 21 seconds that
		// timeoutCostsAStrike uses to lose a strike.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private Button[] answers() {
		return new Button[] { game.btn_Answer1, game.btn_Answer2, game.btn_Answer3, game.btn_Answer4 };
	}

	/**
	 * With right true, this clicks the button holding the correct answer; with false, the first
	 * button that does not. If none matches, nothing is clicked and the clock does not move.
	 */
	private void answer(boolean right) {
		for (Button b : answers())
			if (b.getText().toString().equals(game.correctAnsString) == right) {
				b.performClick();
				next();
				return;
			}
	}

	/**
	 * Works for the question button too, since a Button is a TextView.
	 */
	private String text(int id) {
		return ((android.widget.TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void rightAnswerScoresWrongAnswerCostsAStrikeAndBothMoveOn() {
		assertEquals("Question 1/5", text(R.id.TV_questions_remains));
		String first = text(R.id.btn_question);
		answer(true);
		assertEquals("10", text(R.id.TV_Score));
		assertEquals("Question 2/5", text(R.id.TV_questions_remains));
		assertNotEquals(first, text(R.id.btn_question));
		answer(false);
		assertEquals("10", text(R.id.TV_Score));
		// Strikes start at 3, so one wrong answer leaves 2, and the score stays at 10.
		assertEquals("Strikes: 2", text(R.id.TV_Strikes));
		assertEquals("Question 3/5", text(R.id.TV_questions_remains));
	}

	@Test
	public void timeoutCostsAStrike() {
		// No answer for 21 seconds costs a strike, adds nothing to the score and moves on to
		// question 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("Strikes: 2", text(R.id.TV_Strikes));
		assertEquals("0", text(R.id.TV_Score));
		assertEquals("Question 2/5", text(R.id.TV_questions_remains));
	}

	@Test
	public void leavingTheGameStopsMusicAndClockUntilItComesBack() {
		controller.pause();
		assertFalse(game.levelMusic.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// While paused, 30 seconds cost no strike, so the clock is stopped.
		assertEquals("Strikes: 3", text(R.id.TV_Strikes));
		controller.resume();
		assertTrue(game.levelMusic.isPlaying());
		// The resumed game is not left in its own paused state, and 21 seconds then cost a strike
		// again.
		assertEquals("Pause", game.pause.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("Strikes: 2", text(R.id.TV_Strikes));
	}

	@Test
	public void runningOutOfStrikesEndsTheGameAndItsMenuButtonShowsTheAd() {
		// 10 points, then three wrong answers take the strikes from 3 to 0 and end the game.
		answer(true);
		answer(false);
		answer(false);
		answer(false);
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your total score: 10", shadowOf(over).getMessage().toString());
		// The neutral button goes back to the menu: MainActivity with showAd true, and the game
		// finishes.
		over.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		next();
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(menu.getBooleanExtra("showAd", false));
		assertTrue(game.isFinishing());
	}

	@Test
	public void sharingTheScoreReturnsToTheMenu() {
		for (int i = 0; i < 3; i++)
			answer(false);
		// The negative button shares. The started intent carries the post in EXTRA_INTENT, and
		// RESULT_OK coming back sends the game to the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		next();
		ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
		Intent post = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 0 points"));
		shadowOf(game).receiveResult(share.intent, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	/**
	 * Five right answers complete level 1 with 50 points, and the last dialog offers the bonus
	 * question.
	 */
	private AlertDialog finishLevel() {
		for (int i = 0; i < 5; i++)
			answer(true);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void bet(String points, boolean right) {
		AlertDialog bonus = finishLevel();
		assertEquals(game.getString(R.string.bonus_question), shadowOf(bonus).getTitle().toString());
		((EditText) shadowOf(bonus).getView()).setText(points);
		bonus.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		next();
		answer(right);
	}

	@Test
	public void theLastQuestionOffersTheBonusAndAWonBetAddsIt() {
		bet("7", true);
		// 50 + 7 won = 57, then the next-level dialog.
		assertEquals("57", text(R.id.TV_Score));
		assertEquals(game.getString(R.string.promote_next_level), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void aLostBetTakesItAway() {
		bet("7", false);
		// 50 − 7 lost = 43.
		assertEquals("43", text(R.id.TV_Score));
	}

	@Test
	public void theBetIsHeldBetweenOneAndTheScore() {
		EditText input = (EditText) shadowOf(finishLevel()).getView();
		input.setText("51");
		// With a score of 50, a bet of 51 or 0 is rejected and the field is cleared; 50 is kept.
		assertEquals("", input.getText().toString());
		input.setText("0");
		assertEquals("", input.getText().toString());
		input.setText("50");
		assertEquals("50", input.getText().toString());
	}

	@Test
	public void fiftyFiftyHidesTheTwoAnswersWithoutTheRightOne() {
		game.findViewById(R.id.btn_fifty).performClick();
		int shown = 0;
		for (Button b : answers())
			if (b.getVisibility() == View.VISIBLE) {
				shown++;
			} else {
				assertNotEquals(game.correctAnsString, b.getText().toString());
			}
		// Exactly two answers stay visible, the right one among them, and the lifeline's button
		// hides itself.
		assertEquals(2, shown);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.btn_fifty).getVisibility());
	}

	@Test
	public void pauseStopsTheAnswersAndTheClockAndPlayResumes() {
		game.pause.performClick();
		assertEquals("Play", game.pause.getText().toString());
		for (Button b : answers())
			assertFalse(b.isEnabled());
		// While paused, the answers are disabled and 30 seconds cost no strike.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("Strikes: 3", text(R.id.TV_Strikes));
		game.pause.performClick();
		assertEquals("Pause", game.pause.getText().toString());
		for (Button b : answers())
			assertTrue(b.isEnabled());
	}
}
