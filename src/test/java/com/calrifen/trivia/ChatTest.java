/*
 * Exercises invites, replies, match play and notifications against a chat server at
 * localhost:5222, with a second Smack connection playing the friend. Before each test the app's
 * static connection is reset, a fresh user id and name are stored, and a fresh friend is logged
 * in; the chat bodies the friend receives land in a queue that friendReceives reads with a
 * timeout. Tests drive app screens with Robolectric, then check what the friend got, which intents
 * were started and which notifications appeared. The main looper is paused, so timed screens are
 * stepped with idle.
 */
package com.calrifen.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrifen.trivia.facebook.ContactForList;
import com.calrifen.trivia.messaging.ChatClientHelper;
import com.calrifen.trivia.messaging.XMPPClient;
import com.calrifen.trivia.utilities.SessionManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import trivia.miley.cyrus.R;

/**
 * Chat and multiplayer against the local chat server; the friend is a second connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * A counter is appended to each id so that two ids made in the same millisecond still differ.
	 */
	private static int ids;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled from Smack's listener thread and drained on the test thread, so it must be a
	 * thread-safe blocking queue.
	 */
	private final BlockingQueue<String> friendInbox = new LinkedBlockingQueue<>();
	private String myId, friendId;
	private XMPPTCPConnection friend;

	private static String newId() {
		// Time in ms followed by the counter, e.g. 5000 ms and counter 3 give "50003"; a reused id
		// would make createAccount fail.
		return System.currentTimeMillis() + "" + ids++;
	}

	/** Registers and logs in an account the way the app does, outside the app. */
	private XMPPTCPConnection account(String id) throws Exception {
		// Security is disabled, as in XMPPClient, so creating an account needs
		// sensitiveOperationOverInsecureConnection below.
		XMPPTCPConnection conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain("localhost").setHost("localhost").setPort(5222)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		conn.connect();
		AccountManager accounts = AccountManager.getInstance(conn);
		accounts.sensitiveOperationOverInsecureConnection(true);
		// Throws if the id already exists; fresh ids from newId avoid that.
		accounts.createAccount(Localpart.from(id), app.getString(R.string.password));
		conn.login(id, app.getString(R.string.password));
		return conn;
	}

	/** The connection is static: one left by an earlier test would belong to another user. */
	private static void dropConnection() {
		if (XMPPClient.getConnection() != null)
			XMPPClient.getConnection().disconnect();
		// XMPPClient.setConnection returns early while this field is non-null, so it is cleared by
		// reflection for the next connect to log in the current user.
		ReflectionHelpers.setStaticField(XMPPClient.class, "connection", null);
	}

	@Before
	public void setUp() throws Exception {
		dropConnection();
		myId = newId();
		friendId = newId();
		SessionManager session = new SessionManager(app);
		session.setUserId(myId);
		session.setUserName("Player One");
		friend = account(friendId);
		// The listener is added before any app screen runs, so the first message to the friend is
		// caught.
		friend.addAsyncStanzaListener(s -> friendInbox.add(((Message) s).getBody()), MessageTypeFilter.CHAT);
	}

	@After
	public void tearDown() {
		friend.disconnect();
		dropConnection();
	}

	private String friendReceives() throws InterruptedException {
		// Waits up to 15 s and returns null on timeout, so a missing message fails the
		// assertEquals instead of hanging.
		return friendInbox.poll(15, TimeUnit.SECONDS);
	}

	private void friendSends(String text) throws Exception {
		// Sent to the bare address myId@localhost, the form XMPPClient.sendMessage also takes.
		friend.sendStanza(friend.getStanzaFactory().buildMessageStanza()
				.to(JidCreate.entityBareFrom(myId + "@localhost")).ofType(Message.Type.chat).setBody(text).build());
	}

	private void connect() throws InterruptedException {
		ChatClientHelper.setConnection(app);
		// The app may fill the static field later, so the test polls until it is set.
		ScoreTableTest.waitFor(() -> XMPPClient.getConnection() != null);
	}

	private Intent nextStarted(Class<?> expected) {
		// Takes the oldest recorded start and removes it; with none it returns null and the next
		// line throws.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for the app's notification and returns the intent it opens. */
	private Intent notificationIntent() throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ScoreTableTest.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		// The first notification's content PendingIntent is unwrapped to the Intent it would
		// launch, so the test can build that screen itself.
		return shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
	}

	private KickOffActivity inviteFriend() throws InterruptedException {
		// Opening KickOffActivity with these extras, as the friend picker would, is what sends the
		// invite.
		KickOffActivity kickOff = Robolectric.buildActivity(KickOffActivity.class, new Intent(app, KickOffActivity.class)
				.putExtra("fbUserId", friendId).putExtra("fbUserName", "Player Two")
				.putExtra("fromWhichScreen", "FriendPicker")).setup().get();
		// Request format: type, the sender's name stored in setUp, then the question, joined by
		// "=".
		assertEquals("triviaGameRequest=Player One=Do you want to play with me?", friendReceives());
		return kickOff;
	}

	private String waitingText(KickOffActivity kickOff) {
		return ((Button) kickOff.findViewById(R.id.btn_waiting)).getText().toString();
	}

	private Intent pick(Activity picker, String name) throws InterruptedException {
		ListView list = (ListView) picker.findViewById(R.id.lvContactListFriends);
		// The list fills later, so the search waits for at least one row.
		ScoreTableTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((ContactForList) list.getAdapter().getItem(i)).name.equals(name))
				list.performItemClick(null, i, i);
		return nextStarted(KickOffActivity.class);
	}

	@Test
	public void lobbyTabsListTheOtherPlayersAndAPickOpensKickOff() throws Exception {
		// Replaces the fresh id with "1001"; for this user the test expects Player Two as "1002"
		// and Player Three as "1003".
		new SessionManager(app).setUserId("1001");
		FriendsOnlineUserActivity lobby = Robolectric.buildActivity(FriendsOnlineUserActivity.class).setup().get();
		// The lobby hosts its tabs as child activities, so the picker is the current child of its
		// LocalActivityManager.
		Intent online = pick(lobby.getLocalActivityManager().getCurrentActivity(), "Player Two");
		assertEquals("1002", online.getStringExtra("fbUserId"));
		assertEquals("FriendPicker", online.getStringExtra("fromWhichScreen"));
		lobby.getTabHost().setCurrentTab(0);
		assertEquals("1003", pick(lobby.getLocalActivityManager().getCurrentActivity(), "Player Three").getStringExtra("fbUserId"));
	}

	@Test
	public void inviteReachesFriendAndAcceptanceStartsMatch() throws Exception {
		KickOffActivity kickOff = inviteFriend();
		friendSends("triviaGameAccept=Player Two=True");
		ScoreTableTest.waitFor(() -> waitingText(kickOff).equals("Accepted"));
		Intent match = nextStarted(MultiPlayerActivity.class);
		// The id comes from the reply's sender address, so it holds friendId followed by "@" and
		// more, unlike the bare id in the incoming-request test.
		assertTrue(match.getStringExtra("fbUserId").startsWith(friendId + "@"));
		assertEquals("Player Two", match.getStringExtra("fbUserName"));
	}

	@Test
	public void rejectionShowsRejectedAndStartsNoMatch() throws Exception {
		KickOffActivity kickOff = inviteFriend();
		friendSends("triviaGameAccept=Player Two=False");
		ScoreTableTest.waitFor(() -> waitingText(kickOff).equals("Rejected"));
		// A refusal must start no screen at all.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void incomingRequestNotifiesAndAcceptRepliesAndStartsMatch() throws Exception {
		connect();
		// With no screen open, the incoming request shows as a notification whose intent opens
		// GameRequest.
		friendSends("triviaGameRequest=Player Two=Do you want to play with me?");
		Intent prompt = notificationIntent();
		assertEquals(GameRequest.class.getName(), prompt.getComponent().getClassName());

		GameRequest request = Robolectric.buildActivity(GameRequest.class, prompt).setup().get();
		request.findViewById(R.id.btn_accept).performClick();
		assertEquals("triviaGameAccept=Player One=True", friendReceives());
		Intent match = nextStarted(MultiPlayerActivity.class);
		// Here the id is the bare friendId, with nothing after it.
		assertEquals(friendId, match.getStringExtra("fbUserId"));
		assertEquals("Player Two", match.getStringExtra("fbUserName"));
	}

	private ActivityController<MultiPlayerActivity> match() throws InterruptedException {
		connect();
		return Robolectric.buildActivity(MultiPlayerActivity.class, new Intent(app, MultiPlayerActivity.class)
				.putExtra("fbUserId", friendId).putExtra("fbUserName", "Player Two")).setup();
	}

	/** Lets the clock run on; a question shows 500 ms after it is asked for. */
	private static void idle(Duration time) {
		// Runs every main-looper task due within time, moving the fake clock on by that much.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void aSecondTapOnTheRightAnswerCountsOnce() throws Exception {
		MultiPlayerActivity game = match().get();
		// 600 ms passes the 500 ms delay, so the first question's answers are on the buttons.
		idle(Duration.ofMillis(600));
		for (int id : new int[] { R.id.btn_mul_Answer1, R.id.btn_mul_Answer2, R.id.btn_mul_Answer3, R.id.btn_mul_Answer4 }) {
			Button answer = (Button) game.findViewById(id);
			// The right button is found by comparing its text with correctAnsString; wrong buttons
			// are left alone.
			if (answer.getText().toString().equals(game.correctAnsString)) {
				answer.performClick();
				answer.performClick();
			}
		}
		idle(Duration.ofMillis(600));
		// Two taps, one count: counter stays 1 and the score shows 10, the worth of one correct
		// answer.
		assertEquals(1, game.counter);
		assertEquals("10", ((TextView) game.findViewById(R.id.TV_MUL_Score)).getText().toString());
	}

	@Test
	public void savedSoundSettingHoldsFromTheStart() throws Exception {
		// the host's players start at volume 0, so full volume shows the setting applied
		assertEquals(1f, shadowOf(match().get().levelMusic).getLeftVolume(), 0f);
		// Muting is stored in the session, so a match opened after it starts at volume 0.
		new SessionManager(app).setIsSoundMuted(true);
		assertEquals(0f, shadowOf(match().get().levelMusic).getLeftVolume(), 0f);
	}

	@Test
	public void leavingTheMatchStopsMusicAndClockUntilItComesBack() throws Exception {
		ActivityController<MultiPlayerActivity> controller = match();
		MultiPlayerActivity game = controller.get();
		idle(Duration.ofMillis(600));
		controller.pause();
		assertFalse(game.levelMusic.isPlaying());
		// 30 s paused with strikesCount still 3 shows the clock stopped.
		idle(Duration.ofSeconds(30));
		assertEquals(3, game.strikesCount);
		controller.resume();
		assertTrue(game.levelMusic.isPlaying());
		// After resume, 21 s of running costs one strike, 3 to 2, so the clock runs again.
		idle(Duration.ofSeconds(21));
		assertEquals(2, game.strikesCount);
	}

	@Test
	public void opponentScoreUpdateShows() throws Exception {
		MultiPlayerActivity game = match().get();
		// Score update: type, name, score 40, then a 0 field; the screen shows it as "40 : Player
		// Two".
		friendSends("triviaGameScore=Player Two=40=0");
		TextView opponent = (TextView) game.findViewById(R.id.TV_MUL_OPP_Score);
		ScoreTableTest.waitFor(() -> opponent.getText().toString().equals("40 : Player Two"));
	}

	@Test
	public void finishingAfterOpponentOpensResult() throws Exception {
		MultiPlayerActivity game = match().get();
		// Opponent's game-over: name, score 30, 1, "false" because it finished first, and last the
		// receiver's score, 0 so far.
		friendSends("triviaGameOver=Player Two=30=1=false=0");
		ScoreTableTest.waitFor(() -> game.isOpponentGameOver);
		// Calling gameOver directly ends this player's game with score 0 without playing.
		game.gameOver(0);
		// The reply echoes the opponent's 30 in its last field and says "true" since the opponent
		// had finished; 0 against 30 is a loss.
		assertEquals("triviaGameOver=Player One=0=3=true=30", friendReceives());
		MultiGameOverActivity result = Robolectric.buildActivity(MultiGameOverActivity.class,
				nextStarted(MultiGameOverActivity.class)).setup().get();
		assertEquals("You Lose!", ((TextView) result.findViewById(R.id.tv_game_over_msg)).getText().toString());
	}

	@Test
	public void finishingFirstTellsOpponentAndShowsStillPlaying() throws Exception {
		MultiPlayerActivity game = match().get();
		game.gameOver(0);
		// Finishing first sends "false" and 0 as no opponent score has arrived, and leaves a
		// "still playing" dialog.
		assertEquals("triviaGameOver=Player One=0=3=false=0", friendReceives());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("still playing"));
	}

	@Test
	public void opponentFinishingLastNotifiesResult() throws Exception {
		connect();
		// The friend finishes last ("true") with 20 against our 50 in the last field, so the
		// result reads "You Win!".
		friendSends("triviaGameOver=Player Two=20=1=true=50");
		Intent resultIntent = notificationIntent();
		MultiGameOverActivity result = Robolectric.buildActivity(MultiGameOverActivity.class, resultIntent).setup().get();
		assertEquals("You Win!", ((TextView) result.findViewById(R.id.tv_game_over_msg)).getText().toString());
	}

	@Test
	public void bootSetsAlarmThatConnectsExistingAccount() throws Exception {
		// Registers myId beforehand, so the app's own registration meets a conflict, which
		// XMPPClient accepts before logging in.
		account(myId).disconnect();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertNotNull(alarm);
		// Firing the alarm's PendingIntent by hand takes the place of waiting for it to go off.
		alarm.operation.send();
		ScoreTableTest.waitFor(() -> XMPPClient.getConnection() != null);
		// Authenticated shows the login with the existing account worked, not only the TCP
		// connect.
		assertTrue(XMPPClient.getConnection().isAuthenticated());
	}
}
