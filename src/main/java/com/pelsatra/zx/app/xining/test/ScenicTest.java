/*
 * Fetches scenic details for argument "11" from ScenicDataManage and logs the raw result under the
 * tag "tester".
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.ScenicDataManage;

public class ScenicTest extends AndroidTestCase {
	
	public void getHouseList(){
		String result = ScenicDataManage.getScenicDetails("11");		
		Log.i("tester", "getHouseList result=="+result);
	}

}
