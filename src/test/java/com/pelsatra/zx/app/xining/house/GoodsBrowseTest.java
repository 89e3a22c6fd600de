/*
 * Browses second-hand goods: the category grid on the second-hand screen's default tab, the 数码
 * list, then the area and sort popups and the advanced filter. shown() reads the title of every
 * adapter position, so the assertions compare the full ordered list of titles. The category count
 * comes from the store, while the expected titles and their order are fixed values from the seed
 * data.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import android.widget.GridView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.AdvancedFilterActivity;
import com.pelsatra.zx.app.xining.OldGoodsListActivity;
import com.pelsatra.zx.app.xining.OldGoodsTypeActivity;
import com.pelsatra.zx.app.xining.OldTypeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** Second-hand goods by category, then the area, sort and filter tabs. */
public class GoodsBrowseTest extends OldAppTest {

	/**
	 * One title per position the list's data reports, read from each row's brand text view, kept
	 * in adapter order.
	 */
	List<String> shown(ListView list) {
		String[] titles = new String[data(list).getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = rowText(list, i, R.id.tv_car_list_brand);
		}
		return Arrays.asList(titles);
	}

	@Test
	public void browseDigitalGoodsThenAreaSortAndPriceFilter() throws Exception {
		OldTypeActivity old = openOld();
		OldGoodsTypeActivity types = (OldGoodsTypeActivity) currentTab(old);
		GridView grid = (GridView) types.findViewById(R.id.gv_item_type);
		// The grid must hold one cell per oldgoodsclass row.
		assertEquals(server.store().find("oldgoodsclass", null).size(), data(grid).getCount());
		Screens.save(old, "house_old_type");
		tapRow(grid, R.id.tv_second_type, "数码");
		OldGoodsListActivity goods = next(OldGoodsListActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.lv_car_listview);
		Screens.save(goods, "house_goods_list");

		// the approved digital goods, the top one first; the pending one is not listed
		assertEquals(titles("oldgoods", r -> "1".equals(r.get("ClassID")) && "1".equals(r.get("status"))).size(),
				data(list).getCount());
		assertEquals("二手手机", rowText(list, 0, R.id.tv_car_list_brand));
		// The pending tablet is present in the store but must not appear among the shown titles.
		assertEquals(false, shown(list).contains("待审核的平板"));

		// area 城中区, then price from low to high
		click(goods, R.id.tv_main_base_tab1);
		tapWindowItem(R.id.window_list, "城中区");
		click(goods, R.id.tv_main_base_tab2);
		tapWindowItem(R.id.window_list, "价格从低到高");
		// With 城中区 and the low-to-high sort, three goods remain in ascending price order.
		assertEquals(Arrays.asList("蓝牙耳机", "九成新相机", "笔记本电脑"), shown(list));

		// the filter screen: 城中区, at least 1000 元
		click(goods, R.id.tv_main_base_tab3);
		AdvancedFilterActivity filter = next(AdvancedFilterActivity.class);
		click(filter, R.id.tv_filter_area);
		tapWindowItem(R.id.listview, "城中区");
		type(filter, R.id.et_filter_lowprice, "1000");
		click(filter, R.id.tv_filter_sure);
		returnResult(goods, filter);
		// With 城中区 and a 1000 floor, 蓝牙耳机 drops out while the other two keep their order.
		assertEquals(Arrays.asList("九成新相机", "笔记本电脑"), shown(list));
	}
}
