/*
 * Fetches scenic details for "11" through ScenicDataManage and logs the returned string; no result
 * is checked.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.ScenicDataManage;

public class ScenicTest extends AndroidTestCase {
	
	public void getHouseList(){
		String result = ScenicDataManage.getScenicDetails("11");
		Log.i("chen", "getHouseList result=="+ result);
	}

}
