/*
 * Checks refusals across the service, village and publishing screens: logged-out users are sent to
 * login and nothing is stored, empty required fields raise a toast and send nothing, and failed
 * lookups show an empty state or a hint. Store counts are taken before an action and compared
 * afterwards, so a refused action must leave the store unchanged. Some forms and result screens
 * are built directly with Robolectric and intent extras instead of being reached by navigation.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.EmsQueryActivity;
import com.pelsatra.zx.app.xining.EmsQueryResultAcitivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ServeIllegalQueryActivity;
import com.pelsatra.zx.app.xining.ServeInllegalResultActivity;
import com.pelsatra.zx.app.xining.ServiceMainActivity;
import com.pelsatra.zx.app.xining.UserPublishManinfoActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** The rules the village, travel and service jobs rest on: the login gate, empty fields, failed lookups. */
public class VillageRulesTest extends VillageAppTest {

	// login gate: the express and violation lookups, a like and a post on the board need a login
	@Test
	public void loggedOutUsersAreSentToLogin() throws Exception {
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_service);
		ServiceMainActivity service = next(ServiceMainActivity.class);
		click(service, R.id.img_service_ems);
		// The express button first shows the not-logged-in toast and then opens the login screen;
		// the violation button only has to open login.
		assertEquals(service.getString(R.string.unlogin_yet), latestToast());
		next(LoginActivity.class);
		click(service, R.id.img_service_vio);
		next(LoginActivity.class);

		TabActivity village = openVillage("鲁沙尔镇");
		Activity board = village.getLocalActivityManager().getCurrentActivity();
		// Counts taken with a null filter before and after the send must agree, so the refused
		// post stores nothing.
		int before = server.store().find("countrymsg", null).size();
		type(board, R.id.et_msg, "没登录也想说");
		click(board, R.id.tv_send_msg);
		next(LoginActivity.class);
		assertEquals(before, server.store().find("countrymsg", null).size());

		Activity specials = villageTab(village, R.id.rb_country_special);
		ListView list = (ListView) specials.findViewById(R.id.lv_country_list);
		waitFor("the specialties", () -> list.getAdapter() != null && list.getChildCount() > 0);
		// Likes are counted the same way, so the refused like must leave countrypraise unchanged.
		int likes = server.store().find("countrypraise", null).size();
		list.getChildAt(0).findViewById(R.id.ll_prise).performClick();
		settle();
		next(LoginActivity.class);
		assertEquals(likes, server.store().find("countrypraise", null).size());
	}

	// empty fields: nothing is sent while a required field is empty
	@Test
	public void emptyFieldsAreRefused() throws Exception {
		login("test", "123456");
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_service);
		ServiceMainActivity service = next(ServiceMainActivity.class);
		click(service, R.id.img_service_ems);
		// The express button opens a tab host, and its current tab is the query form.
		EmsQueryActivity query = (EmsQueryActivity) ((TabActivity) next(com.pelsatra.zx.app.xining.EmsTabActivity.class))
				.getLocalActivityManager().getCurrentActivity();
		type(query, R.id.et_ems_number, "SF1000000001");
		// A number is typed but no company is chosen, so the query is refused with the
		// empty-company toast and no screen is started.
		click(query, R.id.tv_ems_query);
		assertEquals(query.getString(R.string.ems_company_empty), latestToast());
		assertNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(service, R.id.img_service_vio);
		ServeIllegalQueryActivity violation = next(ServeIllegalQueryActivity.class);
		// The violation form checks its fields in order: with nothing typed it reports the plate
		// number, and once a plate is typed it reports the area.
		click(violation, R.id.tv_query);
		assertEquals(violation.getString(R.string.car_num_empty), latestToast());
		type(violation, R.id.et_car_num, "A12345");
		click(violation, R.id.tv_query);
		assertEquals(violation.getString(R.string.area_empty), latestToast());

		// a village account's celebrity without a name
		login("village", "123456");
		// Built directly with id 1 after signing in as the village account; with only an
		// introduction filled in, saving must show the name toast, keep the form open and store no
		// celebrity.
		UserPublishManinfoActivity form = org.robolectric.Robolectric.buildActivity(UserPublishManinfoActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		type(form, R.id.et_user_man_intrud, "只有简介");
		click(form, R.id.tv_user_makesure);
		assertEquals(form.getString(R.string.name_empty), latestToast());
		assertFalse(form.isFinishing());
		assertNull(server.store().first("countryman", "introduction", "只有简介"));
	}

	// failed lookups: an unknown parcel shows the no-data state, a wrong engine number the check-your-car hint
	@Test
	public void failedLookupsAreShown() throws Exception {
		login("test", "123456");
		// The result screen takes its query URL, the company name and the number as extras; for a
		// parcel number the server has no record of, it must show the no-data text and leave the
		// result list without an adapter.
		EmsQueryResultAcitivity parcel = org.robolectric.Robolectric.buildActivity(EmsQueryResultAcitivity.class,
				new Intent().putExtra("query", ConstantParam.JUHE_URL + "exp/index?key=k&com=sf&no=SF0")
						.putExtra("name", "顺丰").putExtra("num", "SF0")).setup().get();
		settle();
		String noData = parcel.getString(R.string.no_data);
		waitFor("the answer", () -> Screens.texts(parcel.getWindow().getDecorView()).contains(noData));
		assertNull(((ListView) parcel.findViewById(R.id.lv_ems_result)).getAdapter());

		// The plate in hphm is URL-encoded; with engineno 999999 the lookup fails, the test waits
		// for the check-info toast, and the list stays without an adapter.
		ServeInllegalResultActivity result = org.robolectric.Robolectric.buildActivity(ServeInllegalResultActivity.class,
				new Intent().putExtra("query", ConstantParam.JUHE_URL
						+ "wz/query?city=QH_XN&hphm=%E9%9D%92A12345&engineno=999999&classno=&key=k")).setup().get();
		waitFor("the answer", () -> result.getString(R.string.check_info).equals(latestToast()));
		assertNull(((ListView) result.findViewById(R.id.lv_inllegal)).getAdapter());
	}
}
