/*
 * Shows a user's photo album in a grid, lets the owner upload photos and delete them by long
 * press, and opens an image browser for a tapped photo. The "id" extra picks the mode: without it
 * the logged-in user's album is shown with upload and delete, with it another user's album is
 * shown read-only. Each network call runs on its own thread, stores its result in a shared field,
 * list or code, and posts a message. The Handler then, on the main thread, shows a toast, rebuilds
 * the grid and the URL lists, or reloads the album after a successful upload or delete. Picked
 * images come back from the superclass through processImageResult, which starts the upload.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.CircleAlbumGridAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.CircleAlbumModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.util.ArrayList;
import java.util.List;

public class CircleAlbumActivity extends MultiImageUploadActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener , AdapterView.OnItemLongClickListener {
	/**
	 * Becomes the mark value in imageParam; no method here changes it.
	 */
	private int state = 1;
	/**
	 * Only page "1" is ever requested; userIDstr is replaced in initValues.
	 */
	private String pagestr = "1", userIDstr = "1";
	/**
	 * Written by the upload and delete threads and read by the Handler when their message, what 1
	 * or 2, arrives.
	 */
	private int code;
	/**
	 * Replaced by each getAlbum thread; null after a failed load, which the Handler reports as a
	 * network error.
	 */
	private List<CircleAlbumModel> list;
	private AtMostGridView gridView;
	private TextView uploadTextView, uploadegTextView;
	private CircleAlbumGridAdapter adapter;
	private String sourceImg = "", bigImg = "", thumbImg = "";
	/**
	 * Decoded thumbnail and source URLs in grid order, passed to the image browser; both stay null
	 * until the first non-empty load.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private NewsImageModel userImageModel;
	private String smallPath = "";

	/**
	 * Dismisses the progress dialog for every message, then branches on what: 0 after a load, 1
	 * after an upload, 2 after a delete.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (list.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					// The grid is emptied too, so a photo just deleted no longer shows.
					adapter = new CircleAlbumGridAdapter(context, list);
					gridView.setAdapter(adapter);
				} else {
					// The album holds at most nine photos, so with nine or more the upload button
					// hides; with eight or fewer it shows again only on the user's own album.
					if (list.size() > 8) {
						uploadTextView.setVisibility(View.GONE);
					} else if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
						uploadTextView.setVisibility(View.VISIBLE);
					}
					adapter = new CircleAlbumGridAdapter(context, list);
					gridView.setAdapter(adapter);
					smallList = new ArrayList<String>();
					bigList = new ArrayList<String>();
					if(list!=null){
						for(CircleAlbumModel circleAlbumModel:list){
							// Both lists are filled in list order, so one grid position indexes
							// the same photo in each.
							smallList.add(DecodeUtils.decode(circleAlbumModel.getThumb_img()));
								Log.i("albumdebug", "image url is====="+circleAlbumModel.getThumb_img()+"===" + circleAlbumModel.getBig_img());
							bigList.add(DecodeUtils.decode(circleAlbumModel.getSource_img()));
						}
					}
				}
				break;
			case 1:
				// Code 100 means success and reloads the album with the refresh dialog; every
				// other code only shows a toast.
				switch (code) {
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
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.upload_fail);
				}
				break;
			case 2:
				switch (code) {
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
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
				}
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
		// Sets the superclass fields imageParam, "?mark=1" with the default state, and savePath, a
		// cache file name built from the current time.
		imageParam = "?mark=" + state;
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
		String id = getIntent().getStringExtra("id");
		// A missing or empty id means the user's own album: its id comes from stored user info and
		// a long press opens the delete dialog.
		if (TextUtils.isEmpty(id)) {
			userIDstr = UserInfoUtils.getUserParam(context, "user_id");
			gridView.setOnItemLongClickListener(this);
		} else {
			userIDstr = getIntent().getStringExtra("id");
			uploadegTextView.setVisibility(View.GONE);
			uploadTextView.setVisibility(View.GONE);
			// Another user's album gets a long-click listener that returns false, so the press is
			// not consumed and no delete dialog opens.
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					return false;
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The album loads only when this activity is embedded in a parent, which then gets a focus
		// change.
		if(getParent()!=null){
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
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// Starts the server upload, then builds a new timestamped savePath for the next image.
		uploadAlbum(imageList);
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
				+ ".jpg";
	}

	// 获取相册数据
	private void getAlbum(final boolean flag) {
		// true shows the plain dialog for a load from onResume; false shows the refresh text used
		// after an upload or delete.
		if (flag) {
			TipUtils.showProgressDialog(context);
		}
		if (!flag) {
			TipUtils.showProgressDialog(context, R.string.refresh_data);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = UserCenterDataManage.getUserPhoto(pagestr,
						userIDstr);
				Log.i("albumdebug", "userid==" + userIDstr + "data==" + data);
				// list is written on this worker thread and read by the Handler once message 0
				// arrives.
				list = ModelUtils.getModelList("code", "result",
						CircleAlbumModel.class, data);
				hander.sendEmptyMessage(0);
			}
		}).start();
	}

	// 上传相册
	private void uploadAlbum(final List<NewsImageModel> list) {
		TipUtils.showProgressDialog(context, R.string.upload);
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				// Each image becomes "source,big,thumb" and images are joined by "|", so two
				// images give "s1,b1,t1|s2,b2,t2".
				for (int i = 0; i < list.size(); i++) {
					NewsImageModel model = list.get(i);
					sb.append(model.getSource_img_url() + ","
							+ model.getBigImage() + ","
							+ model.getThumb_img_url());

					if (i != list.size() - 1) {
						sb.append("|");
					}

				}
				String data = UserCenterDataManage.saveUserAlbum(userIDstr,
						sb.toString());
				code = JsonParse.getResponceCode(data);
				Log.i("albumdebug", "code===" + code);
				hander.sendEmptyMessage(1);
			}
		}).start();
	}

	// 删除相册
	private void deletePhoto(final int position) {
		// Keeps the list current at the press, so the thread reads the same list even if a reload
		// replaces the field; an unloaded list or out-of-range position does nothing.
		final List<CircleAlbumModel> current = list;
		if (current == null || position >= current.size()) {
			return;
		}
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String id = current.get(position).getId();
				String data = UserCenterDataManage.deleteUserPhoto(id);
				code = JsonParse.getResponceCode(data);
				hander.sendEmptyMessage(2);
			}
		}).start();
	}

	private void showHintDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Deletion starts only from the positive button.
						deletePhoto(position);
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes both URL lists and the tapped index to the image browser.
		Intent intent = new Intent(this, ImageBrowerActivity.class);
		Log.i("albumdebug", "position is==="+position);
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}

	/**
	 * Only the upload text view has this listener; with 3 photos loaded the picker allows 6 more.
	 */
	@Override
	public void onClick(View v) {
		// 相册最多9张，未加载到数据时按0张计算
		showSelectPhotoWindow(false, false, 9 - (list == null ? 0 : list.size()));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reached only on the user's own album, because initValues registers this listener only
		// when there is no id.
		showHintDialog(position);
		// Returning true consumes the long press.
		return true;
	}

}
