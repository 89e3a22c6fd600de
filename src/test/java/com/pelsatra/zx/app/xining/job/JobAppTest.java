package com.pelsatra.zx.app.xining.job;

import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.robolectric.shadows.ShadowToast;

/** What the job tests share: the way in from the home screen, lists, popups and dialogs, the server's rows. */
abstract class JobAppTest extends AppTest {

	/**
	 * Logs in (when name is given), starts the app and taps the home screen's Jobs entry, which opens
	 * the employer screen for a business member and the seeker screen for everyone else.
	 */
	<T extends TabActivity> T openJobs(String name, Class<T> expected) throws Exception {
		// With a null name no login happens here, so the test keeps whatever login state it
		// already has.
		if (name != null) {
			login(name, "123456");
		}
		// The Jobs entry sits on the first tab of the launched home screen.
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_job);
		return next(expected);
	}

	/** The activity of the tab screen's current tab. */
	static Activity current(TabActivity tabs) {
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The data adapter behind a list (without its header and footer views). */
	static Adapter data(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// A ListView with header or footer views wraps its adapter; the wrapped one counts and
		// indexes data rows only.
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	static int count(AdapterView<?> list) {
		// A list with no adapter yet counts as empty, so waitFor can poll it before the data
		// arrives.
		return list.getAdapter() == null ? 0 : data(list).getCount();
	}

	/** The text of view id in the row the adapter shows at position. */
	static String rowText(AdapterView<?> list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so rows scrolled off screen can
		// still be read.
		View row = data(list).getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row texts of view id, in list order. */
	static List<String> column(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			out.add(rowText(list, i, id));
		}
		return out;
	}

	/** Taps the data row at position (after the list's header views). */
	void tapRow(AdapterView<?> list, int position) throws Exception {
		// performItemClick positions include header views. With one header, data row 0 is adapter
		// position 1.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position + headers, null, list);
		list.performItemClick(row, position + headers, adapter.getItemId(position + headers));
		settle();
	}

	/** The view with this id in the most recently opened window (popup, dialog or screen). */
	static View windowView(int id) {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		// Roots are searched newest first, so a popup or dialog over the screen wins over the
		// screen beneath.
		for (int i = names.length - 1; i >= 0; i--) {
			View root = global.getRootView(names[i]);
			View view = root == null ? null : root.findViewById(id);
			// isShown skips views in windows that are hidden or in parents that are not visible.
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/** Taps the entry with this text in the newest open list with this id (a popup's or a choice dialog's). */
	void choose(int listId, String text) throws Exception {
		AdapterView<?> list = (AdapterView<?>) windowView(listId);
		assertNotNull("no open list", list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (Screens.texts(row).contains(text)) {
				// The position is passed as the item id too; the adapter's own ids are not
				// consulted.
				list.performItemClick(row, i, i);
				settle();
				return;
			}
		}
		// The message lists the texts around the list, to show what the entries were.
		throw new AssertionError("no entry " + text + " in " + Screens.texts((View) list.getParent()));
	}

	/** Chooses an entry in the choice dialog (DialogUtils.showSelectItemDialog). */
	void chooseInDialog(String text) throws Exception {
		choose(R.id.listview, text);
	}

	/** Chooses an entry in the filter popup under a list screen's tabs (WindowUtils.showWindow). */
	void chooseInPopup(String text) throws Exception {
		choose(R.id.window_list, text);
	}

	/** Taps the shown view showing this text in the newest window that has one (a cell, a dialog button). */
	void tapText(String text) throws Exception {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View view = find(global.getRootView(names[i]), text);
			if (view != null) {
				view.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no view showing " + text);
	}

	/**
	 * Depth first in child order; the first shown TextView whose text equals exactly (not
	 * contains) wins.
	 */
	private static View find(View view, String text) {
		if (view == null) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of this type on the screen. */
	static <V extends View> V viewOf(Activity activity, Class<V> type) {
		V view = viewOf(activity.getWindow().getDecorView(), type);
		assertNotNull("no " + type.getSimpleName(), view);
		return view;
	}

	/**
	 * The cast is checked by isInstance just before it.
	 */
	@SuppressWarnings("unchecked")
	private static <V extends View> V viewOf(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return (V) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = viewOf(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Rows of a server table that match. */
	List<Map<String, String>> rows(String table, Predicate<Map<String, String>> filter) {
		return server.store().find(table, filter);
	}

	/** Titles of the jobs a seeker can see (approved and shown) that match: the top ones first, then the newest. */
	List<String> shownJobs(Predicate<Map<String, String>> filter) {
		List<String> titles = new ArrayList<String>();
		// State "1" and showtype "1" pick the approved, shown postings the doc comment means.
		List<Map<String, String>> jobs = rows("job", r -> "1".equals(r.get("State")) && "1".equals(r.get("showtype"))
				&& filter.test(r));
		// istop is compared as text, descending, so "1" comes before "0". Equal istop falls back
		// to numeric ID, descending, so ID 12 comes before ID 9.
		jobs.sort((a, b) -> a.get("istop").equals(b.get("istop"))
				? Long.compare(Long.parseLong(b.get("ID")), Long.parseLong(a.get("ID")))
				: b.get("istop").compareTo(a.get("istop")));
		for (Map<String, String> row : jobs) {
			titles.add(row.get("Title"));
		}
		return titles;
	}

	/** A user of the class given, as the register screen makes one; returns the login name. */
	String newUser(String classID) {
		Map<String, String> user = new LinkedHashMap<String, String>();
		// nanoTime keeps each made-up login name apart from earlier ones in the store.
		String name = "job" + System.nanoTime();
		user.put("loginname", name);
		user.put("loginpwd", "123456");
		user.put("nickname", name);
		user.put("class_id", classID);
		// class_id "1" gets the first class name; any other id gets the second.
		user.put("classname", "1".equals(classID) ? "普通会员" : "商家会员");
		server.store().insert("user", user);
		return name;
	}

	/** An open resume of the user, expecting 服务员 in 城中区. */
	String newResume(String userID) {
		Map<String, String> resume = new LinkedHashMap<String, String>();
		resume.put("user_id", userID);
		resume.put("Name", "周强");
		resume.put("Sex", "男");
		resume.put("BirthDate", "1992-7");
		resume.put("TelPhone", "13700000000");
		resume.put("WorkExperience", "3-5年");
		resume.put("ExpectedPositionID", "11");
		resume.put("Salary", "2000-3000元");
		resume.put("AreaID", "1");
		resume.put("SelfEvaluation", "踏实肯干。");
		// Two groups separated by "|", each holding three comma-separated paths.
		resume.put("ImagePath", "UploadFiles/seed/user1.jpg,UploadFiles/seed/user1.jpg,UploadFiles/seed/user1.jpg"
				+ "|UploadFiles/seed/shop1.jpg,UploadFiles/seed/shop1.jpg,UploadFiles/seed/shop1.jpg");
		resume.put("CreateTime", "2015-03-01 10:00:00");
		resume.put("is_open", "1");
		// The id the store gives the row is returned; tests match it against jobapply.ResumeID.
		return server.store().insert("resume", resume);
	}
}
