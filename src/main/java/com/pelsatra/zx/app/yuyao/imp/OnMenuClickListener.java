/*
 * Turns a tap on a share menu into a Frontia social share. The constructor binds the Frontia share
 * object to the activity, snapshots the ShareModel into a static copy, builds the finish listener
 * and registers platform app IDs, all before any click. On a click the popup closes, share content
 * is built from the model's current fields and the list position picks the target platform, with
 * the outcome going to OnShareFinishListener.
 */
package com.pelsatra.zx.app.yuyao.imp;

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
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.ShareModel;

public class OnMenuClickListener implements AdapterView.OnItemClickListener {

	private PopupWindow window;
	private Context context;
	private ShareModel shareModel;
	private FrontiaSocialShare share;
	private OnShareFinishListener listener;

	/**
	 * The same model instance is kept for clicks and handed to the finish listener, so both see
	 * later changes the caller makes to it; only staticModel keeps the snapshot.
	 */
	public OnMenuClickListener(Activity context, PopupWindow window, ShareModel shareModel) {
		this.window = window;
		this.context = context;
		this.share = Frontia.getSocialShare();
		this.share.setContext(context);
		this.shareModel = shareModel;
		staticModel = cloneModel(shareModel);
		this.listener = new OnShareFinishListener(context, shareModel);
		init();
	}
	
	/**
	 * Copies the seven fields one by one into a fresh ShareModel, so later setter calls on the
	 * original don't reach the copy; a null input yields null.
	 */
	private ShareModel cloneModel(ShareModel shareModel) {
		ShareModel cloneModel = null; 
		if(shareModel != null) {
			cloneModel = new ShareModel();
			cloneModel.setContent(shareModel.getContent());
			cloneModel.setImageBitmap(shareModel.getImageBitmap());
			cloneModel.setImageUrl(shareModel.getImageUrl());
			cloneModel.setKeyID(shareModel.getKeyID());
			cloneModel.setLinkUrl(shareModel.getLinkUrl());
			cloneModel.setTitle(shareModel.getTitle());
			cloneModel.setTypeID(shareModel.getTypeID());
			Log.i("chen", "content======" + shareModel.getContent());
			Log.i("chen", "ImageUrl======" + shareModel.getImageUrl());
			Log.i("chen", "KeyID======" + shareModel.getKeyID());
			Log.i("chen", "LinkUrl======" + shareModel.getLinkUrl());
			Log.i("chen", "Title======" + shareModel.getTitle());
			Log.i("chen", "TypeID======" + shareModel.getTypeID());
		}
		return cloneModel;
	}

	/**
	 * Overwritten by every new instance, so it holds the snapshot from the most recently
	 * constructed menu.
	 */
	public static ShareModel staticModel;
	/**
	 * The QQ app ID serves Qzone, QQ Weibo and QQ friend; only QQ friend also gets a display name,
	 * read from the string resource Config.getAppName() returns.
	 */
	private void init() {
		share.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_KEY");
		share.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), ConstantParam.QQ_APP_ID);
		share.setClientId(FrontiaAuthorization.MediaType.QQWEIBO.toString(), ConstantParam.QQ_APP_ID);
		share.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), ConstantParam.QQ_APP_ID);
		share.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), context.getString(Config.getAppName()));
		share.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), ConstantParam.WX_APP_ID);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first for every position, including ones that match no platform.
		window.dismiss();
		FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();
		shareContent.setContent(shareModel.getContent());
		shareContent.setLinkUrl(shareModel.getLinkUrl());
		shareContent.setTitle(shareModel.getTitle());
		// Image data and image URI are each set only when present, so a model may carry either,
		// both or neither; an empty URL string counts as absent.
		if (shareModel.getImageBitmap() != null) {
			shareContent.setImageData(shareModel.getImageBitmap());
		}
		if (!TextUtils.isEmpty(shareModel.getImageUrl())) {
			shareContent.setImageUri(Uri.parse(shareModel.getImageUrl()));
		}

		// Positions 0 to 5 select the six platforms below, so the menu's items must appear in this
		// order; any other position shares nothing.
		switch (position) {
		case 0://微信
			share.share(shareContent, FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), listener);
			break;
		case 1://朋友圈
			share.share(shareContent, FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(), listener);
			break;
		case 2://QQ
			share.share(shareContent, FrontiaAuthorization.MediaType.QQFRIEND.toString(), listener);
			break;
		case 3://新浪微博
			share.share(shareContent, FrontiaAuthorization.MediaType.SINAWEIBO.toString(), listener);
			break;
		case 4://短信
			share.share(shareContent, FrontiaAuthorization.MediaType.SMS.toString(), listener);
			break;
		case 5://QQ微博
			share.share(shareContent, FrontiaAuthorization.MediaType.QQWEIBO.toString(), listener);
			break;
		default:break;
		}
	}
}
