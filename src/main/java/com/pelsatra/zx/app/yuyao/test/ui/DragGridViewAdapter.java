/*
 * Supplies a fixed sixteen grid cells, each a TextView that shows the list string at its position
 * with the launcher icon drawn above the text. Recycled views are reused through a ViewHolder kept
 * in the view's tag, so only newly created cells get the icon set. The SpanVariableGridView
 * position callback is implemented as a no-op.
 */
package com.pelsatra.zx.app.yuyao.test.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.drag.gridview.SpanVariableGridView;

import java.util.List;

public class DragGridViewAdapter extends BaseAdapter implements SpanVariableGridView.CalculateChildrenPosition{
	private Context Context;
	private List<String> list;
	public DragGridViewAdapter(Context context,List<String> list){
		this.Context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// The count is 16 whatever the list size, so getView reads list indexes 0 to 15 and the
		// list needs at least that many entries.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("grid", "getView=====");
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = new TextView(Context);
			holder.textView = (TextView) convertView;
			holder.textView.setText(list.get(position));   
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_launcher, 0, 0);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.textView.setText(list.get(position));
		}
		return convertView;
	}
	@Override
	public void onCalculatePosition(View view, int position, int row, int column) {
		
		
	}
	
	private class ViewHolder{
		TextView textView;
	}

}
