/*
 * Main menu screen of the trivia app. On creation it may refresh game data in the background,
 * shows the pop-up and banner ads, and wires each menu button to the screen, web page or mail
 * chooser it opens. It also labels the Facebook button from the stored user id. Two MediaPlayer
 * fields, one for looping background music and one for the button click, are created in onCreate,
 * recreated in onResume after a release, paused in onPause and released on back or destroy. The
 * mute flag kept in SessionManager is reapplied to both players on every resume and toggled by
 * onMuteClick.
 */
package com.calrifen.trivia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrifen.trivia.facebook.FbLoginActivity;
import com.calrifen.trivia.facebook.FbLoginBeforeMultiPlayerGameActivity;
import com.calrifen.trivia.utilities.PopUpAdvertise;
import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.TimeDifference;
import com.calrifen.trivia.utilities.TopBannerAdvertise;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

import trivia.miley.cyrus.R;

@SuppressLint("SimpleDateFormat") public class MainActivity extends Activity {
	ProgressDialog progressDialog;
	MediaPlayer menubuttonPlayer, main_background_music;
	/**
	 * Maximum age in hours of the last sync before isSyncNeeded asks for a new one; the check is a
	 * strict greater-than, so a value of exactly 72 still counts as fresh.
	 */
	static int synctime = 72;
	static final int synctimeunit = 24;
	
	SessionManager session; // user session storage
	Button btn_fbLogin; // log in / log out facebook button
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
				
		//create facebook session
		uiHelper = new UiLifecycleHelper(this, callback);
		// The helper is fed onCreate here and onPause and onDestroy below so the Facebook session
		// follows this activity's lifecycle.
		uiHelper.onCreate(savedInstanceState);
		
		//initialize class to manage session data
    	session = new SessionManager(MainActivity.this);
		
		// Refresh settings, questions and ads from the server when the last sync is too old.
		if (isSyncNeeded()) {
			// The dialog stays up until SyncData.onPostExecute dismisses it once settings and
			// questions have been parsed.
			progressDialog = ProgressDialog.show(MainActivity.this, "", "Syncing game data...");
			new SyncData().execute(getApplicationContext());
			new parseAdvertise().execute(getApplicationContext());
		}
		
		// The caller sets the "showAd" extra to request a pop-up ad; when the extra is absent the
		// default false skips it.
		boolean needToShowAd = getIntent().getBooleanExtra("showAd", false);
		if (needToShowAd) {
			PopUpAdvertise popAd = new PopUpAdvertise(MainActivity.this);
			popAd.showAdvertise();
		}
		
		ImageView iv = (ImageView) findViewById(R.id.Banner_up);
		TopBannerAdvertise topAd = new TopBannerAdvertise(MainActivity.this,iv);
		topAd.showAdvertise();
		
  	  	//Menu button Sound player
		menubuttonPlayer = MediaPlayer.create(getApplicationContext(), R.raw.netwish);
		
		//Background music player
	    main_background_music = MediaPlayer.create(getApplicationContext(), R.raw.mainbackground);
	    
    	Button NewGame = (Button)findViewById(R.id.btn_newgame);    	
		    	NewGame.setOnClickListener(new View.OnClickListener() {
    	    	@Override
    	    	public void onClick(View v) {
    	    		//play menu button sound
    	    		menubuttonPlayer.start();
    	    		
    	    		Intent SinglePlyerScreen = new Intent(getApplicationContext(), SingleplayerActivity.class);
    				startActivity(SinglePlyerScreen);
    				// Finishing removes the menu from the back stack, so its onDestroy releases
    				// both players while the single-player screen runs.
    				MainActivity.this.finish();
    	    	}
    	    });
    	
	    Button fbPage2 = (Button) findViewById(R.id.btn_vasermilya);
	    fbPage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	menubuttonPlayer.start();
            	//open app's facebook page
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.fb_page_url2)));
    	    	startActivity(browserIntent);
            }
        });
	    
    	Button btn_scoreTable = (Button)findViewById(R.id.btn_ScoreTable);
	    	btn_scoreTable.setOnClickListener(new View.OnClickListener() {
	    	    	@Override
	    	    	public void onClick(View v) {
	    	    		//play menu button sound
	    	    		menubuttonPlayer.start();
	    	    		
	    	    		//open score table
	    	    		Intent ScoreTableScreen = new Intent(getApplicationContext(), ScoreTable.class);
	    				startActivity(ScoreTableScreen);
	    	    	}
	    	    });
	    	
	    Button contact = (Button) findViewById(R.id.btn_contact);
	    contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	menubuttonPlayer.start();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL,new String[] {"support@contact.example" });
				// A null chooser title leaves the title to the system; only apps handling the
				// rfc822 type are offered.
				Intent mailer = Intent.createChooser(intent, null);
				startActivity(mailer);
			}
		});
    	
	    Button fbPage = (Button)findViewById(R.id.btn_facebook_page);
    	fbPage.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
            	menubuttonPlayer.start();
            	//open app's facebook page
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.fb_page_url)));
    	    	startActivity(browserIntent);
	        }
	    });
    	
    	//login to facebook button
    	btn_fbLogin = (Button)findViewById(R.id.btn_logoutFromFacebook);
    	// An empty stored user id is treated as logged out, so the button offers login; any other
    	// value offers logout.
    	if (session.getUserId().equals("")) {
    		btn_fbLogin.setText(getResources().getString(R.string.Login_to_facebook));
    	} else {
    		btn_fbLogin.setText(getResources().getString(R.string.LogOut_from_facebook));
    	}
    	btn_fbLogin.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	// Login opens FbLoginActivity and finishes this screen; logout only clears the
	        	// stored user id and relabels the button, staying on the menu.
	        	if (session.getUserId().equals("")) {
	        		Intent intent = new Intent(getApplicationContext(), FbLoginActivity.class);
	        		startActivity(intent);
	        	    finish();
	        	} else {
	        		session.setUserId("");
	        		btn_fbLogin.setText(getResources().getString(R.string.Login_to_facebook));
	        	}
	        }
	    });
    }
    
    
    /**
     * Returns true when the stored last-sync stamp is empty, cannot be parsed with the yyyy-MM-dd
     * HH:mm:ss pattern, or gives more than synctime hours from TimeDifference. For example, 73
     * reported hours returns true and 72 returns false. Any exception also yields true, so a
     * corrupt stamp forces a sync instead of blocking it.
     */
    private Boolean isSyncNeeded() {
    	Boolean syncStatus = false;
    	Date currentDate = null;
    	try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			currentDate = new Date();
			
			if (session.getLastSyncTime().equals("")) {
				syncStatus = true;
			}
			else {
				long hours = TimeDifference.getTimeDifferenceInHours(dateFormat.parse(session.getLastSyncTime()));
				if(hours > synctime) {
					syncStatus = true;
				}
			}
		} catch (Exception e) {
			syncStatus = true;
			Log.e("DATE PARSE ERROR", "DATE PARSE ERROR");
		}
    	return syncStatus;
    }

    
    
    /**
     * Parses settings and then questions on a worker thread, in that order, using the application
     * context passed to execute. doInBackground returns true whenever it completes normally.
     * onPostExecute runs on the UI thread, logs and closes the progress dialog opened in onCreate.
     */
    private class SyncData extends AsyncTask<Context, Void, Boolean> {

        protected void onPreExecute(){
            
        }
        
        @Override
        protected Boolean doInBackground(Context... params) {
        	parseSettings ps = new parseSettings();
        	ps.settingsParser(params[0]);
        	
        	parseQuestion pq = new parseQuestion();
    		pq.questionParse(params[0]);
    		
        	return true;
        }
        
        protected void onProgressUpdate(Void... values){
            
        }
        
        @Override
        protected void onPostExecute(Boolean result){
            Log.i("post exec", "ok");
            progressDialog.dismiss();
        }

    }
    
    
    /**
     * Passed to UiLifecycleHelper; it ignores every session state change, so the screen reads the
     * active session on demand in onInviteFriendClick.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        }
    };
    
    private UiLifecycleHelper uiHelper;

    
    /**
     * With an opened Facebook session the invite dialog appears at once; otherwise the user goes
     * to FbLoginBeforeMultiPlayerGameActivity and this menu finishes.
     */
    public void onInviteFriendClick(View V) {
    	menubuttonPlayer.start();
    	Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
        	Log.i("FB","Active session");
            sendRequestDialog();
        }else
        {
        	Log.i("FB","No active session");
        	Intent i = new Intent(MainActivity.this, FbLoginBeforeMultiPlayerGameActivity.class);
        	startActivity(i);
    		MainActivity.this.finish();
        }
    }
    
    /**
     * The "webviewId" extra tells WebviewActivity which page to show; this handler sends "1" and
     * onWebview2Click sends "2".
     */
    public void onWebview1Click(View V) {
    	Intent i = new Intent(MainActivity.this, WebviewActivity.class);
    	i.putExtra("webviewId", "1");
    	startActivity(i);
    }
    
    public void onWebview2Click(View V) {
    	Intent i = new Intent(MainActivity.this, WebviewActivity.class);
    	i.putExtra("webviewId", "2");
    	startActivity(i);
    }
    
    
    @Override
    public void onBackPressed() {
       super.onBackPressed();
       // releaseMediaPlayerObjects nulls each field after releasing it, so the later call from
       // onDestroy finds nothing left to release.
       releaseMediaPlayerObjects();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
        // The menu music stops while another screen or app is shown; onResume starts it again.
        if (main_background_music != null && main_background_music.isPlaying())
        	main_background_music.pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
     
        Log.i("Resume", "ok");
        
        //Background music player
        if (main_background_music == null) {
        	// The players are null after releaseMediaPlayerObjects, so they are rebuilt here
        	// before use.
        	main_background_music = MediaPlayer.create(getApplicationContext(), R.raw.mainbackground);
        }
        //Starting the main music if is playing not.
  	  	if (main_background_music.isPlaying() == false)
  	  	{
  	  		// start on a paused track resumes from its position; looping is set each time so the
  	  		// music repeats until paused or released.
  	  		main_background_music.start();
  	  		main_background_music.setLooping(true);
  	  	}
  	  	
  	  	//Menu button Sound player
  	  	if (menubuttonPlayer == null) {
  	  		menubuttonPlayer = MediaPlayer.create(this, R.raw.netwish);
  	  	}
		// Reapplies the stored mute choice to both players, including any just created.
		setSoundVolumeToMute(session.getIsSoundMuted());
    }
    
    //to release media player resources
    private void releaseMediaPlayerObjects() {
  	  // Each player is stopped if playing, released and set to null, so repeated calls do nothing
  	  // more and onResume can tell that a player must be recreated.
  	  if (main_background_music != null) {
  		  if (main_background_music.isPlaying())
  			  main_background_music.stop();
  		  main_background_music.release();
  		  main_background_music = null;
  	  }
  	  if (menubuttonPlayer != null) {
  		  if (menubuttonPlayer.isPlaying())
  			  menubuttonPlayer.stop();
  		  menubuttonPlayer.release();
  		  menubuttonPlayer = null;
  	  }
    }
    
    /**
     * Volume 0 on both channels silences a player and 1 restores full volume; both players must be
     * non-null when this is called.
     */
    private void setSoundVolumeToMute(boolean isMuted) {
    	if (isMuted) {
    		main_background_music.setVolume(0f, 0f);
    		menubuttonPlayer.setVolume(0f, 0f);
    	}
    	else {
    		main_background_music.setVolume(1f, 1f);
    		menubuttonPlayer.setVolume(1f, 1f);
    	}
    }
    
    /**
     * Flips the stored mute flag and applies the new state at once, so the choice also holds on
     * later resumes.
     */
    public void onMuteClick(View v) {
    	if (session.getIsSoundMuted()) {
    		session.setIsSoundMuted(false);
    		setSoundVolumeToMute(false);
    	}
    	else {
    		session.setIsSoundMuted(true);
    		setSoundVolumeToMute(true);
    	}
    }
    
    public void onTopAdClick(View v) {
 	   Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.top_ad_url)));
 	   startActivity(browserIntent);
	}

    
    @Override
    public void onStart() {
      super.onStart();
      // The analytics start here pairs with the stop in onStop, so each visible period of the
      // screen is tracked.
      EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
    
   
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
        releaseMediaPlayerObjects();
    }
    
    public void onCreditClick(View v) {
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.credit_url)));
    	startActivity(browserIntent);
    }
    
    /**
     * Builds a Facebook requests dialog whose message is the app_link_in_google_play string and
     * shows it; the outcome is reported only by a toast.
     */
    private void sendRequestDialog() {
        Bundle params = new Bundle();
        params.putString("message", getResources().getString(R.string.app_link_in_google_play));
         
        WebDialog requestsDialog = (
            new WebDialog.RequestsDialogBuilder(MainActivity.this,
                Session.getActiveSession(),
                params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
					
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// An error is either a cancellation or a failure; without an error, a
						// "request" id in the result means the invite was sent, and its absence is
						// also reported as cancelled.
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
}
