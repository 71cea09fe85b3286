/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here. The requests dialog
 * is a plain dialog showing the invite message; "Send" reports a new request id and "Cancel"
 * reports the request cancelled. Nothing is sent over the network.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends AlertDialog {

	private WebDialog(Context context, String message, final OnCompleteListener listener) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "Send", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Bundle values = new Bundle();
				values.putString("request", Long.toString(System.currentTimeMillis()));
				listener.onComplete(values, null);
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onComplete(null, new FacebookOperationCanceledException());
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * Throws FacebookException unless session is open: only a signed-in user can invite.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			if (session == null || !session.isOpened())
				throw new FacebookException("Session is not open");
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters.getString("message"), listener);
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}
}
