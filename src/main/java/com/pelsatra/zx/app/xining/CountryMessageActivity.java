/*
 * A MainBaseActivity subclass whose three setup hooks are all empty, so it adds no views, values
 * or listeners.
 */
package com.pelsatra.zx.app.xining;

/**
 * 留言板页面
 * 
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
