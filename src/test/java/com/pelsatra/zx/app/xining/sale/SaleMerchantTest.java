package com.pelsatra.zx.app.xining.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pelsatra.zx.app.xining.MyBusinessActivity;
import com.pelsatra.zx.app.xining.PersonalGoodsCountListActivity;
import com.pelsatra.zx.app.xining.PersonalSaleManageActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant checks a coupon by code or by scan and marks it used; the sales summary per product. */
public class SaleMerchantTest extends SaleTestBase {

	// by code: a usable coupon is marked used once; by scan through the capture screen
	@Test
	public void checkCouponsByCodeAndByScan() throws Exception {
		Map<String, String> coupon = order("1", "1", "1", "49.00", "49.00", "0");
		MyBusinessActivity trade = myTrade();
		// A paid, unused coupon of this shop. Confirming in the dialog marks it used.
		assertEquals(trade.getString(R.string.ticket_not_use), check(trade, coupon.get("GroupCode")));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		settle();
		answer(trade.getString(R.string.ticket_use_success));
		// State 2 is used.
		assertEquals("2", server.store().get("grouporder", coupon.get("ID")).get("State"));
		ShadowDialog.getLatestDialog().dismiss();
		// the same coupon again
		assertEquals(trade.getString(R.string.ticket_aleady_use), check(trade, coupon.get("GroupCode")));
		ShadowDialog.getLatestDialog().dismiss();

		// the customer's QR code, seen by the capture screen
		Map<String, String> scanned = order("1", "3", "1", "168.00", "168.00", "0");
		click(trade, R.id.tv_syan_juan);
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		// The QR image goes into a file that the capture screen reads through EXTRA_IMAGE_PATH, in
		// place of the camera.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "coupon.png");
		FileOutputStream out = new FileOutputStream(image);
		DecodeUtils.Create2DCode(scanned.get("GroupCode")).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent seen = new Intent(capture).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, image.getPath());
		// started for a result by the trade screen
		ActivityController<CaptureActivity> started = Robolectric.buildActivity(CaptureActivity.class, seen);
		// The caller is set before setup(), which runs the capture screen's lifecycle and sets its
		// result.
		shadowOf(started.get()).setCallingActivity(trade.getComponentName());
		CaptureActivity camera = started.setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// Robolectric does not pass the result on between separately built activities, so the
		// trade screen receives it by hand, with the capture intent as the request.
		shadowOf(trade).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		settle();
		answer(trade.getString(R.string.ticket_not_use));
		// The scanned code is filled into the code field before the check.
		assertEquals(scanned.get("GroupCode"), ((EditText) trade.findViewById(R.id.et_psw)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		settle();
		answer(trade.getString(R.string.ticket_use_success));
		assertEquals("2", server.store().get("grouporder", scanned.get("ID")).get("State"));
	}

	// the coupon rules: 8 digits, unknown codes, another shop's coupon, unpaid orders
	@Test
	public void couponRules() throws Exception {
		MyBusinessActivity trade = myTrade();
		((EditText) trade.findViewById(R.id.et_psw)).setText("123");
		click(trade, R.id.tv_juan_yan);
		assertEquals(trade.getString(R.string.input_right_code), ShadowToast.getTextOfLatestToast());
		// Eight digits but no such coupon.
		assertEquals(trade.getString(R.string.ticket_not_avaliable), check(trade, "99999999"));
		ShadowDialog.getLatestDialog().dismiss();
		Map<String, String> otherShop = order("1", "2", "1", "15.00", "15.00", "0");
		// This shop may not check another shop's coupon.
		assertEquals(trade.getString(R.string.ticket_not_avaliable), check(trade, otherShop.get("GroupCode")));
		ShadowDialog.getLatestDialog().dismiss();
		Map<String, String> unpaid = order("1", "1", "0", "49.00", "49.00", "0");
		assertEquals(trade.getString(R.string.ticket_not_pay), check(trade, unpaid.get("GroupCode")));
		// Refused checks leave both orders' states unchanged.
		assertEquals("0", server.store().get("grouporder", unpaid.get("ID")).get("State"));
		assertEquals("1", server.store().get("grouporder", otherShop.get("ID")).get("State"));
	}

	// per product, the count sold and used; then that product's orders
	@Test
	public void salesSummaryPerProduct() throws Exception {
		order("1", "3", "1", "168.00", "168.00", "0");
		order("1", "3", "0", "168.00", "168.00", "0");
		// Goods 3 gets one order each in states 1, 0 and 2. The one in state 2 is the only one
		// that may be settled.
		Map<String, String> usable = order("1", "3", "2", "168.00", "168.00", "0");
		MyBusinessActivity trade = myTrade();
		click(trade, R.id.tv_base_top_more);
		PersonalGoodsCountListActivity summary = next(PersonalGoodsCountListActivity.class);
		ListView list = (ListView) summary.findViewById(R.id.lv_goods_list);
		waitForRows(list);
		// the shop's own goods, newest first
		assertEquals(java.util.Arrays.asList("商品名称：秒杀 酸奶两杯", "商品名称：手抓羊肉单人餐", "商品名称：老火锅四人餐",
				"商品名称：双人套餐"), firstTexts(list));
		// The expected counts come from the store, since the seed and earlier runs add orders.
		// Sold counts every state but 0; used counts every state but 0 and 1. If state 1 has 2
		// pieces and state 2 has 1, sold is 3 and used is 1.
		int sold = 0;
		int used = 0;
		for (Map<String, String> order : server.store().find("grouporder", r -> "3".equals(r.get("goods_id")))) {
			if (!"0".equals(order.get("State"))) {
				sold += Integer.parseInt(order.get("GoodsNum"));
				used += "1".equals(order.get("State")) ? 0 : Integer.parseInt(order.get("GoodsNum"));
			}
		}
		assertEquals(java.util.Arrays.asList("商品名称：老火锅四人餐", "已购买：" + sold, "已消费：" + used), rows(list).get(2));

		tapRow(list, 2);
		PersonalSaleManageActivity orders = next(PersonalSaleManageActivity.class);
		ListView manage = (ListView) orders.findViewById(R.id.lv_my_sale_manage);
		waitForRows(manage);
		// All of the product's orders are listed, the unpaid ones included.
		int all = server.store().find("grouporder", r -> "3".equals(r.get("goods_id"))).size();
		assertEquals(all, rows(manage).size());
		assertEquals("共" + all + "条订单", text(orders, R.id.tv_goods_count));
		// only the used order (State 2) offers 申请结算; the unpaid (State 0) and paid ones don't
		for (java.util.List<String> row : rows(manage)) {
			assertEquals(row.toString(), row.contains("订单号：" + usable.get("GroupCode")), row.contains("申请结算"));
		}
		// 申请结算 on that row, on a day the settling is open (the 10th to the 15th, by the device date): the
		// server and that row, not another, turn 结算中, at once
		List<List<String>> shown = rows(manage);
		int at = 0;
		// Finds the row of the usable order; if it is absent the index runs past the end and get
		// throws.
		while (!shown.get(at).contains("订单号：" + usable.get("GroupCode"))) {
			at++;
		}
		// getChildAt counts visible children only, hence the first visible position is subtracted.
		View settle = manage.getChildAt(at - manage.getFirstVisiblePosition()).findViewById(R.id.tv_my_sale_manage_state_click);
		// outside those days a dialog tells the rule and nothing is sent
		clickAround(20, settle);
		assertEquals("每月10日至15日才能申请结算", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_cancle).performClick();
		assertEquals("2", server.store().get("grouporder", usable.get("ID")).get("State"));
		// The 12th is inside.
		clickAround(12, settle);
		settle();
		assertEquals("结算成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", server.store().get("grouporder", usable.get("ID")).get("State"));
		// Only this row's expected text changes, so comparing every visible row shows that no
		// other row changed.
		shown.get(at).set(shown.get(at).indexOf("状态：已消费"), "状态：结算中");
		shown.get(at).remove("申请结算");
		for (int i = 0; i < manage.getChildCount(); i++) {
			assertEquals(shown.get(manage.getFirstVisiblePosition() + i), Screens.texts(manage.getChildAt(i)));
		}
	}

	/** Clicks the view with the device date about this day of the month: Calendar reads today in the default zone, here one shifted by whole days. */
	private static void clickAround(int day, View view) {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(new SimpleTimeZone((day - Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) * 86400000, "day " + day));
		try {
			assertTrue(view.performClick());
		} finally {
			// Restored in finally so later tests never run in the shifted zone.
			TimeZone.setDefault(zone);
		}
	}
}
