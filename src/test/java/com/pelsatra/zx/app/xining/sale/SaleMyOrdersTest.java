/*
 * Robolectric tests for a signed-in user's group-buy orders. Each test seeds its own orders
 * through the base class's order helper, then opens My group-buys from the Me screen. rowOf finds
 * the row for a seeded order by matching the adapter item's ID. The unpaid test pays one order
 * with the payment test flag switched on and off around it, then deletes another by a long press.
 * The paid test checks which coupon label each row carries and the coupon shown on an order page.
 */
package com.pelsatra.zx.app.xining.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.PersonalSalePayHaveDetailActivity;
import com.pelsatra.zx.app.xining.PersonalSalePayHaveListActivity;
import com.pelsatra.zx.app.xining.PersonalSalePayWaitDetailActivity;
import com.pelsatra.zx.app.xining.PersonalSalePayWaitListActivity;
import com.pelsatra.zx.app.xining.PersonalSaleTypeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SaleBuySuccessActivity;
import com.pelsatra.zx.app.xining.SaleOrderCheckActivity;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My unpaid orders (view, pay, delete), my paid orders with the coupon. */
public class SaleMyOrdersTest extends SaleTestBase {

	/**
	 * Opens the Me screen signed in as "test", then taps the group-buy entry and returns the type
	 * screen that leads to the paid and unpaid lists.
	 */
	private PersonalSaleTypeActivity myGroupBuys() throws Exception {
		Activity me = openMe("test");
		click(me, R.id.tv_personal_sale);
		return next(PersonalSaleTypeActivity.class);
	}

	/**
	 * The row index is found by comparing the adapter item's ID with the order's ID. When no row
	 * matches, an AssertionError naming that ID fails the test.
	 */
	private int rowOf(ListView list, Map<String, String> order) {
		// the newest order is the first row; the test's orders are the newest
		for (int i = 0; i < rows(list).size(); i++) {
			if (((com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel) list.getAdapter().getItem(i)).getID()
					.equals(order.get("ID"))) {
				return i;
			}
		}
		throw new AssertionError("no row for order " + order.get("ID"));
	}

	// the unpaid list, one order's page, paying it; a long press deletes another
	@Test
	public void unpaidOrdersViewPayDelete() throws Exception {
		// State "0" makes both orders unpaid. On the order page, the total shows the fourth
		// argument, 49.00, and the points show the last one, 100.
		Map<String, String> toPay = order("1", "1", "0", "49.00", "48.00", "100");
		Map<String, String> toDrop = order("1", "2", "0", "15.00", "15.00", "0");
		PersonalSaleTypeActivity type = myGroupBuys();
		click(type, R.id.tv_my_sale_pay_wait);
		PersonalSalePayWaitListActivity waiting = next(PersonalSalePayWaitListActivity.class);
		ListView list = (ListView) waiting.findViewById(R.id.lv_my_sale_order_list);
		waitForRows(list);
		// Every row of the pay-wait list must show the my_sale_pay_wait label.
		for (java.util.List<String> row : rows(list)) {
			assertTrue(row.contains(waiting.getString(R.string.my_sale_pay_wait)));
		}

		tapRow(list, rowOf(list, toPay));
		PersonalSalePayWaitDetailActivity detail = next(PersonalSalePayWaitDetailActivity.class);
		waitFor("the order", () -> "双人套餐".equals(text(detail, R.id.tv_sale_food_name)));
		assertEquals("总价：49.00元", text(detail, R.id.tv_sale_total_price));
		assertEquals("积分：100", text(detail, R.id.tv_sale_interger));
		click(detail, R.id.tv_sale_pay);
		SaleOrderCheckActivity check = next(SaleOrderCheckActivity.class);
		// The check screen receives the order's OrderNum as the "order_num" extra.
		assertEquals(toPay.get("OrderNum"), check.getIntent().getStringExtra("order_num"));
		try {
			// The test payment flag is on only for this tap. The finally block turns it off even
			// when an assertion fails, so later tests start with it off.
			PayTask.setPaidForTest(true);
			click(check, R.id.btn_order_check_check);
			SaleBuySuccessActivity success = next(SaleBuySuccessActivity.class);
			// The pick-code QR image on the success page must decode to the order's GroupCode.
			assertEquals(toPay.get("GroupCode"), qrText((ImageView) success.findViewById(R.id.iv_pick_code)));
		} finally {
			PayTask.setPaidForTest(false);
		}

		// The row count is taken before the long press so the wait below can expect exactly one
		// row fewer.
		int rows = rows(list).size();
		longPressRow(list, rowOf(list, toDrop));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the dialog deletes the order. After the row goes, the store's get returns
		// null for its ID.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		waitFor("the row to go", () -> rows(list).size() == rows - 1);
		assertNull(server.store().get("grouporder", toDrop.get("ID")));
	}

	// the paid list marks used and unused coupons; an order's page shows its coupon and the points used
	@Test
	public void paidOrdersShowTheCoupon() throws Exception {
		// State "1" marks this order paid and not yet used, so it lands in the paid list with the
		// no-consume label.
		Map<String, String> paid = order("1", "1", "1", "49.00", "48.00", "100");
		PersonalSaleTypeActivity type = myGroupBuys();
		click(type, R.id.tv_my_sale_pay_have);
		PersonalSalePayHaveListActivity have = next(PersonalSalePayHaveListActivity.class);
		ListView list = (ListView) have.findViewById(R.id.lv_my_sale_order_list);
		waitForRows(list);
		assertTrue(rows(list).get(rowOf(list, paid)).contains(have.getString(R.string.my_sale_no_consume)));
		// the seed's order 1 was used already
		assertTrue(rows(list).get(rowOf(list, server.store().get("grouporder", "1"))).contains(have.getString(R.string.my_sale_consume)));
		// Each of user 1's orders with State "0" is compared against every row of the paid list,
		// and none may match.
		for (Map<String, String> order : server.store().find("grouporder", r -> "1".equals(r.get("user_id")))) {
			// no unpaid order in the paid list
			if ("0".equals(order.get("State"))) {
				for (int i = 0; i < rows(list).size(); i++) {
					assertTrue(!order.get("ID").equals(((com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel) list.getAdapter().getItem(i)).getID()));
				}
			}
		}

		tapRow(list, rowOf(list, paid));
		PersonalSalePayHaveDetailActivity detail = next(PersonalSalePayHaveDetailActivity.class);
		waitFor("the order", () -> "双人套餐".equals(text(detail, R.id.tv_my_sale_have_name)));
		// The page of a paid, unused order shows my_sale_pay_consume as its state. Its pick code
		// appears both as text and as a QR image.
		assertEquals(detail.getString(R.string.my_sale_pay_consume), text(detail, R.id.tv_state));
		assertEquals("提货码：" + paid.get("GroupCode"), text(detail, R.id.tv_my_sale_have_pick_code));
		assertEquals(paid.get("GroupCode"), qrText((ImageView) detail.findViewById(R.id.iv_pick_code)));
		assertEquals("积分：100", text(detail, R.id.tv_goods_integer));
	}

	// the login gate of My group-buys
	@Test
	public void myGroupBuysNeedALogin() throws Exception {
		// With the saved user cleared, tab 3 of the launched main screen opens the Me page, and
		// its group-buy entry must lead to LoginActivity.
		UserInfoUtils.clear(context);
		Activity me = tab(launch(), 3);
		click(me, R.id.tv_personal_sale);
		next(LoginActivity.class);
	}
}
