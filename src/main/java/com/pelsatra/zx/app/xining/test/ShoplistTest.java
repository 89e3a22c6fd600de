/*
 * Logs the raw results of two data-layer calls, a country message list from CountryDataManage and
 * a main shop class list from ShopDataManage, with neither result checked.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.ShopDataManage;

public class ShoplistTest extends AndroidTestCase {
	
	public void getRightString(){
		String result = CountryDataManage.GetCountryMsgList("1", "31");
		Log.i("tester", "result is=="+result);
	}
	
	public void getNetookClassList(){
		
		String result = ShopDataManage.getMainShopClassList("3");		
		Log.i("tester_full", "result is "+result);
	}
}
