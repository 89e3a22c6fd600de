/*
 * Binds each personal message row to a title, a date and a type label, and deletes a message when
 * its row's delete button is pressed. getView fills a new or recycled row through ViewHolder and
 * wires the button to daleteSystemInfo for that position. The delete runs the MessageManager call
 * on a new thread, then posts a message to handler. The handler runs on the thread that built the
 * adapter, and there it removes the item from the inherited list and refreshes. The SwipeListView
 * passed in is used only to close the swiped row after a delete.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.drag.listview.SwipeListView;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.PersonalInfoListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class PersonalInfoListAdapter extends SimpleBaseAdapter<PersonalInfoListModel> {

	private SwipeListView listView;
	/**
	 * Running number of getView calls, used only in the log line.
	 */
	private int count = 0;

	public PersonalInfoListAdapter(Context context,
			List<PersonalInfoListModel> list, SwipeListView listView) {
		super(context, list);
		this.listView = listView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count==" + count++ + "posi==" + position);
		// The four views are found once per inflated row and cached in its tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_info_list, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_title);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_time);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_type);
			holder.button = (Button) convertView
					.findViewById(R.id.btn_my_info_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A state of "0" gets a black title; every other value, including an empty string, gets
		// gray.
		if(list.get(position).getState().equals("0"))
			holder.titleTextView.setTextColor(context.getResources().getColor(R.color.black));
		else {
			holder.titleTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
		}
		holder.titleTextView.setText(DecodeUtils.decode(list.get(position).getTitle()));
		// Reformats the decoded add time from a full date-time pattern to its date part only.
		holder.timeTextView.setText(FormatUtils.getFormatDateString("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", com.albetia.utils.tools.DecodeUtils.decode(list.get(position).getAddTime())));
		String Type = list.get(position).getType();
		LoggerUtils.i("chenyuan", "posi=="+position+"==="+list.get(position).getTitle()+"==="+Type);
		// An empty or null type counts as 1, the house label; a non-numeric type makes parseInt
		// throw NumberFormatException.
		if(TextUtils.isEmpty(Type))
			Type = "1";
		// Type 14 and any number outside 1 to 15 fall to default, which leaves whatever text the
		// recycled row last showed.
		switch (Integer.parseInt(Type)) {
		case 1:
			holder.typeTextView.setText(context.getText(R.string.info_house));
			break;
		case 2:
			holder.typeTextView.setText(context.getText(R.string.info_old_car));
			break;
		case 3:
			holder.typeTextView.setText(context.getText(R.string.info_old_goods));
			break;
		case 4:
			holder.typeTextView.setText(context.getText(R.string.info_countryside));
			break;
		case 5:
			holder.typeTextView.setText(context.getText(R.string.info_countryside_man));
			break;
		case 6:
			holder.typeTextView.setText(context.getText(R.string.info_talent));
			break;
		case 7:
			holder.typeTextView.setText(context.getText(R.string.info_new));
			break;
		case 8:
			holder.typeTextView.setText(context.getText(R.string.info_sale));
			break;
		case 9:
			holder.typeTextView.setText(context.getText(R.string.info_shop));
			break;
		case 10:
			holder.typeTextView.setText(context.getText(R.string.info_scenic));
			break;
		case 11:
			holder.typeTextView.setText(context.getText(R.string.info_friend_care));
			break;
		case 12:
			holder.typeTextView.setText(context.getText(R.string.comm_circle));
			break;
		case 13:
			holder.typeTextView.setText(context.getText(R.string.sale_order));
			break;
		case 15:
			holder.typeTextView.setText(context.getText(R.string.info_notify));
			break;

		default:
			break;
		}
		// A new listener is set on each bind, so the button deletes the position this row
		// currently shows.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				daleteSystemInfo(position);
			}
		});

		return convertView;
	}

	/**
	 * Shows the deleting dialog, then runs the delete off the calling thread. The position travels
	 * to handler in arg2, so the list is changed only on the handler's thread.
	 */
	private void daleteSystemInfo(final int position) {

		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {

				MessageManager.getInstance(context).deleteSystemMessage(
						list.get(position).getMsgID());
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, before what is checked.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {

			// Case 0 is treated as success; nothing returned by deleteSystemMessage is carried in
			// the message.
			case 0:
				int posi = msg.arg2;
				TipUtils.showToast(context, R.string.delete_success);
				// Closes the swiped row at posi while that position still holds the deleted item,
				// before removal shifts later items up.
				listView.closeAnimate(posi);
				list.remove(posi);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Per-row cache of found views, kept in the row view's tag.
	 */
	private class ViewHolder {
		private TextView titleTextView, timeTextView, typeTextView;
		private Button button;
	}

}
