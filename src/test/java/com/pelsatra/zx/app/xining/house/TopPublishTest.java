package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.pelsatra.zx.app.xining.HomeOutActivity;
import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.MypublishActivity;
import com.pelsatra.zx.app.xining.PersonalHouseListActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.TopPublishActivity;
import com.pelsatra.zx.app.xining.TopPublishAlipaySuccessActivity;
import com.pelsatra.zx.app.xining.TopPublishOrderSuccessActivity;
import com.pelsatra.zx.app.xining.TopPublishPayCheckActivity;
import com.pelsatra.zx.app.xining.TopPublishTimeActivity;
import com.pelsatra.zx.app.xining.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** From the "top" button on my house: choose a time, pay (unpaid or cancelled, then paid), confirm after leaving. */
public class TopPublishTest extends HouseAppTest {

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
		LocalWXAPI.setPaidForTest(false);
	}

	/** My new house, its detail from Me › my publications, then "top" and the 7-day time: the order form. */
	TopPublishActivity orderForMyHouse(String title) throws Exception {
		TopPublishActivity top = orderFormForMyHouse(title);
		click(top, R.id.toppub_time);
		TopPublishTimeActivity times = next(TopPublishTimeActivity.class);
		tapRow((ListView) times.findViewById(R.id.listview_time), 0);
		returnResult(top, times);
		assertEquals("置顶7天", text(top, R.id.tv_toppub_time));
		return top;
	}

	/** My new house, its detail from Me › my publications, then "top": the order form, no time chosen yet. */
	TopPublishActivity orderFormForMyHouse(String title) throws Exception {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("supplytypeid", "1");
		row.put("housetypeid", "2");
		row.put("areaID", "1");
		row.put("user_id", "1");
		row.put("title", title);
		row.put("price", "66");
		row.put("addtime", "2030-01-01 00:00:00");
		row.put("status", "1");
		row.put("istop", "0");
		row.put("photostr", "UploadFiles/seed/house1.jpg");
		server.store().insert("house", row);
		login("test", "123456");
		click(tab(launch(), 3), R.id.tv_personal_publish);
		click(next(MypublishActivity.class), R.id.ll_house);
		PersonalHouseListActivity mine = next(PersonalHouseListActivity.class);
		tapRow((ListView) mine.findViewById(R.id.listview), R.id.tv_title, title);
		HouseDetailActivity detail = next(HouseDetailActivity.class);
		click(detail, R.id.tv_main_base_tab1);
		TopPublishActivity top = next(TopPublishActivity.class);
		assertEquals(java.util.Arrays.asList(top.getString(R.string.toppub_time), top.getString(R.string.time_select)), texts(top.findViewById(R.id.toppub_time)));
		return top;
	}

	/** The Me tab (it reads the user from the server as it opens) shows the test user with these points. */
	void assertMePoints(long points) throws Exception {
		Activity me = tab(launch(), 3);
		waitFor("积分：" + points + " on the Me tab", () -> text(me, R.id.tv_user_type).endsWith("积分：" + points));
	}

	Map<String, String> order(String title) {
		String id = server.store().first("house", "title", title).get("houseID");
		return server.store().find("toporder", r -> "1".equals(r.get("typeid")) && id.equals(r.get("key_id"))).get(0);
	}

	/** Whether the server holds the order paid and the house on top. */
	void assertPaidAndOnTop(String title, String paid, String onTop) {
		assertEquals(paid, order(title).get("paid"));
		assertEquals(onTop, server.store().first("house", "title", title).get("istop"));
	}

	@Test
	public void createTheOrderThenPayUnpaidCancelledAndPaid() throws Exception {
		String title = "置顶的房屋 " + System.nanoTime() % 100000;
		TopPublishActivity top = orderForMyHouse(title);
		long points = Long.parseLong(server.store().get("user", "1").get("integral"));
		// the order holds the chosen time and fee
		click(top, R.id.tv_toppub_topay);
		TopPublishPayCheckActivity pay = next(TopPublishPayCheckActivity.class);
		assertEquals(title, text(pay, R.id.tv_toppub_ordersure_info));
		assertEquals(java.util.Arrays.asList("支付宝支付", "微信支付", "确认支付"), java.util.Arrays.asList(texts(pay.findViewById(R.id.alipay_web)).get(0), texts(pay.findViewById(R.id.weipay)).get(0), text(pay, R.id.tv_toppub_order_sure)));
		assertEquals("1", order(title).get("topid"));
		assertEquals("10", order(title).get("fees"));

		// Alipay unpaid: a failure toast, the screen stays, the house is not on top
		click(pay, R.id.tv_toppub_order_sure);
		waitFor("the Alipay answer", () -> pay.getString(R.string.pay_order_fa).equals(toast()));
		assertPaidAndOnTop(title, "0", "0");
		// WeChat Pay cancelled: WeChat's result page tells the screen
		click(pay, R.id.weipay);
		click(pay, R.id.tv_toppub_order_sure);
		next(WXPayEntryActivity.class);
		assertEquals(pay.getString(R.string.pay_failed), toast());
		assertPaidAndOnTop(title, "0", "0");
		assertMePoints(points);

		// Alipay paid (the test's own call): its notice puts the house on top; the success page, whose "see
		// result" opens my houses
		PayTask.setPaidForTest(true);
		click(pay, R.id.alipay_web);
		click(pay, R.id.tv_toppub_order_sure);
		waitFor("the success page", () -> pay.isFinishing());
		assertPaidAndOnTop(title, "1", "1");
		TopPublishOrderSuccessActivity success = next(TopPublishOrderSuccessActivity.class);
		assertEquals(title, text(success, R.id.tv_topalready_info));
		// the points the page names (the fee, 10) are the user's
		assertEquals("支付成功，获得10积分", text(success, R.id.tv_toppub_buysuccess));
		click(success, R.id.btn_toppub_seeresult);
		next(PersonalHouseListActivity.class);
		assertMePoints(points + 10);
	}

	// "pay" with no time chosen: the server records nothing, the form asks for the time
	@Test
	public void payWithNoTimeChosen() throws Exception {
		String title = "没选时长的房屋 " + System.nanoTime() % 100000;
		TopPublishActivity top = orderFormForMyHouse(title);
		click(top, R.id.tv_toppub_topay);
		assertEquals(top.getString(R.string.pubtime_empty), toast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(null, order(title).get("topid"));
		assertEquals(null, order(title).get("fees"));
	}

	@Test
	public void confirmAfterLeavingMidPaymentThenPayByWechat() throws Exception {
		String title = "离开支付的房屋 " + System.nanoTime() % 100000;
		TopPublishActivity top = orderForMyHouse(title);
		long points = Long.parseLong(server.store().get("user", "1").get("integral"));
		click(top, R.id.tv_toppub_topay);
		Intent toPay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<TopPublishPayCheckActivity> controller = Robolectric
				.buildActivity(TopPublishPayCheckActivity.class, toPay).setup();
		settle();
		// the Home key while paying
		controller.pause();
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		HomeOutActivity out = next(HomeOutActivity.class);
		assertEquals(java.util.Arrays.asList(out.getString(R.string.hs_pay_done), out.getString(R.string.hs_pay_problem)), java.util.Arrays.asList(text(out, R.id.tv_pay_su), text(out, R.id.tv_pay_fa)));

		// confirm after leaving, unpaid: the server has no payment for the order
		click(out, R.id.tv_pay_fa);
		assertNotNull("no repay dialog", windowView(R.id.tv_check_sure));
		assertTrue(texts(windowView(R.id.tv_check_sure).getRootView()).contains(out.getString(R.string.pay_failed_repay)));
		windowView(R.id.tv_check_sure).performClick();
		settle();
		assertPaidAndOnTop(title, "0", "0");

		// back on the pay screen, WeChat Pay paid (the test's own call): WeChat's notice puts the house on top,
		// its result page opens the success page
		controller.resume();
		TopPublishPayCheckActivity pay = controller.get();
		click(pay, R.id.weipay);
		LocalWXAPI.setPaidForTest(true);
		click(pay, R.id.tv_toppub_order_sure);
		next(WXPayEntryActivity.class);
		waitFor("the success page", () -> pay.isFinishing());
		next(TopPublishOrderSuccessActivity.class);
		assertPaidAndOnTop(title, "1", "1");
		assertEquals("1", server.store().first("house", "title", title).get("topid"));
		// then "paid" on the page after leaving confirms it; the fee's points were given once
		HomeOutActivity again = Robolectric.buildActivity(HomeOutActivity.class, out.getIntent()).setup().get();
		click(again, R.id.tv_pay_su);
		next(TopPublishOrderSuccessActivity.class);
		assertMePoints(points + 10);
	}

	// "back" on the Alipay success page opens the success page, which has no fee or type to name: it
	// says paid, and "see the result" just closes it
	@Test
	public void backFromTheAlipaySuccessPage() throws Exception {
		TopPublishAlipaySuccessActivity alipay = Robolectric.buildActivity(TopPublishAlipaySuccessActivity.class).setup().get();
		click(alipay, R.id.tv_payback);
		TopPublishOrderSuccessActivity success = next(TopPublishOrderSuccessActivity.class);
		assertEquals("支付成功", text(success, R.id.tv_toppub_buysuccess));
		click(success, R.id.btn_toppub_seeresult);
		assertTrue(success.isFinishing());
	}
}
