/*
 * Lists the recruitments a user has published, laying out each row by its review state. The state
 * string is parsed to an integer: 0 shows an "under review" line, 2 shows a "not passed" line, and
 * both hide the count, state and arrow views. State 1 shows the apply count, the publish date with
 * a "published" label, a shelf-status text chosen by showtype, and the arrow. Because rows are
 * recycled, each state branch sets visibility for all three optional views itself.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 招聘已经发布的式样
 */
public class GetPublishedRecruitmentAdapter extends
		SimpleBaseAdapter<GetJobRecruitmentListModel> {

	public GetPublishedRecruitmentAdapter(Context context,
			List<GetJobRecruitmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish_hiring,
					null);
			viewHolder = new ViewHolder();
			// 找到控件
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.numberTextView = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.stateTextView = (TextView) convertView
					.findViewById(R.id.tv_state);
			viewHolder.nextTextView = (TextView) convertView
					.findViewById(R.id.tv_next);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 根据位置得到对应的数据
		GetJobRecruitmentListModel jobPublistModel = list.get(position);
		
		// Integer.parseInt throws NumberFormatException if the state is null or not a number;
		// values other than 0, 1 or 2 match no case and leave the row's views as a recycled row
		// left them.
		Integer state = Integer.parseInt(jobPublistModel.getState());
		Log.i("chen","********************"+state+"++++++++++++++++++++++++++");
		viewHolder.titleTextView.setText(DecodeUtils.decode(jobPublistModel
				.getTitle()));

		// 根据审核状态显示
		switch(state){
		case 0:
			// String.format with no arguments returns the resource text; Html.fromHtml then
			// applies any markup it holds.
			String str1 = String.format(context.getString(R.string.checking));//审核中   >
			viewHolder.timeTextView.setText(Html.fromHtml(str1));
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// job_apply_count is a format string, and the apply count fills its placeholder.
			viewHolder.numberTextView.setText(String.format(
					context.getString(R.string.job_apply_count),jobPublistModel.getApply_count()));
			 
			// Only the part before the first space, the date, is shown in front of the "published"
			// label.
			String time[] = DecodeUtils.decode(jobPublistModel.getPulishTime()).split(" ");
			viewHolder.timeTextView.setText(time[0]+" "+context.getString(R.string.published));
			// The arrow background is set again on every state-1 bind, then the three optional
			// views are made visible, undoing the hiding done for states 0 and 2 on a recycled
			// row.
			viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
			viewHolder.nextTextView.setVisibility(View.VISIBLE);
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.stateTextView.setVisibility(View.VISIBLE);
			// showtype "0" shows the job_down_frame text and any other value shows job_up_frame; a
			// null showtype would throw here.
			if(jobPublistModel.getShowtype().equals("0")){
				viewHolder.stateTextView.setText(R.string.job_down_frame);       //下架   >
			}else{
				viewHolder.stateTextView.setText(R.string.job_up_frame);       // 上架   >
			}
			break;
		case 2:
			 
			// Formatted and rendered the same way as the state-0 text, with the "not passed"
			// resource.
			String str2 = String.format(context.getString(R.string.checked_not_pass));//审核不通过   >
 
			viewHolder.timeTextView.setText(Html.fromHtml(str2));
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			break;
		}
		
		 
		return convertView;
	}

	/**
	 * Holds a row's title, count, time, state and arrow views.
	 */
	private class ViewHolder {
		TextView titleTextView, numberTextView, timeTextView, stateTextView,
		 nextTextView;
	}

}
