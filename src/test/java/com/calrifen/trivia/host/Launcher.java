package com.calrifen.trivia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the device for the app under Robolectric. It opens the manifest's launcher
 * activity and prints what the screen shows, then follows the steps of the system property
 * "clicks" (comma-separated): a visible text to click, "#id" to click a view by its id name,
 * "wait:text" to wait until a text shows, "time:seconds" to let the clock run on, "notification"
 * to wait for a notification and open it, and "back". Started activities are opened as a device
 * opens them, and due alarms fire.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** How long a step waits for a text or a notification: the other player may still be starting. */
	private static final long WAIT_MS = 300000;

	private final List<Activity> stack = new ArrayList<Activity>();
	private final Set<Object> fired = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private Dialog lastDialog;
	private CharSequence lastToast;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		open(launch);
		settle();
		print();
		String clicks = System.getProperty("clicks", "");
		for (String step : clicks.split(",")) {
			step = step.trim();
			if (step.length() == 0)
				continue;
			System.out.println("\n>> " + step);
			if (!run(step))
				System.out.println("(nothing on the screen for \"" + step + "\")");
			settle();
			print();
		}
	}

	private boolean run(String step) throws Exception {
		if (step.equals("back")) {
			top().onBackPressed();
			return true;
		}
		if (step.equals("notification")) {
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			if (!waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty()))
				return false;
			List<Notification> all = shadowOf(nm).getAllNotifications();
			Notification n = all.get(all.size() - 1);
			nm.cancelAll();
			System.out.println("(notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ")");
			open(shadowOf(n.contentIntent).getSavedIntent());
			return true;
		}
		if (step.startsWith("time:")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
			return true;
		}
		if (step.startsWith("wait:")) {
			String text = step.substring(5);
			// the text may stand on a screen that another has opened over since
			return waitUntil(() -> {
				for (Activity activity : stack)
					if (find(activity.getWindow().getDecorView(), text, null) != null)
						return true;
				return find(screen(), text, null) != null;
			});
		}
		View view = step.startsWith("#") ? find(screen(), null, step.substring(1)) : find(screen(), step, null);
		if (view == null)
			return false;
		click(view);
		return true;
	}

	/** Lets the app run until done holds, for WAIT_MS at the most. */
	private boolean waitUntil(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; step())
			if (done.getAsBoolean())
				return true;
		return false;
	}

	/** Lets the main thread, the background tasks and the alarms run for a while. */
	private void settle() throws Exception {
		for (int i = 0; i < 30; i++)
			step();
	}

	private void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(50);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			PendingIntent operation = alarm.operation;
			if (operation != null && alarm.getTriggerAtMs() <= System.currentTimeMillis() && fired.add(operation))
				operation.send();
		}
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			open(next);
		while (!stack.isEmpty() && top().isFinishing())
			stack.remove(stack.size() - 1);
		// a screen outside the app, started for a result, comes back as the user leaves it
		ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
		if (forResult != null)
			shadowOf(top()).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
	}

	private void open(Intent intent) {
		try {
			Class<?> type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
			if (type != null && Activity.class.isAssignableFrom(type)) {
				stack.add(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
				return;
			}
		} catch (ClassNotFoundException e) {
		}
		System.out.println("(opens outside the app: " + intent + ")");
	}

	private Activity top() {
		return stack.get(stack.size() - 1);
	}

	/** The shown dialog, else the top activity. */
	private View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	private void print() {
		if (stack.isEmpty()) {
			System.out.println("== (the app has closed)");
			return;
		}
		System.out.println("== " + top().getClass().getSimpleName());
		printTexts(top().getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog" + (dialog == lastDialog ? "" : " (new)"));
			printTexts(dialog.getWindow().getDecorView());
		}
		lastDialog = dialog;
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast)
			System.out.println("-- toast: " + toast);
		lastToast = toast;
	}

	private void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println((view.isEnabled() ? "  " : "  (off) ") + ((TextView) view).getText());
		if (view instanceof ImageView && name(view) != null)
			System.out.println("  [image #" + name(view) + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	private View find(View view, String text, String idName) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (text != null && view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isEnabled())
			return view;
		if (idName != null && view.getId() > 0 && idName.equals(name(view)))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, idName);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the view, or its row when it stands in a list. */
	private static void click(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
			if (row.isClickable()) {
				row.performClick();
				return;
			}
		}
	}

	private static String name(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
