/*
 * Shows the result of a multiplayer game from intent extras: the opponent's Facebook id, name and
 * score, plus the player's own score. It fills the opponent picture and labels and picks the win,
 * tie or lose message. On back it finishes and opens the main menu.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;
import com.google.analytics.tracking.android.EasyTracker;

import trivia.miley.cyrus.R;

public class MultiGameOverActivity extends Activity {

	TextView tvGameOverMsg, oppoName, tvMyScore, tvOppoScore;
	ProfilePictureView oppoPic;
	
	String oppoFbUserId, oppoFbUserName;
	int oppoScore = 0, myScore = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multigameover);
        
        tvGameOverMsg = (TextView) findViewById(R.id.tv_game_over_msg);
        oppoPic = (ProfilePictureView) findViewById(R.id.oppo_profilePicture);
        oppoName = (TextView) findViewById(R.id.tv_oppo_name);
        tvMyScore = (TextView) findViewById(R.id.tv_my_score);
        tvOppoScore = (TextView) findViewById(R.id.tv_oppo_score);
        
        Intent i = getIntent();
        // Keeps only the part before the first "@", e.g. "12345@host" gives "12345"; an id without
        // "@" is used whole. The extra must be present.
        oppoFbUserId = i.getStringExtra("oppoFbUserId").split("@")[0];
        oppoFbUserName = i.getStringExtra("oppoFbUserName");
        // A missing score defaults to 0, so when both are missing the screen shows a tie.
        oppoScore = i.getIntExtra("oppoScore", 0);
        myScore = i.getIntExtra("myScore", 0);
        
        oppoPic.setProfileId(oppoFbUserId);
        oppoName.setText(oppoFbUserName);
        tvMyScore.setText("Your Score = " + myScore);
        tvOppoScore.setText("Opponent Score = " + oppoScore);
    	
        // A strictly higher own score wins, equal scores tie and anything else loses; e.g. 5
        // against 3 shows "You Win!".
        if (myScore > oppoScore)
        	tvGameOverMsg.setText("You Win!");
        else if(myScore == oppoScore)
        	tvGameOverMsg.setText("Game Tie!");
        else
        	tvGameOverMsg.setText("You Lose!");
        
        Log.i("Game over activity", "oppo id ="+ oppoFbUserId + "; oppo name =" + oppoFbUserName + 
				"; oppo score = " + oppoScore + "; my score = " + myScore);
        
    }
	
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    	  // CLEAR_TOP finishes any activities stacked above an existing MainActivity so the menu
    	  // comes to the front, and finish() then drops this screen.
    	  Intent i = new Intent(MultiGameOverActivity.this, MainActivity.class);
  		// setting in the flag to the starting intent
    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    		finish();   
	}
    
    public void onTopAdClick(View v) {
  	   Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.top_ad_url)));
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
}
