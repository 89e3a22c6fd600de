/*
 * Walks the used-car path of the second-hand screen: the brand list, that brand's car list, the
 * advanced filter screen, and the search screen opened from the top bar. Expected counts are
 * worked out from the server's oldcar rows using the conditions the list should apply (class id
 * and status 1, or the search text within title, brand model or description). The counts therefore
 * follow the seed data, while the first rows' texts are fixed.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;

import java.util.List;

import android.widget.ListView;

import com.pelsatra.zx.app.xining.AdvancedFilterActivity;
import com.pelsatra.zx.app.xining.OldCarDetailActivity;
import com.pelsatra.zx.app.xining.OldCarListActivity;
import com.pelsatra.zx.app.xining.OldCarSearchActivity;
import com.pelsatra.zx.app.xining.OldCarTypeActivity;
import com.pelsatra.zx.app.xining.OldTypeActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;

/** Used cars by brand, the filter screen's area and price, and the car search. */
public class CarBrowseTest extends OldAppTest {

	@Test
	public void browseABrandFilterByAreaAndPriceThenSearch() throws Exception {
		OldTypeActivity old = openOld();
		choose(old, R.id.rb_oldcar);
		OldCarTypeActivity brands = (OldCarTypeActivity) currentTab(old);
		tapText(brands.getWindow().getDecorView(), "大众");
		OldCarListActivity cars = next(OldCarListActivity.class);
		ListView list = (ListView) cars.findViewById(R.id.lv_car_listview);
		List<String> vw = titles("oldcar", r -> "3".equals(r.get("oldcarclassid")) && "1".equals(r.get("status")));
		assertEquals(vw.size(), data(list).getCount());
		assertEquals("大众捷达 经济实用", rowText(list, 0, R.id.tv_car_list_brand));
		assertEquals("2010年 | 手动挡 | 12万公里", rowText(list, 0, R.id.tv_car_list_info));

		// the filter screen: 城中区, at most 5 万元 (it sends the area's ID)
		click(cars, R.id.tv_main_base_tab3);
		AdvancedFilterActivity filter = next(AdvancedFilterActivity.class);
		click(filter, R.id.tv_filter_area);
		tapWindowItem(R.id.listview, "城中区");
		type(filter, R.id.et_filter_highprice, "5");
		click(filter, R.id.tv_filter_sure);
		// returnResult hands the filter's result back to the car list. Only one car is left that
		// matches 城中区 under the 5 ceiling.
		returnResult(cars, filter);
		assertEquals(1, data(list).getCount());
		assertEquals("大众捷达 经济实用", rowText(list, 0, R.id.tv_car_list_brand));

		// search from the second-hand screen's bar, on the car tab
		click(old, R.id.tv_top_search);
		OldCarSearchActivity search = next(OldCarSearchActivity.class);
		type(search, R.id.et_search, "自动挡");
		click(search, R.id.tv_search);
		ListView found = (ListView) search.findViewById(R.id.lv_search_list);
		// Title, brand model and description are concatenated before the contains check, so a
		// match in any of the three counts.
		List<String> expected = titles("oldcar", r -> "1".equals(r.get("status"))
				&& (r.get("title") + r.get("brandmodels") + r.get("cardesc")).contains("自动挡"));
		assertEquals(expected.size(), data(found).getCount());
		String title = rowText(found, 0, R.id.tv_car_list_brand);
		// The first row's title is captured before the tap so that the detail screen can be
		// matched to the row that was opened.
		tapRow(found, 0);
		assertEquals(title, text(next(OldCarDetailActivity.class), R.id.tv_car_dt_name));
	}
}
