/*
 * Two independent methods each fetch one list and log the raw response string: one gets country
 * messages through CountryDataManage, the other gets main shop classes through ShopDataManage.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;

public class ShoplistTest extends AndroidTestCase {
	
	public void getRightString(){
		String result = CountryDataManage.GetCountryMsgList("1","31");
		Log.i("chen", "result is=="+result);
	}

	public void getNetookClassList(){
		String result = ShopDataManage.getMainShopClassList("3");
		Log.i("chenyuan", "result is "+result);
	}
	
}
