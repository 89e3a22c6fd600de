package com.pelsatra.zx.app.xining.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.AllTypeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.ShopListActivity;
import com.pelsatra.zx.app.xining.ShopSearchActivity;
import com.pelsatra.zx.app.xining.TradeListActivity;
import com.pelsatra.zx.app.xining.TradeShopListActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Finding shops by category, by trade and by keyword. */
public class ShopBrowseTest extends ShopTest {

	/** The Search tab's category tree opens a class's shops; type (its sibling classes) and area narrow them. */
	@Test
	public void browseByCategoryThenTypeAndArea() throws Exception {
		// Tab index 1 is the all-types screen, per AppTest.tab.
		TabActivity main = launch();
		Activity all = tab(main, 1);
		assertTrue(all instanceof AllTypeActivity);
		GridView grid = (GridView) all.findViewById(R.id.gv_top_type);
		// The grid is filled only once the server answers, so its adapter stays null until then.
		waitFor("the category grid", () -> grid.getAdapter() != null);
		// Each grid cell reads as its visible texts joined by spaces; the four top classes must
		// come in this order.
		assertEquals(Arrays.asList("美食", "购物", "生活服务", "休闲娱乐"), rows(grid));
		Screens.save(main, "shop_all_types");

		// clickText taps the first TextView whose text is exactly this sub-class, found anywhere
		// in the category tree.
		clickText(all, "小吃快餐");
		ShopListActivity list = next(ShopListActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.listview);
		waitFor("the 小吃快餐 shops", () -> rows(shops).size() == 1);
		assertTrue(rows(shops).get(0).contains("夏都小吃店"));
		Screens.save(list, "shop_list");

		click(list, R.id.tv_main_base_tab2);
		pickInPopup("清真餐厅");
		// The row's name is checked as well as the count, because the list still holds one row
		// from the previous choice and a count alone would pass at once.
		waitFor("the 清真餐厅 shops", () -> rows(shops).size() == 1 && rows(shops).get(0).contains("东关牛肉面"));
		assertEquals("清真餐厅", text(list, R.id.tv_main_base_tab2));

		click(list, R.id.tv_main_base_tab1);
		pickInPopup("城中区");
		// An area with no matching shop shows the error image instead of a list.
		waitFor("no 清真餐厅 in 城中区", () -> list.findViewById(R.id.img_layout_loadding_error).isShown());
		click(list, R.id.tv_main_base_tab1);
		pickInPopup("城东区");
		// isShown is checked because the list was hidden for the empty area; the row count alone
		// could still match the old one.
		waitFor("the 清真餐厅 of 城东区", () -> shops.isShown() && rows(shops).size() == 1);

		// tapRow adds the list's header count to the row index before clicking.
		tapRow(shops, "东关牛肉面");
		ShopInfoActivity info = next(ShopInfoActivity.class);
		waitFor("the shop page", () -> "东关牛肉面".equals(text(info, R.id.tv_shop_name)));
	}

	/** The grid opens a top class with all its sub-classes' shops; the sort popup orders them. */
	@Test
	public void sortOrdersByDistanceAndViews() throws Exception {
		// Shop 1 gets a view count of 5000 on the server before launch, so the most-viewed sort
		// later puts it first.
		Map<String, String> views = new HashMap<String, String>();
		views.put("looknum", "5000");
		server.store().update("shop", "1", views);
		TabActivity main = launch();
		Activity all = tab(main, 1);
		GridView grid = (GridView) all.findViewById(R.id.gv_top_type);
		waitFor("the category grid", () -> grid.getAdapter() != null);
		// Grid position 0 is 美食, the first class asserted in the category test; a top class lists
		// the shops of all its sub-classes, here two.
		grid.performItemClick(null, 0, 0);
		ShopListActivity list = next(ShopListActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.listview);
		waitFor("the food shops", () -> rows(shops).size() == 2);
		assertTrue(rows(shops).get(0).contains("夏都小吃店"));

		// standing beside 东关牛肉面
		ConstantParam.POSITION_LA = 36.6101;
		// The position is set before the sort popup is opened, so the nearest-first choice below
		// goes from this point.
		ConstantParam.POSITION_LO = 101.8001;
		click(list, R.id.tv_main_base_tab3);
		pickInPopup("离我最近");
		// The order changes only after the server answers the new sort, so the test waits on the
		// first row.
		waitFor("the nearest first", () -> rows(shops).get(0).contains("东关牛肉面"));
		assertTrue(rows(shops).get(1).contains("夏都小吃店"));

		click(list, R.id.tv_main_base_tab3);
		pickInPopup("人气最高");
		// The 5000 views seeded at the start put 夏都小吃店 back in front.
		waitFor("the most viewed first", () -> rows(shops).get(0).contains("夏都小吃店"));
	}

	/** Home › trades lists the server's trades; a trade lists its shops. */
	@Test
	public void browseByTrade() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		click(home, R.id.tv_main_hangye);
		TradeListActivity trades = next(TradeListActivity.class);
		ListView tradeList = (ListView) trades.findViewById(R.id.listview);
		// The row count must equal the trade table's size, so every trade the server holds is
		// listed.
		waitFor("the trades", () -> rows(tradeList).size() == table("trade").size());
		assertTrue(rows(tradeList).get(1).contains("零售行业"));
		Screens.save(trades, "shop_trades");

		tapRow(tradeList, "零售行业");
		TradeShopListActivity shopsOfTrade = next(TradeShopListActivity.class);
		ListView shops = (ListView) shopsOfTrade.findViewById(R.id.listview);
		waitFor("the retail shops", () -> rows(shops).size() == 1);
		assertTrue(rows(shops).get(0).contains("海湖便利店"));
	}

	/** The home search field finds shops by a word of their name, keyword or address; the word is kept. */
	@Test
	public void searchFromHome() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		click(home, R.id.tv_main_top);
		ShopSearchActivity search = next(ShopSearchActivity.class);
		ListView result = (ListView) search.findViewById(R.id.lv_search_list);
		type(search, R.id.et_search, "清真");
		click(search, R.id.tv_search);
		// Typing alone does not search; the tv_search tap sends the word.
		waitFor("the search result", () -> rows(result).size() == 1);
		assertTrue(rows(result).get(0).contains("东关牛肉面"));

		type(search, R.id.et_search, "没有这样的店");
		click(search, R.id.tv_search);
		// With no match, the screen shows the no_data string as a toast, and the list below is
		// emptied.
		waitFor("the empty result", () -> search.getString(R.string.no_data).equals(toast()));
		assertEquals(0, rows(result).size());

		// the words searched before are offered the next time
		ShopSearchActivity again = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
		ListView words = (ListView) again.findViewById(R.id.lv_search_list);
		List<String> kept = rows(words);
		assertTrue(kept.toString(), kept.contains("清真"));
		tapRow(words, "清真");
		// Tapping a kept word searches again, and the same list switches from words to the one
		// result row.
		waitFor("the result of the kept word", () -> rows(words).size() == 1);
		tapRow(words, "东关牛肉面");
		ShopInfoActivity info = next(ShopInfoActivity.class);
		waitFor("the shop page", () -> "东关牛肉面".equals(text(info, R.id.tv_shop_name)));
	}
}
