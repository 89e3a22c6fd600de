/*
 * Shows a shop's introduction as HTML in a WebView. The "biref" intent extra is decoded, passed
 * through AssetUtils.getNewWebContent and loaded as UTF-8 text/html with an empty base URL.
 */
package com.pelsatra.zx.app.yuyao;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;

public class ShopIntroduceActivity extends MainBaseActivity
{
	private WebView webView;

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initValues() 
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.shop_introduce);
		// Uses webView, so initView must already have run.
		webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(getIntent().getStringExtra("biref"))), "text/html", "utf-8", "");
		webView.getSettings().setDefaultFontSize(14);
	}

	@Override
	protected void initView() 
	{
		View view = View.inflate(context, R.layout.activity_shop_introduce, null);
		webView = (WebView) view.findViewById(R.id.wv_shop_introduce_brief);
		
		containerBaseLayout.addView(view);
		
		// The content comes from the intent rather than from a request, so the screen is marked as
		// loaded at once.
		onFirstLoadSuccess();
	}

}
