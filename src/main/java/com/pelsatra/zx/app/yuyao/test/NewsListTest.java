/*
 * Declares an empty getNewsList method, so no call is made and nothing is logged.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;

public class NewsListTest extends AndroidTestCase {
	
	public void getNewsList(){
	}

}
