package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.view.View;

import com.pelsatra.zx.app.xining.LoginAccountActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.PersonCenterLoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.LocalWXAPI;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login with account and password, QQ and WeChat login (cancelled, and signed in by the test's call). */
public class LoginTest extends UserAppTest {

	/** Me › login › account login; the server checks the password, the prefs hold the user and the Me tab shows it. */
	@Test
	public void accountLoginStoresTheUserAndShowsIt() throws Exception {
		String id = newUser("1", "普通会员");
		String name = user(id).get("loginname");
		TabActivity main = launch();
		PersonCenterLoginActivity me = me(main);
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.ll_user_info).getVisibility());
		Screens.save(main, "user_me_logged_out");
		click(me, R.id.tv_login);
		LoginActivity login = next(LoginActivity.class);
		Screens.save(login, "user_login");
		click(login, R.id.tv_login_account);
		assertTrue(login.isFinishing());
		LoginAccountActivity account = next(LoginAccountActivity.class);
		type(account, R.id.et_user_name, name);
		type(account, R.id.et_user_pwd, "123456");
		Screens.save(account, "user_login_account");
		click(account, R.id.tv_login);
		waitFor("login", account::isFinishing);
		assertToast(R.string.login_su);
		assertEquals(id, pref("user_id"));
		assertEquals("普通会员", pref("user_class_name"));
		assertEquals(name, pref("login_user_name"));
		assertEquals("123456", pref("login_user_pwd"));
		// the server keeps this install's push token for the user
		assertFalse(pref("user_getui_token").isEmpty());
		assertEquals(pref("user_getui_token"), user(id).get("device_token"));

		me = backToMe(main);
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_user_info).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());
		assertEquals(String.format(me.getString(R.string.user_name), "nick_" + name), text(me, R.id.tv_user_name));
		Screens.save(main, "user_me_logged_in");
	}

	@After
	public void signOutOfQQAndWeixin() {
		Tencent.setSignedInForTest(null);
		LocalWXAPI.setSignedInForTest(null);
	}

	/** QQ login; cancelled, the login screen stays; signed in (the test's call), the user lands in the Me tab. */
	@Test
	public void qqLoginCancelledThenSignedIn() throws Exception {
		int qqUsers = server.store().find("user", r -> r.get("qq_code") != null).size();
		TabActivity main = launch();
		click(me(main), R.id.tv_login);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.tv_login_qq);
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertEquals("", pref("user_id"));
		assertEquals(qqUsers, server.store().find("user", r -> r.get("qq_code") != null).size());

		String nickname = "qq_" + System.nanoTime();
		Tencent.setSignedInForTest(nickname);
		click(login, R.id.tv_login_qq);
		waitFor("QQ login", login::isFinishing);
		assertToast(R.string.login_su);
		Map<String, String> user = server.store().first("user", "nickname", nickname);
		assertFalse(user.get("qq_code").isEmpty());
		assertEquals(user.get("id"), pref("user_id"));
		assertEquals(String.format(me(main).getString(R.string.user_name), nickname), text(backToMe(main), R.id.tv_user_name));
	}

	/** WeChat login cancelled: WeChat's entry screen closes at once, so no blank screen stays in front of the user. */
	@Test
	public void weixinLoginCancelledClosesItsScreen() throws Exception {
		TabActivity main = launch();
		click(me(main), R.id.tv_login);
		click(next(LoginActivity.class), R.id.tv_login_weixin);
		WXEntryActivity entry = next(WXEntryActivity.class);
		assertTrue(entry.isFinishing());
		assertEquals("", pref("user_id"));
	}

	/** WeChat login with the network gone once WeChat has answered: login fails and WeChat's entry screen closes. */
	@Test
	public void weixinLoginFailingClosesItsScreen() throws Exception {
		TabActivity main = launch();
		LocalWXAPI.setSignedInForTest("wx_" + System.nanoTime());
		click(me(main), R.id.tv_login);
		click(next(LoginActivity.class), R.id.tv_login_weixin);
		waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		String before = ConstantParam.WX_API_URL;
		try {
			ConstantParam.WX_API_URL = "http://127.0.0.1:1/weixin/";
			WXEntryActivity entry = next(WXEntryActivity.class);
			waitFor("the failed login", () -> context.getString(R.string.login_fa).equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(entry.isFinishing());
		} finally {
			ConstantParam.WX_API_URL = before;
		}
		assertEquals("", pref("user_id"));
	}

	/** WeChat login; cancelled, nobody is logged in; signed in (the test's call), WXEntryActivity exchanges
	 * the code WeChat's stand-in issued for a token and the user info, and the user lands in the Me tab. */
	@Test
	public void weixinLoginCancelledThenSignedIn() throws Exception {
		int wxUsers = server.store().find("user", r -> r.get("wei_xin_code") != null).size();
		TabActivity main = launch();
		click(me(main), R.id.tv_login);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.tv_login_weixin);
		assertTrue(login.isFinishing());
		next(WXEntryActivity.class);
		assertEquals("", pref("user_id"));
		assertEquals(wxUsers, server.store().find("user", r -> r.get("wei_xin_code") != null).size());
		assertEquals(View.VISIBLE, backToMe(main).findViewById(R.id.tv_login).getVisibility());

		String nickname = "wx_" + System.nanoTime();
		LocalWXAPI.setSignedInForTest(nickname);
		click(me(main), R.id.tv_login);
		click(next(LoginActivity.class), R.id.tv_login_weixin);
		waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		WXEntryActivity entry = next(WXEntryActivity.class);
		waitFor("WeChat login", entry::isFinishing);
		assertToast(R.string.login_su);
		String openid = server.store().first("wxuser", "nickname", nickname).get("openid");
		Map<String, String> user = server.store().first("user", "wei_xin_code", openid);
		assertEquals(nickname, user.get("nickname"));
		assertEquals(user.get("id"), pref("user_id"));
		assertEquals(String.format(me(main).getString(R.string.user_name), nickname), text(backToMe(main), R.id.tv_user_name));
	}
}
