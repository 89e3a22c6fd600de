/*
 * Base for list adapters whose data is a List<T>, with getView left to subclasses. getCount
 * reports 0 for a null list, and item ids are simply the positions. getViewByID is a shorthand for
 * findViewById on a row view. Subclasses get the context, the list and the shared ImageUtils
 * instance as protected fields.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * 列表适配器的基类：保存 context、数据和加载图片的工具，子类只写 getView
 * 
 * @param <T>
 *            数据的类型
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimpleBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 在 view 里按 id 找控件
	 */
	protected View getViewByID(View view, int id) {
		return view.findViewById(id);
	}
}
