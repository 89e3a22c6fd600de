/*
 * Lets the user toggle a do-not-disturb setting using two rows, marking the chosen row with a
 * check drawable on its right. initValues reads the stored mode through UserInfoUtils to mark the
 * starting row, and each click writes the new mode and moves the mark.
 */
package com.pelsatra.zx.app.xining;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

public class SelectNotifyModelActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 勾选勿扰状态
	 */
	private TextView startTextView;

	/**
	 * 勾选正常状态
	 */
	private TextView closeTextView;

	@Override
	protected void initListeners() {
		startTextView.setOnClickListener(this);
		closeTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.no_disturb);
		// A true stored mode marks the close row, matching onClick, where tapping close writes
		// true.
		if (UserInfoUtils.isNofityModeActive(context)) {
			changeTextDrawable(closeTextView, startTextView);
		} else {
			changeTextDrawable(startTextView, closeTextView);
		}
	}

	/**
	 * 改变文本的选中图标(选中的在右侧显示图标,没选中的清除图标)
	 */
	private void changeTextDrawable(TextView selectTetxView,
			TextView unSelectTetxView) {
		// Sets the check on the right of the chosen row and clears every drawable from the other,
		// so only one row is marked at a time.
		selectTetxView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.select_type, 0);
		unSelectTetxView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

	}

	@Override
	protected void initView() {
		View view = View
				.inflate(context, R.layout.activity_select_notify_mode, null);
		startTextView = (TextView) getView(view, R.id.tv_start);
		closeTextView = (TextView) getView(view, R.id.tv_close);
		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			// Tapping start stores false and tapping close stores true, the reverse of the row
			// names.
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
