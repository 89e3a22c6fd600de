/*
 * Lists collected items by decoded title, each with a delete text. Every bind attaches a fresh
 * listener that holds that item's ID and position. A click removes the row from the list at once
 * and refreshes the adapter. At the same time, a worker thread sends the delete request by ID and
 * posts the parsed code to the main looper, where code() shows a matching toast. The row stays
 * removed whatever the server answers.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 
 * 显示删除收藏适配器
 * 
 */
public class MyCollectDelAdapter extends SimpleBaseAdapter<MycollectModel> {

	public MyCollectDelAdapter(Context context, List<MycollectModel> list) {
		super(context, list);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_del_my_collect,
					null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.delTextView = (TextView) convertView
					.findViewById(R.id.tv_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MycollectModel model = list.get(position);
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		// A new listener per bind keeps the ID and position matched to the item now shown in a
		// recycled view.
		OnSightItemClickListener listener = new OnSightItemClickListener(model
				.getID(), position);
		viewHolder.delTextView.setOnClickListener(listener);

		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView delTextView;
	}

	private class OnSightItemClickListener implements View.OnClickListener {
		/**
		 * Written only inside the Runnable posted to the main looper, just before code() reads it.
		 */
		private int code;
		private String ID;
		private int position;

		public OnSightItemClickListener(String ID, int position) {
			this.ID = ID;
			// Fixed at bind time; the refresh after a removal rebinds rows, so the new listeners
			// get current positions.
			this.position = position;
		}

		/**
		 * Reads the code field on the main thread, after the worker thread has received the
		 * server result, and shows the matching toast.
		 */
		private void code() {
			switch (code) {
			case 100:
				TipUtils.showToast(context, R.string.delete_success);
				break;
			// 删除失败
			case 101:
				TipUtils.showToast(context, R.string.delete_fail);
				break;
			// 未知异常
			case 103:
				TipUtils.showToast(context, R.string.unknown_error);
				break;
			// Any code other than 100, 101 or 103 shows the failure message.
			default:
				TipUtils.showToast(context, R.string.delete_fail);
				break;
			}
		}

		private void delCollect() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String data = ResumeDataManage.delCollect(ID);
					final int result = JsonParse.getResponceCode(data);
					// Posting to the main looper puts the toast on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							code = result;
							code();
						}
					});
				}
			}).start();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_del:
				// The worker uses the captured ID rather than the position, so removing the row
				// right after does not change which item is deleted.
				delCollect();
				list.remove(position);
				notifyDataSetChanged();
				break;
			}

		}
	}
}
