/*
 * Answers an incoming game invitation. The sender's id, display name and message arrive as intent
 * extras, and the screen asks whether to play. It sends the yes or no answer through
 * ChatClientHelper, then moves on to MultiPlayerActivity or back to MainActivity and finishes
 * itself.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrifen.trivia.messaging.ChatClientHelper;
import com.calrifen.trivia.utilities.SessionManager;
import com.google.analytics.tracking.android.EasyTracker;

import trivia.miley.cyrus.R;

public class GameRequest extends Activity
{
    TextView tvGameRequestText;
    String fromFbUserId, fromFbUserName, msgReceived;
    SessionManager session ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamerequest);
        session = new SessionManager(this);
        Intent intent = getIntent();
        // The from extra must be present; only the part before the first @ is kept as the id, so
        // abc@host gives abc.
        fromFbUserId = intent.getStringExtra("from").split("@")[0];
        msgReceived = intent.getStringExtra("msgReceived");
        fromFbUserName = intent.getStringExtra("displayName");
        tvGameRequestText = (TextView) findViewById(R.id.tv_gameRequest);
        tvGameRequestText.setText("Do you want to play with " + fromFbUserName + "?");
        Button btnReject = (Button) findViewById(R.id.btn_reject);
        btnReject.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v) {
        		// The answer is sent before leaving the screen, with false marking a rejection.
        		ChatClientHelper.sendGameRequestAcceptMessage(fromFbUserId, session.getUserName(), false, getApplicationContext());
        		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        		startActivity(intent);
        		// finish in both handlers drops this screen, so Back does not return to an
        		// invitation that was already answered.
        		finish();
        	}
        });
        Button btnAccept = (Button) findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		// The same message with true marks acceptance, and the sender's id and name are
        		// then passed on so the match screen knows its opponent.
        		ChatClientHelper.sendGameRequestAcceptMessage(fromFbUserId, session.getUserName(), true, getApplicationContext());
        		Intent intent = new Intent(getApplicationContext(), MultiPlayerActivity.class);
        		intent.putExtra("fbUserId", fromFbUserId);
        		intent.putExtra("fbUserName", fromFbUserName);
        		startActivity(intent);
        		finish();
        	}
        });
    }
    
	public void onTopAdClick(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
		startActivity(browserIntent);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Analytics start and stop reports are paired in onStart and onStop.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}


}
