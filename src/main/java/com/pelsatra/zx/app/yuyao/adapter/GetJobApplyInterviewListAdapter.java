/*
 * Shows job applications as rows of position name, apply time and company, each with a delete
 * button. getView fills a recycled ViewHolder with URL-decoded fields and wires the button to
 * deleteJobApplyInterview. That method runs the network delete on a new thread and posts the
 * response code and the captured row to handler. handler is bound to the Looper of the thread that
 * built the adapter. It shows a toast for the code and, only on 100, removes the row from list and
 * refreshes the view.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetJobApplyInterviewListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

public class GetJobApplyInterviewListAdapter extends SimpleBaseAdapter<GetJobApplyInterviewListModel>{
	public GetJobApplyInterviewListAdapter(Context context,
			List<GetJobApplyInterviewListModel> list) {
		super(context, list);
	}
	/**
	 * Counts getView calls across all rows; it only feeds the debug log below.
	 */
	private int count=0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder = null;
		// Views are inflated and looked up only when no recycled row is supplied; recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_apply_resume, null);
			holder.titleTextView = (TextView)convertView.findViewById(R.id.tv_my_info_title);
			holder.timeTextView = (TextView)convertView.findViewById(R.id.tv_my_info_time);
			holder.companyTextView = (TextView)convertView.findViewById(R.id.tv_company_name);
			holder.button = (Button)convertView.findViewById(R.id.btn_my_info_delete);



			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field is URL-decoded before display, so a stored "a+b" shows as "a b".
		holder.titleTextView.setText(URLDecoder.decode(list.get(position).getPositionName()));
		holder.timeTextView.setText(URLDecoder.decode(list.get(position).getApplyTime()));
		holder.companyTextView.setText(URLDecoder.decode(list.get(position).getCompanyName()));
		// A new listener is set on every bind, so a recycled button deletes the row now at this
		// position rather than the one it first showed.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteJobApplyInterview(position);
			}
		});


		return convertView;
	}

	private class ViewHolder{
		TextView titleTextView;
		TextView timeTextView;
		TextView companyTextView;
		Button button;

	}
	private Handler handler =new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// what 0 is the only message this handler acts on; arg1 carries the response code
			// parsed on the worker thread.
			switch (msg.what) {
				case 0:
				//更新ui
				int code =msg.arg1;
				final int posi = msg.arg2;
				// Only code 100 changes list; every other code just picks the toast text, with
				// unlisted codes treated as a failed delete.
				switch (code) {
					case -1:
						//失败连接网络失败
						TipUtils.showToast(context, R.string.net_error);

						break;
					case 100:
						//成功
						TipUtils.showToast(context, R.string.delete_success);
						// Removes the row object captured when delete was pressed, so earlier
						// removals do not shift which row is removed.
						list.remove(msg.obj);
						notifyDataSetChanged();
						break;
					case 101:
						//失败
						TipUtils.showToast(context, R.string.delete_fail);
						break;
					case 103:
						//失败
						TipUtils.showToast(context, R.string.unknown_error);
						break;
					default:
						TipUtils.showToast(context, R.string.delete_fail);
						break;
				}
				break;


				default:
					break;
			}

		};
	};

	/**
	 * 删除申请记录
	 */
	private void deleteJobApplyInterview(final int position) {
		// The model object itself is captured so the message can carry it to handler, which
		// removes it by equality instead of by index.
		final GetJobApplyInterviewListModel item = list.get(position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The row was read on the UI thread before the worker started.
				String idStr = item.getID();

				// Blocking network call, kept on the worker thread so the UI thread does not wait
				// on it.
				String result = ResumeDataManage.deleteJobApplyInterview(idStr);

				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result==="+result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.arg2 = position;
				msg.obj = item;
				// The worker never touches list; the change happens when handler processes this
				// message on its own thread.
				handler.sendMessage(msg);
			}
		}).start();
	}
}
