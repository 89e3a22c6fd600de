/*
 * Base fragment that lets a subclass get an image from the camera or the gallery, optionally crop
 * it, and receive the final file path through onImageSelectFinish. A subclass sets savePath, then
 * calls showSelectPhotoDialog or showSelectPhotoWindow, or calls getImageFromCamera or
 * getImageFromAlbum directly. The chosen action starts an activity for a result, and
 * onActivityResult routes it by request code: either straight to the callback, or first through
 * cropImage, whose own result comes back as GET_CROP_IMAGE. The crop flag, save path and crop
 * geometry are written in onSaveInstanceState and read back in onCreateView, so a flow survives
 * the activity being recreated while another app is open. context is set in onAttach and must
 * exist before either chooser is built.
 */
package com.pelsatra.zx.app.yuyao.fragment;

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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FileUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;

import java.io.File;

/**
 * 基本界面的Fragment，封装了一些功能<br>
 * 
 */
public class BaseFragment extends Fragment {
	
	//拍照或者读取相册时候的请求码
	protected static final int GET_CAMERA_IMAGE=1000;
	/**
	 * The three request codes must stay distinct, because onActivityResult tells results apart
	 * only by these values.
	 */
	protected static final int GET_ALBUM_IMAGE=1001;
	protected static final int GET_CROP_IMAGE=1002;
	//承载该界面的activit
	protected Context context;
	/**
	 * Built on the first showSelectPhotoDialog call and reused after that.
	 */
	protected Dialog photoDialog;
	//弹出窗口
	protected PopupWindow popupWindow;
	//相机或者相册选择后是否需要裁剪图片
	protected boolean isCrop=false;
	//选择的图片保存路径
	protected String savePath="";
	/**
	 * Found in the dialog or window layout the first time that chooser is built, and null until
	 * then; the click listener checks for null before comparing ids.
	 */
	private TextView cameraDialogTextView;
	private TextView albumDialogTextView;
	private TextView canceDialoglTextView;
	private TextView cameraWindowTextView;
	private TextView photoWindowTextView;
	private TextView cancelWindowTextView;
	
	/**
	 * Crop aspect ratio, 1:1 by default. aspectX is a divisor in cropImage, which is why
	 * setCropInfo accepts only positive values.
	 */
	private int aspectX=1;
	private int aspectY=1;
	
	/**
	 * Crop output width in pixels; cropImage derives the output height from this width and the
	 * aspect ratio.
	 */
	private int outX=320;

	/**
	 * 供子类调用的从拍照获取图片的方法，从相机获取图片会自动将图片缓存起来
	 */
	protected void getImageFromCamera() {
		// The camera writes the full picture to savePath through EXTRA_OUTPUT, so onActivityResult
		// reads that path rather than the returned intent.
		Intent intentCamera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		//跳转到拍照界面之前需要先设置savePath
		if (TextUtils.isEmpty(savePath)) {
			throw new RuntimeException("savePath is null or empty.please set savePath first");
		}
		// A missing savePath throws before any activity is started, so no result for
		// GET_CAMERA_IMAGE can arrive.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		startActivityForResult(intentCamera, GET_CAMERA_IMAGE);
	}
	
	
	/**
	 * 供子类调用的从相册获取图片的方法
	 */
	protected void getImageFromAlbum() {
		// The gallery returns a content URI in the result data; onActivityResult turns it into a
		// file path.
		Intent intentAlbum=new Intent(Intent.ACTION_GET_CONTENT);
		intentAlbum.setType("image/*");
		startActivityForResult(intentAlbum, GET_ALBUM_IMAGE);
		
	}
	
	/**
	 * 设置裁剪图片的宽高比例和输出宽度，参数都大于0时才生效
	 * 
	 * @param aspectX
	 * 宽的比例
	 * @param aspectY
	 * 高的比例
	 * @param outX
	 * 输出图片的宽度
	 */
	protected void setCropInfo(int aspectX,int aspectY,int outX) {
		// All three values must be positive, or the call changes nothing; for example,
		// setCropInfo(4, 3, 0) keeps the previous ratio and width.
		if (aspectX>0&&aspectY>0&&outX>0) {
			this.aspectX=aspectX;
			this.aspectY=aspectY;
			this.outX=outX;
		}
	}
	

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果意外销毁Activity，则将之前保存的数据取出
		if (savedInstanceState!=null) {
			// Keys and defaults match onSaveInstanceState and the field initialisers, so a bundle
			// without them restores the defaults 1, 1 and 320.
			isCrop=savedInstanceState.getBoolean("crop");
			aspectX=savedInstanceState.getInt("aspectX", 1);
			aspectY=savedInstanceState.getInt("aspectY", 1);
			outX=savedInstanceState.getInt("outX", 320);
			savePath=savedInstanceState.getString("path");
		}
		
		// getString returns null when the key is missing; resetting to an empty string keeps the
		// isEmpty check in getImageFromCamera meaningful.
		if (savePath==null) {
			savePath="";
		}
		// The restore only happens when this method runs, so a subclass that overrides
		// onCreateView has to call super to keep its saved crop state.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 裁剪图片的方法
	 * @param uri
	 * 需要裁剪的图片的uri
	 * @param saveFile
	 * 裁剪后图片保存的文件
	 */
	protected void cropImage(Uri uri,File saveFile){
		// Starts the system crop activity on the image, asking for the given ratio and output
		// size.
		Intent intent=new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop","true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outX);
		// The height is derived from the width and ratio with integer division: outX 320 with a
		// 4:3 ratio gives 320*3/4 = 240.
		intent.putExtra("outputY", outX*aspectY/aspectX);
		// Asks the crop activity to write the result to EXTRA_OUTPUT instead of returning the
		// bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		
		startActivityForResult(intent, GET_CROP_IMAGE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is kept as the context for resource lookups and for inflating the
		// dialog and window layouts.
		this.context=activity;
	}

	
	/**
	 * Style, layout and view ids are looked up by name at run time. The dialog is built only once,
	 * but each call makes a new listener whose constructor sets isCrop to cropImage.
	 */
	protected void showSelectPhotoDialog(boolean cropImage){
		if (photoDialog==null) {
			int dialogID=SystemUtils.getResourceID(context, "albetia_dialog", "style");
			int dialogContent=SystemUtils.getResourceID(context, "dialog_select_photo", "layout");
			int cameraDialogTextViewID=SystemUtils.getResourceID(context, "tv_dialog_camera", "id");
			int albumDialogTextViewID=SystemUtils.getResourceID(context, "tv_dialog_album", "id");
			int canceDialoglTextViewID=SystemUtils.getResourceID(context, "tv_dialog_cancel", "id");
			
			
			//对话框样式
			photoDialog=new Dialog(context,dialogID);
			//布局设置
			View view=View.inflate(context, dialogContent, null);
			cameraDialogTextView=(TextView) view.findViewById(cameraDialogTextViewID);
			albumDialogTextView=(TextView) view.findViewById(albumDialogTextViewID);
			canceDialoglTextView=(TextView) view.findViewById(canceDialoglTextViewID);
			
			//将布局文件装载在对话框中
			photoDialog.setContentView(view);
			WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();
			// The dialog is the screen width less 40dp converted to pixels; for example, a 1080px
			// screen at density 3 gives 1080-120 = 960px.
			params.width = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 40);
			photoDialog.getWindow().setAttributes(params);
		}
		
		// Passing the dialog with no window means the listener dismisses only the dialog.
		OnSelectPhotoItemClickListener listener=new OnSelectPhotoItemClickListener(cropImage, photoDialog, null);
		cameraDialogTextView.setOnClickListener(listener);
		albumDialogTextView.setOnClickListener(listener);
		canceDialoglTextView.setOnClickListener(listener);
		
		photoDialog.show();
		
	}
	
	
	/**
	 * 显示选择照片样式的窗口
	 * @param isCrop
	 * 是否需要裁剪
	 * 
	 */
	@SuppressWarnings("deprecation")
	protected void showSelectPhotoWindow(boolean isCrop){
		// The window is built once, with its content measured and a dismiss listener attached;
		// later calls only rewire the clicks and show it again.
		if (popupWindow==null) {
			popupWindow=new PopupWindow(context);
			//装载动画的风格
			int animationID=SystemUtils.getResourceID(context, "window_select_photo_amin", "style");
			int contentLayoutID=SystemUtils.getResourceID(context, "window_select_photo", "layout");
			int cameraWindowTextViewID=SystemUtils.getResourceID(context, "tv_window_camera", "id");
			int photoWindowTextViewID=SystemUtils.getResourceID(context, "tv_window_album", "id");
			int cancelWindowTextViewID=SystemUtils.getResourceID(context, "tv_window_cancel", "id");
			
			//布局文件
			View view=View.inflate(context, contentLayoutID, null);
			cameraWindowTextView=(TextView) view.findViewById(cameraWindowTextViewID);
			photoWindowTextView=(TextView) view.findViewById(photoWindowTextViewID);;
			cancelWindowTextView=(TextView) view.findViewById(cancelWindowTextViewID);;
			//设置popwinwon的宽高，以及背景色
			view.measure(0, 0);
			popupWindow.setHeight(view.getMeasuredHeight());
			popupWindow.setWidth(ScreenUtils.getScreenWidth(context));
			
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			popupWindow.setContentView(view);
			
			// PopupWindow needs a background drawable before outside touches and the back key will
			// dismiss it on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			// Runs on every dismissal, whether from an item click or an outside touch, and undoes
			// the dimming applied just before the window is shown.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					//设置透明度为原来的
					WindowManager.LayoutParams layoutParams=getActivity().getWindow().getAttributes();
					layoutParams.alpha=1f;
					layoutParams.dimAmount=0f;
					getActivity().getWindow().setAttributes(layoutParams);
					
				}
			});
			
			popupWindow.setAnimationStyle(animationID);
		}
		
		OnSelectPhotoItemClickListener listener=new OnSelectPhotoItemClickListener(isCrop, null, popupWindow);
		cameraWindowTextView.setOnClickListener(listener);
		photoWindowTextView.setOnClickListener(listener);
		cancelWindowTextView.setOnClickListener(listener);
		
		//背景变灰
		WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
		params.alpha=0.5f;
		params.dimAmount=0.5f;
		getActivity().getWindow().setAttributes(params);
		// The window is anchored to the activity's decor view, so it appears along the bottom edge
		// of the screen.
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("chen", "result code=="+resultCode);
		// Cancelled or failed results are ignored; savePath and isCrop keep their values for the
		// next attempt.
		if (resultCode==android.app.Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_CAMERA_IMAGE:
				//如果需要裁剪图片，则将裁剪后的图片保存到拍照时的同一路径
				Log.i("chen", "GET_CAMERA_IMAGE"+" savepath==="+savePath+"==="+isCrop);
				// For a camera shot, the crop reads and writes the same file at savePath.
				if (isCrop) {
					File imageFile=new File(savePath);
					cropImage(Uri.fromFile(imageFile), imageFile);	
				} else{
					onImageSelectFinish(savePath);
				}
				break;
			case GET_ALBUM_IMAGE:
				Log.i("chen", "GET_ALBUM_IMAGE"+" savepath==="+savePath+"==="+isCrop);
				//获取相册所选择图片的路径，需要裁剪时裁剪后保存到savePath
				String cropFile=FileUtils.getFilePathFromUri(context, data.getData());
				if (isCrop) {
					File imageFile=new File(cropFile);
					File saveFile=new File(savePath);
					
					cropImage(Uri.fromFile(imageFile), saveFile);
				} else{
					onImageSelectFinish(cropFile);
				}
				
				break;
			case GET_CROP_IMAGE:
				Log.i("chen", "GET_CROP_IMAGE"+" savepath==="+savePath+"==="+isCrop);
				// Both crop flows write to savePath, so the crop result always reports that path.
				onImageSelectFinish(savePath);
				break;
			}
		}
		
		

		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//保存是否裁剪的状态、图片输出路径以及裁剪参数
		outState.putBoolean("crop", isCrop);
		outState.putString("path", savePath);
		outState.putInt("aspectX", aspectX);
		outState.putInt("aspectY", aspectY);
		outState.putInt("outX", outX);
		
	}



	/**
	 * 当选择图片返回时候的一些操作，供子类重写的方法
	 * 
	 * @param path
	 *            图片最终保存的位置
	 */
	protected void onImageSelectFinish(String path) {
		
	}

	
	/**
	 * One listener serves all three items of a chooser. Its constructor changes the fragment's
	 * isCrop, so the crop choice from the most recent show call is the one that applies.
	 */
	private class OnSelectPhotoItemClickListener implements OnClickListener{

		private Dialog dialog;
		private PopupWindow window;
		
		public OnSelectPhotoItemClickListener(boolean cropImage,Dialog dialog,PopupWindow window) {
			isCrop=cropImage;
			this.dialog=dialog;
			this.window=window;
		}
		
		@Override
		public void onClick(View v) {
			// The chooser is dismissed first, which restores the dimmed window before another
			// activity starts. Cancel matches none of the branches below, so it only dismisses.
			dismisss();
			// Clicks are matched by view id, and each view is checked for null because only one of
			// the two choosers may have been built.
			if (cameraDialogTextView!=null&&v.getId()==cameraDialogTextView.getId()) {
				//从相机获取图片
				getImageFromCamera();
			}else if (cameraWindowTextView!=null&&v.getId()==cameraWindowTextView.getId()) {
				getImageFromCamera();
			}else if (albumDialogTextView!=null&&v.getId()==albumDialogTextView.getId()) {
				getImageFromAlbum();
			}else if (photoWindowTextView!=null&&v.getId()==photoWindowTextView.getId()) {
				getImageFromAlbum();
			}
		}
		private void dismisss() {
			if (dialog!=null) {
				dialog.dismiss();
			}
			
			if (window!=null) {
				window.dismiss();
			}
		}
		
	}
	

}
