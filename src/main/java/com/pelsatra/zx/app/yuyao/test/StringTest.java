/*
 * Sends a dynamic praise request through UserCenterDataManage with two string arguments and logs
 * the returned data unchecked.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;

public class StringTest extends AndroidTestCase {
	
	public void getRightString(){
		String data = UserCenterDataManage.userDynamicPraise("118", "889");
		Log.i("chen", "data is=="+data);
	}

}
