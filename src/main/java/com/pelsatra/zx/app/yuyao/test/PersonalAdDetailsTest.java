/*
 * Fetches the system advertisement model for the string "6" through SystemDataManage and logs the
 * raw response without checking it.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.SystemDataManage;

public class PersonalAdDetailsTest extends AndroidTestCase {
	
	public void getSystemAdvertiseModel(){
		String result = SystemDataManage.getSystemAdvertiseModel("6");
		Log.i("chen", "getNewsList result=="+ result);
	}

}
