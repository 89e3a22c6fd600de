/*
 * Walks home › house › 出售 and narrows the house list step by step: the area popup, then a price
 * sort, then the advanced filter screen, whose result returnResult passes back. After each step
 * the list's data count is compared with rows computed from the fake server's house table. price()
 * reads a title's stored price as a double for the ordering and lower-bound checks.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.AdvancedFilterActivity;
import com.pelsatra.zx.app.xining.HouseListActivity;
import com.pelsatra.zx.app.xining.HouseTypeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** Houses by supply type, then area, sort, price and type filters. */
public class HouseBrowseTest extends HouseAppTest {

	/**
	 * Looks the row up by title, so every title shown in the list must be unique in the house
	 * table.
	 */
	double price(String title) {
		return Double.parseDouble(server.store().first("house", "title", title).get("price"));
	}

	@Test
	public void browseForSaleThenFilterByAreaSortAndPrice() throws Exception {
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_house);
		HouseTypeActivity types = next(HouseTypeActivity.class);
		tapText(types.getWindow().getDecorView(), "出售");
		HouseListActivity houses = next(HouseListActivity.class);
		ListView list = (ListView) houses.findViewById(R.id.listview);

		// the approved houses for sale, the top ones first
		List<String> forSale = titles("house", r -> "1".equals(r.get("supplytypeid")) && "1".equals(r.get("status")));
		assertEquals(forSale.size(), data(list).getCount());
		// Only the first row's istop is checked; it must be 1, so the top-placed houses come ahead
		// of the rest.
		assertEquals("1", server.store().first("house", "title", rowText(list, 0, R.id.tv_house_list_name)).get("istop"));
		Screens.save(houses, "house_list");
		assertEquals(houses.getString(R.string.house_select), text(houses, R.id.tv_main_base_tab3));

		// area 城中区
		click(houses, R.id.tv_main_base_tab1);
		tapWindowItem(R.id.window_list, "城中区");
		// 城中区 is expected to filter to areaID 1. At least two rows are needed so the sort check
		// below compares two different houses.
		List<String> inArea = titles("house", r -> "1".equals(r.get("supplytypeid")) && "1".equals(r.get("status"))
				&& "1".equals(r.get("areaID")));
		assertEquals(inArea.size(), data(list).getCount());
		assertTrue(inArea.size() >= 2);

		// price from low to high
		click(houses, R.id.tv_main_base_tab2);
		tapWindowItem(R.id.window_list, "价格从低到高");
		assertEquals(inArea.size(), data(list).getCount());
		// Only the two ends are compared: the first price must not exceed the last, so 45 then 120
		// passes.
		assertTrue(price(rowText(list, 0, R.id.tv_house_list_name))
				<= price(rowText(list, data(list).getCount() - 1, R.id.tv_house_list_name)));

		// filter: type 出售, price at least 70 (万元)
		click(houses, R.id.tv_main_base_tab3);
		AdvancedFilterActivity filter = next(AdvancedFilterActivity.class);
		click(filter, R.id.tv_filter_area);
		tapWindowItem(R.id.listview, "出售");
		((EditText) filter.findViewById(R.id.et_filter_lowprice)).setText("70");
		click(filter, R.id.tv_filter_sure);
		// The filter screen has to finish with RESULT_OK; returnResult hands that result intent to
		// the list before the count is read again.
		returnResult(houses, filter);
		// The expected rows keep the area already chosen: only the 城中区 houses priced 70 or more,
		// so the filter must combine with the area popup.
		List<String> expected = new ArrayList<String>();
		for (String title : inArea) {
			if (price(title) >= 70) {
				expected.add(title);
			}
		}
		assertEquals(expected.size(), data(list).getCount());
		assertTrue(expected.contains(rowText(list, 0, R.id.tv_house_list_name)));
	}
}
