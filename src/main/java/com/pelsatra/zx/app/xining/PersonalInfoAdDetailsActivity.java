/*
 * Shows one system message in detail: its title in a text view and its content as HTML in a web
 * view. initView inflates the layout, and initValues reads the "id" extra and starts a fetch. A
 * worker thread asks SystemDataManage for the message, parses the reply into model and sends
 * message 0. The handler then picks the failed, no-data or success state on the thread that owns
 * it and fills the views. onLoad repeats the same fetch.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSystemInfoModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

public class PersonalInfoAdDetailsActivity extends MainBaseActivity {
	private TextView textView;
	private WebView webView;
	private String idStr="";
	private PersonalSystemInfoModel model;
	/**
	 * Built in a field initializer, so it is tied to the looper of the thread that creates the
	 * activity and runs its cases there, not on the fetch thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// model was assigned by the fetch thread before it sent the message, so its state
				// is final here; setValuesByModel runs only in the last branch, where model is
				// non-null and not empty.
				if (model==null) {
					onFirstLoadDataFailed();
				}else if (model.isEmpty()) {
					onFirstLoadNoData();
				}else {
					onFirstLoadSuccess();
					setValuesByModel();
					LoggerUtils.i("wait", "wait======");
				}
				
				break;
			}
		}
		
		
	};
	
	@Override
	protected void initListeners() {
	}


	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		backBaseTextView.setText("");
		// Kept hidden until onPageFinished makes it visible, so the blank web view is never shown
		// while the HTML is loading.
		webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient(){
            @Override 
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }
        });
        // Without an "id" extra this is null, and the null is passed on as the query id.
        idStr=getIntent().getStringExtra("id");
		LoggerUtils.i("9", "idStr=="+idStr);
		getSystemInfoModel();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_personal_info_ad_details, null);
		textView = (TextView) view.findViewById(R.id.tv_my_ad_info_title);
		webView = (WebView) view.findViewById(R.id.wv_my_ad_info_content);
		containerBaseLayout.addView(view);
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getSystemInfoModel();
	}
	
	private void setValuesByModel() {
		textView.setText(model.getTitle());
		// The raw content goes through AssetUtils before loading; the result is loaded as UTF-8
		// HTML with an empty base and history URL.
		String data = AssetUtils.getNewWebContent(context,
        		model.getContent());
		webView.loadDataWithBaseURL("",
                data, "text/html", "utf-8", "");
		WebSettings settings = webView.getSettings();
        settings.setDefaultFontSize(14);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	/**
	 * 获取数据
	 */
	private void getSystemInfoModel() {
		// The network call runs off the UI thread, and the result goes back only through message
		// 0; each call starts a new thread and overwrites model.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LoggerUtils.i("wait", "idStr=="+idStr);
				String result=SystemDataManage.getSystemInfoModel(idStr);
				LoggerUtils.i("wait", "result=="+result);
				model=ModelUtils.getModel("code", "Result", PersonalSystemInfoModel.class,result);
				LoggerUtils.i("wait", "model=="+model);
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
