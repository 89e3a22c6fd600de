/*
 * Shows one web page inside the base data screen, with the title taken from the "name" extra or a
 * default string and the address taken from the "url" extra after DecodeUtils. The WebView stays
 * hidden until a page finishes loading; then it is shown and onFirstLoadSuccess is called. With no
 * URL, onFirstLoadSuccess is called at once and the WebView stays hidden.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 
 * 网页详情页
 * 
 */
public class ServiceLinkActivity extends BaseDataActivity {

	private WebView webView;

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		// 设置顶部的布局，使其适配手机
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		String name = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(name)) {
			titleBaseTextView.setText(R.string.my_shop_details);
		} else {
			titleBaseTextView.setText(name);
		}
		// Hidden so nothing is shown until the first page has finished loading.
		webView.setVisibility(View.GONE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				Log.i("webpage", "加载页面完成");
				webView.setVisibility(View.VISIBLE);
				// Runs on every finished page load, so navigating inside the page calls it again.
				onFirstLoadSuccess();
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Log.i("webpage", "访问异常");// 访问异常，https证书异常时取消访问
				handler.cancel();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("webpage", "加载失败");
				// Load errors are only logged and then passed to the default handling.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {

		});
		
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			onFirstLoadSuccess();
		}else {
			Log.i("webpage", "显示的url==="+url);
			// The extra holds the encoded form; the log prints that form, and only the decoded URL
			// is loaded.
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
