/*
 * Shows one message-center item in full. initValues reads the "id" extra and calls
 * getSystemInfoModel, which fetches and parses that item on a worker thread into the model field
 * and then posts message 0. The handler picks the failed, no-data or success state and, on
 * success, fills the title view and the WebView through setValuesByModel. onLoad runs the same
 * fetch again. initValues uses webView, so initView must already have run.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalSystemInfoModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

/**
 * 类的功能描述:消息中心_消息详情
 *
 */
public class PersonalInfoAdDetailsActivity extends MainBaseActivity {
	private String idStr="";
	private  PersonalSystemInfoModel model;
	private WebView webView;
	private TextView textView;
	/**
	 * The handler is created while the activity is constructed, so its messages run on that
	 * thread's looper, where views may be touched. A null model means the fetch or parse failed,
	 * and an empty model means no content.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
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
			default:
				break;
			}
			
		};
	};
	@Override
	protected void initListeners() {
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		backBaseTextView.setText("");
		// Hidden until onPageFinished fires, so the page shows only once it has loaded.
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
			};
			
		});
		Intent intent=getIntent();
		// This is null when the extra is absent, and it is passed to the fetch unchanged.
		idStr=intent.getStringExtra("id");
		LoggerUtils.i("9", "idStr=="+idStr);
		getSystemInfoModel();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_personal_info_ad_details, null);
		textView=(TextView)view.findViewById(R.id.tv_my_ad_info_title);
		webView=(WebView)view.findViewById(R.id.wv_my_ad_info_content);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getSystemInfoModel();
	}
	
	/**
	 *通过model给控件赋值
	 */
	private void setValuesByModel() {
		textView.setText(model.getTitle());
		// The raw content goes through AssetUtils before loading, and the WebView gets an empty
		// base URL and an empty history URL.
		String content=AssetUtils.getNewWebContent(context, model.getContent());
		webView.loadDataWithBaseURL("",content, "text/html", "utf-8", "");
		WebSettings settings=webView.getSettings();
		settings.setDefaultFontSize(14);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	private void getSystemInfoModel(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoggerUtils.i("wait", "idStr=="+idStr);
				String result=SystemDataManage.getSystemInfoModel(idStr);
				LoggerUtils.i("wait", "result=="+result);
				// Both keys are passed to ModelUtils with this exact casing. The field is assigned
				// before the message is sent, so the handler reads the new value.
				model=ModelUtils.getModel("code", "Result", PersonalSystemInfoModel.class, result);
				LoggerUtils.i("wait", "model=="+model);
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
