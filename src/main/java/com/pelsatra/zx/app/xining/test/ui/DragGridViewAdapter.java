/*
 * Builds the text cells of a grid. Each cell is a TextView that shows a string from the given
 * list, with a launcher icon drawn above the text. A recycled view carries its ViewHolder in its
 * tag, so only the text is reset. The grid's position callback is implemented but left empty.
 */
package com.pelsatra.zx.app.xining.test.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.drag.gridview.SpanVariableGridView;

import java.util.List;

public class DragGridViewAdapter extends BaseAdapter  implements SpanVariableGridView.CalculateChildrenPosition {
	private Context context;
	private List<String> list;
	
	public DragGridViewAdapter(Context context, List<String> list){
		this.context = context;
		this.list =list;
	}
	@Override
	public int getCount() {
		// The count is fixed at 16, whatever the list holds, so getView reads positions 0 to 15
		// and the list needs at least 16 strings or list.get throws.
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
	public void onCalculatePosition(View view, int position, int row, int column) {

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("grid","getView=====");
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = new TextView(context);
			viewHolder.textView=(TextView) convertView;
			viewHolder.textView.setText(list.get(position));
			viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_launcher, 0, 0);
			// The tag keeps the holder, so the recycled branch below can reach the TextView and
			// reset only its text.
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(DragGridViewAdapter.ViewHolder) convertView.getTag();
			viewHolder.textView.setText(list.get(position));
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView textView ;
	}
}
