/*
 * Screen built on the base activity whose setup hooks are empty, adding no views or data.
 */
package com.pelsatra.zx.app.yuyao;

/**
 * 乡村信息
 */
public class CountryMessageActivity extends MainBaseActivity {

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		
	}

	@Override
	protected void initView() {
	}

}
