/*
 * Shows the details of one used-car listing whose id comes from the launching intent, and offers
 * contact, share, collect, promote, edit and delete actions on it. Each network call runs on its
 * own Thread, reads or writes the shared `model` field, and posts a Message to `handler`, whose
 * `what` picks the branch (0 detail load, 1 collect, `DELETE_OLD_CAR` delete, 3 promote) and whose
 * `arg1` carries the response code. Views are found in initView and wired in initListeners, so
 * initView has to run first. When opened with the "is_center" flag, the contact bar and "more"
 * button are hidden, and a listing in state "1" gets promote, edit and delete tabs instead.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.xining.model.CarDetialModel;
import com.pelsatra.zx.app.xining.model.CarImageModel;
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

/**
 * Description: 二手车详情
 */
public class OldCarDetailActivity extends MainBaseActivity implements OnClickListener {

	/**
	 * 二手车ID
	 */
	private String oldcaridstr="";
	/**
	 * 推广订单号
	 */
	private String order_num="";
	/**
	 * Listing type code sent as the "typestr" extra to TopPublishActivity; the same "2" is passed
	 * literally for the promotion order, collect and share requests.
	 */
	private String typestr="2";
	private TextViewPager viewPager;
	/**
	 * Written by worker threads and read on the main thread in handler and click code; it stays
	 * null until a load succeeds and becomes null again when a response cannot be parsed.
	 */
	private CarDetialModel model;
	private TextView titleTextView,smsTextView,callTextView,timeTextView,priceTextView,areaTextView,buytimeTextView,brandTextView,mileTextView,gearboxTextView,
			colorTextView,userNameTextView;
	private TextView detailTextView,phoneTextView,shareTextView;
	/**大图、小图地址列表*/
	private ArrayList<String> bigList,smallList;

	/**
	 * Contact bar (SMS and call row), hidden in user-center mode.
	 */
	private RelativeLayout layout;
	/**
	 * Taken from the "is_center" intent extra, false when absent; it switches the screen into
	 * owner mode in setValuesByModel.
	 */
	private boolean is_user_center;
	/**
	 * Message `what` for delete results; the other branches in handler use the literals 0, 1 and
	 * 3.
	 */
	private final int DELETE_OLD_CAR = 2;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views while the worker threads only post messages.
	 */
	private Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Detail load finished: a null model means the request or parsing failed, and an
				// empty model means the server has no such listing.
				case 0:
					if(model==null){
						onFirstLoadDataFailed();
					}else if (model.isEmpty()) {
						onFirstLoadNoData(R.string.car_info_not_exist, 0);
					}else{
						onFirstLoadSuccess();
						// Views are filled only on the success path, so setValuesByModel can
						// assume a non-null, non-empty model.
						setValuesByModel();
					}
					break;
				// Collect result: 100 success, 101 failure, 103 unknown error, 104 already
				// collected, -1 network error; any other code is shown as a failure.
				case 1:
					int code = msg.arg1;
					switch (code) {
						case -1:
							TipUtils.showToast(context, R.string.net_error);
							break;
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
						default:
							TipUtils.showToast(context, R.string.collect_fail);
							break;
					}
					break;
				case DELETE_OLD_CAR:
					// Closes the progress dialog that deleteOldCar opened, whatever the outcome.
					TipUtils.dismissProgressDialog();
					int d_code = msg.arg1;
					switch (d_code) {
						case -1:
							TipUtils.showToast(context, R.string.net_error);
							break;
						case 100:
							TipUtils.showToast(context, R.string.delete_success);
							// Only a successful delete closes this screen; every other code leaves
							// the listing shown.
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
				// Promotion result: on 100 the publish screen opens with the order number that
				// editToTop stored in order_num before posting this message.
				case 3:
					int top_code = msg.arg1;
					switch (top_code) {
						case -1:
							TipUtils.showToast(context, R.string.net_error);
							break;
						case 100:
							Intent intent=new Intent();
							String type = getString(R.string.oldcar);
							intent = new Intent(context, TopPublishActivity.class);
							intent.putExtra("typestr",typestr);
							// The title is decoded with DecodeUtils here, whereas setValuesByModel
							// uses URLDecoder.
							intent.putExtra("title", DecodeUtils.decode(model.getTitle()));
							intent.putExtra("order_num",order_num);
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
						default:
							TipUtils.showToast(context, R.string.to_top_fail);
							break;
					}
					break;
			}
		}
	};

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		// Opens the image browser at the clicked page with both URL lists; the lists are filled in
		// setValuesByModel, index-aligned with the pager's photos.
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
			@Override
			public void onWindowImageClick(int position) {
				Intent intent = new Intent(OldCarDetailActivity.this, ImageBrowerActivity.class);
				Log.i("oak","position is==="+position);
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
		is_user_center=getIntent().getBooleanExtra("is_center",false);
		oldcaridstr=getIntent().getStringExtra("id");
		// A missing or empty id becomes "", so the detail request gets an empty string rather than
		// null.
		if (TextUtils.isEmpty(oldcaridstr)) {
			oldcaridstr="";
		}
		Log.i("pine","id===="+oldcaridstr);

		// The top bar is stretched to the full screen width with a fixed height taken from a
		// dimension resource.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.car_detail_info);
	}

	@Override
	protected void initView() {
		// The detail layout is inflated without a parent and then added to the base class's
		// container.
		View view = View.inflate(context, R.layout.activity_car_detial, null);
		titleTextView=(TextView) view.findViewById(R.id.tv_car_dt_name);
		timeTextView=(TextView) view.findViewById(R.id.tv_car_dt_time);
		priceTextView=(TextView) view.findViewById(R.id.tv_car_dt_price);
		areaTextView=(TextView)view.findViewById(R.id.tv_car_dt_area);
		buytimeTextView=(TextView) view.findViewById(R.id.tv_car_dt_buytime);
		brandTextView=(TextView) view.findViewById(R.id.tv_car_dt_brand);
		mileTextView=(TextView) view.findViewById(R.id.tv_car_dt_mile);
		gearboxTextView=(TextView) view.findViewById(R.id.tv_car_dt_gearbox);
		colorTextView=(TextView) view.findViewById(R.id.tv_car_dt_color);
		detailTextView=(TextView) view.findViewById(R.id.tv_car_dt_info);
		userNameTextView=(TextView) view.findViewById(R.id.tv_car_detail_user_name);
		phoneTextView=(TextView) view.findViewById(R.id.tv_car_detail_user_phone);
		smsTextView=(TextView) view.findViewById(R.id.tv_car_detail_sms);
		callTextView=(TextView) view.findViewById(R.id.tv_car_detail_call);
		shareTextView=(TextView) view.findViewById(R.id.tv_car_share);
		viewPager=(TextViewPager)view.findViewById(R.id.tvp_car_detail_photo);
		layout=(RelativeLayout)view.findViewById(R.id.ll_bottom);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// First load of the listing once the base class starts loading.
		getCarDetail();
	}

	protected void onResume() {
		super.onResume();
		// The detail is fetched again on every resume, so coming back from the edit screen shows
		// the saved values.
		getCarDetail();
	}

	/*
     * 获取二手车详情
     */
	private void getCarDetail() {
		new Thread( new Runnable() {
			@Override
			public void run() {
				// Blocking network call; it must stay on this worker thread.
				String result = SecondHandDataManage.getCarDetail(oldcaridstr);
				Log.i("elm","获取的详细信息是===="+result);
				// The parsed result replaces model before message 0 is posted, so the handler sees
				// the new value.
				model = ModelUtils.getModel("code", "Result", CarDetialModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 推广接口
	 */
	private void editToTop() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests a promotion order number for this listing with type "2"; requires model
				// to be loaded.
				String result = SystemDataManage.getTopOrderNum(model.getOldcarid(),"2");
				Message msg = handler.obtainMessage();
				// The response code is taken before the order number, so message 3 carries it even
				// when the JSON below fails to parse.
				int code = JsonParse.getResponceCode(result);
				Log.i("oak","二手车推广result==="+result);
				msg.what = 3;
				msg.arg1 = code;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// order_num is stored from the "result" key before the message is sent,
						// because the handler's 100 branch reads it.
						order_num = jsonObject.getString("result");
						Log.i("oak","二手车推广order_num==="+order_num);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						// On a parse error the message is still sent, with order_num left at its
						// previous value.
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}else {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	/*
     * 删除信息
     */
	private void deleteOldCar(){
		// The progress dialog is opened here and closed by the handler when the result comes.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread( new Runnable() {
			@Override
			public void run() {
				// Blocking delete request for the loaded listing's id; the handler then closes the
				// progress dialog.
				String result = SecondHandDataManage.deleteOldCarInfo(model.getOldcarid());
				int code=JsonParse.getResponceCode(result);
				Log.i("oak","删除信息结果==="+result);
				Message msg=handler.obtainMessage();
				msg.arg1=code;
				msg.what=DELETE_OLD_CAR;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/*
     * 设置信息详情各值
     */
	private void setValuesByModel() {
		// Every server field is URL-decoded before display; the format strings are passed through
		// Html.fromHtml so markup in the resources is rendered.
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		timeTextView.setText(context.getString(R.string.publish_time)+DateUtils.getDate(context, URLDecoder.decode(model.getAddtime())));
		String price=String.format(context.getString(R.string.car_dt_price), URLDecoder.decode(model.getPrice()));
		priceTextView.setText(Html.fromHtml(price));
		String area=String.format(context.getString(R.string.item_dt_area), URLDecoder.decode(model.getAreaname()));
		areaTextView.setText(Html.fromHtml(area));
		String buyyear=String.format(context.getString(R.string.buy_time), URLDecoder.decode(model.getBuyyear()));
		buytimeTextView.setText(Html.fromHtml(buyyear));
		String brand=String.format(context.getString(R.string.car_dt_barnd), URLDecoder.decode(model.getBrandmodels()));
		brandTextView.setText(Html.fromHtml(brand));
		String mile=String.format(context.getString(R.string.car_dt_mile), URLDecoder.decode(model.getMileage()));
		mileTextView.setText(Html.fromHtml(mile));
		// Gearbox value "1" shows the automatic label; any other value shows the manual label.
		String gearbox=String.format(context.getString(R.string.car_dt_gearbox), model.getIsauto().equals("1")?context.getString(R.string.auto):context.getString(R.string.hand));
		gearboxTextView.setText(Html.fromHtml(gearbox));
		String color=String.format(context.getString(R.string.car_dt_color), URLDecoder.decode(model.getColor()));
		colorTextView.setText(Html.fromHtml(color));
		detailTextView.setText(URLDecoder.decode(model.getCardesc()));
		userNameTextView.setText(URLDecoder.decode(model.getContact()));
		phoneTextView.setText(URLDecoder.decode(model.getContactphone()));
		shareTextView.setText(Html.fromHtml(context.getString(R.string.share_friend_integer)));
		/**图片*/
		viewPager.setDataToAdapter(model.getPtotostr());
		smallList= new ArrayList<>();
		bigList=new ArrayList<>();
		// Owner mode: contact bar hidden, base bottom bar cleared and "more" hidden; the three
		// action tabs are added only when the state is "1", so other states leave the bottom bar
		// empty.
		if (is_user_center) {
			layout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			if (model.getState().equals("1")) {
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				// Each tab gets its icon above the text and routes its clicks to onClick.
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.selector_to_top),null,null);
				tab2MainBaseTextView.setText(R.string.amendment);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.selector_tv_edit),null,null);
				tab3MainBaseTextView.setText(R.string.del);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.selector_tv_del), null, null);
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);
			}

		}

		// Thumbnails feed smallList and source images feed bigList in the same order, so position
		// i means the same photo in both lists and in the pager.
		if (model.getPtotostr()!=null) {
			for (CarImageModel imagemodel : model.getPtotostr()) {
				smallList.add(URLDecoder.decode(imagemodel.getThumb_img()));
				Log.i("oak","image url is====="+imagemodel.getThumb_img()+"==="+imagemodel.getBig_img());
				bigList.add(URLDecoder.decode(imagemodel.getSource_img()));
			}
		}
		viewPager.setDataToAdapter(model.getPtotostr());
		Log.i("pine","photo==="+model.getPtotostr());


	}

	protected void showDialog() {
		// Confirmation dialog for deleting; setCancelable(false) means back cannot close it, only
		// the two buttons can.
		final Dialog dialog = new Dialog(this, R.style.albetia_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Dialog width is the screen width minus 30dp converted to pixels, leaving a margin on
		// each side.
		params.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		window.setAttributes(params);
		TextView tv_content = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
		tv_content.setText(R.string.is_del_car);
		TextView tv_cancle = (TextView) ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView tv_sure = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed first, then the delete starts with its own progress dialog.
				dialog.dismiss();
				deleteOldCar();
			}
		});

		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		// Click dispatch for the contact buttons, the share button, the "more" menu and the
		// owner-mode tabs.
		switch (v.getId()) {
			case R.id.tv_car_share:
				/*分享*/
				ShareModel shareModel=new ShareModel();
				shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
				shareModel.setContent(DecodeUtils.decode(model.getCardesc()));
				shareModel.setKeyID(model.getOldcarid());
				shareModel.setTypeID("2");
				// Uses the first photo's thumbnail when the listing has photos; the menu path below
				// also checks the model and id.
				if (model.getPtotostr()!=null && !model.getPtotostr().isEmpty()) {
					// The share image is the first photo's decoded thumbnail path prefixed with
					// the server address; listings without photos are shared without an image URL.
					shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));
				}

				shareModel.setImageBitmap(null);
				// The shared link is the share base URL followed by the used-car page name.
				shareModel.setLinkUrl(ConstantParam.Share_URL+"OldCar.aspx");
				ShareUtils.showShareMenu(OldCarDetailActivity.this, shareModel);
				break;
			case R.id.tv_car_detail_sms:
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the seller's
				// phone.
				Intent smsIntent=new Intent(Intent.ACTION_SENDTO);
				smsIntent.setData(Uri.parse("smsto:"+URLDecoder.decode(model.getContactphone())));
				startActivity(smsIntent);
				break;
			case R.id.tv_car_detail_call:
				// ACTION_DIAL only fills in the dialer; the user still has to place the call.
				Intent callIntent=new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"+URLDecoder.decode(model.getContactphone())));
				startActivity(callIntent);
				break;
			case R.id.ll_base_top_more:
				List<String> more_list = new ArrayList<String>();
				more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
				// The popup is anchored to the top bar; menu index 0 collects and index 1 shares,
				// and other indices do nothing.
				WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {

					@Override
					public void onPublishItemClick(int index) {
						switch(index){
							case 0:
								// Collecting needs a logged-in user; otherwise a toast is shown
								// and the login screen opens.
								if (UserInfoUtils.isLogin(context)) {
									if (model != null && !TextUtils.isEmpty(model.getOldcarid())) {
										addCommonCollect();
									}
								} else {
									TipUtils.showToast(context, R.string.unlogin_yet);
									Intent intent = new Intent(context, LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								if (model != null && !TextUtils.isEmpty(model.getOldcarid())) {
									ShareModel shareModel=new ShareModel();
									shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
									shareModel.setContent(DecodeUtils.decode(model.getCardesc()));
									shareModel.setKeyID(model.getOldcarid());
									shareModel.setTypeID("2");
									if (model.getPtotostr()!=null && !model.getPtotostr().isEmpty()) {
										shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));
									}

									shareModel.setImageBitmap(null);
									shareModel.setLinkUrl(ConstantParam.Share_URL+"OldCar.aspx");
									ShareUtils.showShareMenu(OldCarDetailActivity.this, shareModel);
								}
								break;
							default:
								break;
						}
					}
				});
				break;
			case R.id.tv_main_base_tab1:
				// An Istop value of "1" means the listing is already promoted, so no order is
				// requested.
				if (model.getIstop().equals("1")) {
					TipUtils.showToast(context,R.string.top_can_use);
					return;
				}
				editToTop();
				break;
			case R.id.tv_main_base_tab2:
				Intent intent1=new Intent();
				// The whole model goes to the edit screen as an extra, which requires
				// CarDetialModel to be Serializable or Parcelable.
				intent1.putExtra("model",model);
				intent1.setClass(context,OldCarEditActivity.class);
				startActivity(intent1);
				break;
			case R.id.tv_main_base_tab3:
				// Deletion always goes through the confirmation dialog first.
				showDialog();
				break;
		}

	}
	/**
	 * 添加收藏
	 */
	private void addCommonCollect() {
		new Thread( new Runnable() {
			@Override
			public void run() {
				// Builds the collect request from the loaded model and the stored user id; the
				// result comes back as message 1.
				String logo_id = model.getOldcarid();
				String title = model.getTitle();
				// Reads the first photo; a listing without photos is collected with an empty path.
				String imagePath = (model.getPtotostr()!=null && !model.getPtotostr().isEmpty()) ? model.getPtotostr().get(0).getThumb_img() : "";
				String user_id = UserInfoUtils.getUserParam(context,"user_id");
				String type_str ="2";
				// Blocking request with type "2"; its response code decides which toast handler
				// case 1 shows.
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

}
