/*
 * Tests the score table screens against the local game server. postScore sends a score through
 * PostRequest, and waitFor blocks until the reply arrives by pumping the main looper, so AsyncTask
 * callbacks run on the test thread. openOverall stores the viewing user in the session before it
 * builds the activity. pull reaches the list's private refresh listener by reflection. goOffline
 * clears the active network so the screens take their no-connection path. The server keeps best
 * scores between runs, so the tests use fresh ids or rising scores.
 */
package com.calrifen.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calrifen.trivia.httppostrequest.HttpPostResponse;
import com.calrifen.trivia.httppostrequest.PostRequest;
import com.calrifen.trivia.httppostrequest.PostRequestUrlParameters;
import com.calrifen.trivia.utilities.SessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import trivia.miley.cyrus.R;

/** Score posting and the Overall tab against the game-server stand-in (started by gameserver.sh). */
@RunWith(RobolectricTestRunner.class)
public class ScoreTableTest {
	/**
	 * The application context; SessionManager, the string resources and the connectivity service
	 * all come from it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Runs the main looper until done holds, so AsyncTask results get delivered. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds. The sleep gives the background thread
		// time to finish, and idle() runs whatever it posted to the main looper.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking again after the loop makes a timeout fail here with "timed out" rather than
		// later on a null reply.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Posts a score the way SingleplayerActivity does at game over. */
	private void postScore(String facebookId, int score) throws Exception {
		// A one-element array lets the anonymous callback store the reply, because a captured
		// local can't be reassigned.
		final JSONObject[] reply = new JSONObject[1];
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("facebook_id", facebookId));
		params.add(new BasicNameValuePair("score", Integer.toString(score)));
		// The server's save-high-score route keeps the maximum per facebook_id, so a lower score
		// posted later never lowers a player's best.
		new PostRequest().execute(new PostRequestUrlParameters(context.getString(R.string.api_server)
				+ "service/api/save-high-score", params, new HttpPostResponse() {
			public void httpResult(JSONObject result) {
				reply[0] = result;
			}
		}));
		waitFor(() -> reply[0] != null);
		// "0" is success; the server answers "1" when facebook_id or score is missing.
		assertEquals("0", reply[0].getString("error"));
	}

	private OverallScoreActivity openOverall(String userId) {
		// The user id has to be in the session before setup, because the activity is created
		// during buildActivity.
		new SessionManager(context).setUserId(userId);
		return Robolectric.buildActivity(OverallScoreActivity.class).setup().get();
	}

	/** A pull as the list makes it: the spinner shows, then the listener runs. */
	private PullToRefreshBase<?> pull(Activity screen) throws Exception {
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) screen.findViewById(R.id.lvOverallScore);
		// Puts the list in its refreshing state, so the tests can check that the activity's reply
		// handling ends it.
		list.setRefreshing(false);
		// The listener is private to PullToRefreshBase, so it is read by reflection and called as
		// a real pull would call it.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
		return list;
	}

	private void goOffline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * The viewer (1001) and the poster (1002) differ, so the poster shows up as a friend row.
	 */
	@Test
	public void postedScoreShowsInBothTabsOfTheScoreTable() throws Exception {
		// seconds since 1970: above every score posted before
		int score = (int) (System.currentTimeMillis() / 1000);
		postScore("1002", score);
		new SessionManager(context).setUserId("1001");

		ScoreTable table = Robolectric.buildActivity(ScoreTable.class).setup().get();
		// The overall tab is the one shown at start, which the cast relies on.
		OverallScoreActivity overall = (OverallScoreActivity) table.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> overall.adapter.getCount() > 0);
		assertEquals("Player Two", overall.adapter.getItem(0).name);
		assertEquals(Integer.toString(score), overall.adapter.getItem(0).score);
		// The score is the current time in seconds, so it beats every earlier run's score and
		// ranks 1.
		assertEquals("1", overall.adapter.getItem(0).rank);

		// Tab 0 builds FriendScoreActivity through the LocalActivityManager.
		table.getTabHost().setCurrentTab(0);
		FriendScoreActivity friends = (FriendScoreActivity) table.getLocalActivityManager().getCurrentActivity();
		// Row 0 is the viewer's own row (userid 1001), so more than one row means at least one
		// friend has arrived.
		waitFor(() -> friends.adapter.getCount() > 1);
		assertEquals("1001", friends.adapter.getItem(0).userid);
		assertEquals("Player Two", friends.adapter.getItem(1).name);
		assertEquals("1", friends.adapter.getItem(1).rank);
	}

	@Test
	public void pullLoadsNextPage() throws Exception {
		for (int i = 0; i < 6; i++)
			postScore("pull" + System.nanoTime(), i);
		OverallScoreActivity overall = openOverall("pull-viewer");
		// The first load gives exactly 5 rows out of at least 6 posted.
		waitFor(() -> overall.adapter.getCount() == 5);

		PullToRefreshBase<?> list = pull(overall);
		waitFor(() -> overall.adapter.getCount() > 5);
		assertFalse(list.isRefreshing());

		// page holds the next page to ask for. It starts at 1, and two loads leave it at 3.
		assertEquals(3, overall.page);
		// Row 5, from page 2, differs from row 0, so the second page does not repeat the first.
		assertNotEquals(overall.adapter.getItem(0).userid, overall.adapter.getItem(5).userid);
	}

	@Test
	public void offlineShowsNoInternetDialogAndAPullEndsItsSpinner() throws Exception {
		goOffline();
		OverallScoreActivity overall = openOverall("offline");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No Internet!", shadowOf(dialog).getTitle().toString());
		assertEquals(0, overall.adapter.getCount());

		new SessionManager(context).setUserId("offline");
		FriendScoreActivity friends = Robolectric.buildActivity(FriendScoreActivity.class).setup().get();
		// Checked straight after the pull with no wait: offline, the spinner is ended at once.
		assertFalse(pull(friends).isRefreshing());
	}

	@Test
	public void errorReplyLeavesListEmptyAndEndsTheSpinner() throws Exception {
		goOffline(); // no request of its own, only the reply below
		OverallScoreActivity overall = openOverall("error");
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) overall.findViewById(R.id.lvOverallScore);
		list.setRefreshing(false);

		// An error of "1" with a row in data; the row must be ignored.
		overall.httpResult(new JSONObject("{\"error\":\"1\",\"data\":{\"overall\":"
				+ "[{\"name\":\"A\",\"facebook_id\":\"a\",\"score\":\"5\",\"rank\":\"1\"}]}}"));

		assertEquals(0, overall.adapter.getCount());
		// An error reply does not advance page, which stays at its starting 1.
		assertEquals(1, overall.page);
		assertFalse(list.isRefreshing());

		FriendScoreActivity friends = Robolectric.buildActivity(FriendScoreActivity.class).setup().get();
		PullToRefreshBase<?> friendList = (PullToRefreshBase<?>) friends.findViewById(R.id.lvOverallScore);
		friendList.setRefreshing(false);
		// A null reply, as when the request fails, must still end the spinner.
		friends.httpResult(null);
		assertFalse(friendList.isRefreshing());
	}
}
