/*
 * Lets subclasses pick a picture from the camera or the gallery, optionally pass it through the
 * system crop activity, and receive the final file path in onImageSelectFinish. The user chooses a
 * source in a dialog or in a bottom popup window. The click listener records whether to crop,
 * dismisses the chooser and starts the matching activity for a result. onActivityResult routes by
 * request code: camera and gallery results either go to crop or finish directly, and the crop
 * result finishes with savePath. The crop settings, savePath and isCrop are saved in
 * onSaveInstanceState and restored in onCreateView, so a result that arrives after the fragment is
 * recreated still finds them.
 */
package com.pelsatra.zx.app.xining.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FileUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;

import java.io.File;

/**
 * 公共Fragment,处理获取图片和裁剪图片的功能
 */
public class BaseFragment extends Fragment {

	/**
	 * The three request codes are distinct, so onActivityResult can tell which started activity is
	 * answering.
	 */
	protected static final int GET_CAMERA_IMAGE = 1000;
	protected static final int GET_ALBUM_IMAGE = 1001;
	protected static final int GET_CROP_IMAGE = 1002;
	/**
	 * Set by the listener constructor when a chooser is shown, and read in onActivityResult to
	 * decide whether a camera or gallery image goes on to crop.
	 */
	protected boolean isCrop = false;// 是否要对照片进行裁剪
	/**
	 * Subclasses must set this before using the camera. It is the camera's output file and also
	 * the crop output file for gallery images.
	 */
	protected String savePath = "";// 图片保存的地址
	private int aspectX = 1;// 裁剪框的x比例
	private int aspectY = 1;// 裁剪框的y比例
	/**
	 * Crop output width in pixels; the output height is derived from it and the aspect ratio in
	 * cropImage.
	 */
	private int outX = 320;// 输出时的大小
	protected Dialog photoDialog;
	protected PopupWindow popupWindow;
	/** 对话框选择照片按钮 */
	private TextView cameraDialogTextView, albumDialogTextView,
			canceDialoglTextView;
	/** 窗口选择照片按钮 */
	private TextView cameraWindowTextView, photoWindowTextView,
			cancelWindowTextView;
    
	protected Context context;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for resource lookups and for building the dialog and popup. It is null until the
		// fragment is attached.
		context=activity;
	}

	/**
	 * 描述:从相机获取图片
	 */
	protected void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断是否能获取到真实的图片地址
		if (TextUtils.isEmpty(savePath)) {
			// An empty path stops here with a RuntimeException, so the camera is never launched
			// without a target file.
			throw new RuntimeException("savePath is null or empty.please set savePath first");
		}
		// 将存放照片的地址传给照相软件。注意：要把路径封装成Uri，当用作Intent参数时，才能正常执行。
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(savePath)));
		// The camera writes the full image to savePath rather than returning it in the intent; the
		// result arrives under GET_CAMERA_IMAGE.
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	/**
	 * 描述:从图库获取图片
	 */
	protected void getImageFromAlbum() {
		// 这个常量代表“获取图片内容”
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// 设置类型为图片类型
		intent.setType("image/*");
		// 执行这个Activity，并期望有结果返回
		startActivityForResult(intent, GET_ALBUM_IMAGE);
	}

	/**
	 * 描述:设置裁剪信息
	 * 
	 * @param x
	 *            大小比例x
	 * @param y
	 *            大小比例y
	 * @param outX
	 *            输出时x的大小
	 * @return void
	 */
	protected void setCropInfo(int x, int y, int outX) {
		// If any value is zero or negative, the call is ignored and the previous settings stay.
		// This keeps aspectX non-zero for the division in cropImage.
		if (x > 0 && y > 0 && outX > 0) {
			aspectX = x;
			aspectY = y;
			this.outX = outX;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the state written in onSaveInstanceState; the defaults match the field
		// initializers.
		if (null != savedInstanceState) {
			isCrop = savedInstanceState.getBoolean("crop");
			aspectX = savedInstanceState.getInt("aspectX", 1);
			aspectY = savedInstanceState.getInt("aspectY", 1);
			outX = savedInstanceState.getInt("outX", 320);
			savePath = savedInstanceState.getString("path");
		}
		// getString gives null when the key is absent. The value becomes "" instead, which
		// getImageFromCamera then rejects with its own message.
		if (savePath == null) {
			savePath = "";
		}
		// The base Fragment returns no view here, so subclasses supply their own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void cropImage(Uri uri, final File saveFile) {
		// 调用系统的裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outX);
		// The height keeps the crop ratio, using integer division: outX 320 with aspect 4:3 gives
		// 320*3/4 = 240, and outX 100 with 3:2 gives 66.
		intent.putExtra("outputY", (outX * aspectY) / aspectX);
		// With return-data off and EXTRA_OUTPUT set, the crop activity writes to saveFile, and the
		// GET_CROP_IMAGE handler reads savePath.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		startActivityForResult(intent, GET_CROP_IMAGE);
	}

	/**
	 * 描述:显示选择照片的对话框
	 * 
	 * @param isCrop
	 *            是否需要裁剪图片
	 * @return void
	 */
	protected void showSelectPhotoDialog(boolean isCrop) {
		// The dialog and its three text views are built once and cached in fields; later calls
		// only rebind listeners and show it.
		if (null == photoDialog) {
			// Style, layout and view ids are looked up by name and type through
			// SystemUtils.getResourceID rather than through R constants.
			int styleID = SystemUtils.getResourceID(context, "albetia_dialog",
					"style");
			int layoutID = SystemUtils.getResourceID(context,
					"dialog_select_photo", "layout");
			int cameraID = SystemUtils.getResourceID(context,
					"tv_dialog_camera", "id");
			int albumID = SystemUtils.getResourceID(context, "tv_dialog_album",
					"id");
			int cancelID = SystemUtils.getResourceID(context,
					"tv_dialog_cancel", "id");
			photoDialog = new Dialog(context, styleID);

			View view = View.inflate(context, layoutID, null);
			cameraDialogTextView = (TextView) view.findViewById(cameraID);
			albumDialogTextView = (TextView) view.findViewById(albumID);
			canceDialoglTextView = (TextView) view.findViewById(cancelID);
			photoDialog.setContentView(view);

			WindowManager.LayoutParams params = photoDialog.getWindow()
					.getAttributes();
			// The dialog is as wide as the screen minus 40dp, leaving a 20dp margin per side when
			// it is centred.
			params.width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 40);
			photoDialog.getWindow().setAttributes(params);
		}
		// A new listener is made on each call so the current isCrop value applies; its constructor
		// writes isCrop into the fragment at once, before any click.
		OnSelectPhotoItemClickListener listener = new OnSelectPhotoItemClickListener(
				isCrop, photoDialog, null);
		cameraDialogTextView.setOnClickListener(listener);
		albumDialogTextView.setOnClickListener(listener);
		canceDialoglTextView.setOnClickListener(listener);
		photoDialog.show();
	}

	/**
	 * 描述:显示选择照片的窗口
	 * 
	 * @param isCrop
	 *            是否进行裁剪
	 * @return void
	 */
	protected void showSelectPhotoWindow(boolean isCrop) {
		if (null == popupWindow) {
			popupWindow = new PopupWindow(context);
			int styleID = SystemUtils.getResourceID(context,
					"window_select_photo_amin", "style");
			int layoutID = SystemUtils.getResourceID(context,
					"window_select_photo", "layout");
			int cameraID = SystemUtils.getResourceID(context,
					"tv_window_camera", "id");
			int albumID = SystemUtils.getResourceID(context,
					"tv_window_album", "id");
			int cancelID = SystemUtils.getResourceID(context,
					"tv_window_cancel", "id");
			View view = View.inflate(context, layoutID, null);
			cameraWindowTextView = (TextView) view.findViewById(cameraID);
			photoWindowTextView = (TextView) view.findViewById(albumID);
			cancelWindowTextView = (TextView) view.findViewById(cancelID);

			// measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
			// content's natural height, which becomes the popup height.
			view.measure(0, 0);// 设置高度宽度
			popupWindow.setHeight(view.getMeasuredHeight());
			popupWindow.setWidth(ScreenUtils.getScreenWidth(context));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// 为popupWindow设置内容
			popupWindow.setContentView(view);
			// 设置背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Undoes the dimming applied in showSelectPhotoWindow by restoring the activity window
			// to full alpha and no dim.
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {

							WindowManager.LayoutParams params = getActivity()
									.getWindow().getAttributes();

							params.alpha = 1f;

							params.dimAmount = 0f;

							getActivity().getWindow().setAttributes(params);

						}

					});
			// 设置弹出和消失的动画效果
			popupWindow.setAnimationStyle(styleID);

		}
		OnSelectPhotoItemClickListener listener = new OnSelectPhotoItemClickListener(
				isCrop, null, popupWindow);
		cameraWindowTextView.setOnClickListener(listener);

		photoWindowTextView.setOnClickListener(listener);
		cancelWindowTextView.setOnClickListener(listener);

		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// Dims the activity window while the popup is visible; the dismiss listener reverses this.
		params.alpha = 0.5f;
		params.dimAmount = 0.5f;
		getActivity().getWindow().setAttributes(params);
		
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/** 选择照片的监听器 */
	private class OnSelectPhotoItemClickListener implements OnClickListener {
		private Dialog dialog;
		private PopupWindow window;

		public OnSelectPhotoItemClickListener(boolean isCrop, Dialog dialog,
				PopupWindow window) {
			// This writes the outer fragment's field, so the most recently created listener
			// decides whether the next result is cropped.
			BaseFragment.this.isCrop = isCrop;
			this.dialog = dialog;
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			// Dismisses the chooser first. The cancel button matches no branch below, so it only
			// dismisses.
			dismisss();
			// The null checks are needed because only the dialog or only the popup may have been
			// built, leaving the other's text views null.
			if (null != cameraDialogTextView
					&& v.getId() == cameraDialogTextView.getId()) {
				getImageFromCamera();
			} else if (null != cameraWindowTextView
					&& v.getId() == cameraWindowTextView.getId()) {
				getImageFromCamera();
			} else if (null != albumDialogTextView
					&& v.getId() == albumDialogTextView.getId()) {
				getImageFromAlbum();
			} else if (null != photoWindowTextView
					&& v.getId() == photoWindowTextView.getId()) {
				getImageFromAlbum();
			}
		}

		/**
		 * 描述:取消显示
		 * 
		 * @return void
		 */
		private void dismisss() {
			if (null != dialog) {
				dialog.dismiss();
			}
			if (null != window) {
				window.dismiss();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("chen", "result code=="+ resultCode);
		// Results other than RESULT_OK, such as a cancelled camera, are ignored and
		// onImageSelectFinish is not called.
		if (resultCode == android.app.Activity.RESULT_OK) {
			String imgPath = null;
			File imgFile = null;
			switch (requestCode) {
			case GET_CAMERA_IMAGE:
				Log.i("chen", "GET_CAMERA_IMAGE savepath===" + savePath + "==="
						+ isCrop);
				// The camera wrote to savePath, so cropping reads and overwrites that same file.
				imgPath = savePath;
				if (isCrop) {
					imgFile = new File(imgPath);
					cropImage(Uri.fromFile(imgFile), imgFile);
				} else {
					onImageSelectFinish(imgPath);
				}
				break;
			case GET_ALBUM_IMAGE:
				Log.i("chen", "GET_ALBUM_IMAGE savepath===" + savePath + "==="
						+ isCrop);
				Uri uri = data.getData();
				// The gallery returns a content Uri, which FileUtils turns into a file path. When
				// cropping, the output goes to savePath, so the picked file is left unchanged.
				imgPath =FileUtils.getFilePathFromUri(context, uri);
				if (isCrop) {
					imgFile = new File(imgPath);
					File saveFile = new File(savePath);
					cropImage(Uri.fromFile(imgFile), saveFile);
				} else {
					onImageSelectFinish(imgPath);
				}
				break;
			case GET_CROP_IMAGE:
				Log.i("chen", "GET_CROP_IMAGE savepath===" + savePath + "==="
						+ isCrop);
				// The crop activity wrote its output to savePath, so that path is the finished
				// image.
				onImageSelectFinish(savePath);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreateView.
		outState.putBoolean("crop", isCrop);
		outState.putString("path", savePath);
		outState.putInt("aspectX", aspectX);
		outState.putInt("aspectY", aspectY);
		outState.putInt("outX", outX);
	}

	/**
	 * 描述:处理图片选择完成之后要做的工作
	 * 
	 * @param imgPath
	 *            图片地址
	 * @return void
	 */
	protected void onImageSelectFinish(String imgPath) {

	}
}
