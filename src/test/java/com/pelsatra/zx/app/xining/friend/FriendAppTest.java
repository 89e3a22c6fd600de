package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.ui.BaseImageActivityTest;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The friend area's tests: each test makes its own users on the server (shared by every test in the JVM)
 * and reaches the screens from the launcher's Friends (2) and Me (3) tabs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class FriendAppTest extends AppTest {
	/**
	 * Keeps login names distinct within the JVM even when two calls fall on the same nanoTime
	 * bucket.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();

	/** A new user (password 123456) with the further columns given as name, value, ...; returns its id. */
	protected String newUser(String... columns) {
		// nanoTime mod 100000000 keeps at most 8 digits, e.g. "f12345678_3"; the counter suffix
		// keeps names unique on the shared server even if those digits repeat.
		String name = "f" + System.nanoTime() % 100000000 + "_" + COUNT.incrementAndGet();
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("loginname", name);
		user.put("loginpwd", "123456");
		user.put("nickname", "nick_" + name);
		user.put("user_name", "name_" + name);
		user.put("class_id", "1");
		user.put("classname", "普通会员");
		user.put("sex", "男");
		user.put("addtime", "2015-01-01 08:00:00");
		// An odd trailing name without a value is ignored; a given column replaces the default of
		// the same name, e.g. "nickname".
		for (int i = 0; i + 1 < columns.length; i += 2) {
			user.put(columns[i], columns[i + 1]);
		}
		return server.store().insert("user", user);
	}

	/** The camera of the picker writes a picture where the screen asked for it. */
	protected void takePhoto(Activity screen) throws Exception {
		// The media provider is registered under MediaStore's authority before the camera is
		// chosen, so the screen's MediaStore calls have a provider to reach.
		Robolectric.buildContentProvider(BaseImageActivityTest.MediaProvider.class).create(MediaStore.AUTHORITY);
		clickWindow(R.id.tv_window_camera);
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(output.getPath());
		// The folder of the requested output may not exist yet, and FileOutputStream cannot create
		// it.
		file.getParentFile().mkdirs();
		// A 40×40 single-colour JPEG is enough to be a decodable picture.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF22AA66);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result intent carries no data: the screen must read the picture from the uri it
		// asked for.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
	}

	/** A new user, logged in as the account login screen does. */
	protected String loggedIn(String... columns) {
		String id = newUser(columns);
		login(user(id).get("loginname"), "123456");
		return id;
	}

	protected Map<String, String> user(String id) {
		return server.store().get("user", id);
	}

	/** A circle post of the user in the circle, straight on the server; returns its id. */
	protected String post(String userID, String circle, String title) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("userid", userID);
		row.put("circle_id", circle);
		row.put("title", title);
		row.put("publishTime", "2015-04-01 10:00:00");
		return server.store().insert("dynamic", row);
	}

	protected List<Map<String, String>> rows(String table, String column, String value) {
		return server.store().find(table, row -> value.equals(row.get(column)));
	}

	/** The screen inside a tab activity (a tab of the main tabs, the Friends tab, a profile). */
	protected static Activity inner(TabActivity tabs) {
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	protected static Adapter data(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// The ListView adapter counts header views in its positions; unwrapping gives positions of
		// the data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text of view id in the data row at position. */
	protected static String rowText(AdapterView<?> list, int position, int id) {
		// The row is built fresh from the adapter, not taken from the list's children, so rows off
		// screen or not yet laid out can be read too.
		View row = data(list).getView(position, null, (ViewGroup) list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the data row at position (after the header views). */
	protected void tapRow(AdapterView<?> list, int position) throws Exception {
		// performItemClick and the adapter take positions that include header views; other
		// AdapterViews, such as a GridView, have none.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position + headers, null, (ViewGroup) list);
		list.performItemClick(row, position + headers, adapter.getItemId(position + headers));
		settle();
	}

	/** The row position whose view id shows text, or -1. */
	protected static int find(AdapterView<?> list, int id, String text) {
		// The first row whose text contains the given text wins; it need not match exactly.
		for (int i = 0; i < data(list).getCount(); i++) {
			if (rowText(list, i, id).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The shown view with this id in the newest window that has one (dialogs, popups). */
	protected static View windowView(int id) {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		// Newer windows come last in the names, so walking backwards finds a dialog's view before
		// one with the same id in the activity beneath; hidden views are skipped.
		for (int i = names.length - 1; i >= 0; i--) {
			View root = global.getRootView(names[i]);
			View view = root == null ? null : root.findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/** Taps the entry at position of the newest popup or dialog list with this id. */
	protected void tapWindowItem(int listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) windowView(listId);
		assertNotNull("no open list", list);
		View row = list.getAdapter().getView(position, null, (ViewGroup) list);
		// The position doubles as the item id.
		list.performItemClick(row, position, position);
		settle();
	}

	protected void clickWindow(int id) throws Exception {
		View view = windowView(id);
		assertNotNull("no window view " + id, view);
		view.performClick();
		settle();
	}

	/** A layout pass of the whole screen, as the next frame on a device does. */
	protected void frame(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Every view is marked, so measure and layout run again even where nothing requested a
		// layout.
		forceLayout(decor);
		// A fixed 720×1280 pixel window, measured exactly.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		settle();
	}

	private static void forceLayout(View view) {
		view.forceLayout();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				forceLayout(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void screen(Activity activity, String name) throws Exception {
		Screens.save(activity, "friend_" + name);
	}
}
