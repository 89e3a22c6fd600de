/*
 * Settings screen with four entries: update check, about page, usage protocol page and
 * notification mode choice. initView builds the layout and the footer text, initValues shows the
 * app version name and logo, and onClick routes each entry. The update check subclasses
 * VersionUtils so it can supply its own fetching and parsing of version data.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.AppUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.ui.BaseActivity;

/*****************************************************************************/
/********************************** 设置界面 **********************************/
/*****************************************************************************/

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Clickable entries, registered in initListeners; versionNumTextView below only displays data.
	 */
	private TextView checkTextView;
	private TextView aboutTextView;
	private TextView versionNumTextView;
	private TextView protocolTextView;
	private TextView nodisturbTextView;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().
				getDimensionPixelSize(R.dimen.height_base_top)));
		
		View view = View.inflate(context, R.layout.activity_setting, null);
		checkTextView = (TextView) view.findViewById(R.id.tv_check);
		aboutTextView = (TextView) view.findViewById(R.id.tv_about);
		protocolTextView = (TextView) view.findViewById(R.id.tv_protocol);
		nodisturbTextView = (TextView) view.findViewById(R.id.tv_no_disturb);
		versionNumTextView = (TextView) getView(view, R.id.tv_version_number);
		TextView companyInfoTextView = (TextView) getView(view, R.id.tv_company_info);
		// Config.getLoginName() is used as a string resource id, and the zhangxun_right text is
		// appended to it.
		companyInfoTextView.setText(getString(Config.getLoginName()) + getString(R.string.zhangxun_right));
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.setting);
		// Puts the logo from Config in the top drawable slot, above the version text.
		versionNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, Config.getLogoID(), 0, 0);
		// Shows the version name AppUtils returns for this package.
		versionNumTextView.setText(AppUtils.getVerName(context,
				getPackageName()));
	}

	@Override
	protected void initListeners() {
		checkTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
		nodisturbTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check:
			// VersionUtils gets a save path ending in XinChang.apk under IMAGE_CACHE_DIR and a
			// true flag. getNewVersion, called on the new instance, drives the check, and this
			// override supplies the version data.
			new VersionUtils(this,ConstantParam.IMAGE_CACHE_DIR + "XinChang.apk",true) {
				
				@Override
				public VersionModel getNewVersionInfo() {
					String result = UserCenterDataManage.getVersionInfo();
					Log.i("lumo", "获取的版本是===" + result);
					VersionModel versionModel = JsonParse.getVersionModel(result);
					// A null model is returned as it is; only the log line differs.
					if (versionModel == null) {
						Log.i("lumo", "版本信息null");
					}else {
						Log.i("lumo", "版本的信息是=====" + versionModel.getEditionNum() + "====" + versionModel.getAddress() );
					}
					// A model with empty update notes gets the default update_new_version text, so
					// there is always a message to show.
					if (versionModel != null && TextUtils.isEmpty(versionModel.getUpdateContent())) {
						versionModel.setUpdateContent(SettingActivity.this.getString(R.string.update_new_version));
					}
					return versionModel;
				}
			}.getNewVersion();
			break;
		case R.id.tv_about:
			Intent intent = new Intent();
			intent.setClass(context, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_protocol:
			Intent intentprotocol = new Intent();
			// Uses the same activity as tv_about. The url extra, built from ConstantParam.IP plus
			// the page name, is what sets this entry apart.
			intentprotocol.setClass(context, AboutUsActivity.class);
			intentprotocol.putExtra("url", ConstantParam.IP + "SoftwareUsingProtocol.htm");

					
			startActivity(intentprotocol);
			break;
		case R.id.tv_no_disturb:
			// Explicit intent to the notification mode picker, with no extras.
			Intent nodisturbIntent = new Intent(this, SelectNotifyModelActivity.class);
			startActivity(nodisturbIntent);
			break;
		}
	}
}
