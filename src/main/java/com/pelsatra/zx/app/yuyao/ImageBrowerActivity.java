/*
 * Shows a swipeable pager of images whose lists and start index come from the intent extras. The
 * "islocal" extra picks the remote or the local adapter. A row of circles and the title "n of
 * total" follow the selected page. The save button takes the bitmap of the current page, writes it
 * as a JPEG into the cache directory and asks the media scanner to index the file.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.ImageBrowerAdapter;
import com.pelsatra.zx.app.yuyao.adapter.ImageBrowerLocalAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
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
 * 大图预览页面
 */
public class ImageBrowerActivity extends BaseActivity
{
	private ViewPager viewPager;
	private SelectCircleView circleView;
	private List<String> smallList;
	private List<String> bigList;

	/**
	 * Stays -1 until initValues reads the "posi" extra.
	 */
	private int position = -1;

	@Override
	protected void initListeners()
	{
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				circleView.setSelected(arg0);
				// arg0 is zero-based, so the third of five images gives the values 3 and 5 for the
				// title.
				String title = String.format(getString(R.string.image_brower), arg0 + 1, smallList.size());
				titleBaseTextView.setText(title);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		moreBaseTextView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					Log.i("chenyuan", "当前显示的viewpager的count====" + viewPager.getChildCount());
					ScaleImageView imageView;
					// The adapter type was fixed in initValues by "islocal"; both adapters give
					// the view of the current page.
					if (viewPager.getAdapter() instanceof ImageBrowerAdapter)
					{
						ImageBrowerAdapter adapter = (ImageBrowerAdapter) viewPager.getAdapter();
						imageView = adapter.getPrimaryItem();
					}
					else
					{
						ImageBrowerLocalAdapter adapter = (ImageBrowerLocalAdapter) viewPager.getAdapter();
						imageView = adapter.getPrimaryItem();
					}
					// The drawable is null while the image has not loaded, which leads to the
					// not-loaded toast.
					BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
					if (null != bd)
					{
						// 保存缓存
						File dir = new File(ConstantParam.IMAGE_SAVE_CACHE);
						if (!dir.exists())
						{
							dir.mkdirs();
						}
						// The name is the current time in milliseconds, so each save makes a new
						// file.
						File file = new File(ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg");
						FileOutputStream fos = new FileOutputStream(file);
						// Quality 100 is the highest JPEG quality.
						bd.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						// 通知相册更新
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(file);
						intent.setData(uri);
						context.sendBroadcast(intent);
						String tip = String.format(getString(R.string.save_tip), file.getAbsoluteFile());
						TipUtils.showToast(context, tip);
					}
					else
					{
						TipUtils.showToast(context, R.string.image_not_load);
					}
				}
				catch (FileNotFoundException e)
				{
					// Write failures only print a stack trace; the user sees no message.
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initValues()
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		position = getIntent().getIntExtra("posi", 0);
		smallList = getIntent().getStringArrayListExtra("list");
		bigList = getIntent().getStringArrayListExtra("big");
		// With no images the title shows 0 and 0, and the method returns before any adapter or
		// save button is set up.
		if (null == smallList || 0 == smallList.size())
		{
			String title = String.format(getString(R.string.image_brower), 0, 0);
			titleBaseTextView.setText(title);
			return;
		}
		// A big-image list whose size does not match is dropped and passed on as null, so both
		// lists are never read with different lengths.
		if (null == bigList || bigList.size() != smallList.size())
		{
			bigList = null;
		}
		// An out-of-range start index falls back to 0; e.g. "posi" 5 with 3 images opens the first
		// image.
		if (position > smallList.size() - 1)
		{
			position = 0;
		}
		boolean isLocal = getIntent().getBooleanExtra("islocal", false);
		if (!isLocal)
		{
			viewPager.setAdapter(new ImageBrowerAdapter(context, smallList, bigList));
		}
		else
		{
			viewPager.setAdapter(new ImageBrowerLocalAdapter(context, smallList, bigList));
		}
		circleView.setChildMargin(DensityUtils.dip2px(context, 8));
		circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
		// One circle per image.
		circleView.addRadioButtons(smallList.size());
		circleView.setSelected(position);
		viewPager.setCurrentItem(position);
		// Shows the top-bar "more" button as the save button.
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_save);
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setVisibility(View.VISIBLE);
		moreBaseLayout.setPadding(0, 0, DensityUtils.dip2px(context, 10), 0);
		Log.i("anan", "position===" + position);
		String title = String.format(getString(R.string.image_brower), position + 1, smallList.size());
		titleBaseTextView.setText(title);
	}

	@Override
	protected void initView()
	{
		View view = View.inflate(context, R.layout.activity_image_brower, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}
}
