/*
 * Shows a group package's details: the "group_package" extra is decoded, turned into a page by
 * AssetUtils and loaded into a WebView. The view is kept hidden until the page finishes loading.
 */
package com.pelsatra.zx.app.yuyao;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;

/**
 * 特销团详情页面
 * 
 */
public class SaleOrderDetailActivity extends MainBaseActivity implements View.OnClickListener {

	private WebView knowWebView;
	
	@Override
	protected void initListeners() {
		//准备页面加载，先隐藏
		knowWebView.setVisibility(View.GONE);
		// The view becomes visible only in onPageFinished, so partially rendered content is never
		// shown.
		knowWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//页面加载后再显示
				knowWebView.setVisibility(View.VISIBLE);
			}
		});
		
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.group_details);
		backBaseTextView.setText("");
		// Loaded with an empty base URL and history URL, so the page content comes only from the
		// decoded extra.
		String html = AssetUtils.getNewWebContent(context, DecodeUtils.decode(getIntent().getStringExtra("group_package")));
		knowWebView.loadDataWithBaseURL("",html,"text/html", "utf-8", "");
		//设置各种属性
		WebSettings settings = knowWebView.getSettings();
		// Settings are applied after loadDataWithBaseURL is called, and the load is asynchronous,
		// so they still take effect for the render.
		settings.setDefaultFontSize(16);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_special_sale_group_details, null);
		knowWebView = (WebView) view.findViewById(R.id.wv_sale_order_content);
		containerBaseLayout.addView(view);
		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
