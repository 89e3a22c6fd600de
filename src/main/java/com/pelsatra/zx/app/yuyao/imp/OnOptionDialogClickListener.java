/*
 * Callback handing over the dialog and the view that was clicked in it.
 */
package com.pelsatra.zx.app.yuyao.imp;

import android.app.Dialog;
import android.view.View;

public interface OnOptionDialogClickListener {
	public void onClick(Dialog dialog, View view);
}
