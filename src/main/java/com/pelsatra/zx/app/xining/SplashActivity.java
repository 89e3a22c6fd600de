/*
 * Splash screen that shows the configured icon and name, optionally over a locally stored
 * background image, fades the content in and then opens MainTabActivity. initValues does all
 * setup, and the end of the alpha animation is the only trigger that moves on.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.ui.BaseActivity;

import java.io.File;

/**
 * 启动页面，需要动态更改图片和名字
 */
public class SplashActivity extends BaseActivity implements AnimationListener {

	private View view;
	private ImageView splashImageView;
	private TextView nameTextView;
	private AlphaAnimation animation;
	private ImageView backgroundImageView;
	private RelativeLayout parentLayout;

	@Override
	protected void initView() {
		view = View.inflate(context, R.layout.activity_splash, null);
		splashImageView = (ImageView) getView(view, R.id.img_splash);
		nameTextView = (TextView) getView(view, R.id.tv_zhangxun_right);
		parentLayout = (RelativeLayout) getView(view, R.id.rl_parent);
		backgroundImageView = (ImageView) getView(view, R.id.img_splash_bg);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		splashImageView.setImageResource(Config.getSplashIcon());
		nameTextView.setText(getString(Config.getLoginName())
				+ getString(R.string.zhangxun_right));
		topBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
		String filePath = UserInfoUtils.getUserParam(context, "splash_image");
		Log.i("splash", "启动页图片" + filePath);
		File file = new File(filePath);
		// When a stored splash image path is set and the file exists, the default layout is hidden
		// and that image is shown instead.
		if(!TextUtils.isEmpty(filePath) && file.exists()) {
			Log.i("splash", "启动页图片开始加载");
			parentLayout.setVisibility(View.GONE);
			// 先只读取图片尺寸
			Options opts = new Options();
			// A bounds-only decode reads the image size without allocating pixels, so a sample
			// size can be chosen before the real decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			// 按720x1280计算缩放比例
			int inSampleSize = ImageUtils.calculateInSampleSize(opts, 720, 1280);
			opts.inSampleSize = inSampleSize;
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			backgroundImageView.setImageBitmap(bitmap);
		}
		// Fades from 20% to full opacity over one second; its end drives navigation.
		animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(1000);
		animation.setAnimationListener(this);
		view.setAnimation(animation);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onAnimationStart(Animation anim) {

	}

	@Override
	public void onAnimationEnd(Animation anim) {
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {

	}

}
