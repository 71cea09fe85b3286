/*
 * Runs one player's side of a two-player timed trivia game: questions come from a local question
 * store, and scores and game-over notices are exchanged with the opponent as chat messages.
 * onCreate shuffles the question ids for level 1 and schedules the first question. getQuestion
 * shows a question after half a second and starts a 20-second timer. An answer tap or the timer's
 * finish then goes through button_click or gameOver, which load the next question, move up a level
 * through allQsnAnswered, or end the game in showGameOverDialog. The question index counter, the
 * score sum, the strike count and the current level are shared by all of these, while the
 * opponent's messages arrive through a broadcast receiver that updates the opponent's score label
 * and the opponent-finished flag.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrifen.trivia.httppostrequest.HttpPostResponse;
import com.calrifen.trivia.httppostrequest.PostRequest;
import com.calrifen.trivia.httppostrequest.PostRequestUrlParameters;
import com.calrifen.trivia.messaging.ChatClientHelper;
import com.calrifen.trivia.messaging.ChatMessageReceiver;
import com.calrifen.trivia.utilities.AlertDialogCustomized;
import com.calrifen.trivia.utilities.NetworkConnection;
import com.calrifen.trivia.utilities.Question.QuestionDataSource;
import com.calrifen.trivia.utilities.Question.Questions;
import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.levels.LevelDataSource;
import com.calrifen.trivia.utilities.levels.Levels;
import com.calrifen.trivia.utilities.settings.SettingsDataSource;
import com.google.analytics.tracking.android.EasyTracker;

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
 * Implements HttpPostResponse so the score-saving request in showGameOverDialog can hand its JSON
 * reply back to httpResult.
 */
public class MultiPlayerActivity extends Activity implements HttpPostResponse{

	/**
	 * The four players are created in onCreate, recreated in onResume when null, and released and
	 * nulled by releaseMediaPlayerObjects; setSoundVolumeToMute needs all four non-null.
	 */
	public MediaPlayer levelMusic, gameOver, wrongans,rightans;
	TextView TV_countdown_time;

	QuestionDataSource qdsource;
    LevelDataSource ldsource;
    SettingsDataSource sdsource;
    TextView btn_mul_question;
	TextView Strikes,level,Score,opponentScore;
	Button btn_mul_Answer1;
	Button btn_mul_Answer2;
	Button btn_mul_Answer3;
	Button btn_mul_Answer4;
	String correctAnsString;
	int Levelcounter = 0;
	/**
	 * Index into arr for the next question and also the count of questions used in the current
	 * level; correct, wrong and timed-out answers all raise it, and allQsnAnswered resets it to 0
	 * on level up.
	 */
	int counter = 0;
	/**
	 * Running total score, shown in Score and sent both to the opponent and to the score API.
	 */
	int sum=0;
	/**
	 * Strikes left; each wrong answer or timeout removes one, and 0 ends the game.
	 */
	int strikesCount = 3;
	/**
	 * Points for one correct answer at the current level, reread from the level row on each
	 * correct answer.
	 */
	int score=0;
	int currentLevel = 1;
	int totalLevel = 5;
	SessionManager session;
	Button pause_mul;
	Timer myTimer;

	/**
	 * timeCurrentTick holds the whole seconds left at the last tick, and timePauseCount the
	 * seconds already used when paused; e.g. a pause at 12 s left gives 20 - 12 = 8, so the
	 * resumed timer runs (20 - 8) * 1000 = 12000 ms.
	 */
	int timePauseCount=0,timeForQuestion=20,timeCurrentTick = 0;
	
	
	private ProgressBar mProgress;
	private int mProgressStatus = 0;
	private Handler mHandler = new Handler();
	/**
	 * Shuffled question ids for the current level, refilled by RandomNum and read at arr[counter].
	 */
	Integer[] arr;

	private Intent msgReceiveIntent;
	/**
	 * Set by broadcastReceiver when the opponent's game-over message arrives; showGameOverDialog
	 * then goes straight to the result screen.
	 */
	boolean isOpponentGameOver = false;
	/**
	 * True from when a question shows until it is answered or runs out, so a second tap before the
	 * next question loads counts for nothing. isPausedInBackground is set when onPause pauses it.
	 */
	boolean isQuestionOpen = false, isPausedInBackground = false;
	/**
	 * The opponent's final score from that message, passed on to the result screen.
	 */
	int opponentFinalScore = 0;
	/**
	 * The opponent's id, cut at the first '@', and display name, both read from the launching
	 * intent.
	 */
	String toFbUserId, toFbUserName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionmulti);

		msgReceiveIntent = new Intent(this, ChatMessageReceiver.class);
		
		session = new SessionManager(this);

        //background music
        levelMusic = MediaPlayer.create(
                getApplicationContext(), R.raw.level1);
        gameOver = MediaPlayer.create(getApplicationContext(),
                R.raw.gameover);
        wrongans = MediaPlayer.create(getApplicationContext(),
                R.raw.wronganswer);
        rightans = MediaPlayer.create(getApplicationContext(),
                R.raw.rightanswer2);

		btn_mul_question = (TextView)findViewById(R.id.btn_mul_question);
		btn_mul_Answer1 = (Button)findViewById(R.id.btn_mul_Answer1);
		btn_mul_Answer2 = (Button)findViewById(R.id.btn_mul_Answer2);
		btn_mul_Answer3 = (Button)findViewById(R.id.btn_mul_Answer3);
		btn_mul_Answer4 = (Button)findViewById(R.id.btn_mul_Answer4);
        TV_countdown_time = (TextView)findViewById(R.id.TV_countdown_time);
		pause_mul = (Button)findViewById(R.id.TV_mul_Pause);
		Score = (TextView)findViewById(R.id.TV_MUL_Score);

		opponentScore = (TextView)findViewById(R.id.TV_MUL_OPP_Score);

		Strikes = (TextView)findViewById(R.id.TV_mul_Strikes);
		level = (TextView)findViewById(R.id.TV_mul_Level);
		mProgress = (ProgressBar) findViewById(R.id.mul_ProgressBarTimer);
		qdsource = new QuestionDataSource(this);
		qdsource.open();
        // The ids must be shuffled before getQuestion, whose delayed task reads arr[counter].
        RandomNum(qdsource.getQuestionMinId(currentLevel),qdsource.getQuestionMaxId(currentLevel));
		getQuestion();
		
		sdsource = new SettingsDataSource(this);
		sdsource.open();
		sdsource.getAllSettings();

        ldsource = new LevelDataSource(this);
        ldsource.open();
		
		pause_mul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own label holds the pause state: showing the pause text means the
				// game is running.
				if(pause_mul.getText().toString().equals(getResources().getString(R.string.pause))){
					pause_mul.setText(getResources().getString(R.string.play));
					countdowntimer.cancel();
					btn_mul_Answer1.setEnabled(false);
					btn_mul_Answer2.setEnabled(false);
					btn_mul_Answer3.setEnabled(false);
					btn_mul_Answer4.setEnabled(false);
					timePauseCount = timeForQuestion - timeCurrentTick;
				}else{
					pause_mul.setText(getResources().getString(R.string.pause));
					btn_mul_Answer1.setEnabled(true);
					btn_mul_Answer2.setEnabled(true);
					btn_mul_Answer3.setEnabled(true);
					btn_mul_Answer4.setEnabled(true);
					// Restarts from the remaining whole seconds; the progress formula still
					// assumes a 20 s span, so e.g. 12000 ms left gives (200 - 120) / 2 = 40 and
					// the bar picks up where it stopped.
					countdowntimer = new CountDownTimer((timeForQuestion-timePauseCount) * 1000, 1000) { // adjust the milli seconds here


						public void onTick(long millisUntilFinished) {
							int totaltime = 200-(int)((millisUntilFinished)/100);
							mProgress.setProgress(totaltime / 2);
							Log.i("Timer", Long.toString(millisUntilFinished));


							timeCurrentTick = (int)(millisUntilFinished / 1000);
							TV_countdown_time.setText("" + timeCurrentTick);
						}

						public void onFinish() {
							mProgress.setProgress(100);
							strikesCount--;
							gameOver(strikesCount);
						}
					}.start();

				}
			}
		});
		
		// Get the message from the intent
		Intent intent = getIntent();
		// The fbUserId extra must be present; only the part before the first '@' is kept as the
		// chat recipient.
		toFbUserId = intent.getStringExtra("fbUserId").split("@")[0];
		toFbUserName = intent.getStringExtra("fbUserName");

		opponentScore.setText("0 : "+toFbUserName);

        // Listens for broadcasts with action "chat", also while the game is hidden. It is
        // registered once here and removed in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("chat"));
	}//End of OnCreate Method
	
	/**
	 * Answer-button click handler. A correct tap adds the level's points through getLevelAllData,
	 * which also loads the next question or level, and then sends the new sum to the opponent; a
	 * wrong tap costs a strike and goes through gameOver.
	 */
	public void button_click(View myButton) {
		// set button on click

		Button b = (Button) myButton;
		String buttonText = b.getText().toString();
		Log.i("clicked Text", buttonText);
		if (!isQuestionOpen)
			return;
		isQuestionOpen = false;
		// The button text must equal the trimmed correct answer exactly, case included.
		if (buttonText.equals(correctAnsString)) {
			b.setBackgroundColor(Color.GREEN);
            rightans.start();
			Log.i("correct  ans ", buttonText);

			counter++;
			Log.i("score", Integer.toString(sum));

            // Runs before the message is sent, so the sum sent already includes this answer's
            // points.
            getLevelAllData();

            //Send message to the opponent player
            ChatClientHelper.sendGameScoreUpdate(toFbUserId, session.getUserName(), sum, 0, MultiPlayerActivity.this);

		}

		else {
			b.setBackgroundColor(Color.RED);
			Log.i("Wrong ans ", buttonText);

			strikesCount--;
			Strikes.setText(getResources().getString(R.string.strikes).replace("strk", Integer.toString(strikesCount)));

			Log.i("Wrong ans ", Integer.toString(strikesCount));

			gameOver(strikesCount);

		}
	}
	/**
	 * strikesLeft is the number of strikes left, and zero ends the game. Otherwise counter advances
	 * and the next question loads, after a wrong answer and after a timeout alike.
	 */
	public void gameOver(int strikesLeft) {
		// Cleared here too, because the timer's onFinish calls this without going through
		// button_click.
		isQuestionOpen = false;
		if (strikesLeft == 0) {
			showGameOverDialog();
		} else {
			if (wrongans != null)
				wrongans.start();
			// Advancing counter here does not check the level's question total; allQsnAnswered
			// checks it only after the next correct answer.
			counter++;
			getQuestion();
		}
	}

	/**
	 * Not started when built; until the first question loads 500 ms after onCreate, this is the
	 * timer that pause and game over cancel. In every timer, progress = (200 - ms / 100) / 2 maps
	 * a 20 s span to 0..100; e.g. 10000 ms left gives (200 - 100) / 2 = 50.
	 */
	CountDownTimer countdowntimer = new CountDownTimer(20000, 1000) { // adjust the milli seconds here

		
		public void onTick(long millisUntilFinished) {
			int totaltime = 200-(int)((millisUntilFinished)/100);
			mProgress.setProgress(totaltime / 2);
			Log.i("Timer", Long.toString(millisUntilFinished));
		}

		public void onFinish() {
			mProgress.setProgress(100);
			strikesCount--;
			gameOver(strikesCount);
		}
	};

    /**
     * Ends this player's game: saves the score online when a network is available, stops the timer
     * and music, and tells the opponent. It then opens the result screen if the opponent already
     * finished, or else shows a score dialog saying the opponent still plays.
     */
    private void showGameOverDialog() {
        if(NetworkConnection.isNetworkConnected(getApplicationContext())) {

            // call api to save score
            SessionManager sm = new SessionManager(getApplicationContext());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("facebook_id", sm.getUserId()));
            params.add(new BasicNameValuePair("score", Integer.toString(sum)));

            PostRequestUrlParameters parameter = new PostRequestUrlParameters(
                    getResources().getString(R.string.api_server)+"service/api/save-high-score", params, this);

            PostRequest postRequest = new PostRequest();
            // The reply comes back through httpResult; with no network the save is skipped and not
            // retried.
            postRequest.execute(parameter);
        }

        countdowntimer.cancel();

        if(levelMusic != null)
            levelMusic.stop();
        gameOver.start();

        // The true flag and the opponent's final score tell the other side that both games are
        // done.
        if(isOpponentGameOver) {
            //Send GameOver Message to opponent
            ChatClientHelper.sendGameOverMessage(toFbUserId, session.getUserName(), sum, strikesCount, true, opponentFinalScore, MultiPlayerActivity.this);
            Intent i = new Intent(this, MultiGameOverActivity.class);
            i.putExtra("oppoFbUserId", toFbUserId);
            i.putExtra("oppoFbUserName", toFbUserName);
            i.putExtra("myScore", sum);
            i.putExtra("oppoScore", opponentFinalScore);

            startActivity(i);
        } else {
            //Send GameOver Message to opponent
            ChatClientHelper.sendGameOverMessage(toFbUserId, session.getUserName(), sum, strikesCount, false, 0, MultiPlayerActivity.this);
            AlertDialogCustomized.showScoreResultAlertDialog("Score",
                    "Your opponent is still playing the game. Your total Score = " + Integer.toString(sum), sum, this);
        }


    }


	/**
	 * Reads the first level row for currentLevel, adds its per-answer score to sum and hands the
	 * level's question total to allQsnAnswered; e.g. a score of "10" turns a sum of 30 into 40.
	 * Both values are stored as strings and parsed here.
	 */
	private void getLevelAllData() {

        List<Levels> levelsAll =	ldsource.getLevelById(currentLevel);
        Log.i("Level ID", levelsAll.get(0).getID());
        Log.i("Level ID", levelsAll.get(0).getBackground());
        Log.i("Level ID", levelsAll.get(0).getScore());
        Log.i("Level ID", levelsAll.get(0).getCountDownSecond());
        Log.i("Level ID", levelsAll.get(0).getQuestionFile());
        Log.i("Level ID", levelsAll.get(0).getQuestions());
        Log.i("Level ID", levelsAll.get(0).getBackgroundMusic());

        String TotalQsn = levelsAll.get(0).getQuestions();
        score = Integer.parseInt(levelsAll.get(0).getScore());
        sum += score; allQsnAnswered(TotalQsn);
	}


	/**
	 * Decides what follows a correct answer. With counter at or past the level total, it moves up
	 * a level or, after the last of totalLevel levels, ends the game; otherwise it loads the next
	 * question. The test is >= because gameOver also raises counter.
	 */
	public void allQsnAnswered(String TotalQsn){
      	int totalqn = Integer.parseInt(TotalQsn);
      	if(counter>=totalqn){
      		// Finishing the last level leaves currentLevel at totalLevel + 1 on the game-over
      		// path.
      		currentLevel++;
      		if(currentLevel<=totalLevel){
      			RandomNum(qdsource.getQuestionMinId(currentLevel),qdsource.getQuestionMaxId(currentLevel));
        		counter = 0;
        		// Cancelled so the old question's timer cannot cost a strike while the dialog
        		// waits; the next question loads only when the dialog's OK is pressed.
        		countdowntimer.cancel();
        		showLevelUpAlertDialog("Level Up", "Level " + currentLevel , this);
      		} else {
      		    showGameOverDialog();
      		}
      	} else {
      		getQuestion();
      	}
    }

	/**
	 * Waits 500 ms, which keeps the green or red answer color visible, then shows question
	 * arr[counter], resets colors and labels, reopens the question and replaces the timer with a
	 * fresh 20 s one.
	 */
	private void getQuestion(){
		Handler handle = new Handler();
		Runnable delay = new Runnable() {
			@Override
			public void run() {
				// Uses the first row for the id; counter must stay below arr's 23 entries.
				List<Questions> questionall =	qdsource.getQuestionById(arr[counter]);
			    btn_mul_question.setText(questionall.get(0).getText());
			    btn_mul_Answer1.setText(questionall.get(0).getAnswer1());
				btn_mul_Answer2.setText(questionall.get(0).getAnswer2());
				btn_mul_Answer3.setText(questionall.get(0).getAnswer3());
				btn_mul_Answer4.setText(questionall.get(0).getAnswer4());
			    
			    //set it back to transparent 
			    btn_mul_Answer1.setBackgroundResource(R.drawable.btn_transparent);
			    btn_mul_Answer2.setBackgroundResource(R.drawable.btn_transparent);
			    btn_mul_Answer3.setBackgroundResource(R.drawable.btn_transparent);
			    btn_mul_Answer4.setBackgroundResource(R.drawable.btn_transparent);
			    
			    Score.setText(Integer.toString(sum));
			    Strikes.setText(getResources().getString(R.string.strikes).replace("strk", Integer.toString(strikesCount)));

                String lvlText =  currentLevel+"/"+totalLevel;
				// The level string's "lvl" placeholder becomes e.g. "2/5".
				level.setText(getResources().getString(R.string.level).replace("lvl", lvlText));
				
			    Log.i("QSN ID ", Long.toString(questionall.get(0).getQsnID())); 
			    Log.i("level", questionall.get(0).getLevel()); 
			    correctAnsString = questionall.get(0).getCorrect().trim();
			    isQuestionOpen = true;
			    
			    // Cancelling first means the previous question's timer can no longer reach
			    // onFinish and take a second strike.
			    countdowntimer.cancel();
			    //count down time
			    countdowntimer = new CountDownTimer(timeForQuestion * 1000, 1000) { // adjust the milli seconds here

					
					public void onTick(long millisUntilFinished) {
						int totaltime = 200-(int)((millisUntilFinished)/100);
						mProgress.setProgress(totaltime / 2);
						Log.i("Timer", Long.toString(millisUntilFinished));

						timeCurrentTick = (int)(millisUntilFinished / 1000);
						TV_countdown_time.setText("" + timeCurrentTick);
					}

					public void onFinish() {
						mProgress.setProgress(100);
						strikesCount--;
						gameOver(strikesCount);
					}
				}.start();
				
			    if(btn_mul_Answer1.getVisibility() == View.INVISIBLE || btn_mul_Answer2.getVisibility() == View.INVISIBLE || btn_mul_Answer3.getVisibility() == View.INVISIBLE || btn_mul_Answer4.getVisibility() == View.INVISIBLE) {
			    	btn_mul_Answer1.setVisibility(View.VISIBLE);
			    	btn_mul_Answer2.setVisibility(View.VISIBLE);
			    	btn_mul_Answer3.setVisibility(View.VISIBLE);
			    	btn_mul_Answer4.setVisibility(View.VISIBLE);
			    }
			    }};
	    
			    handle.postDelayed(delay, 500);
		}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		countdowntimer.cancel();
		releaseMediaPlayerObjects();
        Intent afteronbackpress = new Intent(this, MainActivity.class);
        startActivity(afteronbackpress);
        finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// While the game is hidden an open question is paused as the Pause button does, and the
		// music stops; onResume starts both again.
		if(isQuestionOpen && pause_mul.getText().toString().equals(getResources().getString(R.string.pause))) {
			// performClick runs the pause branch, which stores the used seconds, cancels the timer
			// and disables the answers.
			pause_mul.performClick();
			isPausedInBackground = true;
		}
		if(levelMusic != null && levelMusic.isPlaying())
			levelMusic.pause();
	}
	/**
	 * Fills arr with the 23 consecutive ids from min + 1 to min + 23 and shuffles them in place,
	 * since Arrays.asList writes through to the array; e.g. min 40 gives 41..63 in random order.
	 */
	public void RandomNum(int min,int max){
		
	    arr = new Integer[23]; 
	    for(int i=0 ; i <arr.length ; i++) {
	        arr[i] = i+1+min;
	    }
	    Collections.shuffle(Arrays.asList(arr));
	    Log.i("Rand",Arrays.asList(arr).toString());
	}
	@Override
	protected void onResume() {
		super.onResume();
        Log.i("Resume", "ok");
        if(levelMusic == null)
            levelMusic = MediaPlayer.create(
                    getApplicationContext(), R.raw.level1);
        if(!levelMusic.isPlaying()){
            levelMusic.start();
            levelMusic.setLooping(true);
        }
        if(gameOver == null)
            gameOver = MediaPlayer.create(getApplicationContext(),
                    R.raw.gameover);
        if(wrongans == null)
            wrongans = MediaPlayer.create(getApplicationContext(),
                    R.raw.wronganswer);
        if(rightans == null)
            rightans = MediaPlayer.create(getApplicationContext(),
                    R.raw.rightanswer2);

        // apply the saved mute setting
        setSoundVolumeToMute(session.getIsSoundMuted());

        if(isPausedInBackground) {
            isPausedInBackground = false;
            pause_mul.performClick();
        }
    }

    /**
     * Handles chat broadcasts whose message splits on '=' with the score as the third part; e.g.
     * "triviaGameScore=a=40" shows "40 : " followed by the name. A game-over message only records
     * the opponent's final score, which is used when this player's own game ends.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");
            Log.i("Multiplayer msg", msg);
            if(msg.startsWith("triviaGameScore=")) {
                opponentScore.setText(msg.split("=")[2] + " : "+ toFbUserName);
            } else if(msg.startsWith("triviaGameOver=")) {
                isOpponentGameOver = true;

                opponentFinalScore = Integer.parseInt(msg.split("=")[2]);
            }
        }
    };

    @Override
    public void httpResult(JSONObject result) {
        if(result != null)
            Log.i("API Response", "API Response = "+result.toString());
    }

	/**
	 * Shows a non-cancelable, right-aligned level-up dialog whose message is the passed text and
	 * whose title comes from a string resource.
	 */
	public void showLevelUpAlertDialog(String title, String msg, Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.promote_next_level));

		alertDialog.setMessage(msg);

		alertDialog.setCancelable(false);

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					// OK loads the level's first question and swaps the music: levels 2 to 5 use
					// backgroundlevel2, any other level uses level1. The old player is stopped and
					// released before it is replaced, and the new one starts at full volume, hence
					// the mute setting is applied again.
					public void onClick(DialogInterface dialog, int which) {
						//Here you can add extra condition if you want user to win the level in x no. of seconds
                        getQuestion();
                        // Change background music if its going to be level 2 or any
                        levelMusic.stop();
                        levelMusic.release();
                        if(currentLevel== 2){
                            levelMusic = MediaPlayer.create(
                                    getApplicationContext(), R.raw.backgroundlevel2);
                        }else if(currentLevel== 3){
                            levelMusic = MediaPlayer.create(
                                    getApplicationContext(), R.raw.backgroundlevel2);
                        }else if(currentLevel == 4){
                            levelMusic = MediaPlayer.create(
                                    getApplicationContext(), R.raw.backgroundlevel2);
                        }else if(currentLevel== 5){
                            levelMusic = MediaPlayer.create(
                                    getApplicationContext(), R.raw.backgroundlevel2);
                        }else{
                            levelMusic = MediaPlayer.create(
                                    getApplicationContext(), R.raw.level1);
                        }
                        levelMusic.start();
                        levelMusic.setLooping(true);

                        // Check if user earlier set the mute on the setting options
                        setSoundVolumeToMute(session.getIsSoundMuted());
					}
				});
		alertDialog.show();

		// The title view is looked up by the platform's internal "alertTitle" id and may be
		// absent, hence the null check; the message view is not checked.
		TextView titleView = (TextView) alertDialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"));
		if(titleView != null){
			titleView.setGravity(Gravity.RIGHT);
		}
		TextView messageView = (TextView)alertDialog.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.RIGHT);
	}

    /**
     * Stops any playing player, releases it and nulls the field so that onResume knows to recreate
     * it.
     */
    private void releaseMediaPlayerObjects() {
        if(levelMusic != null) {
            if(levelMusic.isPlaying())
                levelMusic.stop();
            levelMusic.release();
            levelMusic = null;
        }

        if(gameOver != null) {
            if(gameOver.isPlaying())
                gameOver.stop();
            gameOver.release();
            gameOver = null;
        }

        if(rightans != null) {
            if(rightans.isPlaying())
                rightans.stop();
            rightans.release();
            rightans = null;
        }

        if(wrongans != null) {
            if(wrongans.isPlaying())
                wrongans.stop();
            wrongans.release();
            wrongans = null;
        }
    }

    /**
     * Sets both channels to 0 or to 1 on every player; each of the four must be non-null when this
     * is called.
     */
    private void setSoundVolumeToMute(boolean isMuted) {
        if(isMuted) {
            levelMusic.setVolume(0f,0f);
            gameOver.setVolume(0f,0f);
            wrongans.setVolume(0f,0f);
            rightans.setVolume(0f,0f);
        } else {
            levelMusic.setVolume(1f,1f);
            gameOver.setVolume(1f,1f);
            rightans.setVolume(1f,1f);
            wrongans.setVolume(1f,1f);
        }
    }

    /**
     * Flips the stored mute setting and applies it at once to the current players.
     */
    public void onMuteClick(View v) {
        if(session.getIsSoundMuted()) {
            session.setIsSoundMuted(false);
            setSoundVolumeToMute(false);
        } else {
            session.setIsSoundMuted(true);
            setSoundVolumeToMute(true);
        }
    }

    /**
     * Opens the ad URL from resources in whichever app handles viewing it.
     */
    public void onTopAdClick(View v) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));

        startActivity(browserIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts Google Analytics activity tracking, paired with activityStop in onStop.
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

        // Releases the players and removes the receiver registered in onCreate, so chat broadcasts
        // stop reaching this activity once it is gone.
        releaseMediaPlayerObjects();

        unregisterReceiver(broadcastReceiver);
    }
}//END Of Main Class
