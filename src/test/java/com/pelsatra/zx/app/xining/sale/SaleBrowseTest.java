package com.pelsatra.zx.app.xining.sale;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.widget.GridView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SaleListActivity;
import com.pelsatra.zx.app.xining.SaleMainActivity;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** The Sale home (categories and hot goods), then a category's list with area, sort and sub-category. */
public class SaleBrowseTest extends SaleTestBase {

	@Test
	public void browseCategoryWithAreaSortAndSubCategory() throws Exception {
		SaleMainActivity sale = openSale();
		GridView grid = (GridView) sale.findViewById(R.id.gv_sale_main);
		waitFor("the category grid", () -> grid.getAdapter() != null);
		// flash sale first, the server's top classes, "all types" last
		assertEquals(Arrays.asList(sale.getString(R.string.sale_miao_sha), "美食", "休闲娱乐", "酒店住宿",
				sale.getString(R.string.sale_all_type)), firstTexts(grid));
		ListView hot = (ListView) sale.findViewById(R.id.lv_sale_main);
		waitForRows(hot);
		assertEquals(Arrays.asList("老火锅四人餐", "牛肉面代金券", "双人套餐"), firstTexts(hot));
		Screens.save(sale, "sale_main");

		// 美食: its own goods and its sub-classes' goods, newest first (flash-sale goods are not here)
		grid.performItemClick(null, 1, 0);
		// Position 1 is 美食, the second grid entry asserted above; position 0 would open the flash
		// sale instead.
		SaleListActivity list = next(SaleListActivity.class);
		ListView goods = (ListView) list.findViewById(R.id.lv_sale_food);
		waitForRows(goods);
		assertEquals(Arrays.asList("手抓羊肉单人餐", "老火锅四人餐", "牛肉面代金券", "双人套餐"), firstTexts(goods));

		// sort: lowest price
		click(list, R.id.tv_main_base_tab2);
		pickInWindow(2);
		// The list reloads after the pick, so the new order is polled for rather than asserted at
		// once.
		waitFor("the price order", () -> firstTexts(goods).equals(Arrays.asList("手抓羊肉单人餐", "牛肉面代金券", "双人套餐", "老火锅四人餐")));
		assertEquals("价格最低", text(list, R.id.tv_main_base_tab2));

		// area: 城东区, then back to the whole city
		click(list, R.id.tv_main_base_tab1);
		// Checking that entry 2 is 城东区 before picking it makes a reordered area list fail here,
		// not at the filter.
		assertEquals("城东区", windowEntries().get(2));
		pickInWindow(2);
		waitFor("the area", () -> firstTexts(goods).equals(Arrays.asList("牛肉面代金券")));
		click(list, R.id.tv_main_base_tab1);
		pickInWindow(0);
		// Entry 0 is the whole city; 4 rows is the unfiltered count asserted at the list's
		// opening.
		waitFor("the whole city", () -> rows(goods).size() == 4);

		// sub-category: 火锅 among the 美食 classes
		click(list, R.id.tv_main_base_tab3);
		// Entry 0 is "all", so 火锅 is entry 1.
		assertEquals(Arrays.asList(list.getString(R.string.all), "火锅", "小吃快餐", "面馆"), windowEntries());
		pickInWindow(1);
		waitFor("the sub-category", () -> firstTexts(goods).equals(Arrays.asList("老火锅四人餐")));
		assertEquals("火锅", text(list, R.id.tv_main_base_tab3));
		Screens.save(list, "sale_list");
	}
}
