package com.pelsatra.zx.app.xining.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the shop tests share: reading lists, popups and dialogs as the user sees them, and taking a photo. */
public abstract class ShopTest extends AppTest {

	/** The texts of every row the list's adapter shows (header and footer rows left out). */
	protected static List<String> rows(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter == null) {
			return texts;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			texts.add(String.join(" ", Screens.texts(row)));
		}
		return texts;
	}

	/** Index of the first row whose texts contain the word; fails when none does. */
	protected static int rowWith(AdapterView<?> list, String word) {
		List<String> texts = rows(list);
		for (int i = 0; i < texts.size(); i++) {
			if (texts.get(i).contains(word)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + word + " in " + texts);
	}

	/** Taps the row that shows the word (the list's own header rows counted in its position). */
	protected void tapRow(AdapterView<?> list, String word) throws Exception {
		int index = rowWith(list, word) + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, index, index);
		settle();
	}

	/** Picks the row with this text in the popup list the screen showed last (WindowUtils.showWindow, showPublishWindow). */
	protected void pickInPopup(String text) throws Exception {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup shown", window);
		View list = window.getContentView().findViewById(R.id.window_list);
		if (list == null) {
			// WindowUtils.showPublishWindow: the "more" menu
			list = window.getContentView().findViewById(R.id.listview);
		}
		tapRow((ListView) list, text);
	}

	/** Picks the row with this text in the list dialog shown last (DialogUtils.showSelectItemDialog). */
	protected void pickInDialog(String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", dialog);
		assertTrue("the dialog is closed", dialog.isShowing());
		tapRow((ListView) dialog.findViewById(R.id.listview), text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Adds products to shop 1 (夏都小吃店) until it has count; returns the ids added. */
	protected List<String> fillShop(int count) {
		List<String> added = new ArrayList<String>();
		while (server.store().find("shopgoods", r -> "1".equals(r.get("shopid"))).size() < count) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("shopid", "1");
			row.put("goodsname", "青稞饼" + added.size());
			row.put("goodsinfo", "青稞面烙的饼。");
			row.put("shopprice", "5");
			row.put("isrecommend", "0");
			row.put("photostr", "UploadFiles/seed/goods1.jpg");
			row.put("addtime", "2015-01-06 08:00:00");
			added.add(server.store().insert("shopgoods", row));
		}
		return added;
	}

	/** The rows the server holds in the table. */
	protected List<Map<String, String>> table(String name) {
		return server.store().find(name, null);
	}

	/** Clicks the first TextView of the screen showing exactly this text. */
	protected void clickText(Activity activity, String label) throws Exception {
		View view = find(activity.getWindow().getDecorView(), label);
		assertTrue("no " + label, view != null && view.performClick());
		settle();
	}

	private static View find(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The photo picker's album: the screen asked the gallery for a picture; the gallery answers RESULT_OK with
	 * a picture file (the screen then uploads it).
	 */
	protected void pickPhoto(Activity activity) throws Exception {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("the photo picker is not shown", window);
		assertTrue(window.getContentView().findViewById(R.id.tv_window_album).performClick());
		settle();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File file = new File(context.getCacheDir(), "shop_photo_" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF00838F);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		settle();
	}
}
