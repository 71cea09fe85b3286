/*
 * Reschedules the five-minute keep-online alarm once the device reports boot completed. Alarms set
 * through AlarmManager are cleared on reboot.
 */
package com.calrifen.trivia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoStart extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try 
		{
			// Any other action is ignored.
			if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) 
			{
				new AlarmKeepOnline().SetAlarm(context);
			}
		} 
		catch (Exception e) 
		{
			Log.e("SetAlarm When Reboot", e.getMessage());
		}
	}
}
