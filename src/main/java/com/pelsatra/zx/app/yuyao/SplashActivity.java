/*
 * Shows the launch screen, with the configured logo and name line, or a stored full-screen image
 * when its file exists. The whole view then fades in over one second, and the main tab screen
 * opens when the fade ends. The activity finishes itself, so going back does not return to it.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.ui.BaseActivity;

import java.io.File;

/**
 * 开始动画页
 */
public class SplashActivity extends BaseActivity implements Animation.AnimationListener {

	private ImageView splashImageView;
	private View view;
	private AlphaAnimation animation;
	private RelativeLayout parentLayout;
	private TextView nameTextView;
	private ImageView backgroundImageView;
	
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
		nameTextView.setText(getString(Config.getLoginName())+getString(R.string.zhangxun_right));
		// The splash hides the base title bar and shows only the content area.
		topBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
		String filePath = UserInfoUtils.getUserParam(context, "splash_image");
		Log.i("splash", "启动页图片"+filePath);
		File file = new File(filePath);
		if (!TextUtils.isEmpty(filePath) && file.exists()) {
			Log.i("splash", "启动页图片开始加载");
			// When the stored image is used, the logo and name layout is hidden.
			parentLayout.setVisibility(View.GONE);
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode with inJustDecodeBounds only reads the image size. The sample size
			// is then taken from ImageUtils for a 720 by 1280 target before the real decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			int insampleSize = ImageUtils.calculateInSampleSize(opts, 720, 1280);
			opts.inSampleSize = insampleSize;
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			backgroundImageView.setImageBitmap(bitmap);
		}
		// Alpha goes from 0.2 to 1 over 1000 ms. The move to the next screen happens in this
		// listener's onAnimationEnd, so the splash stays until the fade completes.
		animation = new AlphaAnimation(0.2F, 1.0f);
		animation.setDuration(1000);
		animation.setAnimationListener(this);
		view.setAnimation(animation);
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent data = new Intent(this, MainTabActivity.class);
		startActivity(data);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Finishing removes the splash from the back stack.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
