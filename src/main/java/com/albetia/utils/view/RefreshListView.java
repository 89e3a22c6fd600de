/*
 * A list with a pull-down refresh header that stays hidden through negative top padding.
 * onTouchEvent drives a four-state machine (done, pull, release, refreshing) from the drag
 * distance. changeHeaderByState sets the arrow, spinner, cancel button and title for each state,
 * and setHeaderPadding reveals the header. A pull is tracked only when the caller reports the
 * first visible item as 0. Releasing past the header height enters refreshing and calls the
 * listener; onRefreshComplete or the cancel button returns to done.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的ListView
 * <p>
 * 刷新头 (include_pull_to_refreshing_header) 是列表的第一个头布局，所以 getHeaderViewsCount() 至少为 1，
 * 点击位置要减去头布局数。列表在最上面 (setFirstVisibleItem(0)) 时向下拉，拉过头部高度后松手即进入刷新状态并回调
 * OnRefreshListener.onRefresh()，数据加载完后调用 onRefreshComplete() 收起刷新头。
 * <p>
 * 加载更多由调用者自己完成：调用者设置自己的 OnScrollListener (会替换掉列表原来的)，在 onScroll 里把
 * firstVisibleItem 传给 setFirstVisibleItem，在滑到底时请求下一页，并自己 addFooterView/removeFooterView。
 */
public class RefreshListView extends ListView {

	/** 刷新监听 */
	public interface OnRefreshListener {
		/** 下拉松手后开始刷新 */
		void onRefresh();
	}

	/** 已完成/未拉动 */
	private static final int DONE = 0;
	/** 下拉中，还没拉够 */
	private static final int PULL_TO_REFRESH = 1;
	/** 已拉够，松手即刷新 */
	private static final int RELEASE_TO_REFRESH = 2;
	/** 正在刷新 */
	private static final int REFRESHING = 3;

	/** 手指移动距离和头部露出距离的比例 */
	private static final int RATIO = 2;

	private View headerView;
	private LinearLayout containerLayout;
	private ImageView arrowImageView;
	private ImageView loadingImageView;
	private ImageView cancelImageView;
	private TextView titleTextView;
	private TextView timeTextView;

	private RotateAnimation upAnimation;
	private RotateAnimation downAnimation;
	private RotateAnimation loadingAnimation;

	/**
	 * Measured once in init and used both as the hidden offset and as the pull threshold.
	 */
	private int headerHeight;
	private int state = DONE;
	/**
	 * Defaults to 0 so pulling works before the caller reports any scroll position.
	 */
	private int firstVisibleItem = 0;
	/** 这次触摸是否从列表顶端开始记录下拉 */
	private boolean isRecord = false;
	private float startY;

	private OnRefreshListener refreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = View.inflate(context, R.layout.include_pull_to_refreshing_header, null);
		containerLayout = (LinearLayout) headerView.findViewById(R.id.refreshing_header_layout_container);
		arrowImageView = (ImageView) headerView.findViewById(R.id.refreshing_header_iv_arrow);
		loadingImageView = (ImageView) headerView.findViewById(R.id.refreshing_header_iv_loading);
		cancelImageView = (ImageView) headerView.findViewById(R.id.refreshing_header_iv_cancel);
		titleTextView = (TextView) headerView.findViewById(R.id.refreshing_header_htv_title);
		timeTextView = (TextView) headerView.findViewById(R.id.refreshing_header_htv_time);

		// 刷新中点击取消只收起刷新头
		cancelImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefreshComplete();
			}
		});

		// Up turns the arrow over on entering release and down turns it back. fillAfter keeps the
		// end angle once the 200ms run ends.
		upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(200);
		upAnimation.setFillAfter(true);
		downAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(200);
		downAnimation.setFillAfter(true);
		loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setDuration(800);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setInterpolator(new LinearInterpolator());

		// 量出头部高度，用负的上边距把它藏起来
		containerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = containerLayout.getMeasuredHeight();
		// Negative top padding equal to the height pushes the content fully above the list's top
		// edge.
		setHeaderPadding(-headerHeight);
		changeHeaderByState(false);

		addHeaderView(headerView);
	}

	/**
	 * 设置刷新监听
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 调用者在自己的 onScroll 里传入第一个可见条目，只有它为 0 时才能下拉
	 */
	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * 刷新完成，收起刷新头并记下刷新时间
	 */
	public void onRefreshComplete() {
		// The time label changes only when a refresh actually ran, so calling this while idle just
		// resets the header.
		boolean wasRefreshing = state == REFRESHING;
		state = DONE;
		isRecord = false;
		if (wasRefreshing) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			timeTextView.setText(getContext().getString(R.string.last_refresh) + format.format(new Date()));
			timeTextView.setVisibility(View.VISIBLE);
		}
		changeHeaderByState(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start on DOWN if the list is already at the top, or later on MOVE once it
			// has scrolled back to the top, with startY anchored there.
			if (firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecord && firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			if (isRecord && state != REFRESHING) {
				// Example: with RATIO 2 and a 60px header, the finger must travel 120px to reach
				// release. A 50px drag gives offset 25 and padding 25-60=-35.
				int offset = (int) ((ev.getY() - startY) / RATIO);
				int oldState = state;
				if (offset >= headerHeight) {
					state = RELEASE_TO_REFRESH;
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
				} else {
					// Dragging back above the start point returns to done, so normal scrolling
					// resumes.
					state = DONE;
				}
				if (state != oldState) {
					// Passes true only when falling back from release, so the arrow turns back
					// down. Entering pull from done leaves the arrow as it is.
					changeHeaderByState(oldState == RELEASE_TO_REFRESH);
				}
				if (state != DONE) {
					// Offset equal to headerHeight gives padding 0 and a fully shown header.
					// Beyond that, the header keeps growing with extra top space.
					setHeaderPadding(offset - headerHeight);
					// 下拉时列表停在顶端，不让列表自己滚动
					setSelection(0);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Captured before the state changes below, so a finished pull is still known after the
			// state is reset.
			boolean pulled = state == RELEASE_TO_REFRESH || state == PULL_TO_REFRESH;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderByState(false);
				// The listener is optional. Without one, the header stays in refreshing until
				// onRefreshComplete or the cancel button.
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderByState(false);
			}
			isRecord = false;
			if (pulled) {
				// 下拉的手势不能再当成点击条目，交给列表时改成取消
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				boolean handled = super.onTouchEvent(cancel);
				// The copy comes from obtain, so it is recycled after use.
				cancel.recycle();
				return handled;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 按状态改变刷新头
	 * 
	 * @param fromRelease
	 *            是否从"松开刷新"退回到"下拉刷新"，是的话箭头转回朝下
	 */
	private void changeHeaderByState(boolean fromRelease) {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			cancelImageView.setVisibility(View.GONE);
			titleTextView.setText(R.string.pull_refresh);
			if (fromRelease) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(downAnimation);
			}
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			cancelImageView.setVisibility(View.GONE);
			titleTextView.setText(R.string.realse_refresh);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(upAnimation);
			break;
		case REFRESHING:
			// Padding 0 shows exactly the header height while refreshing, however far the drag
			// went.
			setHeaderPadding(0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.VISIBLE);
			loadingImageView.startAnimation(loadingAnimation);
			cancelImageView.setVisibility(View.VISIBLE);
			titleTextView.setText(R.string.refresh_ing);
			break;
		default:
			// Done, and any other value, hides the header and resets the arrow and spinner.
			setHeaderPadding(-headerHeight);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			cancelImageView.setVisibility(View.GONE);
			titleTextView.setText(R.string.pull_refresh);
			break;
		}
	}

	private void setHeaderPadding(int top) {
		// Only the top padding changes; the other sides keep their layout values.
		containerLayout.setPadding(containerLayout.getPaddingLeft(), top,
				containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
	}
}
