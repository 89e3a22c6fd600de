package com.pelsatra.zx.app.xining.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelsatra.zx.app.xining.MyBusinessActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SaleDetailActivity;
import com.pelsatra.zx.app.xining.SaleListActivity;
import com.pelsatra.zx.app.xining.SaleMainActivity;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Steps the sale tests share: the ways in from the launcher, list rows, drop-down windows. */
public abstract class SaleTestBase extends AppTest {

	/** Sale home → 美食 list → the item of that name. */
	protected ActivityController<SaleDetailActivity> openItem(String name) throws Exception {
		SaleMainActivity sale = openSale();
		GridView grid = (GridView) sale.findViewById(R.id.gv_sale_main);
		waitFor("the category grid", () -> grid.getAdapter() != null);
		// Position 1 of the grid is 美食.
		grid.performItemClick(null, 1, 0);
		SaleListActivity list = next(SaleListActivity.class);
		ListView goods = (ListView) list.findViewById(R.id.lv_sale_food);
		waitForRows(goods);
		// The index counts data rows only; tapRow adds the header rows.
		tapRow(goods, firstTexts(goods).indexOf(name));
		// The controller is returned so callers can leave and come back to the detail screen.
		ActivityController<SaleDetailActivity> controller = nextController(SaleDetailActivity.class);
		SaleDetailActivity detail = controller.get();
		// The detail fills in asynchronously, so the name is awaited.
		waitFor("the item", () -> name.equals(text(detail, R.id.tv_sale_detail_goods_name)));
		return controller;
	}

	/** An order the server holds already (the test's own input), with a fresh 8-digit coupon code. */
	protected Map<String, String> order(String userId, String goodsId, String state, String price, String pay,
			String integral) {
		Map<String, String> order = new LinkedHashMap<String, String>();
		// 30000000 + count × 7919 + 0..6999: with 4 orders, 30031676 up to 30038675. It stays 8
		// digits while the store holds at most 8838 orders.
		String code = String.valueOf(30000000 + server.store().find("grouporder", null).size() * 7919 + (int) (Math.random() * 7000));
		order.put("OrderNum", "T" + code);
		order.put("GroupCode", code);
		order.put("goods_id", goodsId);
		order.put("user_id", userId);
		order.put("GoodsNum", "1");
		order.put("GoodsPrice", price);
		order.put("TotalPrice", price);
		order.put("PaymentTotalPrice", pay);
		order.put("Integral", integral);
		order.put("State", state);
		order.put("addtime", "2015-03-01 10:00:00");
		// The store's new ID goes into the map, so callers can look the order up again.
		order.put("ID", server.store().insert("grouporder", order));
		return order;
	}

	/** The text the QR code in the image view holds. */
	protected String qrText(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// getPixels with a stride of width fills the array row by row, which is the layout
		// RGBLuminanceSource reads.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		// Throws NotFoundException when the image holds no readable QR code.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** Launcher → home → Sale entry. */
	protected SaleMainActivity openSale() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		click(home, R.id.tv_main_sale);
		return next(SaleMainActivity.class);
	}

	/** Launcher → Me tab, the user logged in as LoginAccountActivity leaves the prefs. */
	protected Activity openMe(String user) throws Exception {
		login(user, "123456");
		return tab(launch(), 3);
	}

	/** Me › My trade of the merchant "shop". */
	protected MyBusinessActivity myTrade() throws Exception {
		Activity me = openMe("shop");
		click(me, R.id.tv_personal_trade);
		return next(MyBusinessActivity.class);
	}

	/** The merchant types the coupon code and checks it: the tip the answer shows. */
	protected String check(MyBusinessActivity trade, String code) throws Exception {
		((EditText) trade.findViewById(R.id.et_psw)).setText(code);
		click(trade, R.id.tv_juan_yan);
		waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((android.widget.TextView) dialog.findViewById(R.id.tv_tip_content)).getText().toString();
	}

	/** Waits until the open tip dialog shows the expected text. */
	protected void answer(String expected) throws Exception {
		waitFor(expected, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& expected.equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content)).getText().toString()));
	}

	/** Like next(), but hands back the controller, for screens the test leaves and comes back to. */
	protected <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
		// Runs the main looper's queued work first, so a startActivity posted by a click has
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		// This takes the intent off the queue, so each started screen is consumed once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was opened, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume, as if it had really opened.
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		settle();
		return controller;
	}

	/** The user comes back to the screen (from the login screen or another one above it). */
	protected void comeBack(ActivityController<?> controller) throws Exception {
		// The order the callbacks run in when a screen is covered and then shown again.
		controller.pause().stop().restart().start().resume();
		settle();
	}

	/** Waits until the list shows at least one data row. */
	protected void waitForRows(final AdapterView<?> list) throws Exception {
		waitFor("rows in the list", () -> list.getAdapter() != null && rows(list).size() > 0);
	}

	/** The texts of each data row of a list (header and footer rows left out). */
	protected List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> out = new ArrayList<List<String>>();
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return out;
		}
		// Only a ListView has header and footer rows; its adapter counts them in.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		// From the first row after the headers to the last one before the footers: with 1 header,
		// 1 footer and a count of 12, rows 1 to 10.
		for (int i = headers; i < adapter.getCount() - footers; i++) {
			// A null convert view makes the adapter build a fresh row, independent of what is on
			// screen.
			out.add(Screens.texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	/** The first text of each data row. */
	protected List<String> firstTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows(list)) {
			// An empty row gives "", so indexes here stay aligned with rows().
			out.add(row.isEmpty() ? "" : row.get(0));
		}
		return out;
	}

	/** Taps the data row at index (the screen's handler counts header rows in). */
	protected void tapRow(AdapterView<?> list, int index) throws Exception {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// The position the handler sees counts the header rows.
		int position = headers + index;
		View row = list.getAdapter().getView(position, null, list);
		// performItemClick is true only when a click listener is set, so this also proves the row
		// is clickable.
		assertTrue(list.performItemClick(row, position, list.getAdapter().getItemId(position)));
		settle();
	}

	/** Long-presses the data row at index, as the screen's long-click listener sees it. */
	protected void longPressRow(AdapterView<?> list, int index) throws Exception {
		View row = list.getAdapter().getView(index, null, list);
		// The index goes in as both position and id, without header rows added.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, index, index));
		settle();
	}

	private PopupWindow window() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no window is open", window);
		return window;
	}

	/** Picks the entry at index in the drop-down window the screen has just opened. */
	protected void pickInWindow(int index) throws Exception {
		PopupWindow window = window();
		assertTrue(window.isShowing());
		ListView list = (ListView) window.getContentView().findViewById(R.id.window_list);
		View row = list.getAdapter().getView(index, null, list);
		// The window's list has no header rows, so index is also the position and id.
		list.performItemClick(row, index, index);
		settle();
	}

	/** The names the open drop-down window lists. */
	protected List<String> windowEntries() {
		return firstTexts((ListView) window().getContentView().findViewById(R.id.window_list));
	}
}
