/*
 * Calls UserCenterDataManage.userDynamicPraise with arguments "118" and "889" and logs the
 * returned string unchecked.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.xining.data.UserCenterDataManage;

public class StringTest extends AndroidTestCase {
	
	public void getRightString(){
		String data = UserCenterDataManage.userDynamicPraise("118", "889");
		Log.i("tester", "data is=="+data);
		
	}

}
