package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.TabActivity;
import android.view.View;

import com.pelsatra.zx.app.xining.LoginAccountActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.PersonCenterLoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** The personal centre of normal, business and village members (GetModel), log out. */
public class CenterTest extends UserAppTest {

	/**
	 * The class-only menu items, in the order assertItems expects: trade, shop and hiring belong
	 * to business members, country sights to village members.
	 */
	private static final int[] CLASS_ITEMS = { R.id.tv_personal_trade, R.id.tv_personal_shop, R.id.tv_my_hiring,
			R.id.tv_country_sights };

	/**
	 * visibility gives one value per CLASS_ITEMS entry, in the same order. The entry name in the
	 * message names the item that failed.
	 */
	private void assertItems(PersonCenterLoginActivity me, int... visibility) {
		for (int i = 0; i < CLASS_ITEMS.length; i++) {
			assertEquals(me.getResources().getResourceEntryName(CLASS_ITEMS[i]), visibility[i],
					me.findViewById(CLASS_ITEMS[i]).getVisibility());
		}
	}

	/** Each member class sees its own menu; GetModel's fresh data (here the points) reaches the screen and the prefs. */
	@Test
	public void centreFollowsTheMemberClass() throws Exception {
		String id = loggedIn("1", "普通会员");
		Map<String, String> points = new LinkedHashMap<String, String>();
		points.put("integral", "90");
		// The points change on the server after login, so "90" can reach the screen and prefs only
		// through GetModel.
		server.store().update("user", id, points);
		TabActivity main = launch();
		PersonCenterLoginActivity me = me(main);
		assertEquals(String.format(me.getString(R.string.user_type), "普通会员", "90"), text(me, R.id.tv_user_type));
		assertEquals("90", pref("user_integral"));
		assertItems(me, View.GONE, View.GONE, View.GONE, View.GONE);

		// The business member's shop_id must reach the prefs.
		loggedIn("2", "商家会员", "shop_id", "1", "shop_name", "夏都小吃店");
		me = backToMe(main);
		assertItems(me, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
		assertEquals("1", pref("shop_id"));
		Screens.save(main, "user_me_business");

		loggedIn("3", "乡村会员", "countryid", "1", "countryName", "鲁沙尔镇");
		me = backToMe(main);
		assertItems(me, View.GONE, View.GONE, View.GONE, View.VISIBLE);
		assertEquals(String.format(me.getString(R.string.user_type_country), "鲁沙尔镇", "40"), text(me, R.id.tv_user_type));
		assertEquals("1", pref("user_country_id"));
	}

	/** GetModel answers 101 for an account the server no longer has: the local user is cleared and login opens. */
	@Test
	public void deletedAccountIsClearedAndLoginOpens() throws Exception {
		String id = loggedIn("1", "普通会员");
		// The account is removed after login but before launch, so the first GetModel already
		// finds no account.
		server.store().delete("user", r -> id.equals(r.get("id")));
		TabActivity main = launch();
		me(main);
		assertToast(R.string.user_has_delete);
		// A cleared pref reads as the empty string, not null.
		assertEquals("", pref("user_id"));
		next(LoginActivity.class);
	}

	/** Me › log out: the server drops the device's push token, the prefs lose the user, the screen offers login. */
	@Test
	public void logoutClearsTheUser() throws Exception {
		String id = loggedIn("1", "普通会员");
		TabActivity main = launch();
		PersonCenterLoginActivity me = me(main);
		// Precondition: login stored a push token, so its absence below shows that logout removed
		// it.
		assertNotNull(user(id).get("device_token"));
		click(me, R.id.tv_user_exit);
		// Logout ends asynchronously; tv_login showing again marks the end.
		waitFor("logout", () -> me.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
		assertNull(user(id).get("device_token"));
		assertEquals("", pref("user_id"));
		assertEquals(View.GONE, me.findViewById(R.id.tv_user_exit).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.ll_user_info).getVisibility());
	}

	/** After logging out, the account login form shows the login name but no longer the password. */
	@Test
	public void logoutForgetsThePassword() throws Exception {
		// newUser makes an account without logging in, so the login below goes through the form
		// and its password.
		String id = newUser("1", "普通会员");
		String name = user(id).get("loginname");
		TabActivity main = launch();
		PersonCenterLoginActivity me = me(main);
		click(me, R.id.tv_login);
		click(next(LoginActivity.class), R.id.tv_login_account);
		LoginAccountActivity account = next(LoginAccountActivity.class);
		type(account, R.id.et_user_name, name);
		type(account, R.id.et_user_pwd, "123456");
		click(account, R.id.tv_login);
		waitFor("login", account::isFinishing);
		PersonCenterLoginActivity in = backToMe(main);
		click(in, R.id.tv_user_exit);
		waitFor("logout", () -> in.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
		click(in, R.id.tv_login);
		click(next(LoginActivity.class), R.id.tv_login_account);
		LoginAccountActivity again = next(LoginAccountActivity.class);
		// Logout keeps the login name but clears the password.
		assertEquals(name, text(again, R.id.et_user_name));
		assertEquals("", text(again, R.id.et_user_pwd));
	}
}
