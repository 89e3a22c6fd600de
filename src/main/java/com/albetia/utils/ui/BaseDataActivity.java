/*
 * Base screen for content that loads asynchronously. It switches among three layers inherited from
 * the parent activity (the content container, the loading layer and the error layer) and shows one
 * at a time. Setup shows the loading layer at once. A subclass then reports the outcome through
 * the failure or no-data hooks, which fill the error layer's text and image. Tapping that image
 * calls onLoad, which goes back to the loading layer, so an override must call super before it
 * starts its fetch.
 */
package com.albetia.utils.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.R;

/**
 * 需要从网络加载数据的界面的基类
 * <p>
 * 打开时显示“加载中”；子类拿到结果后调用 onFirstLoadSuccess、onFirstLoadDataFailed 或
 * onFirstLoadNoData。失败或无数据时点图片（errorImageView）重新加载，即调用 onLoad，
 * 子类重写 onLoad 时先调 super.onLoad() 再去取数据。
 */
public abstract class BaseDataActivity extends BaseActivity {

	/** 主体：内容、加载中、加载失败都在里面 */
	protected View bodyBaseLayout;
	/** 底部 */
	protected LinearLayout bottomBaseLayout;
	/** 加载失败或无数据时的图片，默认点击重新加载 */
	protected ImageView errorImageView;
	/** 加载失败或无数据时的提示 */
	private TextView errorTextView;

	@Override
	protected void initBaseView() {
		super.initBaseView();
		bodyBaseLayout = getView(R.id.fl_base_body);
		bottomBaseLayout = getView(R.id.ll_base_bottom);
		errorImageView = getView(R.id.img_layout_loadding_error);
		// The tip text is found by its view tag inside the error layer rather than by id, so the
		// error layout must contain a TextView tagged tip.
		errorTextView = (TextView) loaddingErrorBaseLayout.findViewWithTag("tip");
		errorImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
		// Every screen starts in the loading state before any data request is made.
		showLoadding();
	}

	/**
	 * 重新加载：显示“加载中”。子类先调用它，再去取数据
	 */
	protected void onLoad() {
		showLoadding();
	}

	/**
	 * 首次加载失败（网络错误）
	 */
	protected void onFirstLoadDataFailed() {
		showLoaddingError(getString(R.string.loadding_error_tip),
				R.drawable.loadding_error);
	}

	/**
	 * 首次加载没有数据
	 */
	protected void onFirstLoadNoData() {
		onFirstLoadNoData(getString(R.string.no_data), 0);
	}

	/**
	 * 首次加载没有数据
	 * 
	 * @param msgID
	 *            提示内容的字符串资源
	 * @param drawableID
	 *            显示的图片，0 用默认的图片
	 */
	protected void onFirstLoadNoData(int msgID, int drawableID) {
		onFirstLoadNoData(getString(msgID), drawableID);
	}

	/**
	 * 首次加载没有数据
	 * 
	 * @param msg
	 *            提示内容
	 * @param drawableID
	 *            显示的图片，0 用默认的图片
	 */
	protected void onFirstLoadNoData(String msg, int drawableID) {
		// Any non-positive id, including the 0 passed by the no-argument overload, falls back to
		// the default no-data image.
		showLoaddingError(msg, drawableID > 0 ? drawableID
				: R.drawable.loadding_no_data);
	}

	private void showLoadding() {
		containerBaseLayout.setVisibility(View.GONE);
		loaddingErrorBaseLayout.setVisibility(View.GONE);
		loaddingBaseLayout.setVisibility(View.VISIBLE);
	}

	private void showLoaddingError(String msg, int drawableID) {
		errorTextView.setText(msg);
		errorImageView.setImageResource(drawableID);
		containerBaseLayout.setVisibility(View.GONE);
		loaddingBaseLayout.setVisibility(View.GONE);
		loaddingErrorBaseLayout.setVisibility(View.VISIBLE);
	}
}
