/*
 * Lists sale orders with image, name, order code, total money and a state line, and lets orders in
 * state "2" be sent for settlement. getView binds each row. For state "2" only, it shows a settle
 * view whose OnSightItemClickListener holds that row's order ID, settle view and position. A click
 * on an allowed day starts editGroupOrderState on a new thread; on any other day it opens a hint
 * dialog. The thread's response code reaches handler, which on success marks the item state "3" in
 * the inherited list and refreshes.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class PersonalSaleManageListAdapter extends
		SimpleBaseAdapter<PersonalSaleOrderListModel> {
	/**
	 * The most recent hint dialog; each hint built replaces it, and its button listeners dismiss
	 * whichever dialog this field holds at click time.
	 */
	private Dialog dialog;
	/**
	 * Item of the latest getView call. The click listener copies the ID and position at bind time,
	 * so later binds don't change which order a listener acts on.
	 */
	private PersonalSaleOrderListModel model;
	private int count = 0;

	public PersonalSaleManageListAdapter(Context context,
			List<PersonalSaleOrderListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int posi, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count==" + count++ + "posi==" + posi);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_sale_manage_list, null);
			holder.imageView = (RoundImageView) convertView
					.findViewById(R.id.riv_my_sale_manage_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_manage_name);
			holder.orderfTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_manage_order);
			holder.moneyTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_manage_money);
			holder.stateTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_manage_state);
			holder.settleTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_manage_state_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is reset to the default image before any new image is requested.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		model = list.get(posi);
		List<SalePhotoModel> photoModels = model.getPhotos();
		if (photoModels != null && photoModels.size() != 0) {
			Log.i("xiao",
					"image=="
							+ model.getPhotos().get(0)
									.getThumb_img());
			imageUtils.loadImage(
					holder.imageView,
					ConstantParam.IP
							+ DecodeUtils.decode(model.getPhotos()
									.get(0).getThumb_img()), null);
		} else {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		holder.nameTextView.setText(model.getGoodsName());
		DecimalFormat df = new DecimalFormat("#0.00");
		// Total price is shown with two decimals; for example, "8" gives "8.00" and "19.999" gives
		// "20.00".
		double price = Double.parseDouble(model.getTotalPrice());
		String total = String.format(
				context.getString(R.string.my_sale_manage_money),
				String.valueOf(df.format(price)));
		holder.moneyTextView.setText(Html.fromHtml(total));
		String order_num = String.format(
				context.getString(R.string.my_sale_manage_order),
				model.getGroupCode());
		holder.orderfTextView.setText(Html.fromHtml(order_num));
		// Created for every row, but attached to the settle view only when the state is "2".
		OnSightItemClickListener listener = new OnSightItemClickListener(
				model.getID(), holder.settleTextView, posi);
		String state = model.getState();
		// States "1" to "4" each set the state text and the settle visibility; any other value
		// leaves both as the recycled row last had them.
		if (state.equals("1")) {
			holder.stateTextView.setText(Html.fromHtml(String.format(
					context.getString(R.string.goods_state),
					context.getString(R.string.goods_sell_have))));
			holder.settleTextView.setVisibility(View.GONE);
		} else if (state.equals("2")) {
			holder.stateTextView.setText(Html.fromHtml(String.format(
					context.getString(R.string.goods_state_yellow),
					context.getString(R.string.goods_use))));
			holder.settleTextView.setVisibility(View.VISIBLE);
			holder.settleTextView.setOnClickListener(listener);
		} else if (state.equals("3")) {
			holder.stateTextView.setText(Html.fromHtml(String.format(
					context.getString(R.string.goods_state_yellow),
					context.getString(R.string.goods_settle))));
			holder.settleTextView.setVisibility(View.GONE);
		} else if (state.equals("4")) {
			holder.stateTextView.setText(Html.fromHtml(String.format(
					context.getString(R.string.goods_state_yellow),
					context.getString(R.string.goods_settle_have))));
			holder.settleTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Builds a new dialog on each call, with two buttons that only dismiss it and the
	 * settlement-day tip as content.
	 */
	private void showHintDialog() {
		dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_black, null);
		TextView cancleTextView = (TextView) view
				.findViewById(R.id.tv_check_sure);
		TextView knowTextView = (TextView) view
				.findViewById(R.id.tv_check_cancle);
		TextView contentTextView = (TextView) view
				.findViewById(R.id.tv_tip_content);
		cancleTextView.setText(context.getString(R.string.cancel));
		knowTextView.setText(context.getString(R.string.know_have));
		contentTextView.setText(context.getString(R.string.settle_tip));
		cancleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		knowTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		setDialogSize(context, dialog);
		dialog.show();
	}

	/**
	 * Makes the dialog the screen width minus 60dp and as tall as its content. For example, a
	 * 1080-pixel-wide screen where 60dp is 180 pixels gives 900.
	 */
	private void setDialogSize(Context context, Dialog dialog) {
		int width = context.getResources().getDisplayMetrics().widthPixels
				- DensityUtils.dip2px(context, 60);
		int heights = WindowManager.LayoutParams.WRAP_CONTENT;
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.height = heights;
		params.width = width;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Sends the order's state change with "0" as the second argument, off the calling thread. It
	 * passes the parsed response code in arg1, the position in arg2 and the settle view in obj to
	 * handler.
	 */
	private void editGroupOrderState(final String id,
			final TextView settleTextView, final int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("xiao", "orderid==" + id);
				String result = SaleDataManage.editGroupOrderState(id, "0");
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.arg2 = position;
				msg.obj = settleTextView;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Keeps the order ID, settle view and position from bind time, so a click acts on the row it
	 * was bound to.
	 */
	private class OnSightItemClickListener implements View.OnClickListener {
		private String orderId;
		private TextView settleTextView;
		private int position;

		public OnSightItemClickListener(String id, TextView settle, int position) {
			this.orderId = id;
			this.settleTextView = settle;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_my_sale_manage_state_click:
				// settlement is only allowed from the 10th to the 15th of the month
				int day = Calendar.getInstance().get(Calendar.DATE);
				// Both ends count: on the 10th and the 15th the request is sent, while on the 9th
				// or the 16th the hint dialog opens.
				if (day >= 10 && day <= 15) {
					editGroupOrderState(orderId, settleTextView, position);
				} else {
					showHintDialog();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on the thread that created the adapter, so list changes and view updates happen there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				// Only 100 counts as success; -1, 101 and any other code show the network-error
				// toast and leave the item unchanged.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.settle_su);
					((TextView) msg.obj).setVisibility(View.GONE);
					// State "3" makes the next bind show the settle text and keep the settle view
					// hidden. Hiding obj first covers the current row before that rebind.
					list.get(msg.arg2).setState("3");
					notifyDataSetChanged();
					break;
				case 101:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			}
		};
	};

	private class ViewHolder {
		private TextView nameTextView, orderfTextView, moneyTextView,
				stateTextView, settleTextView;
		private RoundImageView imageView;
	}
}
