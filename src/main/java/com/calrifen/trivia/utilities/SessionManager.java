/*
 * Wraps the TriviaPref shared preferences with getters and setters for registration state, user id
 * and name, last sync time and sound muting. Each setter writes through the single editor made in
 * the constructor and commits at once, so the value is on disk before the setter returns. Getters
 * fall back to an empty string or false when a key was never set.
 */
package com.calrifen.trivia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	private static final String PREF_NAME = "TriviaPref";
	private static final String IS_REGISTERED = "IsRegistered";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_FB_USERID = "userId";
	public static final String KEY_FB_USERNAME = "userName";
	public static final String KEY_LAST_SYNC_TIME = "lastSyncTime";
	public static final String KEY_IS_SOUND_MUTED = "IsSoundMuted";	

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public String getLastSyncTime() {
		// Returns the text exactly as given to setLastSyncTime; its format is left to the caller.
		return pref.getString(KEY_LAST_SYNC_TIME, "");
	}
	
	public void setLastSyncTime(String synctime) {
		editor.putString(KEY_LAST_SYNC_TIME, synctime);
		editor.commit();
	}


	public void setIsRegistered(boolean isReg) {
		editor.putBoolean(IS_REGISTERED, isReg);
		editor.commit();
	}

	public boolean getIsRegistered() {
		return pref.getBoolean(IS_REGISTERED, false);
	}
	
	public void setUserId(String uid) {
		editor.putString(KEY_FB_USERID, uid);
		editor.commit();
	}

	public String getUserId() {
		return pref.getString(KEY_FB_USERID, "");
	}
	
	public void setUserName(String uname) {
		editor.putString(KEY_FB_USERNAME, uname);
		editor.commit();
	}

	public String getUserName() {
		return pref.getString(KEY_FB_USERNAME, "");
	}
	
	public void setIsSoundMuted(boolean isReg) {
		editor.putBoolean(KEY_IS_SOUND_MUTED, isReg);
		editor.commit();
	}

	public boolean getIsSoundMuted() {
		return pref.getBoolean(KEY_IS_SOUND_MUTED, false);
	}
	
}
