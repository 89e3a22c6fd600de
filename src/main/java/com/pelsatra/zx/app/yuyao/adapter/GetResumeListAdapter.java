/*
 * Binds resume summaries to rows: expected position, work experience, salary and creation time.
 * Experience is shown as HTML after a label. Creation time is shortened to the "today" text when
 * its date part matches the current date, or to month-day otherwise.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.GetResumeListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.Date;
import java.util.List;

public class GetResumeListAdapter extends SimpleBaseAdapter<GetResumeListModel> {

    public GetResumeListAdapter(Context context, List<GetResumeListModel> list) {
        super(context, list);
        Log.i("225114","只想给你打了");
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_resume_list, null);
			viewHolder = new ViewHolder();
			viewHolder.positionTextView = (TextView) convertView.findViewById(R.id.tv_position);
			viewHolder.experienceTextView = (TextView) convertView.findViewById(R.id.tv_experience);
			// The salary is shown in the view with id tv_company_name in this layout.
			viewHolder.wageTextView = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetResumeListModel model = list.get(position);
		viewHolder.positionTextView.setText(DecodeUtils.decode(model.getExpectedPositionName()));
		// Only the label goes through format; the decoded experience is appended
		// afterwards.
		String experience = String.format(context.getText(R.string.experienced).toString())+DecodeUtils.decode(model.getWorkExperience());
		// fromHtml renders markup in both the label and the decoded experience text.
		viewHolder.experienceTextView.setText(Html.fromHtml(experience));
		viewHolder.wageTextView.setText(DecodeUtils.decode(model.getSalary()));

        // The date part before the first space is compared with the current date in %tF form
        // (yyyy-MM-dd).
        String[] time =DecodeUtils.decode(model.getCreateTime()).split(" ");
        Date date = new Date();
        String nowtime = String.format("%tF", date);
        if (nowtime.equals(time[0])) {
            viewHolder.timeTextView.setText(context.getText(R.string.today));
        }else {
            // A year-month-day date part splits into three pieces, and pieces 1 and 2 give the
            // month-day text.
            time =time[0].split("\\-");
            viewHolder.timeTextView.setText(time[1]+"-"+time[2]);
        }

		return convertView;
	}
	private class ViewHolder{
		TextView positionTextView;
		TextView experienceTextView;
		TextView wageTextView;
		TextView timeTextView;
	}
}
