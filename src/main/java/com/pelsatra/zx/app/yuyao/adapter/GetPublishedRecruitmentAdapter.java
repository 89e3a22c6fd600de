/*
 * Lists recruitments the user has published and picks each row's content from its numeric state.
 * States 0 and 2 put an HTML status text in the time view and hide the count, state and arrow
 * views. State 1 shows the applicant count, the publish date, the arrow and a shelf label chosen
 * by showtype. Any other state changes only the title and leaves the rest of a recycled row as it
 * was.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class GetPublishedRecruitmentAdapter extends SimpleBaseAdapter<GetJobRecruitmentListModel> {
	public GetPublishedRecruitmentAdapter(Context context, List<GetJobRecruitmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish_hiring, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.numberTextView = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.stateTextView = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.nextTextView = (TextView) convertView.findViewById(R.id.tv_next);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetJobRecruitmentListModel model = list.get(position);
		// The state string is parsed to a number, and a non-numeric value throws
		// NumberFormatException from getView.
		Integer state = Integer.parseInt(model.getState());
		Log.i("chen","********************"+state+"++++++++++++++++++++++++++");
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));

		// Each handled case sets the visibility of all three side views, because a recycled row
		// may still carry the previous row's visibility.
		switch (state) {
			case 0:
				// format with no arguments only resolves escapes such as %%; Html.fromHtml then
				// renders any markup in the resource text.
				String checking = String.format(context.getString(R.string.checking));
				viewHolder.timeTextView.setText(Html.fromHtml(checking));
				viewHolder.numberTextView.setVisibility(View.INVISIBLE);
				viewHolder.stateTextView.setVisibility(View.INVISIBLE);
				viewHolder.nextTextView.setVisibility(View.INVISIBLE);
				break;
			case 1:
				// The job_apply_count resource is filled with the model's apply_count.
				viewHolder.numberTextView.setText(String.format(context.getString(R.string.job_apply_count),model.getApply_count()));

				// Only the date part before the first space is shown, followed by the published
				// label.
				String[] time = DecodeUtils.decode(model.getPulishTime()).split(" ");
				viewHolder.timeTextView.setText(time[0]+" "+context.getString(R.string.published));
				viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
				viewHolder.nextTextView.setVisibility(View.VISIBLE);
				viewHolder.numberTextView.setVisibility(View.VISIBLE);
				viewHolder.stateTextView.setVisibility(View.VISIBLE);
				// Showtype "0" selects the job_down_frame text, and every other value selects
				// job_up_frame.
				if(model.getShowtype().equals("0"))
				{
					viewHolder.stateTextView.setText(R.string.job_down_frame);
				}
				else
				{
					viewHolder.stateTextView.setText(R.string.job_up_frame);
				}
				break;
			case 2:
				String checked_pass = String.format(context.getString(R.string.checked_not_pass));
				viewHolder.timeTextView.setText(Html.fromHtml(checked_pass));
				viewHolder.numberTextView.setVisibility(View.INVISIBLE);
				viewHolder.stateTextView.setVisibility(View.INVISIBLE);
				viewHolder.nextTextView.setVisibility(View.INVISIBLE);
				break;
			// Unknown states leave the time, count, state and arrow views exactly as the recycled
			// row had them.
			default:
				break;
		}

		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView numberTextView;
		TextView timeTextView;
		TextView stateTextView;
		TextView nextTextView;
	}
}
