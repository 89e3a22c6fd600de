/*
 * Builds and shows list popups in three shapes: a full-width drop-down of selectable items, a
 * narrow right-aligned publish menu sized to its longest label, and a full-screen report sheet
 * anchored at the bottom with a cancel button. Each window is focusable and outside-touchable and
 * has an empty BitmapDrawable background, so a touch outside closes it and the back key is
 * delivered to it. Clicking an item first dismisses the window, then passes the clicked position
 * to the caller's listener, and only if that listener is non-null.
 */
package com.pelsatra.zx.app.xining.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.PublishItemAdapter;
import com.pelsatra.zx.app.xining.adapter.ReportItemAdapter;
import com.pelsatra.zx.app.xining.adapter.WindowAdapter;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnReportItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 创建PopupWindow的工具类
 */
public class WindowUtils {

	/**
	 * 显示列表的PopupWindow 这里的列表项数据的类型是一样的
	 * 
	 * @param locationView
	 *            提供上下文和弹窗高度的控件
	 * @param parentView
	 *            显示在那个控件的下方
	 * @param list
	 *            要显示的数据
	 * @param listener
	 *            条目的点击事件
	 */
	public static void showWindow(View locationView, View parentView,
			final List<? extends WindowName> list,
			final OnWindowItemClickListener listener) {
		// The anchor's context is used for inflation and the toast, and its height becomes the
		// popup height.
		final Context context = locationView.getContext();
		// Null or empty data shows a toast and no window; the adapter's getView(0) further down
		// depends on this check, because it needs at least one item.
		if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.list_empty);
		} else {
			View view = View.inflate(context, R.layout.pop_default, null);
			final PopupWindow window = new PopupWindow(view);
			ListView listView = (ListView) view
					.findViewById(R.id.window_list);
			// Full screen width, so the drop-down spans the display under parentView.
			window.setWidth(ScreenUtils.getScreenWidth(context));
			final WindowAdapter adapter = new WindowAdapter(context, (List) list);
			listView.setAdapter(adapter);
			int max_height = locationView.getHeight();
			Log.i("chen", "max height is==" + max_height);
			View view2 = adapter.getView(0, null, null);
			view2.measure(0, 0);
			int total_height = view2.getMeasuredHeight() * list.size();
			Log.i("chen", "total height is==" + total_height);
			window.setHeight(locationView.getHeight());
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setAnimationStyle(R.style.anim_window_select);
			// Single selection: every item is cleared, then the tapped one is marked. Example:
			// tapping position 2 of 4 leaves only item 2 selected.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					window.dismiss();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelectState(false);
					}
					list.get(position).setSelectState(true);
					if (listener != null) {
						listener.onWindowItemClick(position);
					}
				}
			});
			// A tap on the layout's root, outside the list rows, closes the window without
			// choosing an item.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			// Runs for every dismissal, including the one started by an item click, so callers
			// receive onWindowDismiss on every close path.
			window.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					if (listener != null) {
						listener.onWindowDismiss();
					}
				}
			});
			window.showAsDropDown(parentView);
		}
	}

	/**
	 * Nothing is shown unless there are at least two entries.
	 */
	public static void showPublishWindow(View locationView,
			List<String> list, OnPublishItemClickListener listener) {
		if (list != null && list.size() >= 2) {
			Context context = locationView.getContext();
			PopupWindow window = new PopupWindow(context);
			// Finds the entry with the most characters; the strict comparison keeps the earliest
			// one on ties. Example: "Text", "Photo", "Video" gives posi 1.
			int posi = 0;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(posi).length() < list.get(i).length()) {
					posi = i;
				}
			}
			View v = View.inflate(context, R.layout.item_publish_select, null);
			// Measures the chosen label with the paint of the inflated row view, so the row
			// layout's root must be a TextView. Example: 120 px of text plus 40 dp at density 2
			// gives a width of 200 px.
			TextPaint paint = ((TextView) v).getPaint();
			float textWidth = paint.measureText(list.get(posi));
			window.setWidth((int) textWidth + DensityUtils.dip2px(context, 40));
			window.setHeight(LayoutParams.WRAP_CONTENT);

			View view = View.inflate(context, R.layout.include_public_list,
					null);
			ListView listView = (ListView) view.findViewById(R.id.listview);
			listView.setAdapter(new PublishItemAdapter(context, list));
			listView.setOnItemClickListener(new MyOnItemClickListener(window,
					listener));
			window.setContentView(view);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setAnimationStyle(R.style.anim_window_select);
			// The x offset is counted from the anchor's left edge. Example: on a 1080 px screen
			// with a 200 px window it is 880, so the window's right edge meets the screen edge
			// when the anchor starts at x 0. The window drops 1 dp below the anchor.
			window.showAsDropDown(locationView,
					ScreenUtils.getScreenWidth(context) - window.getWidth(),
					DensityUtils.dip2px(context, 1));
		}
	}

	/**
	 * A named listener so the publish popup can be closed from inside the item click before the
	 * position is forwarded.
	 */
	private static class MyOnItemClickListener implements OnItemClickListener {
		private PopupWindow window;
		private OnPublishItemClickListener listener;

		public MyOnItemClickListener(PopupWindow window,
				OnPublishItemClickListener listener) {
			this.window = window;
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			window.dismiss();
			if (listener != null) {
				listener.onPublishItemClick(position);
			}
		}
	}

	/**
	 * Only null titles are rejected; an empty list still shows the sheet with its cancel button.
	 */
	public static void showReportWindow(Activity activity,
			List<String> titles, final OnReportItemClickListener listener) {
		if (titles != null) {
			final PopupWindow window = new PopupWindow(activity);
			View view = View.inflate(activity, R.layout.window_user_report,
					null);
			TextView cancelTextView = (TextView) view
					.findViewById(R.id.tv_cancel);
			ListView listView = (ListView) view.findViewById(R.id.listview);
			window.setWidth(ScreenUtils.getScreenWidth(activity));
			// The window fills the screen, and showAtLocation with Gravity.BOTTOM on the decor
			// view places the layout at the bottom of the activity.
			window.setHeight(LayoutParams.MATCH_PARENT);
			listView.setAdapter(new ReportItemAdapter(activity, titles));
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					window.dismiss();
					if (listener != null) {
						listener.OnReportItemClick(position);
					}
				}
			});
			// Cancel closes the window without calling the listener.
			cancelTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});

			window.setContentView(view);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setAnimationStyle(R.style.anim_window_report);
			window.showAtLocation(activity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}
}
