/*
 * Sets up process-wide services when the app starts. It initialises the Baidu map SDK and
 * registers the WeChat API under ConstantParam.WX_APP_ID. It also starts a location request whose
 * callback stores latitude and longitude in static ConstantParam fields. Last, it puts a handler
 * on the thread running onCreate, the main thread, that records any uncaught exception's stack
 * trace with a timestamp through DebugUtils and then kills the process.
 */
package com.pelsatra.zx.app.yuyao;

import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.utils.BDLocationUtils;
import com.pelsatra.zx.app.yuyao.utils.DebugUtils;
import com.albetia.utils.tools.FormatUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/** 应用类 */
public class XiningApplication extends FrontiaApplication {
	private static final String tag = XiningApplication.class.getName();

	/** 微信的api */
	private IWXAPI api;

	@Override
	public void onCreate() {
		super.onCreate();
		// 百度地图
		SDKInitializer.initialize(getApplicationContext());

		// 微信注册
		api = WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID, true);
		api.registerApp(ConstantParam.WX_APP_ID);

		// The coordinates are stored only when the callback fires, so ConstantParam.POSITION_LA
		// and POSITION_LO hold their previous values until then.
		BDLocationUtils.getInstance().getLocation(getApplicationContext(),
				new BDLocationUtils.onGetLocationListener() {
					public void getLocation(BDLocation bd) {
						Log.i("app_location", "程序启动获取的定位===="
								+ bd.getLatitude() + "===" + bd.getLongitude());
						ConstantParam.POSITION_LA = bd.getLatitude();
						ConstantParam.POSITION_LO = bd.getLongitude();
					}
				});

		// Only exceptions on this thread reach this handler; worker threads keep their own default
		// handling.
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						// The stack trace is printed into memory, and the writer is flushed so
						// every byte is in the buffer before it becomes a string.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						PrintWriter writer = new PrintWriter(bos);
						ex.printStackTrace(writer);
						writer.flush();
						writer.close();
						String error = new String(bos.toByteArray());
						Log.i("app_debug", "error:" + error);
						DebugUtils.write(FormatUtils
								.getNowFormatDateString("yyyy-MM-dd HH:mm:ss")
								+ "\n" + error);
						// The process ends right after the trace is written, and the previous
						// handler is not called.
						android.os.Process.killProcess(android.os.Process
								.myPid());

					}
				});
	}

}
