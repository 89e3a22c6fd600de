package com.pelsatra.zx.app.xining.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.tools.ModelUtils;
import com.pelsatra.zx.app.xining.MainTabActivity;
import com.pelsatra.zx.app.xining.SplashActivity;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.UserModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WXPayTools;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/**
 * Base of the job tests: the server stand-in runs (one for the JVM), and the app is reached as a person
 * reaches it: from the launcher, then screen by screen through the intents the screens send.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
	protected StandInServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.ensureStarted();
		context = RuntimeEnvironment.getApplication();
		// MessageManager keeps its database helper in a static field, which outlives the test's app:
		// each test starts with the local database of its own app
		java.lang.reflect.Field helper = MessageManager.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		MessageManager.manager = null;
		Screens.prepare();
		// so does WXPayTools its line to WeChat, made with the app of the test that paid first
		java.lang.reflect.Field wxPay = WXPayTools.class.getDeclaredField("instance");
		wxPay.setAccessible(true);
		wxPay.set(null, null);
	}

	/** The launcher's way in: SplashActivity, its fade to the end, then the main tabs it opens. */
	protected TabActivity launch() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the fade-in runs as the screen is drawn; its end opens the main tabs
		Screens.save(splash, "splash");
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Screens.save(splash, "splash");
		TabActivity main = (TabActivity) next(MainTabActivity.class);
		settle();
		return main;
	}

	/** Opens the tab (0 home, 1 all types, 2 friends, 3 me) and returns its activity. */
	protected Activity tab(TabActivity main, int index) throws Exception {
		main.getTabHost().setCurrentTab(index);
		settle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The activity the last screen started: checks its class, creates and shows it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Class<T> expected) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was opened, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets the screens' server threads answer and the main looper run what they post. */
	protected void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits (up to 10 s) until the condition holds, running the main looper meanwhile. */
	protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(40);
		}
		assertTrue("timed out waiting for " + what, false);
	}

	/** A finger drags the list up, a screen at a time, until its last row shows; each time it stops, then lifts. */
	protected void dragToEnd(ListView list) throws Exception {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			dragOnce(list);
			settle();
		}
	}

	/** Drags the list to its last row, then once more while the next page loads, and lets both answers in. */
	protected void dragAgainWhileNextPageLoads(ListView list) throws Exception {
		// a list that doesn't bounce at its end: it comes to rest as the finger lifts
		list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			dragOnce(list);
		}
		// the next page is asked for; the finger drags once more before it comes
		dragOnce(list);
		// the server's answers are in before the screen shows the first
		Thread.sleep(300);
		settle();
		dragToEnd(list);
		settle();
	}

	/** One drag of the finger up the list; it stops, then lifts, and nothing is waited for. */
	protected static void dragOnce(ListView list) {
		float x = list.getWidth() / 2f, from = list.getHeight() - 20, to = 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
	}

	protected void click(Activity activity, int id) throws Exception {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		assertTrue(view.performClick());
		settle();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in as the app does after UserLogin answers (LoginAccountActivity): the user lands in the prefs. */
	protected UserModel login(String name, String password) {
		String result = UserCenterDataManage.userLogin(name, password, "");
		UserModel model = ModelUtils.getModel("code", "Result", UserModel.class, result);
		assertNotNull("login failed: " + result, model);
		UserInfoUtils.saveUserInfo(context, model);
		return model;
	}
}
