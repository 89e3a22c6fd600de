/*
 * Shows one second-hand car listing, fetched by id, and lets the viewer text, call, share or
 * collect it. When the screen is opened from the user center for a listing whose state is "1", it
 * instead offers promote, edit and delete. Each network request runs on a new background thread.
 * That thread stores what it needs in a field (model or order_num) and posts a message to the
 * handler: 0 carries the detail load, 1 the collect result, 2 the delete result and 3 the
 * promotion request. Only a successful load fills the views, and the click handlers read model, so
 * they rely on a completed load.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.yuyao.model.CarDetialModel;
import com.pelsatra.zx.app.yuyao.model.CarImageModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.pelsatra.zx.app.yuyao.view.TextViewPager;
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

public class OldCarDetailActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView titleTextView;                  // 名称
	private TextView timeTextView;                   // 时间
	private TextView priceTextView;                  // 价格
	private TextView areaTextView;                   // 地区
	private TextView buytimeTextView;
	private TextView brandTextView;                  // 类别
	private TextView mileTextView;                   // 里程
	private TextView gearboxTextView;                // 换挡方式
	private TextView colorTextView;                  // 颜色
	private TextView detailTextView;                 // 簡介
	private TextView userNameTextView;               // 联系人
	private TextView phoneTextView;                  // 手机
	private TextView smsTextView;                    // 发短信
	private TextView callTextView;                   // 打电话
	private TextView shareTextView;
	private TextViewPager viewPager;                 // 图片
	private CarDetialModel model;
	/**
	 * Rebuilt on each setValuesByModel call, together with bigList, from the same photo list. A
	 * thumbnail and its source image sit at the same index, so the position clicked in the pager
	 * selects the matching big image in ImageBrowerActivity.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private RelativeLayout layout;
	/**
	 * Listing id taken from the "id" extra; it is normalized to "" so the detail request never
	 * receives null.
	 */
	private String oldcaridstr = "";
	/**
	 * Read from the "is_center" extra; when true, setValuesByModel hides the contact bar and the
	 * more button and may show owner actions.
	 */
	private boolean is_user_center;
	/**
	 * Written by editToTop's worker thread before message 3 is sent, then forwarded to
	 * TopPublishActivity. If the response is empty or unparsable, it keeps its previous value.
	 */
	private String order_num = "";
	private String typestr = "2";
	/**
	 * Message code for the delete result; it must stay distinct from 0, 1 and 3, which the handler
	 * uses for the other replies.
	 */
	private final int DELETEOLDCAR = 2;

	@Override
	protected void initListeners() {
		// The three owner tabs are not registered here; setValuesByModel registers them only for
		// an owner's listing with state "1".
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		viewPager
				.setOnWindowImageClickListener(new OnWindowImageClickListener() {

					@Override
					public void onWindowImageClick(int position) {
						// The lists passed here are whatever the last setValuesByModel call built,
						// so they reflect the most recently loaded photos.
						Intent intent = new Intent(OldCarDetailActivity.this,
								ImageBrowerActivity.class);
						Log.i("chen", "position is===" + position);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", position);
						startActivity(intent);
					}
				});
		shareTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		is_user_center = getIntent().getBooleanExtra("is_center", false);
		oldcaridstr = getIntent().getStringExtra("id");
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string, and both end
		// up as "".
		if (TextUtils.isEmpty(oldcaridstr)) {
			oldcaridstr = "";
		}
		Log.i("anan", "id====" + oldcaridstr);
		// Sizes the top bar to the full screen width and the fixed height from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.car_detail_info);
	}

	@Override
	protected void initView() {
		// The inflated layout goes into the base container; the views looked up here are the ones
		// setValuesByModel fills after a successful load.
		View view = View.inflate(context, R.layout.activity_car_detial, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_car_dt_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_car_dt_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_car_dt_price);
		areaTextView = (TextView) view.findViewById(R.id.tv_car_dt_area);
		buytimeTextView = (TextView) view.findViewById(R.id.tv_car_dt_buytime);
		brandTextView = (TextView) view.findViewById(R.id.tv_car_dt_brand);
		mileTextView = (TextView) view.findViewById(R.id.tv_car_dt_mile);
		gearboxTextView = (TextView) view.findViewById(R.id.tv_car_dt_gearbox);
		colorTextView = (TextView) view.findViewById(R.id.tv_car_dt_color);
		detailTextView = (TextView) view.findViewById(R.id.tv_car_dt_info);
		userNameTextView = (TextView) view
				.findViewById(R.id.tv_car_detail_user_name);
		phoneTextView = (TextView) view
				.findViewById(R.id.tv_car_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_car_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_car_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_car_share);
		viewPager = (TextViewPager) view
				.findViewById(R.id.tvp_car_detail_photo);
		layout = (RelativeLayout) view.findViewById(R.id.ll_bottom);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		// The first fetch; onResume also fetches, so both paths can request the same details.
		super.onLoad();
		getCarDetail();
	}

	/*
	 * 重新加载详细信息
	 */
	@Override
	protected void onResume() {
		// Because the edit screen is started from this activity, coming back triggers a reload and
		// the saved values appear.
		super.onResume();
		getCarDetail();
	}

	/**
	 * Fetches the raw response for oldcaridstr and parses it into model using the "code" and
	 * "Result" keys. Message 0 then lets the handler decide between failure, no data and success
	 * on the main thread.
	 */
	private void getCarDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SecondHandDataManage
						.getCarDetail(oldcaridstr);
				Log.i("chenyuan", "获取的详细信息是===="+result);
				model = ModelUtils.getModel("code", "Result", CarDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 申请加到置顶
	private void editToTop() {
		// Requests an order number for promoting this listing, with type "2". The response code
		// travels in arg1 of message 3, and order_num is set before sending so the handler can
		// forward it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SystemDataManage.getTopOrderNum(
						model.getOldcarid(), "2");
				Message msg = handler.obtainMessage();
				int code = JsonParse.getResponceCode(result);
				Log.i("chen", "二手车推广result===" + result);
				msg.what = 3;
				msg.arg1 = code;

				// A message is sent on every path (empty response, JSON error or success), so the
				// handler always gets a reply even when order_num was not updated.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);

						order_num = jsonObject.getString("result");

						Log.i("chen", "二手车推广order_num===" + order_num);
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
	
	// 删除二手车
	private void deleteOldCar() {

		// The progress dialog is shown on the calling thread before the worker starts; the handler
		// dismisses it whatever code comes back.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SecondHandDataManage
						.deleteOldCarInfo(model.getOldcarid());
				int code = JsonParse.getResponceCode(result);
				Log.i("chen", "删除信息结果===" + result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = DELETEOLDCAR;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Each field is URL-decoded, inserted into a format string resource and rendered with
	 * Html.fromHtml, so those resources may carry markup.
	 */
	private void setValuesByModel() {

		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		timeTextView
				.setText(context.getString(R.string.publish_time)
						+ DateUtils.getDate(context,
								URLDecoder.decode(model.getAddtime())));
		String price = String.format(
				context.getString(R.string.car_dt_price),
				URLDecoder.decode(model.getPrice()));
		priceTextView.setText(Html.fromHtml(price));
		String area = String.format(
				context.getString(R.string.item_dt_area),
				URLDecoder.decode(model.getAreaname()));
		areaTextView.setText(Html.fromHtml(area));
		String buyyear = String.format(
				context.getString(R.string.buy_time),
				URLDecoder.decode(model.getBuyyear()));
		buytimeTextView.setText(Html.fromHtml(buyyear));
		String brand = String.format(
				context.getString(R.string.car_dt_barnd),
				URLDecoder.decode(model.getBrandmodels()));
		brandTextView.setText(Html.fromHtml(brand));
		String mile = String.format(
				context.getString(R.string.car_dt_mile),
				URLDecoder.decode(model.getMileage()));
		mileTextView.setText(Html.fromHtml(mile));
		// isauto "1" picks the automatic label; any other value, such as "0", shows the manual
		// one.
		String gearbox = String
				.format(context.getString(R.string.car_dt_gearbox),
						model.getIsauto().equals("1") ? context
								.getString(R.string.auto) : context
								.getString(R.string.hand));
		gearboxTextView.setText(Html.fromHtml(gearbox));
		String color = String.format(
				context.getString(R.string.car_dt_color),
				URLDecoder.decode(model.getColor()));
		colorTextView.setText(Html.fromHtml(color));
		detailTextView.setText(URLDecoder.decode(model.getCardesc()));
		userNameTextView.setText(URLDecoder.decode(model.getContact()));
		phoneTextView
				.setText(URLDecoder.decode(model.getContactphone()));
		shareTextView.setText(Html.fromHtml(context
				.getString(R.string.share_friend_integer)));
		viewPager.setDataToAdapter(model.getPtotostr());
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		
		// Owner mode replaces the normal bottom bar. The promote, edit and delete tabs are added
		// only when state is "1"; otherwise the bottom bar is left empty.
		if (is_user_center) {
			layout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			if (model.getState().equals("1")) {
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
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
		// A null photo list leaves both lists empty. Otherwise each photo adds its decoded
		// thumbnail to smallList and its decoded source image to bigList, keeping the indexes
		// paired.
		if (model.getPtotostr() != null) {
			for (CarImageModel imagemodel : model.getPtotostr()) {
				smallList.add(URLDecoder.decode(imagemodel.getThumb_img()));
				Log.i("chen","image url is====="+imagemodel.getThumb_img()+"==="+imagemodel.getBig_img());
				bigList.add(URLDecoder.decode(imagemodel.getSource_img()));
			}
		}
		viewPager.setDataToAdapter(model.getPtotostr());
		Log.i("anan", "photo===" + model.getPtotostr());
	}

	/*
	 * 保存二手车
	 */
	private void addCommonCollect() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs on the worker thread but only reads model and user info; the result code is
				// handed to the handler as message 1.
				String logo_id = model.getOldcarid();
				String title = model.getTitle();
				// Uses the first photo's thumbnail as the collect image, or an empty path when the
				// listing has no photos.
				String imagePath = getFirstThumb();
				String user_id = UserInfoUtils.getUserParam(context, "user_id");
				// Type "2" is the same literal used for promotion and for the share type id of car
				// listings.
				String type_str = 2 + "";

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

	/**
	 * Returns the first photo's thumbnail exactly as stored, not URL-decoded, or "" when the list
	 * is null or empty.
	 */
	private String getFirstThumb() {
		List<CarImageModel> photos = model.getPtotostr();
		return photos == null || photos.isEmpty() ? "" : photos.get(0).getThumb_img();
	}

	private String getShareImageUrl() {
		String thumb = getFirstThumb();
		// An empty thumbnail gives "" rather than a bare server prefix. Otherwise the decoded path
		// is appended to ConstantParam.IP.
		return TextUtils.isEmpty(thumb) ? "" : ConstantParam.IP + DecodeUtils.decode(thumb);
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views and start activities.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				// A null model means the request or parse failed, isEmpty means the listing was
				// not found, and only the remaining case fills the views.
				if (model == null) {
					// 加载失败
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						// 加载无数据
						onFirstLoadNoData(R.string.car_info_not_exist, 0);
					} else {
						// 加载成功
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case DELETEOLDCAR:
				TipUtils.dismissProgressDialog();
				int d_code = msg.arg1;

				// 100 shows success and closes the screen. 103 and -1 get their own messages; 101
				// and any unlisted code fall back to delete_fail.
				switch (d_code) {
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
			case 1:
				int code = msg.arg1;
				// 104 gets its own collect_re message. 101 and any unlisted code both show
				// collect_fail, and -1 shows the network error.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;

			case 3:

				// 100 opens TopPublishActivity with the order number and decoded title prepared by
				// editToTop. 104 shows car_have, and unlisted codes fall back to to_top_fail.
				int top_code = msg.arg1;
				switch (top_code) {
				case 100:
					new Intent();
					String type = getString(R.string.oldcar);
					Intent intent = new Intent(context,
							TopPublishActivity.class);
					intent.putExtra("typestr", typestr);
					intent.putExtra("title",
							DecodeUtils.decode(model.getTitle()));
					intent.putExtra("order_num", order_num);
					intent.putExtra("type", type);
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
			
			}
		}

	};
	/*
	 * 提示是否删除的弹窗
	 */
	/**
	 * 数据删除确定对话框
	 */
	protected void showDialog() {
		// Not cancelable, so only the two buttons close it. The window width is the screen width
		// minus 30dp, for example 1080px minus 90px at density 3.
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		attributes.width = ScreenUtils.getScreenWidth(this)
				- DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(attributes);
		TextView cancleTextView, sureTextView, contentTextView;
		contentTextView = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
		contentTextView.setText(R.string.is_del_car);
		cancleTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_cancle);
		sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();// 对话框隐身

				// The dialog is dismissed before the delete starts, so the progress dialog shown
				// by deleteOldCar is the only one left on screen.
				deleteOldCar();

			}
		});
		cancleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_car_share:
			// Builds the same share data as position 1 of the more menu, except that this path
			// does not check model or its id first.
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
			shareModel.setContent(DecodeUtils.decode(model.getCardesc()));
			shareModel.setKeyID(model.getOldcarid());
			shareModel.setTypeID("2");
			shareModel.setImageUrl(getShareImageUrl());
			shareModel.setImageBitmap(null);
			// The shared link always points at the OldCar.aspx page under ConstantParam.Share_URL;
			// the listing itself is identified through the key and type ids.
			shareModel.setLinkUrl(ConstantParam.Share_URL+"OldCar.aspx");
			ShareUtils.showShareMenu(OldCarDetailActivity.this, shareModel);
			break;
		// 发短信
		case R.id.tv_car_detail_sms:
			// ACTION_SENDTO with an smsto: URI opens a messaging app with the decoded contact
			// number filled in, without sending anything.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"
					+ URLDecoder.decode(model.getContactphone())));
			startActivity(smsIntent);
			break;
		// 打电话
		case R.id.tv_car_detail_call:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ URLDecoder.decode(model.getContactphone())));
			startActivity(callIntent);
			break;
		case R.id.ll_base_top_more:
			List<String> more_list = new ArrayList<String>();
			more_list = Arrays.asList(getResources().getStringArray(
					R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								// 保存

								if (UserInfoUtils
										.isLogin(OldCarDetailActivity.this.context)) {

									// The request is skipped silently when the details have not
									// loaded or carry no id.
									if (model != null
											&& !TextUtils.isEmpty(model
													.getOldcarid())) {

										addCommonCollect();
									}
								} else {

									TipUtils.showToast(
											OldCarDetailActivity.this.context,
											R.string.unlogin_yet);
									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								// 分享
								if (model != null
										&& !TextUtils.isEmpty(model
												.getOldcarid())) {

									ShareModel shareModel = new ShareModel();
									shareModel
											.setTitle(DecodeUtils.decode(model
													.getTitle()));
									shareModel.setContent(DecodeUtils
											.decode(model.getCardesc()));
									shareModel.setKeyID(model.getOldcarid());
									shareModel.setTypeID("2");
									shareModel
											.setImageUrl(getShareImageUrl());
									shareModel.setImageBitmap(null);
									shareModel.setLinkUrl(ConstantParam.Share_URL
											+ "OldCar.aspx");
									ShareUtils.showShareMenu(
											OldCarDetailActivity.this,
											shareModel);
								}
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.tv_main_base_tab1:
			// 已置顶

			if (model.getIstop().equals("1")) {

				TipUtils.showToast(context, R.string.top_can_use);

			} else {
				// 申请置顶

				editToTop();

			}
			break;

		case R.id.tv_main_base_tab2:
			Intent intent2 = new Intent();
			// Passes the whole loaded model so the edit screen starts from the current values;
			// onResume reloads the details after returning.
			intent2.putExtra("model", model);
			intent2.setClass(context, OldCarEditActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_main_base_tab3:

			 // The delete request goes out only after the user confirms in this dialog.
			 showDialog();//弹出提示窗口
			break;

		}
	}
}
