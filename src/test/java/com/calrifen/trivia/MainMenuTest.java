/*
 * Checks the main menu as the launcher entry: its labels, banner and music, where each button
 * leads, pausing and muting the music, the top banner read from stored ad data, and the pop-up ad
 * shown on request. Each menu is opened with the last sync time set to now.
 */
package com.calrifen.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.ImageView;

import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.TopBannerAdvertise;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import trivia.miley.cyrus.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private ActivityController<MainActivity> open(Intent intent) {
		// synced just now, so no sync runs beside the menu
		new SessionManager(RuntimeEnvironment.getApplication()).setLastSyncTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// setup runs create, start and resume, so the music has started before a test checks it.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private MainActivity menu(Intent intent) {
		return open(intent).get();
	}

	private Intent clickAndNext(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the oldest start the click recorded, or null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherOpensTheMenuWithItsButtonsAndMusic() {
		Application app = RuntimeEnvironment.getApplication();
		// The intent a home screen would use, limited to this package.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolving through the package manager checks the manifest: the first launcher match must
		// be MainActivity.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);

		MainActivity activity = menu(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		assertEquals("New Game", ((Button) activity.findViewById(R.id.btn_newgame)).getText().toString());
		assertEquals("Score Table", ((Button) activity.findViewById(R.id.btn_ScoreTable)).getText().toString());
		// With no stored user the account button offers sign-in.
		assertEquals(activity.getString(R.string.Login_to_facebook), ((Button) activity.findViewById(R.id.btn_logoutFromFacebook)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.Banner_up)).getDrawable());
		assertTrue(activity.main_background_music.isPlaying());
	}

	@Test
	public void buttonsOpenTheGameTheScoresThePagesAndTheMail() {
		MainActivity activity = menu(new Intent());
		assertEquals(ScoreTable.class.getName(), clickAndNext(activity, R.id.btn_ScoreTable).getComponent().getClassName());
		// Page buttons start view intents whose data is the URL resource.
		assertEquals(activity.getString(R.string.fb_page_url), clickAndNext(activity, R.id.btn_facebook_page).getDataString());
		assertEquals(activity.getString(R.string.fb_page_url2), clickAndNext(activity, R.id.btn_vasermilya).getDataString());
		Intent chooser = clickAndNext(activity, R.id.btn_contact);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The contact button wraps a mail intent of type message/rfc822 in a chooser.
		assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		activity.findViewById(R.id.Banner_up).performClick();
		assertEquals(activity.getString(R.string.top_ad_url), shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onCreditClick(null);
		assertEquals(activity.getString(R.string.credit_url), shadowOf(activity).getNextStartedActivity().getDataString());

		// Tested last because starting a new game finishes the menu.
		assertEquals(SingleplayerActivity.class.getName(), clickAndNext(activity, R.id.btn_newgame).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicPausesWhileAnotherScreenShowsAndPlaysOnReturn() {
		ActivityController<MainActivity> controller = open(new Intent());
		// Pausing the controller stands for another screen covering the menu.
		controller.pause();
		assertFalse(controller.get().main_background_music.isPlaying());
		controller.resume();
		assertTrue(controller.get().main_background_music.isPlaying());
	}

	@Test
	public void bannerFromTheServerListKeepsItsImage() {
		Application app = RuntimeEnvironment.getApplication();
		// Ad data with an empty popup list and one top banner whose image is at a local address.
		app.getSharedPreferences("Advertise", Context.MODE_PRIVATE).edit().putString("Advertise",
				"{\"popup\":[],\"top\":[{\"link\":\"http://localhost:8765/none.png\",\"domain\":\"http://localhost:8765/\"}]}").commit();
		ImageView banner = new ImageView(app);
		new TopBannerAdvertise(app, banner).showAdvertise();
		// the placeholder, until the download ends
		assertNotNull(banner.getDrawable());
	}

	@Test
	public void muteSilencesTheMusicAndIsKept() {
		MainActivity activity = menu(new Intent());
		activity.findViewById(R.id.btn_mute).performClick();
		// Mute silences the playing music at once.
		assertEquals(0f, shadowOf(activity.main_background_music).getLeftVolume(), 0f);
		// A newly opened menu reads the stored mute, so its button player starts at 0.
		assertEquals(0f, shadowOf(menu(new Intent()).menubuttonPlayer).getLeftVolume(), 0f);
		activity.findViewById(R.id.btn_mute).performClick();
		// A second tap unmutes, back to full volume 1.
		assertEquals(1f, shadowOf(activity.main_background_music).getLeftVolume(), 0f);
	}

	@Test
	public void showAdOpensThePopUpAdWhoseImageOpensTheLinkAndCloses() {
		// showAd is the extra the score dialog's main menu button puts on its intent.
		MainActivity activity = menu(new Intent().putExtra("showAd", true));
		Dialog ad = null;
		// Several dialogs may be shown; the ad is the one holding iv_ad_image.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.iv_ad_image) != null)
				ad = dialog;
		assertNotNull(((ImageView) ad.findViewById(R.id.iv_ad_image)).getDrawable());
		ad.findViewById(R.id.iv_ad_image).performClick();
		// The image opens the first link of the affiliate array.
		assertEquals(activity.getResources().getStringArray(R.array.ad_affiliate_link)[0], shadowOf(activity).getNextStartedActivity().getDataString());
		ad.findViewById(R.id.iv_ad_close).performClick();
		// The close button dismisses the ad dialog.
		assertFalse(ad.isShowing());
	}
}
