/*
 * A ListView that measures to the full height of its rows, so an outer scrolling container does
 * the scrolling.
 */
package com.pelsatra.zx.app.xining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在可滚动页面里的朋友圈列表：高度展开到全部条目，由外层滚动
 */
public class CircleListView extends ListView {

	public CircleListView(Context context) {
		super(context);
	}

	public CircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit makes ListView measure its rows and take their total height.
		// The shift by 2 keeps the value inside the 30 size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
