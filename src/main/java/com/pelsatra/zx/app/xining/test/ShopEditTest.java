/*
 * Sends one shop edit request through ShopDataManage.shopEdit with eighteen fixed arguments, then
 * logs the raw response and its parsed response code through LoggerUtils.
 */
package com.pelsatra.zx.app.xining.test;

import android.test.AndroidTestCase;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.albetia.utils.tools.LoggerUtils;

/**
 * 商家信息编辑测试类
 */
public class ShopEditTest extends AndroidTestCase {
	/**
	 * 商家信息编辑
	 */
	public void shopEdit() {
		// Unlike the resume tests, text arguments here are plain Chinese rather than
		// percent-encoded, and the image argument joins three upload paths with commas.
		String result = ShopDataManage.shopEdit("8502", "天桥店", "示例路1号",
				"13900000000", "李四", "12.36549", "859.2567", "店铺介绍", "1",
				"0", "0", "3", "3", "炒菜宵夜", "0", "1",
				"/UploadImage/ShopInfoPhoto/SourceImg/140823170625994342.jpg,/UploadImage/ShopInfoPhoto/BigImg/140823170625994342.jpg,/UploadImage/ShopInfoPhoto/ThumbImg/140823170625994342.jpg",
				"早8:00-晚10:00");
		LoggerUtils.i("tester2", "result==" + result);
		// Uses the two-argument getResponceCode with "code" as the key; the raw response is logged
		// first, so it still shows if parsing throws.
		int code = JsonParse.getResponceCode(result, "code");
		LoggerUtils.i("tester2", "code==" + code);
	}
}
