/*
 * Test screen that puts one button into the base image activity's container; tapping it opens the
 * photo selection window. The chosen path comes back through onImageSelectFinish, which only logs
 * it and whether the file exists.
 */
package com.pelsatra.zx.app.xining.test.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.ui.BaseImageActivity;

import java.io.File;

public class TestCameraActivity extends BaseImageActivity{

	@Override
	protected void initView() {
		Button tempButton = new Button(context);
		tempButton.setText("Click");
		addViewToContainer(tempButton);
		onFirstLoadSuccess();
		tempButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				showSelectPhotoWindow(false);
			}
		});
	}
	@Override
	protected void onImageSelectFinish(String imagePath, Intent result) {
		Log.i("chenyuan","file path is "+imagePath);
		// An empty or null path skips the existence check.
		if (!TextUtils.isEmpty(imagePath)) {
			File temp = new File(imagePath);
			Log.i("chenyuan","file exist is "+temp.exists());
		}
	}
	@Override
	protected void initListeners() {
		
	}
	@Override
	protected void initValues() {
		// The current milliseconds give each instance its own jpg name under the cache directory,
		// so a later capture does not reuse an earlier file name.
		savePath = ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
	}
}
