/*
 * Shows one user's profile screen with three tabs: profile details, a photo album and a paged feed
 * of posts. Each loader (getuserInfo, getAlbum, uploadAlbum, deletePhoto, getTrends) shows a
 * progress dialog and runs its network call on a new Thread. It stores the parsed result in a
 * field (model, albumlist, code or mylist) and then sends message 0, 5, 6, 7 or 8 to the one
 * Handler, which reads that field on the main thread and updates the views. state_current records
 * the visible tab (0 details, 1 album, 2 feed); onResume uses it with the static update flag to
 * decide whether to reload the profile. Images picked through the parent class arrive in
 * processImageResult, which uploads them and then reloads the album.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.xining.adapter.CircleAlbumGridAdapter;
import com.pelsatra.zx.app.xining.adapter.CircleFriendsListAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.CircleAlbumModel;
import com.pelsatra.zx.app.xining.model.CircleFriendsModel;
import com.pelsatra.zx.app.xining.model.CircleUserInfoModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.CircleListView;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CircleTabActivity extends MultiImageUploadActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private LinearLayout				backLinearLayout;																	// 返回键

	private TextView					nameTextView, moreTextView, editSaveTextView,
					materialTextView, albumTextView, circleTextView;														// 用户name，更多，编辑保存，资料，相册，朋友圈

	private CircleImageView				addCircleImageView, headCircleImageView;											// 添加按钮，用户头像

	private LinearLayout				moreLayout, infoLayout, editLayout, albumLayout, circleLayout;						// 更多，信息，编辑，相册，朋友圈

	private TextView					login_nameTextView, usernameTextView, accountnumTextView,
					classTextView, usersexTextView, purposeTextView, sightTextView,
					userbirthdayTextView, instrestTextView, telenumTextView, loginnameTextView, nicknameTextView,
					acountTextView, sexTextView, birthdayTextView, phoneTextView;										// 登陆名，姓名，帐号，班级，性别，目标，签名，生日，兴趣爱好，手机号,加载用户的各个栏目

	private ImageView					sexImageView;																		// 性别

	private CircleListView					listview;																			// listview

	/**
	 * Read only in onResume, and only while the details tab is active (state_current 0); it is
	 * cleared there once the reload has started, so each set causes at most one reload.
	 */
	public static boolean		update				= false;

	private ToggleButton				toggleEditButton;																	// 转换按钮

	private TextView					sigtureTextView;																	// 头像界面的个性签名

	/**
	 * userID is overwritten from saved user params on getuserInfo's worker thread. pagestr is sent
	 * unchanged as the page for every album request.
	 */
	private String						userID				= "1", pagestr = "1";
	private NewsImageModel				userImageModel;																		// 头像返回数据
	private String						sourceImg			= "", bigImg = "", thumbImg = "";
	/**
	 * Appended to imageParam as the mark query value in initValues.
	 */
	private int							state				= 1;

	private ImageUtils					imageUtils;																			// 加载图片

	private CircleUserInfoModel			model;																				// 信息列表的数据

	/**
	 * Read once in initValues; the album, upload, delete and feed requests all use this id.
	 */
	private String						userIDstr;																			// 用户ID

	private TextView					uploadTextView;																		// 上传按钮

	private AtMostGridView				gridView;																			// 相册的数据

	private List<CircleAlbumModel>			albumlist;																			// 相册列表

	private CircleAlbumGridAdapter				albumadapter;

	/**
	 * list is the accumulated feed bound to the adapter; mylist holds only the latest page parsed
	 * by getTrends, and handler case 8 merges it into list.
	 */
	private List<CircleFriendsModel>				list, mylist;																		// 动态信息数组

	private CircleFriendsListAdapter			adapter;																			// listview的适配器

	/**
	 * Rebuilt on each album load with one entry per album item, in the same order as albumlist, so
	 * grid positions index them directly.
	 */
	private ArrayList<String>			smallList, bigList;

	/**
	 * Written by the upload and delete worker threads just before they send message 6 or 7; the
	 * handler reads it to choose the toast.
	 */
	private int					code;
	/**
	 * Decides whether the feed result replaces the list (1) or is appended to it (any other
	 * value). It is also turned into pageStr for the request.
	 */
	private int					pageIndex			= 1;
	private String				pageStr				= "1";																// 页码
	private String				keyWordStr			= "";																// 关键字
	private String				circlrIDstr			= "";																// 朋友圈ID
	private String				visit_user_id		= "0";																// 访客ID

	/**
	 * 0 = details tab, 1 = album tab, 2 = feed tab; set by the tab clicks in onClick.
	 */
	private int	state_current	= 0;

	/**
	 * 初始化界面
	 */
	@Override protected void initView() {
		// Every view lookup below needs this layout in place, and initValues and initListeners use
		// the fields bound here, so this method must run before them.
		setContentView(R.layout.activity_circle_tab);
		// 返回键
		backLinearLayout = (LinearLayout) findViewById(R.id.ll_goback);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		moreTextView = (TextView) findViewById(R.id.tv_more);

		editSaveTextView = (TextView) findViewById(R.id.tv_edit_save);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);

		addCircleImageView = (CircleImageView) findViewById(R.id.civ_add_imag);
		materialTextView = (TextView) findViewById(R.id.tv_material);
		albumTextView = (TextView) findViewById(R.id.tv_album);
		circleTextView = (TextView) findViewById(R.id.tv_friend_circle);

		sigtureTextView = (TextView) findViewById(R.id.tv_user_top_signature);

		sexImageView = (ImageView) findViewById(R.id.iv_user_top_sex);

		headCircleImageView = (CircleImageView) findViewById(R.id.civ_personal_imag);

		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		albumLayout = (LinearLayout) findViewById(R.id.ll_album);
		circleLayout = (LinearLayout) findViewById(R.id.ll_circle);

		listview = (CircleListView) getView(R.id.lv_car_listview);

		loginnameTextView = (TextView) findViewById(R.id.tv_loginname);
		nicknameTextView = (TextView) findViewById(R.id.tv_nickname);
		acountTextView = (TextView) findViewById(R.id.tv_account);
		sexTextView = (TextView) findViewById(R.id.tv_sex);
		birthdayTextView = (TextView) findViewById(R.id.tv_birthday);
		phoneTextView = (TextView) findViewById(R.id.tv_telenum);

		login_nameTextView = (TextView) findViewById(R.id.tv_user_loginname);
		usernameTextView = (TextView) findViewById(R.id.tv_user_nickname);

		accountnumTextView = (TextView) findViewById(R.id.tv_account_number);
		classTextView = (TextView) findViewById(R.id.tv_user_class);
		usersexTextView = (TextView) findViewById(R.id.tv_user_sex);
		purposeTextView = (TextView) findViewById(R.id.tv_user_purpose);
		sightTextView = (TextView) findViewById(R.id.tv_user_signature);
		userbirthdayTextView = (TextView) findViewById(R.id.tv_user_birthday);
		instrestTextView = (TextView) findViewById(R.id.tv_user_intrest);
		telenumTextView = (TextView) findViewById(R.id.tv_user_telenum);

		toggleEditButton = (ToggleButton) findViewById(R.id.tb_addgood_recommen_edit);
		uploadTextView = (TextView) findViewById(R.id.tv_upload_photo);
		gridView = (AtMostGridView) findViewById(R.id.gv_album);
	}

	/**
	 * 初始化数据
	 */
	@Override protected void initValues() {
		// 图片参数标识
		imageParam = "?mark=" + state;
		// context must be set before the handler's toasts and adapters use it.
		context = this;
		// Saved user id used by every album and feed request.
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		// 初始化UI显示资料界面
		materialTextView.setBackgroundColor(getResources().getColor(R.color.white));
		materialTextView.setTextColor(getResources().getColor(R.color.black));
		imageUtils = ImageUtils.getInstance();
		addCircleImageView.setVisibility(View.GONE);
		moreTextView.setVisibility(View.GONE);
		
		// Fills in the static field labels first, then starts the asynchronous profile load; the
		// values arrive later through handler case 0.
		translate();
		// 获取用户数据
		getuserInfo();
	}

	/**
	 * 点击事件
	 */
	@Override protected void initListeners() {
		backLinearLayout.setOnClickListener(this);
		materialTextView.setOnClickListener(this);
		albumTextView.setOnClickListener(this);
		circleTextView.setOnClickListener(this);
		headCircleImageView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		uploadTextView.setOnClickListener(this);
		gridView.setOnItemLongClickListener(this);
		moreLayout.setOnClickListener(this);
		// The toggle only moves its own text gravity (left when checked, right when not); it
		// changes no data.
		toggleEditButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("dev_a", "开始切换用户的信息===========");
				if (isChecked) {
					toggleEditButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				} else {
					toggleEditButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				// postInvalidate queues a redraw so the new gravity shows; it is also safe to call
				// from a non-UI thread.
				toggleEditButton.postInvalidate();
			}
		});
	}

	@Override protected void onResume() {
		super.onResume();
		// Reloads the profile only when the details tab is visible and the flag is set; if another
		// tab is showing, the flag stays set until a later resume finds the details tab active.
		if (state_current == 0 && update) {
			getuserInfo();
			update = false;
		}
	}

	private void translate() {
		// String.format with no arguments only resolves format escapes in the resource text;
		// Html.fromHtml then renders any HTML markup in the label.
		String login_name = String.format(getString(R.string.loginname));
		loginnameTextView.setText(Html.fromHtml(login_name));
		
		String name = String.format(getString(R.string.nickname));
		nicknameTextView.setText(Html.fromHtml(name));
		
		String acoutn = String.format(getString(R.string.load_name));
		acountTextView.setText(Html.fromHtml(acoutn));
		
		String sex = String.format(getString(R.string.user_sex));
		sexTextView.setText(Html.fromHtml(sex));
		
		String birthday = String.format(getString(R.string.birthday));
		birthdayTextView.setText(Html.fromHtml(birthday));
		
		String phone = String.format(getString(R.string.telenum));
		phoneTextView.setText(Html.fromHtml(phone));

	}
	/**
	 * Precondition: model is non-null and not empty, which handler case 0 checks before calling.
	 * Every getter used with the one-argument URLDecoder.decode must return non-null, because that
	 * method throws on null input.
	 */
	private void setValue() {
		sigtureTextView.setText(DecodeUtils.decode(model.getNickname()));
		imageUtils.loadImage(headCircleImageView, ConstantParam.IP + DecodeUtils.decode(model.getUser_image()), null);
		nameTextView.setText(DecodeUtils.decode(model.getNickname()));

		// Compares the decoded sex value with the R.string.men text. Any other value, including an
		// empty one, shows the female icon.
		if (URLDecoder.decode(model.getSex()).equals(getResources().getString(R.string.men))) {
			sexImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_male));

		} else {
			sexImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_female));
		}
		login_nameTextView.setText(URLDecoder.decode(model.getLoginname()));
		usernameTextView.setText(URLDecoder.decode(model.getNickname()));

		accountnumTextView.setText(URLDecoder.decode(model.getUser_name()));
		classTextView.setText(URLDecoder.decode(model.getClassname()));
		usersexTextView.setText(URLDecoder.decode(model.getSex()));
		purposeTextView.setText(URLDecoder.decode(model.getGoal_title()));
		sightTextView.setText(URLDecoder.decode(model.getSignature()));
		userbirthdayTextView.setText(URLDecoder.decode(model.getBirth_day()));
		instrestTextView.setText(URLDecoder.decode(model.getInterest()));
		telenumTextView.setText(URLDecoder.decode(model.getTel_phone()));
		Log.i("dev_b", "image===" + model.getUser_image());
		// Resets the head view to the default drawable before the remote image is requested again.
		// The view keeps that placeholder unless the load replaces it.
		headCircleImageView.setImageResource(R.drawable.default_image);
		imageUtils.loadImage(headCircleImageView, ConstantParam.IP + DecodeUtils.decode(model.getUser_image()), null);

	}
	/**
	 * Callers run on the main thread, so showProgressDialog runs there; the network call and
	 * parsing run on the new thread.
	 */
	private void getuserInfo() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override public void run() {
				userID = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
				String result = UserCenterDataManage.getUserInfo(userID);
				// model may be null after parsing; the handler reads it after message 0 and shows
				// a network-error toast when it is null.
				model = ModelUtils.getModel("code", "Result", CircleUserInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * handler界面赋值
	 */
	private Handler	handler			= new Handler() {

										// The Handler is created without an explicit Looper while
										// the activity is being constructed, so these messages run
										// on the main thread and may touch views.
										@Override public void handleMessage(Message msg) {
											dismissProgressDialog();
											// Both dialog helpers are dismissed because
											// deletePhoto opens TipUtils' dialog while the other
											// loaders use the activity's own dialog.
											TipUtils.dismissProgressDialog();
											super.handleMessage(msg);
											switch (msg.what) {
												case 0: {
													// A null model is treated as a network failure and
													// an empty model as no data. In both cases the edit
													// entry is hidden, so the ll_more click cannot open
													// the editor with an unusable model.
													if (model == null) {
														editSaveTextView.setVisibility(View.GONE);
														editSaveTextView.setOnClickListener(null);
														// 网络异常
														TipUtils.showToast(context, R.string.net_error);
													} else if (model.isEmpty()) {
														editSaveTextView.setVisibility(View.GONE);
														editSaveTextView.setOnClickListener(null);
														TipUtils.showToast(context, R.string.no_data);
													} else {
														editSaveTextView.setVisibility(View.VISIBLE);
														setValue();
													}
												}
													break;
												case 5:
													if (albumlist == null) {
														TipUtils.showToast(context, R.string.net_error);
													} else {

														// The limit is nine photos. With 8 photos the upload
														// button stays visible and offers 9 − 8 = 1 slot;
														// with 9 or more it is hidden.
														if (albumlist.size() > 8) {
															uploadTextView.setVisibility(View.GONE);
														} else {
															uploadTextView.setVisibility(View.VISIBLE);
														}
														// 获取相册列表成功
														albumadapter = new CircleAlbumGridAdapter(context, albumlist);
														gridView.setAdapter(albumadapter);
														// Thumbnail and source-image URLs are decoded and
														// collected in albumlist order, matching the grid
														// positions that onItemClick passes to the image
														// browser.
														smallList = new ArrayList<String>();
														bigList = new ArrayList<String>();
														// 取图片
														if (albumlist != null) {
															for (CircleAlbumModel circlealbummodel : albumlist) {
																smallList.add(DecodeUtils.decode(circlealbummodel.getThumb_img()));
																Log.i("dev_b", "image url is=====" + circlealbummodel.getThumb_img() + "===" + circlealbummodel.getBig_img());
																bigList.add(DecodeUtils.decode(circlealbummodel.getSource_img()));
															}
														}
													}
													break;

												case 6:
													// Response codes: -1 is a network error and 100 is
													// success, which reloads the album using the
													// refresh-message dialog. 104 shows the photo_have
													// message; 101, 103 and any other code show the
													// failure message.
													switch (code) {
														case -1:
															TipUtils.showToast(context, R.string.net_error);
															break;
														case 100:
															TipUtils.showToast(context, R.string.upload_success);
															// 重新加载数据
															getAlbum(false);
															break;
														case 101:
															TipUtils.showToast(context, R.string.upload_fail);
															break;
														case 103:
															TipUtils.showToast(context, R.string.upload_fail);
															break;
														case 104:
															TipUtils.showToast(context, R.string.photo_have);
															break;
														default:
															TipUtils.showToast(context, R.string.upload_fail);
															break;
													}
													break;
												case 7:
													// Same code mapping as the upload result, but with
													// delete messages; on 100 the album is reloaded so
													// the grid loses the removed photo.
													switch (code) {
														case -1:
															TipUtils.showToast(context, R.string.net_error);
															break;
														case 100:
															TipUtils.showToast(context, R.string.delete_success);
															// 重新加载数据
															getAlbum(false);
															break;
														case 101:
															TipUtils.showToast(context, R.string.delete_fail);
															break;
														case 103:
															TipUtils.showToast(context, R.string.delete_fail);
															break;
														case 104:
															TipUtils.showToast(context, R.string.photo_have);
															break;
														default:
															TipUtils.showToast(context, R.string.delete_fail);
															break;
													}
													break;
												case 8:
													if (mylist == null) {
														TipUtils.showToast(context, R.string.net_error);
													} else if (mylist.size() == 0) {
														// An empty result on page 1 means the user has no
														// posts; on any later page it means the end of the
														// feed was reached.
														if (pageIndex == 1) {
															TipUtils.showToast(context, R.string.no_data);
														} else {
															TipUtils.showToast(context, R.string.no_more_data);
														}
													}
													// 解析数据成功有数据
													else {
														// Page 1 builds a new list and adapter. Later pages
														// append to the existing list and notify the
														// adapter, so a page-1 load must have succeeded
														// first or list and adapter are still null.
														if (pageIndex == 1) {
															list = new ArrayList<CircleFriendsModel>();
															list.addAll(mylist);
															adapter = new CircleFriendsListAdapter(context, list, listview);
															Log.i("dev_b", "adapter===" + adapter + "listView==" + listview);
															listview.setAdapter(adapter);
														} else {
															list.addAll(mylist);
															adapter.notifyDataSetChanged();
														}
													}
													break;

												default:
													break;
											}
										}

									};

	/**
	 * 图片处理完成回调，上传相册
	 */
	@Override protected void processImageResult(List<NewsImageModel> list, List<String> sourceFilePath) {
		uploadAlbum(list);

		// 重置保存路径
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 加载相册数据
	 */
	private void getAlbum(final boolean flag) {
		// true shows the plain loading dialog (the first open of the tab); false shows the refresh
		// message used after an upload or delete.
		if (flag) {
			showProgressDialog();
		} else if (!flag) {
			showProgressDialog(R.string.refresh_data);
		}
		new Thread(new Runnable() {

			@Override public void run() {
				String data = UserCenterDataManage.getUserPhoto(pagestr, userIDstr);
				Log.i("dev_b", "userid==" + userIDstr + "data==" + data);
				// albumlist is reassigned from this worker thread; a null result is reported as a
				// network error in handler case 5.
				albumlist = ModelUtils.getModelList("code", "result", CircleAlbumModel.class, data);
				handler.sendEmptyMessage(5);
			}
		}).start();
	}

	/**
	 * 上传相册
	 */
	private void uploadAlbum(final List<NewsImageModel> list) {
		showProgressDialog(R.string.upload);
		new Thread(new Runnable() {

			@Override public void run() {

				StringBuilder builder = new StringBuilder();
				// Each image becomes "source,big,thumb", and the images are joined with "|"; for
				// example, two images give "s1,b1,t1|s2,b2,t2". An empty list sends an empty
				// string.
				for (int i = 0; i < list.size(); i++) {
					NewsImageModel model = list.get(i);
					builder.append(model.getSource_img_url() + "," + model.getBigImage() + "," + model.getThumb_img_url());
					if (i != list.size() - 1) {
						builder.append("|");
					}
				}
				String dataString = UserCenterDataManage.saveUserAlbum(userIDstr, builder.toString());
				// The parsed response code is stored in the shared field before message 6 is sent,
				// so the handler reads this upload's result.
				code = JsonParse.getResponceCode(dataString);
				handler.sendEmptyMessage(6);
			}
		}).start();
	}

	/**
	 * 删除相册
	 */
	private void deletePhoto(final int position) {
		// Takes the current albumlist reference on the main thread, because getAlbum's worker
		// thread can reassign the field while this delete runs. A null list or an out-of-range
		// position returns before any dialog opens.
		final List<CircleAlbumModel> current = albumlist;
		if (current == null || position >= current.size()) {
			return;
		}
		// This dialog comes from TipUtils, which is why handleMessage also calls
		// TipUtils.dismissProgressDialog.
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {

			@Override public void run() {
				// The photo id is looked up by grid position in albumlist as it was when the
				// delete was confirmed.
				String id = current.get(position).getId();
				String data = UserCenterDataManage.deleteUserPhoto(id);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(7);
			}
		}).start();
	}

	/**
	 * 显示提示框
	 */
	private void showHintDialog(final int position) {
		// Deletion only starts from the positive button. The negative button just closes the
		// dialog and leaves the album unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int which) {
				deletePhoto(position);
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 获取动态
	 */
	private void getTrends() {
		// Runs on the caller's thread before the worker starts; handler case 8 dismisses it.
		showProgressDialog();
		new Thread(new Runnable() {

			@Override public void run() {
				// Page number as text, e.g. pageIndex 1 gives "1". The keyword and circle id stay
				// empty strings, and the visitor id is reset to "0" on every call.
				pageStr = pageIndex + "";
				// 访客ID
				visit_user_id = "0";

				String dataString = UserCenterDataManage.getUserDynamicList(pageStr, keyWordStr, circlrIDstr, userIDstr, visit_user_id);
				Log.i("dev_b", "list====" + dataString);
				// mylist becomes null on a failed parse; handler case 8 reports that as a network
				// error.
				mylist = ModelUtils.getModelList("code", "result", CircleFriendsModel.class, dataString);
				handler.sendEmptyMessage(8);
			}
		}).start();
	}

	/**
	 * Tab clicks set state_current, swap the visible panel and restyle the three tab labels: the
	 * active one is white with black text, the others transparent with white text.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
			case R.id.ll_goback:
				finish();
				break;
			case R.id.ll_more:
				// The shared ll_more area acts as "edit" on the details tab and as "more" on the
				// feed tab, chosen by which of the two text views is visible. The editor receives
				// the loaded model as the "model" extra.
				if(editSaveTextView.getVisibility()==View.VISIBLE){
					if (editSaveTextView.getText().equals(getString(R.string.edit))) {
					Intent intent = new Intent(this, UserInfoUpdateActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);
				} 
				}else if(moreTextView.getVisibility()==View.VISIBLE){
					Intent intent = new Intent(this, SelectCircleTypeActivity.class);
					startActivity(intent);
				}
				
				break;
				
				
				
			// 点击相册
			case R.id.tv_album:
				// On the album tab, ll_more is made INVISIBLE rather than GONE, so it keeps its
				// layout space, and the album is fetched again on every click.
				state_current = 1;
				moreLayout.setVisibility(View.INVISIBLE);
				// 加载获取相册
				getAlbum(true);
				infoLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				albumLayout.setVisibility(View.VISIBLE);
				circleLayout.setVisibility(View.GONE);
				materialTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
				albumTextView.setBackgroundColor(getResources().getColor(R.color.white));
				circleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));

				materialTextView.setTextColor(getResources().getColor(R.color.white));
				albumTextView.setTextColor(getResources().getColor(R.color.black));
				circleTextView.setTextColor(getResources().getColor(R.color.white));
				break;

			// 点击朋友圈
			case R.id.tv_friend_circle:
				// On the feed tab, the feed is reloaded with the current pageIndex on every click.
				state_current = 2;
				moreLayout.setVisibility(View.VISIBLE);
				moreTextView.setVisibility(View.VISIBLE);
				editSaveTextView.setVisibility(View.GONE);
				infoLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				albumLayout.setVisibility(View.GONE);
				circleLayout.setVisibility(View.VISIBLE);
				getTrends();
				materialTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
				albumTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
				circleTextView.setBackgroundColor(getResources().getColor(R.color.white));

				materialTextView.setTextColor(getResources().getColor(R.color.white));
				albumTextView.setTextColor(getResources().getColor(R.color.white));
				circleTextView.setTextColor(getResources().getColor(R.color.black));
				addCircleImageView.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View arg0) {
					}
				});

				break;
			// 点击资料
			case R.id.tv_material:
				// The details tab does not refetch. The edit entry follows the same null/empty
				// rule as handler case 0, so it reappears only if a usable profile was already
				// loaded.
				state_current = 0;
				moreLayout.setVisibility(View.VISIBLE);
				editSaveTextView.setVisibility(model == null || model.isEmpty() ? View.GONE : View.VISIBLE);
				moreTextView.setVisibility(View.GONE);
				albumLayout.setVisibility(View.GONE);
				circleLayout.setVisibility(View.GONE);
				materialTextView.setBackgroundColor(getResources().getColor(R.color.white));
				albumTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
				circleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));

				materialTextView.setTextColor(getResources().getColor(R.color.black));
				albumTextView.setTextColor(getResources().getColor(R.color.white));
				circleTextView.setTextColor(getResources().getColor(R.color.white));

				editLayout.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);
				break;
			// 上传相册
			case R.id.tv_upload_photo:
				// 相册不足9张
				showSelectPhotoWindow(false, false, 9 - (albumlist == null ? 0 : albumlist.size()));
				break;
			default:
				break;
		}
	}

	// 点击相册
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the thumbnail list, the source-image list and the tapped position. These lists
		// come from the last handler case 5, so they match the items in the grid.
		Intent intent = new Intent(this, ImageBrowerActivity.class);
		Log.i("dev_b", "position is===" + position);
		Log.i("dev_b", "list is===" + smallList);
		Log.i("dev_b", "big is===" + bigList);
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}

	@Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is handed to the confirmation dialog; the delete request starts only after
		// the user confirms.
		showHintDialog(position);
		// Returning true consumes the long press after the delete prompt has been opened.
		return true;
	}

}
