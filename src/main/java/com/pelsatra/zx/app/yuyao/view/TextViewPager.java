/*
 * Stacks a ChildViewPager, as wide as the screen and 150 dp high, under a SelectCircleView dot
 * indicator anchored at the bottom right. setDataToAdapter fills the pager through
 * WindowImageAdapter and forwards page taps to the registered OnWindowImageClickListener. For a
 * non-empty list it also builds one dot per item and makes this view the pager's page-change
 * listener, so onPageSelected moves the selected dot. setLayoutParams passes any non-WRAP_CONTENT
 * height on to the pager.
 */
package com.pelsatra.zx.app.yuyao.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatra.zx.app.yuyao.adapter.WindowImageAdapter;
import com.pelsatra.zx.app.yuyao.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowImage;
import com.albetia.utils.pagertrans.DepthPageTransformer;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.SelectCircleView;

import java.util.List;

public class TextViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ChildViewPager viewPager;
    private WindowImageAdapter adapter;
    private SelectCircleView circleView;
    private OnWindowImageClickListener listener;
    private Context context;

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

        FrameLayout.LayoutParams viewpagerParams = new FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context), DensityUtils.dip2px(
                context, 150));

        viewPager.setLayoutParams(viewpagerParams);

        circleView = new SelectCircleView(context);
        FrameLayout.LayoutParams titlepaParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 指示点显示在右下角
        titlepaParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        titlepaParams.bottomMargin = DensityUtils.dip2px(context, 10);
        titlepaParams.rightMargin = DensityUtils.dip2px(context, 5);

        circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));

        circleView.setLayoutParams(titlepaParams);

        // Stays hidden until setDataToAdapter receives a non-empty list, so an empty pager shows
        // no dots.
        circleView.setVisibility(View.GONE);

        this.addView(viewPager);
        this.addView(circleView);

    }

    /**
     * 设置图片点击监听
     *
     * @param l
     */
    public void setOnWindowImageClickListener(OnWindowImageClickListener l) {
        // The click callback set in setDataToAdapter reads this field at tap time, so the listener
        // may be set before or after the data.
        this.listener = l;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the index of the newly selected page, which matches the dot created for the same
        // list position.
        circleView.setSelected(arg0);
    }

    public void setDataToAdapter(List<? extends WindowImage> list) {
        adapter = new WindowImageAdapter(context, (List) list, null);
        viewPager.setAdapter(adapter);
        // 设置点击监听
        viewPager.setOnClickMyListener(new ChildViewPager.OnClickMyListener() {

            @Override
            public void onClick(int position) {
                if (listener != null)
                    listener.onWindowImageClick(position);

            }
        });
        Log.i("anan", "viepageradapter--list==" + list);
        // Page transformers need API 11; the strict comparison also skips API 11 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            viewPager.setPageTransformer(false, new DepthPageTransformer());

        }

        // A null or empty list leaves the existing dots and page listener untouched. A non-empty
        // one clears the old dots first, so repeated calls don't stack them.
        if (list != null && list.size() != 0) {
            circleView.removeAllButtons();
            viewPager.setOnPageChangeListener(this);
            circleView.addRadioButtons(list.size());
            circleView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // For WRAP_CONTENT the pager keeps its previous size. Any other height,
        // including MATCH_PARENT, is copied to the pager.
        if (params.height != LayoutParams.WRAP_CONTENT) {
            // The width is copied as well, so a fixed or MATCH_PARENT width replaces the screen
            // width set in init.
            FrameLayout.LayoutParams viewpagerParams = new FrameLayout.LayoutParams(
                    params.width, params.height);

            viewPager.setLayoutParams(viewpagerParams);
        }

    }

}
