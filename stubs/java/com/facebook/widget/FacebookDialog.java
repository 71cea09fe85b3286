/*
 * Stand-in for the Facebook SDK: the sign-in service is not available here. The share dialog
 * hands the post to the device's own share chooser, started for a result, so the outcome comes
 * back through the activity's onActivityResult to UiLifecycleHelper.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookDialog {

	private static final int REQUEST_CODE = 0xface;

	private final Activity activity;
	private final Intent shareIntent;

	private FacebookDialog(Activity activity, Intent shareIntent) {
		this.activity = activity;
		this.shareIntent = shareIntent;
	}

	public PendingCall present() {
		activity.startActivityForResult(Intent.createChooser(shareIntent, null), REQUEST_CODE);
		return new PendingCall(REQUEST_CODE);
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private String name, description, link;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			this.description = description;
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FacebookDialog build() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, description);
			intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + link);
			return new FacebookDialog(activity, intent);
		}
	}

	public static class PendingCall {
		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}
}
