/*
 * Stacks a ChildViewPager, sized to the screen width and 150 dp high, under a circle page
 * indicator pinned to the bottom-right corner, which stays hidden until data arrives.
 * setDataToAdapter wraps the items in a WindowImageAdapter and forwards the pager's clicks to the
 * registered OnWindowImageClickListener. For a non-empty list, it also builds one indicator circle
 * per item and registers this view as the page listener, so onPageSelected keeps the selected
 * circle in step. setLayoutParams passes an explicit size on to the inner pager.
 */
package com.pelsatra.zx.app.xining.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatra.zx.app.xining.adapter.WindowImageAdapter;
import com.pelsatra.zx.app.xining.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.xining.imp.WindowImage;
import com.albetia.utils.pagertrans.DepthPageTransformer;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.SelectCircleView;

import java.util.List;

/**
 * 显示图片的viewpager控件，带页码指示
 */
public class TextViewPager extends FrameLayout implements ViewPager.OnPageChangeListener{
	private Context context;
	private ChildViewPager viewPager;
	private SelectCircleView circleView;
	private WindowImageAdapter adapter;
	private OnWindowImageClickListener listener ;
	
	
	public TextViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public TextViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		viewPager = new ChildViewPager(context);
		LayoutParams viewpagerParams = new LayoutParams(ScreenUtils.getScreenWidth(context), DensityUtils.dip2px(
				context, 150));
		viewPager.setLayoutParams(viewpagerParams);
		
		circleView = new SelectCircleView(context);
		LayoutParams titlepaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titlepaParams.gravity = Gravity.BOTTOM | Gravity.RIGHT ;
		titlepaParams.bottomMargin = DensityUtils.dip2px(context, 10);
		titlepaParams.rightMargin = DensityUtils.dip2px(context, 5);
		circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
		circleView.setLayoutParams(titlepaParams);
		circleView.setVisibility(View.GONE);
		
		addView(viewPager);
		addView(circleView);
	}
	
	public void setOnWindowImageClickListener(OnWindowImageClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
			// Only reached once a non-empty list has been set, since this view is registered as
			// page listener after the empty-list check.
			circleView.setSelected(position);
	}
	/**
	 * 把集合中的数据交给adapter
	 */
	public void setDataToAdapter(List<? extends WindowImage> list){
		adapter = new WindowImageAdapter(context, (List) list, null);
		viewPager.setAdapter(adapter);
		// The listener field is read at click time, so a listener set after the data still
		// receives clicks.
		viewPager.setOnClickMyListener(new ChildViewPager.OnClickMyListener() {
			@Override
			public void onClick(int curPos) {
				if(listener != null){
					listener.onWindowImageClick(curPos);
				}
			}
		});
		Log.i("tagpager", "viepageradapter--list==" + list);
		// The depth page transformer is applied only on API levels above 11.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			viewPager.setPageTransformer(false, new DepthPageTransformer());
		}
		// For null or empty data the pager still gets its new adapter, but the indicator keeps its
		// earlier circles and visibility.
		if(list == null || list.size() == 0){
			return;
		}
		// Clears circles left by an earlier call before adding one per item.
		circleView.removeAllButtons();
		viewPager.setOnPageChangeListener(this);;
		circleView.addRadioButtons(list.size());
		circleView.setVisibility(View.VISIBLE);
	}
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// With a wrap_content height the pager keeps its 150 dp default; otherwise it takes both
		// the given width and height.
		if(params.height != LayoutParams.WRAP_CONTENT){
			LayoutParams viewpagerParams = new LayoutParams(params.width, params.height);
			viewPager.setLayoutParams(viewpagerParams);
		}
	}
}
