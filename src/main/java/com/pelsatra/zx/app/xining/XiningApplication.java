/*
 * Runs once at process start. It sets up the Baidu map SDK and registers the WeChat API with the
 * app id from `ConstantParam`. It also starts a location request whose callback stores latitude
 * and longitude in static `ConstantParam` fields for other screens to read. Last, it installs a
 * crash handler that logs the stack trace, writes it with a timestamp through `DebugUtils`, and
 * ends the process.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.utils.BDLocationUtils;
import com.pelsatra.zx.app.xining.utils.DebugUtils;
import com.albetia.utils.tools.FormatUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class XiningApplication extends FrontiaApplication {

	private static final String tag = XiningApplication.class.getName();

	private IWXAPI api;

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		// 注册微信
		api = WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID, true);
		api.registerApp(ConstantParam.WX_APP_ID);
		
		// Until this callback runs, `POSITION_LA` and `POSITION_LO` keep whatever values
		// `ConstantParam` starts with.
		BDLocationUtils.getInstance().getLocation(getApplicationContext(), new BDLocationUtils.onGetLocationListener() {
			
			@Override
			public void getLocation(BDLocation mLocation) {
				Log.i("applocate", "程序启动获取的定位===="+mLocation.getLatitude()+"==="+mLocation.getLongitude());
				ConstantParam.POSITION_LA = mLocation.getLatitude();
				ConstantParam.POSITION_LO = mLocation.getLongitude();
			}
		});
		
		// The handler is set only on the current thread, which during `onCreate` is the main
		// thread. Other threads keep their own handling.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// The stack trace is printed into an in-memory buffer. The writer is flushed
				// before its bytes are turned into one string.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				PrintWriter pw = new PrintWriter(bos);
				ex.printStackTrace(pw);
				pw.flush();
				pw.close();
				String error = new String(bos.toByteArray());
				Log.i("appdebug", "error:" + error);
				DebugUtils.write(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss") + "\n" + error);
				// After logging, the process ends here rather than passing the exception on to any
				// other handler.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

}
