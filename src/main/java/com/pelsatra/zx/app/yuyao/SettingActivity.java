/*
 * Shows the settings page: version name and logo, a footer line, and four items that each start an
 * action. The update check hands VersionUtils a path for the download file. An inline override
 * supplies the version info it asks for, fetched and parsed from the server. The other items open
 * the about page, the same page with a protocol url, or the notification mode screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.AppUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView checkTextView;
	private TextView aboutTextView;
	private TextView protocolTextView;
	private TextView nodisturbTextView;
	private TextView versionNumTextView;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_setting, null);
		checkTextView = (TextView) view.findViewById(R.id.tv_check);
		aboutTextView = (TextView) view.findViewById(R.id.tv_about);
		protocolTextView = (TextView) view.findViewById(R.id.tv_protocol);
		nodisturbTextView = (TextView) view.findViewById(R.id.tv_no_disturb);
		// getView, from the base activity, is used here the same way findViewById is used above.
		versionNumTextView = (TextView) getView(view, R.id.tv_version_number);
		/**
		 * 底部公司信息
		 */
		TextView companyInfoTextView = (TextView) getView(view,
				R.id.tv_company_info);
		// Config.getLoginName returns a string resource id, so the footer is two resource strings
		// joined together.
		companyInfoTextView.setText(getString(Config.getLoginName())
				+ getString(R.string.zhangxun_right));
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.setting);
		// Puts the logo drawable from Config on top of the version text.
		versionNumTextView.setCompoundDrawablesWithIntrinsicBounds(0,
				Config.getLogoID(), 0, 0);// 在版本号上方显示logo
		versionNumTextView.setText(AppUtils.getVerName(context,
				getPackageName()));//显示版本名字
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
			// The download file goes under the image cache directory, and the flag is passed as
			// true.
			new VersionUtils(this, ConstantParam.IMAGE_CACHE_DIR
					+ "XinChang.apk", true) {

				@Override
				public VersionModel getNewVersionInfo() {
					String result = UserCenterDataManage.getVersionInfo();
					Log.i("chen", "获取的版本是===" + result);
					VersionModel model = JsonParse.getVersionModel(result);
					if (model == null) {
						Log.i("chen", "版本信息null");
					} else {
						Log.i("chen", "版本的信息是=====" + model.getEditionNum()
								+ "====" + model.getAddress());
					}
					// A model with empty update text gets the default update_new_version string,
					// so there is always something to show.
					if (model != null
							&& TextUtils.isEmpty(model.getUpdateContent())) {
						model.setUpdateContent(SettingActivity.this.getString(R.string.update_new_version));
					}
					return model;
				}
			}.getNewVersion();
			break;
		case R.id.tv_about://是关于我们
			Intent intent = new Intent();
			intent.setClass(context, AboutUsActivity.class);//跳转到关于我们页面
			startActivity(intent);
			break;
		case R.id.tv_protocol:
			// Opens the same page as the about item; the only difference is the url extra.
			Intent intent1 = new Intent();
			intent1.setClass(context, AboutUsActivity.class);
			intent1.putExtra("url", "http://protocol.example/SoftwareUsingProtocol.htm");//在这里传递用户协议的连接
			startActivity(intent1);
			break;
		case R.id.tv_no_disturb://新消息免打扰
			// Opens the screen where the user picks a notification mode.
			Intent inten = new Intent(this, SelectNotifyModelActivity.class);
			startActivity(inten);//跳转到选择消息通知页面
			break;
		}

	}
}
