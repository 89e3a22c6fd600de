/*
 * Callback that receives both the dialog and the view clicked within it.
 */
package com.pelsatra.zx.app.xining.imp;

import android.app.Dialog;
import android.view.View;

/**
 * @类功能说明  menu对话框回调
 * 
 */
public interface OnOptionDialogClickListener {

	public void onClick(Dialog dialog, View v);
}
