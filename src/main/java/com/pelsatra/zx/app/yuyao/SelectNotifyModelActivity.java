/*
 * Offers two options, start and close, for the no-disturb setting. It reads the stored mode when
 * the screen opens, writes it on each tap, and marks the chosen option with the select_type
 * drawable. A stored true means close and false means start; initValues and onClick use the same
 * mapping.
 */
package com.pelsatra.zx.app.yuyao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

public class SelectNotifyModelActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView startTextView, closeTextView;

	@Override
	protected void initListeners() {
		startTextView.setOnClickListener(this);
		closeTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.no_disturb);
		
		// An active mode marks close, matching onClick, where close stores true.
		if(UserInfoUtils.isNofityModeActive(context)) {
			changeTextDrawable(closeTextView, startTextView);
		}else {
			changeTextDrawable(startTextView, closeTextView);
		}
	}
	
	/**
	 * Puts the select_type drawable at the right end of the chosen view and clears every drawable
	 * on the other, so only one option is marked.
	 */
	private void changeTextDrawable(TextView selectTetxView, TextView unSelectTetxView) {
		selectTetxView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_type, 0);
		unSelectTetxView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_notify_mode, null);
		startTextView = getView(view, R.id.tv_start);
		closeTextView = getView(view, R.id.tv_close);
		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_start:
				UserInfoUtils.changeNofityMode(context, false);
				changeTextDrawable(startTextView, closeTextView);
				break;
			case R.id.tv_close:
				UserInfoUtils.changeNofityMode(context, true);
				changeTextDrawable(closeTextView, startTextView);
				break;
			default:
				break;
		}
	}

}
