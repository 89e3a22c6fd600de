/*
 * Declares a news list test case whose constructor and getNewsList() do nothing.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;

public class NewsListTest extends AndroidTestCase {

	public NewsListTest() {

	}

	public void getNewsList() {
	}
}
