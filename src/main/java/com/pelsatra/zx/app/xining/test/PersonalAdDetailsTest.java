/*
 * Fetches the system advertise model for argument "6" through SystemDataManage and logs the raw
 * result, asserting nothing.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.SystemDataManage;

public class PersonalAdDetailsTest extends AndroidTestCase {
	
	public void getSystemAdvertiseModel(){
		String result = SystemDataManage.getSystemAdvertiseModel("6");
		Log.i("tester", "getNewsList result=="+result);
	}

}
