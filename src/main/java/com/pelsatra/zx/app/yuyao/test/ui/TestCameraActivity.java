/*
 * A test screen on BaseImageActivity: initValues picks a timestamped .jpg path under the image
 * cache, initView adds one button that opens the photo picker, and the chosen file path arrives in
 * onImageSelectFinish, which only logs whether that file exists.
 */
package com.pelsatra.zx.app.yuyao.test.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.ui.BaseImageActivity;

import java.io.File;

public class TestCameraActivity extends BaseImageActivity{

	@Override
	protected void onImageSelectFinish(String filePath, Intent dataIntent) {	
		//在此处对拍摄的照片进行处理
		Log.i("chenyuan", "file path is " + filePath);
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			Log.i("chenyuan", "file exist is " + file.exists());
		}
	}
	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		// The millisecond timestamp gives each launch its own file name.
		savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void initView() {
		Button button = new Button(context);
		button.setText("Click");
		addViewToContainer(button);
		onFirstLoadSuccess();
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectPhotoWindow(false);
			}
		});
	}
 
}
