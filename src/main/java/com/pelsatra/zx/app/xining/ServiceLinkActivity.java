/*
 * Shows a web page whose address arrives encoded in the "url" extra, with the title taken from the
 * "name" extra or a default string. The WebView is created in initView and set up in initValues,
 * so initView must run first. The view stays hidden until onPageFinished shows it and reports a
 * first-load success. With no url, success is reported at once and the view stays hidden.
 * Certificate errors cancel the load, and other load errors are only logged.
 */
package com.pelsatra.zx.app.xining;

import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

public class ServiceLinkActivity extends BaseDataActivity {
	private WebView webView;

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		String name = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(name)) {
			titleBaseTextView.setText(R.string.my_shop_details);
		} else {
			titleBaseTextView.setText(name);
		}
		// Kept hidden until onPageFinished, so a partly loaded page is not shown.
		webView.setVisibility(View.GONE);
		WebSettings webSettings = webView.getSettings();
		// DOM storage and JavaScript are switched on for pages that need them.
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("webtrace", "加载页面完成");
				webView.setVisibility(View.VISIBLE);
				onFirstLoadSuccess();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Log.i("webtrace", "访问异常");
				// refuse pages with invalid certificates
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("webtrace", "加载失败");
				// Beyond logging, the default WebViewClient handling applies, and the view stays
				// hidden unless onPageFinished runs.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// A plain WebChromeClient is set so the page's dialogs, titles and progress get the
		// default handling.
		webView.setWebChromeClient(new WebChromeClient());
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			onFirstLoadSuccess();
		} else {
			Log.i("webtrace", "显示的url===" + url);
			// The extra holds an encoded address, which is decoded before loading.
			webView.loadUrl(DecodeUtils.decode(url));
		}
	}

	private void setDomStorageEnabled(boolean b) {
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_service_link, null);

		webView = getView(view, R.id.webview);
		addViewToContainer(view);
	}

}
