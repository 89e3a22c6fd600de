/*
 * Lets a screen take a photo or pick images from the gallery, optionally crops the result to a
 * square, and hands the outcome to onImageSelectFinish. A bottom popup or a dialog records the
 * crop, single and max flags and offers camera, album or cancel. Both share one click listener,
 * which dismisses whichever is open and starts the matching activity for result. onActivityResult
 * routes camera, album and crop results by request code and chains into the crop request when
 * cropping is on. savePath and the flags are saved and restored with instance state.
 */
package com.albetia.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.albetia.utils.R;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以拍照或从相册选图的界面的基类
 * <p>
 * savePath（照片保存的地址）一开始是缓存目录里的一个新文件，子类可以另设。选完后调用 onImageSelectFinish(path, data)：
 * 拍照时 path 是 savePath；从相册选一张时 path 是那张图片的文件地址；
 * 从相册多选时 path 是 null，选中的图片在 data 的 "select_photos" 里（ArrayList&lt;SystemPhotoModel&gt;）。
 */
public abstract class BaseImageActivity extends BaseActivity {

	/** 请求码要和子类自己用的（0、1等）不同 */
	protected static final int GET_CAMERA_IMAGE = 1000;
	protected static final int GET_ALBUM_IMAGE = 1001;
	protected static final int GET_CROP_IMAGE = 1002;
	/** 多选时放在 data 里的图片列表 */
	public static final String SELECT_PHOTOS = "select_photos";
	/** 裁剪输出的宽度，高度同宽 */
	private static final int CROP_OUT_SIZE = 320;

	/** 拍照（和裁剪）的图片保存地址 */
	protected String savePath = "";
	/** 是否裁剪 */
	private boolean isCrop = false;
	/** 相册是否只选一张 */
	private boolean isSingle = true;
	/** 相册多选时最多几张 */
	private int maxCount = 1;

	/**
	 * The popup and the dialog are built on first use and reused, so each show call only refreshes
	 * the selection flags.
	 */
	private PopupWindow popupWindow;
	private Dialog photoDialog;
	/**
	 * These ids are resolved by resource name when the dialog is first built, and the shared click
	 * listener compares against them.
	 */
	private int cameraDialogID, albumDialogID;

	/**
	 * savePath 先给缓存目录里的一个新文件，子类在 initValues 里可以另设
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A millisecond timestamp makes the default target a distinct file in the external cache
		// dir. It is assigned before super.onCreate, so an override a subclass makes during base
		// initialization is not overwritten.
		savePath = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getPath();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 从屏幕底部弹出选择照片的窗口（拍照、相册选一张、取消）
	 * 
	 * @param isCrop
	 *            是否裁剪
	 */
	protected void showSelectPhotoWindow(boolean isCrop) {
		showSelectPhotoWindow(isCrop, true, 1);
	}

	/**
	 * 从屏幕底部弹出选择照片的窗口
	 * 
	 * @param isCrop
	 *            是否裁剪（只对拍照和相册选一张有效）
	 * @param isSingle
	 *            相册是否只选一张
	 * @param maxCount
	 *            相册多选时最多选几张
	 */
	protected void showSelectPhotoWindow(boolean isCrop, boolean isSingle,
			int maxCount) {
		setSelectInfo(isCrop, isSingle, maxCount);
		// The dismiss listener captures the activity from the first call only, because the popup
		// is built once.
		final Activity topActivity = getTopActivity();
		if (popupWindow == null) {
			View view = View.inflate(context, R.layout.window_select_photo, null);
			view.findViewById(R.id.tv_window_camera).setOnClickListener(selectListener);
			view.findViewById(R.id.tv_window_album).setOnClickListener(selectListener);
			view.findViewById(R.id.tv_window_cancel).setOnClickListener(selectListener);
			popupWindow = new PopupWindow(view,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			// A non-null background is what lets touches outside the popup dismiss it on older
			// platform versions.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setAnimationStyle(R.style.window_select_photo_amin);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					setWindowAlpha(topActivity, 1f);
				}
			});
		}
		// 弹出时界面变暗
		setWindowAlpha(topActivity, 0.5f);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * 弹出选择照片的对话框（拍照、相册选一张、取消）
	 * 
	 * @param isCrop
	 *            是否裁剪
	 */
	protected void showSelectPhotoDialog(boolean isCrop) {
		setSelectInfo(isCrop, true, 1);
		if (photoDialog == null) {
			// 对话框布局里的id按名字找
			cameraDialogID = getResources().getIdentifier("tv_dialog_camera",
					"id", getPackageName());
			albumDialogID = getResources().getIdentifier("tv_dialog_album",
					"id", getPackageName());
			int cancelID = getResources().getIdentifier("tv_dialog_cancel",
					"id", getPackageName());
			View view = View.inflate(context, R.layout.dialog_select_photo, null);
			view.findViewById(cameraDialogID).setOnClickListener(selectListener);
			view.findViewById(albumDialogID).setOnClickListener(selectListener);
			view.findViewById(cancelID).setOnClickListener(selectListener);
			// 在TabActivity中的界面要挂在最外层的Activity上
			photoDialog = new Dialog(getTopActivity(), R.style.albetia_dialog);
			photoDialog.setContentView(view);
		}
		photoDialog.show();
	}

	private void setSelectInfo(boolean isCrop, boolean isSingle, int maxCount) {
		this.isCrop = isCrop;
		this.isSingle = isSingle;
		this.maxCount = maxCount;
	}

	/** 窗口和对话框里的按钮：先关闭，再拍照或打开相册，取消就只关闭 */
	private View.OnClickListener selectListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both containers are dismissed before acting, so neither stays open over the camera
			// or gallery. Cancel matches neither branch below, so it only dismisses.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (photoDialog != null && photoDialog.isShowing()) {
				photoDialog.dismiss();
			}
			int id = v.getId();
			// Popup ids are compile-time constants while dialog ids are resolved at runtime, so
			// both sets are checked.
			if (id == R.id.tv_window_camera || id == cameraDialogID) {
				getImageFromCamera();
			} else if (id == R.id.tv_window_album || id == albumDialogID) {
				getImageFromAlbum();
			}
		}
	};

	/**
	 * 拍照，照片存到 savePath
	 */
	protected void getImageFromCamera() {
		// Fails fast because the camera needs a concrete file to write to. A subclass that clears
		// savePath must set a new one first.
		if (TextUtils.isEmpty(savePath)) {
			throw new RuntimeException(
					"savePath is null or empty.please set savePath first");
		}
		File file = new File(savePath);
		File dir = file.getParentFile();
		// Missing parent folders are created so the camera app has a place to write the file.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 照片的保存地址要封装成Uri传给相机
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	/**
	 * 打开相册选图片，多选时允许选多张
	 */
	protected void getImageFromAlbum() {
		// ACTION_GET_CONTENT with an image type lets any provider that serves images answer.
		// Multi-select is only a hint the picker may ignore, and getSelectPhotos handles either
		// kind of reply.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (!isSingle) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		startActivityForResult(intent, GET_ALBUM_IMAGE);
	}

	/**
	 * 调用系统的裁剪，结果写到 saveFile
	 */
	protected void cropImage(Uri uri, File saveFile) {
		// 1:1 aspect with a 320x320 output and return-data false makes the cropper write to
		// saveFile instead of returning a bitmap inside the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_OUT_SIZE);
		intent.putExtra("outputY", CROP_OUT_SIZE);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		startActivityForResult(intent, GET_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消或失败的结果不处理
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case GET_CAMERA_IMAGE:
			// When cropping, the photo at savePath is both the crop input and its output, so the
			// captured original is replaced by the cropped square.
			if (isCrop) {
				File file = new File(savePath);
				cropImage(Uri.fromFile(file), file);
			} else {
				onImageSelectFinish(savePath, data);
			}
			break;
		case GET_ALBUM_IMAGE:
			// Album results carry the chosen URI in data, unlike camera results, which are written
			// straight to savePath, so a missing intent counts as a failure.
			if (data == null) {
				showToast(R.string.select_photo_failed);
				break;
			}
			if (!isSingle) {
				ArrayList<SystemPhotoModel> photos = getSelectPhotos(data);
				if (photos.size() == 0) {
					showToast(R.string.select_photo_failed);
				} else {
					// The list is put into the returned intent itself, so the subclass reads it
					// from the same data object under SELECT_PHOTOS.
					data.putExtra(SELECT_PHOTOS, photos);
					onImageSelectFinish(null, data);
				}
				break;
			}
			// A single pick returns a URI that FileUtils turns into a file path; an empty path is
			// reported as failure instead of being passed on.
			String path = FileUtils.getFilePathFromUri(context, data.getData());
			if (TextUtils.isEmpty(path)) {
				showToast(R.string.select_photo_failed);
			} else if (isCrop) {
				// 裁剪后的图片存到 savePath，原图不动
				cropImage(Uri.fromFile(new File(path)), new File(savePath));
			} else {
				onImageSelectFinish(path, data);
			}
			break;
		case GET_CROP_IMAGE:
			// Crop output was directed to savePath in both the camera and album paths, so that
			// file is the final image.
			onImageSelectFinish(savePath, data);
			break;
		default:
			break;
		}
	}

	/**
	 * 相册多选的结果，最多 maxCount 张
	 */
	private ArrayList<SystemPhotoModel> getSelectPhotos(Intent data) {
		List<Uri> uris = new ArrayList<Uri>();
		// Intents carry ClipData only from Jelly Bean on. Multiple picks arrive there, while a
		// single pick may come only through getData.
		ClipData clipData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? data.getClipData()
				: null;
		if (clipData != null) {
			for (int i = 0; i < clipData.getItemCount(); i++) {
				uris.add(clipData.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			// 相册不支持多选时只返回一张
			uris.add(data.getData());
		}
		ArrayList<SystemPhotoModel> photos = new ArrayList<SystemPhotoModel>();
		for (Uri uri : uris) {
			// Caps the result at maxCount counting only URIs that resolved to a path. For example,
			// 5 picks with maxCount 3 keep the first 3 resolvable ones.
			if (photos.size() >= maxCount) {
				break;
			}
			String path = FileUtils.getFilePathFromUri(context, uri);
			if (!TextUtils.isEmpty(path)) {
				SystemPhotoModel model = new SystemPhotoModel();
				model.setFilePath(path);
				photos.add(model);
			}
		}
		return photos;
	}

	/**
	 * 保存地址和选择方式要保存下来：拍照时界面可能被系统回收
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", savePath);
		outState.putBoolean("crop", isCrop);
		outState.putBoolean("single", isSingle);
		outState.putInt("max_count", maxCount);
	}

	/**
	 * 在 initValues 之后、收到拍照结果之前恢复
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("path");
		// Keeps the path set in onCreate when nothing usable was saved. The flag defaults mirror
		// the field initializers.
		if (!TextUtils.isEmpty(path)) {
			savePath = path;
		}
		isCrop = savedInstanceState.getBoolean("crop", false);
		isSingle = savedInstanceState.getBoolean("single", true);
		maxCount = savedInstanceState.getInt("max_count", 1);
	}

	private Activity getTopActivity() {
		Activity parent = this;
		// Walks up to the outermost parent of embedded activities, so a tab's child returns the
		// hosting activity and a standalone activity returns itself.
		while (parent.getParent() != null) {
			parent = parent.getParent();
		}
		return parent;
	}

	/**
	 * Dims or restores the whole window through its alpha attribute: 0.5 while the popup shows, 1
	 * when it is dismissed.
	 */
	private static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 图片选择完成
	 * 
	 * @param path
	 *            图片地址，相册多选时为 null
	 * @param data
	 *            返回的数据，多选时 "select_photos" 里是选中的图片
	 */
	protected abstract void onImageSelectFinish(String path, Intent data);
}
