/*
 * Shows a list of Indexable items grouped by their index string, with one row per item. getView
 * asks isShowNextType whether a row starts a new group by comparing its index with the previous
 * item's. Groups only come out right if equal indexes sit next to each other in the list. Rows are
 * built in code by createItemView and recycled through a ViewHolder kept in the view's tag. The
 * context, list and shared ImageUtils instance are protected so a subclass that overrides getView
 * can use them.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * 按索引（首字母）分组的列表适配器，数据要先按索引排好序。
 * 每组的第一行上面显示索引，下面是名称；子类可以重写 getView 用自己的布局。
 */
public class IndexAdapter extends BaseAdapter {

	protected Context context;
	protected List<Indexable> list;
	protected ImageUtils imageUtils;

	public IndexAdapter(Context context, List<Indexable> list) {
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
	 * 这一行是否是新的一组（和上一行的索引不同），是就要显示索引
	 */
	public boolean isShowNextType(int position) {
		// The first row always starts a group. Other rows compare the two index strings with
		// TextUtils.equals, where two nulls count as equal. For indexes A, A, B the results are
		// true, false, true.
		if (position == 0) {
			return true;
		}
		return !TextUtils.equals(list.get(position).getIndex(),
				list.get(position - 1).getIndex());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so views are only created for rows
		// that have none yet.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createItemView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Indexable item = list.get(position);
		// Both branches set visibility because a recycled row may still show the header of the
		// item it held before.
		if (isShowNextType(position)) {
			holder.indexTextView.setText(item.getIndex());
			holder.indexTextView.setVisibility(View.VISIBLE);
		} else {
			holder.indexTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(item.getIndexName());
		return convertView;
	}

	/**
	 * 一行：上面灰底的索引，下面白底的名称
	 */
	private View createItemView(ViewHolder holder) {
		// This is 12dp in pixels. At a density of 2 it is 24px, and the header uses a third of it
		// (8px) above and below.
		int padding = DensityUtils.dip2px(context, 12);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		holder.indexTextView = new TextView(context);
		holder.indexTextView.setBackgroundColor(0xFFEEEEEE);
		holder.indexTextView.setTextColor(0xFF666666);
		holder.indexTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.indexTextView.setPadding(padding, padding / 3, padding, padding / 3);
		holder.nameTextView = new TextView(context);
		holder.nameTextView.setBackgroundColor(0xFFFFFFFF);
		holder.nameTextView.setTextColor(0xFF333333);
		holder.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.nameTextView.setPadding(padding, padding, padding, padding);
		layout.addView(holder.indexTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(holder.nameTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private static class ViewHolder {
		TextView indexTextView, nameTextView;
	}
}
