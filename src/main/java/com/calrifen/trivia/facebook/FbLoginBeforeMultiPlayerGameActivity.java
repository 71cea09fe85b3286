package com.calrifen.trivia.facebook;

import com.calrifen.trivia.FriendsOnlineUserActivity;

/**
 * Signs in like FbLoginActivity, then opens the multiplayer lobby.
 */
public class FbLoginBeforeMultiPlayerGameActivity extends FbLoginActivity {

	@Override
	protected Class<?> nextScreen() {
		return FriendsOnlineUserActivity.class;
	}
}
