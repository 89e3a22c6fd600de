/*
 * Requests a group order list from SaleDataManage with fixed arguments, reads the response code
 * with JsonParse.getResponceCode, and logs the raw result and the code together without asserting
 * on either.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;

public class PersonalSaleTest extends AndroidTestCase {

	public void getGroupOrderList(){
		String result = SaleDataManage.getGroupOrderList("1", "2", "935", "0", "", "", "");
		int code = JsonParse.getResponceCode(result);
		Log.i("tester", "getGroupOrderList result=="+result+"==="+code);
	}
	
}
