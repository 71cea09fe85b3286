/*
 * Runs a one-player trivia game over levels read from local databases. Each level's question ids
 * are shuffled into arr, and getQuestion shows arr[counter] after a half-second delay with a fresh
 * countdown timer. In button_click a right answer adds the level's points to sum, while a wrong
 * answer or a timeout costs a strike through gameOver; either way counter moves on until
 * allQsnAnswered offers a bonus bet. The bonus result, a declined bet or a bonus timeout raises
 * currentLevel and shows the level-up dialog, which reloads level data and music before the next
 * question. Zero strikes or passing the last level ends in showGameOverDialog, and counter, arr,
 * sum, strikesCount, currentLevel and countdowntimer are read and written along each of these
 * paths.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrifen.trivia.httppostrequest.HttpPostResponse;
import com.calrifen.trivia.httppostrequest.PostRequest;
import com.calrifen.trivia.httppostrequest.PostRequestUrlParameters;
import com.calrifen.trivia.utilities.BonusQuestion.BonunsQuestions;
import com.calrifen.trivia.utilities.BonusQuestion.BonusQuestionDataSource;
import com.calrifen.trivia.utilities.InputFilterMinMax;
import com.calrifen.trivia.utilities.NetworkConnection;
import com.calrifen.trivia.utilities.Question.QuestionDataSource;
import com.calrifen.trivia.utilities.Question.Questions;
import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.TopBannerAdvertise;
import com.calrifen.trivia.utilities.levels.LevelDataSource;
import com.calrifen.trivia.utilities.levels.Levels;
import com.calrifen.trivia.utilities.settings.Settings;
import com.calrifen.trivia.utilities.settings.SettingsDataSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import trivia.miley.cyrus.R;

/**
 * Implements HttpPostResponse so httpResult receives the reply to the high-score post, and
 * AdListener so the interstitial's load events arrive in onReceiveAd and the other ad callbacks.
 */
public class SingleplayerActivity extends Activity  implements HttpPostResponse, AdListener  {

	/**
	 * Views found in onCreate; btn_Question and the three status fields are TextViews, and the
	 * four answer buttons carry the answer text that button_click compares with correctAnsString.
	 */
	TextView btn_Question,Score,Strikes,level;
	Button btn_Answer1,btn_Answer2,btn_Answer3,btn_Answer4;
	Button pause,fiftyFifty; 
	TextView tvCountdownTime;
	TextView tvQuestionRemains;
	/**
	 * Set when the player accepts the bonus bet and cleared once the bonus is answered or times
	 * out; it makes button_click add or subtract the bet instead of scoring a normal question.
	 */
	boolean isBonusQuestion = false;
	/**
	 * True from when a question shows until it is answered or runs out, so a second tap before the
	 * next question loads counts for nothing. isPausedInBackground is set when onPause pauses it.
	 */
	boolean isQuestionOpen = false, isPausedInBackground = false;
	/**
	 * The bet for the bonus question, set from the dialog input, or 10 when the input is left
	 * empty.
	 */
	int bonusQuestionPoints = 10;
	public MediaPlayer levelMusic,gameOver,rightans,wrongans;
	 int Levelcounter=0;
	 /**
	  * counter is both the index into arr of the current question and the number of questions
	  * already resolved in this level; sum is the running score; strikesCount is the lives left,
	  * read once from level 1 and not reset between levels; score holds only the last per-question
	  * award.
	  */
	 int counter=0,sum=0,strikesCount=3,score=0;
	 Timer myTimer;
	 QuestionDataSource qdsource;
	 BonusQuestionDataSource bonusQDsource;
	 /**
	  * Trimmed correct answer of the question on screen; button_click and the fifty-fifty handler
	  * compare button text against it exactly.
	  */
	 String correctAnsString;
	 LevelDataSource ldsource;
	 SettingsDataSource sdsource;
	 /**
	  * currentLevel starts at 1 and rises after each bonus step; totalLevel's default is replaced
	  * from settings in initializeAllData.
	  */
	 int currentLevel=1,totalLevel=5;
	 /**
	  * These defaults hold only until initializeAllData reads the level row, except that the first
	  * countdowntimer is built from them. timeCurrentTick is the whole seconds left at the last
	  * tick, and timePauseCount the seconds already used when Pause was pressed.
	  */
	 int timePauseCount=0,timeForQuestion=20,timeCurrentTick=0,totalQuestion=20,scorePerLevel=10;
	 private ProgressBar mProgress;
	 private int mProgressStatus = 0;

	 private Handler mHandler = new Handler();
	 
	 private InterstitialAd interstitial;
	 /**
	  * One request object reused for every interstitial load.
	  */
	 AdRequest adRequest = new AdRequest();
	 
	/* Facebook SDK's Ui Lifecycle Helper */
	private UiLifecycleHelper uiHelper;
	
	/**
	 * Holds the stored mute flag read in onResume and the level-up dialog and toggled in
	 * onMuteClick.
	 */
	SessionManager session;

	
    /**
     * Builds the Facebook helper, sound players and views, then level 1's data and first question;
     * the level music is created here but started in onResume, which runs after onCreate.
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionsingle);
        
		// UiLifecycleHelper needs a status callback; the helper's role here is to track the share
		// dialog and deliver its result in onActivityResult.
		uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        
	    session = new SessionManager(this);
	    
	    levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.level1);
	    gameOver = MediaPlayer.create(getApplicationContext(), R.raw.gameover);
	    wrongans = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
	    rightans = MediaPlayer.create(getApplicationContext(), R.raw.rightanswer2);
	       
	    btn_Question=(TextView)findViewById(R.id.btn_question);
        btn_Answer1=(Button)findViewById(R.id.btn_Answer1);
        btn_Answer2=(Button)findViewById(R.id.btn_Answer2);
        btn_Answer3=(Button)findViewById(R.id.btn_Answer3);
        btn_Answer4=(Button)findViewById(R.id.btn_Answer4);
        tvCountdownTime = (TextView) findViewById(R.id.TV_countdown_time);
        tvQuestionRemains = (TextView) findViewById(R.id.TV_questions_remains);
        pause=(Button)findViewById(R.id.TV_Pause);
        fiftyFifty=(Button)findViewById(R.id.btn_fifty);
        Score=(TextView)findViewById(R.id.TV_Score);
        Strikes=(TextView)findViewById(R.id.TV_Strikes);
        level=(TextView)findViewById(R.id.TV_Level);
        mProgress=(ProgressBar)findViewById(R.id.ProgressBarTimer);
        
        
        // Each data source is opened before setStrikesCount and initializeAllData query it.
        qdsource=new QuestionDataSource(this);
    	qdsource.open();
    	
    	bonusQDsource=new BonusQuestionDataSource(this);
    	bonusQDsource.open();
    	
    	ldsource=new LevelDataSource(this);
    	ldsource.open();
    	
    	sdsource=new SettingsDataSource(this);
    	sdsource.open();
    	
        setStrikesCount();
        initializeAllData();
    	
    	// Fills arr with level 1's question ids in random order; getQuestion indexes it with
    	// counter, so this must run before getQuestion.
    	RandomNum(qdsource.getQuestionMinId(currentLevel),qdsource.getQuestionMaxId(currentLevel));

    	getQuestion(); 
        
    	interstitial = new InterstitialAd(this,  getResources().getString(R.string.interstitial_admob_pub_id));//Admob publisher Id
        
    	Intent i = getIntent();
	    	Log.e("", i.getStringExtra("ads")+"");
	    	// An interstitial is requested unless the launching intent carries an ads extra,
	    	// whatever its value.
	    	if(!i.hasExtra("ads"))
	    	{
	    		showInterstitialAd();
	    	}
        // The Pause button's own text is the pause state: while it reads the pause label the
        // question is running. onPause and onResume press this button through performClick, so
        // both depend on that text check.
        pause.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				
				//When PAUSE is displayed
				if(pause.getText().toString().equals(getResources().getString(R.string.pause)))
				{
					pause.setText(getResources().getString(R.string.play));
					countdowntimer.cancel();
					// Answer buttons are disabled while paused, so a question cannot be answered
					// with the clock stopped.
					btn_Answer1.setEnabled(false);
					btn_Answer2.setEnabled(false);
					btn_Answer3.setEnabled(false);
					btn_Answer4.setEnabled(false);
					//calculate how many seconds have elapsed.
					timePauseCount = timeForQuestion - timeCurrentTick;
					
					Log.i("Timer", "pause ="+timePauseCount);
				}
				else //When PLAY is already displayed.
				{
					// Resuming builds a new timer for the seconds left. With timeForQuestion 20
					// and a pause at timeCurrentTick 14, timePauseCount is 6 and the new timer
					// runs 14000 ms; a second pause at tick 9 gives 11 and then 9000 ms, since
					// timeCurrentTick counts down from the full time.
					pause.setText(getResources().getString(R.string.pause));
					btn_Answer1.setEnabled(true);
					btn_Answer2.setEnabled(true);
					btn_Answer3.setEnabled(true);
					btn_Answer4.setEnabled(true);
					
						/*CountDownTimer for 1 question**/
						countdowntimer = new CountDownTimer((timeForQuestion - timePauseCount) * 1000, 1000) {
					
						// A question that runs out costs a strike just like a wrong answer, and
						// gameOver then moves to the next question or ends the game.
						public void onFinish() {
							mProgress.setProgress(100);
							strikesCount--;
							gameOver(strikesCount);
						}
					
						public void onTick(long millisUntilFinished) {
							// Maps the remaining time onto 0..100 over a 20-second count: 20000 ms
							// gives (200-200)/2 = 0, 10000 ms gives (200-100)/2 = 50, and ticks
							// near 0 ms approach 100 before onFinish sets it to 100.
							int totaltime = 200-(int)(millisUntilFinished/100);
							mProgress.setProgress(totaltime/2);
							Log.i("Timer", Long.toString(millisUntilFinished));
							// Integer division rounds down, so 14999 ms shows as 14 seconds.
							timeCurrentTick = (int) (millisUntilFinished/1000);
							tvCountdownTime.setText(""+timeCurrentTick);
						}
					}.start();
				}

			}
        });    
        
        
		// Fifty-fifty hides one pair of answers, keeping answers 1-2 or 3-4 together as they are
		// laid out.
		fiftyFifty.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				// If the correct text is on answer 3 or 4, answers 1 and 2 are hidden; in every
				// other case answers 3 and 4 are hidden.
				if(btn_Answer3.getText().toString().equals(correctAnsString) || btn_Answer4.getText().toString().equals(correctAnsString)){
					btn_Answer1.setVisibility(View.INVISIBLE);
					btn_Answer2.setVisibility(View.INVISIBLE);
				} else {
					btn_Answer3.setVisibility(View.INVISIBLE);
					btn_Answer4.setVisibility(View.INVISIBLE);
				}
				
				// Nothing in this class shows the fifty-fifty button again, so it can be used once
				// per game; getQuestion and getBonusQuestion restore only the answer buttons.
				fiftyFifty.setVisibility(View.INVISIBLE);
				

			}
		});  

		
	    }

   


	/**
	 * Reads the strike allowance from the current level's first row; it runs only from onCreate,
	 * so level 1's value covers the whole game. Integer.parseInt throws on a non-numeric field.
	 */
	private void setStrikesCount() {
		strikesCount = Integer.parseInt(ldsource.getLevelById(currentLevel).get(0).getStrikes());
	}

	/**
	 * Shows the top banner and loads the current level's question count, points per right answer
	 * and seconds per question, plus the level count from the first settings row. It runs at start
	 * and on each level-up, before the next getQuestion.
	 */
	private void initializeAllData() {
		
		 ImageView iv = (ImageView) findViewById(R.id.Banner_up);
		 TopBannerAdvertise topAd = new TopBannerAdvertise(this, iv);
		 topAd.showAdvertise();
		
		/*Get all data from levels DB of current level */
		List<Levels> levelsAll = ldsource.getLevelById(currentLevel);
		
		// Each value is stored as text and parsed; get(0) needs a row for currentLevel.
		totalQuestion = Integer.parseInt(levelsAll.get(0).getQuestions());
		scorePerLevel =Integer.parseInt(levelsAll.get(0).getScore());
		timeForQuestion = Integer.parseInt(levelsAll.get(0).getCountDownSecond());
		
		List<Settings> settingsAll =  sdsource.getAllSettings();
		totalLevel = Integer.parseInt(settingsAll.get(0).getNumberOfLevels());
		
	}



	/*CountDownTimer for 1 question**/
	CountDownTimer countdowntimer = new CountDownTimer((timeForQuestion - timePauseCount) * 1000, 1000) {

		// This first timer is built with the activity object, before onCreate, so it uses the
		// field defaults: (20 - 0) * 1000 = 20000 ms. It keeps countdowntimer non-null for the
		// cancel() calls that come before getQuestion replaces it with a started timer.
		public void onFinish() {
			mProgress.setProgress(100);
			strikesCount--;
			gameOver(strikesCount);
		}

		// Unlike the later timers, this one does not update tvCountdownTime on each tick.
		public void onTick(long millisUntilFinished) {
			int totaltime = 200-(int)(millisUntilFinished/100);
			mProgress.setProgress(totaltime/2);
			Log.i("Timer", Long.toString(millisUntilFinished));
			timeCurrentTick = (int) (millisUntilFinished/1000);
		}
	};

	/**
	 * Answer handler for the four answer buttons: it accepts one tap per open question, colours
	 * the tapped button green or red, and routes to the bonus settlement or to normal scoring.
	 */
	public void button_click(View button)
	{
		Button b=(Button)button;   
		String buttonText=b.getText().toString(); 
		   
		Log.i("clicked Text", ""+buttonText);
		// A tap after the answer, during the 500 ms before the next question, or after a timeout
		// is ignored here.
		if(!isQuestionOpen)
			return;
		isQuestionOpen = false;
		// Bonus settlement: the bet is won or lost, and whatever the result the level ends.
		if(isBonusQuestion)
	  	{
			if(buttonText.equals(correctAnsString))
			{
				b.setBackgroundColor(Color.GREEN);
				rightans.start();
				// With sum 120 and a bet of 50, a right answer makes 170 and a wrong one 70.
				sum = sum + bonusQuestionPoints;
			} else {
				b.setBackgroundColor(Color.RED);
				wrongans.start();
				sum = sum - bonusQuestionPoints;
			}
			
			isBonusQuestion = false;
			
			//update score if needed AND up level
			currentLevel = currentLevel + 1;
		
			//check whether levels remain
			if(currentLevel<=totalLevel){
				
	    		// Prepares the next level with new shuffled ids and counter back to 0, so the
	    		// delayed getQuestion after the level-up dialog starts at arr[0].
	    		RandomNum(qdsource.getQuestionMinId(currentLevel),qdsource.getQuestionMaxId(currentLevel));
		    	counter=0;
		    	
		    	showInterstitialAd();
		    	
		    	// Stops the bonus timer so its onFinish cannot advance the level a second time
		    	// while the dialog is open.
		    	countdowntimer.cancel();
		    	Score.setText(Integer.toString(sum));
		    	showLevelUpAlertDialog(getResources().getString(R.string.levelup), getResources().getString(R.string.levelupText).replace("lvl", Integer.toString(currentLevel)), SingleplayerActivity.this);
			}
			else {
				// Past the last level the game ends even with strikes left; showGameOverDialog
				// cancels the timer itself.
				showGameOverDialog();
			}
			
	  	}
	  	else
	  	{
			if(buttonText.equals(correctAnsString))
			{
				b.setBackgroundColor(Color.GREEN);
				rightans.start();
				Log.i("correct  ans ", ""+buttonText);
				// counter is raised before getLevelAllData so allQsnAnswered sees the question as
				// resolved; on question 20 of 20 it becomes 20 and triggers the bonus offer.
				counter++;
		   
				Log.i("score", Integer.toString(sum));
				getLevelAllData();
			}
			else
			{
				b.setBackgroundColor(Color.RED);
				Log.i("Wrong ans ", ""+buttonText);
				// The strike text is refreshed here because gameOver may end the game before
				// another getQuestion redraws it.
				strikesCount--;
		 
				Strikes.setText(getResources().getString(R.string.strikes).replace("strk", Integer.toString(strikesCount)));
				Log.i("Wrong ans ", Integer.toString(strikesCount));
				gameOver(strikesCount);
						   
			}
		
		}
	}

	/**
	 * strikesLeft is the count after the decrement. Only exactly 0 ends the game; otherwise the next
	 * question, or at the level's end the bonus offer, is loaded.
	 */
	public void gameOver(int strikesLeft) {  
		
		isQuestionOpen = false;
		if (strikesLeft == 0)
		{
			showGameOverDialog();
		}
		else
		{
			// The wrong-answer sound plays only on a strike that leaves the game running; the last
			// strike gets the game-over sound in showGameOverDialog instead.
			if(wrongans != null)
				wrongans.start();
			// A wrong or timed-out question still uses up its slot in arr, so a level ends after
			// totalQuestion questions whatever the answers, unless strikes run out first.
			counter++;
			// moves on without points: only a right answer goes through getLevelAllData
			allQsnAnswered(totalQuestion);
		}
	}  

	

	/**
	 * Awards the level's fixed points for a right answer, then moves on through allQsnAnswered.
	 */
	private void getLevelAllData() {
	
		// counter has already been raised, so counter+1 is the number of the next question: after
		// the first right answer of 20 this shows 2/20.
		tvQuestionRemains.setText(getResources().getString(R.string.question_remains).replace("qsn", (counter+1)+"/"+totalQuestion));
		// Every right answer earns the same scorePerLevel whatever the time left: with 10 points
		// and sum 40 the total becomes 50.
		score=scorePerLevel;
		
		sum = sum + score;
		
		allQsnAnswered(totalQuestion);
	}

	

	/**
	 * Decides whether the level's questions are used up. With totalqn 20, counter 19 loads another
	 * question and counter 20 opens the bonus offer; the >= also covers counter passing the total.
	 */
	public void allQsnAnswered(int totalqn) {
		
	  	if(counter>=totalqn)
		{
			
	  		// Without this cancel the question timer could still finish while the bonus dialog
	  		// waits, costing a strike and running gameOver, which would raise counter and call
	  		// back here.
	  		countdowntimer.cancel();
	  		
	  		//show alert where he/she wants to challenge bonus question.
	  		showBonusQuestionAlertDialog(getResources().getString(R.string.bonus_question),getResources().getString(R.string.bonus_question_text), SingleplayerActivity.this);
	  		
		} 
	  	else
		{
		  	getQuestion();
		}
	 
	} 
	
	/**
	 * Ends the game: posts the score when a network is present, stops the clock and level music,
	 * plays the game-over sound and shows the final score dialog, which appears whether or not the
	 * post is made.
	 */
	private void showGameOverDialog() {

	    if ( NetworkConnection.isNetworkConnected(getApplicationContext()) )
	    {		    
	    	    // Send the highscores to server for rankings
		      SessionManager sm = new SessionManager(getApplicationContext());
		         
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The user id comes from the stored session; httpResult only logs a non-null
				// reply.
				params.add(new BasicNameValuePair("facebook_id", sm.getUserId()));
		        params.add(new BasicNameValuePair("score", Integer.toString(sum)));
				
				PostRequestUrlParameters parameter = new PostRequestUrlParameters(getResources().getString(R.string.api_server)+"service/api/save-high-score", params, this);
				PostRequest postRequest = new PostRequest();
				postRequest.execute(parameter);

	    }
		
  

		countdowntimer.cancel();
		
		if(levelMusic!=null)
    		levelMusic.stop();
		
		if(gameOver!=null)
    		gameOver.start();
		
		// The totScore token in the text resource is replaced with the final sum.
		showScoreResultAlertDialog(getResources().getString(R.string.score), getResources().getString(R.string.totalScore).replace("totScore", Integer.toString(sum)) ,sum, SingleplayerActivity.this);
    }
  
   
	/**
	 * Loads the question at arr[counter] after a 500 ms delay, resets the answer buttons,
	 * refreshes score, strikes, level and progress text, opens the question and starts a
	 * full-length timer.
	 */
	private void	getQuestion()
	{
  	Handler handle= new Handler();
  	Runnable delay = new Runnable() {
			
        @Override
        public void run() {
        			// arr must hold at least totalQuestion ids for the level, since counter
        			// reaches totalQuestion - 1 here; only the first row returned is used.
        			List<Questions> questionall =qdsource.getQuestionById(arr[counter]);	    
                   
                    btn_Question.setText(questionall.get(0).getText());                           
                    btn_Answer1.setText(questionall.get(0).getAnswer1());                           
                    btn_Answer2.setText(questionall.get(0).getAnswer2());
                    btn_Answer3.setText(questionall.get(0).getAnswer3());
                    btn_Answer4.setText(questionall.get(0).getAnswer4());
                     
                    // Clears the green or red colour left from the previous answer.
                    btn_Answer1.setBackgroundResource(R.drawable.btn_transparent);
                    btn_Answer2.setBackgroundResource(R.drawable.btn_transparent);
                    btn_Answer3.setBackgroundResource(R.drawable.btn_transparent);
                    btn_Answer4.setBackgroundResource(R.drawable.btn_transparent);
                    
                    Score.setText(Integer.toString(sum));
                    Strikes.setText(getResources().getString(R.string.strikes).replace("strk", Integer.toString(strikesCount)));
                    String lvlText = currentLevel + "/"+ totalLevel;
                    // For level 2 of 5 the lvl token becomes 2/5.
                    level.setText(getResources().getString(R.string.level).replace("lvl", lvlText));
                    tvQuestionRemains.setText(getResources().getString(R.string.question_remains).replace("qsn", (counter+1)+"/"+totalQuestion));
                    Log.i("QSN ID ", Long.toString(questionall.get(0).getQsnID()));
                    Log.i("level", questionall.get(0).getLevel());
                    // Trimmed so stray spaces around the stored answer do not break the exact
                    // comparison in button_click; the button texts themselves are not trimmed.
                    correctAnsString = questionall.get(0).getCorrect().trim();
                    Log.i("Correct Ans", correctAnsString);
                    // Answers count from this point; taps during the 500 ms gap were ignored.
                    isQuestionOpen = true;

                    // The previous timer is stopped before a new one replaces it, so an old timer
                    // does not keep running alongside the new one.
                    countdowntimer.cancel();
                    /*CountDownTimer for 1 question**/
                    countdowntimer = new CountDownTimer(timeForQuestion * 1000, 1000) {
    		
    					public void onFinish() {
    						mProgress.setProgress(100);
    						strikesCount--;
    						gameOver(strikesCount);
    					}
    					
    					public void onTick(long millisUntilFinished) {
    						int totaltime = 200-(int)(millisUntilFinished/100);
    						mProgress.setProgress(totaltime/2);
    						Log.i("Timer", Long.toString(millisUntilFinished));
    						timeCurrentTick = (int) (millisUntilFinished/1000);
    						tvCountdownTime.setText(""+timeCurrentTick);
    					}
    				}.start();
                    
		                    
		            // Undoes the fifty-fifty, which hides two answers only for the question it was
		            // used on.
		            if(btn_Answer1.getVisibility() == View.INVISIBLE || btn_Answer2.getVisibility() == View.INVISIBLE || btn_Answer3.getVisibility() == View.INVISIBLE || btn_Answer4.getVisibility() == View.INVISIBLE) {
		            	btn_Answer1.setVisibility(View.VISIBLE);
		            	btn_Answer2.setVisibility(View.VISIBLE);
		            	btn_Answer3.setVisibility(View.VISIBLE);
		            	btn_Answer4.setVisibility(View.VISIBLE);
		            }
            
           
        }

		
	};
	// The 500 ms delay leaves the green or red result visible before the next question replaces
	// it.
	handle.postDelayed(delay, 500);	                    
                     
	}
	
	/**
	 * Leaving mid-game stops the clock and frees the sound players before returning to
	 * MainActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A running timer would otherwise keep ticking and could call gameOver on the closed
		// screen.
		countdowntimer.cancel();
		releaseMediaPlayerObjects();
		startActivity(new Intent(SingleplayerActivity.this, MainActivity.class));
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// While the game is hidden an open question is paused as the Pause button does, and the
		// music stops; onResume starts both again.
		if(isQuestionOpen && pause.getText().toString().equals(getResources().getString(R.string.pause))) {
			pause.performClick();
			isPausedInBackground = true;
		}
		if(levelMusic != null && levelMusic.isPlaying())
			levelMusic.pause();
	}

	//Generate Random Numbers
	Integer[] arr;
		/**
		 * Fills arr with every id from min to max inclusive and shuffles it. For min 21 and max
		 * 25, arr holds 5 ids such as [23, 21, 25, 22, 24], and the level is played in that order
		 * without repeats.
		 */
		public void RandomNum(int min, int max)
		{
		 arr = new Integer[max-min+1];
		 
		 for(int i=0;i<arr.length;i++)
		 {
		 	arr[i]=i+min;
		 }
		 // Arrays.asList is backed by arr, so shuffling the list reorders arr itself.
		 Collections.shuffle(Arrays.asList(arr));
		 Log.i("Rand", Arrays.asList(arr).toString());
		}
		/**
		 * Same as RandomNum but over the bonus id range; it overwrites arr, and getBonusQuestion
		 * uses only arr[0], so one random bonus question is picked. RandomNum must run again
		 * before the next level's questions.
		 */
		public void RandomNumBonus(int min, int max)
		{
		 arr = new Integer[max-min+1];
		 
		 for(int i=0;i<arr.length;i++)
		 {
		 	arr[i]=i+min;
		 }
		 Collections.shuffle(Arrays.asList(arr));
		 Log.i("Rand", Arrays.asList(arr).toString());
		}

		/**
		 * Runs after onCreate and after each return to the screen: rebuilds any released sound
		 * player, starts the looping level music, reapplies the mute flag and resumes a question
		 * that onPause paused.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			Log.i("Resume", "ok");
			
			// Players are null after releaseMediaPlayerObjects, so each is rebuilt before use.
			if(levelMusic==null){
				levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.level1);
			}
			// This is also where the level music first starts, since onCreate only creates it.
			if(!levelMusic.isPlaying())
			{
				levelMusic.start();
				levelMusic.setLooping(true);
			}
			
			if(gameOver==null){
				gameOver = MediaPlayer.create(getApplicationContext(), R.raw.gameover);
			}
			
			
			if(wrongans==null){
				wrongans = MediaPlayer.create(getApplicationContext(), R.raw.wronganswer);
			}
			
			if(rightans==null){
				rightans = MediaPlayer.create(getApplicationContext(), R.raw.rightanswer2);
			}
			
			// apply the saved mute setting
			setSoundVolumeToMute(session.getIsSoundMuted());	
			
			// Presses Pause again to resume the question with its remaining seconds; the flag is
			// false when the player had paused by hand, so that pause stays in place.
			if(isPausedInBackground) {
				isPausedInBackground = false;
				pause.performClick();
			}
		}
	   
	

	    
	    /**
	     * Reply to the high-score post, logged only when non-null.
	     */
	    @Override
		public void httpResult(JSONObject result) {
			if(result != null)
				Log.i("API Response", "API Response = "+result.toString());
			
		}
	    
	    
	    
	    
	    /**
	     * Non-cancelable dialog shown after a level ends; its OK button loads the new level, its
	     * first question and its music.
	     */
	    public void showLevelUpAlertDialog(String title,String msg,Context context){
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	 
	        // Setting Dialog Title
	        alertDialog.setTitle(getResources().getString(R.string.promote_next_level));
	        // Setting Dialog Message
	        alertDialog.setMessage(msg);
	        // Back and outside taps do not dismiss it, so the game continues only through OK.
	        alertDialog.setCancelable(false);
	 
	        // Setting OK Button
	        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	               
	        			// initializeAllData comes first so the new level's timeForQuestion and
	        			// totalQuestion are in place when the delayed question loads; counter and
	        			// arr were already reset by the caller.
	        			initializeAllData();
	                	getQuestion();
	                	
	                	// stop and free the previous sound
	                	levelMusic.stop();
	                	// The old player is released before a new one is created; without it each
	                	// level-up would leave a player holding its resources.
	                	levelMusic.release();
	                	
	                	//change sound according to levels
	                	if(currentLevel==2){
	                		// Levels 2 to 5 all use the backgroundlevel2 track; any other level
	                		// value falls back to level1.
	                		levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.backgroundlevel2);
	                	} else if(currentLevel==3) {
	                		levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.backgroundlevel2);
	                	} else if(currentLevel==4) {
	                		levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.backgroundlevel2);
	                	} else if(currentLevel==5) {
	                		levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.backgroundlevel2);
	                	} else
	                	{
	                		levelMusic = MediaPlayer.create(getApplicationContext(), R.raw.level1);
	                	}
	                	
	                	// Starts the new level's music and loops it until the next level change or
	                	// the game ends.
	                	levelMusic.start();
	                	levelMusic.setLooping(true);
	                	
	                	// apply the saved mute setting
	        			setSoundVolumeToMute(session.getIsSoundMuted());	
	                }
	        });
	 
	        // Showing Alert Message
	        alertDialog.show();
	    }	    

	    
	    
	    /**
	     * Stops and frees all four sound players; it is called from onBackPressed and onDestroy,
	     * which can both run for one screen.
	     */
	    private void releaseMediaPlayerObjects() {
	    	
			if(levelMusic!=null){
	    		if(levelMusic.isPlaying())
	    			levelMusic.stop();
	    		levelMusic.release();
	    		// Nulling marks the player freed, so a second call skips it and onResume knows to
	    		// rebuild it.
	    		levelMusic = null;
	    	}
			
	    	if(gameOver!=null){
	    		if(gameOver.isPlaying())
	    			gameOver.stop();
	    		gameOver.release();
	    		gameOver = null;
	    	}
	    	
	    	if(rightans!=null){
	    		if(rightans.isPlaying())
	    			rightans.stop();
	    		rightans.release();
	    		rightans = null;
	    	}
	    	
	    	if(wrongans!=null){
	    		if(wrongans.isPlaying())
	    			wrongans.stop();
	    		wrongans.release();
	    		wrongans = null;
	    	}
	    	
	    	
	    }

		/**
		 * Sets all four players to silent or full volume; each must be non-null, which onResume
		 * ensures just before calling it.
		 */
		private void setSoundVolumeToMute(boolean isMuted)
		{
			if(isMuted){	// mute
				levelMusic.setVolume(0, 0);
				gameOver.setVolume(0, 0);
				wrongans.setVolume(0, 0);
				rightans.setVolume(0, 0);
			} else {
				levelMusic.setVolume(1, 1);
				gameOver.setVolume(1, 1);
				rightans.setVolume(1, 1);
				wrongans.setVolume(1, 1);
			}
		}
			
	 
		/**
		 * Flips the stored mute flag and applies it to the current players; onResume and the
		 * level-up dialog reapply the same flag to players they create.
		 */
		public void onMuteClick(View v) {
		
			 if(session.getIsSoundMuted()){
				  session.setIsSoundMuted(false); 
				  setSoundVolumeToMute(false);
			 } else {
				  session.setIsSoundMuted(true); 
				  setSoundVolumeToMute(true);
		 }
				  
		}

		
		/**
		 * Opens the top banner's target, the top_ad_url resource, with an ACTION_VIEW intent.
		 */
		public void onTopAdClick(View v) { 

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
			startActivity(browserIntent);

		}
		
		/**
		 * Starts and stops analytics activity tracking in step with the screen's visibility.
		 */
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
		/**
		 * Frees the sound players when the screen is destroyed.
		 */
		@Override
		public void 	onDestroy()
		{
			super.onDestroy();
			releaseMediaPlayerObjects();
		}
		
		/**
		 * Offers a bet before the bonus question: the decline button advances the level directly,
		 * and the accept button loads a bonus question for the current level.
		 */
		public void showBonusQuestionAlertDialog(String title,String msg,Context context){
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			
	        // Setting Dialog Title
	        alertDialog.setTitle(title);
	        // Setting Dialog Message
	        alertDialog.setMessage(msg);
	        alertDialog.setCancelable(false);
	        
	        final EditText input=new EditText(this);
	        input.setInputType(InputType.TYPE_CLASS_NUMBER);
	        // The bet field takes numbers and its filter is built from 1 and sum as it stands when
	        // the dialog opens, e.g. "120" for a score of 120.
	        input.setFilters(new InputFilter[]{new InputFilterMinMax("1", Integer.toString(sum))});
	        alertDialog.setView(input);

	        // Setting decline Button
	        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.bonus_no), new DialogInterface.OnClickListener() {
	               // Declining follows the same level-advance steps as a settled bonus: next
	               // level's ids, counter reset, interstitial, then the level-up dialog, or game
	               // over after the last level. The POSITIVE slot carries the bonus_no label.
	               public void onClick(DialogInterface dialog, int which) {
		    			currentLevel++;
		    		
		    			//check whether levels remain
		    			if(currentLevel<=totalLevel){
		    				
		    	    		RandomNum(qdsource.getQuestionMinId(currentLevel),qdsource.getQuestionMaxId(currentLevel));
			    	    	counter=0;
			    	    	
			    	    	showInterstitialAd();
			    	    	
			    	    	countdowntimer.cancel();
			    	    	Score.setText(Integer.toString(sum));
			    	    	showLevelUpAlertDialog(getResources().getString(R.string.levelup), getResources().getString(R.string.levelupText).replace("lvl", Integer.toString(currentLevel)), context);
		    			}
		    			else {
		    				showGameOverDialog();
		    			}
	                }
	        });
	        
	        
	        // Setting accept Button
	        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.bonus_yes), new DialogInterface.OnClickListener() {
	                // Accepting marks the bonus so button_click settles the bet; currentLevel is
	                // not raised until the bonus is answered or times out.
	                public void onClick(DialogInterface dialog, int which) {
	                	//open bonus question
	                	isBonusQuestion = true;
	                	
	                	//get BET points 
		                if(input.getText().toString().equals("")){
		                	// An empty field bets the default 10.
		                	bonusQuestionPoints = 10;
		                } else {
		                	// parseInt throws on text that is not a whole number within int range.
		                	bonusQuestionPoints = Integer.parseInt(input.getText().toString());
		                }
		                
		        		// Bonus ids come from the bonus source's range for the current level.
		        		RandomNumBonus(bonusQDsource.getQuestionMinId(currentLevel),bonusQDsource.getQuestionMaxId(currentLevel));
		        		/*Load the bonus question */
		                getBonusQuestion();
	                	
	                }
	        });
	 
	        // Showing Alert Message
	        alertDialog.show();
	    }
			
		 /**
		  * Shows the bonus question at arr[0] after the same 500 ms delay and with the same timer
		  * length as getQuestion, but leaves the question-count text as it was.
		  */
		 private void getBonusQuestion() {
		    	Handler handle= new Handler();
		    	Runnable delay = new Runnable() {
					
		            @Override
		            public void run() {
		            			// arr was just filled by RandomNumBonus, so its first entry is a
		            			// random bonus id.
		            			List<BonunsQuestions> questionall =bonusQDsource.getBonusQuestionById(arr[0]);	    
		                          
		                        btn_Question.setText(questionall.get(0).getBonusText());                           
		                        btn_Answer1.setText(questionall.get(0).getBonusAnswer1());                           
		                        btn_Answer2.setText(questionall.get(0).getBonusAnswer2());
		                        btn_Answer3.setText(questionall.get(0).getBonusAnswer3());
		                        btn_Answer4.setText(questionall.get(0).getBonusAnswer4());
		                         
		                        btn_Answer1.setBackgroundResource(R.drawable.btn_transparent);
		                        btn_Answer2.setBackgroundResource(R.drawable.btn_transparent);
		                        btn_Answer3.setBackgroundResource(R.drawable.btn_transparent);
		                        btn_Answer4.setBackgroundResource(R.drawable.btn_transparent);
		                        
		                        Score.setText(Integer.toString(sum));
		                        Strikes.setText(getResources().getString(R.string.strikes).replace("strk", Integer.toString(strikesCount)));
		                        String lvlText = currentLevel + "/"+ totalLevel;
		                        level.setText(getResources().getString(R.string.level).replace("lvl", lvlText));
		                        Log.i("QSN ID ", Long.toString(questionall.get(0).getBonusQsnID()));
		                        correctAnsString = questionall.get(0).getBonusCorrect().trim();
		                        Log.i("Correct Ans", correctAnsString);
		                        isQuestionOpen = true;

		                        countdowntimer.cancel();
		                        /*CountDownTimer for 1 question**/
		                        countdowntimer = new CountDownTimer(timeForQuestion * 1000, 1000) {
		        		    		
	        					// A bonus that runs out costs neither a strike nor points; the
	        					// level advances as after a declined bet, but no interstitial is
	        					// requested.
	        					public void onFinish() {
	        						mProgress.setProgress(100);
	        						
	        						// the bonus question timed out unanswered
	        						isBonusQuestion = false;
	        						isQuestionOpen = false;
	        						
	        						currentLevel = currentLevel + 1;
	        						//check whether levels remain
	        						if(currentLevel<=totalLevel){
	        							
	        					    	RandomNum(qdsource.getQuestionMinId(currentLevel),qdsource.getQuestionMaxId(currentLevel));
	        					    	counter=0;
	        					    	countdowntimer.cancel();
	        		    		    	Score.setText(Integer.toString(sum));
	        		    		    	showLevelUpAlertDialog(getResources().getString(R.string.levelup), getResources().getString(R.string.levelupText).replace("lvl", Integer.toString(currentLevel)), SingleplayerActivity.this);
	        				  		
	        				  	}
	        				  	else {
	        				  		showGameOverDialog();
	        				  	}
	        					
	        					}
	        					
	        					public void onTick(long millisUntilFinished) {
	        						int totaltime = 200-(int)(millisUntilFinished/100);
	        						mProgress.setProgress(totaltime/2);
	        						Log.i("Timer", Long.toString(millisUntilFinished));
	        						timeCurrentTick = (int) (millisUntilFinished/1000);
	        						tvCountdownTime.setText(""+timeCurrentTick);
	        					}
	        				}.start();
	                              
	                    
	                    
	                    if(btn_Answer1.getVisibility() == View.INVISIBLE || btn_Answer2.getVisibility() == View.INVISIBLE || btn_Answer3.getVisibility() == View.INVISIBLE || btn_Answer4.getVisibility() == View.INVISIBLE) {
	                    	btn_Answer1.setVisibility(View.VISIBLE);
	                    	btn_Answer2.setVisibility(View.VISIBLE);
	                    	btn_Answer3.setVisibility(View.VISIBLE);
	                    	btn_Answer4.setVisibility(View.VISIBLE);
	                    }
		                    
		            }

					
		        };
		        handle.postDelayed(delay, 500);	
			
		}
		 
		/*google admob interstitial*/
		private void showInterstitialAd() {
			
			// The ad is only requested here; onReceiveAd shows it once loaded, so it may appear
			// some time after this call, or not at all if loading fails.
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(this);
		}
		
		@Override
	    public void onReceiveAd(Ad ad) {
	        Log.d("OK", "Received ad");
	        // Shows only the interstitial; any other ad reported here is ignored.
	        if (ad==interstitial) {
	            interstitial.show();
	        }
	    }
	 
	    /**
	     * The remaining ad events need no handling.
	     */
	    @Override
	    public void onDismissScreen(Ad ad) {}
	 
	    @Override
	    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}
	 
	    @Override
	    public void onLeaveApplication(Ad ad) {}
	 
	    @Override
	    public void onPresentScreen(Ad ad) {}	

		
		 /**
		  * Final score dialog with three exits: share on Facebook, back to MainActivity with
		  * showAd set, or a new game in a fresh SingleplayerActivity. It cannot be cancelled, so
		  * one of them must be chosen.
		  */
		 private void showScoreResultAlertDialog(String title,String msg,int score,final Context context){
		        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		 
		        // Setting Dialog Title
		        alertDialog.setTitle(title);
		        // Setting Dialog Message
		        alertDialog.setMessage(msg);
		        alertDialog.setCancelable(false);

		        // Setting Fb Button
		        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.fb),
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	
		            			//show fb share dialog
		                	FacebookDialog shareDialog = createShareDialogBuilder().build();
		        			// present() returns a pending call that uiHelper tracks, so the share
		        			// result comes back through onActivityResult.
		        			uiHelper.trackPendingDialogCall(shareDialog.present());
		        			
		        			// Google analytics
		        			EasyTracker easyTracker = EasyTracker.getInstance(context);
		        			easyTracker.send(MapBuilder.createEvent("ui_action",     // Event category (required)
		        			                "button_press",  // Event action (required)
		        			                "Facebook Share",   // Event label
		        			                null)            // Event value
		        			    .build());
		                }
		        });
		        
		        // Setting Cancel Button
		        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		               // Closes this game and opens the main screen with showAd true.
		               public void onClick(DialogInterface dialog, int which) {
		            	   	((Activity) context).finish();
		   	                Intent intent = new Intent(context, MainActivity.class);
		   	                intent.putExtra("showAd", true);
		   	                context.startActivity(intent);
		                }
		        });
		        
		        
		        // Setting New Game Button
		        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.newgame), new DialogInterface.OnClickListener() {
		                // A new game starts a new instance of this activity, so every score, level
		                // and strike field starts again from its defaults and level 1's data.
		                public void onClick(DialogInterface dialog, int which) {
		                	
		                	//open new activity
		                	((Activity) context).finish();
		   	                Intent intent = new Intent(context, SingleplayerActivity.class);
		   	                context.startActivity(intent);
		                	
		                }
		        });
		 
		        // Showing Alert Message
		        alertDialog.show();
		    }
		 
		 
		 /**
		  * The share name has its scr token replaced with the final sum, e.g. 150; the description
		  * is the app name and the link is the store page resource.
		  */
		 private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
				return new FacebookDialog.ShareDialogBuilder(this)
						.setName(getResources().getString(R.string.fb_share_text).replace("scr", Integer.toString(sum)))
						.setDescription(getResources().getString(R.string.app_name))
						.setLink(getResources().getString(R.string.app_link_in_google_play));
			}
			
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Either result of the share dialog, error or success, finishes the game and
				// returns to MainActivity.
				uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			        @Override
			        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			            Log.e("Activity", String.format("Error: %s", error.toString()));
			            
			            Intent intent = new Intent(SingleplayerActivity.this, MainActivity.class);
					    startActivity(intent);
					    SingleplayerActivity.this.finish();
					    
			        }

			        @Override
			        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			            Log.i("Activity", "Success!");
			        
			            Intent intent = new Intent(SingleplayerActivity.this, MainActivity.class);
					    startActivity(intent);
					    SingleplayerActivity.this.finish();
			            
			   
			        }
			    });
			}
			
			/**
			 * Passed to UiLifecycleHelper; session state changes are ignored.
			 */
			private Session.StatusCallback callback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
				}
			};

	
}
