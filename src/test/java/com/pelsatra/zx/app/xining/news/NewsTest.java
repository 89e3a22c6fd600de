package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The news screens as a person reaches them: launcher, home tab, the home screen's News entry. */
public abstract class NewsTest extends AppTest {

	/** Launcher → home tab → News. */
	protected NewsTabActivity openNews() throws Exception {
		TabActivity main = launch();
		Activity home = tab(main, 0);
		click(home, R.id.tv_main_news);
		return next(NewsTabActivity.class);
	}

	/** The screen the news tab host shows now (its tabs are switched by the radio buttons on top). */
	protected Activity shown(NewsTabActivity news) throws Exception {
		settle();
		// NewsTabActivity keeps its own LocalActivityManager in a field named "lam", read by
		// reflection; renaming that field breaks every shown(news).
		LocalActivityManager lam = ReflectionHelpers.getField(news, "lam");
		return lam.getCurrentActivity();
	}

	/** The activity a TabActivity shows now. */
	protected Activity shown(TabActivity tabs) throws Exception {
		settle();
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The user leaves the screen for another one (it is paused) and comes back (it is resumed). */
	protected void leave(Activity screen) {
		// Calls the screen's own Instrumentation, so onPause runs without another activity really
		// starting.
		ReflectionHelpers.<Instrumentation>getField(screen, "mInstrumentation").callActivityOnPause(screen);
	}

	protected void comeBack(Activity screen) throws Exception {
		// Resuming runs onResume; settle then lets any reload it starts finish.
		ReflectionHelpers.<Instrumentation>getField(screen, "mInstrumentation").callActivityOnResume(screen);
		settle();
	}

	/** Waits until the list has at least one data row, then returns its adapter. */
	protected ListAdapter rows(ListView list) throws Exception {
		// Header and footer rows count in the adapter, so one data row means the count exceeds
		// both together.
		waitFor("rows in the list", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list.getAdapter();
	}

	/** Taps the data row at index (header rows skipped) as the list would. */
	protected void tapRow(ListView list, int index) throws Exception {
		int position = list.getHeaderViewsCount() + index;
		// With a null view the list still calls its item listener; false means no listener was
		// set.
		assertTrue(list.performItemClick(null, position, list.getAdapter().getItemId(position)));
		settle();
	}

	/** The visible texts of a screen. */
	protected List<String> texts(View view) {
		return Screens.texts(view);
	}

	protected String lastToast() {
		assertNotNull("no toast was shown", ShadowToast.getLatestToast());
		return ShadowToast.getTextOfLatestToast();
	}

	protected void hasToast(Activity activity, int id) {
		assertTrue("expected toast " + activity.getString(id) + " but was " + ShadowToast.getTextOfLatestToast(),
				ShadowToast.showedToast(activity.getString(id)));
	}

	/** The user id of the logged-in user (what the screens send). */
	protected String userId() {
		return UserInfoUtils.getUserParam(context, "user_id");
	}

	protected void type(Activity activity, int id, String text) throws Exception {
		((EditText) activity.findViewById(id)).setText(text);
		settle();
	}

	/** Taps the shown view with this id (a screen with its own top bar hides the base one of the same id). */
	protected void tapShown(Activity activity, int id) throws Exception {
		View view = shown(activity.getWindow().getDecorView(), id);
		assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), view);
		assertTrue(view.performClick());
		settle();
	}

	private static View shown(View view, int id) {
		// An invisible view hides its whole subtree, so a hidden parent hides a child of the same
		// id.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Depth-first in child order: the first visible match wins.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown view with this id in the newest window (popup, dialog or screen). */
	protected static View windowView(int id) {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		// Roots are walked from the last name to the first, so the newest window, a popup over the
		// screen, is searched first.
		for (int i = names.length - 1; i >= 0; i--) {
			View root = global.getRootView(names[i]);
			View view = root == null ? null : root.findViewById(id);
			// isShown also requires every ancestor to be visible, unlike the visibility of the
			// view alone.
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/** Taps the entry showing text in the newest popup menu (publish or "more" menu). */
	protected void tapMenu(String text) throws Exception {
		AdapterView<?> list = (AdapterView<?>) windowView(R.id.listview);
		assertNotNull("no menu is open", list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row is built, with no convertView, only to read its texts; the same row is
			// then passed as the clicked view.
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				settle();
				return;
			}
		}
		// The message gives the entry count to tell an empty menu from a wrong text.
		throw new AssertionError("no menu entry " + text + " in " + list.getAdapter().getCount());
	}

	/** Taps the first medium (WeChat friends) in the open share menu. */
	protected void shareToFirstMedium() throws Exception {
		AdapterView<?> grid = (AdapterView<?>) windowView(R.id.gridview);
		assertNotNull("the share menu did not open", grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, (ViewGroup) grid), 0, 0);
		settle();
	}

	/** A picture in the phone's gallery. */
	protected File picture(int color) throws Exception {
		// nanoTime keeps the names distinct when one test makes several pictures.
		File file = new File(context.getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
		// A 40×40 picture of one solid colour, saved as JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * With the photo picker open on form: its album entry, then the pictures chosen in the gallery
	 * (several at once when the form allows it).
	 */
	protected void chooseInAlbum(Activity form, File... pictures) throws Exception {
		View album = windowView(R.id.tv_window_album);
		assertNotNull("the photo picker did not open", album);
		album.performClick();
		settle();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertNotNull("the gallery was not asked", request);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// The first picture always goes as the result's data, for forms that read a single
		// picture.
		Intent result = new Intent().setData(Uri.fromFile(pictures[0]));
		if (pictures.length > 1) {
			// With more pictures, all of them also go as ClipData, the first repeated as item 0.
			ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(pictures[0]));
			for (int i = 1; i < pictures.length; i++) {
				clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
			}
			result.setClipData(clip);
		}
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
		settle();
	}

	/** Holds the talk button for a second and lets go; the microphone's recording is a few bytes. */
	protected void holdToTalk(RecordButton button) throws Exception {
		press(button, MotionEvent.ACTION_DOWN);
		// The button records to its mFileName. The file is written after the down event so that
		// the recording holds bytes that start with the AMR header.
		String file = ReflectionHelpers.getField(button, "mFileName");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("#!AMR\n voice".getBytes("UTF-8"));
		}
		// The press lasts about 1.1 seconds of wall time between the down and up events.
		Thread.sleep(1100);
		press(button, MotionEvent.ACTION_UP);
		settle();
	}

	private static void press(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal; the touch is at (10, 10) with no meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		view.onTouchEvent(event);
		// The event is returned to the pool and must not be used afterwards.
		event.recycle();
	}
}
