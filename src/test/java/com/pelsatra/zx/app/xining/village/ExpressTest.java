/*
 * Drives the app under Robolectric from the launcher to the service page to test parcel tracking,
 * saving a parcel, dialling a courier and the traffic-violation query. Screens are compared with
 * rows held in the test server's store. openService logs in and opens the service page, and track
 * walks the courier picker and number form to the result page. pickAndReturn and pickQinghaiCity
 * deliver startActivityForResult answers by hand, because Robolectric does not pass results
 * between activities itself. track leaves the tab host in ems for saveAParcelAndQueryItAgain to
 * reuse.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.EmsCallListActivity;
import com.pelsatra.zx.app.xining.EmsCompanyListActivity;
import com.pelsatra.zx.app.xining.EmsMyEmsActivity;
import com.pelsatra.zx.app.xining.EmsQueryActivity;
import com.pelsatra.zx.app.xining.EmsQueryResultAcitivity;
import com.pelsatra.zx.app.xining.EmsTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ServeChooseCityActivity;
import com.pelsatra.zx.app.xining.ServeIllegalQueryActivity;
import com.pelsatra.zx.app.xining.ServeInllegalResultActivity;
import com.pelsatra.zx.app.xining.ServeSupportCityActivity;
import com.pelsatra.zx.app.xining.ServiceMainActivity;
import com.pelsatra.zx.app.xining.model.EmsCallListModel;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.view.HHIndexListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Tracking a parcel, saved parcels, courier phone numbers, traffic violations (juhe lookups on the stand-in). */
public class ExpressTest extends VillageAppTest {

	/** Launcher → home → Service (logged in as test) */
	ServiceMainActivity openService() throws Exception {
		// Logging in before launch makes the home screen open as user test.
		login("test", "123456");
		// Tab 0 of the launched TabActivity is the home screen.
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_service);
		return next(ServiceMainActivity.class);
	}

	/** The query screen's city picker: province 青海, then the named city, whose answer goes back to the query screen */
	ServeSupportCityActivity pickQinghaiCity(ServeIllegalQueryActivity query, String city) throws Exception {
		click(query, R.id.tv_car_area);
		ServeSupportCityActivity provinces = next(ServeSupportCityActivity.class);
		ListView list = loaded(provinces, R.id.lv_car_listview);
		// The scan has no break, so if several rows show 青海 the last one is chosen.
		int qinghai = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Screens.texts(list.getAdapter().getView(i, null, list)).contains("青海")) {
				qinghai = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(qinghai, null, list), qinghai, qinghai);
		ServeChooseCityActivity cities = next(ServeChooseCityActivity.class);
		pickAndReturn(provinces, cities, loaded(cities, R.id.lv_car_listview), city);
		// The query screen started the province screen for a result. That screen's result, set
		// once the city screen answered it, is now handed to the query screen.
		ShadowActivity.IntentForResult request = shadowOf(query).getNextStartedActivityForResult();
		shadowOf(query).receiveResult(request.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		settle();
		// Returning the province screen lets callers check its list and that it finished.
		return provinces;
	}

	/** Picks the row showing text in the answered screen's list and hands its result back to the asking screen */
	void pickAndReturn(Activity asked, Activity answered, ListView list, String text) throws Exception {
		int at = -1;
		// Unlike the province scan, this stops at the first row whose texts contain the wanted
		// string.
		for (int i = 0; i < list.getAdapter().getCount() && at < 0; i++) {
			if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				at = i;
			}
		}
		assertTrue("no row " + text, at >= 0);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		settle();
		ShadowActivity.IntentForResult request = shadowOf(asked).getNextStartedActivityForResult();
		// An activity inside a tab has a parent, and results arrive through that parent, so the
		// parent receives the result when there is one.
		Activity host = asked.getParent() != null ? asked.getParent() : asked;
		// Picking a row must have finished the answering screen; only then are its result code and
		// intent final.
		assertTrue(answered.isFinishing());
		shadowOf(host).receiveResult(request.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
		settle();
	}

	/**
	 * Rows come from an asynchronous request, so this waits for an adapter with at least one row.
	 * A list that stays empty never satisfies the wait.
	 */
	ListView loaded(Activity screen, int id) throws Exception {
		ListView list = (ListView) screen.findViewById(id);
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The express screen's tabs, once opened */
	TabActivity ems;

	/** Service › 快递查询 › a courier and a number › the result page */
	EmsQueryResultAcitivity track(String company, String number) throws Exception {
		ServiceMainActivity service = openService();
		click(service, R.id.img_service_ems);
		ems = next(EmsTabActivity.class);
		// The query form is the current activity of the tab host's LocalActivityManager, which is
		// the first tab.
		EmsQueryActivity query = (EmsQueryActivity) ems.getLocalActivityManager().getCurrentActivity();
		click(query, R.id.tv_ems_company);
		EmsCompanyListActivity companies = next(EmsCompanyListActivity.class);
		ListView list = loaded(companies, R.id.lv_car_listview);
		// The courier list must show one row per expcompany row in the store.
		assertEquals(server.store().find("expcompany", null).size(), list.getAdapter().getCount());
		pickAndReturn(query, companies, list, company);
		// After the picker returns, the chosen courier's name appears on the form.
		assertEquals(company, text(query, R.id.tv_ems_company));
		type(query, R.id.et_ems_number, number);
		click(query, R.id.tv_ems_query);
		return next(EmsQueryResultAcitivity.class);
	}

	@Test
	public void trackAParcel() throws Exception {
		EmsQueryResultAcitivity result = track("顺丰", "SF1000000001");
		ListView traces = loaded(result, R.id.lv_ems_result);
		// The seed data gives this SF number three trace rows. Row 2 carries the signed-for text
		// and row 0 the 01-10 date.
		assertEquals(3, traces.getAdapter().getCount());
		assertEquals("顺丰", text(result, R.id.tv_company_name));
		assertEquals("SF1000000001", text(result, R.id.tv_company_tele));
		assertTrue(Screens.texts(traces.getAdapter().getView(2, null, traces)).contains("已签收，签收人：本人"));
		assertTrue(Screens.texts(traces.getAdapter().getView(0, null, traces)).contains("01-10"));
		Screens.save(result, "express_result");
	}

	@Test
	public void saveAParcelAndQueryItAgain() throws Exception {
		EmsQueryResultAcitivity result = track("中通", "ZT2000000002");
		loaded(result, R.id.lv_ems_result);
		click(result, R.id.ll_ems_save);
		// Saving shows the save_su string as a toast.
		assertEquals(result.getString(R.string.save_su), latestToast());
		// Finishing the result page returns to the tab host, where the bottom radio button
		// switches to the saved-parcels tab.
		result.finish();

		((RadioButton) ems.findViewById(R.id.rb_main_bottom_mine)).setChecked(true);
		// settle lets the tab switch run before the current activity is read.
		settle();
		EmsMyEmsActivity mine = (EmsMyEmsActivity) ems.getLocalActivityManager().getCurrentActivity();
		ListView saved = loaded(mine, R.id.lv_car_listview);
		// Exactly one saved row is expected, showing the courier and its latest trace text.
		assertEquals(1, saved.getAdapter().getCount());
		assertTrue(Screens.texts(saved.getAdapter().getView(0, null, saved)).containsAll(
				java.util.Arrays.asList("中通", "杭州 已揽收")));

		// Tapping the saved row queries the parcel again and opens a fresh result page, which
		// shows one trace for this number.
		saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
		EmsQueryResultAcitivity again = next(EmsQueryResultAcitivity.class);
		ListView traces = loaded(again, R.id.lv_ems_result);
		assertEquals(1, traces.getAdapter().getCount());
		assertEquals("ZT2000000002", text(again, R.id.tv_company_tele));
	}

	@Test
	public void callACourier() throws Exception {
		ServiceMainActivity service = openService();
		click(service, R.id.img_service_ems);
		TabActivity ems = next(EmsTabActivity.class);
		((RadioButton) ems.findViewById(R.id.rb_main_bottom_emscall)).setChecked(true);
		settle();
		EmsCallListActivity calls = (EmsCallListActivity) ems.getLocalActivityManager().getCurrentActivity();
		// The courier list is an HHIndexListView, found by type in the window's decor view.
		ListView list = find(calls.getWindow().getDecorView(), HHIndexListView.class);
		// Only the adapter is waited for here, not a row count.
		waitFor("the couriers", () -> list.getAdapter() != null);
		assertEquals(server.store().find("transport", null).size(), list.getAdapter().getCount());
		int at = 0;
		// Items are matched by the model's transport name rather than by the text shown in the
		// row.
		while (!"顺丰速运".equals(((EmsCallListModel) list.getAdapter().getItem(at)).getTransportname())) {
			at++;
		}
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		// The dial request is read from the application's record of started activities.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95338", dial.getDataString());
	}

	@Test
	public void queryTrafficViolations() throws Exception {
		ServiceMainActivity service = openService();
		click(service, R.id.img_service_vio);
		ServeIllegalQueryActivity query = next(ServeIllegalQueryActivity.class);
		ServeSupportCityActivity provinces = pickQinghaiCity(query, "西宁");
		// The province screen's list holds three rows here, and picking a city finished it.
		assertEquals(3, ((ListView) provinces.findViewById(R.id.lv_car_listview)).getAdapter().getCount());
		assertTrue(provinces.isFinishing());

		assertEquals("西宁", text(query, R.id.tv_car_area));
		// Choosing 西宁 fills in the plate prefix 青 from the city data.
		assertEquals("青", text(query, R.id.tv_car_num_head));
		// 西宁 asks for the engine number only
		assertEquals(View.VISIBLE, query.findViewById(R.id.ll_gearnum).getVisibility());
		// The class-number row is hidden for this city, while the engine row stays visible.
		assertEquals(View.GONE, query.findViewById(R.id.ll_classnum).getVisibility());
		type(query, R.id.et_car_num, "A12345");
		type(query, R.id.et_gear_num, "123456");
		Screens.save(query, "violation_query");
		click(query, R.id.tv_query);
		ServeInllegalResultActivity result = next(ServeInllegalResultActivity.class);
		ListView records = loaded(result, R.id.lv_inllegal);
		assertEquals(2, records.getAdapter().getCount());
		// The result joins the prefix and the typed plate: 青 + A12345 gives 青A12345.
		assertEquals("青A12345", text(result, R.id.tv_car_num));
		assertEquals("共有2条违章记录", text(result, R.id.illegal_count));
		assertEquals("9", text(result, R.id.tv_score));
		assertEquals("300", text(result, R.id.tv_money_count));
		// the car is kept for the next query
		assertEquals("A12345", UserInfoUtils.getUserParam(context, "carnumStr"));
		Screens.save(result, "violation_result");
	}

	// after a query saved the 青 prefix, a city whose plates carry none queries and keeps the plate as typed
	@Test
	public void aCityWithoutAPlatePrefixQueriesThePlateAsTyped() throws Exception {
		// This stores an earlier 西宁 query with the 青 prefix, so the query screen opens pre-filled
		// with that prefix.
		UserInfoUtils.saveIll(context, "西宁", "QH_XN", "青", "A12345", "123456", "");
		java.util.Map<String, String> city = new java.util.LinkedHashMap<String, String>();
		// This builds a Qinghai city row for 格尔木 with an empty abbr and all four engine and class
		// fields set to 0.
		for (String[] pair : new String[][] { { "province", "青海" }, { "province_code", "QH" }, { "city_name", "格尔木" },
				{ "city_code", "QH_GEM" }, { "abbr", "" }, { "engine", "0" }, { "engineno", "0" }, { "classa", "0" }, { "classno", "0" } }) {
			city.put(pair[0], pair[1]);
		}
		// The store returns the new row's id, which the finally block uses to remove only this
		// row.
		String cityId = server.store().insert("wzcity", city);
		try {
			ServiceMainActivity service = openService();
			click(service, R.id.img_service_vio);
			ServeIllegalQueryActivity query = next(ServeIllegalQueryActivity.class);
			// Before a city is picked, the saved prefix still shows.
			assertEquals("青", text(query, R.id.tv_car_num_head));
			pickQinghaiCity(query, "格尔木");

			assertEquals("格尔木", text(query, R.id.tv_car_area));
			// After picking 格尔木, its empty abbr clears the prefix, so the plate is typed in full.
			assertEquals("", text(query, R.id.tv_car_num_head));
			type(query, R.id.et_car_num, "青H11111");
			click(query, R.id.tv_query);
			ServeInllegalResultActivity result = next(ServeInllegalResultActivity.class);
			// The result's plate text fills in asynchronously, so the test waits for it to be
			// non-empty.
			waitFor("the answer", () -> !text(result, R.id.tv_car_num).isEmpty());
			assertEquals("青H11111", text(result, R.id.tv_car_num));
			// The query overwrote the saved abbr with the new city's empty one.
			assertEquals("", UserInfoUtils.getUserParam(context, "abbr"));
		} finally {
			// Deleting by id leaves only the seeded wzcity rows for later tests.
			server.store().delete("wzcity", r -> cityId.equals(r.get("id")));
		}
	}
}
