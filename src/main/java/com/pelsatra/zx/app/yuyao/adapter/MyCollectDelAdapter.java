/*
 * Shows collected items as rows with a title and a delete text. Tapping delete starts a background
 * request for that item's ID and at once removes the row from the list, without waiting for the
 * reply. The response code is later shown as a toast on the main thread. Each bind creates a new
 * listener that holds that row's ID and position.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.MycollectModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class MyCollectDelAdapter extends SimpleBaseAdapter<MycollectModel> {

	public MyCollectDelAdapter(Context context, List<MycollectModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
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
		viewHolder.titleTextView.setText(DecodeUtils
				.decode(model.getTitle()));
		// A new listener on every bind keeps the stored position matched to the row this recycled
		// view now shows.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getID(), position);
		viewHolder.delTextView.setOnClickListener(listener);

		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView, delTextView;
	}

	private class OnSightItemClickListener implements View.OnClickListener {
		private String ID;
		private int position;

		public OnSightItemClickListener(String ID, int position) {
			this.ID = ID;
			this.position = position;
		}

		/**
		 * Written by the worker thread and read by code() in the main-thread callback that follows
		 * it.
		 */
		private int code;

		/**
		 * Maps the response code to a toast: 100 is success, 103 is unknown error, and anything
		 * else is delete failure.
		 */
		private void code() {
			switch (code) {

			case 100:
				TipUtils.showToast(context, R.string.delete_success);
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

		}

		private void delCollect() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String data = ResumeDataManage.delCollect(ID);
					code = JsonParse.getResponceCode(data);
					// 请求结束后在主线程提示结果
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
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
				// The request starts before the row is removed, and a failed reply only shows a
				// toast without putting the row back.
				delCollect();
				list.remove(position);
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
}
