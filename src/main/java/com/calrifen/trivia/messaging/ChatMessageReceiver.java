/*
 * Handles incoming chat broadcasts carrying "from" and "msgText" extras and dispatches on the
 * message's leading tag. Game requests and untagged messages raise a notification that opens
 * GameRequest. Accept replies are passed to KickOffActivity and, when accepted, start
 * MultiPlayerActivity. Score updates and unfinished game-over messages are rebroadcast on action
 * "chat", while finished game-over messages raise a result notification for MultiGameOverActivity.
 * The fields from, msgText and displayName are filled in onReceive and processMessage, then read
 * by the notification builders, so that order must hold.
 */
package com.calrifen.trivia.messaging;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.calrifen.trivia.GameRequest;
import com.calrifen.trivia.KickOffActivity;
import com.calrifen.trivia.MultiGameOverActivity;
import com.calrifen.trivia.MultiPlayerActivity;

import trivia.miley.cyrus.R;

@SuppressLint("NewApi")
public class ChatMessageReceiver extends BroadcastReceiver  
{
	private String from;
	private String msgText;
	private String displayName;
	// Notification id
    public static int NOTIFICATION = R.string.app_name;
    public NotificationManager mNotificationManager;
    Context _context;
    
    public ChatMessageReceiver() 
    {
		
    }
    
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		_context = context;
		from = intent.getStringExtra("from");
		msgText = intent.getStringExtra("msgText");
		// Broadcasts without text are dropped. The "from" extra is not checked and may be null.
		if(msgText == null)
			return;
		Log.e("ChatMessageReceiver : ",msgText);
		processMessage();
	}
	
	private void processMessage()
	{
		// The split runs once for every branch. For example, "triviaGameOver=Ann=7=2=true=5" gives
		// [tag, Ann, 7, 2, true, 5]. Trailing empty fields are removed, so "triviaGameRequest="
		// yields only one part.
		String[] parts = msgText.split("=");
		if(msgText.startsWith("triviaGameRequest="))
		{
			if(parts.length < 2)
				return;
			displayName = parts[1];
			// msgText is overwritten here, so the notification and GameRequest's "msgReceived"
			// extra show this sentence rather than the raw text.
			msgText = "You have received a game request from " + displayName;
			showNotification(_context);
		}
		else if(msgText.startsWith("triviaGameAccept="))
		{
			if(parts.length < 3)
				return;
			displayName = parts[1];
			String strAccepted = parts[2];
			boolean isAccepted = false;
			// Any value other than exactly "True" counts as a decline.
			if(strAccepted.equals("True"))
				isAccepted = true;
			// KickOffActivity is told the outcome in both cases.
			KickOffActivity.getGameRequestAcceptResponse(isAccepted);
			if(isAccepted)
			{
				Intent multiplayer = new Intent(_context, MultiPlayerActivity.class);
				multiplayer.putExtra("fbUserId", from);
				multiplayer.putExtra("fbUserName", displayName);
				// NEW_TASK is required to start an activity from a receiver's non-activity
				// context.
				multiplayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_context.startActivity(multiplayer);
			}
		}
		else if(msgText.startsWith("triviaGameOver="))
		{
			if(parts.length < 5)
				return;
			displayName = parts[1];
			// Index 4 is the both-done flag. Only "true" shows the final result; anything else
			// forwards the raw text to in-app listeners.
			if(parts[4].equals("true"))
				showGameOverNotification(_context);
			else
			{
				Intent intent = new Intent("chat");
				intent.putExtra("message", msgText);
				_context.sendBroadcast(intent);
			}
		}
		else if(msgText.startsWith("triviaGameScore="))
		{
			if(parts.length < 2)
				return;
			displayName = parts[1];
			Intent intent = new Intent("chat");
			intent.putExtra("message", msgText);
			_context.sendBroadcast(intent);
		}
		else
		{
			// Untagged text is treated as a plain chat message and shown unchanged with an empty
			// sender name.
			displayName = "";
			showNotification(_context);
		}
	}
	
    @SuppressLint("NewApi")
	private void showNotification(Context context) 
    {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);       
        Intent i = new Intent(context, GameRequest.class);
        i.putExtra("from", from);
        i.putExtra("msgReceived", msgText);
        i.putExtra("displayName", displayName);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. Tapping an older notification therefore opens with the newest message's data.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        // Older platforms use the deprecated constructor and setLatestEventInfo; newer ones use
        // Notification.Builder.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
	        Notification notification = new Notification(R.drawable.icon, msgText, System.currentTimeMillis());
	        notification.setLatestEventInfo(context, "From : " + displayName, msgText, pIntent);
	        // Auto-cancel removes the notification once it is tapped.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        notification.sound = alarmSound;
	        mNotificationManager.notify(NOTIFICATION, notification);
        }
        else
        {
        	Notification noti = new Notification.Builder(context)
        		.setContentTitle("From : " + displayName)
        		.setContentText(msgText)
        		.setSmallIcon(R.drawable.icon)
        		.setContentIntent(pIntent)
        		.setSound(alarmSound)
        		.build();
        	noti.flags |= Notification.FLAG_AUTO_CANCEL;
        	mNotificationManager.notify(NOTIFICATION, noti);
        }
    }
    
    @SuppressLint("NewApi")
	private void showGameOverNotification(Context context) 
    {
        String[] parts = msgText.split("=");
        // Six fields are needed because parts[5] is read below.
        if(parts.length < 6)
        	return;
        int oppoScore;
        int myScore;
        try
        {
        	// parts[2] is the sender's own score, which is the opponent's score here. parts[5] is
        	// what the sender sent as its opponent's score, which is this player's score. For
        	// "triviaGameOver=Ann=7=2=true=5", oppoScore is 7 and myScore is 5.
        	oppoScore = Integer.parseInt(parts[2]);
        	myScore = Integer.parseInt(parts[5]);
        }
        catch (NumberFormatException e)
        {
        	// A non-numeric score drops the message without any notification.
        	return;
        }
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);        
        Intent i = new Intent(context, MultiGameOverActivity.class);
        i.putExtra("oppoFbUserId", from);
        i.putExtra("oppoScore", oppoScore);
        i.putExtra("myScore", myScore);
        i.putExtra("oppoFbUserName", displayName);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
	        Notification notification = new Notification(R.drawable.icon, msgText, System.currentTimeMillis());
	        notification.setLatestEventInfo(context, "From : " + displayName, "Check out the game result", pIntent);
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        notification.sound = alarmSound;
	        mNotificationManager.notify(NOTIFICATION, notification);
        }
        else
        {
        	Notification noti = new Notification.Builder(context)
        		.setContentTitle("From : " + displayName)
        		.setContentText("Check out the game result")
        		.setSmallIcon(R.drawable.icon)
        		.setContentIntent(pIntent)
        		.setSound(alarmSound)
        		.build();
        	noti.flags |= Notification.FLAG_AUTO_CANCEL;
        	mNotificationManager.notify(NOTIFICATION, noti);
        }
    }
}
