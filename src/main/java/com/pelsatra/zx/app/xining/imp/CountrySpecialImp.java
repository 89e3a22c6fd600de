/*
 * Contract that hands an Activity and a ListView to the code holding an implementation.
 */
package com.pelsatra.zx.app.xining.imp;

import android.app.Activity;
import android.widget.ListView;

public interface CountrySpecialImp {

	public Activity getActivity();
	
	public ListView getListView();
	
}
