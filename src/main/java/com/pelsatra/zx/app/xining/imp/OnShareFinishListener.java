/*
 * Reacts to the outcome of a Frontia share by showing a toast for cancel, failure or success. On
 * failure it also logs the error code and message. On success it records the share through
 * SystemDataManage.addShare on a new thread, using the user ID read at construction together with
 * the model's key and type IDs.
 */
package com.pelsatra.zx.app.xining.imp;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.TipUtils;

public class OnShareFinishListener implements FrontiaSocialShareListener {

	private Context context;

	private ShareModel model;

	private String userID;

	public OnShareFinishListener(Context context, ShareModel model) {
		this.context = context;
		this.model = model;
		// Read once here, so a user ID that changes after construction is not seen by onSuccess.
		userID = UserInfoUtils.getUserParam(context, "user_id");
	}

	@Override
	public void onCancel() {
		toastMessage(R.string.share_cancel);
	}

	@Override
	public void onFailure(int arg0, String arg1) {
		toastMessage(R.string.share_fa);
		Log.i("tracer_share", "code=" + arg0 + ",error==" + arg1 + ",model=" + model);
	}

	@Override
	public void onSuccess() {
		toastMessage(R.string.share_su_add_integer);
		// The add-share call runs off the calling thread, and its returned state is only logged;
		// the success toast is shown before it starts.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String state = SystemDataManage.addShare(userID, model.getKeyID(), model.getTypeID());
				Log.i("tracer","userid===" + userID + "====" + state);
			}
		}).start();
	}
	
	private void toastMessage(int id) {
		TipUtils.showToast(context, id);
	}

}
