/*
 * Renders collected items as rows showing a type label, the decoded title, the collection date (as
 * "today" or month-day) and a delete button. A delete click stores the row index in posi and opens
 * a confirmation dialog. On confirm, delCollect shows a progress dialog and starts a worker
 * thread. The worker reads the ID of row posi, sends the delete request and posts the parsed
 * response code to handler. On the handler's thread, the progress dialog is dismissed, a toast is
 * shown and, for code 100, row posi is removed. posi is shared by the click, the worker and the
 * handler, so it always refers to the most recently clicked row.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.MycollectActivity;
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
 * 
 * 收藏适配器
 * 
 */
public class MyCollectAdapter extends SimpleBaseAdapter<MycollectModel> {
	
	/**
	 * Incremented on every getView call and used only in the log line.
	 */
	private int count = 0;
	/**
	 * Index of the row whose delete button was clicked last; the worker thread and the handler
	 * read it later, so a second click before the reply overwrites it.
	 */
	private int posi;
	private MycollectActivity activity;
	/**
	 * Labels indexed by the item's numeric type minus one.
	 */
	private String []collectNames = null;

	public MyCollectAdapter(MycollectActivity context,
			List<MycollectModel> list) {
		super(context, list);
		this.activity = context;
		Resources resources = context.getResources();
		collectNames = resources.getStringArray(R.array.collect_type);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("anan", "count=="+count++ + "posi=="+position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_collect, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.button = (Button) convertView
					.findViewById(R.id.btn_my_info_delete);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_collect_image);
			// Hidden once when the row is inflated and never made visible here, so recycled rows
			// stay without a photo.
			viewHolder.photoImageView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MycollectModel model = list.get(position);
		String type = model.getType();
		// A missing type falls back to 1, giving the first label; type "3" selects
		// collectNames[2]. A non-numeric type makes Integer.valueOf throw NumberFormatException.
		int type1 = 1;
		if (!TextUtils.isEmpty(type)) {
			type1 = Integer.valueOf(type);
		} 
		viewHolder.typeTextView.setText(collectNames[type1 - 1]);
		viewHolder.titleTextView.setText(URLDecoder.decode(list.get(position).getTitle()));
		
		// The decoded time is split on a space, and only its first token, the date part, is used
		// below.
		String[] time = URLDecoder.decode(model.getCollectTime()).split(" ");
		Date date = new Date();
		// %tF formats today as zero-padded year-month-day, so the match only succeeds when the
		// stored date uses the same padded form.
		String nowtime = String.format("%tF", date);
		if (nowtime.equals(time[0])) {
			viewHolder.timeTextView.setText(context.getText((R.string.today)));
		}else {
			// A year-month-day date splits into three parts, and parts 1 and 2 are shown as
			// "month-day".
			time = time[0].split("\\-");
			viewHolder.timeTextView.setText(time[1]+"-"+time[2]);
		}
		
		
		
		//设置按钮删除监听
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// position is captured at bind time; copying it into the field lets delCollect and
				// the handler find the row after the dialog closes.
				posi = position;
				showHintDialog();
				Log.i("chen", "$$$$$$$$$点击事件删除信息$$$$$$$$$$$$$");
			}
		});
		return convertView;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, and the
	 * dialog and list changes below need that to be the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed before the switch, so the progress dialog closes whatever code arrives.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				switch (code) {
				// 删除成功
				case 100:
					// Only code 100 changes the list; every other code leaves the rows as they
					// are.
					TipUtils.showToast(context, R.string.delete_success);
					// Removes by index, so posi must still point at the same item as when the
					// request started.
					list.remove(posi);
					notifyDataSetChanged();
					
					break;
				// 删除失败
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				// 未知异常
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				// Any unlisted code, such as 102, is reported as a delete failure.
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
	private void delCollect() {
		// The progress dialog opens on the calling thread before the worker starts, and only the
		// handler closes it.
		TipUtils.showProgressDialog(context, R.string.deling);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("chen", "$$$$$$$$$执行删除事件$$$$$$$$$$$$$");
				// The ID is looked up on the worker thread from posi at run time, not at click
				// time.
				String idStr = list.get(posi).getID();
				String result = ResumeDataManage.delCollect(idStr);
				int code = JsonParse.getResponceCode(result);

				LoggerUtils.i("data", "result===" + result);
				// what 0 marks a delete reply, and arg1 carries the parsed code that the handler
				// switches on.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void showHintDialog() {
		// Nothing is deleted until the positive button is pressed; the negative button only
		// dismisses the dialog.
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

	/**
	 * Caches the row's child views once per inflated view, stored as the view's tag.
	 */
	private class ViewHolder {
		TextView titleTextView;
		TextView timeTextView;
		ImageView photoImageView;
		TextView typeTextView;
		Button button;
	}

}
