/*
 * Builds and shows three kinds of PopupWindow, each from a list of entries: a full-width selection
 * list dropped below a view, a narrow menu sized to its longest entry, and a report sheet pinned
 * to the bottom of an activity. Each method inflates its layout, wires list taps so that the
 * window is dismissed before the caller's listener gets the tapped position, and then shows the
 * window. No state is kept between calls; every call creates a new window.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.PublishItemAdapter;
import com.pelsatra.zx.app.yuyao.adapter.ReportItemAdapter;
import com.pelsatra.zx.app.yuyao.adapter.WindowAdapter;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnReportItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 显示POPUPWINDOW
 * 
 */
public class WindowUtils {
	/**
	 * 
	 * @param scanView
	 *            提供上下文和弹出窗高度的控件
	 * @param parentView
	 *            将要在哪个控件下面弹出
	 * @param list
	 *            弹出的数据
	 * @param listener
	 *            监听
	 */
	public static void showWindow(View scanView, View parentView,
			final List<? extends WindowName> list,
			final OnWindowItemClickListener listener) {
		final Context context = scanView.getContext();
		// A null or empty list only shows a toast, and no window is created.
		if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.list_empty);
		} else {
			View view = View.inflate(context, R.layout.pop_default, null);
			final PopupWindow window = new PopupWindow(view);
			ListView lvData = (ListView) view.findViewById(R.id.window_list);
			window.setWidth(ScreenUtils.getScreenWidth(context));// 设置弹出窗的宽度
			WindowAdapter adapter = new WindowAdapter(context, (List) list);
			lvData.setAdapter(adapter);
			// The measured values below only reach the log; the window's real height comes from
			// scanView alone.
			int height = scanView.getHeight();
			Log.i("chen", "max height is==" + height);
			View tmpView = adapter.getView(0, null, null);
			tmpView.measure(0, 0);
			int itemHeight = tmpView.getMeasuredHeight();
			int totalHeight = itemHeight * list.size();
			Log.i("chen", "total height is==" + totalHeight);
			// The window is exactly as tall as scanView, whatever the number of items, so a long
			// list scrolls inside it.
			window.setHeight(scanView.getHeight());// 设置弹出窗的高度
			// A background drawable is set so that, with focusable and outsideTouchable, taps
			// outside the window can close it.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			// 给窗体设置弹出动画效果
			window.setAnimationStyle(R.style.anim_window_select);
			lvData.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Dismissing also fires the dismiss listener below, so the caller receives
					// onWindowDismiss as well as onWindowItemClick.
					window.dismiss();
					// Clears every entry and then marks only the tapped one, which keeps the
					// selection to a single item.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelectState(false);
					}
					list.get(position).setSelectState(true);
					if (listener != null) {
						listener.onWindowItemClick(position);
					}
				}
			});
			// A tap on the content area outside a list row closes the window.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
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
	 * 显示发布的pop
	 * 
	 * @param anchor
	 *            弹出锚点
	 * @param itemList
	 *            数据
	 * @param listener
	 *            监听
	 */
	public static void showPublishWindow(View anchor,
			final List<String> itemList,
			final OnPublishItemClickListener listener) {
		// Fewer than two entries show nothing.
		if (itemList == null || itemList.size() < 2) {
			return;
		}
		Context context = anchor.getContext();
		final PopupWindow window = new PopupWindow(context);
		// 找出最长的字符串
		int max = 0;
		// Finds the index of the longest string. The strict comparison keeps the first of equal
		// lengths: for ["ab", "abcd", "wxyz"] max ends at 1.
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(max).length() < itemList.get(i).length()) {
				max = i;
			}
		}
		TextView tvTest = (TextView) View.inflate(context,
				R.layout.item_publish_select, null);
		TextPaint paint = tvTest.getPaint();
		float len = paint.measureText(itemList.get(max));
		// The width is the pixel width of the longest text in the row's paint, plus 40dp of room.
		// For example, 200px of text at density 2 gives 200 + 80 = 280px.
		window.setWidth((int) len + DensityUtils.dip2px(context, 40));
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(context, R.layout.include_public_list, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new PublishItemAdapter(context, itemList));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				window.dismiss();
				if (listener != null) {
					listener.onPublishItemClick(position);
				}
			}
		});
		window.setContentView(view);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.anim_window_select);
		// 计算出偏移量
		int xOff = ScreenUtils.getScreenWidth(context) - window.getWidth();
		// It is dropped 1dp below the anchor.
		window.showAsDropDown(anchor, xOff, DensityUtils.dip2px(context, 1));
	}

	/**
	 * 举报的window
	 * 
	 * @param activity
	 *            上下文和锚点
	 * @param itemList
	 *            数据
	 * @param listener
	 *            监听
	 */
	public static void showReportWindow(final Activity activity,
			List<String> itemList, final OnReportItemClickListener listener) {
		// Only a null list is refused. An empty list still shows the sheet, with just its cancel
		// button.
		if (itemList == null) {
			return;
		}
		final PopupWindow window = new PopupWindow(activity);
		View view = View.inflate(activity, R.layout.window_user_report, null);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		window.setWidth(ScreenUtils.getScreenWidth(activity));
		// The window spans the full screen width and fills its parent's height.
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setAdapter(new ReportItemAdapter(activity, itemList));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				window.dismiss();
				if (listener != null) {
					listener.OnReportItemClick(position);
				}
			}
		});
		// The cancel text closes the window without calling the listener.
		tvCancel.setOnClickListener(new OnClickListener() {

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
		// The window is placed on the activity's decor view at the bottom, so it needs no anchor
		// view.
		window.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

}
