/*
 * Shows images passed by intent in a swipeable pager, starting at a chosen index. The extras are
 * "list" (thumbnail paths), "big" (large paths), "posi" (start index) and "islocal" (which adapter
 * to use). Page changes keep the dot indicator and the "n of total" title in sync. The top-bar
 * more button saves the bitmap on the current page as a JPEG in the cache folder. It then
 * broadcasts a media scan so the file shows up in the gallery.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.ImageBrowerAdapter;
import com.pelsatra.zx.app.xining.adapter.ImageBrowerLocalAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.SelectCircleView;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 大图浏览界面
 */
public class ImageBrowerActivity extends BaseActivity {
	/**
	 * 放大图
	 */
	private ViewPager viewPager;
	/**
	 * 指示条
	 */
	private SelectCircleView circleView;

	/**
	 * 小图片图片路径
	 */
	private List<String> smallList;

	
	/**
	 * 大图锁地址
	 */
	private List<String> bigList;

	/**
	 * 点中的图片位置
	 */
	private int position = -1;

	@Override
	protected void initListeners() {
		// arg0 is the zero-based page, so the title shows arg0 + 1 against the thumbnail count.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// 给添加标注
				circleView.setSelected(arg0);
				// 改变页码
				String title = String.format(getString(R.string.image_brower), (arg0 + 1), smallList.size());
				titleBaseTextView.setText(title);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ScaleImageView imageView;
					Log.i("chenyuan", "当前显示的viewpager的count===="+viewPager.getChildCount());
					//如果是从网络加载的界面，适配器如下
					if (viewPager.getAdapter() instanceof ImageBrowerAdapter) {
						imageView=((ImageBrowerAdapter)viewPager.getAdapter()).getPrimaryItem();
					}else {
						imageView=((ImageBrowerLocalAdapter)viewPager.getAdapter()).getPrimaryItem();
					}
					// A null drawable means the image has not finished loading, which produces the
					// not-loaded tip instead of a save.
					BitmapDrawable b = (BitmapDrawable) imageView.getDrawable();
					if (b != null) {

						// 创建文件夹
						File file = new File(ConstantParam.IMAGE_SAVE_CACHE);

						// mkdirs creates any missing parent folders as well.
						if (!file.exists()) {
							file.mkdirs();
						}
						// 创建文件
						File f = new File(ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg");

						FileOutputStream fos = new FileOutputStream(f);

						// Saved as JPEG at quality 100, whatever format the source had.
						b.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);

						fos.close();

						// 发送广播，扫描SD卡，进行更新图库
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(f);
						intent.setData(uri);
						context.sendBroadcast(intent);
						// 提示用户
						String tip = String.format(getString(R.string.save_tip), f.getAbsoluteFile());
						TipUtils.showToast(context, tip);

					}else {
						TipUtils.showToast(context, R.string.image_not_load);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		
		// 截取传递过来的集合和索引
		position = getIntent().getIntExtra("posi", 0);
		
		//小图集合
		smallList=getIntent().getStringArrayListExtra("list");
		//大图的集合
		bigList=getIntent().getStringArrayListExtra("big");

		// 判断集合的正确性
		if (smallList == null || smallList.size() == 0) {
			String title = String.format(getString(R.string.image_brower), 0, 0);
			titleBaseTextView.setText(title);
		} else {

			// 判断大图小图的正确性
			if (bigList==null||bigList.size() != smallList.size()) {
				bigList = null;
			}

			// A start index past the end falls back to the first image; e.g. 5 images with posi 7
			// start at 0.
			if (position > smallList.size() - 1) {
				position = 0;
			}

			// The islocal extra selects the adapter for local files; it defaults to the network
			// adapter.
			boolean isLocal=getIntent().getBooleanExtra("islocal", false);
			if(isLocal){
				viewPager.setAdapter(new ImageBrowerLocalAdapter(context,smallList,bigList));
			}else{
				viewPager.setAdapter(new ImageBrowerAdapter(context, smallList, bigList));
			}
			
			// 设置指示条
			circleView.setChildMargin(DensityUtils.dip2px(context, 8));
			circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
			circleView.addRadioButtons(smallList.size());
			circleView.setSelected(position);
			viewPager.setCurrentItem(position);
			// The save button is shown only when there are images to save.
			moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_save);
			moreBaseLayout.setVisibility(View.VISIBLE);
			moreBaseTextView.setVisibility(View.VISIBLE);
			moreBaseLayout.setPadding(0, 0, DensityUtils.dip2px(context, 10), 0);
			Log.i("anan", "position===" + position);
			String title = String.format(getString(R.string.image_brower), position + 1, smallList.size());
			titleBaseTextView.setText(title);
		}

	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_image_brower, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}
}
