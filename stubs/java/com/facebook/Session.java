/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here. Opening a session
 * signs in the user named by the system properties fb.user.id and fb.user.name, with no network.
 */
package com.facebook;

import android.app.Activity;

public class Session {

	private static Session activeSession;

	private final String userId, userName;
	private SessionState state = SessionState.CREATED;

	private Session(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Opens a new active session at once and reports it to callback before returning.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(System.getProperty("fb.user.id", "1001"),
				System.getProperty("fb.user.name", "Player One"));
		session.state = SessionState.OPENED;
		setActiveSession(session);
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
