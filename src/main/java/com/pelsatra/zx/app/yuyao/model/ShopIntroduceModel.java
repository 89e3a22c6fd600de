/*
 * Has no fields, and its only member is an emptiness check.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

public class ShopIntroduceModel {

	public boolean isEmpty() {
		return TextUtils.isEmpty("");
	}
}
