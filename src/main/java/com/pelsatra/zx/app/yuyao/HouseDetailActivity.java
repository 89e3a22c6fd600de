/*
 * Shows one house listing. The id from the launching intent goes to the house data service on a
 * background thread, the reply is parsed into a HouseDetailModel, and an empty message to the
 * handler brings the result back to the main thread, where the page is either filled by
 * setValuesByModel or switched to a failed or no-data state. The collect, delete and promote
 * requests follow the same thread-then-handler path, each tagged by its message code and reporting
 * a numeric response code in arg1. The fields model and order_num are written on worker threads
 * before the message is sent, and the handler and click handlers read them afterwards. When the
 * page is opened from the personal center for an approved listing, bottom tabs for promote, edit
 * and delete replace the contact bar.
 */
package com.pelsatra.zx.app.yuyao;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.yuyao.model.HouseDetailModel;
import com.pelsatra.zx.app.yuyao.model.HouseImageModel;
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

/**
 * 住房详情
 */
@SuppressLint("HandlerLeak") public class HouseDetailActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * 房产ＩＤ
	 */
	private String houseID = "";
	/**
	 * Contact bar holding the SMS and call buttons; it is hidden when the page is opened from the
	 * personal center.
	 */
	private RelativeLayout layout;
	/**
	 * 判断是否是个人中心进来
	 */
	private boolean is_user_center;
	/**
	 * 用户ID
	 */
	private String user_id = "";
	/** 屏幕图片序列 */
	private ArrayList<String> bigList, smallList;
	private TextView nameTextView, // 房产名称
			timeTextView, // 发布时间
			priceTextView, // 出售价格
			typeTextView, // 房屋类型
			offerTypeTextView, // 供应方式
			areaTextView, // 建筑面积
			heightTextView, // 所在楼层
			addressTextView, // 地址
			descTextView, // 房屋描述
			userNameTextView, // 发布人名字
			phoneTextView, // 电话
			smsTextView, // 信息
			callTextView, // 拨打
			shareTextView;// 分享
	/**
	 * Photo pager; tapping an image opens the image browser at that index.
	 */
	private TextViewPager viewPager;
	/** 数据详情 */
	private HouseDetailModel model;
	/**
	 * Handler message codes for the delete and promote replies; they must stay distinct from the
	 * literal 0 (detail loaded) and 1 (collect result) that the handler also switches on.
	 */
	private final int DELETEHOUSEINFO = 2;
	private final int EDIT_TO_TOP = 3;
	/**
	 * Promotion order number parsed from the last promote reply and forwarded to
	 * TopPublishActivity; it keeps its previous value if a reply cannot be parsed.
	 */
	private String order_num="";

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);//更多按钮
		smsTextView.setOnClickListener(this);//信息
		callTextView.setOnClickListener(this);//拨打
		shareTextView.setOnClickListener(this);
		// Both lists are filled in the same order as the pager's photos, so position indexes the
		// matching thumbnail and full-size source in each.
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
			@Override
			public void onWindowImageClick(int position) {
				Intent intent = new Intent(HouseDetailActivity.this, ImageBrowerActivity.class);
				Log.i("houseLog", "position is===" + position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));//顶部基础布局
		resetTopWithDrawable(R.drawable.selector_tv_more);//重置顶部右边按钮
		// Switches setValuesByModel into owner mode when the caller sets this extra.
		is_user_center = getIntent().getBooleanExtra("is_center", false);//个人中心进来
		titleBaseTextView.setText(R.string.house_detail_info);//标题
		houseID = getIntent().getStringExtra("id");
		// A missing id becomes "0", so the detail request still runs with a defined id instead of
		// a null one.
		if (TextUtils.isEmpty(houseID)) {
			houseID = "0";
		}

	}

	@Override
	protected void onResume() {
		// The detail is reloaded on every resume, so returning from the edit screen shows the
		// updated listing; user_id is read again because the user may have logged in through the
		// login screen opened by the collect action.
		super.onResume();
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		// When nobody is logged in, "0" is the user id sent with a collect request.
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		getHouseDetail();
	}

	@Override
	protected void onLoad() {// 加载数据
		super.onLoad();
		getHouseDetail();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_house_detail, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_house_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_house_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_house_price);
		typeTextView = (TextView) view.findViewById(R.id.tv_house_type);
		offerTypeTextView = (TextView) view.findViewById(R.id.tv_house_offer_type);
		areaTextView = (TextView) view.findViewById(R.id.tv_house_area);
		heightTextView = (TextView) view.findViewById(R.id.tv_house_height);
		addressTextView = (TextView) view.findViewById(R.id.tv_house_address);
		descTextView = (TextView) view.findViewById(R.id.tv_house_desc);
		userNameTextView = (TextView) view.findViewById(R.id.tv_house_detail_user_name);
		phoneTextView = (TextView) view.findViewById(R.id.tv_house_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_house_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_house_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_house_share);//分享
		viewPager = (TextViewPager) view.findViewById(R.id.tvp_house_detail_photo);//ViewPager
		layout = (RelativeLayout) view.findViewById(R.id.ll_bottom);//底部链接
		containerBaseLayout.addView(view);//内容布局
	}

	/**
	 * 获取住房业详细信息
	 */
	private void getHouseDetail() {
		// The network call runs off the main thread; model is assigned here and the views are
		// filled only by the handler after message 0 arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HouseDataManage.getHouseDetail(houseID);
				Log.i("houseLog", "获取的房产的详情是======" + result);
				// The reply is parsed using its "code" and "result" keys; the handler treats a
				// null model as a load failure.
				model = ModelUtils.getModel("code", "result", HouseDetailModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 展示删除对话框
	 */
	protected void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		// Back presses and outside taps do not close the dialog, so the user must choose cancel or
		// confirm.
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus a 30 dp margin; for example, on a 1080-pixel screen
		// where 30 dp is 90 px, it is 990 px wide.
		windowManager.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(windowManager);
		TextView contentTextView = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
		contentTextView.setText(R.string.is_del_car);
		TextView cancleTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the delete starts, so the delete's progress dialog
				// shows on its own.
				dialog.dismiss();
				deleteHouseInfo();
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

	/**
	 * 执行删除
	 */
	private void deleteHouseInfo() {
		// The handler closes this progress dialog, as it dismisses the progress dialog for every
		// message before reading the code.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HouseDataManage.deleteHouseInfo(houseID);
				Log.i("houseLog", "房产详情===" + result);
				// The handler treats -1 as a network error and 100 as deleted, which also closes
				// this screen; 101, 103 and any other code are reported as failures.
				int code = JsonParse.getResponceCode(result);
				Message msg =handler.obtainMessage();
				msg.arg1=code;
				msg.what=DELETEHOUSEINFO;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 房产推广
	 */
	private void editToTop(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests a promotion order for this house with type "1", the same type string
				// used for house collects and shares.
				String result=SystemDataManage.getTopOrderNum(model.getHouseid(), "1");
				Log.i("houseLog", "房产推广详情===" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg =handler.obtainMessage();
				msg.arg1=code;
				msg.what=EDIT_TO_TOP;
				// A message is sent on every path, parsed or not, so the handler always reports
				// the outcome; only a successful parse updates order_num before sending.
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject=new JSONObject(result);
						order_num=jsonObject.getString("result");
						Log.i("houseLog", "房产推广详情order_num===" + order_num);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}else{
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 当成功取到json数据的时候，根据model设置界面的数据
	 */
	private void setValuesByModel() {
		// Most text fields arrive URL-encoded and are decoded before display.
		nameTextView.setText(URLDecoder.decode(model.getTitle()));// 房产名称
		timeTextView.setText(context.getString(R.string.publish_time) + DateUtils.getDate(context, URLDecoder.decode(model.getAddtime())));// 时间
		// The "type" extra is only parsed for the log line below; a missing one becomes "0", while
		// a non-numeric value would make Integer.valueOf throw.
		String houseType = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(houseType)) {
			houseType = "0";
		}
		int typeid = Integer.valueOf(houseType);
		String price = String.format(context.getString(R.string.house_info_price), model.getPrice(), DecodeUtils.decode(model.getPriceunit()));
		LoggerUtils.i("priceLog", "price==" + model.getPrice() + "==" + typeid);
		// Formatted strings go through Html.fromHtml so any markup in the string resources is
		// rendered rather than shown as text.
		priceTextView.setText(Html.fromHtml(price));//价格
		String type = String.format(context.getString(R.string.house_detail_type), URLDecoder.decode(model.getHousetypename()));
		typeTextView.setText(type);// 房产类型

		String offerType = String.format(context.getString(R.string.house_offfer_type), URLDecoder.decode(model.getSupplytypename()));
		offerTypeTextView.setText(offerType);// 供应方式

		String area = String.format(context.getString(R.string.house_area), model.getMeasurearea());
		areaTextView.setText(Html.fromHtml(area));// 面积
		String height = String.format(context.getString(R.string.house_height), URLDecoder.decode(model.getFloordesc()));
		heightTextView.setText(Html.fromHtml(height) );

		String address = String.format(context.getString(R.string.house_address), URLDecoder.decode(model.getHouseaddress()));
		addressTextView.setText(address);// 地址

		descTextView.setText(URLDecoder.decode(model.getHousedesc()));// 详细描述

		userNameTextView.setText(URLDecoder.decode(model.getContactperson()));// 联系人

		phoneTextView.setText(URLDecoder.decode(model.getContacttel()));// 电话
		// 分享
		shareTextView.setText(Html.fromHtml(context.getString(R.string.share_friend_integer)));
		// New lists on each load keep repeated resumes from appending duplicate image URLs.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Owner mode hides the contact bar and the more button and clears earlier bottom tabs;
		// only state 1 then gets the promote, edit and delete tabs, so other states are left with
		// no actions.
		if (is_user_center) {//个人中心
			layout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			Log.i("houseLog", "房产state个人中心in===" + model.getState()); 
			// The state must be numeric text, since Integer.valueOf throws otherwise.
			if(Integer.valueOf(model.getState())==1){
				Log.i("houseLog", "执行之乐乐审核通过");
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_to_top), null, null);
				tab2MainBaseTextView.setText(R.string.amendment);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_tv_edit), null, null);
				tab3MainBaseTextView.setText(R.string.del);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_tv_del), null, null);
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);
			}
		}

		// smallList takes each photo's thumbnail and bigList its source image, index for index; a
		// null photo list leaves both empty.
		if (model.getPtotostr() != null) {
			for (HouseImageModel houseImageModel : model.getPtotostr()) {
				smallList.add(houseImageModel.getThumb_img());
				Log.i("houseLog", "image url is====="+houseImageModel.getThumb_img()+"==="+houseImageModel.getBig_img());
				bigList.add(houseImageModel.getSource_img());
			}
		}
		viewPager.setDataToAdapter(model.getPtotostr());//图片
	}

	/**
	 * 添加到我的收藏
	 */
	private void addCommonCollect() {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A collect sends the house id, the raw title, the first photo's source image if
				// there is one, the current user_id and type "1".
				String logo_id = model.getHouseid();
				String title = model.getTitle();
				String imagePath = "";
				// 没有图片时收藏不带图片
				if (model.getPtotostr() != null && !model.getPtotostr().isEmpty()) {
					imagePath = model.getPtotostr().get(0).getSource_img();
				}
				// A null source path on the first photo is sent as an empty string.
				if (TextUtils.isEmpty(imagePath)) {
					imagePath = "";
				}
				String type_str = "1";//表示房产
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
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
	 * Runs on the main thread; dismissProgressDialog is called for every message, so each
	 * background request closes whichever progress dialog it opened.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model means the reply could not be parsed; a model reporting isEmpty gets
				// the house-not-exist message.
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

			case 1:// 收藏结果
				// Collect codes: -1 network error, 100 saved, 104 already collected, anything else
				// a failure.
				int code = Integer.valueOf(msg.arg1);
				switch (code) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.collect_success);
					break;
				case 104:
					showToast(R.string.collect_re);
					break;
				default:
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
				// On 100, the order number stored by editToTop goes to TopPublishActivity along
				// with the decoded title and the house label; 104 gets the goods_have message.
				int top_code = msg.arg1;
				switch (top_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					Intent intent=new Intent(context,TopPublishActivity.class);
					intent.putExtra("typestr","1");
					intent.putExtra("title", DecodeUtils.decode(model.getTitle()));
					String type=getString(R.string.main_house);
					intent.putExtra("type",type);
					intent.putExtra("order_num",order_num);
					startActivity(intent);
					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The share payload is the decoded title and description, the house id, type "1" and the
		// House.aspx page under the share base URL.
		case R.id.tv_house_share:// 分享
			ShareModel houseShareModel=new ShareModel();
			houseShareModel.setTitle(DecodeUtils.decode(model.getTitle()));
			houseShareModel.setContent(DecodeUtils.decode(model.getHousedesc()));
			houseShareModel.setKeyID(model.getHouseid());
			houseShareModel.setTypeID("1");
			// The first photo is used only when one exists, as in addCommonCollect above. The
			// same applies to the menu share below.
			if (model.getPtotostr() != null && !model.getPtotostr().isEmpty()) {
				// The image URL is the server base address joined to the first photo's decoded
				// thumbnail path.
				houseShareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));
			}
			houseShareModel.setImageBitmap(null);
			houseShareModel.setLinkUrl(ConstantParam.Share_URL+"House.aspx");
			ShareUtils.showShareMenu(this, houseShareModel);
			break;
		case R.id.ll_base_top_more://更多
			List<String> more_list = new ArrayList<String>();
			more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
			// The menu is anchored to the top bar; item 0 collects, sending logged-out users to
			// log in first, and item 1 opens the same share as the share button.
			WindowUtils.showPublishWindow(topBaseLayout, more_list,new OnPublishItemClickListener() {
				@Override
				public void onPublishItemClick(int position) {
					
					switch (position) {
					case 0:
						if(UserInfoUtils.isLogin(context)){
							addCommonCollect();
						}else{
							TipUtils.showToast(context, R.string.unlogin_yet);
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(intent);
						}
						break;
					case 1:
						ShareModel shareModel=new ShareModel();
						shareModel.setTitle(DecodeUtils.decode(model.getTitle()));//分享标题
						shareModel.setContent(DecodeUtils.decode(model.getHousedesc()));;//分享内容
						if (model.getPtotostr() != null && !model.getPtotostr().isEmpty()) {
							shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));//图片路径
						}
						shareModel.setImageBitmap(null);//图片
						shareModel.setKeyID(model.getHouseid());
						shareModel.setTypeID("1");
						shareModel.setLinkUrl(ConstantParam.Share_URL+"House.aspx");
						ShareUtils.showShareMenu(HouseDetailActivity.this, shareModel);
						break;	
					default:
						break;
					}
				}
			});
			break;
		case R.id.tv_house_detail_sms:// 点击信息发送短信
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			// The contact number is URL-decoded before building the smsto: URI, so the messaging
			// app opens with that recipient filled in.
			smsIntent.setData(Uri.parse("smsto:" + URLDecoder.decode(model.getContacttel())));
			startActivity(smsIntent);
			break;
		case R.id.tv_house_detail_call:// 点击呼叫拨打电话
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			callIntent.setData(Uri.parse("tel:" + URLDecoder.decode(model.getContacttel())));
			startActivity(callIntent);
			break;
			//底部
		case R.id.tv_main_base_tab1:
			// A listing already marked istop "1" is not promoted again; otherwise the promote
			// request starts.
			if(model.getIstop().equals("1")){
				TipUtils.showToast(context, R.string.top_can_use);
			}else{
				editToTop();
			}
			
			break;
		case R.id.tv_main_base_tab2:
			Intent intent1 = new Intent();
			// The whole model is handed to the edit screen; its changes appear here once onResume
			// reloads the detail.
			intent1.putExtra("model", model);
			intent1.setClass(context, PersonHouseEditActivity.class);
			startActivity(intent1);
			break;
		case R.id.tv_main_base_tab3:
			// Deletion runs only after the user confirms in showDialog.
			showDialog();
			break;
		default:
			break;
		}
	}
}
