/*
 * Exercises the village app's Service section: the categories grid, a category's provider list
 * with its call and detail dialog, provider search, and a category that opens a web page.
 * openService and tapCategory lead to a screen, and each test then reads the next started activity
 * and its views. The providers helper adds copies of shop 1 to the store before opening 餐饮外卖, so
 * paging tests reach 33 or 61 providers. Those tests remove their added shops in finally blocks,
 * even when an assertion fails.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ServiceCallListActivity;
import com.pelsatra.zx.app.xining.ServiceCallSearchActivity;
import com.pelsatra.zx.app.xining.ServiceLinkActivity;
import com.pelsatra.zx.app.xining.ServiceMainActivity;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.model.NetookClassModel;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Service categories and providers, searching providers, a category's outside page. */
public class ServiceTest extends VillageAppTest {

	/** Launcher → home → Service: the categories grid, loaded */
	ServiceMainActivity openService() throws Exception {
		// Tab 0 of the launched main screen is home; the wait only returns once the grid has at
		// least one category.
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_service);
		ServiceMainActivity service = next(ServiceMainActivity.class);
		GridView grid = (GridView) service.findViewById(R.id.gv_calltype);
		waitFor("the categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return service;
	}

	/** Taps the category with this name */
	void tapCategory(ServiceMainActivity service, String name) throws Exception {
		GridView grid = (GridView) service.findViewById(R.id.gv_calltype);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((NetookClassModel) grid.getAdapter().getItem(i)).getClassname())) {
				// Builds the item view with getView(i, null, grid) and passes i as both position
				// and id, as a real tap on that cell would.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				settle();
				return;
			}
		}
		// A missing category fails the test here instead of letting it go on with the wrong
		// screen.
		throw new AssertionError("no category " + name);
	}

	static String dialed() {
		// Takes the next started intent off the shadow and requires a dial action; its data string
		// is the tel: URI.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}

	static List<String> names(ListView list) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ShopModel) list.getAdapter().getItem(i)).getShopname());
		}
		return names;
	}

	@Test
	public void browseCategoriesCallAProviderAndOpenItsShop() throws Exception {
		ServiceMainActivity service = openService();
		GridView grid = (GridView) service.findViewById(R.id.gv_calltype);
		// The grid holds exactly one cell for each netookclass row whose type is "3".
		assertEquals(server.store().find("netookclass", r -> "3".equals(r.get("type"))).size(), grid.getAdapter().getCount());
		Screens.save(service, "service_main");
		// A width above 1 shows the EMS image loaded a real drawable.
		assertTrue(((ImageView) service.findViewById(R.id.img_service_ems)).getDrawable().getIntrinsicWidth() > 1);

		tapCategory(service, "餐饮外卖");
		ServiceCallListActivity providers = next(ServiceCallListActivity.class);
		ListView list = (ListView) providers.findViewById(R.id.listview_call);
		waitFor("the providers", () -> list.getAdapter() != null);
		// the category is 美食 (1): its shops are in its sub-classes
		assertEquals(java.util.Arrays.asList("夏都小吃店", "东关牛肉面"), names(list));
		assertEquals("餐饮外卖", text(providers, R.id.tv_base_top_title));
		Screens.save(providers, "service_providers");

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();
		// Tapping a provider opens a dialog in a window rather than a new activity, so its views
		// are found with windowView.
		assertEquals("夏都小吃店", ((android.widget.TextView) windowView(R.id.tv_shopaddress)).getText().toString());
		windowView(R.id.showdialog_call).performClick();
		assertEquals("tel:0971-8000001", dialed());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		settle();
		windowView(R.id.tv_showdialog_detial).performClick();
		ShopInfoActivity shop = next(ShopInfoActivity.class);
		// The second provider, 东关牛肉面, opens its shop page with id "2".
		assertEquals("2", shop.getIntent().getStringExtra("id"));
	}

	/** Adds providers 小吃店0, 小吃店1 … to the shops until `added` holds n, then opens 餐饮外卖's list. */
	private ListView providers(List<String> added, int n) throws Exception {
		while (added.size() < n) {
			// Copies shop 1's row so each new shop keeps its other columns; removing the id lets
			// the insert give it a new one.
			Map<String, String> row = server.store().get("shop", "1");
			row.remove("id");
			// Names follow the count already added, so the first copy is 小吃店0 and the 31st is
			// 小吃店30.
			row.put("shopname", "小吃店" + added.size());
			// The insert's return value is recorded so the test's finally block can delete exactly
			// these shops.
			added.add(server.store().insert("shop", row));
		}
		ServiceMainActivity service = openService();
		tapCategory(service, "餐饮外卖");
		ListView list = (ListView) next(ServiceCallListActivity.class).findViewById(R.id.listview_call);
		// Waits until rows are laid out, because the drags that follow need child views.
		waitFor("the providers", () -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	// 33 providers in a category; the list shows a page of 30, and after scrolling to its end all 33
	@Test
	public void allProvidersShowAfterScrolling() throws Exception {
		List<String> added = new java.util.ArrayList<String>();
		try {
			// 31 added shops plus 夏都小吃店 and 东关牛肉面 make 33 providers, which pages as 30 and then 3.
			ListView list = providers(added, 31);
			assertEquals(30, list.getCount());
			dragToEnd(list);
			waitFor("page 2", () -> list.getCount() == 33);
			// Position 32 is the last row, the 31st copy, so the copies follow the two shops that
			// were already listed.
			assertEquals("小吃店30", ((ShopModel) list.getItemAtPosition(32)).getShopname());
			assertEquals("夏都小吃店", ((ShopModel) list.getItemAtPosition(0)).getShopname());
		} finally {
			server.store().delete("shop", row -> added.contains(row.get("id")));
		}
	}

	// 61 providers; a second drag at the end while page 2 loads still shows each one once
	@Test
	public void dragAgainWhilePageLoadsShowsEachProviderOnce() throws Exception {
		List<String> added = new java.util.ArrayList<String>();
		try {
			// 59 copies plus the two existing shops give 61, which takes three pages of 30, 30 and
			// 1.
			ListView list = providers(added, 59);
			dragAgainWhileNextPageLoads(list);
			assertEquals(names(list).toString(), 61, list.getCount());
			assertEquals(61, new java.util.HashSet<String>(names(list)).size());
		} finally {
			server.store().delete("shop", row -> added.contains(row.get("id")));
		}
	}

	@Test
	public void searchProviders() throws Exception {
		ServiceMainActivity service = openService();
		// The search is reached from the 家电维修 list, yet it finds 东关牛肉面, a shop listed under 餐饮外卖.
		tapCategory(service, "家电维修");
		ServiceCallListActivity providers = next(ServiceCallListActivity.class);
		click(providers, R.id.tv_base_top_title);
		ServiceCallSearchActivity search = next(ServiceCallSearchActivity.class);
		type(search, R.id.et_search, "牛肉面");
		click(search, R.id.tv_search);
		ListView list = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor("the results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(java.util.Arrays.asList("东关牛肉面"), names(list));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();
		windowView(R.id.showdialog_call).performClick();
		// The second shop dials 0971-8000002, while the first dials 0971-8000001.
		assertEquals("tel:0971-8000002", dialed());
	}

	@Test
	public void aCategoryWithAnOutsidePage() throws Exception {
		ServiceMainActivity service = openService();
		tapCategory(service, "水电缴费");
		ServiceLinkActivity page = next(ServiceLinkActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// This category opens ServiceLinkActivity, whose WebView's last loaded URL is checked
		// without waiting for the page to load.
		assertEquals("http://www.xining-pay.example/index.htm", shadowOf(web).getLastLoadedUrl());
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("水电缴费"));
	}
}
