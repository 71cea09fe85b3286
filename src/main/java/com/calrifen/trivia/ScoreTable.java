/*
 * Hosts the score screens as two tabs, Friend and Overall, each running its own activity, and
 * opens on Overall. It forwards its create, pause, resume and destroy events to a Facebook
 * UiLifecycleHelper and shows the top banner ad. The invite button opens a Facebook requests
 * dialog and reports the outcome in a toast. The mute button toggles the mute flag stored through
 * SessionManager and applies the matching volume to main_background_music when that player is set.
 */
package com.calrifen.trivia;

import android.app.TabActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.TopBannerAdvertise;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import trivia.miley.cyrus.R;

public class ScoreTable extends TabActivity {
	
	 // Fb
    private UiLifecycleHelper uiHelper;

    /**
     * Holds the stored mute flag read and written by onMuteClick.
     */
    SessionManager session;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // Facebook sdk
	        uiHelper = new UiLifecycleHelper(this, callback);
	        uiHelper.onCreate(savedInstanceState);
	        setContentView(R.layout.score_table);
	        
	        // Session manager
	        session = new SessionManager(ScoreTable.this);
	        
	        // Top Ads
	        ImageView iv = (ImageView) findViewById(R.id.Banner_up);      
	        // The banner image view is handed to TopBannerAdvertise, which fills it.
	        TopBannerAdvertise topAd = new TopBannerAdvertise(this, iv);
	        topAd.showAdvertise();

	        // TabActivity requires the host to use the android.R.id.tabhost id in its layout.
	        TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);  // The activity TabHost
	        TabHost.TabSpec friendSpec = tabHost.newTabSpec("Friend");
	        friendSpec.setIndicator(getResources().getString(R.string.score_tab_friend));
	        Intent friendIntent = new Intent(this, FriendScoreActivity.class);
	        // Each tab's content is a full activity, started by the tab host from this intent.
	        friendSpec.setContent(friendIntent);

	        TabHost.TabSpec overallSpec = tabHost.newTabSpec("Overall");
	        overallSpec.setIndicator(getResources().getString(R.string.score_tab_overall));
	        Intent overallIntent = new Intent(this, OverallScoreActivity.class);
	        overallSpec.setContent(overallIntent);
	        // Adding all TabSpec to TabHost
	        tabHost.addTab(friendSpec); // Adding friend score tab
	        tabHost.addTab(overallSpec); // Adding overall score tab
	        // Index 1 is the Overall tab because it was added second.
	        tabHost.setCurrentTab(1);
	    }
		 @Override
		    protected void onPause() {
		        super.onPause();
		        // The helper gets each lifecycle event after the activity's own handling.
		        uiHelper.onPause();
		    }

		    @Override
		    protected void onResume() {
		        super.onResume();
		        uiHelper.onResume();
		    }

		    @Override
		    public void onDestroy() {
		        super.onDestroy();
		        uiHelper.onDestroy();
		   
		    }
		    public void onTopAdClick(View v){
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
		        startActivity(browserIntent);
		    }
	 
			
			// Invite friend button click
			public void onInviteFriendClick (View v){
			    try {
			        // Any exception while building or showing the dialog is swallowed, so the
			        // click then does nothing.
			        sendRequestDialog();
			    } catch (Exception e) {
			     
			    }
			}
			 //dialog for sending trivia request to facebook friend through facebook invite
			  private void sendRequestDialog() {
			        Bundle params = new Bundle();
			        // The invite message is the app link string resource.
			        params.putString("message", getResources().getString(R.string.app_link_in_google_play));
			        // The dialog is built on the currently active Facebook session.
			        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(ScoreTable.this,
			                Session.getActiveSession(), params))
			                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

			                    @Override
			                    public void onComplete(Bundle values,
			                            FacebookException error) {
			                        if (error != null) {
			                            // A user cancel reports "Request cancelled"; any other
			                            // error reports "Network Error".
			                            if (error instanceof FacebookOperationCanceledException) {
			                            	Toast.makeText(getApplicationContext(),
			                                        "Request cancelled", 
			                                        Toast.LENGTH_SHORT).show();
			                            } else {
			                            	Toast.makeText(getApplicationContext(),
			                                        "Network Error", Toast.LENGTH_SHORT)
			                                        .show();
			                            }
			                        } else {
				                        final String requestId = values.getString("request");
			                            // A reply without an error but without a request id means
			                            // nothing was sent, so it is reported as cancelled as
			                            // well.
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
			  /**
			   * Passed to the lifecycle helper; session state changes are received and ignored.
			   */
			  private Session.StatusCallback callback = new Session.StatusCallback() {
			        @Override
			        public void call(Session session, SessionState state,
			                Exception exception) {
			        }
			    };
			    
				/**
				 * Read by the mute and release helpers; every use checks for null first.
				 */
				MediaPlayer main_background_music;
				
				// Release MediaPlayer object
				private void releaseMediaPlayerObjects(){

					// Stops the player only if it is playing, then releases it and sets the field
					// to null so later calls see no player.
					if(main_background_music != null){
						if(main_background_music.isPlaying())
							main_background_music.stop();
						
						main_background_music.release();
						main_background_music= null;
					}
				}
				// Set music on/off
				private void setSoundVolumeToMute(boolean isMuted){
					// With no player there is nothing to change, but onMuteClick still stores the
					// new flag.
					if(main_background_music == null)
						return;
					if(isMuted){
						// Left and right volumes run from 0.0 for silent to 1.0 for full.
						main_background_music.setVolume(0.0f, 0.0f);
					} else {
						main_background_music.setVolume(1.0f, 1.0f);
					}
				}
				
				// mute button click
				public void onMuteClick(View v){
					
					// Flips the stored flag and applies the new state, so two clicks return to the
					// start.
					if(session.getIsSoundMuted()){
						session.setIsSoundMuted(false);
						setSoundVolumeToMute(false);
					} else {
						session.setIsSoundMuted(true);
						setSoundVolumeToMute(true);					
					}
					
				}
}
