/*
 * Fills the used-car publish form and checks three things: what the server stores, the top-publish
 * order, and the order in which the form rejects incomplete input. openForm logs in as test and
 * picks 发布二手车 from the second-hand screen's publish menu. fill types every text field, leaving
 * brand, area, gearbox and photo to each test. A free publish must finish the form and write an
 * oldcar row with the chosen brand's class id, the area id, the gearbox flag and the typed values.
 * A top publish must create a toporder row for the new car while the car stays unmarked as top.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Activity;

import com.pelsatra.zx.app.xining.OldCarPublishActivity;
import com.pelsatra.zx.app.xining.OldTypeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.TopPublishActivity;

import org.junit.Test;

/** Publish a used car for free with a photo; the form's rules. */
public class CarPublishTest extends OldAppTest {

	/**
	 * Static, so it needs no instance. The 2014, 6 and 9.5 typed here are the buyyear, mileage and
	 * price that the publish test asserts.
	 */
	static void fill(Activity form, String title) {
		type(form, R.id.et_car_title, title);
		type(form, R.id.et_car_color, "银色");
		type(form, R.id.et_car_time, "2014");
		type(form, R.id.et_car_mileage, "6");
		type(form, R.id.et_car_price, "9.5");
		type(form, R.id.et_car_linkman, "Zhao");
		type(form, R.id.et_car_phonenum, "13912345678");
		type(form, R.id.et_car_intrud, "一手车，无事故。");
	}

	/** The second-hand screen's publish menu, "发布二手车", as the logged-in user test. */
	OldCarPublishActivity openForm() throws Exception {
		login("test", "123456");
		OldTypeActivity old = openOld();
		click(old, R.id.tv_old_type_publish);
		tapWindowItem(R.id.listview, "发布二手车");
		return next(OldCarPublishActivity.class);
	}

	@Test
	public void publishAnAutomaticWithAPhotoForFree() throws Exception {
		// The nanoTime suffix keeps the title unique, so server.store().first finds this run's row
		// and not an older one.
		String title = "丰田汉兰达 " + System.nanoTime() % 100000;
		OldCarPublishActivity form = openForm();
		fill(form, title);
		click(form, R.id.tv_car_brand_eg);
		tapWindowItem(R.id.listview, "丰田");
		click(form, R.id.ll_car_area);
		tapWindowItem(R.id.listview, "城北区");
		choose(form, R.id.rb_car_gearbox_a);
		takePhoto(form, R.id.ll_add_car_imag);
		click(form, R.id.tv_free_publish);

		assertEquals(form.getString(R.string.contribute_success), toast());
		assertTrue(form.isFinishing());
		// The row is found by its unique title. User 1 is the account logged in as test.
		Map<String, String> row = server.store().first("oldcar", "title", title);
		assertEquals("1", row.get("user_id"));
		assertEquals("4", row.get("oldcarclassid"));
		assertEquals("丰田", row.get("brandmodels"));
		assertEquals("4", row.get("areaID"));
		// isauto 1 follows the rb_car_gearbox_a choice made above.
		assertEquals("1", row.get("isauto"));
		assertEquals("2014", row.get("buyyear"));
		assertEquals("9.5", row.get("price"));
		assertEquals("6", row.get("mileage"));
		// Only the UploadFiles/ prefix of the stored photo path is checked.
		assertTrue(row.get("photostr").startsWith("UploadFiles/"));
	}

	@Test
	public void topPublishCreatesTheOrderForTheNewCar() throws Exception {
		String title = "置顶的本田 " + System.nanoTime() % 100000;
		OldCarPublishActivity form = openForm();
		fill(form, title);
		click(form, R.id.tv_car_brand_eg);
		tapWindowItem(R.id.listview, "本田");
		click(form, R.id.ll_car_area);
		tapWindowItem(R.id.listview, "城中区");
		takePhoto(form, R.id.ll_add_car_imag);
		click(form, R.id.tv_top_publish);

		TopPublishActivity top = next(TopPublishActivity.class);
		assertEquals(top.getString(R.string.oldcar), text(top, R.id.tv_toppub_type));
		// The order is looked up by the order_num that TopPublishActivity received in its intent.
		// typeid 2 and key_id tie the order to the new car.
		Map<String, String> order = server.store().first("toporder", "order_num", top.getIntent().getStringExtra("order_num"));
		assertEquals("2", order.get("typeid"));
		assertEquals(server.store().first("oldcar", "title", title).get("oldcarid"), order.get("key_id"));
		// Creating the order alone leaves the car's istop at 0.
		assertEquals("0", server.store().first("oldcar", "title", title).get("istop"));
	}

	@Test
	public void missingBrandBadContactNoAreaOrNoPhotoStopThePublish() throws Exception {
		OldCarPublishActivity form = openForm();
		// A null filter is used to count every oldcar row, and that count must be unchanged at the
		// end.
		int before = server.store().find("oldcar", null).size();
		fill(form, "表单规则的车");
		// Each retry fixes one more field, so the toasts show the order of checks: brand, then
		// contact name (赵 is refused, Zhao passes), then area, then photo.
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.brand_empty), toast());
		click(form, R.id.tv_car_brand_eg);
		tapWindowItem(R.id.listview, "本田");
		type(form, R.id.et_car_linkman, "赵");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.name_invalid), toast());
		type(form, R.id.et_car_linkman, "Zhao");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.area_empty_), toast());
		click(form, R.id.ll_car_area);
		tapWindowItem(R.id.listview, "城西区");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.no_upload_user_image), toast());
		assertFalse(form.isFinishing());
		assertEquals(before, server.store().find("oldcar", null).size());
	}
}
