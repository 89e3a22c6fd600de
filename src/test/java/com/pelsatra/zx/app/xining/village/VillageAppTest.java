package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.CountryActivity;
import com.pelsatra.zx.app.xining.CountryTipsActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the village area's tests share: the ways in from the home screen. */
abstract class VillageAppTest extends AppTest {

	/** Launcher → home → Village (乡村发现) */
	TabActivity openVillages() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		click(home, R.id.tv_main_xiangcun);
		return next(CountryActivity.class);
	}

	/** Launcher → home → Village → a hot village by its name: the village's tabs (message board first) */
	TabActivity openVillage(String name) throws Exception {
		TabActivity country = openVillages();
		// The village screen is a TabActivity; its lists are in the current child activity, not in
		// the host's views.
		LinearLayout rows = (LinearLayout) country.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.ll_hot_country);
		// The hot villages arrive after the screen opens.
		waitFor("the hot villages", () -> rows.getChildCount() > 0);
		clickText(rows, name);
		return next(CountryTipsActivity.class);
	}

	/** Switches the village's tabs by its radio button and returns the tab's activity */
	Activity villageTab(TabActivity village, int radio) throws Exception {
		((RadioButton) village.findViewById(radio)).setChecked(true);
		// Lets the new tab's activity come up before it is returned.
		settle();
		return village.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shown view with this id in the newest window (popup, dialog) that has it */
	static View windowView(int id) {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		// The last root added is the newest window, so the search runs backwards. isShown skips
		// windows that are dismissed or hidden.
		for (int i = names.length - 1; i >= 0; i--) {
			View root = global.getRootView(names[i]);
			View view = root == null ? null : root.findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		// null when no window shows the id.
		return null;
	}

	/** Picks an item of the newest drop-down menu (WindowUtils.showPublishWindow) */
	void pickMenu(int item) throws Exception {
		// The menu is the newest popup that the application knows of.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.listview);
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		settle();
	}

	/** Confirms the newest alert dialog */
	void confirm() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * Adds a photo as the user does: the tile (add tile or photo view), the album entry of the picker,
	 * a picture chosen in the gallery; then waits until the form has uploaded it.
	 */
	void pickPhoto(Activity form, View tile) throws Exception {
		// Clears older toasts, so an earlier upload success cannot end the wait below.
		ShadowToast.reset();
		tile.performClick();
		settle();
		View album = windowView(R.id.tv_window_album);
		assertNotNull("the photo picker did not open", album);
		album.performClick();
		settle();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertNotNull("the gallery was not asked", request);
		// nanoTime keeps file names apart within one run.
		File file = new File(context.getCacheDir(), "village_" + System.nanoTime() + ".jpg");
		// A plain 40×40 picture, saved as a JPEG at quality 90, stands in for the chosen photo.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF558B2F);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answers the form's own gallery request with a file URI, as the gallery would.
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		String uploaded = form.getString(R.string.upload_success);
		// The upload is done once the form shows its success toast.
		waitFor("the photo upload", () -> uploaded.equals(latestToast()));
	}

	/** Clicks the shown text view with this text under root */
	static void clickText(View root, String text) {
		// all lists the root first, then each subtree in order, so the first match in that order
		// is clicked.
		for (View view : all(root)) {
			if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no text " + text);
	}

	private static java.util.List<View> all(View root) {
		java.util.List<View> views = new java.util.ArrayList<View>();
		views.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}

	/** The first view of this type under root (for views the code makes without an id) */
	static <T extends View> T find(View root, Class<T> type) {
		// The root counts too. The search goes depth first and returns null when nothing matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
