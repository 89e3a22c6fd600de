/*
 * Launches the app and checks the home tab. Tab 0 must be MainActivity, and the banner's ViewPager
 * must end up with one page per advertise row whose position is 0. The main news label must be on
 * screen, and ConstantParam.POSITION_LA must have been set to a non-zero value.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.view.ViewPager;

import com.pelsatra.zx.app.xining.MainActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** The launcher opens the splash, then the main tabs with the home screen and its banner. */
public class StartTest extends AppTest {

	@Test
	public void launcherShowsHomeWithTheServersAdverts() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		assertTrue(home instanceof MainActivity);
		// The banner adapter fills only after the server answers, so its count is awaited before
		// being compared with the store.
		waitFor("the banner", () -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount() > 0);
		int adverts = server.store().find("advertise", r -> "0".equals(r.get("position"))).size();
		assertEquals(adverts, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains(home.getString(R.string.main_news)));
		// XiningApplication's first location fix lands in ConstantParam
		assertTrue(ConstantParam.POSITION_LA != 0);
	}
}
