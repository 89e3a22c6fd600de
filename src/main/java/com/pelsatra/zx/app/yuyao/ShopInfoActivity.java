/*
 * Shows one shop's details. A background thread fetches the shop record by the intent's id and the
 * current user id, parses it into a model and a goods list, and posts message 0, 4 or 5 to a
 * main-thread Handler that fills the views or reports failure or no data. Collect, like and
 * correction submissions each run on their own thread and return the server's response code
 * through the same Handler as what 1, 2 and 3, and a voice download returns its file path as what
 * 6. Fields such as model, goodsModels, state and errorMassage are written by these threads or
 * callbacks and read later by click handlers, so most clicks rely on the first load having set
 * model.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.ShopGoodAdapter;
import com.pelsatra.zx.app.yuyao.adapter.ShopImageAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.model.ShopGoodsModel;
import com.pelsatra.zx.app.yuyao.model.ShopInfoImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopInfoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostListView;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商家信息
 */
public class ShopInfoActivity extends MainBaseActivity implements View.OnClickListener {

	/**
	 * Built with the no-argument constructor, so it runs on the thread that created the activity;
	 * worker threads reach the views only by posting messages here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including 0, 4 and 5 from getShopinfo, which shows no dialog
			// itself; the dialog being closed comes from like, correction or voice download.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Views are filled from model first; a null or empty goods list then hides the
				// whole goods block instead of installing an adapter.
				setValuesByModel();
				if (goodsModels == null || goodsModels.size() == 0) {
					linearLayout.setVisibility(View.GONE);
				}else {
					goodslistview.setAdapter(new ShopGoodAdapter(context, goodsModels));
				}
				onFirstLoadSuccess();
				break;
			case 1:
				// arg1 is the code from JsonParse.getResponceCode: 100 shows collect_success, 104
				// collect_re, 103 unknown_error, -1 net_error, and 101 or any other code
				// collect_fail.
				int code = msg.arg1;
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
				
			case 2://点赞提示
				int code_like = msg.arg1;
				switch (code_like) {
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					// Shows the loaded praise count plus one without refetching, e.g. "12" becomes
					// "13"; model is not changed, so a later success also shows 13, and a
					// non-numeric count makes parseInt throw.
					likeTextView.setText((Integer.parseInt(model.getPraiseNum())+1)+"");
					break;
				case 101:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;
			case 3:
				// Correction results have no 104 branch, so that code falls to error_fail along
				// with 101 and unknown codes.
				int code_error = msg.arg1;
				switch (code_error) {
				case 100:
					TipUtils.showToast(context, R.string.error_success);
					likeTextView.setText((Integer.parseInt(model.getPraiseNum())+1)+"");
					break;
				case 101:
					TipUtils.showToast(context, R.string.error_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.error_fail);
					break;
				}
				break;
			case 4:
				// Sent when the response could not be parsed into a ShopInfoModel.
				onFirstLoadDataFailed();
				break;
			case 5:
				// Sent when a model was parsed but reports itself empty.
				onFirstLoadNoData();
				break;
			case 6:
				// obj is the local file path returned by the download, or null when the download
				// failed.
				String path = (String) msg.obj;
				if (path == null) {
					showToast(R.string.down_failed);
				} else {
					playVoiceWithPlayer(path);
				}
				break;
			default:
				break;
			}
		}
	};

	private ShopInfoModel model;
	private ViewPager viewPager;
	private TextView shopnameTextView,addressTextView,distanceTextView,
			commenTextView,claimTextView,voiceTextView,
			looknumTextView,phoneTextView,hereTextView,      //客户手机号和前往导航
			checkShopInfoTextView,
			likeTextView,openstateTextView,allgoodsTextView;
	
	private AtMostListView goodslistview;
	/**
	 * Shop id taken from the intent extra "id", "0" when missing; it is sent with the fetch, like
	 * and correction requests.
	 */
	private String idstr ="";
	/**
	 * "0" stands for no user until onResume reads the stored user id.
	 */
	private String user_id = "0";	
	/**
	 * Passed to the comment list; the same "9" is used as the type for collect and share.
	 */
	private String type = "9";
	private ArrayList<String> smallList,bigList;
	private ImageUtils imageUtils;
	/**
	 * Player for the shop voice; replaced by a new instance each time playback starts.
	 */
	private MediaPlayer player;
	private List<ShopGoodsModel> goodsModels ;
	private List<String> errorClass;   
	private String errorMassage = "";
	/**
	 * Parsed from the model in setValuesByModel; 3 and 1 select what the claim label does, and it
	 * stays 0 before the first load.
	 */
	private int state;
	private ImageView introduceImageView;
	private LinearLayout linearLayout;//如果无商品转让不显示
	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		allgoodsTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		hereTextView.setOnClickListener(this);
		commenTextView.setOnClickListener(this);
		likeTextView.setOnClickListener(this);
		claimTextView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		// position indexes goodsModels, the same list handed to ShopGoodAdapter.
		goodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(ShopInfoActivity.this, ShopGoodDetailActivity.class);
				intent.putExtra("goodsid", goodsModels.get(position).getId());
				startActivity(intent);
				
			}
		});
		// First load starts only after every listener is attached; onLoad reuses the same call for
		// reloads.
		getShopinfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read each time the activity returns to the foreground, so after LoginActivity the
		// next request carries the new id; an empty value falls back to "0".
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// Reload entry point from the base class; it fetches the shop again exactly as the first
		// load does.
		getShopinfo();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_infomation);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		idstr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(idstr)) {
			idstr = "0";
		}
		int width = ScreenUtils.getScreenWidth(context);
		// Pager height is three quarters of the screen width, dividing first: width 1080 gives 270
		// * 3 = 810, and 1081 also gives 810.
		int height = width/4*3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		viewPager.setLayoutParams(lp);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		// Top bar spans the screen width with its height from the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// Inflated without a parent and then added to containerBaseLayout to fill it; initValues
		// and initListeners use these views, so this must run before them.
		View view = View.inflate(context, R.layout.activity_shop_info, null);
		introduceImageView = (ImageView) view.findViewById(R.id.iv_shop_introduce);
		phoneTextView = (TextView) view.findViewById(R.id.tv_shop_phone);
		hereTextView = (TextView) view.findViewById(R.id.tv_shop_here);
		looknumTextView = (TextView) view.findViewById(R.id.tv_people_number);
		openstateTextView = (TextView) view.findViewById(R.id.tv_shop_hours);
		viewPager = (ViewPager) getView(view, R.id.viewpager);
		likeTextView = (TextView) view.findViewById(R.id.tv_shop_like);
		commenTextView = (TextView) view.findViewById(R.id.tv_shop_comment);
		shopnameTextView = (TextView) view.findViewById(R.id.tv_shop_name);
		addressTextView = (TextView) view.findViewById(R.id.tv_shop_address);
		distanceTextView = (TextView) view.findViewById(R.id.tv_shop_distance);
		checkShopInfoTextView = (TextView) view.findViewById(R.id.tv_shop_detail);
		voiceTextView = (TextView) view.findViewById(R.id.tv_shop_voice);
		goodslistview = (AtMostListView) view.findViewById(R.id.listview_goods);
		allgoodsTextView = (TextView) view.findViewById(R.id.tv_good_all);
		claimTextView = (TextView) view.findViewById(R.id.tv_shop_claim);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_shop_info_goods);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view,lp);
		imageUtils = ImageUtils.getInstance();
	}
	
	/**
	 * Runs the collect request off the main thread and posts what 1 with the response code;
	 * callers check that model and its id exist first.
	 */
	private void addCommonCollect()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String logo_id = model.getId();
				String title = model.getShopname();
				// The first photo is used as the collect image; a shop with no photos sends an
				// empty image path.
				String imagePath = model.getPhotostr().size() > 0 ? model.getPhotostr().get(0).getSource_img() : "";
				String type = "9";
				// The local type shadows the field with the same "9".
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
		
	}
	/**
	 * 获得商家的详情
	 */
	private void getShopinfo()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Blocking network call, kept on this worker thread.
				String data = ShopDataManage.getShopInfoModel(idstr,user_id);
				Log.i("dev_a", "shop info result ===="+data);
				// Result keys "code" and "result": null posts 4, an empty model posts 5, otherwise
				// goods are parsed from the same response under "goodscode" and "goodsresult".
				model = ModelUtils.getModel("code", "result", ShopInfoModel.class, data);
				if (model == null) {
					handler.sendEmptyMessage(4);
				}else {
					if (model.isEmpty()) {
						handler.sendEmptyMessage(5);
					}else {
						// Assigned before message 0 is sent, so the handler reads the new list.
						goodsModels = ModelUtils.getModelList("goodscode", "goodsresult", ShopGoodsModel.class, data);
						handler.sendEmptyMessage(0);
					}
					
				}
				
			}
		}).start();
	}
	
	//上传点赞信息
	private void updateGreatNum()
	{
		// Dialog is shown on the calling thread before the worker starts; the handler closes it
		// when message 2 arrives.
		showProgressDialog(R.string.like_now);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String shop_id = idstr;
				// Sends the intent's shop id, so it works even if model has not loaded.
				String data = ShopDataManage.updateGreatNum(shop_id, user_id);
				int code_like = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code_like;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	//提交商家纠错信息
	private void shopCorrectionAdd()
	{
		showProgressDialog(R.string.submit_now);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userIDstr = user_id;
				String shopIDstr = idstr;
				// errorMassage must be set before this call, either from the chosen dialog item or
				// in onActivityResult.
				String data = ShopDataManage.shopCorrectionAdd(errorMassage, userIDstr, shopIDstr);
				int code_error = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.arg1 = code_error;
				handler.sendMessage(msg);
			}
		}).start();
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Menu items follow the order of R.array.shop_more_list: index 0 collects, 1 shares, 2
		// opens the error dialog.
		case R.id.ll_base_top_more:
			List<String> list = new ArrayList<String>();
			list = Arrays.asList(getResources().getStringArray(R.array.shop_more_list));
			WindowUtils.showPublishWindow(topBaseLayout, list, new OnPublishItemClickListener() {
				
				@Override
				public void onPublishItemClick(int i) {
					switch (i) {
					case 0://收藏				
						if (UserInfoUtils.isLogin(context)) {
							// Without a loaded model with an id, collecting does nothing and shows
							// no message.
							if (model != null&&!TextUtils.isEmpty(model.getId())) {	
								addCommonCollect();	
							}
						}else {
							TipUtils.showToast(context, R.string.unlogin_yet);
							Intent intent = new Intent(context,LoginActivity.class);
							startActivity(intent);
						}
						
						break;
					case 1://分享
						LoggerUtils.i("dev_a", "开始执行分享=========");
						if (model!=null&&!TextUtils.isEmpty(model.getId())) {
							ShareModel shareModel = new ShareModel();
							shareModel.setTitle(DecodeUtils.decode(model.getShopname()));
							shareModel.setContent(DecodeUtils.decode(model.getShopdesc()));
							LoggerUtils.i("dev_a", "显示的图片的大小事===="+model.getPhotostr().size());
							// Shares the first photo's big image under ConstantParam.IP when
							// photos exist; otherwise an empty URL and the app logo bitmap from
							// Config.getLogoID.
							if (model!=null&&model.getPhotostr().size()!=0) {
								shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPhotostr().get(0).getBig_img()));
								shareModel.setImageBitmap(null);
							}else {
								shareModel.setImageUrl("");
								shareModel.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), Config.getLogoID()));
							}
							
							shareModel.setKeyID(model.getId());
							shareModel.setTypeID("9");
							shareModel.setLinkUrl(ConstantParam.Share_URL+getString(R.string.share_shop));
							ShareUtils.showShareMenu(ShopInfoActivity.this, shareModel);
						}
						
						break;
					case 2:
						if (UserInfoUtils.isLogin(context)) {
							showSelectErrorDialog();
						}else {
							TipUtils.showToast(context, R.string.unlogin_yet);
							Intent intent = new Intent(context,LoginActivity.class);
							startActivity(intent);
						}
						
						break;
					default:
						break;
					}
				}
			});
			break;
		// State 3 compares the first keeper's user id with the stored user id: a match opens
		// CircleTabActivity, otherwise FriendInfoTabActivity for that keeper; state 1 opens
		// ShopClaimActivity with id, name and phone; other states do nothing.
		case R.id.tv_shop_claim:
			//添加对认领的点击事件
			if (state == 3) {
				
				if (model.getShop_keep_info().get(0).getUser_id().equals(UserInfoUtils.getUserParam(context, "user_id"))) {
					Intent intent = new Intent(context, CircleTabActivity.class);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(this, FriendInfoTabActivity.class);
					intent.putExtra("id", model.getShop_keep_info().get(0).getUser_id());
					startActivity(intent);
				}
				
				
			}else if (state == 1) {
				Intent intent = new Intent(this, ShopClaimActivity.class);
				intent.putExtra("id", model.getId());
				// One-argument URLDecoder.decode uses the platform default charset.
				intent.putExtra("name",URLDecoder.decode(model.getShopname()));
				intent.putExtra("phone", DecodeUtils.decode(model.getShopphone()));
				startActivity(intent);
			}
			break;
		// This listener is attached only when the shop description is non-empty, in
		// setValuesByModel; the raw description is passed under the key "biref".
		case R.id.iv_shop_introduce:
			List<ShopInfoImageModel> list2 = new ArrayList<ShopInfoImageModel>();
			list2.addAll(model.getPhotostr());
			Intent intent = new Intent(this, ShopIntroduceActivity.class);
			intent.putExtra("biref", model.getShopdesc());
			startActivity(intent);
			break;
		case R.id.tv_shop_like:
			// Liking requires login; otherwise the login screen opens.
			if (UserInfoUtils.isLogin(context)) {
				updateGreatNum();
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent loginIntent = new Intent(context,LoginActivity.class);
				startActivity(loginIntent);
			}
			
			break;
		case R.id.tv_shop_comment:
			// Comment list requires login and gets type "9" plus the shop id.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent2 = new Intent(this, ShopCommonListActivity.class);
				intent2.putExtra("type", type);
				intent2.putExtra("id", model.getId());
				startActivity(intent2);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent loginintent = new Intent(context,LoginActivity.class);
				startActivity(loginintent);
			}
			break;
		case R.id.tv_shop_voice:
			playVoice();
			break;
		case R.id.tv_shop_here:				
			// Map screen gets the decoded name and the model's la and lo values as they stand.
			Intent mapIntent = new Intent(this,ScenicMapActivity.class);
			mapIntent.putExtra("name", URLDecoder.decode(model.getShopname()));
			mapIntent.putExtra("la", model.getLa());
			mapIntent.putExtra("lo", model.getLo());
			startActivity(mapIntent);
			break;
		case R.id.tv_shop_phone:
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			Intent call = new Intent(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:"+DecodeUtils.decode(model.getShopphone())));
			startActivity(call);
			break;
		case R.id.tv_good_all:
			Intent i = new Intent(this, ShopAllGoodsListActivity.class);
			i.putExtra("shopid", model.getId());
			startActivity(i);
		default:
			break;
		}
	}
	
	//播放录音
	private void playVoice()
	{
		// Cache-first: the file name is the last segment of the voice path, e.g. "a/b.amr" gives
		// VOICE_CACHE_DIR + "b.amr"; a cached file plays directly, otherwise the full URL IP +
		// voice is downloaded.
		String voice = DecodeUtils.decode(model.getShopvoice());
		if (TextUtils.isEmpty(voice)) {
			showToast(R.string.un_record_voice_shop);
		}else {
			Log.i("9", "voice=="+voice);
			String voicePath = ConstantParam.IP+voice;
			// voicePath was just built with ConstantParam.IP in front, so this test holds and the
			// path becomes the cache file.
			if (voicePath.startsWith(ConstantParam.IP)) {
				String[] split = voicePath.split("/");
				voicePath = ConstantParam.VOICE_CACHE_DIR+split[split.length-1];
			}
			File file = new File(voicePath);
			if (file.exists()) {
				playVoiceWithPlayer(voicePath);
			}else {
				voicePath = ConstantParam.IP+voice;
				downloadVoice(voicePath);
			}
		}
	}
	
	private void playVoiceWithPlayer(String path)
	{
		Log.i("dev_b","voice path is===="+path);
		// Works as a toggle: a tap while playing stops and resets the player without starting
		// again; otherwise a fresh player is created.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
		}else {
			try {
				 player = new MediaPlayer();
				 player.setDataSource(path);
				 AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
				 player.setVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				 // prepare is synchronous; both callers pass a local cache path.
				 player.prepare();
				 player.start();  
				 player.setOnCompletionListener(
						 new MediaPlayer.OnCompletionListener() {
							 
							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
		         
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the player is stopped (ignoring the state error if it never
				// started), released and cleared, so the next tap builds a new one.
				if (player!=null) {
					try {
						player.stop();
					} catch (IllegalStateException ignored) {
					}
					player.release();
					player = null;
					
				}
				
				showToast(R.string.play_failed);
				Log.i("dev_b","播放失败==="+e.getMessage()+"==="+e.getClass());
			}
		}
		
		
	}
	
	
	/**
	 * 从服务器上下载
	 */
	private void downloadVoice(final String voicePath)
	{
		// Saves under the same cache name that playVoice checks, so later taps play from disk;
		// message 6 carries the path back to the handler.
		showProgressDialog(R.string.voice_down_load);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String[] contents = voicePath.split("/");
				String path = imageUtils.downloadImage(voicePath, ConstantParam.VOICE_CACHE_DIR + contents[contents.length-1]);

				Message message = handler.obtainMessage();
				message.what = 6;
				message.obj = path;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	//显示选择错误的条目dialog
	private void showSelectErrorDialog()
	{
		// The chosen item's text becomes errorMassage: the map item opens SelectLocationActivity
		// with request 1, the other item ShopErrorInfoActivity with request 0, and anything else
		// is submitted directly.
		errorClass = new ArrayList<String>();
		errorClass = Arrays.asList(getResources().getStringArray(R.array.shop_error_list));
		DialogUtils.showSelectItemDialog(context, errorClass, new OnDialogItemClickListener() {
			
			@Override
			public void onDialogItemClick(int posi) {
				
				errorMassage = errorClass.get(posi);
				if (errorMassage.equals(getString(R.string.shop_error_map))) {
					Intent intent = new Intent();
					intent.setClass(ShopInfoActivity.this, SelectLocationActivity.class);
					startActivityForResult(intent, 1);
					
				}else if (errorMassage.equals(getString(R.string.shop_error_other))) {
					Intent intent = new Intent();
					intent.setClass(ShopInfoActivity.this, ShopErrorInfoActivity.class);
					startActivityForResult(intent,0);
				}else {
					shopCorrectionAdd();
				}
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK submits; request 0 sends the "message" extra, request 1 formats la and lo
		// (default 0.0) into shop_edit_map.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				errorMassage = data.getStringExtra("message");
				shopCorrectionAdd();
				break;
			case 1:
				errorMassage = String.format(getString(R.string.shop_edit_map), data.getDoubleExtra("la", 0.00),data.getDoubleExtra("lo", 0.00));
				shopCorrectionAdd();
				break;
			default:
				break;
			}
		}
	}

	//给控件赋值
	private void setValuesByModel()
	{
		// Throws NumberFormatException if the state text is not an integer.
		state = Integer.parseInt(model.getState());
		Log.i("dev_c", "state=="+state);
		if (state == 3) {
			// Claimed shops show the first keeper's decoded nick name.
			String nick = String.format(getString(R.string.shop_info_nick_name), DecodeUtils.decode(model.getShop_keep_info().get(0).getNick_name()));
			claimTextView.setText(nick);
		}else if (state == 1) {
			claimTextView.setText(R.string.shop_claim);
		}
		String looknum = String.format(context.getString(R.string.tv_people_number), DecodeUtils.decode(model.getLooknum()));
		looknumTextView.setText(looknum);
		String openString;
		// "1" means open; any other value, null included, shows closed since the constant is the
		// receiver.
		if ("1".equals(model.getOpenstate())) {
			openString = String.format(context.getString(R.string.shop_open));
		}else {
			openString = String.format(context.getString(R.string.shop_close));
		}
		String oopenstate = String.format(context.getString(R.string.shop_openinfo), openString,DecodeUtils.decode(model.getOpentime()));
		openstateTextView.setText(oopenstate);
		likeTextView.setText(model.getPraiseNum());
		shopnameTextView.setText(DecodeUtils.decode(model.getShopname()));
		addressTextView.setText(DecodeUtils.decode(model.getShopaddress()));
		if (TextUtils.isEmpty(model.getDistance())) {
			String distance = String.format(context.getString(R.string.shop_distance), "");
			distanceTextView.setText(distance);
		}else {
			  // BigDecimal turns exponent forms into plain digits, e.g. "1.5E3" becomes "1500",
			  // taken as meters.
			  BigDecimal bd  =   new   BigDecimal(model.getDistance());
			  String disString = bd.toPlainString();
			  double dis = Double.parseDouble(disString);//以米为单位
			  String distanceString = null;
			  
				  // Under 1000 m the plain text is shown with shop_distance, e.g. "850".
				  if (dis < 1000) {
					//小于1000米
					  distanceString = String.format(context.getString(R.string.shop_distance,disString));
				}
				  // Converted to kilometers with one decimal, e.g. 12600 gives "12.6" with
				  // shop_distance1; "%.1f" follows the default locale.
				  if (dis > 1000 && dis<100000) {
					  dis = dis/1000;
					  String distance = String.format("%.1f", dis);
					  distanceString = String.format(context.getString(R.string.shop_distance1,distance));
				}
				  // Here the kilometer value is passed as a double, e.g. 250000 gives 250.0.
				  if (dis > 100000 && dis<10000000) {
					  dis = dis/1000;
					  distanceString = String.format(context.getString(R.string.shop_distance1,dis));
				}
				  // Divided by 10000000 for shop_distance2, e.g. 25000000 gives "2.5".
				  if (dis >=10000000) {
					  dis = dis/10000000;
					  String distance = String.format("%.1f", dis);
					  distanceString = String.format(context.getString(R.string.shop_distance2,distance));
				}
				  distanceTextView.setText(distanceString);
		}
		commenTextView.setText(model.getCommentcount());
		List<ShopInfoImageModel> list = model.getPhotostr();
		// The photo pager gets an adapter only when photos exist.
		if (list != null && list.size()>0) {
			viewPager.setAdapter(new ShopImageAdapter(context, list));
		}
		// INVISIBLE keeps the label's space; clearing the listener makes the image inert when
		// there is no description.
		if (TextUtils.isEmpty(model.getShopdesc())) {
			checkShopInfoTextView.setVisibility(View.INVISIBLE);
			introduceImageView.setOnClickListener(null);
		}else {
			checkShopInfoTextView.setVisibility(View.VISIBLE);
			introduceImageView.setOnClickListener(this);
		}
		
	}
}
