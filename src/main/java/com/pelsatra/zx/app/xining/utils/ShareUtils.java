/*
 * Shows a bottom sheet of share targets over an activity. showShareMenu makes sure the link
 * carries the item id as a query parameter, inflates the share layout into a PopupWindow and wires
 * it through findView. It then sizes the window to the screen width and shows it at the bottom
 * centre of the decor view. Grid clicks go to an OnMenuClickListener built from the window and
 * model, and the cancel text dismisses the window. Each call overwrites the static grid and cancel
 * fields.
 */
package com.pelsatra.zx.app.xining.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.ShareAdapter;
import com.pelsatra.zx.app.xining.imp.OnMenuClickListener;
import com.pelsatra.zx.app.xining.model.ShareModel;

/**
 * 显示分享弹窗的工具
 */
public class ShareUtils {
	private static GridView gridView;//分享平台的GridView
	private static TextView cancelTextView;//取消按钮

	public static  void showShareMenu(final Activity thisActivity,final ShareModel shareModel){
		Log.i("chen","content======"+shareModel.getContent());
		Log.i("chen","ImageUrl======"+shareModel.getImageUrl());
		Log.i("chen","KeyID======"+shareModel.getKeyID());
		Log.i("chen","LinkUrl======"+shareModel.getLinkUrl());
		Log.i("chen","Title======"+shareModel.getTitle());
		Log.i("chen","TypeID======"+shareModel.getTypeID());

		final PopupWindow popupWindow = new PopupWindow(thisActivity);
		// This edits the passed model; the "?id=" check keeps a repeat call from appending twice,
		// e.g. /news becomes /news?id=42 for key id 42.
		if(!shareModel.getLinkUrl().contains("?id=")){
			shareModel.setLinkUrl(shareModel.getLinkUrl()+"?id="+shareModel.getKeyID());
		}
		// 一个自定义的布局，作为显示的内容
		View contentView =	View.inflate(thisActivity, R.layout.menu_share_layout, null);
		popupWindow.setContentView(contentView);
		// 设置按钮的点击事件

		findView(thisActivity,contentView,popupWindow,shareModel);
		// 设置弹出窗体的宽
		int width = thisActivity.getResources().getDisplayMetrics().widthPixels;
		// measure(0, 0) passes unspecified specs, so the content reports its natural size.
		contentView.measure(0, 0);
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可聚焦
		popupWindow.setFocusable(true);
		// 点击窗体外部可关闭
		popupWindow.setOutsideTouchable(true);

		// 设置弹出窗体的动画和背景
		popupWindow.setAnimationStyle(R.style.share_menu_show);
		// Setting a background drawable is what lets outside touches and the back key dismiss the
		// window on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示位置
		popupWindow.showAtLocation(thisActivity.getWindow()
				.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/****
	 * 寻找菜单窗口的view组件
	 * @param view
	 * @param menu
	 */
	private static void findView(Activity thisActivity, View view, final PopupWindow menu,final ShareModel shareModel) {
		gridView = (GridView) view.findViewById(R.id.gridview);
		cancelTextView = (TextView) view.findViewById(R.id.tv_share_cancel);
		OnMenuClickListener onMenuClickListener =new OnMenuClickListener(thisActivity, menu,shareModel);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				menu.dismiss();
			}
		});
		// The grid's items come from ShareAdapter, and the shared listener handles the taps.
		gridView.setAdapter(new ShareAdapter(thisActivity));
		gridView.setOnItemClickListener(onMenuClickListener);
	}
}
