/*
 * Shows one house listing's details and, when opened from the user's own listings, lets the owner
 * promote, edit or delete it. getHouseDetail runs the network request on a worker thread and posts
 * message 0, and the handler then shows a load failure, a missing-listing notice, or fills the
 * views through setValuesByModel. The collect, delete and promote requests follow the same
 * pattern, posting what 1, DELETEHOUSEINFO or EDIT_TO_TOP with the server code in arg1. The fields
 * model, order_num, smallList and bigList are written by these steps and later read by the click
 * handlers. initListeners uses views found by initView, so it relies on initView having run first.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.xining.model.HouseDetailModel;
import com.pelsatra.zx.app.xining.model.HouseImageModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.pelsatra.zx.app.xining.view.TextViewPager;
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

/** 房产详情 */
@SuppressLint("HandlerLeak")
public class HouseDetailActivity extends MainBaseActivity implements
		OnClickListener {

	/**
	 * Written on the detail worker thread and read on the main thread after message 0 arrives; it
	 * is null when ModelUtils.getModel could not build a model, which handler case 0 treats as a
	 * failed load.
	 */
	private HouseDetailModel model;
	/**
	 * Taken from the "id" extra and replaced by "0" when that extra is missing or empty; the
	 * detail and delete requests both send it.
	 */
	private String houseID = "";
	private TextView nameTextView, timeTextView, priceTextView, typeTextView,
			offerTypeTextView, areaTextView, heightTextView, addressTextView,
			descTextView, userNameTextView, phoneTextView, smsTextView,
			callTextView, shareTextView;
	private TextViewPager viewPager;
	/**
	 * Comes from the "is_center" extra; when true, setValuesByModel hides the contact bar and the
	 * more button, and shows owner tabs for approved listings.
	 */
	private boolean is_user_center;
	/**
	 * Hold the thumbnail and source image URLs in photo order, so one index refers to the same
	 * photo in both lists; ImageBrowerActivity receives them together.
	 */
	private ArrayList<String> smallList, bigList;
	/**
	 * Re-read on every resume and set to "0" when no user is stored; the collect request sends it.
	 */
	private String user_id = "";
	/**
	 * Bottom contact bar (ll_bottom), hidden in user-center mode.
	 */
	private RelativeLayout layout;

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		// A photo tap opens ImageBrowerActivity with both URL lists and the tapped index; the
		// lists are still null until the first successful load has run setValuesByModel.
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
			@Override
			public void onWindowImageClick(int position) {
				Intent intent = new Intent(HouseDetailActivity.this,
						ImageBrowerActivity.class);
				Log.i("chen", "position is===" + position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		// A missing "is_center" extra defaults to false, which gives the public view with the
		// contact bar.
		is_user_center = getIntent().getBooleanExtra("is_center", false);
		titleBaseTextView.setText(R.string.house_detail_info);
		// An empty or missing id becomes "0" rather than null, so the request always has a value.
		houseID = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(houseID)) {
			houseID = "0";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user id is read here instead of once at startup, so a login finished in
		// LoginActivity counts when this screen returns.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		// The detail is fetched on every resume, so it is loaded again each time the screen comes
		// back to the foreground, for example after the edit screen closes.
		getHouseDetail();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Retry path from the base class; it issues the same request as onResume.
		getHouseDetail();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_house_detail, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_house_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_house_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_house_price);
		typeTextView = (TextView) view.findViewById(R.id.tv_house_type);
		offerTypeTextView = (TextView) view
				.findViewById(R.id.tv_house_offer_type);
		areaTextView = (TextView) view.findViewById(R.id.tv_house_area);
		heightTextView = (TextView) view.findViewById(R.id.tv_house_height);
		addressTextView = (TextView) view.findViewById(R.id.tv_house_address);
		descTextView = (TextView) view.findViewById(R.id.tv_house_desc);
		userNameTextView = (TextView) view
				.findViewById(R.id.tv_house_detail_user_name);
		phoneTextView = (TextView) view
				.findViewById(R.id.tv_house_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_house_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_house_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_house_share);
		viewPager = (TextViewPager) view
				.findViewById(R.id.tvp_house_detail_photo);
		layout = (RelativeLayout) view.findViewById(R.id.ll_bottom);
		// The inflated layout goes inside the base activity's container, under the shared top bar
		// set up in initValues.
		containerBaseLayout.addView(view);
	}

	/** 获取房产详情 */
	private void getHouseDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Network call on a worker thread; ModelUtils.getModel is given the "code" and
				// "result" keys to build the model from the response.
				String result = HouseDataManage.getHouseDetail(houseID);
				Log.i("chen", "获取的房产的详情是======" + result);
				model = ModelUtils.getModel("code", "result",
						HouseDetailModel.class, result);
				// Message 0 is sent whatever the outcome, and the handler decides between failure,
				// no data and success by inspecting model.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** 删除确认弹出框 */
	protected void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		// Not cancelable, so only the cancel and confirm buttons close it.
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is 30dp narrower than the screen; at a density where 30dp is 90 px, a 1080 px
		// screen gives a 990 px dialog.
		params.width = ScreenUtils.getScreenWidth(this)
				- DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(params);
		TextView contentTextView = ViewHelper.getView(view,
				R.id.tv_tip_content);
		contentTextView.setText(R.string.is_del_car);
		TextView cancleTextView = ViewHelper.getView(view,
				R.id.tv_check_cancle);
		TextView sureTextView = ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the delete starts, so the progress dialog shown by
				// deleteHouseInfo is the only one visible.
				dialog.dismiss();
				deleteHouseInfo();
			}
		});
		cancleTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 删除房产信息 */
	private void deleteHouseInfo() {
		// The handler calls dismissProgressDialog at the start of every message it handles.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HouseDataManage.deleteHouseInfo(houseID);
				Log.i("chen", "房产详情===" + result);
				// JsonParse.getResponceCode turns the response into a code, and the handler maps
				// -1 to a network error.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = DELETEHOUSEINFO;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 房产推广 */
	private void editToTop() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Asks for a promotion order number for this house; "1" is the same type id this
				// class sends with its collect and share requests.
				String result = SystemDataManage.getTopOrderNum(model.getHouseid(),"1");
				Log.i("chen", "房产推广详情===" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = EDIT_TO_TOP;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// order_num is stored before the message is sent, so handler case 100 can
						// read it; if the result is empty or not valid JSON, order_num keeps its
						// earlier value.
						order_num = jsonObject.getString("result");
						Log.i("chen", "房产推广详情order_num===" + order_num);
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

	private String order_num = "";
	/**
	 * Message ids: 0 for detail, 1 for collect, 2 for delete, 3 for promote.
	 */
	private final int DELETEHOUSEINFO = 2, EDIT_TO_TOP = 3;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so every reply closes any progress dialog, including replies
			// to requests that did not open one.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model means the request or parsing failed; an empty model means the
				// listing no longer exists.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.house_info_not_exist, 0);
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case 1:
				// Collect codes: 100 means added, 104 means already collected, -1 means a network
				// error, and any other code means failure.
				int code = Integer.valueOf(msg.arg1);
				if (code == -1) {
					showToast(R.string.net_error);
				} else if (code == 100) {
					showToast(R.string.collect_success);
				} else if (code == 104) {
					showToast(R.string.collect_re);
				} else {
					showToast(R.string.collect_fail);
				}
				break;
			case DELETEHOUSEINFO:
				int d_code = Integer.valueOf(msg.arg1);
				switch (d_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// On a successful delete the activity closes, because the listing it shows is
					// gone.
					finish();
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
			case EDIT_TO_TOP:
				int top_code = msg.arg1;
				switch (top_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// Code 100 opens the promotion screen with the order number fetched in
					// editToTop, the decoded title and the house type label.
					Intent intent = new Intent(context, TopPublishActivity.class);
					intent.putExtra("typestr", "1");
					intent.putExtra("title", DecodeUtils.decode(model.getTitle()));
					String type = getString(R.string.main_house);
					intent.putExtra("type",type);//区分推广类型
					intent.putExtra("order_num", order_num);
					startActivity(intent);
					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					// Code 104 shows the goods_have message instead of opening the promotion
					// screen.
					TipUtils.showToast(context, R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}
			}
		}

	};

	/** 得到房产信息后设置值 */
	private void setValuesByModel() {
		// Server strings arrive URL-encoded, so each text field is decoded before display.
		nameTextView.setText(URLDecoder.decode(model.getTitle()));
		String time = URLDecoder.decode(model.getAddtime());
		timeTextView.setText(context.getString(R.string.publish_time)
				+ DateUtils.getDate(context, time));

		// The "type" extra defaults to "0" when absent; the parsed value is used only in the log
		// line below.
		String houseType = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(houseType)) {
			houseType = "0";
		}
		int typeid = Integer.valueOf(houseType);
		String price = String.format(context
				.getString(R.string.house_info_price), model.getPrice(),
				DecodeUtils.decode(model.getPriceunit()));
		LoggerUtils.i("xiao", "price==" + model.getPrice() + "==" + typeid);
		// The price string resource is filled with the price and the decoded unit, then rendered
		// as HTML.
		priceTextView.setText(Html.fromHtml(price));
		String type = String.format(context
				.getString(R.string.house_detail_type), URLDecoder
				.decode(model.getHousetypename()));
		typeTextView.setText(type);
		String offerType = String.format(context
				.getString(R.string.house_offfer_type), URLDecoder
				.decode(model.getSupplytypename()));
		offerTypeTextView.setText(offerType);
		String area = String.format(context
				.getString(R.string.house_area), model.getMeasurearea()
				);
		areaTextView.setText(Html.fromHtml(area));
		String height = String.format(context
				.getString(R.string.house_height), URLDecoder.decode(model
				.getFloordesc()));
		heightTextView.setText(Html.fromHtml(height));
		String address = String.format(context
				.getString(R.string.house_address), URLDecoder.decode(model
				.getHouseaddress()));
		addressTextView.setText(address);
		descTextView.setText(URLDecoder.decode(model.getHousedesc()));
		userNameTextView
				.setText(URLDecoder.decode(model.getContactperson()));
		phoneTextView.setText(URLDecoder.decode(model.getContacttel()));
		shareTextView.setText(Html
				.fromHtml(context.getString(R.string.share_friend_integer)));
		// Both lists are created fresh on each load, so a reload on resume replaces the URLs
		// instead of appending duplicates.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		if (is_user_center) {
			layout.setVisibility(View.GONE);
			// In user-center mode the base bottom bar is cleared before the owner tabs may be
			// added to it.
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			Log.i("chen", "房产state个人中心in===" + model.getState());
			// Only state 1 adds the three owner tabs (promote, edit, delete); any other state
			// leaves the bottom area empty.
			if (Integer.valueOf(model.getState()) == 1) {
				Log.i("chen", "执行之乐乐审核通过");
				addBottomToContainer(3);
			tab1MainBaseTextView.setText(R.string.extension);
			tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.selector_to_top),
					null, null);
			tab2MainBaseTextView.setText(R.string.amendment);
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.selector_tv_edit),
					null, null);
			tab3MainBaseTextView.setText(R.string.del);
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.selector_tv_del),
					null, null);
				// All three tabs share this activity's onClick, which tells them apart by view id.
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);
			}
		}
		/* 給图片列表進行添加 */
		if (model.getPtotostr() != null) {
			// Each photo adds its thumbnail URL to smallList and its source URL to bigList.
			for (HouseImageModel logoImage : model.getPtotostr()) {
				smallList.add(logoImage.getThumb_img());
				Log.i("chen", "image url is=====" + logoImage.getThumb_img()
						+ "===" + logoImage.getBig_img());
				bigList.add(logoImage.getSource_img());

			}
		}
		
		// The pager receives the photo list even when it is null.
		viewPager.setDataToAdapter(model.getPtotostr());
	}

	/** 添加收藏 */
	private void addCommonCollect() {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String logo_id = model.getHouseid();
				String title = model.getTitle();
				// This uses the first photo. A house without photos, or an empty image URL, is
				// passed as "".
				String image = (model.getPtotostr() == null || model.getPtotostr().isEmpty())
						? "" : model.getPtotostr().get(0).getSource_img();
				if (TextUtils.isEmpty(image)) {
					image = "";
				}
				String type = "1";
				String result = CommonDataManage.addCommonCollect(logo_id,
						title, image, user_id, type);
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
		case R.id.tv_house_share:
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
			shareModel.setContent(DecodeUtils.decode(model.getHousedesc()));
			shareModel.setKeyID(model.getHouseid());
			shareModel.setTypeID("1");
			// When the house has photos, the share image URL is ConstantParam.IP followed by the
			// decoded thumbnail path of the first photo.
			if (model.getPtotostr() != null && !model.getPtotostr().isEmpty()) {
				shareModel
						.setImageUrl(ConstantParam.IP
								+ DecodeUtils.decode(model.getPtotostr().get(0)
										.getThumb_img()));
			}
			shareModel.setImageBitmap(null);
			// The share link is Share_URL plus "House.aspx"; the house is identified by keyID and
			// typeID "1".
			shareModel.setLinkUrl(ConstantParam.Share_URL
					+ "House.aspx");
			ShareUtils.showShareMenu(this, shareModel);
			break;
		case R.id.tv_house_detail_sms:
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the decoded
			// contact number.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"
					+ URLDecoder.decode(model.getContacttel())));
			startActivity(smsIntent);
			break;
		case R.id.tv_house_detail_call:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ URLDecoder.decode(model.getContacttel())));
			startActivity(callIntent);
			break;
		case R.id.ll_base_top_more:
			List<String> list = new ArrayList<String>();
			// The menu items come from R.array.more_list: position 0 collects, position 1 shares,
			// and other positions do nothing.
			list = Arrays.asList(getResources()
					.getStringArray(R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								// Collecting needs a logged-in user; otherwise a toast is shown
								// and LoginActivity opens, and onResume then reads the new user
								// id.
								if (UserInfoUtils.isLogin(context)) {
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
								ShareModel shareModel = new ShareModel();
								shareModel.setTitle(DecodeUtils
										.decode(model.getTitle()));
								shareModel
										.setContent(DecodeUtils.decode(model
												.getHousedesc()));
								// The same share content as the share button, built from the
								// loaded model.
								if (model.getPtotostr() != null
										&& !model.getPtotostr().isEmpty()) {
									shareModel.setImageUrl(ConstantParam.IP
											+ DecodeUtils.decode(model.getPtotostr()
													.get(0).getThumb_img()));
								}
								shareModel.setImageBitmap(null);

								shareModel.setKeyID(model.getHouseid());
								shareModel.setTypeID("1");

								shareModel
										.setLinkUrl(ConstantParam.Share_URL
												+ "House.aspx");
								ShareUtils.showShareMenu(
										HouseDetailActivity.this, shareModel);
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.tv_main_base_tab1:
			// An istop value of "1" means the listing is already promoted, so only a toast is
			// shown; any other value starts the order-number request.
			if (model.getIstop().equals("1")) {
				TipUtils.showToast(context, R.string.top_can_use);
			} else {
				editToTop();
			}
			
			break;
		case R.id.tv_main_base_tab2:
			Intent intent2 = new Intent();
			// The whole model goes to the edit screen as an extra, and onResume reloads the detail
			// when this screen returns.
			intent2.putExtra("model", model);
			intent2.setClass(context, PersonHouseEditActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_main_base_tab3:
			// Deleting goes through the confirmation dialog; only its confirm button calls
			// deleteHouseInfo.
			showDialog();
			break;
		}

	}
}
