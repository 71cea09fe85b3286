package com.calrifen.trivia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.calrifen.trivia.messaging.ChatClientHelper;
import com.calrifen.trivia.utilities.SessionManager;
import com.google.analytics.tracking.android.EasyTracker;

import trivia.miley.cyrus.R;

/**
 * Waiting screen before a match. Depending on fromWhichScreen, it sends either the invite or the
 * acceptance.
 */
public class KickOffActivity extends Activity
{
    /**
     * Static so getGameRequestAcceptResponse can reach it without an instance. It holds the button
     * of the most recently created KickOffActivity, until that screen is destroyed.
     */
    static Button waiting;
    SessionManager session;
    String toFbUserId, toFbUserName, fromWhichScreen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kickoffscreen);
        session = new SessionManager(this);
        Intent intent = getIntent();
        toFbUserId = intent.getStringExtra("fbUserId");
        toFbUserName = intent.getStringExtra("fbUserName");
        fromWhichScreen = intent.getStringExtra("fromWhichScreen");
        
        // fromWhichScreen must be present. Any value other than the two checked here sends no
        // message.
        if (fromWhichScreen.equals("FriendPicker"))
        	ChatClientHelper.sendGameRequestMessage(toFbUserId, session.getUserName(), "Do you want to play with me?", KickOffActivity.this);
        else if (fromWhichScreen.equals("GameRequest"))
        	ChatClientHelper.sendGameRequestAcceptMessage(toFbUserId, session.getUserName(), true, KickOffActivity.this);
        Button playername = (Button) findViewById(R.id.btn_player1);
        playername.setText(session.getUserName());
        waiting = (Button) findViewById(R.id.btn_waiting);
        Button Opponentname = (Button) findViewById(R.id.btn_player2);
        Opponentname.setText(toFbUserName);
    }
    
    /**
     * Does nothing while no kick-off screen is alive. It updates a view, so it must run on the UI
     * thread.
     */
    public static void getGameRequestAcceptResponse(boolean isAccepted)
    {
    	Log.i("Kickoff Activity", "Received Response");
    	if (waiting == null)
    		return;
    	if (isAccepted)
    		waiting.setText("Accepted");
    	else waiting.setText("Rejected");
    }
    
	public void onTopAdClick(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
		startActivity(browserIntent);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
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
	  // Only this screen's button: a newer kick-off screen may already hold the field.
	  if (waiting == findViewById(R.id.btn_waiting))
		  waiting = null;
	}
}
