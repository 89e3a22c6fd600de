package com.pelsatra.zx.app.xining.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.pelsatra.zx.app.xining.HomeOutActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SaleBuySuccessActivity;
import com.pelsatra.zx.app.xining.SaleDetailActivity;
import com.pelsatra.zx.app.xining.SaleOrderCheckActivity;
import com.pelsatra.zx.app.xining.SaleOrderSubmitActivity;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Place an order (points offset the price), pay it (Alipay, WeChat Pay) and get the coupon; the rules they rest on. */
public class SaleOrderTest extends SaleTestBase {

	/**
	 * The paid flags are static, so a test that sets them would make later tests' payments succeed
	 * unless they are reset here.
	 */
	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
		LocalWXAPI.setPaidForTest(false);
	}

	/** The test user with this many points, logged in. */
	private void testUserWithPoints(String points) {
		Map<String, String> changes = new LinkedHashMap<String, String>();
		changes.put("integral", points);
		// User "1" is the test user; ordersOf below filters on the same id.
		server.store().update("user", "1", changes);
		login("test", "123456");
	}

	private List<Map<String, String>> ordersOf(String goodsId) {
		// The tests take the last entry as the order just placed.
		return server.store().find("grouporder", r -> "1".equals(r.get("user_id")) && goodsId.equals(r.get("goods_id")));
	}

	private SaleOrderSubmitActivity buy(String name) throws Exception {
		SaleDetailActivity detail = openItem(name).get();
		click(detail, R.id.tv_sale_detail_buy);
		return next(SaleOrderSubmitActivity.class);
	}

	// 100 points take 1 yuan off; an order the points pay in full is paid at once
	@Test
	public void pointsOffsetThePriceAndAllPointsOrdersFinishAtOnce() throws Exception {
		testUserWithPoints("120");
		SaleOrderSubmitActivity submit = buy("双人套餐");
		// 120 points cover one piece, so only 100 are used and 1 yuan comes off.
		assertEquals("48.0元", text(submit, R.id.tv_sale_order_submit_price_all));
		// the points this order spends
		assertEquals("本次购买将使用100积分", text(submit, R.id.tv_pay_tip));
		// Counted before the click, so the +1 below proves the click made exactly one order.
		int before = ordersOf("1").size();
		click(submit, R.id.btn_sale_order_submit_check);
		SaleOrderCheckActivity check = next(SaleOrderCheckActivity.class);
		assertEquals("48.0元", text(check, R.id.tv_order_check_price_all));
		List<Map<String, String>> orders = ordersOf("1");
		assertEquals(before + 1, orders.size());
		Map<String, String> order = orders.get(orders.size() - 1);
		assertEquals("100", order.get("Integral"));
		assertEquals("48.00", order.get("PaymentTotalPrice"));
		assertEquals("0", order.get("State"));
		assertEquals(order.get("OrderNum"), check.getIntent().getStringExtra("order_num"));
		// the points are spent when the order is paid
		assertEquals("120", server.store().get("user", "1").get("integral"));

		// Here 100 points cover the whole price, so no check page follows and the success page
		// opens at once.
		submit = buy("手抓羊肉单人餐");
		assertEquals("0.00元", text(submit, R.id.tv_sale_order_submit_price_all));
		click(submit, R.id.btn_sale_order_submit_check);
		SaleBuySuccessActivity success = next(SaleBuySuccessActivity.class);
		orders = ordersOf("4");
		Map<String, String> paid = orders.get(orders.size() - 1);
		assertEquals("1", paid.get("State"));
		assertEquals("100", paid.get("Integral"));
		// 120 − 100 = 20: this order was paid on creation, so its points are spent now.
		assertEquals("20", server.store().get("user", "1").get("integral"));
		// paid wholly with points: the page names no points, and none are given
		assertEquals(success.getString(R.string.sale_buy_success_), text(success, R.id.tv_sale_buy_success));
		assertEquals(paid.get("GroupCode"), qrText((ImageView) success.findViewById(R.id.iv_pick_code)));
	}

	// the points pay for whole pieces only (680 points, 150 a piece: 4 of the 5), the rest is paid in money
	@Test
	public void pointsPayForWholePiecesOnly() throws Exception {
		// Copies item "1" as a new item; without its ID, the insert gives the copy a fresh one.
		Map<String, String> goods = server.store().get("sale", "1");
		goods.remove("ID");
		goods.put("GoodsName", "烤羊排");
		goods.put("GroupPrice", "37.50");
		goods.put("Integral", "150");
		String id = server.store().insert("sale", goods);
		try {
			testUserWithPoints("680");
			SaleOrderSubmitActivity submit = buy("烤羊排");
			((EditText) submit.findViewById(R.id.et_order_submit_num)).setText("5");
			// 680 / 150 = 4 whole pieces, so 4 × 150 = 600 points are used and 80 are left over.
			assertEquals("本次购买将使用600积分", text(submit, R.id.tv_pay_tip));
			// 5 × 37.50 = 187.50, less 6 yuan for 600 points = 181.50.
			assertEquals("181.5元", text(submit, R.id.tv_sale_order_submit_price_all));
			click(submit, R.id.btn_sale_order_submit_check);
			next(SaleOrderCheckActivity.class);
			// The item is new, so its only order is the one just placed.
			assertEquals("600", ordersOf(id).get(0).get("Integral"));
		} finally {
			// Orders go first, then the item, so no other test's list or order count sees 烤羊排.
			server.store().delete("grouporder", r -> id.equals(r.get("goods_id")));
			server.store().delete("sale", r -> id.equals(r.get("ID")));
		}
	}

	/** The Me tab (it reads the user from the server as it opens) shows the test user with these points. */
	private void assertMePoints(String points) throws Exception {
		android.app.Activity me = tab(launch(), 3);
		// Waits, since the tab fills in the user only after the server answers.
		waitFor("积分：" + points + " on the Me tab", () -> text(me, R.id.tv_user_type).endsWith("积分：" + points));
	}

	/** The order's State and the test user's points, as the server holds them. */
	private void assertOrder(Map<String, String> order, String state, String points) {
		assertEquals(state, server.store().get("grouporder", order.get("ID")).get("State"));
		assertEquals(points, server.store().get("user", "1").get("integral"));
	}

	// Alipay answers unpaid until the test's own call; then its notice has paid the order (the points spent)
	// and the coupon's QR code shows
	@Test
	public void payAnOrderAndGetTheCoupon() throws Exception {
		testUserWithPoints("250");
		SaleOrderSubmitActivity submit = buy("老火锅四人餐");
		assertEquals("166.0元", text(submit, R.id.tv_sale_order_submit_price_all));
		click(submit, R.id.btn_sale_order_submit_check);
		SaleOrderCheckActivity check = next(SaleOrderCheckActivity.class);
		List<Map<String, String>> orders = ordersOf("3");
		Map<String, String> order = orders.get(orders.size() - 1);

		click(check, R.id.btn_order_check_check);
		// PayTask answers unpaid because @After left its flag false; the answer arrives
		// asynchronously.
		waitFor("the unpaid answer", () -> check.getString(R.string.pay_order_fa).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!check.isFinishing());
		// Nothing is spent while the order stays unpaid.
		assertOrder(order, "0", "250");
		assertMePoints("250");
		PayTask.setPaidForTest(true);
		click(check, R.id.btn_order_check_check);
		SaleBuySuccessActivity success = next(SaleBuySuccessActivity.class);
		assertEquals("老火锅四人餐", text(success, R.id.tv_sale_buy_shopname));
		assertTrue(text(success, R.id.tv_sale_buy_pick_code).contains(order.get("GroupCode")));
		assertEquals(order.get("GroupCode"), qrText((ImageView) success.findViewById(R.id.iv_pick_code)));
		Screens.save(success, "sale_buy_success");
		// 200 points spent, the 166 whole yuan paid earn the 166 the page names
		assertEquals("购买成功，获得166积分", text(success, R.id.tv_sale_buy_success));
		// 250 − 200 spent + 166 earned = 216.
		assertOrder(order, "1", "216");
		assertMePoints("216");
	}

	// paying by WeChat Pay: cancelled, and "付款失败" after leaving mid-payment, leave the order unpaid; paid (the
	// test's own call), WeChat's notice pays it, its result page opens the success page, the merchant accepts the coupon
	@Test
	public void payByWechatAndTheMerchantAcceptsTheCoupon() throws Exception {
		testUserWithPoints("250");
		click(buy("老火锅四人餐"), R.id.btn_sale_order_submit_check);
		// The controller is kept because this screen is paused and resumed below.
		ActivityController<SaleOrderCheckActivity> controller = nextController(SaleOrderCheckActivity.class);
		SaleOrderCheckActivity check = controller.get();
		List<Map<String, String>> orders = ordersOf("3");
		Map<String, String> order = orders.get(orders.size() - 1);
		click(check, R.id.ll_pay_way_wechat);
		click(check, R.id.btn_order_check_check);
		// With LocalWXAPI's flag false, the result page reports the payment as not made.
		next(WXPayEntryActivity.class);
		assertEquals(check.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
		assertOrder(order, "0", "250");

		// the Home key while paying, then "付款失败" on the page it opens
		controller.pause();
		// The system sends this broadcast with reason "homekey" when the Home key is pressed.
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		HomeOutActivity out = next(HomeOutActivity.class);
		click(out, R.id.tv_pay_fa);
		answer(out.getString(R.string.pay_failed_repay));
		// Confirms the tip; the order must still be unpaid afterwards.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		assertOrder(order, "0", "250");

		// The check screen comes back to the front before paying again.
		controller.resume();
		LocalWXAPI.setPaidForTest(true);
		click(check, R.id.btn_order_check_check);
		next(WXPayEntryActivity.class);
		// The check screen closes once the payment went through.
		waitFor("the success page", () -> check.isFinishing());
		next(SaleBuySuccessActivity.class);
		assertOrder(order, "1", "216");
		// then "paid" on the page after leaving opens the success page too; the points were given once
		click(Robolectric.buildActivity(HomeOutActivity.class, out.getIntent()).setup().get(), R.id.tv_pay_su);
		assertEquals("购买成功，获得166积分", text(next(SaleBuySuccessActivity.class), R.id.tv_sale_buy_success));
		// Still 216: the second route to the success page gives no points again.
		assertOrder(order, "1", "216");
		// myTrade logs in as the merchant, so the coupon is checked from the other side.
		assertEquals(check.getString(R.string.ticket_not_use), check(myTrade(), order.get("GroupCode")));
	}

	// the rules of the order form: the login gate, an empty quantity, the stock, one flash-sale order per person
	@Test
	public void orderFormRules() throws Exception {
		// Logged out, so the buy button must stop at the login gate.
		UserInfoUtils.clear(context);
		SaleDetailActivity detail = openItem("双人套餐").get();
		click(detail, R.id.tv_sale_detail_buy);
		assertEquals(detail.getString(R.string.unlogin_yet), ShadowToast.getTextOfLatestToast());
		next(LoginActivity.class);

		testUserWithPoints("0");
		SaleOrderSubmitActivity submit = buy("双人套餐");
		int before = server.store().find("grouporder", null).size();
		EditText num = (EditText) submit.findViewById(R.id.et_order_submit_num);
		// An empty quantity is refused on the device at once; the stock check below needs the
		// server, hence the wait.
		num.setText("");
		click(submit, R.id.btn_sale_order_submit_check);
		assertEquals(submit.getString(R.string.order_submit_no_num), ShadowToast.getTextOfLatestToast());
		num.setText("999");
		click(submit, R.id.btn_sale_order_submit_check);
		waitFor("the stock answer", () -> submit.getString(R.string.goods_num_lack).equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal created an order.
		assertEquals(before, server.store().find("grouporder", null).size());

		// the flash-sale item: the second order of the same person is refused
		order("1", "6", "1", "1.00", "1.00", "0");
		SaleDetailActivity flash = openFlashItem();
		click(flash, R.id.tv_sale_detail_buy);
		SaleOrderSubmitActivity again = next(SaleOrderSubmitActivity.class);
		click(again, R.id.btn_sale_order_submit_check);
		waitFor("the limit answer", () -> again.getString(R.string.goods_people_one).equals(ShadowToast.getTextOfLatestToast()));
		// The +1 is the order inserted above; the refused order added none.
		assertEquals(before + 1, server.store().find("grouporder", null).size());
	}

	// the quantity's buttons after the field was emptied: minus leaves it empty, plus starts again at 1
	@Test
	public void quantityButtonsAfterEmptyingTheField() throws Exception {
		testUserWithPoints("0");
		SaleOrderSubmitActivity submit = buy("双人套餐");
		EditText num = (EditText) submit.findViewById(R.id.et_order_submit_num);
		num.setText("");
		click(submit, R.id.btn_order_submit_num_cut);
		assertEquals("", num.getText().toString());
		click(submit, R.id.btn_order_submit_num_add);
		assertEquals("1", num.getText().toString());
	}

	private SaleDetailActivity openFlashItem() throws Exception {
		com.pelsatra.zx.app.xining.SaleMainActivity sale = openSale();
		android.widget.GridView grid = (android.widget.GridView) sale.findViewById(R.id.gv_sale_main);
		waitFor("the category grid", () -> grid.getAdapter() != null);
		// Grid position 0 is the flash-sale entry; openItem uses 1 for 美食.
		grid.performItemClick(null, 0, 0);
		android.app.Activity flash = next(com.pelsatra.zx.app.xining.SaleMiaoShaListActivity.class);
		android.widget.ListView list = (android.widget.ListView) flash.findViewById(R.id.lv_sale_food);
		waitForRows(list);
		tapRow(list, 0);
		SaleDetailActivity detail = next(SaleDetailActivity.class);
		waitFor("the item", () -> "秒杀 酸奶两杯".equals(text(detail, R.id.tv_sale_detail_goods_name)));
		return detail;
	}
}
