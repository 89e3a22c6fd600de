package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** What the house, second-hand and top-placement tests share: lists, popups, the photo picker, results. */
abstract class HouseAppTest extends AppTest {

	/** The data adapter behind a list (without its header and footer views). */
	static Adapter data(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// A ListView wraps its adapter once header or footer views are added. Unwrapping makes
		// counts and positions refer to data rows only.
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/** The text of view id in the row the adapter shows at position. */
	static String rowText(AdapterView<?> list, int position, int id) {
		// Builds a fresh row with a null convertView instead of reading an on-screen child, so
		// rows that are scrolled out of view can be read too.
		View row = data(list).getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the data row at position (after the list's header views). */
	void tapRow(AdapterView<?> list, int position) throws Exception {
		// Clicks count header views, so data position 0 under two headers is clicked as position
		// 2.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position + headers, null, list);
		// The item id comes from the wrapping adapter at the same shifted position.
		list.performItemClick(row, position + headers, adapter.getItemId(position + headers));
		settle();
	}

	/** Taps the data row whose view id shows text. */
	void tapRow(AdapterView<?> list, int id, String text) throws Exception {
		for (int i = 0; i < data(list).getCount(); i++) {
			// The first row showing the text is tapped; later duplicates are never reached.
			if (text.equals(rowText(list, i, id))) {
				tapRow(list, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The shown view with this id in the most recently opened window (popup, dialog or screen). */
	static View windowView(int id) {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		// Walks the roots newest first, so an open popup wins over the screen under it. Hidden
		// views are skipped, so a dismissed popup's view is never returned.
		for (int i = names.length - 1; i >= 0; i--) {
			View root = global.getRootView(names[i]);
			View view = root == null ? null : root.findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/** Taps the entry showing text in the newest popup or dialog list with this id. */
	void tapWindowItem(int listId, String text) throws Exception {
		AdapterView<?> list = (AdapterView<?>) windowView(listId);
		assertNotNull("no open list", list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (texts(row).contains(text)) {
				// The row index doubles as the item id.
				list.performItemClick(row, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** Taps the view under root that shows this text (a type cell, a dialog's button). */
	void tapText(View root, String text) throws Exception {
		View view = find(root, text);
		assertNotNull("no view showing " + text, view);
		view.performClick();
		settle();
	}

	static View find(View view, String text) {
		// getText returns a CharSequence that may be styled, hence contentEquals. The search is
		// depth-first and returns the first shown match.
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

	static List<String> texts(View view) {
		return Screens.texts(view);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Sends the result the finished screen set back to the screen that asked for it. */
	void returnResult(Activity asked, Activity answered) throws Exception {
		ShadowActivity answer = shadowOf(answered);
		// The answering screen must have set RESULT_OK before its result is passed on.
		assertEquals(Activity.RESULT_OK, answer.getResultCode());
		// Takes the pending request of the asking screen, so its intent matches what the screen
		// started for a result.
		ShadowActivity.IntentForResult request = shadowOf(asked).getNextStartedActivityForResult();
		assertNotNull(request);
		shadowOf(asked).receiveResult(request.intent, answer.getResultCode(), answer.getResultIntent());
		settle();
	}

	/**
	 * Adds a photo on a publish form as the user does: the add tile, the album entry of the picker,
	 * a picture chosen in the gallery; then the form uploads it and shows it.
	 */
	void takePhoto(Activity form, int imagesLayoutId) throws Exception {
		LinearLayout images = (LinearLayout) form.findViewById(imagesLayoutId);
		// Child 0 is the add tile. The count before lets the wait below notice the added photo.
		int before = images.getChildCount();
		images.getChildAt(0).performClick();
		settle();
		View album = windowView(R.id.tv_window_album);
		assertNotNull("the photo picker did not open", album);
		album.performClick();
		settle();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertNotNull("the gallery was not asked", request);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// nanoTime in the name gives every call its own file in the cache directory.
		File file = new File(context.getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
		// Makes a small solid 40×40 picture, written as a JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The upload runs in the background, so the test waits until a new tile appears.
		waitFor("the photo upload", () -> images.getChildCount() > before);
	}

	/** The titles of the server rows that match, to compare a screen with. */
	List<String> titles(String table, Predicate<Map<String, String>> filter) {
		List<String> titles = new ArrayList<String>();
		for (Map<String, String> row : server.store().find(table, filter::test)) {
			titles.add(row.get("title"));
		}
		return titles;
	}
}
