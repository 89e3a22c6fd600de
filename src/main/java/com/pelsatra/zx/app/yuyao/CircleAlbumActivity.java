/*
 * Shows a user's photo album in a grid and, for the signed-in user's own album, lets them add and
 * delete photos. Each server call runs on a new background thread that stores its outcome in a
 * field, list or code, then posts a message to the main-thread handler, which hides the progress
 * dialog and acts on it: 0 rebuilds the grid, and 1 and 2 report upload and delete results and
 * reload after success. The absence of the intent's "id" extra marks the album as the user's own
 * and decides the shown buttons and long-press delete. New photos come from the base class through
 * processImageResult.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.CircleAlbumGridAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleAlbumModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.util.ArrayList;
import java.util.List;

/***
 * 朋友圈相册
 * 
 */
public class CircleAlbumActivity extends MultiImageUploadActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,AdapterView.OnItemLongClickListener {

	private AtMostGridView gridView;

	private TextView uploadTextView, uploadegTextView;

	private CircleAlbumGridAdapter adapter;

	/**
	 * Latest album from the server, replaced by each load on a worker thread; it is null until
	 * loaded and after a failed load.
	 */
	private List<CircleAlbumModel> list;

	/**
	 * Decoded thumbnail and source URLs in the same order as list, so one grid position indexes
	 * both; rebuilt only when a load returns items.
	 */
	private ArrayList<String> smallList;

	private ArrayList<String> bigList;
	
	/**
	 * Album page and owner; the page is never changed here, so only the first page is fetched.
	 */
	private String pagestr = "1", userIDstr = "1";
	private String sourceImg = "", bigImg = "", thumbImg = "";
	/**
	 * Server result of the last upload or delete, written on a worker thread before the handler
	 * message that reads it.
	 */
	private int code;
	
	/**
	 * Sent as the mark query value in imageParam.
	 */
	private int state = 1;
	
	private String smallPath = "";
	
	/**
	 * Created on the main thread, so messages run there and may touch views; every message first
	 * closes the progress dialog.
	 */
	private Handler hander = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				}else if (list.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					adapter = new CircleAlbumGridAdapter(context, list);
					gridView.setAdapter(adapter);
				}else {
					// More than 8 photos means the nine-photo album is full and upload is hidden,
					// e.g. 9 items hides it.
					if (list.size() > 8) {
						uploadTextView.setVisibility(View.GONE);
					}else if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
						uploadTextView.setVisibility(View.VISIBLE);
					}
					adapter = new CircleAlbumGridAdapter(context, list);
					gridView.setAdapter(adapter);
					smallList = new ArrayList<String>();
					bigList = new ArrayList<String>();
					if (null != list) {
						for (CircleAlbumModel circleAlbumModel : list) {
							// Thumbnails go to the preview list and source images to the full-size
							// list handed to the image browser.
							smallList.add(DecodeUtils.decode(circleAlbumModel.getThumb_img()));
							Log.i("anan", "image url is====="+ circleAlbumModel.getThumb_img() + "==="+ circleAlbumModel.getBig_img());
							bigList.add(DecodeUtils.decode(circleAlbumModel.getSource_img()));
						}
					}
				}
				break;

			case 1:
				// The code values match case 2: -1 is a network error, and 100 is success, which
				// reloads the album with the refresh dialog.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.upload_success);
					getAlbum(false);
					break;
				case 101:
					TipUtils.showToast(context, R.string.upload_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.photo_have);
					break;

				default:
					TipUtils.showToast(context, R.string.upload_fail);
					break;
				}
				break;
				
			case 2:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					getAlbum(false);
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.photo_have);
					break;

				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
		uploadTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// Query suffix for image uploads, here ?mark=1 taken from state.
		imageParam = "?mark="+state;
		// Cache file names are the current time in milliseconds plus .jpg.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";

		// No id extra means the signed-in user's own album: its id comes from stored user data and
		// a long press offers delete.
		if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			userIDstr = UserInfoUtils.getUserParam(context, "user_id");
			gridView.setOnItemLongClickListener(this);
		}else {
			userIDstr = getIntent().getStringExtra("id");
			uploadegTextView.setVisibility(View.GONE);
			uploadTextView.setVisibility(View.GONE);
			// Another user's album: the upload views are hidden, and long press returns false, so
			// it is not consumed and triggers nothing here.
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					return false;
				}
			});
		}
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The album loads, and the parent gets a focus callback, only when this activity is hosted
		// inside a parent activity.
		if (null != getParent()) {
			getAlbum(true);
			getParent().onWindowFocusChanged(true);
		}
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_circle_album);

		uploadTextView = (TextView) findViewById(R.id.tv_upload_photo);
		uploadegTextView = (TextView) findViewById(R.id.tv_upload_photo_eg);
		gridView = (AtMostGridView) findViewById(R.id.gv_album);
	}

	@Override
	protected void processImageResult(List<NewsImageModel> list,List<String> imageList) {
		// Each upload batch gets a fresh savePath afterwards, so the next photo is written to a
		// new file.
		uploadAlbum(list);
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		
	}

	/***
	 * 用户获取朋友圈相册
	 * 
	 * @param flag
	 *            是否展示progressdialog
	 */
	private void getAlbum(final boolean flag) {
		// flag true shows a plain dialog for the first load; false shows a refresh message for
		// reloads after an upload or delete.
		if (flag) {
			TipUtils.showProgressDialog(context);
		}
		if (!flag) {
			TipUtils.showProgressDialog(context, R.string.refresh_data);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String dataString = UserCenterDataManage.getUserPhoto(pagestr,
						userIDstr);
				Log.i("anan", "userid=="+userIDstr+ "data=="+ dataString);
				// Parsed with the code and result keys; the field is replaced from this thread,
				// and the handler treats null as a network error.
				list = ModelUtils.getModelList("code", "result",
						CircleAlbumModel.class, dataString);
				hander.sendEmptyMessage(0);
			}
		}).start();
	}

	/***
	 * 上传相册
	 * 
	 * @param list
	 *            需要上传的图片集合
	 */
	private void uploadAlbum(final List<NewsImageModel> list) {
		TipUtils.showProgressDialog(context, R.string.upload);
		new Thread(new Runnable() {

			
			@Override
			public void run() {
				StringBuilder builder = new StringBuilder();
				// Builds one entry per image as source,big,thumb joined by |, e.g. two images give
				// a1,b1,c1|a2,b2,c2; an empty list sends an empty string.
				for (int i = 0; i < list.size(); i++) {
						NewsImageModel model = list.get(i);
						builder.append(model.getSource_img_url()+","+
								model.getBigImage()+","+model.getThumb_img_url());
					if (i != list.size() - 1) {
						builder.append("|");
					}
				}
				
		  String dataString = UserCenterDataManage
						.saveUserAlbum(userIDstr, builder.toString());
				
				code = JsonParse.getResponceCode(dataString);
				Log.i("anan", "code==="+code);
				hander.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/***
	 * 删除图片
	 * @param position 删除图片的位置
	 */
	private void deletePhoto(final int position){
		// A local snapshot, so a reload that replaces list while the request runs cannot change
		// which photo the position refers to.
		final List<CircleAlbumModel> current = list;
		// Positions past the end, e.g. from a stale grid, are ignored with no dialog or message.
		if (current == null || position >= current.size()) {
			return;
		}
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String photoID = current.get(position).getId();
				String dataString = UserCenterDataManage.deleteUserPhoto(photoID);
				code = JsonParse.getResponceCode(dataString);
				hander.sendEmptyMessage(2);
			}
		}).start();
	}
	
	private void showHintDialog(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deletePhoto(position);
			}
		});
		
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Passes the decoded lists under list and big with the tapped position; they are null if
		// no load has returned items yet.
		Intent intent = new Intent(this, ImageBrowerActivity.class);
		Log.i("anan", "position is==="+position);
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}

	/**
	 * Only the upload text view uses this listener; it opens the picker with the free slots left
	 * out of nine, e.g. 6 photos leaves 3.
	 */
	@Override
	public void onClick(View v) {
		// 相册尚未加载时按空相册处理
		showSelectPhotoWindow(false, false, list == null ? 9 : 9 - list.size());
	}

	/**
	 * Registered only for the user's own album; a long press asks for confirmation before
	 * deleting.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		// Returning true consumes the long press, so no item click follows.
		showHintDialog(position);
		return true;
	}
}
