/*
 * Walks the village entry from the home tab: the hot villages compared with stored rows whose
 * ishot is 1, the all-villages index list compared with every stored village, opening one
 * village's tab host, and liking a specialty of village 1. Expected counts are read from
 * server.store() each time, so the tests follow the seeded data rather than fixed numbers.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.CountryActivity;
import com.pelsatra.zx.app.xining.CountryAllActivity;
import com.pelsatra.zx.app.xining.CountryHotActivity;
import com.pelsatra.zx.app.xining.CountryTipsActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import com.albetia.utils.view.HHIndexListView;

import org.junit.Test;

/** The village entry, hot and all villages, and one village's page. */
public class VillageTest extends VillageAppTest {

	@Test
	public void browseHotAndAllVillagesAndOpenOne() throws Exception {
		TabActivity country = openVillages();
		CountryHotActivity hot = (CountryHotActivity) country.getLocalActivityManager().getCurrentActivity();
		LinearLayout rows = (LinearLayout) hot.findViewById(R.id.ll_hot_country);
		waitFor("the hot villages", () -> rows.getChildCount() > 0);
		// Hot villages are the stored rows with ishot 1, and the hot layout must hold exactly that
		// many texts, so each hot village may show only its name.
		int hotCount = server.store().find("country", r -> "1".equals(r.get("ishot"))).size();
		assertTrue(Screens.texts(rows).contains("鲁沙尔镇"));
		assertEquals(hotCount, Screens.texts(rows).size());
		Screens.save(country, "village_hot");

		((RadioButton) country.findViewById(R.id.rb_all_country)).setChecked(true);
		settle();
		CountryAllActivity all = (CountryAllActivity) country.getLocalActivityManager().getCurrentActivity();
		// The index list is taken by type as the first HHIndexListView under the window's decor
		// view.
		ListView list = find(all.getWindow().getDecorView(), HHIndexListView.class);
		waitFor("all villages", () -> list.getAdapter() != null);
		// The list must hold one row per stored village, counted with a null filter.
		assertEquals(server.store().find("country", null).size(), list.getAdapter().getCount());
		Screens.save(country, "village_all");

		// Row 0 is tapped, and the opened village's tab title must be the name of adapter item 0;
		// the publish button must be gone.
		list.performItemClick(list.getChildAt(0), 0, 0);
		CountryTipsActivity village = next(CountryTipsActivity.class);
		assertEquals(((com.pelsatra.zx.app.xining.model.CountryAllListModel) list.getAdapter().getItem(0))
				.getCountryname(), text(village, R.id.tv_country_tabname));
		// only the village's own village account may publish
		assertEquals(View.GONE, village.findViewById(R.id.tv_country_tips_publish).getVisibility());
	}

	@Test
	public void specialtiesOfAVillageAreListedAndLiked() throws Exception {
		login("test", "123456");
		TabActivity country = openVillages();
		Activity hot = country.getLocalActivityManager().getCurrentActivity();
		LinearLayout rows = (LinearLayout) hot.findViewById(R.id.ll_hot_country);
		waitFor("the hot villages", () -> rows.getChildCount() > 0);
		// The same path openVillage takes, written out step by step.
		clickText(rows, "鲁沙尔镇");
		TabActivity village = next(CountryTipsActivity.class);
		((RadioButton) village.findViewById(R.id.rb_country_special)).setChecked(true);
		settle();
		Activity specials = village.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) specials.findViewById(R.id.lv_country_list);
		waitFor("the specialties", () -> list.getAdapter() != null && list.getChildCount() > 0);
		// Only the specialties stored for village 1 count toward the expected rows.
		int own = server.store().find("countryspecialty", r -> "1".equals(r.get("countryID"))).size();
		assertEquals(own, list.getAdapter().getCount());
		Screens.save(village, "village_specialties");

		View first = list.getChildAt(0);
		String title = ((android.widget.TextView) first.findViewById(R.id.tv_famousman_title)).getText().toString();
		// The stored row is looked up by the shown title before the click, so its greatNum is the
		// count before the like.
		java.util.Map<String, String> row = server.store().first("countryspecialty", "title", title);
		first.findViewById(R.id.ll_prise).performClick();
		// The like shows up as a countrypraise row keyed by this specialty's specialyID; the
		// store, re-read by title, and row 0's counter must then both hold the old greatNum plus
		// one, so 3 becomes "4".
		waitFor("the like", () -> !server.store().find("countrypraise", r -> row.get("specialyID").equals(r.get("key_id"))).isEmpty());
		settle();
		String likes = String.valueOf(Integer.parseInt(row.get("greatNum")) + 1);
		assertEquals(likes, server.store().first("countryspecialty", "title", title).get("greatNum"));
		assertEquals(likes, ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_great_num)).getText().toString());
	}
}
