package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;

import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.testing.AppTest;
import com.pelsatra.zx.app.xining.testing.Screens;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** What the home area's tests share: the Getui broadcasts as Android delivers them, windows, toasts, taps. */
abstract class HomeAppTest extends AppTest {
	/** The action the Getui push service broadcasts to this app */
	static final String GETUI_ACTION = "com.igexin.sdk.action.com.pelsatra.zx.app.xining";

	/** A transparent message (action 10001) with the push JSON the server sends: title, content, custom_content[{id,logid,type}] */
	void push(String title, String content, String id, String logid, String type) throws Exception {
		// custom_content is an array holding one object.
		JSONObject info = new JSONObject().put("id", id).put("logid", logid).put("type", type);
		String json = new JSONObject().put("title", title).put("content", content)
				.put("custom_content", new JSONArray().put(info)).toString();
		Intent intent = new Intent(GETUI_ACTION);
		// The receiver tells messages apart by this action number: 10001 here, 10002 for the
		// client id.
		intent.putExtra("action", 10001);
		// The payload goes as UTF-8 bytes, not as a string; titles here may be Chinese.
		intent.putExtra("payload", json.getBytes("UTF-8"));
		// Sent through the context so it reaches the receiver registered for GETUI_ACTION; settle
		// lets the receiver run.
		context.sendBroadcast(intent);
		settle();
	}

	/** The Getui client id arrives (action 10002) */
	void clientId(String cid) throws Exception {
		Intent intent = new Intent(GETUI_ACTION);
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", cid);
		context.sendBroadcast(intent);
		settle();
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	/** The shown view with this id in the newest window that has one (dialogs, popups, overlays) */
	static View windowView(int id) {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		String[] names = global.getViewRootNames();
		// Newer windows come last, so a dialog's view is found before one with the same id beneath
		// it; hidden views are skipped.
		for (int i = names.length - 1; i >= 0; i--) {
			View root = global.getRootView(names[i]);
			View view = root == null ? null : root.findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the row at this adapter position with a finger (the screen is laid out first) */
	void tapRow(android.app.Activity activity, AbsListView list, int position) throws Exception {
		// Saving comes before the lookup, so the rows are laid out and have their sizes and tops.
		Screens.save(activity, "home_tap");
		// getChildAt takes a child index, not an adapter position; a row scrolled out of view
		// gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not on screen", row);
		float x = row.getWidth() / 2f;
		// The row's centre in the list's coordinates.
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Down and up at the same point with no time between make a tap, not a long press.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		settle();
	}
}
