/*
 * Declares a shop info test case with no test methods.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;

public class Shop_infoTest extends AndroidTestCase {
	
}
