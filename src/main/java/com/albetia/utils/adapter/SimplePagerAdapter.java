/*
 * Base ViewPager adapter over a List<T> that subclasses finish by writing instantiateItem. The
 * pager keys each page by the object instantiateItem returns. isViewFromObject compares that
 * object with the view by identity, and destroyItem casts it to View, so instantiateItem must
 * return the very page view it added to the container. A null list counts as zero pages.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * ViewPager 适配器的基类：子类在 instantiateItem 里创建页面并加到 container 中，返回这个页面
 * 
 * @param <T>
 *            数据的类型
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {

	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimplePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 页面就是 instantiateItem 返回的 view，移走即可
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
