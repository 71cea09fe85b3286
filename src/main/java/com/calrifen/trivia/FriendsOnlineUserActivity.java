/*
 * Hosts two tabs, a friend picker and an online-user picker, along with a Facebook invite dialog
 * and looping background music. A UiLifecycleHelper is created in onCreate and receives the pause,
 * resume and destroy events. The music player lives only from onResume to onPause: a new one is
 * created and started on each resume, and it is stopped and released on each pause. The mute
 * preference kept in SessionManager sets the player's volume whenever the player is created or the
 * preference is toggled.
 */
package com.calrifen.trivia;

import android.app.TabActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.calrifen.trivia.facebook.FriendPickerActivity;
import com.calrifen.trivia.utilities.SessionManager;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import trivia.miley.cyrus.R;

public class FriendsOnlineUserActivity extends TabActivity {

	SessionManager session;
	MediaPlayer main_background_music;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// callback is set by its field initializer when the object is constructed, so it is
		// already non-null here although it is declared further down.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_online_user);

		session = new SessionManager(this);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost); 

		TabHost.TabSpec friendSpec = tabHost.newTabSpec("Friend");  
		friendSpec.setIndicator(getResources().getString(R.string.friend_tab_my_friend));
		Intent friendIntent = new Intent(this,FriendPickerActivity.class);
		friendSpec.setContent(friendIntent);


		TabHost.TabSpec onlineSpec = tabHost.newTabSpec("Online");  
		onlineSpec.setIndicator(getResources().getString(R.string.friend_tab_online_user));
		Intent onlineIntent = new Intent(this,OnlineUserPickerActivity.class);
		onlineSpec.setContent(onlineIntent);

		// Adding all TabSpec to TabHost 
		tabHost.addTab(friendSpec); // Adding friends tab 
		tabHost.addTab(onlineSpec); // Adding online users tab 
		// Index 1 is the second tab added, so the screen opens on the online users.
		tabHost.setCurrentTab(1);
	}

	public void onInviteFriendClick(View v) {
		// Any exception thrown while building or showing the dialog is caught here, and then no
		// dialog is shown.
		try{				
			sendRequestDialog();
		}catch(Exception e){

		}
	}

	private void sendRequestDialog() {
		Bundle params = new Bundle();
		// The invite text sent with the request is the store link put in here.
		params.putString("message", "https://play.google.com/store/apps/details?id=com.example.quizapp");

		WebDialog requestsDialog = (
				new WebDialog.RequestsDialogBuilder(this,
						Session.getActiveSession(),
						params))
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								// A cancel reported by the dialog and a completion without a
								// request id both show Request cancelled; any other error shows
								// Network Error.
								if (error != null) {
									if (error instanceof FacebookOperationCanceledException) {
										Toast.makeText(getApplicationContext(), 
												"Request cancelled", 
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(), 
												"Network Error", 
												Toast.LENGTH_SHORT).show();
									}
								} else {
									final String requestId = values.getString("request");
									if (requestId != null) {
										Toast.makeText(getApplicationContext(), 
												"Request sent", 
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(), 
												"Request cancelled", 
												Toast.LENGTH_SHORT).show();
									}
								}   
							}

						})
						.build();
		requestsDialog.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
		// Paired with the creation in onResume: every resume makes a fresh player, so every pause
		// stops and frees the current one.
		releaseMediaPlayerObjects();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();

		//Create the mediaplayer object and start the background music
		main_background_music = MediaPlayer.create(getApplicationContext(), R.raw.mainbackground);

		if(!main_background_music.isPlaying()) {
			main_background_music.start();
			main_background_music.setLooping(true);
		}
		// Applied right after start, so a muted user hears nothing from the new player.
		setSoundVolumeToMute(session.getIsSoundMuted());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private void releaseMediaPlayerObjects() {
		//Release the media player objects
		if(main_background_music != null){
			if(main_background_music.isPlaying()){
				main_background_music.stop();
			}
			main_background_music.release();
			// Set to null so that the null check above skips a second release.
			main_background_music = null;
		}
	}

	private void setSoundVolumeToMute(boolean isMuted) {
		if(isMuted) {
			main_background_music.setVolume(0f, 0f);
		}
		else {
			main_background_music.setVolume(1f, 1f);
		}	
	}
	
	public void onMuteClick(View v){
		// Flips the stored flag and the volume together, so the preference and the sound stay in
		// step; it works on the player created in onResume.
		if(session.getIsSoundMuted()) {
			session.setIsSoundMuted(false);
			setSoundVolumeToMute(false);
		}
		else {
			session.setIsSoundMuted(true);
			setSoundVolumeToMute(true);
		}
	}
	
	private UiLifecycleHelper uiHelper;  

	private Session.StatusCallback callback =   
			new Session.StatusCallback() {  
		@Override  
		public void call(Session session,   
				SessionState state, Exception exception) {  
		}  
	};
}
