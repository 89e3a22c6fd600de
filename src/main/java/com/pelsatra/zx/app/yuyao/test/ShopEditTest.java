/*
 * Sends one shop edit with eighteen fixed string arguments, among them two decimal values, a
 * comma-joined image path list and opening hours. It then logs the raw result and the code read
 * from it through LoggerUtils.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.albetia.utils.tools.LoggerUtils;

public class ShopEditTest extends AndroidTestCase {
	
	public void shopEdit(){
		String result = ShopDataManage.shopEdit("8502", "天桥店", "示例路示例广场对面", "13800000001", "李四", "12.36549", "859.2567", "店铺介绍", 
				"1", "0", "0", "3", "3", "炒菜宵夜", "0", "1",
				"/UploadImage/ShopInfoPhoto/SourceImg/140823170625994342.jpg,/UploadImage/ShopInfoPhoto/BigImg/140823170625994342.jpg,/UploadImage/ShopInfoPhoto/ThumbImg/140823170625994342.jpg","早8:00-晚10:00");
		LoggerUtils.i("xiao", "result=="+ result);
		// This two-argument overload is given "code" as the key to read, unlike the one-argument
		// form used in the other tests.
		int code = JsonParse.getResponceCode(result,"code");
		LoggerUtils.i("xiao", "code=="+ code);
	}

}
