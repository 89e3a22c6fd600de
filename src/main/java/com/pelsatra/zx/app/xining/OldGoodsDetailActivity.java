/*
 * Shows one second-hand item whose id comes from the "id" intent extra, fetching its details on a
 * background thread and posting the result to a main-thread Handler. The Handler branches on the
 * message code: 0 for the detail load, 1 for a collect request, DELGOOD (2) for a delete and 3 for
 * a promote request. Once the model is loaded, setValuesByModel fills the views and builds the two
 * image URL lists that a grid tap passes to the image browser. When opened from the user center,
 * the bottom bar becomes promote, edit and delete tabs. Otherwise the top "more" button offers
 * collect and share.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.OldGoodsDtGridAdatper;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.GoodsDetailModel;
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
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

/**
 * 二手物品的详情页
 */
public class OldGoodsDetailActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Views are bound in initView; initListeners attaches click handlers to some of them, so
	 * initView must run before initListeners.
	 */
	private TextView titleTextView, userNameTextView, phoneTextView,
			smsTextView, callTextView, shareTextView;
	private TextView publishtimeTextView, priceTextView, areaTextView,
			infoTextView;// 发布时间、价格、地区、详情
	private RelativeLayout layout;
	private GridView gridView;

	/**
	 * Replaced by the model's photo list each time setValuesByModel runs; may be null if the model
	 * has no photos.
	 */
	private List<GoodsImageModel> list;
	private OldGoodsDtGridAdatper adapter;// 二手物品详情的GridView的adapter

	private GoodsDetailModel goodsDetailModel;
	private String oldGoodsIDStr;// 二手物品的ID

	/**
	 * Read from the "is_center" extra; when true, setValuesByModel hides the contact row and the
	 * more button and may install the owner tabs.
	 */
	private boolean is_user_center;

	/**
	 * Written on toTop's worker thread before the message is sent, then read on the main thread in
	 * handler case 3.
	 */
	private String order_num;// 推广的订单号

	/**
	 * Message code for the delete result; codes 0, 1 and 3 are used as literals for load, collect
	 * and promote.
	 */
	private final int DELGOOD = 2;

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);

		// A missing or empty extra becomes "", so the detail and delete requests never receive
		// null as the id.
		oldGoodsIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(oldGoodsIDStr)) {
			oldGoodsIDStr = "";
		}
		Log.i("anan", "id====" + oldGoodsIDStr);
		// 转发事件
		shareTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {

		// Read here because setValuesByModel uses it later to choose the bottom bar.
		is_user_center = getIntent().getBooleanExtra("is_center", false);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(
						R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.goods_detail_info);

	}

	@Override
	protected void initView() {
		// The inflated detail layout is added into the base container rather than set as the
		// content view.
		View view = View.inflate(context, R.layout.activity_goods_detail, null);

		titleTextView = (TextView) view.findViewById(R.id.tv_goods_dt_name);
		publishtimeTextView = (TextView) view.findViewById(R.id.tv_goods_dt_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_goods_dt_price);
		areaTextView = (TextView) view.findViewById(R.id.tv_goods_dt_area);
		infoTextView = (TextView) view.findViewById(R.id.tv_goods_dt_info);
		userNameTextView = (TextView) view.findViewById(R.id.tv_goods_detail_user_name);
		phoneTextView = (TextView) view.findViewById(R.id.tv_goods_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_goods_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_goods_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_goods_share);
		gridView = (GridView) view.findViewById(R.id.gv_goods_img);
		layout = (RelativeLayout) view.findViewById(R.id.ll_bottom);

		containerBaseLayout.addView(view);

	}

	/**
	 * The first fetch happens here, and onResume fetches again, so the detail can be requested
	 * twice when the screen first appears.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getgoodsDetail();
	}

	// 拿物品详情
	private void getgoodsDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; the result string is parsed into a model and only a
				// message code crosses to the UI thread.
				String result = SecondHandDataManage
						.getGoodsModel(oldGoodsIDStr);
				Log.i("chen", "二手详情结果==" + result);
				// Leaves goodsDetailModel null when nothing can be parsed, which handler case 0
				// reports as a load failure.
				goodsDetailModel = ModelUtils.getModel("code", "Result",
						GoodsDetailModel.class, result);
				if (goodsDetailModel != null) {
					Log.i("chen","审核状态=="+goodsDetailModel.getState());
				}
				// Sent whether or not parsing succeeded; the handler decides between failure,
				// empty and success.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Refetches on every resume, including after returning from the edit screen started by tab2.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getgoodsDetail();
	}

	/**
	 * Created as a field of the activity, so it is bound to the main looper and handleMessage may
	 * touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				// Null means the load failed, an empty model shows the "not exist" state, and only
				// a non-empty model fills the views.
				if (goodsDetailModel == null) {
					onFirstLoadDataFailed();
				} else if (goodsDetailModel.isEmpty()) {
					onFirstLoadNoData(R.string.goods_info_not_exist, 0);
				} else {
					onFirstLoadSuccess();
					// 设置数据
					setValuesByModel();
				}
				break;
			case 1:
				// arg1 holds the code from JsonParse.getResponceCode; 104 shows the
				// already-collected message, and any unlisted code falls back to the
				// collect-failed toast.
				int responceCode1 = msg.arg1;
				switch (responceCode1) {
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
			case DELGOOD:
				// Closes the progress dialog opened by delGood before any toast; only code 100
				// also finishes the activity.
				TipUtils.dismissProgressDialog();
				int responceCode2 = msg.arg1;
				switch (responceCode2) {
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
			case 3:
				// On code 100 this opens TopPublishActivity with the order number fetched in
				// toTop; 104 shows the car_have message instead.
				int responceCode3 = msg.arg1;
				switch (responceCode3) {
				case 100:
					String type = getString(R.string.second_item);
					Intent intent = new Intent();
					intent.putExtra("typestr", "3");
					// Uses the loaded model, so this case relies on toTop having run only after a
					// successful load.
					intent.putExtra("title", DecodeUtils.decode(goodsDetailModel.getTitle()));
					intent.putExtra("order_num", order_num);
					intent.putExtra("type", type);
					intent.setClass(context, TopPublishActivity.class);
					startActivity(intent);
					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.car_have);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parallel lists filled in setValuesByModel: index i holds photo i's decoded thumbnail and
	 * source URLs.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private void delGood() {
		// The progress dialog stays up until the handler's DELGOOD case dismisses it.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SecondHandDataManage
						.deleteOldGoodsInfo(oldGoodsIDStr);

				// The result code travels in arg1; the handler maps 100 to success and finishes
				// the screen.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = DELGOOD;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 我的物品置顶
	private void toTop() {
		Log.i("anan", "list===" + (list == null ? 0 : list.size()) + "list++++++++++" + list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Asks for an order number for this item with type code "3", the same code used by
				// collect and share.
				String data = SystemDataManage.getTopOrderNum(
						goodsDetailModel.getOldGoodsID(), "3");
				Log.i("chen", "二手物品推广===data" + data);

				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.arg1 = code;
				// 将订单号取出来
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						order_num = jsonObject.getString("result");
						Log.i("chen", "二手物品推广order_num===" + order_num);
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

	// 点击我的物品的删除键的时候就进行弹窗提示
	protected void showDialog() {

		// Not cancelable, so only the two buttons close it.
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Example: on a 1080 px wide screen at density 3, 30 dp is 90 px, giving a 990 px wide
		// dialog.
		params.width = ScreenUtils.getScreenWidth(this)
				- DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(params);

		TextView tv_tip_content = (TextView) ViewHelper.getView(view,
				R.id.tv_tip_content);
		tv_tip_content.setText(R.string.is_del_car);
		TextView cancelTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);

		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is dismissed before the delete starts, and delGood then shows its own
				// progress dialog.
				dialog.dismiss();
				delGood();

			}
		});

		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	private void setValuesByModel() {

		// The photo list from the model replaces the new list, and the grid adapter is built over
		// it.
		list = new ArrayList<GoodsImageModel>();
		list = goodsDetailModel.getPhoto();

		adapter = new OldGoodsDtGridAdatper(context, list);
		gridView.setAdapter(adapter);

		// Server fields arrive URL-encoded and are decoded before display.
		titleTextView.setText(URLDecoder.decode(goodsDetailModel.getTitle()));
		publishtimeTextView.setText(context.getString(R.string.publish_time)
				+ DateUtils.getDate(context, URLDecoder.decode(goodsDetailModel.getAddTime())));
		// Price and area are inserted into format strings and rendered with Html.fromHtml, so
		// those resources may carry markup.
		String price = String.format(
				context.getString(R.string.old_goods_price), URLDecoder
						.decode(goodsDetailModel.getPrice()));
		priceTextView.setText(Html.fromHtml(price));
		String area = String.format(context.getString(R.string.item_dt_area),
				URLDecoder.decode(goodsDetailModel.getAreaName()));
		areaTextView.setText(Html.fromHtml(area));
		infoTextView.setText(URLDecoder
				.decode(goodsDetailModel.getGoodsDesc()));
		userNameTextView.setText(URLDecoder.decode(goodsDetailModel.getContact()));
		phoneTextView.setText(URLDecoder.decode(goodsDetailModel.getContactPhone()));

		shareTextView.setText(Html.fromHtml(context.getString(R.string.share_friend_integer)));

		// Recreated on each load so that a refetch from onResume does not append duplicate URLs.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();

		// Owner mode clears the base bottom bar; the three tabs are added only when the state is
		// "1".
		if (is_user_center) {
			layout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			if (goodsDetailModel.getState().equals("1")) {
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				tab1MainBaseTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.selector_to_top), null, null);
				tab2MainBaseTextView.setText(R.string.amendment);
				tab2MainBaseTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.selector_tv_edit), null, null);
				tab3MainBaseTextView.setText(R.string.del);
				tab3MainBaseTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.selector_tv_del), null, null);

				// The tabs share this activity's onClick, which tells them apart by view id.
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);

			}
		}

		// Example: three photos give both lists three entries, and tapping grid cell 1 opens the
		// second thumbnail and second source URL.
		if (list != null) {
			for (GoodsImageModel model : list) {
				smallList.add(DecodeUtils.decode(model.getThumb_img()));

				Log.i("anan", "image url is=====" + model.getThumb_img() + "==="
						+ model.getBig_img());
				bigList.add(DecodeUtils.decode(model.getSource_img()));
			}
		}
	}

	/**
	 * 添加到我的收藏
	 */
	private void addCommonCollect() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				String logo_id = goodsDetailModel.getOldGoodsID();
				String title = goodsDetailModel.getTitle();
				// Uses the first photo's thumbnail as the collect image, or "" when there are no
				// photos.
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
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(goodsDetailModel.getTitle()));
			
			shareModel.setContent(DecodeUtils.decode(goodsDetailModel.getGoodsDesc()));
			shareModel.setKeyID(goodsDetailModel.getOldGoodsID());
			shareModel.setTypeID("3");
			shareModel.setImageUrl(getShareImageUrl());
			shareModel.setImageBitmap(null);
			shareModel
					.setLinkUrl(ConstantParam.Share_URL + "OldGoods.aspx");
			ShareUtils.showShareMenu(this, shareModel);
			break;

		// ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to the decoded
		// contact phone.
		case R.id.tv_goods_detail_sms:
			// 发送短息
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"
					+ URLDecoder.decode(goodsDetailModel.getContactPhone())));
			startActivity(smsIntent);
			break;

		case R.id.tv_goods_detail_call:
			// 打电话
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ URLDecoder.decode(goodsDetailModel.getContactPhone())));
			startActivity(callIntent);
			break;

		case R.id.ll_base_top_more:
			// 更多弹出框
			List<String> more_list = new ArrayList<String>();
			// Menu positions follow the order of the more_list array: 0 is collect and 1 is share.
			more_list = Arrays.asList(getResources().getStringArray(
					R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {

							switch (position) {
							case 0:
								// 收藏
								if (UserInfoUtils.isLogin(context)
										&& goodsDetailModel != null
										&& !TextUtils.isEmpty(goodsDetailModel
												.getOldGoodsID())) {
									addCommonCollect();
								} else {
									TipUtils.showToast(context,
											R.string.unlogin_yet);
									Intent intent = new Intent(OldGoodsDetailActivity.this.context,
											LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								// 分享
								if (goodsDetailModel == null) {
									break;
								}
								ShareModel shareModel = new ShareModel();
								shareModel
										.setTitle(DecodeUtils.decode(goodsDetailModel.getTitle()));
								shareModel.setContent(DecodeUtils.decode(goodsDetailModel
										.getGoodsDesc()));
								shareModel.setKeyID(goodsDetailModel.getOldGoodsID());
								shareModel.setTypeID("3");
								shareModel
										.setImageUrl(getShareImageUrl());
								shareModel.setImageBitmap(null);
								shareModel
										.setLinkUrl(ConstantParam.Share_URL
												+ "OldGoods.aspx");
								ShareUtils.showShareMenu(OldGoodsDetailActivity.this,
										shareModel);
								break;
							default:
								break;
							}
						}
					});

			break;

		case R.id.tv_main_base_tab1:

			// An item whose istop is "1" gets the top_can_use toast instead of a new promote
			// request.
			if (goodsDetailModel.getIstop().equals("1")) {
				TipUtils.showToast(context, R.string.top_can_use);
			} else {

				// 底部的推广
				toTop();
			}
			break;

		case R.id.tv_main_base_tab2:// 修改
			Intent intent1 = new Intent();
			// Hands the loaded model to the edit screen; onResume refetches when the user returns.
			intent1.putExtra("model", goodsDetailModel);
			intent1.setClass(context, PersonEditOldGoodActivity.class);
			startActivity(intent1);
		
			break;
		case R.id.tv_main_base_tab3:// 删除
			showDialog();
			break;

		default:
			break;
		}

	}

	private String getShareImageUrl() {
		// Builds the share image from ConstantParam.IP plus the first photo's decoded thumbnail
		// path; returns "" when there are no photos.
		List<GoodsImageModel> photos = goodsDetailModel.getPhoto();
		if (photos == null || photos.isEmpty()) {
			return "";
		}
		return ConstantParam.IP + DecodeUtils.decode(photos.get(0).getThumb_img());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 大图浏览
		Intent intent = new Intent(this, ImageBrowerActivity.class);

		Log.i("anan", "position is===" + position);
		// Sends both URL lists and the tapped index so the browser can open at that image.
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}

}
