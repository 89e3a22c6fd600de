/*
 * Shows one advertisement's detail. The "id" extra selects the ad, which is fetched on a
 * background thread and parsed into AdverseDetailModel. Message GET_ADVERSE_DETAIL then sets the
 * title and loads the HTML into a WebView that stays hidden until the page finishes. A non-empty
 * "logoid" extra turns the top-right text into a button that opens ShopInfoActivity for that id
 * and closes this screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.AdverseDetailModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

public class AdverseInfoActivity extends BaseDataActivity implements
		View.OnClickListener {

	protected static final int GET_ADVERSE_DETAIL = 0;
	private String id = "";
	private String logoID = "";
	private WebView webView;
	private AdverseDetailModel model;
	private TextView titleTextView;

	/**
	 * A null model means the fetch or parse failed, and an empty ID means there is no ad.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ADVERSE_DETAIL:
				if (model == null) {
					// 网络连接错误
					onFirstLoadDataFailed();
				} else {
					if (TextUtils.isEmpty(model.getID())) {
						// 数据为空
						onFirstLoadNoData();
					} else {
						// The raw content is wrapped by AssetUtils and loaded against
						// ConstantParam.System_WSDL; only the title is decoded.
						String content = AssetUtils.getNewWebContent(context,
								model.getContent());
						webView.loadDataWithBaseURL(ConstantParam.System_WSDL,
								content, "text/html", "utf-8", null);

						titleTextView.setText(DecodeUtils.decode(model
								.getTitle()));
					}
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		// logoID is filled in initValues, so this check sees the extra only if initValues has
		// already run.
		if (!TextUtils.isEmpty(logoID)) {
			moreBaseTextView.setOnClickListener(this);
		}
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));

		id = getIntent().getStringExtra("id");
		logoID = getIntent().getStringExtra("logoid");
		// The WebView stays hidden, and success is only signalled once onPageFinished fires.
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
		// Adds 10dp of horizontal padding, converted to pixels, around the shop button.
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		if (!TextUtils.isEmpty(logoID)) {
			moreBaseTextView.setText(R.string.go_shop);
			moreBaseTextView
					.setBackgroundResource(R.drawable.selector_tv_top_publish);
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
		webView = getView(view, R.id.webview);
		titleTextView = getView(view, R.id.tv_title);
		containerBaseLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

	}

	private void getAdveseInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultStr = SystemDataManage.getAdverseDetail(id);
				Log.i("chen", "获取的广告详情是=====" + id + "=====" + resultStr);
				model = ModelUtils.getModel("code", "Result",
						AdverseDetailModel.class, resultStr);
				handler.sendEmptyMessage(GET_ADVERSE_DETAIL);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			intent = new Intent(this, ShopInfoActivity.class);
			intent.putExtra("id", logoID);
			startActivity(intent);
			// Closes this screen after launching the shop page, so back skips the ad.
			finish();
			break;
		}
	}
}
