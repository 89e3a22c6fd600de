/*
 * Tests the owner's used-car screens under Robolectric: each test seeds a car with myCar, reaches
 * its detail through openMine, then edits or deletes it and checks both the toast and the car's
 * row in the server store. openMine also checks that the list shows as many rows as the store
 * holds for user_id "1". The failed-delete test removes the row from the store after the detail
 * has opened, so the server refuses the delete.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.OldCarDetailActivity;
import com.pelsatra.zx.app.xining.OldCarEditActivity;
import com.pelsatra.zx.app.xining.PersonalOldCarListActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My used cars from Me › my publications › second-hand: edit, delete. */
public class CarManageTest extends OldAppTest {

	/** Me › 我的发布 › 我的二手 › 我的二手车, then my car with this title. */
	OldCarDetailActivity openMine(String title) throws Exception {
		click(openMyOld(), R.id.ll_car);
		PersonalOldCarListActivity mine = next(PersonalOldCarListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_car_listview);
		// The list must show exactly the stored cars of user "1"; a missing or extra row fails
		// here, before the tap.
		assertEquals(titles("oldcar", r -> "1".equals(r.get("user_id"))).size(), data(list).getCount());
		tapRow(list, R.id.tv_title, title);
		return next(OldCarDetailActivity.class);
	}

	@Test
	public void editMyCarKeepsItsYearAndGearbox() throws Exception {
		// The nanoTime suffix (0 to 99999) keeps titles apart across tests, so tapping by title
		// finds this car.
		String title = "我的丰田 " + System.nanoTime() % 100000;
		String id = myCar(title);
		OldCarDetailActivity detail = openMine(title);
		click(detail, R.id.tv_main_base_tab2);
		OldCarEditActivity edit = next(OldCarEditActivity.class);
		assertEquals(title, field(edit, R.id.et_car_title));
		// The edit form must open prefilled with the car's title and year.
		assertEquals("2012", field(edit, R.id.et_car_time));
		type(edit, R.id.et_car_price, "7.9");
		click(edit, R.id.tv_free_publish);

		assertEquals(edit.getString(R.string.edit_success), toast());
		// Only the price was typed, so every other field must come back from the save unchanged.
		Map<String, String> row = server.store().get("oldcar", id);
		assertEquals("7.9", row.get("price"));
		assertEquals(title, row.get("title"));
		assertEquals("2012", row.get("buyyear"));
		assertEquals("1", row.get("isauto"));
		assertEquals("4", row.get("oldcarclassid"));
		assertEquals("2", row.get("areaID"));
	}

	@Test
	public void deletingAPhotoWhileEditingSavesTheCarWithoutIt() throws Exception {
		String title = "我的本田 " + System.nanoTime() % 100000;
		String id = myCar(title);
		Map<String, String> photos = new HashMap<String, String>();
		// Two photos are seeded, separated by "|".
		photos.put("photostr", "UploadFiles/seed/car1.jpg|UploadFiles/seed/car2.jpg");
		server.store().update("oldcar", id, photos);
		click(openMine(title), R.id.tv_main_base_tab2);
		OldCarEditActivity edit = next(OldCarEditActivity.class);
		// the first photo, 删除, then 是 in the confirm
		((LinearLayout) edit.findViewById(R.id.ll_add_car_imag)).getChildAt(0).performClick();
		settle();
		// Per the comment above, the first dialog's negative button is 删除 and the next dialog's
		// positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		click(edit, R.id.tv_free_publish);

		assertEquals(edit.getString(R.string.edit_success), toast());
		// The expected value is comma-separated, unlike the "|"-separated seed.
		assertEquals("UploadFiles/seed/car2.jpg,UploadFiles/seed/car2.jpg,UploadFiles/seed/car2.jpg",
				server.store().get("oldcar", id).get("photostr"));
	}

	@Test
	public void deleteMyCar() throws Exception {
		String title = "要删除的车 " + System.nanoTime() % 100000;
		String id = myCar(title);
		OldCarDetailActivity detail = openMine(title);
		click(detail, R.id.tv_main_base_tab3);
		// Confirms the delete in the popup window.
		windowView(R.id.tv_check_sure).performClick();
		settle();
		assertEquals(detail.getString(R.string.delete_success), toast());
		assertNull(server.store().get("oldcar", id));
	}

	/** A delete the server refuses (the car is already gone there) says so and closes the deleting dialog. */
	@Test
	public void failedDeleteClosesTheDeletingDialog() throws Exception {
		String title = "已卖掉的车 " + System.nanoTime() % 100000;
		String id = myCar(title);
		OldCarDetailActivity detail = openMine(title);
		// The car is removed from the store behind the open detail, so the server has nothing left
		// to delete.
		server.store().delete("oldcar", r -> id.equals(r.get(server.store().idColumn("oldcar"))));
		click(detail, R.id.tv_main_base_tab3);
		windowView(R.id.tv_check_sure).performClick();
		settle();
		assertEquals(detail.getString(R.string.delete_fail), toast());
		// windowView returns null once the deleting dialog's content view is gone.
		assertNull("the deleting dialog still shows", windowView(R.id.tv_dialog_content));
	}
}
