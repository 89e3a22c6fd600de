/*
 * Shows a special-offer detail page by decoding the "group_package" intent extra with DecodeUtils,
 * passing it through AssetUtils, and loading the resulting HTML into a WebView. The WebView stays
 * hidden until onPageFinished fires and then becomes visible. initView creates the WebView and
 * adds it to the base container, so it must run before initListeners and initValues, which both
 * use knowWebView.
 */
package com.pelsatra.zx.app.xining;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;

/**
 * 特价活动详情页
 */
public class SaleOrderDetailActivity extends MainBaseActivity implements View.OnClickListener {
	private WebView knowWebView;

    @Override
	protected void initListeners() {
		// Kept hidden so no half-rendered page is shown, and the client below reveals it once
		// loading finishes.
		knowWebView.setVisibility(View.GONE);
		knowWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				knowWebView.setVisibility(View.VISIBLE);
			}
		});
	}

    @Override
    protected void initValues() {
    	titleBaseTextView.setText(R.string.group_details);
    	// Blanks the back label text for this page.
    	backBaseTextView.setText("");
    	
        // The HTML is loaded from a string with an empty base URL, so nothing is fetched from the
        // network for the page itself.
        knowWebView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(getIntent().getStringExtra("group_package"))), "text/html", "utf-8", "");
		WebSettings webSettings = knowWebView.getSettings();
		webSettings.setDefaultFontSize(16);
		// SINGLE_COLUMN narrows content to the screen width, and the default font is set to 16.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
    
    /**
     * No view on this page is handled, so every click falls through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
 
    @Override
    protected void initView() {
    	topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
        
        View view = View.inflate(context, R.layout.activity_special_sale_group_details, null);
        
        knowWebView = (WebView) view.findViewById(R.id.wv_sale_order_content);
        
        containerBaseLayout.addView(view);
        onFirstLoadSuccess();
    }
}
