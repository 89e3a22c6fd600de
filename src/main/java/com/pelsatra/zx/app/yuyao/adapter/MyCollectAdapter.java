/*
 * Shows a user's collected items, one row each, with a type label, a decoded title and a date that
 * reads either as "today" or as month and day. A row's delete button stores its position in the
 * shared posi field and opens a confirmation dialog. On confirm, delCollect shows a progress
 * dialog and sends the delete request on a worker thread, then passes the response code to handler
 * as message 0. The handler dismisses the progress dialog, shows a toast, and removes list[posi]
 * only on code 100. posi must still point at the clicked row until the reply arrives, because the
 * worker thread and the handler both read it.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.MycollectActivity;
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

public class MyCollectAdapter extends SimpleBaseAdapter<MycollectModel> {
	private MycollectActivity activity;
	private int count = 0;
	private String[] collectNames = null;
	public MyCollectAdapter(MycollectActivity context, List<MycollectModel> list) {
		super(context, list);
		activity = context;
		// Type labels come from a resource array and are indexed by the item's 1-based type
		// number.
		collectNames = context.getResources().getStringArray(R.array.collect_type);
	}

	/**
	 * Set by a row's delete click, then read by the worker thread to get the ID and by the handler
	 * to remove the row.
	 */
	private int posi;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + (count++) + "posi==" + position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_collect, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder.button = (Button) convertView
					.findViewById(R.id.btn_my_info_delete);
			holder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_collect_image);
			holder.photoImageView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MycollectModel model = list.get(position);
		String type = model.getType();
		// An empty type falls back to 1, which is the first label. Type "3" gives collectNames[2];
		// a non-numeric type makes Integer.valueOf throw.
		int collectType = 1;
		if (!TextUtils.isEmpty(type)) {
			collectType = Integer.valueOf(type);
		}
		holder.typeTextView.setText(collectNames[collectType - 1]);
		String title = URLDecoder.decode(list.get(position).getTitle());
		holder.titleTextView.setText(title);
		String time = URLDecoder.decode(model.getCollectTime());
		// The decoded time is split on a space, and its first part is compared with the current
		// date, which %tF formats as year-month-day.
		String[] time1 = time.split(" ");
		Date date = new Date();// 自动获取当前日期
		String nowtime = String.format("%tF", date);
		if (nowtime.equals(time1[0])) {
			holder.timeTextView.setText(context.getText(R.string.today));
		} else {
			// When that part is not today, only its second and third '-' fields, month and day,
			// are shown.
			time1 = time1[0].split("\\-");
			holder.timeTextView.setText(time1[1] + "-" + time1[2]);
		}
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is recorded before the dialog opens, because the confirm callback
				// has no row argument.
				posi = position;
				showHintDialog();
				Log.i("chen", "$$$$$$$$$点击事件删除信息$$$$$$$$$$$$$");
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, typeTextView, timeTextView;
		Button button;
		ImageView photoImageView;
	}

	/**
	 * The no-argument constructor binds the Handler to the Looper of the thread that builds the
	 * adapter, so the toast and list changes run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed first, because delCollect always shows the progress dialog and every reply
			// ends here.
			TipUtils.dismissProgressDialog();

			super.handleMessage(msg);
			switch (msg.what) {

			case 0:// 提交
				int code = msg.arg1;

				switch (code) {
				// 异常
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				// Only success removes the row and refreshes the list; other codes leave the data
				// unchanged.
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					list.remove(posi);
					notifyDataSetChanged();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);

					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;

			}

		};
	};

	/**
	 * 删除信息
	 */
	private void delCollect() {
		// This dialog stays open until handleMessage dismisses it.
		TipUtils.showProgressDialog(context, R.string.deling);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("chen", "$$$$$$$$$执行删除事件$$$$$$$$$$$$$");
				// The ID is read on the worker thread from the row recorded in posi.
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

	// 删除前的确认提示
	private void showHintDialog() {
		// The dialog is built on the activity rather than the adapter's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);

		// 确认删除按钮
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						delCollect();
					}
				});
		// 取消按钮
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		// 显示dialog
		builder.create().show();

	}
}
