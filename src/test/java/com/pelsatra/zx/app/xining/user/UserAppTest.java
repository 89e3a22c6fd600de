package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.EditText;

import com.pelsatra.zx.app.xining.PersonCenterLoginActivity;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import org.robolectric.shadows.ShadowToast;

/**
 * The user area's tests: each test makes its own users on the server (the server is shared by every test
 * in the JVM), and reaches the screens from the launcher's Me tab.
 */
abstract class UserAppTest extends AppTest {
	/**
	 * Shared by every test in the JVM, so two users made within the same clock reading still get
	 * different names.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();

	/**
	 * A new user on the server (class 1 normal, 2 business, 3 village) with password 123456 and the given
	 * further columns (name, value, ...); returns its id.
	 */
	protected String newUser(String classId, String className, String... columns) {
		// For example, nanoTime 1234567890123 with a count of 5 gives u67890123_5.
		String name = "u" + System.nanoTime() % 100000000 + "_" + COUNT.incrementAndGet();
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("loginname", name);
		user.put("loginpwd", "123456");
		// 139 followed by eight digits from microseconds plus the count. For example, 1234567890
		// µs with a count of 5 gives 13934567895.
		user.put("tel_phone", "139" + String.format("%08d", (System.nanoTime() / 1000 + COUNT.get()) % 100000000));
		user.put("nickname", "nick_" + name);
		user.put("class_id", classId);
		user.put("classname", className);
		user.put("integral", "40");
		user.put("addtime", "2015-01-01 08:00:00");
		// Columns are read in pairs, and a trailing name without a value is ignored. A pair whose
		// name matches a default replaces that default.
		for (int i = 0; i + 1 < columns.length; i += 2) {
			user.put(columns[i], columns[i + 1]);
		}
		return server.store().insert("user", user);
	}

	protected Map<String, String> user(String id) {
		return server.store().get("user", id);
	}

	/** Logs the new user in as the account login screen does. */
	protected String loggedIn(String classId, String className, String... columns) {
		String id = newUser(classId, className, columns);
		// Every new user has the password 123456.
		login(user(id).get("loginname"), "123456");
		return id;
	}

	/** From the launcher to the Me tab. */
	protected PersonCenterLoginActivity me(TabActivity main) throws Exception {
		// The Me tab is tab 3.
		return (PersonCenterLoginActivity) tab(main, 3);
	}

	/** Leaves the Me tab and comes back to it, as the user does after a screen closes. */
	protected PersonCenterLoginActivity backToMe(TabActivity main) throws Exception {
		// Tab 0 is selected first, so choosing Me again is a real tab change.
		tab(main, 0);
		return me(main);
	}

	protected void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected String pref(String name) {
		return UserInfoUtils.getUserParam(context, name);
	}

	protected void assertToast(int stringId) {
		// Only the latest toast is compared; an earlier toast with the same text does not pass.
		assertEquals(context.getString(stringId), ShadowToast.getTextOfLatestToast());
	}
}
