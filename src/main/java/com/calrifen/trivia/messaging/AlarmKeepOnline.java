/*
 * A broadcast receiver that keeps the chat connection up by being fired from a repeating alarm. On
 * each firing, onReceive holds a partial wake lock around a call to
 * ChatClientHelper.setConnection. SetAlarm schedules that alarm and CancelAlarm removes it. Both
 * methods build the same PendingIntent (this receiver class, request code 0, no flags), so
 * AlarmManager treats them as one alarm.
 */
package com.calrifen.trivia.messaging;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class AlarmKeepOnline extends BroadcastReceiver 
{
	
	@SuppressWarnings("deprecation")
	@SuppressLint("Wakelock")
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//	Acquire a reference to the system Power Manager 
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen may be off. It is
			// released at the end of this try block.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
			wl.acquire();
			
			//	Keep the chat connection alive while the wake lock is held
			Log.i("Keep Online","Online Status");
			// setConnection only starts a background task, so this call returns before any
			// connection attempt finishes.
			ChatClientHelper.setConnection(context);
			
			wl.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetAlarm(Context context)
	{
		try {
			AlarmManager am = (AlarmManager)context.getSystemService(
					Context.ALARM_SERVICE);
			Intent i = new Intent(context, AlarmKeepOnline.class);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
			// The interval is 1000 * 60 * 5 = 300000 ms, or five minutes. The first fire time is
			// the current time, so the receiver runs almost at once.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 
					1000 * 60 * 5, pi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CancelAlarm(Context context)
	{
		Intent intent = new Intent(context, AlarmKeepOnline.class);
		// This intent matches the one built in SetAlarm, so the PendingIntent compares equal and
		// cancel removes that repeating alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}	
}
