/*
 * Reports the outcome of a social share to the user with a toast. The user ID is read once at
 * construction, so an existing instance won't see a later change to it; on success the share is
 * also recorded through SystemDataManage on a new background thread.
 */
package com.pelsatra.zx.app.yuyao.imp;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.TipUtils;

public class OnShareFinishListener implements FrontiaSocialShareListener {
	private Context context;
	private ShareModel model;
	private String userID;
	public OnShareFinishListener(Context context, ShareModel model) {
		this.context = context;
		this.model = model;
		userID = UserInfoUtils.getUserParam(context, "user_id");
	}

	@Override
	public void onCancel() {
		TipUtils.showToast(context, R.string.share_cancel);
	}

	@Override
	public void onFailure(int code, String error) {
		TipUtils.showToast(context, R.string.share_fa);
		Log.i("zhaochen", "code=" + code + ",error==" + error + ",model=" + model);
	}

	@Override
	public void onSuccess() {
		TipUtils.showToast(context, R.string.share_su_add_integer);
		// The result of addShare is only logged; nothing tells the user whether recording the
		// share worked.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String info = SystemDataManage.addShare(userID, model.getKeyID(), model.getTypeID());
				Log.i("chen", "userid===" + userID + "====" + info);
			}
		}).start();
	}
}
