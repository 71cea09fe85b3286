package com.calrifen.trivia.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrifen.trivia.MainActivity;
import com.calrifen.trivia.messaging.AlarmKeepOnline;
import com.calrifen.trivia.utilities.SessionManager;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Signs in with Facebook, stores the user's id and name, sets the keep-online alarm and opens the
 * next screen. It has no layout and finishes once signed in.
 */
public class FbLoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session fbSession, SessionState state, Exception exception) {
				if (fbSession.isOpened()) {
					SessionManager session = new SessionManager(FbLoginActivity.this);
					session.setUserId(fbSession.getUserId());
					session.setUserName(fbSession.getUserName());
					new AlarmKeepOnline().SetAlarm(FbLoginActivity.this);
					startActivity(new Intent(FbLoginActivity.this, nextScreen()));
					finish();
				}
			}
		});
	}

	/**
	 * The screen opened after signing in. The calling menu has finished, so it is started again.
	 */
	protected Class<?> nextScreen() {
		return MainActivity.class;
	}
}
