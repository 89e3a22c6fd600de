/*
 * Exposes an Activity and a ListView to code that holds an implementation.
 */
package com.pelsatra.zx.app.yuyao.imp;

import android.app.Activity;
import android.widget.ListView;

public interface CountrySpecialImp {

	Activity getActivity();
	ListView getListView();
}
