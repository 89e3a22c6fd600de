/*
 * Runs a keyword search from the second-hand screen, checks the result count against the fake
 * server's approved goods, then opens the first result.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;

import java.util.List;

import android.widget.ListView;

import com.pelsatra.zx.app.xining.OldGoodsDetailActivity;
import com.pelsatra.zx.app.xining.OldGoodsSearchActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;

/** Search second-hand goods from the second-hand screen's search bar; a result opens its detail. */
public class GoodsSearchTest extends OldAppTest {

	@Test
	public void searchByKeywordAndOpenAResult() throws Exception {
		click(openOld(), R.id.tv_top_search);
		OldGoodsSearchActivity search = next(OldGoodsSearchActivity.class);
		type(search, R.id.et_search, "新");
		click(search, R.id.tv_search);

		ListView list = (ListView) search.findViewById(R.id.lv_search_list);
		// Expected rows have status 1 and 新 in the title or goodsDesc. A one-character keyword
		// cannot falsely match across the point where the two strings are joined.
		List<String> expected = titles("oldgoods", r -> "1".equals(r.get("status"))
				&& (r.get("title") + r.get("goodsDesc")).contains("新"));
		assertEquals(expected.size(), data(list).getCount());
		String title = rowText(list, 0, R.id.tv_car_list_brand);
		// Row order is not checked, only that the first row is one of the expected titles and that
		// its detail shows that same title.
		assertEquals(true, expected.contains(title));
		tapRow(list, 0);
		OldGoodsDetailActivity detail = next(OldGoodsDetailActivity.class);
		assertEquals(title, text(detail, R.id.tv_goods_dt_name));
	}
}
