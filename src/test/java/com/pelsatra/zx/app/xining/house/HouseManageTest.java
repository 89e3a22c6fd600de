/*
 * Seeds a house owned by test with myHouse, reaches it through Me › my publications › houses with
 * openMine, and checks the edit and delete actions against the stored row. openMine logs in first
 * and checks that the list holds every house of user 1, whatever its status, before it taps the
 * seeded title. The id that insert returns lets each test read the same row back with get.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.MypublishActivity;
import com.pelsatra.zx.app.xining.PersonHouseEditActivity;
import com.pelsatra.zx.app.xining.PersonalHouseListActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;

/** My houses from Me › my publications: open one, edit it, delete it. */
public class HouseManageTest extends HouseAppTest {

	/** A house of user test (1), as a publish leaves it. */
	String myHouse(String title) {
		// Sets the columns a publish leaves, including one photo path that the edit test later
		// expects in photostr.
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("supplytypeid", "2");
		row.put("housetypeid", "1");
		row.put("areaID", "2");
		row.put("user_id", "1");
		row.put("title", title);
		row.put("housedesc", "朝南");
		row.put("houseaddress", "城东区1号");
		row.put("measurearea", "50");
		row.put("floordesc", "3层");
		row.put("price", "1500");
		row.put("contactperson", "王先生");
		row.put("contacttel", "13800000001");
		row.put("addtime", "2030-01-01 00:00:00");
		row.put("status", "1");
		row.put("istop", "0");
		row.put("photostr", "UploadFiles/seed/house2.jpg");
		return server.store().insert("house", row);
	}

	/** Me › my publications › houses, then my house with this title. */
	HouseDetailActivity openMine(String title) throws Exception {
		login("test", "123456");
		Activity me = tab(launch(), 3);
		click(me, R.id.tv_personal_publish);
		MypublishActivity publications = next(MypublishActivity.class);
		click(publications, R.id.ll_house);
		PersonalHouseListActivity mine = next(PersonalHouseListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// Counts all of user 1's houses with no status filter, so the personal list must show
		// houses of any status.
		assertEquals(titles("house", r -> "1".equals(r.get("user_id"))).size(), data(list).getCount());
		// Rows in this personal list show the title in tv_title, not in tv_house_list_name as the
		// public list does.
		tapRow(list, R.id.tv_title, title);
		return next(HouseDetailActivity.class);
	}

	@Test
	public void editMyHouse() throws Exception {
		// The time suffix keeps the seeded title unique, so openMine's tapRow picks this house.
		String title = "我的出租房 " + System.nanoTime() % 100000;
		String id = myHouse(title);
		HouseDetailActivity detail = openMine(title);
		assertEquals(title, text(detail, R.id.tv_house_name));
		// On the owner's detail, tab 2 opens the edit form and tab 3 the delete confirm.
		click(detail, R.id.tv_main_base_tab2);
		PersonHouseEditActivity edit = next(PersonHouseEditActivity.class);
		assertEquals(title, ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
		((EditText) edit.findViewById(R.id.et_price)).setText("1300");
		((EditText) edit.findViewById(R.id.et_title)).setText(title + " 降价");
		click(edit, R.id.tv_free_publish);
		assertEquals(edit.getString(R.string.edit_success), toast());
		Map<String, String> row = server.store().get("house", id);
		assertEquals(title + " 降价", row.get("title"));
		assertEquals("1300", row.get("price"));
		assertEquals("2", row.get("areaID"));
		// The stored photo list must be exactly what this save leaves: the one seeded path three
		// times, comma-separated.
		assertEquals("UploadFiles/seed/house2.jpg,UploadFiles/seed/house2.jpg,UploadFiles/seed/house2.jpg",
				row.get("photostr"));
	}

	@Test
	public void deleteMyHouse() throws Exception {
		String title = "要删除的房屋 " + System.nanoTime() % 100000;
		String id = myHouse(title);
		HouseDetailActivity detail = openMine(title);
		click(detail, R.id.tv_main_base_tab3);
		// The confirm dialog is found by its sure button in the shown windows, and settle runs
		// before the toast and the store are read.
		windowView(R.id.tv_check_sure).performClick();
		settle();
		assertEquals(detail.getString(R.string.delete_success), toast());
		// get returns null once the row is gone, which shows the delete reached the server's
		// store.
		assertNull(server.store().get("house", id));
	}
}
