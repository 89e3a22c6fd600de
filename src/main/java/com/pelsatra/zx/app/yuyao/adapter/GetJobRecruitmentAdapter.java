/*
 * Binds recruitment listings to rows showing title, area, company, salary and publish time. Most
 * fields go through DecodeUtils. The publish time is shortened to the "today" text when its date
 * matches the current date, or to month-day otherwise.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.Date;
import java.util.List;

public class GetJobRecruitmentAdapter extends SimpleBaseAdapter<GetJobRecruitmentListModel> {
	public GetJobRecruitmentAdapter(Context context, List<GetJobRecruitmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_job_recruitment, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.istopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);
			viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.tv_adress);
			viewHolder.companyTextView = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.wageTextView = (TextView) convertView.findViewById(R.id.tv_wage);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Recycled rows hide the top badge, and nothing in getView shows it again; a freshly
			// inflated row keeps the layout's own visibility.
			viewHolder.istopTextView.setVisibility(View.INVISIBLE);
		}
		
		GetJobRecruitmentListModel model = list.get(position);
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		// The area name is shown as stored, without decoding.
		viewHolder.addressTextView.setText(model.getAreaName());
		viewHolder.companyTextView.setText(DecodeUtils.decode(model.getCompanyName()));
		viewHolder.wageTextView.setText(DecodeUtils.decode(model.getSalary()));

		//时间的处理
		String[] time =DecodeUtils.decode(model.getPulishTime()).split(" ");
		Date date = new Date();
		// %tF formats the current date as yyyy-MM-dd, so equality with time[0] means the listing
		// was published today.
		String nowtime = String.format("%tF", date);
		if (nowtime.equals(time[0])) {
			viewHolder.timeTextView.setText(context.getText(R.string.today));
		}else {
			// A date part of the form year-month-day splits into three pieces, and pieces 1 and 2
			// give month-day with any leading zeros kept as stored.
			time =time[0].split("\\-");
			viewHolder.timeTextView.setText(time[1]+"-"+time[2]);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView titleTextView;
		TextView istopTextView;
		TextView addressTextView;
		TextView companyTextView;
		TextView wageTextView;
		TextView timeTextView;
	}
}
