/*
 * Shows one shop's detail screen from the id in the launching intent. A background thread fetches
 * the shop and its goods, and the shared handler fills the views once the result arrives.
 * Collecting, liking, sending a correction and downloading the voice clip each run on their own
 * thread and report back to the handler through a message code (0 loaded, 1 collect, 2 like, 3
 * correction, 4 load failed, 5 no data, 6 voice downloaded). model, goodsModels, user_id and state
 * are written off the UI thread or by the handler and read by the click handlers. initView has to
 * run before initValues and initListeners, because both use the views it looks up.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.ShopGoodAdapter;
import com.pelsatra.zx.app.xining.adapter.ShopImageAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.model.ShopGoodsModel;
import com.pelsatra.zx.app.xining.model.ShopInfoImageModel;
import com.pelsatra.zx.app.xining.model.ShopInfoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopInfoActivity extends MainBaseActivity implements View.OnClickListener {

	private ImageView introduceImageView;//简介
	private TextView phoneTextView;//电话
	private TextView hereTextView;//这里导航
	private TextView looknumTextView;//人气
	private TextView openstateTextView;//营业状态
	private ViewPager viewPager;//图片
	private TextView likeTextView;//获赞
	private TextView commenTextView;//评论
	private TextView shopnameTextView;//店名
	private TextView addressTextView;//地址
	private TextView distanceTextView;//距离
	private TextView checkShopInfoTextView;//详情
	private TextView voiceTextView;//语音
	private TextView claimTextView;//店铺认领
	private TextView allgoodsTextView;//所有商品
	private AtMostListView goodslistview;//商品列表
	
	private LinearLayout linearLayout;//商品
	
	
	/**
	 * Shop id taken from the intent's "id" extra, or "0" when that extra is missing or empty;
	 * every shop request sends it.
	 */
	private String idstr = "";
	/**
	 * Written by the load thread and read on the UI thread after message 0; the click handlers
	 * read it on the assumption that a load has succeeded.
	 */
	private ShopInfoModel model;
	/**
	 * Stays "0" until onResume reads the logged-in user's id, and falls back to "0" whenever that
	 * id is empty.
	 */
	private String user_id="0";
	/**
	 * Type id passed to sharing and to the comment list.
	 */
	private String type = "9";
	private ArrayList<String> bigList;
	private ArrayList<String> smallList;
	
	/**
	 * Used here only to download the voice clip into the voice cache directory.
	 */
	private ImageUtils imageUtils;// 下载数据
 
	/**
	 * Holds at most one MediaPlayer at a time; playVoiceWithPlayer replaces it and onDestroy
	 * releases it.
	 */
	private MediaPlayer player;// 播放工具
	
	/**
	 * Parsed from the model in setValuesByModel. The claim tap acts only on 3 (already claimed) or
	 * 1 (unclaimed), so before the first load (value 0) that tap does nothing.
	 */
	private int state;
	/**
	 * Parsed from the same response as the model, under the keys "goodscode" and "goodsresult".
	 */
	private List<ShopGoodsModel> goodsModels;
	/**
	 * Correction categories shown in the dialog; a dialog position indexes straight into this
	 * list.
	 */
	private List<String> errorClass;
	/**
	 * Text that shopCorrectionAdd sends. It must be set, from a dialog choice or a returned
	 * activity result, before that call.
	 */
	private String errorMassage="";//纠错信息
	/**
	 * Wires every tap target to onClick and then starts the first shop load.
	 */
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
		
		
		// Positions index goodsModels directly, the same list given to ShopGoodAdapter, so a row
		// maps to its goods id.
		goodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent = new Intent();
            	intent.setClass(ShopInfoActivity.this, ShopGoodDetailActivity.class);
            		
            	intent.putExtra("goodsid", goodsModels.get(position).getId());
            	startActivity(intent);
    
            }  
        }); 
		
	
		// The load thread reads user_id when it runs, so the id sent depends on whether onResume
		// has already replaced the default "0".
		getShopinfo();
	}
	
	
	
	/**
	 * Re-reads the user id each time the screen returns, so logging in on LoginActivity and coming
	 * back applies to later requests.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user_id =UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
	}
	
	/**
	 * Releasing here frees the player's resources and stops any audio that is still playing when
	 * the screen closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(player != null){
			player.release();
			player = null;
		}
	}
	
	
	
	/**
	 * Reload path from the base class; it repeats the same fetch as the first load.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getShopinfo();
		
	}
	

	/**
	 * Sets the title and the more-button drawable, resolves the shop id and sizes the image pager.
	 */
	@Override
	protected void initValues() {

		
		titleBaseTextView.setText(R.string.shop_infomation);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		
		idstr = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(idstr)){
			idstr = "0";
		}
		
		//设置图片的宽高
		
		int width = ScreenUtils.getScreenWidth(context);
		// Keeps the pager at a 4:3 ratio using integer division, e.g. width 1082 gives 1082/4 =
		// 270, and 270*3 = 810.
		int height = (width/4 )*3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		viewPager.setLayoutParams(lp);
		smallList =new ArrayList<String>();
	  
		bigList =new ArrayList<String>();
		
	
	}

	/**
	 * Fixes the top bar height from a dimension resource, inflates the shop layout into
	 * containerBaseLayout and looks up every view the rest of the screen uses.
	 */
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view =View.inflate(context,R.layout.activity_shop_info, null );
		introduceImageView=(ImageView)view.findViewById(R.id.iv_shop_introduce);
		//电话
		phoneTextView =(TextView)view.findViewById(R.id.tv_shop_phone);
		
		//这里到
		hereTextView =(TextView)view.findViewById(R.id.tv_shop_here);
		//人气
		looknumTextView =(TextView)view.findViewById(R.id.tv_people_number);
		//营业状态
		openstateTextView =(TextView)view.findViewById(R.id.tv_shop_hours);
		//图片
		viewPager =(ViewPager)getView(view, R.id.viewpager);
		//获赞
		likeTextView =(TextView)view.findViewById(R.id.tv_shop_like);
		//评论
		commenTextView =(TextView)view.findViewById(R.id.tv_shop_comment);
		//店名
		shopnameTextView =(TextView)view.findViewById(R.id.tv_shop_name);
		//地址
		addressTextView =(TextView)view.findViewById(R.id.tv_shop_address);
		//距离
		distanceTextView =(TextView)view.findViewById(R.id.tv_shop_distance);
		//详情
		checkShopInfoTextView	=(TextView)view.findViewById(R.id.tv_shop_detail);

		//声音
		voiceTextView =(TextView)view.findViewById(R.id.tv_shop_voice);
		
		//商品列表
		goodslistview =(AtMostListView)view.findViewById(R.id.listview_goods);
		
		allgoodsTextView =(TextView)view.findViewById(R.id.tv_good_all);
		
		claimTextView =(TextView)view.findViewById(R.id.tv_shop_claim);
		
		//商品栏目的整体布局，没有商品时隐藏
		linearLayout =(LinearLayout)view.findViewById(R.id.ll_shop_info_goods);
		
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The inflated content fills the base container; the views above are only shown on screen
		// after this add.
		this.containerBaseLayout.addView(view, lp);

		imageUtils=ImageUtils.getInstance();

	}

	/**
	 * 普通的收藏
	 */
	private void addCommonCollect() {
		// model is read on this worker thread, so collecting is offered only once model is loaded
		// with a non-empty id.
		new Thread(new Runnable() {
			public void run() {
				String logo_id = model.getId();

				String title = model.getShopname();
				// Uses the first photo's source image as the collect thumbnail, or an empty string
				// when there are no photos.
				String url = model.getPhotostr().isEmpty() ? "" : model.getPhotostr().get(0).getSource_img();
				String type = "9";
				String result = CommonDataManage.addCommonCollect(logo_id, title,
						url, user_id, type);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				// Message 1 carries the server response code in arg1 for the handler's collect
				// toasts.
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取店铺信息
	 */

	private void getShopinfo(){
		// Results go to the handler as 4 when the response does not parse into a model, 5 when the
		// model is empty, and 0 otherwise.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopDataManage.getShopInfoModel(idstr, user_id);
		
				Log.i("chenyuan", "shop info result ===="+result);
				model =ModelUtils.getModel("code", "result", ShopInfoModel.class, result);
				if(model == null){
					handler.sendEmptyMessage(4);
				}else if(model.isEmpty()){
					handler.sendEmptyMessage(5);
				}else{
					// The goods list is parsed only on success, so a failed reload leaves the
					// earlier list in place.
					goodsModels = ModelUtils.getModelList("goodscode", "goodsresult", ShopGoodsModel.class, result);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();	
	}

	/**
	 * 修改获赞次数
	 */
	private void updateGreatNum(){
		// The dialog is shown before the thread starts; the handler dismisses it whatever message
		// comes back.
		showProgressDialog(R.string.like_now);
		new Thread(new Runnable() {
			public void run() {
				String shop_id =idstr;
				String result = ShopDataManage.updateGreatNum(shop_id, user_id);
				int code_like = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code_like;
				handler.sendMessage(msg);
			}
		}).start();
		
	}

	/**
	 * 纠错
	 */
	private void shopCorrectionAdd() {
		
		// Sends whatever errorMassage holds at call time, together with the current user and shop
		// ids, and reports back as message 3.
		showProgressDialog(R.string.submit_now);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userIDstr = user_id;
				String shopIDstr= idstr;
				String result = ShopDataManage.shopCorrectionAdd(errorMassage, userIDstr, shopIDstr);
				int code_error = JsonParse.getResponceCode(result);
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
		// Menu positions 0, 1 and 2 follow the order of the shop_more_list string array, so
		// reordering that array changes which action runs.
		case R.id.ll_base_top_more://更多  显示popuWindows
			final List<String> more_list = new ArrayList<String>();
			
			more_list.addAll( Arrays.asList(getResources().getStringArray(R.array.shop_more_list))) ;
			
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							// Collecting needs a login and a loaded model with an id; when logged
							// in without a loaded model the tap does nothing.
							case 0://收藏
								if(UserInfoUtils.isLogin(context)){
									if(model!=null&&!TextUtils.isEmpty(model.getId())){
										addCommonCollect();
									}
								}else{
									TipUtils.showToast(context,
											R.string.unlogin_yet);
									Intent intent = new Intent(context, LoginActivity.class);
									startActivity(intent);
								}
								
								break;

							case 1:// 分享
								LoggerUtils.i("chenyuan", "开始执行分享=========");
								if(model != null && !TextUtils.isEmpty(model.getId())){
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils.decode(model.getShopname()));
									shareModel.setContent(DecodeUtils.decode(model.getShopdesc()));

									LoggerUtils.i("chenyuan", "显示的图片的大小事===="+model.getPhotostr().size());
									if(model != null && model.getPhotostr().size() != 0){
										// A shop with photos shares its first big image as a full
										// URL (server prefix plus decoded path) and no bitmap;
										// otherwise it shares the bundled logo bitmap with an
										// empty URL.
										shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPhotostr().get(0).getBig_img()));
										shareModel.setImageBitmap(null);
									}
									else{
										shareModel.setImageUrl("");
										shareModel.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), Config.getLogoID()));
									}
									
									shareModel.setKeyID(model.getId());
									shareModel.setTypeID(ShopInfoActivity.this.type);
									// The share link is the fixed share URL plus the shop share
									// path from resources.
									shareModel.setLinkUrl(ConstantParam.Share_URL + getString(R.string.share_shop));
									
									ShareUtils.showShareMenu(ShopInfoActivity.this, shareModel);
								}
								break;
								
								
								
							case 2://纠错
								if(UserInfoUtils.isLogin(context)){
									showSelectErrorDialog();
								}else{
									TipUtils.showToast(context,
											R.string.unlogin_yet);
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
		case R.id.tv_shop_claim://店铺认领
			// For a claimed shop, compares the first keeper's user id with the stored login id:
			// the owner goes to CircleTabActivity and anyone else goes to that keeper's profile.
			if(state == 3){
				//已经认领的，判断是否是自己的店铺
				//如果是自己的店铺，就跳转到圈子页面，否则跳转到认领人的信息页面
				if(model.getShop_keep_info().get(0).getUser_id().equals(UserInfoUtils.getUserParam(context, "user_id"))){
					Intent accountIntent = new Intent(context,CircleTabActivity.class);
					context.startActivity(accountIntent);
				}else{
					Intent infoIntent = new Intent(this,FriendInfoTabActivity.class);
					infoIntent.putExtra("id", model.getShop_keep_info().get(0).getUser_id());
					startActivity(infoIntent);
				}
			}else if(state == 1){
				//未认领的
				Intent claimIntent = new Intent(this, ShopClaimActivity.class);
				// An unclaimed shop opens the claim form, prefilled with the id, the URL-decoded
				// name and the decoded phone number.
				claimIntent.putExtra("id", model.getId());
				claimIntent.putExtra("name", java.net.URLDecoder.decode(model.getShopname()));
				claimIntent.putExtra("phone", DecodeUtils.decode(model.getShopphone()));
				startActivity(claimIntent);
			}
			break;
		// This tap target only has a listener when the shop has a description (see
		// setValuesByModel); only the description is passed on.
		case R.id.iv_shop_introduce: //点击查看详情
			List<ShopInfoImageModel> list = new ArrayList<ShopInfoImageModel>();
			list.addAll(model.getPhotostr());
			
			Intent introIntent = new Intent(this, ShopIntroduceActivity.class);
			introIntent.putExtra("biref", model.getShopdesc());
			startActivity(introIntent);
			break;
		// Liking needs a login; otherwise a toast is shown and the login screen opens.
		case R.id.tv_shop_like://点赞
			if(UserInfoUtils.isLogin(context)){
				updateGreatNum();
			}else{
				TipUtils.showToast(context,
						R.string.unlogin_yet);
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		// The comment list also needs a login and receives the type "9" and the shop id.
		case R.id.tv_shop_comment: //店铺的评论
			if(UserInfoUtils.isLogin(context)){
				Intent commIntent = new Intent(this, ShopCommonListActivity.class);
				commIntent.putExtra("type",type);
				commIntent.putExtra("id", model.getId());
				startActivity(commIntent);
			}else{
				TipUtils.showToast(context,
						R.string.unlogin_yet);
				Intent loginintent = new Intent(context, LoginActivity.class);
				startActivity(loginintent);
			}
			
			break;
		case R.id.tv_shop_voice:// 点击播放录音
			playVoice();
			break;
		// Opens the map with the decoded shop name and the model's raw la and lo values.
		case R.id.tv_shop_here:
			Intent mapIntent = new Intent(this, ScenicMapActivity.class);
			mapIntent.putExtra("name", java.net.URLDecoder.decode(model.getShopname()));
			mapIntent.putExtra("la", model.getLa());
			mapIntent.putExtra("lo", model.getLo());
			startActivity(mapIntent);
			break;
		case R.id.tv_shop_phone://电话
			 // ACTION_DIAL opens the dialer with the number filled in; no call is placed until the
			 // user confirms there.
			 Intent intent = new Intent(Intent.ACTION_DIAL);    
             intent.setData(Uri.parse("tel:"+DecodeUtils.decode((model.getShopphone()))));    
             
             startActivity(intent);    
			break;
		
		// Opens the full goods list for this shop id.
		case R.id.tv_good_all:
			Intent intent1 = new Intent(this, ShopAllGoodsListActivity.class);
			intent1.putExtra("shopid", model.getId());
			startActivity(intent1);
			break;
		}
	}

	/**
	 * 播放录音
	 */
	private void playVoice() {
		
		// An empty decoded voice path means the shop has no recording, so the user only gets a
		// toast.
		String voice = DecodeUtils.decode(model.getShopvoice());
		if(TextUtils.isEmpty(voice)){
			showToast(R.string.un_record_voice_shop);
		}else{
			Log.i("9","voice=="+voice);
			// Because voicePath is always built from ConstantParam.IP, the startsWith test below
			// always passes. The cache name is the last path segment, e.g. "x/y/clip.mp3" becomes
			// VOICE_CACHE_DIR + "clip.mp3".
			String voicePath = ConstantParam.IP + voice;
			String voiceFilePath = voicePath;
			if (voicePath.startsWith(ConstantParam.IP)) {
				String[] split = voiceFilePath.split("/");
				voiceFilePath = ConstantParam.VOICE_CACHE_DIR
						+ split[split.length - 1];
			}
			// A cached file plays at once; otherwise it is downloaded to that same cache name, so
			// later taps find it cached.
			File file = new File(voiceFilePath);
			if (file.exists()) {
				playVoiceWithPlayer(voiceFilePath);
			} else {
				downloadVoice(voicePath);
			}			
		}
	}
	
	
	
	/**
	 * 播放音频
	 */
	private void playVoiceWithPlayer(String path) {
		// Acts as a toggle: a tap while audio is playing only stops and resets the player, and the
		// next tap builds a new one.
		Log.i("chen", "voice path is===="+path);
		if(player != null && player.isPlaying()){
			player.stop();
			player.reset();
		}else {
			// After a stop and reset the player is non-null but not playing, so this branch
			// releases it before making a fresh one.
			try {
				if(player != null){
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(path);
				AudioManager audioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				// Both channel volumes are set from the music stream's current volume index.
				player.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				// prepare() is synchronous, so it blocks the UI thread while the source loads.
				player.prepare();
				player.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the half-built player is stopped if it can be and then released,
				// so the next tap starts from null.
				if(player != null){
					try {
						player.stop();
					} catch (IllegalStateException ignored) {
					}
					player.release();
					player = null;
				}
				showToast(R.string.play_failed);
				
				Log.i("chen", "播放失败==="+e.getMessage()+"==="+e.getClass());
			}

		}

	}
	
	//下载音频
	private void  downloadVoice(final String voicePath) {
		// The handler's message 6 dismisses this dialog.
		showProgressDialog(R.string.voice_down_load);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Uses the same last-segment name as playVoice's cache check, so the two paths
				// agree.
				String[] contents = voicePath.split("/");// 以地址的最后一段作为缓存文件名
				String result = imageUtils.downloadImage(voicePath,
						ConstantParam.VOICE_CACHE_DIR
								+ contents[contents.length - 1]);

				// The download result goes back as the message object; the handler treats null as
				// a failed download and anything else as a playable path.
				Message msg = handler.obtainMessage();
				msg.what = 6;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Shows the correction categories. "Map" asks for a location (request 1), "other" asks for
	 * free text (request 0), and any other choice submits its own label as the correction.
	 */
	private void showSelectErrorDialog(){
		errorClass = new ArrayList<String>();
		errorClass = Arrays.asList(getResources().getStringArray(R.array.shop_error_list));

		DialogUtils.showSelectItemDialog(context, errorClass, new OnDialogItemClickListener() {
			
			@Override
			public void onDialogItemClick(int posi) {

				errorMassage = errorClass.get(posi);
				// Matching is by exact string equality with resource text, so the labels in
				// shop_error_list must match shop_error_map and shop_error_other exactly.
				if(errorMassage.equals(getString(R.string.shop_error_map))){
					Intent mapIntent = new Intent();
					mapIntent.setClass(ShopInfoActivity.this, SelectLocationActivity.class);
					startActivityForResult(mapIntent,1);
				}else if(errorMassage.equals(getString(R.string.shop_error_other))){
					Intent otherIntent = new Intent();
					otherIntent.setClass(ShopInfoActivity.this, ShopErrorInfoActivity.class);
					startActivityForResult(otherIntent,0);
				}else{
					shopCorrectionAdd();
				}
			}
		});
	}
	
	/**
	 * Only RESULT_OK submits a correction; a cancelled picker or form sends nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// Request 0 comes from ShopErrorInfoActivity and returns the free text in "message".
			case 0: //其他
				errorMassage = data.getStringExtra("message");
				shopCorrectionAdd();
				break;
				
			// Request 1 comes from SelectLocationActivity; coordinates that are missing default to
			// 0 before they are formatted into the correction text.
			case 1: //位置信息
				errorMassage = String.format(getString(R.string.shop_edit_map),
						data.getDoubleExtra("la", 0),
						data.getDoubleExtra("lo", 0));
				
				shopCorrectionAdd();
				break;
			}
		}
	}
	
	
	/**
	 * state is parsed with Integer.parseInt, so a non-numeric state throws NumberFormatException
	 * here. Only states 3 and 1 change the claim label.
	 */
	private void setValuesByModel(){	
		//根据状态值显示相应信息
		state = Integer.parseInt(model.getState());
		Log.i("xiao", "state=="+state);
		
		// A claimed shop shows the first keeper's decoded nickname.
		if(state == 3){
			//已经被认领
			String nick = String.format(getString(R.string.shop_info_nick_name),
					DecodeUtils.decode(model.getShop_keep_info().get(0).getNick_name()));
			claimTextView.setText(nick);
		}else if(state == 1){
			claimTextView.setText(R.string.shop_claim);
		}
		
		
		
		//人气
		String looknum = 
				String.format(context.getString(R.string.tv_people_number),
						DecodeUtils.decode(model.getLooknum()));
		// The popularity count and the open/closed text with opening hours are formatted from
		// resource templates; an openstate of "1" means open.
		looknumTextView.setText(looknum);
		//营业时间
		String openString ;
		if("1".equals(model.getOpenstate())){
			openString = String.format(context.getString(R.string.shop_open));
		}else{
			openString = String.format(context.getString(R.string.shop_close));
		}
		
		
		String oopenstate=String.format(
				context.getString(R.string.shop_openinfo),
				openString,
				DecodeUtils.decode(model.getOpentime()));
		openstateTextView.setText(oopenstate);
		
		//获赞
		likeTextView.setText(model.getPraiseNum());
		
		//店名
		shopnameTextView.setText(DecodeUtils.decode(model.getShopname()));
		//地址
		addressTextView.setText(DecodeUtils.decode(model.getShopaddress()));
		
		//距离
		String distanceString = null;
		// With no distance, the template is filled with an empty string.
		if(TextUtils.isEmpty(model.getDistance())){
			String distance = String.format(context.getString(R.string.shop_distance), "");
			distanceTextView.setText(distance);
		}else{
			// Going through BigDecimal turns scientific notation into plain digits, e.g. "1.5E3"
			// becomes "1500".
			BigDecimal bd=new BigDecimal(model.getDistance());
			String disString = bd.toPlainString();
			double dis = Double.parseDouble(disString);
	
			// Below 1000 the raw value is shown with the plain distance template.
			if(dis < 1000){
				distanceString = String.format(context.getString(R.string.shop_distance, disString));
			}
			
			// For example 2500 becomes "2.5" with the shop_distance1 template. Each later test
			// checks the already divided value, which stays below the later thresholds, so only
			// one branch fills the text.
			if(dis > 1000 && dis < 100000){
				dis = (dis/ 1000);
				
				String distance=String.format("%.1f", dis);
				distanceString = String.format(context.getString(
						R.string.shop_distance1,
						distance));
			}
			// The value here is divided by 1000 and passed as a double to getString's formatting,
			// with no rounding step.
			if(dis > 100000 && dis < 10000000){
				dis = dis / 1000;
				distanceString =String.format(context.getString(R.string.shop_distance1, dis));
			}
			// For example 25000000 / 10000000 gives "2.5" with the shop_distance2 template.
			if(dis >= 10000000){
				dis = dis / 10000000;
				String distance=String.format("%.1f", dis);
				distanceString = String.format(context.getString(
						R.string.shop_distance2,
						distance));
			}
			
			
			distanceTextView.setText(distanceString);
		}
		
		
	
		
		//评论
		commenTextView.setText(model.getCommentcount());
		//图片显示的

		List<ShopInfoImageModel> list = model.getPhotostr();
		// The pager gets an adapter only when there are photos; otherwise it keeps whatever it had
		// before.
		if(list != null && list.size() > 0){
			viewPager.setAdapter(new ShopImageAdapter(context, list));
		}
		//详情
		if(TextUtils.isEmpty(model.getShopdesc())){
			// Without a description the detail label is hidden and the image stops taking taps, so
			// the introduce branch in onClick is not reachable.
			checkShopInfoTextView.setVisibility(View.INVISIBLE);
			introduceImageView.setOnClickListener(null);
		}else{
			checkShopInfoTextView.setVisibility(View.VISIBLE);
			introduceImageView.setOnClickListener(this);
		}
	}

	/**
	 * Created as a field on the UI thread, so every message from the worker threads is handled on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including load results that had no dialog shown.
			dismissProgressDialog();
			switch (msg.what) {
			
			case 0://获取店铺信息成功 ，刷新界面
				setValuesByModel();
				
				// With no goods the whole goods section is hidden; otherwise the list gets an
				// adapter over goodsModels.
				if(goodsModels == null ||goodsModels.size()==0){
					linearLayout.setVisibility(View.GONE);
				}else{
					goodslistview.setAdapter(new ShopGoodAdapter(context, goodsModels));
					
				}
				
				
				onFirstLoadSuccess();
				break;
			// The toasts map server codes as 100 success, 104 already done, 103 unknown error, 101
			// failure and -1 network error; any other code gets the failure toast.
			case 1://收藏
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
				}
				break;
			case 2://获赞
				int code_like = msg.arg1;
				switch (code_like) {
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					// The count shown is the model's praise number plus one; the model itself is
					// not updated.
					likeTextView.setText((Integer.parseInt(model.getPraiseNum())+1)+"");
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
				
			case 3://错误反馈
				int code_error = msg.arg1;
				// Has no 104 case, so that code gets the generic failure toast.
				switch (code_error) {
				case 100:
					TipUtils.showToast(context, R.string.error_success);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.error_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.error_fail);
				}
				break;
			case 4:
				onFirstLoadDataFailed();
				break;
			case 5:
				onFirstLoadNoData();
				break;
			case 6:
				//语音下载完成
				String pathMp3 = (String) msg.obj;
				// A null path from the download thread means the download failed.
				if (pathMp3 == null) {
					showToast(R.string.down_failed);
				}else{
					
					playVoiceWithPlayer(pathMp3);
				}
				break;
			default:
				break;

			}
		};

	};

}
