/*
 * Exercises what a village account can do under Robolectric: publish a celebrity from a village's
 * page, publish a specialty with a map position and a photo, and edit or delete its own entries.
 * Tests log in as village, whose rows carry user_id 3 and countryID 1, and check the test server's
 * store. openMyVillage reaches the account's own page from the Me tab. row finds a list row by its
 * shown text. Store lookups go by title, so the seed titles used here must exist.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SelectLocationActivity;
import com.pelsatra.zx.app.xining.UserCountryActivity;
import com.pelsatra.zx.app.xining.UserFamousManlistActivity;
import com.pelsatra.zx.app.xining.UserFixManinfoActivity;
import com.pelsatra.zx.app.xining.UserFixSpecailinfoActivity;
import com.pelsatra.zx.app.xining.UserManinfoActivity;
import com.pelsatra.zx.app.xining.UserPublishManinfoActivity;
import com.pelsatra.zx.app.xining.UserPublishSpecailinfoActivity;
import com.pelsatra.zx.app.xining.UserSpecailinfoActivity;
import com.pelsatra.zx.app.xining.UserSpecaliListActivity;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The village account (seed user village, 鲁沙尔镇): publish a celebrity, a specialty, manage them. */
public class VillageAccountTest extends VillageAppTest {

	/** Launcher → Me → 乡村风光 (village accounts only) */
	UserCountryActivity openMyVillage() throws Exception {
		login("village", "123456");
		TabActivity main = launch();
		// Tab 3 of the launched TabActivity is Me.
		Activity me = tab(main, 3);
		// Asserting the entry is visible first makes a failed village login fail at this point.
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv_country_sights).getVisibility());
		click(me, R.id.tv_country_sights);
		return next(UserCountryActivity.class);
	}

	/** The list's row showing this title */
	static int row(ListView list, String title) {
		// Returns the first row whose texts include the title. If none does, the test fails with
		// an AssertionError naming the title.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(title)) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void publishACelebrityFromTheVillagePage() throws Exception {
		login("village", "123456");
		TabActivity village = openVillage("鲁沙尔镇");
		// The publish link on the village page shows for this account.
		assertEquals(View.VISIBLE, village.findViewById(R.id.tv_country_tips_publish).getVisibility());
		click(village, R.id.tv_country_tips_publish);
		// The first menu item opens the celebrity form.
		pickMenu(0);
		UserPublishManinfoActivity form = next(UserPublishManinfoActivity.class);
		type(form, R.id.et_usr_name, "李木匠");
		type(form, R.id.et_user_man_intrud, "鲁沙尔镇的老木匠，做的木雕远近闻名。");
		// The photo is chosen through the first slot in the form's image strip.
		pickPhoto(form, ((LinearLayout) form.findViewById(R.id.ll_user_manimag)).getChildAt(0));
		Screens.save(form, "village_publish_celebrity");
		click(form, R.id.tv_user_makesure);
		waitFor("the celebrity", () -> server.store().first("countryman", "title", "李木匠") != null);
		Map<String, String> row = server.store().first("countryman", "title", "李木匠");
		// The row belongs to village 1 and user 3.
		assertEquals("1", row.get("countryID"));
		assertEquals("3", row.get("user_id"));
		assertEquals("鲁沙尔镇的老木匠，做的木雕远近闻名。", row.get("introduction"));
		// A non-empty imagePath shows the photo was stored with the entry.
		assertFalse(row.get("imagePath").isEmpty());
		// The form closes only after the save, and then shows the publish_su toast.
		waitFor("the page closes", form::isFinishing);
		assertEquals(form.getString(R.string.publish_su), latestToast());
	}

	@Test
	public void publishASpecialtyFromMyVillage() throws Exception {
		UserCountryActivity mine = openMyVillage();
		click(mine, R.id.tv_country_specail);
		UserSpecaliListActivity list = next(UserSpecaliListActivity.class);
		// On the specialty list, the top-bar more button opens the publish form.
		click(list, R.id.ll_base_top_more);
		UserPublishSpecailinfoActivity form = next(UserPublishSpecailinfoActivity.class);
		type(form, R.id.et_usr_name, "湟中牦牛肉干");
		type(form, R.id.et_usr_linkman, "王会计");
		type(form, R.id.et_usr_phone, "13800000009");
		type(form, R.id.et_user_man_intrud, "风干牦牛肉，耐嚼有味。");
		// the position first, then the photo
		click(form, R.id.ll_user_location);
		SelectLocationActivity pick = next(SelectLocationActivity.class);
		((MapView) pick.findViewById(R.id.mapview)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(36.49, 101.57)));
		// The picker records the map centre in its private field la. The test reads it by
		// reflection until it is within 0.01 of the latitude set.
		waitFor("the map centre read", () -> Math.abs((Double) ReflectionHelpers.getField(pick, "la") - 36.49) < 0.01);
		// The confirm button sets the picker's result and finishes it.
		click(pick, R.id.tv_base_top_more);
		// The picker's result goes back to the form by hand, with the picker's own intent as the
		// request.
		shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		pickPhoto(form, ((LinearLayout) form.findViewById(R.id.ll_user_specail_imag)).getChildAt(0));
		click(form, R.id.tv_user_makesure);
		waitFor("the specialty", () -> server.store().first("countryspecialty", "title", "湟中牦牛肉干") != null);
		Map<String, String> row = server.store().first("countryspecialty", "title", "湟中牦牛肉干");
		assertEquals("1", row.get("countryID"));
		assertEquals("3", row.get("user_id"));
		assertEquals("王会计", row.get("contact"));
		assertEquals("13800000009", row.get("contactPhone"));
		// The stored position matches the picked centre within 0.01 degrees.
		assertEquals(36.49, Double.parseDouble(row.get("la")), 0.01);
		assertEquals(101.57, Double.parseDouble(row.get("lo")), 0.01);
		assertFalse(row.get("imagePath").isEmpty());
		waitFor("the page closes", form::isFinishing);
	}

	@Test
	public void editAndDeleteMyCelebrity() throws Exception {
		UserCountryActivity mine = openMyVillage();
		click(mine, R.id.tv_country_man);
		UserFamousManlistActivity list = next(UserFamousManlistActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_car_listview);
		waitFor("my celebrities", () -> rows.getAdapter() != null);
		// The list must show every celebrity row owned by user 3.
		assertEquals(server.store().find("countryman", r -> "3".equals(r.get("user_id"))).size(), rows.getAdapter().getCount());
		Screens.save(list, "village_my_celebrities");
		int at = row(rows, "马老师");
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		UserManinfoActivity info = next(UserManinfoActivity.class);
		// Details load asynchronously, so the test waits for the name.
		waitFor("the celebrity", () -> "马老师".equals(text(info, R.id.tv_user_man_name)));

		click(info, R.id.tv_user_fix);
		UserFixManinfoActivity fix = next(UserFixManinfoActivity.class);
		// The edit form opens pre-filled with the current entry.
		waitFor("the form", () -> "马老师".equals(text(fix, R.id.et_usr_name)));
		type(fix, R.id.et_user_man_intrud, "拦隆口镇小学的老教师，退休后办起了村图书室。");
		click(fix, R.id.tv_user_makesure);
		// The store's introduction gains the new text.
		waitFor("the edit", () -> server.store().first("countryman", "title", "马老师").get("introduction").contains("图书室"));
		waitFor("the form closes", fix::isFinishing);

		click(info, R.id.tv_user_delet);
		// Deleting asks for confirmation first.
		confirm();
		waitFor("the delete", () -> server.store().first("countryman", "title", "马老师") == null);
		// After the delete, the details page opens the list again and finishes itself.
		next(UserFamousManlistActivity.class);
		assertTrue(info.isFinishing());
	}

	@Test
	public void editAndDeleteMySpecialty() throws Exception {
		UserCountryActivity mine = openMyVillage();
		click(mine, R.id.tv_country_specail);
		UserSpecaliListActivity list = next(UserSpecaliListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_car_listview);
		waitFor("my specialties", () -> rows.getAdapter() != null);
		assertEquals(server.store().find("countryspecialty", r -> "3".equals(r.get("user_id"))).size(), rows.getAdapter().getCount());
		int at = row(rows, "鲁沙尔酸奶");
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		UserSpecailinfoActivity info = next(UserSpecailinfoActivity.class);
		waitFor("the specialty", () -> "鲁沙尔酸奶".equals(text(info, R.id.tv_user_man_name)));
		// The details page shows the seeded contact phone.
		assertTrue(text(info, R.id.tv_user_phone).contains("0971-2230001"));
		Screens.save(info, "village_my_specialty");

		click(info, R.id.tv_user_fix);
		UserFixSpecailinfoActivity fix = next(UserFixSpecailinfoActivity.class);
		waitFor("the form", () -> "鲁沙尔酸奶".equals(text(fix, R.id.et_usr_name)));
		type(fix, R.id.et_usr_phone, "13800000010");
		click(fix, R.id.tv_user_makesure);
		// Only the phone changed; the store row is looked up again by title to check it.
		waitFor("the edit", () -> "13800000010".equals(server.store().first("countryspecialty", "title", "鲁沙尔酸奶").get("contactPhone")));
		waitFor("the form closes", fix::isFinishing);

		// The id is read before the delete, because a title lookup finds nothing afterwards.
		String id = server.store().first("countryspecialty", "title", "鲁沙尔酸奶").get("specialyID");
		click(info, R.id.tv_user_delet);
		confirm();
		// The row is gone by id and by title.
		waitFor("the delete", () -> server.store().get("countryspecialty", id) == null);
		assertNull(server.store().first("countryspecialty", "title", "鲁沙尔酸奶"));
	}

	// saving an edit without picking a new position keeps the stored one
	@Test
	public void editingMySpecialtyKeepsItsPosition() throws Exception {
		UserCountryActivity mine = openMyVillage();
		click(mine, R.id.tv_country_specail);
		UserSpecaliListActivity list = next(UserSpecaliListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_car_listview);
		waitFor("my specialties", () -> rows.getAdapter() != null);
		int at = row(rows, "湟中青稞酒");
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		UserSpecailinfoActivity info = next(UserSpecailinfoActivity.class);
		waitFor("the specialty", () -> "湟中青稞酒".equals(text(info, R.id.tv_user_man_name)));
		// The stored row is captured before the edit so its la and lo can be compared afterwards.
		Map<String, String> before = server.store().first("countryspecialty", "title", "湟中青稞酒");

		click(info, R.id.tv_user_fix);
		UserFixSpecailinfoActivity fix = next(UserFixSpecailinfoActivity.class);
		waitFor("the form", () -> "湟中青稞酒".equals(text(fix, R.id.et_usr_name)));
		// Saving without opening the location picker must leave la and lo as they were.
		click(fix, R.id.tv_user_makesure);
		waitFor("the form closes", fix::isFinishing);
		Map<String, String> after = server.store().first("countryspecialty", "title", "湟中青稞酒");
		assertEquals(before.get("la"), after.get("la"));
		assertEquals(before.get("lo"), after.get("lo"));
	}
}
