/*
 * Shows either a page loaded from a URL or the about-us text, in a WebView added to the base
 * activity's container. When the intent has a "url" extra, that page loads directly, titled by the
 * "title" extra or the protocol string. Otherwise getData fetches the about text on a worker
 * thread and signals the handler, which reports the load state and renders the decoded HTML.
 * initValues relies on webView having been created in initView.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.AboutUsModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 关于我们页面
 *
 */
public class AboutUsActivity extends BaseDataActivity {
	/** 显示数据的wegView */
	private WebView webView;
	/** 关于我们的model */
	private AboutUsModel model;
	
	/**
	 * Holds the "url" extra; when it is empty, the content is fetched from the server instead.
	 */
	private String URL="";
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Null means the request or parsing failed; an empty model means the server had no
				// content.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					// Content is decoded, wrapped by AssetUtils and loaded with System_WSDL as the
					// base URL, so relative links resolve against it.
					webView.loadDataWithBaseURL(ConstantParam.System_WSDL, 
							AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getContent())), 
							"text/html", "utf-8", null);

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
		Log.i("chen", " 软件使用协议url==="+URL);
		if (!TextUtils.isEmpty(URL)) {
			String title=getIntent().getStringExtra("title");
			if (TextUtils.isEmpty(title))
				titleBaseTextView.setText(R.string.protocol);
			else 
				titleBaseTextView.setText(title);
			webView.setWebViewClient(new WebViewClient(){
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The view becomes visible, and the load is reported as successful, only when
					// the page has finished loading.
					webView.setVisibility(View.VISIBLE);
					onFirstLoadSuccess();
				};
			});
			webView.loadUrl(URL);
		}else {
			getData();
		}
		
	}

	@Override
	protected void initView() {
		//标题栏的params
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources()
				.getDimensionPixelSize(R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		//为标题栏设置字体
		titleBaseTextView.setText(getResources().getString(R.string.about_us));
		//视图
		View view=View.inflate(context, R.layout.activity_about_us, null);
		webView = (WebView) view.findViewById(R.id.wv_about_us);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		containerBaseLayout.addView(view);
	}
	/**
	 * 数据获取
	 */
	private void getData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// model is written on this worker thread and read by the handler only after the
				// message arrives.
				model = ModelUtils.getModel("code", "Result",
					AboutUsModel.class, SystemDataManage.getSystemDescribeInfoList());
				Log.i("anan",
					"model===" + model);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
