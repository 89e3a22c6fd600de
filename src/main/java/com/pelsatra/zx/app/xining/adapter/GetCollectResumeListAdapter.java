/*
 * Lists collected resumes and lets the user delete one after confirming. A row's delete button
 * stores its position in posi and opens the dialog. Confirming runs delCollect, which shows a
 * progress dialog and calls the server on a background thread, then posts the response code to
 * handler. The handler runs on the thread that created the adapter. It closes the progress dialog,
 * shows a toast for the code and, on success, removes the entry at posi, finishing the activity
 * when that entry was the last one.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.JobGetCollectResumeListActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

/**
 * 获取简历列表的适配器
 * 
 */
public class GetCollectResumeListAdapter extends
		SimpleBaseAdapter<MycollectModel> {
	/**
	 * Held as the concrete activity so the dialog can be built on it and the activity can be
	 * finished when the list empties.
	 */
	private JobGetCollectResumeListActivity activity;
	private int count = 0;
	/**
	 * Holds the position chosen for deletion. The click listener writes it, and delCollect's
	 * thread and the handler read it later, so it must still point at the same item when the
	 * response arrives.
	 */
	private int posi;

	public GetCollectResumeListAdapter(JobGetCollectResumeListActivity cxt,
			List<MycollectModel> list) {
		super(cxt, list);
		activity = cxt;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		Log.i("anan", "count==" + (count++) + "posi==" + position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_resume_collect, null);

			holder.positionTextView = (TextView) view
					.findViewById(R.id.tv_position);
			holder.button = (Button) view
					.findViewById(R.id.btn_my_info_delete);
			holder.wageTextView = (TextView) view.findViewById(R.id.tv_wage);
			holder.timeTextView = (TextView) view.findViewById(R.id.tv_time);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MycollectModel model = list.get(position);
		holder.positionTextView.setText(URLDecoder.decode(list.get(position).getTitle()));
		holder.wageTextView.setText(context.getText(R.string.collect_resume));
		
		// The collect time is URL-decoded and its date part compared with today formatted by %tF
		// as yyyy-MM-dd. A match shows the today string; otherwise "YYYY-MM-DD" is shown as
		// "MM-DD".
		String[] time = URLDecoder.decode(model.getCollectTime()).split(" ");
		Date date = new Date();
		String nowtime = String.format("%tF", date);
		if (nowtime.equals(time[0])) {
			holder.timeTextView.setText(context.getText(R.string.today));
		}else{
			time = time[0].split("\\-");
			holder.timeTextView.setText(time[1]+"-"+time[2]);
		}
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				posi = position;
				showHintDialog();
				Log.i("chen", "$$$$$$$$$点击事件删除信息$$$$$$$$$$$$$");
			}
		});

		return view;
	}

	/**
	 * Only messages with what 0 are handled, and arg1 carries the parsed response code. Code 100
	 * deletes the entry, 101 and any unlisted code report failure, 103 reports an unknown error
	 * and -1 a network error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// When this was the only item, the screen closes after the removal; otherwise
					// notifyDataSetChanged redraws the shorter list.
					if (list.size() == 1) {
						list.remove(posi);
						activity.finish();
					} else {
						list.remove(posi);
						notifyDataSetChanged();
					}
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;

			}
		}
	};

	private void delCollect() {
		TipUtils.showProgressDialog(context, R.string.deling);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("chen", "$$$$$$$$$执行删除事件$$$$$$$$$$$$$");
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
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delCollect();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	

	private class ViewHolder {
		TextView positionTextView;
		Button button;
		TextView timeTextView;
		TextView wageTextView;
	}

}
