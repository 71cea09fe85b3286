/*
 * Checks the startup sync that MainActivity runs. The first test plants a stale question and a
 * changed level 3 score, builds MainActivity, and waits until the last sync time is set, the
 * Advertise preference is written and no dialog shows; it then compares the database and the ad
 * cache with the server's files. The second test calls parseQuestion.questionParse directly with
 * resources whose api_server turns dead after the first read. It checks that the failed fetch
 * keeps the rows already stored and records no sync time.
 */
package com.calrifen.trivia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.calrifen.trivia.utilities.Question.QuestionDataSource;
import com.calrifen.trivia.utilities.Question.Questions;
import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.levels.LevelDataSource;
import com.calrifen.trivia.utilities.levels.Levels;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import trivia.miley.cyrus.R;

/** The sync MainActivity starts, against the game-server stand-in (started by gameserver.sh). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A level 3 question with fixed texts. createQuestion returns the stored row, whose id the
	 * second test reads back.
	 */
	private Questions addStaleQuestion(QuestionDataSource questions) {
		Questions stale = new Questions();
		stale.setLevel("3");
		stale.setText("stale");
		stale.setAnswer1("a");
		stale.setAnswer2("b");
		stale.setAnswer3("c");
		stale.setAnswer4("d");
		stale.setCorrect("a");
		return questions.createQuestion(stale);
	}

	@Test
	public void syncFillsDatabaseAndAdCache() throws Exception {
		QuestionDataSource questions = new QuestionDataSource(context);
		questions.open();
		addStaleQuestion(questions);
		LevelDataSource levels = new LevelDataSource(context);
		levels.open();
		Levels level3 = levels.getLevelById(3).get(0);
		level3.setScore("999");
		// The levels are cleared and the edited level 3 written back. The sync must rebuild five
		// levels and replace 999 with 30.
		levels.deleteLevels(null);
		levels.createLevels(level3);
		SessionManager session = new SessionManager(context);
		SharedPreferences ads = context.getSharedPreferences("Advertise", Context.MODE_PRIVATE);

		Robolectric.buildActivity(MainActivity.class).setup();
		ScoreTableTest.waitFor(() -> !session.getLastSyncTime().isEmpty() && ads.contains("Advertise")
				&& !ShadowDialog.getLatestDialog().isShowing());

		// 125 questions, and level 3's first question comes from the server, so the stale one is
		// gone.
		assertEquals(125, questions.getAllQuestions().size());
		assertEquals("What is 3 x 2?", questions.getQuestionById(questions.getQuestionMinId(3)).get(0).getText());
		assertEquals(5, levels.getAllLevels().size());
		assertEquals("30", levels.getLevelById(3).get(0).getScore());
		JSONObject ad = new JSONObject(ads.getString("Advertise", null));
		assertEquals("affiliate_ad_1", ad.getJSONArray("popup").getJSONObject(0).getString("link"));
		assertEquals("http://localhost:8765/pages/page2.html", ad.getJSONArray("top").getJSONObject(0).getString("domain"));
	}

	/** The server answers the level 1 file, then goes down. */
	@Test
	public void failedFetchKeepsOldQuestions() {
		Resources res = context.getResources();
		final Resources deadServer = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			int fetches;

			@Override
			public String getString(int id) {
				// The counter moves only on api_server reads, because && skips the increment for
				// other ids. Read 0 gets the real server; every later read gets a port that
				// nothing serves.
				return id == R.string.api_server && fetches++ >= 1 ? "http://localhost:1/" : super.getString(id);
			}
		};
		QuestionDataSource questions = new QuestionDataSource(context);
		questions.open();
		Questions stale = addStaleQuestion(questions);

		// Only getResources is replaced, so the database and the session still use the real
		// context.
		new parseQuestion().questionParse(new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return deadServer;
			}
		});

		// The planted question and its text are still there, so the failed fetch removed nothing,
		// and no sync time is recorded.
		assertEquals(126, questions.getAllQuestions().size());
		assertEquals("stale", questions.getQuestionById((int) stale.getQsnID()).get(0).getText());
		assertEquals("", new SessionManager(context).getLastSyncTime());
	}
}
