/*
 * Shows one advertisement's detail: a background thread fetches and parses it by the Intent's id.
 * The main-thread handler then reports failure or no data, or renders the HTML content and sets
 * the title. The model field hands the result from the worker thread to the handler. When the
 * Intent carries a shop id, the top-right button opens that shop and closes this screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.AdverseDetailModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 广告详情界面
 *
 */
public class AdverseInfoActivity extends BaseDataActivity implements OnClickListener {

	private WebView webView;
	private String id = "";
	private String logoID = "";
	private TextView titleTextView;
	protected static final int GET_ADVERSE_DETAIL = 0;
	private AdverseDetailModel model;

	@Override
	protected void initListeners() {
		// logoID is only filled in by initValues, so the click listener is attached only if this
		// runs after initValues; without a shop id the button stays inert.
		if (!TextUtils.isEmpty(logoID)) {
			moreBaseTextView.setOnClickListener(this);
		}
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		id = getIntent().getStringExtra("id");
		logoID = getIntent().getStringExtra("logoid");
		// Kept hidden so a half-loaded page is never shown; the client below reveals it and
		// signals load success once onPageFinished fires.
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient() {
			  @Override
			  public void onPageFinished(WebView view, String url) {
				  super.onPageFinished(view, url);
				  onFirstLoadSuccess();
				  webView.setVisibility(View.VISIBLE);
			  }
		 });
		titleBaseTextView.setText(R.string.adverse_detail);
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
		if (!TextUtils.isEmpty(logoID)) {
			moreBaseTextView.setText(R.string.go_shop);
			moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		}
		getAdveseInfo();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getAdveseInfo();
	}

	@Override
	protected void initView() {

		View view = View.inflate(context, R.layout.activity_adverse_info, null);
		webView = (WebView) getView(view, R.id.webview);
		titleTextView = (TextView) getView(view, R.id.tv_title);
		containerBaseLayout.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}

	private void getAdveseInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch runs off the main thread because it blocks. The message is sent even
				// when parsing yields null, so the handler can still pick the failed state.
				String result = SystemDataManage.getAdverseDetail(id);
				Log.i("chen", "获取的广告详情是====="+id+"====="+result);
				model = ModelUtils.getModel("code", "Result", AdverseDetailModel.class, result);
				handler.sendEmptyMessage(GET_ADVERSE_DETAIL);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ADVERSE_DETAIL:
				// A null model means the fetch or parse failed, while a model with an empty ID
				// counts as an empty result rather than an error.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (TextUtils.isEmpty(model.getID())) {
					onFirstLoadNoData();
				} else {
					String content = AssetUtils.getNewWebContent(context,model.getContent());
					//加载需要显示的网页
					webView.loadDataWithBaseURL(ConstantParam.System_WSDL,content,"text/html","utf-8",null);
					titleTextView.setText(DecodeUtils.decode(model.getTitle()));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转到店铺详情界面
		case R.id.tv_base_top_more:
			Intent intent = new Intent(AdverseInfoActivity.this, ShopInfoActivity.class);
			intent.putExtra("id", logoID);
			startActivity(intent);
			// Finishing here means pressing back on the shop screen does not return to this
			// advert.
			finish();
			break;
		default:
			break;
		}
	}

}
