/*
 * Binds resume list rows: expected position, work experience, salary and a short creation-time
 * label. Text fields go through DecodeUtils.decode; the experience line puts a label in front and
 * is rendered as HTML. The creation time shows "today" when its date part equals the device's
 * current date, otherwise month-day. Views are kept in a ViewHolder in the row's tag for reuse.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.GetResumeListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.Date;
import java.util.List;

/**
 * 简历的适配器
 */
public class GetResumeListAdapter extends
		SimpleBaseAdapter<GetResumeListModel> {

	public GetResumeListAdapter(Context context,
			List<GetResumeListModel> list) {
		super(context, list);
		// Logs once for each adapter created; it has no effect on the list.
		Log.i("225114","只想给你打了");
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_resume_list,
					null);
			viewHolder = new ViewHolder();
			// 找到控件
			viewHolder.positionTextView = (TextView) convertView
					.findViewById(R.id.tv_position);
			viewHolder.experienceTextView = (TextView) convertView
					.findViewById(R.id.tv_experience);
			// The salary is shown in the view with id tv_company_name.
			viewHolder.wageTextView = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 根据位置得到对应的数据
		GetResumeListModel resumeModel = list.get(position);
		
		viewHolder.positionTextView.setText(DecodeUtils.decode(resumeModel.getExpectedPositionName()));
		
		// getText returns a CharSequence, and concatenation turns it into plain text before the
		// decoded experience is appended; fromHtml then renders any markup in the result.
		String sStr = context.getText(R.string.experienced)+DecodeUtils.decode(resumeModel.getWorkExperience());
		viewHolder.experienceTextView.setText(Html.fromHtml(sStr));
		
		viewHolder.wageTextView.setText(DecodeUtils.decode(resumeModel.getSalary()));
		
		// Expects "date time" text; time[0] holds the date part compared below.
		String time[] = DecodeUtils.decode(resumeModel.getCreateTime()).split(" ");
 
		Date date = new Date();
	    String  nowtime=String.format("%tF", date);
		if(nowtime.equals(time[0])){
			viewHolder.timeTextView.setText(context.getText(R.string.today));
		}
		else{
			// "YYYY-MM-DD" splits into three fields, and the label shows "MM-DD"; a date part
			// without two dashes would throw ArrayIndexOutOfBoundsException.
			time = time[0].split("\\-");
			viewHolder.timeTextView.setText(time[1]+"-"+time[2]);
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		TextView positionTextView, experienceTextView, wageTextView,
				timeTextView;
	}

}
