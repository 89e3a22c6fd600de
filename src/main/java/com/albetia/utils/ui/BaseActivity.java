/*
 * Base screen that the activities extend. onCreate installs the shared activity_base layout and
 * binds its header, content and loading views. It then calls the subclass hooks initView,
 * initValues and initListeners in that order, so subclass code can rely on the base fields being
 * set. Waiting dialogs and toasts go through TipUtils, so one dialog is shared across screens. A
 * touch outside a focused EditText closes the soft keyboard before normal dispatch.
 */
package com.albetia.utils.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.R;
import com.albetia.utils.tools.TipUtils;

/**
 * 所有界面的基类
 * <p>
 * 布局 activity_base：头部（返回、标题、更多），主体（内容容器、加载中、加载失败），底部。
 * onCreate 里依次调用 initBaseView、initView、initValues、initListeners。
 * 内容容器一开始是隐藏的：子类把自己的布局加进去后设为可见，或者调用 onFirstLoadSuccess。
 * 子类也可以在 initView 里 setContentView 换成自己的整个布局。
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context context;
	/** 整个界面的根布局 */
	protected LinearLayout parentBaseLayout;
	/** 头部 */
	protected LinearLayout topBaseLayout;
	/** 头部里的标题栏 */
	protected RelativeLayout topHeaderLayout;
	/** 返回，默认点击关闭界面 */
	protected TextView backBaseTextView;
	protected TextView titleBaseTextView;
	/** 头部右边“更多”的区域和里面的文字 */
	protected LinearLayout moreBaseLayout;
	protected TextView moreBaseTextView;
	/** 内容容器 */
	protected LinearLayout containerBaseLayout;
	/** 加载中、加载失败（无数据）的布局 */
	View loaddingBaseLayout, loaddingErrorBaseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so that anonymous listeners in subclasses can reach the activity without
		// Outer.this.
		context = this;
		setContentView(R.layout.activity_base);
		// Must run before the subclass hooks; if initView calls setContentView with its own
		// layout, these fields still point at the discarded base views.
		initBaseView();
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 找到基础布局里的控件
	 */
	protected void initBaseView() {
		parentBaseLayout = getView(R.id.ll_base_parent);
		topBaseLayout = getView(R.id.ll_base_top);
		topHeaderLayout = getView(R.id.rl_base_top);
		backBaseTextView = getView(R.id.tv_base_top_back);
		titleBaseTextView = getView(R.id.tv_base_top_title);
		moreBaseLayout = getView(R.id.ll_base_top_more);
		moreBaseTextView = getView(R.id.tv_base_top_more);
		containerBaseLayout = getView(R.id.ll_base_container);
		loaddingBaseLayout = getView(R.id.ll_loadding);
		loaddingErrorBaseLayout = getView(R.id.ll_loadding_error);
		// Default back action closes the screen; a subclass can replace this listener in
		// initListeners.
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 初始化控件 */
	protected abstract void initView();

	/** 初始化数据 */
	protected abstract void initValues();

	/** 设置监听 */
	protected abstract void initListeners();

	/**
	 * 把view加到内容容器中，宽高都填满
	 */
	protected void addViewToContainer(View view) {
		// The container stays hidden until it is made visible or onFirstLoadSuccess runs.
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 首次加载成功：隐藏加载中和加载失败，显示内容
	 */
	protected void onFirstLoadSuccess() {
		loaddingBaseLayout.setVisibility(View.GONE);
		loaddingErrorBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/**
	 * 显示等待对话框，提示“正在加载”（和 TipUtils 是同一个对话框）
	 */
	protected void showProgressDialog() {
		TipUtils.showProgressDialog(context);
	}

	/**
	 * 显示等待对话框
	 * 
	 * @param msgID
	 *            提示内容的字符串资源
	 */
	protected void showProgressDialog(int msgID) {
		TipUtils.showProgressDialog(context, msgID);
	}

	/**
	 * 关闭等待对话框，TipUtils.showProgressDialog 打开的也一样关闭
	 */
	protected void dismissProgressDialog() {
		TipUtils.dismissProgressDialog();
	}

	protected void showToast(int resID) {
		TipUtils.showToast(context, resID);
	}

	/**
	 * 按下时如果点在当前输入框以外，就收起输入法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Only ACTION_DOWN is checked, so a drag that began inside the field does not close
			// the keyboard; the event is passed on to super in every case.
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is not null here, because isShouldHideInput returns true only for an
					// EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 是否要收起输入法：有焦点的是输入框，并且点的位置在它外面
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			// The position is taken in window coordinates so it can be compared with the event's x
			// and y, which for a dispatch at activity level are relative to the window.
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			// The comparisons are strict, so a touch exactly on the field's edge counts as
			// outside; for a field at left 0 and width 200, only x strictly between 0 and 200
			// keeps the keyboard.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}
}
