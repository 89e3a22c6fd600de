/*
 * Turns a click in a share popup menu into a Frontia social share. The constructor takes the
 * shared Frontia share object and gives it the context. It registers each platform's app ID in
 * init, stores a copy of the model in the static staticModel, and builds an OnShareFinishListener
 * for the results. onItemClick closes the popup, builds the share content from the model and sends
 * it to the platform chosen by the clicked position, after which the finish listener shows the
 * outcome.
 */
package com.pelsatra.zx.app.xining.imp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.ShareModel;

/**
 * @类功能说明  分享window监听类
 *
 */

public class OnMenuClickListener implements AdapterView.OnItemClickListener {

	private PopupWindow window;

	private Context context;

	private FrontiaSocialShare share;
	
	private OnShareFinishListener listener;
	
	private ShareModel shareModel;
	
	/**
	 * Overwritten by every constructor call with a copy of that call's model, so it holds the
	 * model of the most recently built listener, or null if that model was null.
	 */
	public static ShareModel staticModel;
	
	public OnMenuClickListener(Activity context, PopupWindow window, ShareModel shareModel) {
		this.window = window;
		this.context = context;
		share = Frontia.getSocialShare();
		//如果未调用context，分享前要设置context
		share.setContext(this.context);
		this.shareModel = shareModel;
		staticModel = cloneModel(shareModel);
		listener = new OnShareFinishListener(context, shareModel);
		init();
	}

	/**
	 * 复制分享信息
	 * @param shareModel
	 * @return
	 */
	private ShareModel cloneModel(ShareModel shareModel) {
		// Copies all seven share fields through the setters and logs every one except the bitmap
		// under the tracer tag; a null input yields null.
		ShareModel model = null;
		if (shareModel != null) {
			model = new ShareModel();
			model.setContent(shareModel.getContent());
			model.setImageBitmap(shareModel.getImageBitmap());
			model.setImageUrl(shareModel.getImageUrl());
			model.setKeyID(shareModel.getKeyID());
			model.setLinkUrl(shareModel.getLinkUrl());
			model.setTitle(shareModel.getTitle());
			model.setTypeID(shareModel.getTypeID());
			Log.i("tracer", "content======" + shareModel.getContent());
			Log.i("tracer", "ImageUrl======" + shareModel.getImageUrl());
			Log.i("tracer", "KeyID======" + shareModel.getKeyID());
			Log.i("tracer", "LinkUrl======" + shareModel.getLinkUrl());
			Log.i("tracer", "Title======" + shareModel.getTitle());
			Log.i("tracer", "TypeID======" + shareModel.getTypeID());
		}
		return model;
	}

	/**
	 * Registers client IDs per platform before any share. The same QQ app ID serves QZONE, QQWEIBO
	 * and QQFRIEND, and QQFRIEND also gets the app name from the string resource that
	 * Config.getAppName() returns.
	 */
	private void init() {
		// 新浪微薄
		share.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
				"YOUR_SINA_APP_KEY");
		// qq空间
		share.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),
				ConstantParam.QQ_APP_ID);
		// 腾迅微薄
		share.setClientId(FrontiaAuthorization.MediaType.QQWEIBO.toString(),
				ConstantParam.QQ_APP_ID);
		// QQ好友
		share.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
				ConstantParam.QQ_APP_ID);
		share.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
				context.getString(Config.getAppName()));
		// 微信
		share.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),
				ConstantParam.WX_APP_ID);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes first, so any position, even one with no matching case, leaves the
		// window dismissed.
		window.dismiss();
		FrontiaSocialShareContent content = new FrontiaSocialShareContent();
		// shareModel is read without a null check, so a listener built with a null model throws
		// here on click.
		content.setContent(shareModel.getContent());
		content.setLinkUrl(shareModel.getLinkUrl());
		content.setTitle(shareModel.getTitle());
		// Bitmap and URL are added independently; when both exist the content carries both.
		if (shareModel.getImageBitmap() != null) {
			content.setImageData(shareModel.getImageBitmap());
		}
		if (!TextUtils.isEmpty(shareModel.getImageUrl())) {
			content.setImageUri(Uri.parse(shareModel.getImageUrl()));
		}
		// A position outside 0 to 5 matches no case, so nothing is shared; the menu's item order
		// must follow these cases.
		switch (position) {
		case 0:
			// 微信好友
			share.share(content, FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), listener);
			break;
		case 1:
			// 微信朋友圈
			share.share(content, FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(), listener);
			break;
		case 2:
			// QQ好友
			share.share(content, FrontiaAuthorization.MediaType.QQFRIEND.toString(), listener);
			break;
		case 3:
			// 新浪微博
			share.share(content, FrontiaAuthorization.MediaType.SINAWEIBO.toString(), listener);
			break;
		case 4:
			// 短信分享
			share.share(content, FrontiaAuthorization.MediaType.SMS.toString(), listener);
			break;
		case 5:
			// 腾迅微博
			share.share(content, FrontiaAuthorization.MediaType.QQWEIBO.toString(), listener);
			break;
		}
	}
}
