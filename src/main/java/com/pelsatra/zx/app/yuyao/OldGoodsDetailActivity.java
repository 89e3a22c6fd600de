/*
 * Shows one second-hand goods listing, chosen by the "id" intent extra, and lets the user contact
 * the seller, share it, bookmark it, and, when opened from the user centre, promote, edit or
 * delete it. onLoad and onResume start a worker thread that fetches and parses the listing. Every
 * background request posts a Message to one Handler, keyed by what: 0 for the detail load, 1 for
 * bookmarking, 2 for deletion and 3 for promotion. The UI is updated only inside that Handler.
 * goodsDetailModel, list and order_num are written on worker threads and read later on the
 * Handler's thread, so each is read only after its message arrives.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.OldGoodsDtGridAdatper;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.GoodsDetailModel;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OldGoodsDetailActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message what code for the delete result; it must match case 2 in the handler, while the
	 * other codes are written as literals.
	 */
	private final int DELGOOD = 2;

	private TextView titleTextView, publishtimeTextView, priceTextView,
			areaTextView, infoTextView, userNameTextView, phoneTextView,
			smsTextView, callTextView, shareTextView;

	private GridView gridView;

	private OldGoodsDtGridAdatper adapter;

	private GoodsDetailModel goodsDetailModel;

	private RelativeLayout layout;

	/**
	 * Listing id from the "id" extra, sent with the detail, delete and other requests.
	 */
	private String oldGoodsIDStr;

	private List<GoodsImageModel> list;

	private String order_num;

	/**
	 * Parallel lists of decoded thumbnail and source-image paths, in grid order, so a grid
	 * position indexes both when the image browser opens.
	 */
	private ArrayList<String> smallList, bigList;

	/**
	 * Set from the "is_center" extra; true means owner mode, with promote, edit and delete tabs
	 * instead of the contact bar.
	 */
	private boolean is_user_center;

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);

		// 接收intent传递的ID值
		oldGoodsIDStr = getIntent().getStringExtra("id");
		// TextUtils.isEmpty is true for null as well as "", so a missing extra becomes "" and
		// requests never get a null id.
		if (TextUtils.isEmpty(oldGoodsIDStr)) {
			oldGoodsIDStr = "";
		}
		Log.i("goods_ui", "id====" + oldGoodsIDStr);
		shareTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		is_user_center=getIntent().getBooleanExtra("is_center", false);
		// Top bar spans the full screen width, with its height taken from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.goods_detail_info);

	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_goods_detail, null);

		titleTextView = (TextView) view.findViewById(R.id.tv_goods_dt_name);
		publishtimeTextView = (TextView) view
				.findViewById(R.id.tv_goods_dt_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_goods_dt_price);
		areaTextView = (TextView) view.findViewById(R.id.tv_goods_dt_area);
		infoTextView = (TextView) view.findViewById(R.id.tv_goods_dt_info);
		userNameTextView = (TextView) view
				.findViewById(R.id.tv_goods_detail_user_name);
		phoneTextView = (TextView) view
				.findViewById(R.id.tv_goods_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_goods_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_goods_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_goods_share);

		gridView = (GridView) view.findViewById(R.id.gv_goods_img);
		layout = (RelativeLayout) view.findViewById(R.id.ll_bottom);

		// The inflated detail layout is placed inside the base class's container rather than set
		// as the content view.
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getgoodsDetail();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume refreshes the page after returning from the edit screen, because
		// setValuesByModel rebuilds every view and list from the new model.
		getgoodsDetail();
	}

	/**
	 * Fetches the raw response on a worker thread and parses it with ModelUtils.getModel using the
	 * "code" and "Result" keys; a failed parse leaves goodsDetailModel null.
	 */
	private void getgoodsDetail() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = SecondHandDataManage
						.getGoodsModel(oldGoodsIDStr);
				Log.i("goods_dt", "二手详情结果==" + result);
				goodsDetailModel = ModelUtils.getModel("code",
						"Result", GoodsDetailModel.class, result);

				if (goodsDetailModel != null) {
					Log.i("goods_dt", "审核状态==" + goodsDetailModel.getState());
				}
				// Posted on success and on failure alike, so the handler decides between the
				// failed, empty and loaded screens.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * Opens a progress dialog here that only handler case 2 dismisses, so every delete path must
	 * end by posting DELGOOD.
	 */
	private void delGood() {
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SecondHandDataManage
						.deleteOldGoodsInfo(oldGoodsIDStr);
				// The server's response code travels in arg1 and picks the toast, or a finish on
				// 100.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = DELGOOD;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Requests a promotion order number with type "3" and posts what 3 on every path: parsed,
	 * unparsable or empty response.
	 */
	private void toTop() {
		Log.i("goods_ui", "list===" + (list == null ? 0 : list.size()) + "list++++++++++" + list);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Reads goodsDetailModel on the worker thread; this is reached only from tab1,
				// whose listener is set after a model has loaded.
				String datas = SystemDataManage.getTopOrderNum(
						goodsDetailModel.getOldGoodsID(), "3");
				Log.i("goods_dt", "二手物品推广===data" + datas);
				int code = JsonParse.getResponceCode(datas);

				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.arg1 = code;

				if (!TextUtils.isEmpty(datas)) {
					try {
						JSONObject jsonObject = new JSONObject(datas);
						// order_num is stored before the message is sent so case 3 can pass it on;
						// if parsing throws, the field keeps its earlier value.
						order_num = jsonObject.getString("result");
						Log.i("goods_dt", "二手物品推广order_num===" + order_num);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendMessage(msg);
						e.printStackTrace();
					}

				} else {

					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Builds a non-cancelable confirmation dialog; confirming dismisses it and then starts
	 * delGood, while cancelling only dismisses it.
	 */
	protected void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);//点击空白处dialog不会消失
		
		View dialogView = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(dialogView);
		
		Window dialogWindow = dialog.getWindow();//得到当前dialog的窗口界面
		WindowManager.LayoutParams params = dialogWindow.getAttributes();//得到窗口布局属性对象,我们可以动态的改变参数
		//设置dialog大小
		params.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialogWindow.setAttributes(params);
		
		TextView contentTextView = (TextView) ViewHelper.getView(dialogView, R.id.tv_tip_content);
		
		contentTextView.setText(R.string.is_del_car);
		
		TextView cancleTextView = (TextView) ViewHelper.getView(dialogView, R.id.tv_check_cancle);
		TextView sureTextView = (TextView) ViewHelper.getView(dialogView, R.id.tv_check_sure);

		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				delGood();
			}
		});

		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();//显示对话框
	}

	/**
	 * No-argument Handler bound to the looper of the thread that builds the activity, so worker
	 * results are applied to views there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// null means the request or parse failed; isEmpty() means the server found no such
			// listing; anything else fills the views.
			case 0:
				if (goodsDetailModel == null) {
					onFirstLoadDataFailed();
				} else {
					if (goodsDetailModel.isEmpty()) {
						onFirstLoadNoData(R.string.goods_info_not_exist, 0);
					} else {
						// 加载成功
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}

				break;

			// Bookmark result: 100 success, 104 shows collect_re, 103 unknown error, -1 network
			// error, and any other code a failure toast.
			case 1:
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;

				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;

				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;

				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;

				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			// The progress dialog is closed first for every code; only 100 (deleted) finishes the
			// activity.
			case 2:
				TipUtils.dismissProgressDialog();
				int codeint = msg.arg1;
				switch (codeint) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					finish();
					break;

				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;

				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;

				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;

			// On 100 the promotion screen opens with type "3", the decoded title, the order number
			// saved by toTop and the category label.
			case 3:
				int top_code = msg.arg1;
				switch (top_code) {
				case 100:

					String type = getString(R.string.second_item);
					Intent intent = new Intent();
					intent.putExtra("typestr", "3");
					intent.putExtra("title",
							DecodeUtils.decode(goodsDetailModel.getTitle()));
					intent.putExtra("order_num", order_num);
					intent.putExtra("type", type);
					intent.setClass(context, TopPublishActivity.class);
					startActivity(intent);

					break;

				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 104:// 表示该汽车已在推广中！
					TipUtils.showToast(context, R.string.car_have);
					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;

				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;

				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}

				break;

			}

		};
	};

	/**
	 * Fills all views from goodsDetailModel; called only from handler case 0 after a non-empty
	 * model arrives.
	 */
	private void setValuesByModel() {
		list = new ArrayList<GoodsImageModel>();

		list = goodsDetailModel.getPhoto();

		adapter = new OldGoodsDtGridAdatper(context, list);
		gridView.setAdapter(adapter);

		// 设置详情相应值
		titleTextView.setText(URLDecoder.decode(goodsDetailModel.getTitle()));
		publishtimeTextView.setText(context.getString(R.string.publish_time)
				+ DateUtils.getDate(context,
						URLDecoder.decode(goodsDetailModel.getAddTime())));
		// The decoded price is inserted into a format string and rendered as HTML, so markup in
		// the resource styles the value.
		String price = String.format(context.getString(R.string.old_goods_price),
				URLDecoder.decode(goodsDetailModel.getPrice()));
		priceTextView.setText(Html.fromHtml(price));
		areaTextView
				.setText(Html.fromHtml(String.format(
						context.getString(R.string.item_dt_area),
						URLDecoder.decode(goodsDetailModel.getAreaName()))));

		infoTextView.setText(URLDecoder.decode(goodsDetailModel.getGoodsDesc()));
		userNameTextView.setText(URLDecoder.decode(goodsDetailModel
				.getContact()));
		phoneTextView.setText(URLDecoder.decode(goodsDetailModel
				.getContactPhone()));
		shareTextView.setText(Html.fromHtml(context.getString(R.string.share_friend_integer)));

		// Both image lists are recreated on each load, so a reload from onResume replaces their
		// contents instead of appending duplicates.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		
		// Owner mode hides the contact bar and the more button and clears the bottom bar; the
		// three action tabs are added only when getState() is "1".
		if (is_user_center) {
			layout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			if (goodsDetailModel.getState().equals("1")) {
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.selector_to_top),
						null, null);
				tab2MainBaseTextView.setText(R.string.amendment);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.selector_tv_edit),
						null, null);

				tab3MainBaseTextView.setText(R.string.del);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.selector_tv_del),
						null, null);
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);
			}
		}

		// Fills smallList from thumbnails and bigList from source images, leaving both empty when
		// the listing has no photos.
		if (list != null) {
			for (GoodsImageModel model : list) {

				smallList.add(DecodeUtils.decode(model.getThumb_img()));
				Log.i("goods_ui", "image url is=====" + model.getThumb_img() + "==="
						+ model.getBig_img());
				bigList.add(DecodeUtils.decode(model.getSource_img()));

			}
		}
	}

	// 加入收藏请求
	private void addCommonCollect() {

		// Bookmarks the listing with type "3", the first thumbnail as its image ("" when there are
		// no photos) and the stored user_id, then reports through what 1.
		new Thread(new Runnable() {

			@Override
			public void run() {

				String logo_id = goodsDetailModel.getOldGoodsID();
				String title = goodsDetailModel.getTitle();
				String imagePath = (list != null && !list.isEmpty()) ? list.get(0).getThumb_img() : "";
				String user_id = UserInfoUtils.getUserParam(context, "user_id");
				String type_str = "3";

				String result = CommonDataManage.addCommonCollect(logo_id,
						title, imagePath, user_id, type_str);

				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_goods_share:

			// Share data: decoded title and description, an image URL built from ConstantParam.IP
			// plus the first decoded thumbnail when photos exist, and a link to OldGoods.aspx
			// under Share_URL.
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(goodsDetailModel.getTitle()));
			shareModel.setContent(DecodeUtils.decode(goodsDetailModel.getGoodsDesc()));
			shareModel.setKeyID(goodsDetailModel.getOldGoodsID());
			shareModel.setTypeID("3");

			if (goodsDetailModel.getPhoto() != null
					&& !goodsDetailModel.getPhoto().isEmpty()) {
				shareModel.setImageUrl(ConstantParam.IP
						+ DecodeUtils.decode(goodsDetailModel.getPhoto().get(0)
								.getThumb_img()));
			}

			shareModel.setImageBitmap(null);

			shareModel.setLinkUrl(ConstantParam.Share_URL
					+ "OldGoods.aspx");

			ShareUtils.showShareMenu(this, shareModel);

			break;
		case R.id.tv_goods_detail_sms:

			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the decoded
			// seller phone.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"
					+ URLDecoder.decode(goodsDetailModel.getContactPhone())));
			startActivity(smsIntent);
			break;
		case R.id.tv_goods_detail_call:

			// ACTION_DIAL only fills in the dialer, so the user still has to place the call and no
			// call permission is needed.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ URLDecoder.decode(goodsDetailModel.getContactPhone())));
			startActivity(callIntent);

			break;

		case R.id.ll_base_top_more:
			List<String> more_list = new ArrayList<String>();
			more_list = Arrays.asList(getResources().getStringArray(
					R.array.more_list));
			// Popup menu from the more_list array: position 0 bookmarks, which needs a login and a
			// loaded model with an id, otherwise it toasts and opens LoginActivity; position 1
			// shares like the share button but skips a null model.
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {
						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								if (UserInfoUtils.isLogin(context)
										&& goodsDetailModel != null
										&& !TextUtils.isEmpty(goodsDetailModel
												.getOldGoodsID())) {
									addCommonCollect();
								} else {
									TipUtils.showToast(context,
											R.string.unlogin_yet);

									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								if (goodsDetailModel == null) {
									break;
								}
								ShareModel shareModel = new ShareModel();
								shareModel.setTitle(DecodeUtils
										.decode(goodsDetailModel.getTitle()));
								shareModel
										.setContent(DecodeUtils
												.decode(goodsDetailModel
														.getGoodsDesc()));
								shareModel.setKeyID(goodsDetailModel
										.getOldGoodsID());
								shareModel.setTypeID("3");

								if (goodsDetailModel.getPhoto() != null
										&& !goodsDetailModel.getPhoto().isEmpty()) {
									shareModel.setImageUrl(ConstantParam.IP
											+ DecodeUtils.decode(goodsDetailModel
													.getPhoto().get(0)
													.getThumb_img()));
								}

								shareModel.setImageBitmap(null);

								shareModel
										.setLinkUrl(ConstantParam.Share_URL
												+ "OldGoods.aspx");

								ShareUtils.showShareMenu(
										OldGoodsDetailActivity.this, shareModel);
								break;
							}
						}
					});

			break;
		case R.id.tv_main_base_tab1:
			// When getIstop() is "1" a top_can_use toast is shown and no promotion request is
			// sent.
			if (goodsDetailModel.getIstop().equals("1")) {
				TipUtils.showToast(context, R.string.top_can_use);

			} else {
				toTop();
			}
			break;
		case R.id.tv_main_base_tab2:

			Intent intent = new Intent();
			// The loaded model itself is passed as the "model" extra, so the edit screen starts
			// from the current values without refetching.
			intent.putExtra("model", goodsDetailModel);
			intent.setClass(context, PersonEditOldGoodActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_base_tab3:
		
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The tapped position is sent as "posi" together with both image lists, so the browser can
	 * open the matching image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, ImageBrowerActivity.class);
		Log.i("goods_ui", "position is===" + position);

		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}
}
