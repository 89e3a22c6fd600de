/*
 * Builds the app's two kinds of dialog: a list picker and a two-button confirm box. Both inflate a
 * layout into a Dialog with the albetia_dialog style and set the window width from the screen
 * before show. A string-array resource and a list of house price types are both turned into a
 * plain string list for the picker.
 */
package com.pelsatra.zx.app.xining.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.model.HouseTypeModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框：选择列表中的一项，或确认/取消的提示
 */
public class DialogUtils {

	/**
	 * 选择数组资源中的一项
	 */
	public static void showSelectItemDialog(Context context, int arrayID, OnDialogItemClickListener listener) {
		// Arrays.asList wraps the resource array as a fixed-size list view; the picker only reads
		// it.
		showSelectItemDialog(context, Arrays.asList(context.getResources().getStringArray(arrayID)), listener);
	}

	/**
	 * 选择列表中的一项，点击后关闭对话框并回调位置；列表为空时只提示
	 */
	public static void showSelectItemDialog(Context context, List<String> list,
			final OnDialogItemClickListener listener) {
		// A null or empty list shows a toast and returns, so no dialog appears and the listener is
		// not called.
		if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.list_empty);
			return;
		}
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_select_item, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog_select_item, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is closed before the callback runs. A null listener just closes it.
				dialog.dismiss();
				if (listener != null) {
					listener.onDialogItemClick(position);
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		setDialogWidth(context, dialog);
		dialog.show();
	}

	/**
	 * 选择楼盘价格类型，显示解码后的类型名
	 */
	public static void showHouseItemDialog(Context context, List<HouseTypeModel> list,
			OnDialogItemClickListener listener) {
		// Each type name is decoded before display. A null list gives an empty name list, which
		// the picker turns into the empty-list toast.
		List<String> names = new ArrayList<String>();
		if (list != null) {
			for (HouseTypeModel model : list) {
				names.add(DecodeUtils.decode(model.getSupplytypename()));
			}
		}
		showSelectItemDialog(context, names, listener);
	}

	/**
	 * 提示对话框，按钮为“确定”和“取消”
	 */
	public static void showOptionDialog(Context context, String msg, OnOptionDialogClickListener sureListener,
			OnOptionDialogClickListener cancelListener, boolean cancelable) {
		showOptionDialog(context, msg, context.getString(R.string.sure), context.getString(R.string.cancel),
				sureListener, cancelListener, cancelable);
	}

	/**
	 * 提示对话框。按钮的监听为空时点击只关闭对话框
	 * 
	 * @param cancelable 能否用返回键或点外面关闭
	 */
	public static void showOptionDialog(Context context, String msg, String sureText, String cancelText,
			final OnOptionDialogClickListener sureListener, final OnOptionDialogClickListener cancelListener,
			boolean cancelable) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_black, null);
		TextView contentTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		TextView sureTextView = (TextView) view.findViewById(R.id.tv_check_sure);
		TextView cancelTextView = (TextView) view.findViewById(R.id.tv_check_cancle);
		contentTextView.setText(msg);
		sureTextView.setText(sureText);
		cancelTextView.setText(cancelText);
		sureTextView.setOnClickListener(new OptionClickListener(dialog, sureListener));
		cancelTextView.setOnClickListener(new OptionClickListener(dialog, cancelListener));
		dialog.setContentView(view);
		// The cancelable flag drives both the back key and outside touches, so false leaves only
		// the two buttons to close the dialog.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		setDialogWidth(context, dialog);
		dialog.show();
	}

	/**
	 * 对话框宽为屏宽减60dp
	 */
	private static void setDialogWidth(Context context, Dialog dialog) {
		// Example: on a 1080-pixel-wide screen where 60dp converts to 180 pixels, the dialog is
		// 900 pixels wide. Its height wraps the content.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 60);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * One click handler is shared by both buttons. It passes the dialog and the clicked view to
	 * the listener, so the listener can tell which button fired and close the dialog itself.
	 */
	private static class OptionClickListener implements View.OnClickListener {
		private Dialog dialog;
		private OnOptionDialogClickListener listener;

		OptionClickListener(Dialog dialog, OnOptionDialogClickListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// When a listener is set, the dialog stays open unless the listener dismisses it. Only
			// a missing listener leads to the automatic dismiss below.
			if (listener != null) {
				listener.onClick(dialog, v);
			} else {
				dialog.dismiss();
			}
		}
	}
}
