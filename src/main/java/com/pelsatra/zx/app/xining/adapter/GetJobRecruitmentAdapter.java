/*
 * Binds recruitment list rows: title, company and salary go through DecodeUtils.decode, while the
 * area name is shown as stored. The publish time becomes a short label, "today" when its date part
 * matches the device's current date, otherwise month-day. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.Date;
import java.util.List;

/**
 * 应聘信息的适配器
 */
public class GetJobRecruitmentAdapter extends
		SimpleBaseAdapter<GetJobRecruitmentListModel> {

	public GetJobRecruitmentAdapter(Context context,
			List<GetJobRecruitmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_job_recruitment,
					null);
			viewHolder = new ViewHolder();
			// 找到控件
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.istopTextView = (TextView) convertView
					.findViewById(R.id.tv_is_top);
			viewHolder.addressTextView = (TextView) convertView
					.findViewById(R.id.tv_adress);
			viewHolder.companyTextView = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			viewHolder.wageTextView = (TextView) convertView
					.findViewById(R.id.tv_wage);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row hides the top marker; nothing in this method shows it again.
			viewHolder.istopTextView.setVisibility(View.INVISIBLE);
		}
		// 根据位置得到对应的数据
		GetJobRecruitmentListModel job = list.get(position);

		// The area name on the next line is not passed through DecodeUtils, unlike the other text
		// fields.
		viewHolder.titleTextView.setText(DecodeUtils.decode(job.getTitle()));
		viewHolder.addressTextView.setText(job.getAreaName());
		viewHolder.companyTextView.setText(DecodeUtils.decode(job.getCompanyName()));
		viewHolder.wageTextView.setText(DecodeUtils.decode(job.getSalary()));
		
		// The publish time is expected as "date time"; splitting on a space leaves the date part
		// in time[0].
		String time[] = DecodeUtils.decode(job.getPulishTime()).split(" ");
		Date date = new Date();
	    // %tF formats the current date as year-month-day with dashes, the same shape as the stored
	    // date part, so the two strings can be compared directly.
	    String  nowtime=String.format("%tF", date);
		if(nowtime.equals(time[0])){
			viewHolder.timeTextView.setText(context.getText(R.string.today));
		}
		else{
			// Splitting "YYYY-MM-DD" on '-' gives [YYYY, MM, DD], and the label shows "MM-DD"; a
			// date part with fewer than three fields would throw ArrayIndexOutOfBoundsException
			// here.
			time = time[0].split("\\-");
			viewHolder.timeTextView.setText(time[1]+"-"+time[2]);
		}
		
		return convertView;
	}

	/**
	 * Caches one row's views; istopTextView is looked up but only ever hidden by this adapter.
	 */
	private class ViewHolder {

		TextView titleTextView, addressTextView, companyTextView,
				wageTextView, timeTextView, istopTextView;
	}

}
