/*
 * Checks the Facebook sign-in paths from the main menu, the invite dialog's two outcomes and the
 * two web-page buttons, building each started screen with Robolectric from the intent the previous
 * one recorded. Each test starts signed out.
 */
package com.calrifen.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.calrifen.trivia.facebook.FbLoginActivity;
import com.calrifen.trivia.facebook.FbLoginBeforeMultiPlayerGameActivity;
import com.calrifen.trivia.utilities.SessionManager;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import trivia.miley.cyrus.R;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Before
	public void signedOut() {
		// Clears any session left by an earlier test.
		Session.setActiveSession(null);
	}

	private MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent started(Activity activity, Class<?> expected) {
		// Returns and removes the oldest start recorded by that activity; a null result fails on
		// getComponent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void logInFromMenuStoresUserAndLogOutClearsIt() {
		MainActivity menu = menu();
		// Signed out, this button opens FbLoginActivity.
		menu.findViewById(R.id.btn_logoutFromFacebook).performClick();
		FbLoginActivity login = Robolectric.buildActivity(FbLoginActivity.class,
				started(menu, FbLoginActivity.class)).setup().get();

		SessionManager session = new SessionManager(login);
		// The values the test expects the opened session to report, stored by the login callback.
		assertEquals("1001", session.getUserId());
		assertEquals("Player One", session.getUserName());
		// Signing in also schedules the keep-online alarm and finishes the login screen.
		assertNotNull(shadowOf((AlarmManager) login.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(login.isFinishing());

		// Built from the intent the login started, which is its nextScreen, MainActivity.
		MainActivity back = Robolectric.buildActivity(MainActivity.class,
				started(login, MainActivity.class)).setup().get();
		Button button = (Button) back.findViewById(R.id.btn_logoutFromFacebook);
		assertEquals(back.getString(R.string.LogOut_from_facebook), button.getText().toString());
		button.performClick();
		// Logging out empties the stored id and the label goes back to sign-in.
		assertEquals("", session.getUserId());
		assertEquals(back.getString(R.string.Login_to_facebook), button.getText().toString());
	}

	private String answerInvite(MainActivity menu, int button) {
		menu.onInviteFriendClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles so the result toast posted by the button is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void inviteWithOpenSessionReportsSentAndCancelled() {
		// Running the login screen first opens a session, so the invite goes to the dialog rather
		// than to sign-in.
		Robolectric.buildActivity(FbLoginActivity.class).setup();
		MainActivity menu = menu();
		assertEquals("Request sent", answerInvite(menu, AlertDialog.BUTTON_POSITIVE));
		assertEquals("Request cancelled", answerInvite(menu, AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void inviteWithoutSessionSignsInThenOpensLobby() {
		MainActivity menu = menu();
		// With no session, inviting opens the sign-in screen that leads to the lobby.
		menu.onInviteFriendClick(null);
		Activity login = Robolectric.buildActivity(FbLoginBeforeMultiPlayerGameActivity.class,
				started(menu, FbLoginBeforeMultiPlayerGameActivity.class)).setup().get();
		// Its nextScreen sends the user to the multiplayer lobby instead of the menu.
		started(login, FriendsOnlineUserActivity.class);
		assertEquals("1001", new SessionManager(login).getUserId());
	}

	private String loadedUrl(MainActivity menu) {
		// Built from the menu's intent, so its webviewId extra picks which address loads.
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
				started(menu, WebviewActivity.class)).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void webPageButtonsLoadTheirAddresses() {
		MainActivity menu = menu();
		menu.onWebview1Click(null);
		assertEquals(menu.getString(R.string.webview1), loadedUrl(menu));
		menu.onWebview2Click(null);
		assertEquals(menu.getString(R.string.webview2), loadedUrl(menu));
	}
}
