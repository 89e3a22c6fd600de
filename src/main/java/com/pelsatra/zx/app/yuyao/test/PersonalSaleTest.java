/*
 * Requests a group order list with seven string arguments, reads the response code from the
 * returned string with JsonParse.getResponceCode, and logs both together.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;

public class PersonalSaleTest extends AndroidTestCase {
	
	public void getGroupOrderList(){
		String result = SaleDataManage.getGroupOrderList("1", "2", "935", "0", "", "", "");
		int code =JsonParse.getResponceCode(result);
		Log.i("chen", "getGroupOrderList result=="+ result+"==="+code);
	}
	
	

}
