/*
 * Shows a user's job applications as list rows and lets each row be deleted through the server.
 * getView fills each row with the URL-decoded position name, apply time and company name, and
 * wires the row's delete button to deleteJobApplyInterview. That method reads the row's model,
 * then sends the delete request on a new thread and passes the parsed response code and the model
 * to the handler in a Message. The handler runs on the looper of the thread that built the
 * adapter, shows a toast for the code, and on success removes the model from the list the adapter
 * shares and redraws.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetJobApplyInterviewListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * 我的信息的适配器
 * 
 * 
 */
public class GetJobApplyInterviewListAdapter extends
		SimpleBaseAdapter<GetJobApplyInterviewListModel> {

	/**
	 * Counts getView calls, and is read only by the log line below.
	 */
	private int count=0;
	public GetJobApplyInterviewListAdapter(Context context,
			List<GetJobApplyInterviewListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The post-increment logs the value before adding one, so the first call logs count==0.
		Log.i("anan", "count=="+count+++"posi=="+position);
		ViewHolder holder;
		// A row is inflated and its views are looked up only when there is no recycled view; the
		// ViewHolder kept in the tag saves later lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_apply_resume,
					null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_title);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_time);
			holder.companyTextView = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			holder.button = (Button) convertView
					.findViewById(R.id.btn_my_info_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The one-argument URLDecoder.decode uses the platform's default charset and turns '+'
		// into a space, so "a%20b+c" shows as "a b c".
		holder.titleTextView
				.setText(URLDecoder.decode(list.get(position)
						.getPositionName()));
		holder.timeTextView.setText(URLDecoder.decode(list.get(position).getApplyTime()));
		holder.companyTextView.setText(URLDecoder.decode(list.get(position).getCompanyName()));
		// A new listener is set on every bind, so a recycled button always deletes the row it now
		// shows rather than the one it was first made for.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteJobApplyInterview(position);
			}
		});
		return convertView;
	}

	/**
	 * 删除投递记录
	 * 
	 */
	private void deleteJobApplyInterview(final int position) {
		final GetJobApplyInterviewListModel item = list.get(position);
		new Thread(new Runnable() {

			@Override
			public void run() {
					// Runs on a worker thread, so the network call stays off the main thread; the
					// row was taken on the main thread before the thread started.
					String idStr = item.getID();
					String result = ResumeDataManage.deleteJobApplyInterview(idStr);
					int code = JsonParse.getResponceCode(result);
					LoggerUtils.i("data","result==="+result);
					// obtainMessage takes a Message from the handler's pool, already targeted at
					// this handler.
					Message msg = handler.obtainMessage();
					// what 0 is the only value handleMessage acts on; any other value is ignored.
					msg.what = 0;
					msg.arg1 = code;
					// The row itself is carried in obj and removed later, so changes to the list
					// meanwhile do not shift which row is removed.
					msg.obj = item;
					handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				GetJobApplyInterviewListModel item = (GetJobApplyInterviewListModel) msg.obj;
				// Response codes: 100 removes the row; 101, 103 and -1 each have their own toast;
				// any other code gets the same toast as 101.
				switch (code) {
				case 100:
					// 删除成功
					TipUtils.showToast(context, R.string.delete_success);
					// remove(Object) drops the first element equal to this model, so the row is
					// found by identity of data, not by index; if it is no longer in the list
					// nothing is removed, but the success toast still shows.
					list.remove(item);
					notifyDataSetChanged();
					break;
				case 101:
					// 删除失败
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case -1:
					// 网络请求错误
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					// 未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					// 删除失败
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}

				break;
			}
		}
	};

	/**
	 * Holds one row's views so rebinding a recycled row needs no findViewById.
	 */
	private class ViewHolder {
		private TextView titleTextView,// 信息的标题
				timeTextView, // 信息的时间
				companyTextView; // 投递信息的公司名
		private Button button; // 删除的按钮
	}
}
