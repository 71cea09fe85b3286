package com.calrifen.trivia.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calrifen.trivia.MainActivity;

import trivia.miley.cyrus.R;

/**
 * Alert dialogs shared by several screens.
 */
public class AlertDialogCustomized {

	/**
	 * A message with a single OK button that only closes the dialog.
	 */
	public static void showNeutralAlertDialog(String title, String msg, Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * The final score of a player whose game is over. It cannot be cancelled; its main menu button
	 * finishes context (an Activity) and opens MainActivity with the pop-up ad. score is already
	 * part of msg.
	 */
	public static void showScoreResultAlertDialog(String title, String msg, int score, final Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("showAd", true);
						context.startActivity(intent);
					}
				});
		alertDialog.show();
	}
}
