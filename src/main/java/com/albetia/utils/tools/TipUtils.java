/*
 * Shows short toasts and one shared waiting dialog. progressDialog holds the dialog currently
 * tracked. showProgressDialog closes the previous dialog before storing the new one, so at most
 * one dialog is tracked at a time.
 */
package com.albetia.utils.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.utils.R;

/**
 * 提示工具类：Toast和等待对话框
 * 
 */
public class TipUtils {

	// 当前显示的等待对话框（同一时间只有一个）
	private static Dialog progressDialog;

	/**
	 * 显示一条短Toast
	 * 
	 * @param context
	 * @param resID
	 *            提示内容的字符串资源
	 */
	public static void showToast(Context context, int resID) {
		Toast.makeText(context, resID, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示一条短Toast
	 * 
	 * @param context
	 * @param msg
	 *            提示内容
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示等待对话框，提示内容为“加载中”
	 */
	public static void showProgressDialog(Context context) {
		showProgressDialog(context, R.string.loadding);
	}

	/**
	 * 显示等待对话框
	 * 
	 * @param context
	 * @param msgID
	 *            提示内容的字符串资源
	 */
	public static void showProgressDialog(Context context, int msgID) {
		// 之前的对话框还没有关闭时先关闭，避免留下无法关闭的对话框
		dismissProgressDialog();
		Context dialogContext = context;
		// For a child activity, such as one hosted in a TabActivity, getParent is followed up to
		// the top-level activity; a context that is not an activity is used as it is.
		if (context instanceof Activity) {
			// 在TabActivity等容器中的子界面要挂在最外层的Activity上才能显示
			Activity parent = (Activity) context;
			while (parent.getParent() != null) {
				parent = parent.getParent();
			}
			dialogContext = parent;
		}
		Dialog dialog = new Dialog(dialogContext, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_albetia_custom, null);
		TextView contentTextView = (TextView) view
				.findViewById(R.id.tv_dialog_content);
		contentTextView.setText(msgID);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		// Back can cancel the dialog but an outside touch cannot. A cancelled dialog stays
		// referenced until the next show or dismiss call, which finds isShowing false and just
		// drops it.
		dialog.setCanceledOnTouchOutside(false);
		progressDialog = dialog;
		dialog.show();
	}

	/**
	 * 关闭等待对话框（可在任意线程调用）
	 */
	public static void dismissProgressDialog() {
		Dialog dialog = progressDialog;
		// The field is cleared before dismissing, so a repeated call finds nothing to close.
		progressDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 所在的界面已经关闭
				LoggerUtils.iE("TipUtils", "dismissProgressDialog", e);
			}
		}
	}
}
