/*
 * Instrumentation checks that call data and utility helpers and write their results to the log.
 * They cover supported cities, ads, version info, intent resolution and reading an assets file. As
 * JUnit 3 test cases, only methods whose names begin with "test" run automatically, so only
 * testError runs unless the others are invoked by name.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.content.Intent;
import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.albetia.utils.tools.StreamUtils;
import com.albetia.utils.tools.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * 通用功能测试
 */
public class CommenTest extends AndroidTestCase {

	/**
	 * 获取到支持的城市
	 */
	public void getCity() {
		String supportCity = CommonDataManage.getSupportCity();
		// The parsed result is discarded; the call only shows whether parsing completes.
		JsonParse.getCity(supportCity);
	}

	public void getRightUserImage() {

	}

	/**
	 * 获取广告信息
	 */
	public void getAdverseInfo() {
		String info = SystemDataManage.getAdverseInfo(0);
		Log.i("chen", "广告==" + info);
	}

	/**
	 * 判断本机是否有能处理VIEW动作的应用
	 */
	public void isIntentAvaliable() {
		// Logs true when at least one installed app can handle ACTION_VIEW.
		boolean flag = SystemUtils.isIntentAvailable(getContext(),
				Intent.ACTION_VIEW);
		Log.i("chen", "view is===" + flag);
	}

	/**
	 * 测试assets目录下的文件读取
	 */
	public void assetTest() {
		try {
			getContext().getResources().getAssets();
			File file = new File("file:///android_asset/emotion.txt");
			FileInputStream fis = new FileInputStream(file);
			String result = StreamUtils.streamToString(fis);
			Log.i("chen", "result is===" + result);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i("chen", "获取数据失败====="+e.getMessage()+"==="+e.getClass());
		}
	}
	
	/**
	 * 测试获取新版本
	 */
	public void getNewVersion(){
		String result = SystemDataManage.getNewVersion();
		Log.i("chenyuan", "版本信息是======"+result);
	}
	
	/**
	 * 测试当程序出现异常的时候，获取错误信息
	 */
	public void testError() {
		try {
			@SuppressWarnings("unused")
			int result = 1 / 0;
		} catch (Exception e) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// The stack trace is written into an in-memory buffer so it can be logged as a single
			// string.
			PrintWriter writer = new PrintWriter(outputStream, true);
			e.printStackTrace(writer);
			writer.flush();
			writer.close();

			// The bytes are turned back into text with the platform default charset.
			String info = new String(outputStream.toByteArray());
			Log.i("yuanchen", "错误信息:"+info);
		}
	}
}
