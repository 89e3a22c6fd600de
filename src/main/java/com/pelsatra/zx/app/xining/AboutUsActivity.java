/*
 * Shows an HTML page in a WebView in one of two modes. When the intent has a non-empty "url"
 * extra, that page loads directly and the title comes from the "title" extra. Otherwise the
 * content is fetched on a background thread and parsed into an AboutUsModel. Handler message 0
 * then picks the failed, empty or success state and loads the decoded HTML.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.AboutUsModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseDataActivity {

	private String URL = "";
	private WebView webView;
	private AboutUsModel model;
	/**
	 * Runs on the thread that created the activity, so the background fetch reaches the views only
	 * through here. A null model means nothing was fetched or parsed, while isEmpty flags a reply
	 * with no content.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model == null) {
					// 网络连接错误
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						// 数据为空
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						// Content is decoded, wrapped by AssetUtils.getNewWebContent, and loaded
						// against ConstantParam.System_WSDL so relative links resolve there.
						webView.loadDataWithBaseURL(
								ConstantParam.System_WSDL,
								AssetUtils
										.getNewWebContent(context, DecodeUtils
												.decode(model.getContent())),
								"text/html", "utf-8", null);
					}
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initValues() {

		URL = getIntent().getStringExtra("url");
		Log.i("chen", " 软件使用协议url===" + URL);
		if (!TextUtils.isEmpty(URL)) {
			String title = getIntent().getStringExtra("title");
			if (TextUtils.isEmpty(title)) {
				titleBaseTextView.setText(R.string.protocol);
			} else {
				titleBaseTextView.setText(title);
			}

			// In URL mode, success is signalled only when the page finishes loading.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					webView.setVisibility(View.VISIBLE);
					onFirstLoadSuccess();
				}
			});
			webView.loadUrl(URL);
		} else {
			getData();
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// Default title; initValues overwrites it when a url extra is present.
		titleBaseTextView.setText(getResources().getString(R.string.about_us));
		View ll_content = View.inflate(context, R.layout.activity_about_us,
				null);
		webView = (WebView) ll_content.findViewById(R.id.wv_about_us);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		containerBaseLayout.addView(ll_content);
	}

	private void getData() {
		new Thread(new Runnable() {
			public void run() {
				model = ModelUtils.getModel("code", "Result",
						AboutUsModel.class, SystemDataManage
								.getSystemDescribeInfoList());
				Log.i("anan", "model===" + model);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

}
