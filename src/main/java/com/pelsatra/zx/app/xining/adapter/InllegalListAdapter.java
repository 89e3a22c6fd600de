/*
 * Binds each row of item_illeagl_list from an InllegalListModel. Three lines show the decoded act,
 * date and area values, and a fourth is an HTML-formatted line built from fen and money. Child
 * views are looked up once per inflated row and kept in a ViewHolder tag. Every field is rewritten
 * on each call, so recycled rows need no reset.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.InllegalListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 违章列表的适配器
 * 
 */
public class InllegalListAdapter extends SimpleBaseAdapter<InllegalListModel> {

	/**
	 * Counts getView calls for the log line only; it keeps growing as rows are recycled.
	 */
	private int count=0;
	public InllegalListAdapter(Context context, List<InllegalListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_illeagl_list, null);
			
			//违章行为
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_illegal_name);
			
			//第二行的时间
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			
			//违章地点
			holder.locationTextView = (TextView) convertView
					.findViewById(R.id.tv_location);
			
			//扣分和罚款
			holder.resultTextView = (TextView) convertView
					.findViewById(R.id.tv_money);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InllegalListModel model = list.get(position);
		
		//设置名称
		holder.nameTextView.setText(DecodeUtils.decode(model.getAct()));
		//设置时间
		holder.timeTextView.setText(DecodeUtils.decode(model.getDate()));
		
		//设置第三行
		holder.locationTextView.setText(DecodeUtils.decode(model.getArea()));
		
		String fen;
		// TextUtils.isEmpty is true for null or "", so a missing fen is shown as "0". For example,
		// fen "" with money "200" formats as "0" and "200".
		if(TextUtils.isEmpty(model.getFen())){
			fen="0";
		}else{
			fen = model.getFen();
		}
		
		String result = String.format(
				context.getString(R.string.illegal_money), fen,model.getMoney());
		// Html.fromHtml renders any markup in the illegal_money format string; money is passed as
		// the model returns it.
		holder.resultTextView.setText(Html.fromHtml(result));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, timeTextView, locationTextView, resultTextView;
	}

}
