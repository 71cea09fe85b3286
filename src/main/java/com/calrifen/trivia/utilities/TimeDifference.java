/*
 * Returns the whole hours between the given date and now; TimeUnit truncates, so 119 minutes gives
 * 1, and a future date gives a negative count.
 */
package com.calrifen.trivia.utilities;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class TimeDifference {

	public static int getTimeDifferenceInHours(Date date) {

		int hours = 0;
		try {
			Date now = new Date();
			long diff = now.getTime() - date.getTime();
			hours = (int) TimeUnit.MILLISECONDS.toHours(diff);

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}
		return hours;
	}
}
