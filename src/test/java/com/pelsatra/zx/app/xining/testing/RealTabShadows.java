package com.pelsatra.zx.app.xining.testing;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows: they take the place of Robolectric's own shadows of the tab classes, so that the real
 * TabHost, TabSpec, ActivityGroup and TabActivity code runs and starts the tabs' activities through
 * LocalActivityManager (see {@link ShadowLocalActivityManager}).
 */
public class RealTabShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * These extend ShadowActivity so the Activity shadow above them stays in the chain; only the
	 * group and tab classes lose Robolectric's own behaviour.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}
}
