/*
 * Robolectric tests of the Getui broadcasts reaching the app: the client id upload, a system push
 * turned into a stored message and a notification, the login-conflict push with both of its
 * answers, and do-not-disturb. Each broadcast goes through push or clientId, which settle before
 * the test reads the NotificationManager shadow, the server's user row or the message store.
 * token() reads the server's device_token for user "1", which shows which device the server would
 * push to.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.MainTabActivity;
import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SelectNotifyModelActivity;
import com.pelsatra.zx.app.xining.SettingActivity;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.PersonalInfoListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A push message arrives and is opened, the login-conflict push, do-not-disturb. */
public class PushTest extends HomeAppTest {

	private String token() {
		// User "1" is the account logged in as "test", since its device_token takes the client id
		// after that login.
		return server.store().get("user", "1").get("device_token");
	}

	@Test
	public void aSystemPushIsStoredNotifiedAndOpensItsScreen() throws Exception {
		login("test", "123456");
		TabActivity main = launch();
		// the Getui client id arrives: the logged-in user's push token goes to the server
		clientId("cid-home-g4");
		// The id is uploaded here because a user is logged in; without one it is only kept, as the
		// last-but-one test shows.
		waitFor("the token upload", () -> "cid-home-g4".equals(token()));
		assertEquals(View.GONE, main.findViewById(R.id.tv_unread_msg).getVisibility());

		// Type "7" with logid "2" must open NewsDetailsActivity with id "2" below.
		push("城东区新开两条公交线路", "西宁新闻", "501", "2", "7");
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		// The notification shows push()'s second argument as its title and the first as its text.
		assertEquals("西宁新闻", shadowOf(notification).getContentTitle().toString());
		assertEquals("城东区新开两条公交线路", shadowOf(notification).getContentText().toString());
		// sound and vibration: do-not-disturb is off by default
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
		List<PersonalInfoListModel> stored = MessageManager.getInstance(context).getSystemMessage("1");
		assertEquals(1, stored.size());
		assertEquals("城东区新开两条公交线路", stored.get(0).getTitle());
		// A new message is stored with state "0"; opening it sets "1".
		assertEquals("0", stored.get(0).getState());
		waitFor("the unread badge", () -> main.findViewById(R.id.tv_unread_msg).getVisibility() == View.VISIBLE);

		// tapping the notification opens the news article once and marks the message read
		notification.contentIntent.send();
		settle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("id"));
		// A second started activity being null shows the tap opened one screen, not two.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		waitFor("the message read", () -> "1".equals(MessageManager.getInstance(context).getSystemMessage("1").get(0).getState()));
	}

	@Test
	public void aLoginConflictOffersToLogInAgainWhichReclaimsThePushToken() throws Exception {
		login("test", "123456");
		launch();
		clientId("cid-home-g5");
		waitFor("the token upload", () -> "cid-home-g5".equals(token()));
		// the same account logs in on another device, and the server pushes the conflict here
		UserCenterDataManage.userLogin("test", "123456", "cid-other-device");
		assertEquals("cid-other-device", token());
		// Type "20" is the login-conflict push; it raises a dialog, found through windowView,
		// instead of a notification.
		push("", "您的账号已在另一台设备登录", "0", "0", "20");

		TextView message = (TextView) windowView(R.id.tv_dialog_msg);
		assertNotNull("no login-conflict dialog", message);
		assertEquals("您的账号已在另一台设备登录", message.getText().toString());
		assertEquals(context.getString(R.string.re_login), ((TextView) windowView(R.id.tv_dialog_sure)).getText().toString());
		// a conflict is neither stored nor notified
		assertTrue(notifications().isEmpty());
		assertTrue(MessageManager.getInstance(context).getSystemMessage("1").isEmpty());

		windowView(R.id.tv_dialog_sure).performClick();
		settle();
		assertNull(windowView(R.id.tv_dialog_msg));
		// Logging in again from the dialog writes this device's client id back to the server.
		waitFor("the token back on this device", () -> "cid-home-g5".equals(token()));
		waitFor("the toast", () -> context.getString(R.string.login_su).equals(toast()));
		assertTrue(UserInfoUtils.isLogin(context));
	}

	// the login-conflict push, the other answer
	@Test
	public void leavingAfterALoginConflictLogsOutAndShowsTheMainTabs() throws Exception {
		login("test", "123456");
		launch();
		push("", "您的账号已在另一台设备登录", "0", "0", "20");
		// The cancel answer logs out and starts the main tabs.
		windowView(R.id.tv_dialog_cancel).performClick();
		settle();
		assertNull(windowView(R.id.tv_dialog_msg));
		assertFalse(UserInfoUtils.isLogin(context));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
	}

	// the login gate of a push message and the login-conflict push: without a user the client id is only kept, and a conflict push is ignored
	@Test
	public void withoutLoginTheTokenIsNotUploadedAndAConflictIsIgnored() throws Exception {
		launch();
		clientId("cid-home-nobody");
		// The id is kept in the user_getui_token preference, and no server user carries it.
		assertEquals("cid-home-nobody", UserInfoUtils.getUserParam(context, "user_getui_token"));
		assertTrue(server.store().find("user", r -> "cid-home-nobody".equals(r.get("device_token"))).isEmpty());
		push("", "您的账号已在另一台设备登录", "0", "0", "20");
		assertNull(windowView(R.id.tv_dialog_msg));
		assertTrue(notifications().isEmpty());
		assertTrue(MessageManager.getInstance(context).getSystemMessage("").isEmpty());
	}

	@Test
	public void doNotDisturbSilencesPushNotifications() throws Exception {
		TabActivity main = launch();
		Activity me = tab(main, 3);
		click(me, R.id.tv_setting);
		SettingActivity setting = next(SettingActivity.class);
		click(setting, R.id.tv_no_disturb);
		SelectNotifyModelActivity mode = next(SelectNotifyModelActivity.class);
		TextView on = (TextView) mode.findViewById(R.id.tv_start);
		TextView off = (TextView) mode.findViewById(R.id.tv_close);
		// do-not-disturb is off at first: the check is on "off"
		assertNull(on.getCompoundDrawables()[2]);
		assertNotNull(off.getCompoundDrawables()[2]);

		// Turning do-not-disturb on takes effect at once: the next notification has neither the
		// sound bit nor the vibrate bit.
		click(mode, R.id.tv_start);
		assertNotNull(on.getCompoundDrawables()[2]);
		assertNull(off.getCompoundDrawables()[2]);
		push("塔尔寺景区开放", "景点推送", "511", "1", "10");
		assertEquals(1, notifications().size());
		// Masking with SOUND|VIBRATE tests only those two bits, whatever other defaults are set.
		assertEquals(0, notifications().get(0).defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));

		// Turning it off again brings back both sound and vibration for the next push.
		click(mode, R.id.tv_close);
		push("青海湖景区开放", "景点推送", "512", "2", "10");
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notifications().get(0).defaults);
		// the next visit shows the saved choice
		assertTrue(UserInfoUtils.isNofityModeActive(context));
	}
}
