/*
 * Reaches my homepage through the Me tab and checks it against the user row on the server. It
 * covers the profile and my posts shown, an edit of nickname, interest and camera avatar written
 * back, and a post published into a circle chosen from a list. Existing data is created straight
 * on the server. Each change made on screen is read back from the store before the screen is
 * checked again.
 */
package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import android.app.TabActivity;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.CirclePublishActivity;
import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SelectCircleTypeActivity;
import com.pelsatra.zx.app.xining.UserInfoUpdateActivity;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** My homepage, edit my profile, publish a post in a chosen circle (Me › my info). */
public class HomepageTest extends FriendAppTest {

	/**
	 * Launches the main tabs and opens my info from the Me tab, tab 3.
	 */
	private CircleTabActivity homepage() throws Exception {
		TabActivity main = launch();
		click(tab(main, 3), R.id.tv_personal_datum);
		return next(CircleTabActivity.class);
	}

	@Test
	public void myHomepageShowsMyProfileAndItsEditIsSaved() throws Exception {
		String me = loggedIn("nickname", "主页主人", "signature", "签名一句", "tel_phone", "13900001111");
		// A post in circle 1, so the homepage's post list has one row.
		post(me, "1", "我的第一条动态");
		CircleTabActivity home = homepage();
		waitFor("my profile", () -> "主页主人".equals(text(home, R.id.tv_name)));
		assertEquals(user(me).get("loginname"), text(home, R.id.tv_user_loginname));
		// the account row has its own label
		assertNotEquals(text(home, R.id.tv_loginname), text(home, R.id.tv_account));
		assertEquals("签名一句", text(home, R.id.tv_user_signature));
		screen(home, "homepage");
		click(home, R.id.tv_friend_circle);
		ListView posts = (ListView) home.findViewById(R.id.lv_car_listview);
		waitFor("my posts", () -> posts.getAdapter() != null && data(posts).getCount() == 1);
		assertTrue(rowText(posts, 0, R.id.tv_circle_title).contains("我的第一条动态"));

		// back on the profile, edit → new nickname and interest → save
		click(home, R.id.tv_material);
		// tv_material returns to the profile part, whose ll_more entry opens the edit screen.
		click(home, R.id.ll_more);
		UserInfoUpdateActivity edit = next(UserInfoUpdateActivity.class);
		// the account row reads 账号： once, then the account
		String account = user(me).get("user_name");
		waitFor("the account", () -> text(edit, R.id.tv_account_et_number).contains(account));
		List<String> texts = Screens.texts(edit.getWindow().getDecorView());
		// Screens.texts collects the screen's texts; the account label and the account itself must
		// each appear once.
		assertEquals(1, texts.stream().filter(t -> t.contains("账号：")).count());
		assertEquals(1, texts.stream().filter(t -> t.contains(account)).count());
		assertEquals(account, text(edit, R.id.tv_account_et_number));
		type(edit, R.id.et_user_nickname, "新的昵称");
		type(edit, R.id.et_user_intrest, "骑行");
		// a new avatar from the camera
		click(edit, R.id.civ_personal_imag);
		takePhoto(edit);
		// The avatar counts as uploaded once the edit screen's userImage field holds a server path
		// under UploadFiles/.
		waitFor("the avatar upload", () -> ReflectionHelpers.<String>getField(edit, "userImage").startsWith("UploadFiles/"));
		click(edit, R.id.tv_base_top_right);
		waitFor("the save", () -> edit.isFinishing());
		assertEquals("新的昵称", user(me).get("nickname"));
		assertEquals("骑行", user(me).get("interest"));
		assertTrue(user(me).get("user_image").startsWith("UploadFiles/"));
		// Sex was not edited, so it keeps the 男 that newUser sets by default.
		assertEquals("男", user(me).get("sex"));
		// back on the homepage (resumed again), it reloads
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(home, "onResume");
		// The reflective onResume call above runs the homepage's reload, after which the new
		// nickname shows.
		waitFor("the new nickname", () -> "新的昵称".equals(text(home, R.id.tv_name)));
	}

	@Test
	public void aPostIsPublishedInTheChosenCircle() throws Exception {
		String me = loggedIn();
		CircleTabActivity home = homepage();
		click(home, R.id.tv_friend_circle);
		click(home, R.id.ll_more);
		SelectCircleTypeActivity select = next(SelectCircleTypeActivity.class);
		ListView circles = (ListView) select.findViewById(R.id.listview);
		// The list must show four circles; tapRow(1) picks the second, whose id "2" is passed on
		// to the publish form.
		waitFor("the circles", () -> circles.getAdapter() != null && circles.getAdapter().getCount() == 4);
		tapRow(circles, 1);
		CirclePublishActivity publish = next(CirclePublishActivity.class);
		assertEquals("2", publish.getIntent().getStringExtra("id"));

		// an empty text is refused
		click(publish, R.id.tv_old_type_publish);
		// The refusal happens without any post reaching the server, so the user has no dynamic
		// row.
		assertEquals(publish.getString(R.string.title_empty), toast());
		assertTrue(rows("dynamic", "userid", me).isEmpty());

		type(publish, R.id.et_write, "骑车去塔尔寺");
		click(publish, R.id.tv_old_type_publish);
		waitFor("the post", () -> rows("dynamic", "userid", me).size() == 1);
		Map<String, String> row = rows("dynamic", "userid", me).get(0);
		assertEquals("骑车去塔尔寺", row.get("title"));
		// The post lands in circle 2 with the typed text as its title.
		assertEquals("2", row.get("circle_id"));
		waitFor("the form closes", () -> publish.isFinishing());
		assertEquals(publish.getString(R.string.publish_success), toast());
		List<Map<String, String>> all = rows("dynamic", "circle_id", "2");
		// The server is shared by every test in the JVM, so circle 2 may also hold other tests'
		// posts; only a lower bound is checked.
		assertTrue(all.size() >= 1);
	}
}
