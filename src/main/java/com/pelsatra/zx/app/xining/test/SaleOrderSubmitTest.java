/*
 * Submits a group order through SaleDataManage.addGroupOrderInfo with fixed arguments, then parses
 * the response code with JsonParse and logs it beside the raw response; nothing is asserted on
 * either value.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;

public class SaleOrderSubmitTest extends AndroidTestCase {
	
	public void submitSaleOrder(){
		String result = SaleDataManage.addGroupOrderInfo("1", "10", "1", "10", "895", "1", "1");
		int code = JsonParse.getResponceCode(result);
		Log.i("tester", "getHouseList result=="+result+"==="+code);
		
	}

}
