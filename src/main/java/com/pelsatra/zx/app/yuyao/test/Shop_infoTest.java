/*
 * Declares an empty test case with no methods.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;

public class Shop_infoTest extends AndroidTestCase {

}
