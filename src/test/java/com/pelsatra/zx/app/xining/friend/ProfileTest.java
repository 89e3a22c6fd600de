/*
 * Robolectric tests that open another user's profile against the test server and check both what
 * the screen shows and which rows the server stored. Each test opens the profile through
 * profile(id) and waits for the header name before it taps anything. The album and posts tabs are
 * reached through showTab, which gives each tab page the parent it needs before it loads. Follows
 * and blocks both land in the server's attention rows and differ only in type ("0" after a follow,
 * "1" after a block), while reports land in userreport. The last test clears the stored user id,
 * so the follow tap meets the login gate.
 */
package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.CircleAlbumActivity;
import com.pelsatra.zx.app.xining.CircleFriendAcitivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.PersonalCenterGetAttentionList;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.im.FriendInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Another user's profile, follow/unfollow, block, report, my follows and blacklist. */
public class ProfileTest extends FriendAppTest {

	/** Another user's page, opened as a nearby-people row opens it (with the user's id). */
	private FriendInfoTabActivity profile(String id) throws Exception {
		// The id extra is the only input the page gets; its texts arrive later, so callers poll
		// with waitFor instead of reading them at once.
		Intent intent = new Intent(context, FriendInfoTabActivity.class).putExtra("id", id);
		FriendInfoTabActivity page = Robolectric.buildActivity(FriendInfoTabActivity.class, intent).setup().get();
		settle();
		return page;
	}

	@Test
	public void iFollowAUserWhoThenShowsInMyFollows() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "被关注的人", "signature", "你好呀", "interest", "摄影");
		FriendInfoTabActivity page = profile(other);
		// The nickname sits in the header of the tab activity, while the signature and interest
		// sit on the inner info page, so each is read from its own activity.
		waitFor("the profile", () -> "被关注的人".equals(text(page, R.id.tv_user_top_signature)));
		// The current tab's activity is cast to the info page, which holds the signature and
		// interest fields.
		FriendInfoActivity info = (FriendInfoActivity) inner(page);
		waitFor("the profile page", () -> "摄影".equals(text(info, R.id.tv_intrest)));
		assertEquals("你好呀", text(info, R.id.tv_signature));
		screen(page, "profile");

		click(page, R.id.ll_attention);
		// The follow is checked on the server: exactly one attention row for me, pointing at the
		// other user, with type "0".
		waitFor("the follow", () -> rows("attention", "user_id", me).size() == 1);
		assertEquals(other, rows("attention", "user_id", me).get(0).get("attention_user_id"));
		assertEquals("0", rows("attention", "user_id", me).get(0).get("type"));
		// After a follow the button reads c_attention; after the unfollow at the end it goes back
		// to attention.
		assertEquals(page.getString(R.string.c_attention), text(page, R.id.tv_attention));

		// Me › my follows lists the user, at his distance from me (he is 0.005° north: 556 m)
		TabActivity main = launch();
		// One degree of latitude is about 111.2 km, so 0.005 × 111 200 m ≈ 556 m, which is the
		// prefix the follows row must start with.
		Map<String, String> position = new LinkedHashMap<String, String>();
		position.put("lat", String.valueOf(ConstantParam.POSITION_LA + 0.005));
		position.put("lng", String.valueOf(ConstantParam.POSITION_LO));
		// The coordinates are written into the server store after the follow and before the
		// follows list is opened, so the list reads the moved position.
		server.store().update("user", other, position);
		click(tab(main, 3), R.id.tv_personal_attention);
		PersonalCenterGetAttentionList follows = next(PersonalCenterGetAttentionList.class);
		ListView list = (ListView) follows.findViewById(R.id.listview);
		waitFor("my follows", () -> list.getAdapter() != null && data(list).getCount() == 1);
		assertEquals("被关注的人", rowText(list, 0, R.id.tv_car_list_brand));
		// Only the distance prefix up to the separator is fixed; the rest of the info text is not
		// checked.
		assertTrue(rowText(list, 0, R.id.tv_car_list_info).startsWith("556米 |"));

		// unfollow
		click(page, R.id.ll_attention);
		// Tapping the same button a second time removes the attention row instead of adding
		// another.
		waitFor("the unfollow", () -> rows("attention", "user_id", me).isEmpty());
		assertEquals(page.getString(R.string.attention), text(page, R.id.tv_attention));
	}

	// block and report through the "more" menu
	@Test
	public void iBlockAndReportAUser() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "被拉黑的人");
		FriendInfoTabActivity page = profile(other);
		waitFor("the profile", () -> "被拉黑的人".equals(text(page, R.id.tv_user_top_signature)));
		// The "more" button opens a popup list; item 0 leads to a confirmation, and only the
		// confirm tap sends the block.
		click(page, R.id.tv_user_oper);
		tapWindowItem(R.id.listview, 0);
		clickWindow(R.id.tv_check_sure);
		// A block is stored as an attention row as well, with type "1" instead of "0".
		waitFor("the block", () -> rows("attention", "user_id", me).size() == 1);
		assertEquals("1", rows("attention", "user_id", me).get(0).get("type"));
		assertEquals(page.getString(R.string.black_success), toast());

		click(page, R.id.tv_user_oper);
		// Item 1 of the same menu opens the reasons list; here the reason at position 2 is stored
		// as "3".
		tapWindowItem(R.id.listview, 1);
		tapWindowItem(R.id.listview, 2);
		waitFor("the report", () -> rows("userreport", "user_id", me).size() == 1);
		assertEquals("3", rows("userreport", "user_id", me).get(0).get("reason"));
		// a second report of the same user is refused
		click(page, R.id.tv_user_oper);
		tapWindowItem(R.id.listview, 1);
		tapWindowItem(R.id.listview, 0);
		// The refusal shows only as a toast; the count staying at 1 proves nothing new was stored.
		waitFor("the refusal", () -> page.getString(R.string.report_aleady).equals(toast()));
		assertEquals(1, rows("userreport", "user_id", me).size());
	}

	/**
	 * Taps a tab of the profile. On a device the tab's screen has the profile as its parent (it loads only
	 * then); testing.ShadowLocalActivityManager sets the field mParent, but Robolectric's getParent() reads
	 * its shadow's parent, so it is set here as the device has it and the tab is shown again.
	 */
	private android.app.Activity showTab(FriendInfoTabActivity page, int tab) throws Exception {
		click(page, tab);
		org.robolectric.Shadows.shadowOf(inner(page)).setParent(page);
		// The detour through the material tab and back re-shows the album or posts tab after its
		// parent is set, so the activity returned is one that loads its data.
		click(page, R.id.ll_material);
		click(page, tab);
		return inner(page);
	}

	// the album and posts tabs show that user's photos and posts only, read-only
	@Test
	public void anotherUsersAlbumAndPosts() throws Exception {
		loggedIn();
		String other = newUser("nickname", "有相册的人");
		// The photo goes straight into the server's userphoto store, with one path used for the
		// source, big and thumbnail image.
		java.util.Map<String, String> photo = new java.util.LinkedHashMap<String, String>();
		photo.put("user_id", other);
		photo.put("source_img", "UploadFiles/seed/album1.jpg");
		photo.put("big_img", "UploadFiles/seed/album1.jpg");
		photo.put("thumb_img", "UploadFiles/seed/album1.jpg");
		server.store().insert("userphoto", photo);
		// One post by the profile's owner and one by a third user, so a single row in the posts
		// tab shows the tab filters by owner.
		post(other, "1", "别人的动态");
		post(newUser(), "1", "第三个人的动态");
		FriendInfoTabActivity page = profile(other);
		waitFor("the profile", () -> "有相册的人".equals(text(page, R.id.tv_user_top_signature)));

		CircleAlbumActivity album = (CircleAlbumActivity) showTab(page, R.id.ll_album);
		GridView grid = (GridView) album.findViewById(R.id.gv_album);
		waitFor("the album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// The upload button is hidden because the album belongs to someone else.
		assertEquals(View.GONE, album.findViewById(R.id.tv_upload_photo).getVisibility());
		screen(page, "other_album");

		CircleFriendAcitivity posts = (CircleFriendAcitivity) showTab(page, R.id.ll_friend_circle);
		ListView list = (ListView) posts.findViewById(R.id.lv_car_listview);
		waitFor("the posts", () -> list.getAdapter() != null && data(list).getCount() == 1);
		assertTrue(rowText(list, 0, R.id.tv_circle_title).contains("别人的动态"));
		screen(page, "other_posts");
	}

	// tapping a photo of another user's album opens the image browser at that photo
	@Test
	public void aTappedAlbumPhotoOpensAtThatPhoto() throws Exception {
		loggedIn();
		String other = newUser("nickname", "有两张照片的人");
		// Two photos are inserted in order; tapping grid position 0 must open the browser titled
		// "1/2", the 1-based position over the count.
		for (String path : new String[] { "UploadFiles/seed/album1.jpg", "UploadFiles/seed/album2.jpg" }) {
			java.util.Map<String, String> photo = new java.util.LinkedHashMap<String, String>();
			photo.put("user_id", other);
			photo.put("source_img", path);
			photo.put("big_img", path);
			photo.put("thumb_img", path);
			server.store().insert("userphoto", photo);
		}
		FriendInfoTabActivity page = profile(other);
		waitFor("the profile", () -> "有两张照片的人".equals(text(page, R.id.tv_user_top_signature)));
		CircleAlbumActivity album = (CircleAlbumActivity) showTab(page, R.id.ll_album);
		GridView grid = (GridView) album.findViewById(R.id.gv_album);
		waitFor("the album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

		tapRow(grid, 0);
		ImageBrowerActivity browser = next(ImageBrowerActivity.class);
		assertEquals("1/2", text(browser, R.id.tv_base_top_title));
	}

	// the login gate: following while logged out opens the login screen
	@Test
	public void followingNeedsLogin() throws Exception {
		String other = newUser();
		// An empty stored user id leaves the app logged out, so this test calls no loggedIn().
		com.pelsatra.zx.app.xining.utils.UserInfoUtils.saveUserParam(context, "user_id", "");
		FriendInfoTabActivity page = profile(other);
		// Any non-empty header text means the profile has loaded.
		waitFor("the profile", () -> text(page, R.id.tv_user_top_signature).length() > 0);
		click(page, R.id.ll_attention);
		// The tap must start the login screen, and afterwards there must be no attention row
		// pointing at the other user.
		next(LoginActivity.class);
		assertTrue(rows("attention", "attention_user_id", other).isEmpty());
	}
}
