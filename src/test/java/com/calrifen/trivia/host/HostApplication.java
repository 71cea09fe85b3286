package com.calrifen.trivia.host;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup: Robolectric's MediaPlayer.create returns null until the host knows the media, so
 * every sound is given a length. It is ten minutes, longer than any run waits: when a looping sound
 * comes round, Robolectric's player floods the main looper with events.
 */
public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}
}
