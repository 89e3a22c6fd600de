/*
 * Submits a group order through SaleDataManage.addGroupOrderInfo with fixed values, extracts the
 * response code through JsonParse, and logs the raw result with that code.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;

public class SaleOrderSubmitTest extends AndroidTestCase {
	
	public void submitSaleOrder(){
		String result = SaleDataManage.addGroupOrderInfo("1", "10", "1", "10", "895", "1", "1");
		int code =JsonParse.getResponceCode(result);
		Log.i("chen", "getHouseList result=="+ result+"==="+code);
	}

}
