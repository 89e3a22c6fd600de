/*
 * Lists collected resumes and lets the user delete one after confirming. A row's delete button
 * stores its position in posi and opens a dialog. Confirming runs delCollect, which shows a
 * progress dialog, calls ResumeDataManage.delCollect on a new thread and posts the parsed response
 * code to handler. The handler dismisses the progress dialog, shows a toast for the code and, on
 * success, removes the item at posi. posi is shared by the click, the worker thread and the
 * handler, so it must stay unchanged until that message is handled.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.JobGetCollectResumeListActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.MycollectModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

public class GetCollectResumeListAdapter extends SimpleBaseAdapter<MycollectModel> {

	private JobGetCollectResumeListActivity activity;
	private int posi;

	private int count = 0;

	/**
	 * Created with the no-argument constructor, the handler runs on the looper of the thread that
	 * builds the adapter. List changes and toasts therefore happen there rather than on the worker
	 * thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:// 删除收藏的结果
				int code = msg.arg1;
				switch (code) {
				case 100: {
					// 成功回调
					TipUtils.showToast(context, R.string.delete_success);
					// Removing the only remaining item closes the activity instead of showing an
					// empty list. Otherwise the row is removed and the list redrawn.
					if (list.size() == 1) {
						list.remove(posi);
						activity.finish();
					} else {
						list.remove(posi);
						notifyDataSetChanged();
					}

				}
					break;
				case 101:
					// 失败
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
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
		}

	};

	public GetCollectResumeListAdapter(JobGetCollectResumeListActivity context, List<MycollectModel> list) {
		super(context, list);
		// The activity is kept in its own field so the dialog can use it as its context and the
		// handler can finish it.
		activity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count==" + count++ + "posi==" + position);

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_resume_collect, null);
			holder.positionTextView = (TextView) convertView.findViewById(R.id.tv_position);
			holder.button = (Button) convertView.findViewById(R.id.btn_my_info_delete);
			holder.wageTextView = (TextView) convertView.findViewById(R.id.tv_wage);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MycollectModel model = list.get(position);
		holder.positionTextView.setText(URLDecoder.decode(list.get(position).getTitle()));
		holder.wageTextView.setText(context.getText(R.string.collect_resume));

		// The collect time is URL-decoded, and its date part before the first space is compared
		// with today's date, which %tF formats as yyyy-MM-dd. A match shows the today string. Any
		// other date shows only its month and day, so yyyy-MM-dd becomes MM-dd.
		String[] time = URLDecoder.decode(model.getCollectTime()).split(" ");

		Date date = new Date();
		String nowtime = String.format("%tF", date);

		if (nowtime.equals(time[0])) {
			holder.timeTextView.setText(context.getText(R.string.today));
		} else {
			time = time[0].split("\\-");
			holder.timeTextView.setText(time[1] + "-" + time[2]);
		}

		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				posi = position;
				showHintDialog();
				Log.i("chen", "$$$$$$$$$点击事件删除信息$$$$$$$$$$$$$");
			}
		});

		return convertView;
	}

	/*** 删除收藏信息 */
	private void delCollect() {
		TipUtils.showProgressDialog(context, R.string.deling);
		new Thread(new Runnable() {
			public void run() {
				Log.i("chen", "$$$$$$$$$执行删除事件$$$$$$$$$$$$$");
				// The id is read on the worker thread at the current posi, so the item must still
				// sit at that index when this runs.
				String idStr = list.get(posi).getID();
				String result = ResumeDataManage.delCollect(idStr);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delCollect();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private class ViewHolder {
		TextView wageTextView;
		TextView positionTextView;
		TextView timeTextView;
		Button button;
	}

}
