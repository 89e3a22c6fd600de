package com.pelsatra.zx.app.xining;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pelsatra.zx.app.xining.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in on this machine, then the app as Android runs it: the manifest's
 * application, the launcher SplashActivity, and what its animation end opens, MainTabActivity with its
 * four tabs. Saves a PNG of each screen under target/screens and prints the texts each shows.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the splash because the tabs load their data from this server.
		StandInServer.ensureStarted();
		Screens.prepare();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash, "1-splash");
		// the fade runs as the screen is drawn; its end opens the main tabs
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Screens.save(splash, "1-splash-end");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("the splash opened nothing", next);
		// Built from the started Intent so its extras reach the tabs; the cast expects a
		// TabActivity.
		android.app.TabActivity mainTab = (android.app.TabActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		waitForServer();
		String[] names = { "2-home", "3-all-types", "4-friends", "5-me" };
		// Same order as names, one button per screen.
		int[] buttons = { R.id.rb_main_bottom_type, R.id.rb_main_bottom_search, R.id.rb_main_bottom_friend, R.id.rb_main_bottom_center };
		for (int i = 0; i < names.length; i++) {
			// the bottom bar's buttons, as a person taps them
			mainTab.findViewById(buttons[i]).performClick();
			waitForServer();
			show(mainTab, names[i]);
		}
	}

	/**
	 * About 2 s of real time in 100 ms steps, idling the main looper each step so replies posted
	 * from background threads are handled.
	 */
	private static void waitForServer() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): "
				+ Screens.save(activity, name));
		System.out.println(Screens.texts(activity.getWindow().getDecorView()));
	}
}
