/*
 * Shows one friend-circle post (author, text, time, photos and like and comment counts) above its
 * comment list, with a grid of the users who liked it, and supplies the comment loading and
 * posting calls that BaseCommentActivity uses. initValues takes the post id from the intent,
 * attaches the header to the list and starts two worker threads: one fills model with the post
 * detail and the other fills priselist with the likers. Each worker writes its shared field and
 * then posts a message whose what value picks the step the handler runs on the main thread. Taps
 * in the header open the image browser or profile screens, or send a like; the more button offers
 * collect and share, and both need the detail to be loaded.
 */
package com.pelsatra.zx.app.xining.im;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.BaseCommentActivity;
import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.CircleFriendGridAdapter;
import com.pelsatra.zx.app.xining.adapter.CirclePriseGridAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.FriendsDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.model.CircleImageModel;
import com.pelsatra.zx.app.xining.model.CirclePriseModel;
import com.pelsatra.zx.app.xining.model.FriendsDynamicDetailModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendCircleDetail extends BaseCommentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The handler's what value for a collect result, kept apart from 0 (detail), 3 (likers) and 4
	 * (like).
	 */
	protected static final int ADD_COLLECT = 5;
	private TextView titleTextView,reviewsTextView,timeTextView,likeTextView,commentTextView;
	private AtMostGridView gridView,priseGridView;
	//头像
	private RoundImageView headImageView;
	private ImageUtils imageUtils;
	private FriendsDynamicDetailModel model;
	private CircleFriendGridAdapter adapter;
	private CirclePriseGridAdapter priseGridAdapter;
	/**
	 * Thumbnail and full-size URLs that setData builds in photo order, so a grid position is also
	 * an index into both lists; they stay null until a detail with photos arrives.
	 */
	private ArrayList<String> smallList,bigList;
	private List<CirclePriseModel> priselist;
	/**
	 * idstr and dynamicIDstr both hold the intent's "id"; user_id and userIDStr both hold the
	 * logged-in user's id, or "0" when logged out.
	 */
	private String idstr = "";
	private String dynamicIDstr;
	private String user_id = "0";
	private String userIDStr = "0";
	private View headView;
	/**
	 * Last like response code, written by the like worker thread.
	 */
	private int code;
	/**
	 * Always "1", so only the first page of likers is fetched.
	 */
	private String pageStr = "1";
	/**
	 * Built in a field initializer, so it is bound to the thread that creates the activity, and
	 * every worker result is handled there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including those where no progress dialog was shown.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					// The photo grid gets its own adapter, and the field now refers to it instead
					// of the empty placeholder given to listView in initValues.
					adapter = new CircleFriendGridAdapter(context, model.getPhotostr());
					gridView.setAdapter(adapter);
					setData();
					
				}
				break;
			case 3:
				// A null or empty result leaves the grid's current adapter in place.
				if (priselist!=null&&priselist.size()>0) {
					priseGridAdapter = new CirclePriseGridAdapter(context, priselist);
					priseGridView.setAdapter(priseGridAdapter);
					listView.setSelection(0);
				} 
				
				break;
				//赞
			case 4:
				// Server codes: 100 is a new like, 104 means the user has already liked the post,
				// and anything else counts as a failure.
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					// Without a loaded detail there is no count to raise, so only the liker grid
					// is refreshed.
					if (model == null) {
						getPrise();
						break;
					}
					// The shown count is raised locally rather than reloaded: "7" becomes "8", and
					// an empty count becomes "0" and then "1".
					String greatNum = model.getCountpraise();
					if (TextUtils.isEmpty(greatNum)) {
						greatNum = "0";
					}
					int num = Integer.valueOf(greatNum);
					num++;
					model.setCountpraise(num+"");
					likeTextView.setText(model.getCountpraise());
					// Reloads the likers so the new avatar shows up.
					getPrise();
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;
			case ADD_COLLECT:
				// -1 is shown as a network error, 100 as collected and 104 as already collected.
				int collectCode = Integer.valueOf(msg.arg1);
				if (collectCode == -1) {
					showToast(R.string.net_error);
				} else if (collectCode == 100) {
					showToast(R.string.collect_success);
				} else if (collectCode == 104) {
					showToast(R.string.collect_re);
				} else {
					showToast(R.string.collect_fail);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		super.initView();
		// Inflated without a parent; initValues adds it to the list as a header, so it must exist
		// first.
		headView = View.inflate(context, R.layout.headview_circle_detail, null);
		//标题，时间，评论，赞
		titleTextView = (TextView) headView.findViewById(R.id.tv_circle_title);
		reviewsTextView = (TextView) headView.findViewById(R.id.tv_circle_reviews);
		timeTextView = (TextView) headView.findViewById(R.id.tv_circle_time);
		likeTextView = (TextView) headView.findViewById(R.id.tv_likes);
		commentTextView = (TextView) headView.findViewById(R.id.tv_reviews);
		//头像
		headImageView = (RoundImageView) headView.findViewById(R.id.riv_head_imag);
		gridView = (AtMostGridView) headView.findViewById(R.id.gv_circle_photo);
		priseGridView = (AtMostGridView) headView.findViewById(R.id.gv_review_head);
	}

	@Override
	protected void initValues() {
		// The same id is used for the detail, likes, collect, share and comments, and it is set
		// before super.initValues runs.
		idstr = getIntent().getStringExtra("id");
		dynamicIDstr = idstr;
		super.initValues();
		top = false;
		titleBaseTextView.setText(R.string.detail_info);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_more);
		// Makes the more button a square, height_base_top on each side, aligned to the right of
		// the top bar.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.height_base_top),getResources().getDimensionPixelSize(R.dimen.height_base_top));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreBaseLayout.setLayoutParams(lp);
		moreBaseLayout.setGravity(Gravity.CENTER);
		imageUtils = ImageUtils.getInstance();
		// When logged out, both ids keep "0", and that value is sent with the detail and like
		// requests.
		if(UserInfoUtils.isLogin(context)){
			userIDStr = UserInfoUtils.getUserParam(context, "user_id");
			user_id = UserInfoUtils.getUserParam(context, "user_id");
		}
		// An empty placeholder adapter, so the list can show its header before the detail has
		// loaded.
		List<CircleImageModel> testmodel = new ArrayList<CircleImageModel>();
		adapter = new CircleFriendGridAdapter(context, testmodel);
		if (listView.getHeaderViewsCount()>0) {
			listView.removeAllViews();
		}
		//添加头布局
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		// The two loads run in parallel, so messages 0 and 3 can arrive in either order.
		getData();
		getPrise();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		//赞
		likeTextView.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		// Sends the lists built by setData together with the tapped index; before the detail
		// loads, both lists are null.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				Intent intent =new Intent(FriendCircleDetail.this,ImageBrowerActivity.class);
				Log.i("anan", "position is==="+position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
		priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid's own adapter is read, since a later getPrise call may have left priselist
				// null or empty while the grid still shows the earlier avatars.
				CirclePriseModel priseModel = (CirclePriseModel) parent.getItemAtPosition(position);
				// A tap on your own avatar opens your circle tab; any other liker opens that
				// user's profile with their id, name and avatar.
				if (priseModel.getUserID().equals(user_id)) {
					Intent intent = new Intent(FriendCircleDetail.this,CircleTabActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(FriendCircleDetail.this,FriendInfoTabActivity.class);
					intent.putExtra("id",priseModel.getUserID());
					intent.putExtra("name", priseModel.getUsername());
					intent.putExtra("head",priseModel.getUser_img());
					startActivity(intent);
				}
			}
		});
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> publishList=new ArrayList<String>();
				// The resource array sets the menu order: index 0 is collect and index 1 is share.
				publishList = Arrays.asList(getResources().getStringArray(R.array.more_list));
				WindowUtils.showPublishWindow(topBaseLayout, publishList, new OnPublishItemClickListener() {
					@Override
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0://收藏
							if (UserInfoUtils.isLogin(context)) {
								if (model == null) {
									showToast(R.string.get_content_first);
								} else {
									addCollect();
								}
							} else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent3 = new Intent(FriendCircleDetail.this, LoginActivity.class);
								startActivity(intent3);
							}
							break;
						case 1://分享
							if(model==null){
								showToast(R.string.get_content_first);
							}else{
								ShareModel shareModel = new ShareModel();
								//设置标题
								shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
								//设置内容
								shareModel.setContent(DecodeUtils.decode(model.getTitle()));
								//设置图片
								if(model.getPhotostr()!=null&&model.getPhotostr().size()>0){
									// The first photo's thumbnail becomes an absolute URL through
									// the ConstantParam.IP prefix; a post without photos is shared
									// with the bundled logo bitmap instead.
									shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()));
									shareModel.setImageBitmap(null);
								}else {
									shareModel.setImageUrl(null);
									shareModel.setImageBitmap(BitmapFactory.decodeResource(getResources(), Config.getLogoID()));
								}
								//设置内容ID
								shareModel.setKeyID(model.getId());
								//类型ID
								shareModel.setTypeID("14");
								//设置连接地址
								shareModel.setLinkUrl(ConstantParam.Share_URL+ getString(R.string.share_friend_circle));
								//分享
								ShareUtils.showShareMenu(FriendCircleDetail.this, shareModel);
							}
							break;
						default:
							break;
						}
					}
				});
			}
		});
	}
	/**
	 * 添加收藏
	 */
	private void addCollect() {
		// The handler's ADD_COLLECT branch dismisses this dialog.
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Uses the first photo's getImage path, or an empty string when there are no
				// photos; "14" is the same type id that share uses.
				String imagePath = "";
				if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
					imagePath = model.getPhotostr().get(0).getImage();
				}
				String result = CommonDataManage.addCommonCollect(model.getId(), model.getTitle(), 
						imagePath, user_id, "14");
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = ADD_COLLECT;
				// The response code travels in arg1 to the handler's ADD_COLLECT branch.
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FriendsDataManage.getUserDynamicModel(idstr,user_id);
				Log.i("chen", "获取的圈子详情是===="+result);
				// A null model is shown as a network error and an empty one as no data in handler
				// case 0.
				model = ModelUtils.getModel("code", "result",FriendsDynamicDetailModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	//赞
	private void getPrise(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The parsed list may be null; handler case 3 then leaves the grid unchanged.
				priselist = ModelUtils.getModelList("code","result",CirclePriseModel.class,FriendsDataManage.getUserDynamicPraiseList(pageStr,dynamicIDstr));
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	@Override
	protected int publishComment(String msgType, String content) {
		String toUsrId = "0";
		String result = UserCenterDataManage.addDynamicCommentBack(content,userIDStr, toUsrId ,dynamicIDstr, msgType);
		Log.i("xiao", "result==" + result);
		return JsonParse.getResponceCode(result);
	}
	
	@Override 
	protected int publishReplyComment(String msgType, String content, String p_userid) {
		// Same as publishComment, but the reply is addressed to p_userid.
		String result = UserCenterDataManage.addDynamicCommentBack(content,userIDStr, p_userid ,dynamicIDstr, msgType);
		Log.i("xiao", "result==" + result);
		return JsonParse.getResponceCode(result);
	}

	@Override 
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = UserCenterDataManage.getUserDynamicCommentList(
				pageIndex + "", dynamicIDstr);
		Log.i("chenyuan", "result is===" + result);
		// Any parse error ends the loop quietly, and the entries already added are returned; for
		// example, if the third entry lacks "PNickName", the list holds two comments.
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray array = obj.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("PublishTime"));
				model.setMessageContent(jsonObject.getString("Content"));
				model.setMessageType(jsonObject.getString("Type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(jsonObject.getString("userImage"));
				model.setUserName(jsonObject.getString("NickName"));
				// Marks the entry as loaded from the server rather than added locally.
				model.setLocal(false);
				model.setPUserID(jsonObject.getString("PUserID"));
				model.setPUserName(jsonObject.getString("PNickName"));
				list.add(model);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	private void like(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("anan", "id==="+idstr+"===="+"userid==="+userIDStr);
				String data = UserCenterDataManage.userDynamicPraise(idstr,userIDStr);
				// The code is stored in the field and also sent as arg1 with what 4.
				code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = 4;
				Log.i("anan", "code=="+code+"data=="+data);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Precondition: model is non-null and non-empty; only handler case 0 calls this.
	 */
	private void setData() {
		if (model.getPhotostr()!=null) {
			smallList = new ArrayList<String>();
			bigList = new ArrayList<String>();
			for(CircleImageModel imageModel:model.getPhotostr()){
				smallList.add(DecodeUtils.decode(imageModel.getThumb_img()));
				Log.i("anan","image url is====="+imageModel.getThumb_img()+"==="+imageModel.getBig_img());
				bigList.add(DecodeUtils.decode(imageModel.getSource_img()));
			}
		}
		// The format string combines the decoded user name and post text.
		String title = String.format(context.getString(R.string.circle_title_detail),
				DecodeUtils.decode(model.getUsername()),DecodeUtils.decode(model.getTitle()));
		Log.i("chen", "显示的内容是===="+DecodeUtils.decode(model.getUsername())+"======="+DecodeUtils.decode(model.getTitle()));
		// Html.fromHtml drops plain line breaks, so "a\nb" becomes "a<br/>b" to keep the two
		// lines.
		title = title.replace("\n", "<br/>");
		titleTextView.setText(Html.fromHtml(title));
		Log.i("anan","title=="+Html.fromHtml(title)+model.getPublisgtime()+model.getCountcomment());
		// Always hidden on this screen.
		reviewsTextView.setVisibility(View.GONE);
		timeTextView.setText(URLDecoder.decode(model.getPublisgtime()));
		likeTextView.setText(model.getCountpraise());
		commentTextView.setText(model.getCountcomment());
		// The avatar path is relative, so the server prefix is added; with no path, the default
		// image stays.
		if (model.getUserhaedphoto()!=null) {
			imageUtils.loadImage(headImageView, ConstantParam.IP+URLDecoder.decode(model.getUserhaedphoto()), null);
		}
		listView.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own view ids first.
		super.onClick(v);
		switch (v.getId()) {
		// Before the detail finishes loading, model is null, and this tap only shows a hint.
		case R.id.riv_head_imag:
			if (model == null) {
				showToast(R.string.get_content_first);
				break;
			}
			Intent intent = new Intent(FriendCircleDetail.this,FriendInfoTabActivity.class);
			intent.putExtra("id", model.getUserid());
			intent.putExtra("sex",model.getUser_sex());
			intent.putExtra("isattention", model.getIs_attention());
			startActivity(intent);
			break;
		case R.id.tv_likes:
			// Liking needs a login; otherwise a hint is shown and the login screen opens.
			if(UserInfoUtils.isLogin(context)){
				like();
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent2 = new Intent(context, LoginActivity.class);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}
}
