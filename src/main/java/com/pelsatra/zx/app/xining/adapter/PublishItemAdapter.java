/*
 * Fills each row of a list of plain strings. A row is inflated once, its root is cast straight to
 * a TextView, and recycled rows are reused as they are, with no holder, before the string at that
 * position is set.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 发布菜单（右上角弹窗）的条目
 */
public class PublishItemAdapter extends SimpleBaseAdapter<String> {

	public PublishItemAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 条目布局本身就是一个TextView
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish_select, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
