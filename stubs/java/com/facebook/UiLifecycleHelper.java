/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here. The session lives in
 * memory only, so the lifecycle calls have nothing to save or restore; the helper routes the
 * result of a share back to its callback.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	/**
	 * A result for the tracked call completes it when RESULT_OK, else reports it cancelled.
	 * Results for other request codes are left alone.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookDialogCallback) {
		if (pendingCall == null || pendingCall.getRequestCode() != requestCode)
			return;
		FacebookDialog.PendingCall call = pendingCall;
		pendingCall = null;
		Bundle results = data == null ? null : data.getExtras();
		if (resultCode == Activity.RESULT_OK)
			facebookDialogCallback.onComplete(call, results);
		else
			facebookDialogCallback.onError(call, new FacebookOperationCanceledException(), results);
	}
}
