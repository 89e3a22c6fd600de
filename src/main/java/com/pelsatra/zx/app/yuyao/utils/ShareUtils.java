/*
 * Shows a share menu as a full-width PopupWindow anchored at the bottom of the screen.
 * showShareMenu makes sure the link carries an id query parameter, inflates the menu layout, and
 * wires its grid and cancel button through findView. It then sizes the window and shows it over
 * the activity's decor view. Grid taps go to an OnMenuClickListener built with the activity,
 * window and model, and the cancel text dismisses the window.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.ShareAdapter;
import com.pelsatra.zx.app.yuyao.imp.OnMenuClickListener;
import com.pelsatra.zx.app.yuyao.model.ShareModel;

public class ShareUtils {

	/**
	 * These static references always hold the views of the last menu shown; each findView call
	 * overwrites them.
	 */
	private static GridView gridView;
	private static TextView cancelTextView;

	/**
	 * 分享
	 * @param activity
	 */
	public static void showShareMenu(Activity activity, final ShareModel shareModel) {
		Log.i("chen", "content======"+shareModel.getContent());
		Log.i("chen", "ImageUrl======"+shareModel.getImageUrl());
		Log.i("chen", "KeyID======"+shareModel.getKeyID());
		Log.i("chen", "LinkUrl======"+shareModel.getLinkUrl());
		Log.i("chen", "Title======"+shareModel.getTitle());
		Log.i("chen", "TypeID======"+shareModel.getTypeID());
		PopupWindow window = new PopupWindow(activity);
		// Appends ?id= and the key ID only when the link lacks it, so /detail with key 42 becomes
		// /detail?id=42. The model is changed in place, so showing it again does not append a
		// second time.
		if(!shareModel.getLinkUrl().contains("?id=")) {
			shareModel.setLinkUrl(shareModel.getLinkUrl()+"?id="+shareModel.getKeyID());
		}
		View v = View.inflate(activity, R.layout.menu_share_layout, null);
		window.setContentView(v);
		findView(activity, v, window, shareModel);
		
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		window.setWidth(w);	
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// Focusable and outside-touchable, together with the background drawable set below, let a
		// tap outside the popup or the back key dismiss it.
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.share_menu_show);
		window.setBackgroundDrawable(new BitmapDrawable());
		View parent = activity.getWindow().getDecorView();
		window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private static void findView(Activity activity, View v, final PopupWindow window, ShareModel shareModel) {
		gridView = (GridView) v.findViewById(R.id.gridview);
		cancelTextView = (TextView) v.findViewById(R.id.tv_share_cancel);//取消按钮
		OnMenuClickListener onMenuClickListener = new OnMenuClickListener(activity, window, shareModel);//点击事件
		
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				window.dismiss();
			}
		});
		
		gridView.setAdapter(new ShareAdapter(activity));
		gridView.setOnItemClickListener(onMenuClickListener);
	}
	
}
