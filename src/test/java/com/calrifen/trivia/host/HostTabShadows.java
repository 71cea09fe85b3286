package com.calrifen.trivia.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setup: Robolectric's own TabHost, TabSpec and TabActivity shadows only record the tabs.
 * These empty shadows replace them, so the real LocalActivityManager starts each tab's activity as
 * a device does. The sandbox check the real code path asks is answered as on a device without one.
 */
public class HostTabShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
