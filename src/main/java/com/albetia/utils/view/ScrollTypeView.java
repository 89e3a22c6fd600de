/*
 * Shows a horizontally scrolling row of text titles, highlights one of them and scrolls it toward
 * the middle. addChildViews rebuilds the inner LinearLayout from a list of strings and selects the
 * first title. A click on a title goes through resetTitlePosition before the listener is told, and
 * callers may also call resetTitlePosition directly. currentPosition holds the highlighted index,
 * and the posted scroll reads it when it runs.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 可横向滑动的一排类别标题，当前标题高亮并滑到可见处
 */
public class ScrollTypeView extends HorizontalScrollView {

	/** 标题点击监听 */
	public interface OnTitleClickListener {
		/**
		 * @param position
		 *            被点击标题的位置
		 */
		void onTitleClicked(int position);
	}

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECT = 0xFFE53935;

	private LinearLayout titleLayout;
	private OnTitleClickListener listener;
	private int currentPosition = 0;

	public ScrollTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		// A HorizontalScrollView holds a single child, so every title goes into titleLayout
		// instead of into this view.
		addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 用标题列表重建标题，原来的标题全部去掉，选中第一个
	 */
	public void addChildViews(List<String> titles) {
		titleLayout.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());
		for (int i = 0; i < titles.size(); i++) {
			// A final copy lets each click listener keep its own title's index.
			final int position = i;
			TextView textView = new TextView(getContext());
			textView.setText(titles.get(i));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding / 2, padding, padding / 2);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resetTitlePosition(position);
					if (listener != null) {
						listener.onTitleClicked(position);
					}
				}
			});
			titleLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		currentPosition = 0;
		// Resets the scroll offset because the old offset may lie beyond the new, shorter content.
		scrollTo(0, 0);
		resetTitlePosition(0);
	}

	/**
	 * 高亮第position个标题，并把它滑到中间
	 */
	public void resetTitlePosition(int position) {
		// An out-of-range index, including any index when there are no titles, changes neither the
		// colors nor currentPosition.
		if (position < 0 || position >= titleLayout.getChildCount()) {
			return;
		}
		currentPosition = position;
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			((TextView) titleLayout.getChildAt(i)).setTextColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
		}
		// Posted so the scroll runs after layout; right after addChildViews the new children's
		// left and width are still zero. It reads currentPosition when it runs, so when several
		// scrolls are posted the latest selection wins.
		post(new Runnable() {
			@Override
			public void run() {
				View child = titleLayout.getChildAt(currentPosition);
				if (child != null) {
					// Scrolls so the child's center meets the view's center: a child at 300 px
					// that is 100 px wide, in a 400 px view, gives 300 - 150 = 150. smoothScrollTo
					// keeps the result within the scrollable range near either end.
					smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
				}
			}
		});
	}
}
