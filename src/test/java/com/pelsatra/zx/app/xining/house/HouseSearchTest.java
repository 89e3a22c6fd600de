/*
 * Searches houses for 城中区 from the house type screen's title bar. It checks the result count
 * against approved rows whose title, description or address contain the keyword, then opens the
 * first result.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;

import java.util.List;

import android.widget.EditText;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.HouseSearchActivity;
import com.pelsatra.zx.app.xining.HouseTypeActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;

/** Search houses by a keyword from the house screen's title; a result opens its detail. */
public class HouseSearchTest extends HouseAppTest {

	@Test
	public void searchByKeywordAndOpenAResult() throws Exception {
		click(tab(launch(), 0), R.id.tv_main_house);
		HouseTypeActivity types = next(HouseTypeActivity.class);
		click(types, R.id.tv_base_top_title);
		HouseSearchActivity search = next(HouseSearchActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText("城中区");
		click(search, R.id.tv_search);

		ListView list = (ListView) search.findViewById(R.id.lv_search_list);
		// The keyword is matched against the three fields joined into one string, so a row counts
		// once even when several of its fields contain the keyword.
		List<String> expected = titles("house", r -> "1".equals(r.get("status"))
				&& (r.get("title") + r.get("housedesc") + r.get("houseaddress")).contains("城中区"));
		assertEquals(expected.size(), data(list).getCount());
		String title = rowText(list, 0, R.id.tv_house_list_name);
		// The first row's title, read before the tap, must be the one the detail shows.
		tapRow(list, 0);
		HouseDetailActivity detail = next(HouseDetailActivity.class);
		assertEquals(title, text(detail, R.id.tv_house_name));
	}
}
