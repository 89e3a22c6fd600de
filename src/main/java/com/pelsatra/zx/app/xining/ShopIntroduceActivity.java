/*
 * Shows a shop's introduction in a WebView. initView inflates the layout, sets webView and reports
 * the first load as successful. initValues then decodes the "biref" extra, wraps it with
 * AssetUtils.getNewWebContent, and loads the result as UTF-8 HTML.
 */
package com.pelsatra.zx.app.xining;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;

public class ShopIntroduceActivity extends MainBaseActivity {

	private WebView webView;

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.shop_introduce);

		String brief = getIntent().getStringExtra("biref");
		brief = DecodeUtils.decode(brief);
		// An empty base URL and an empty history URL are passed, so the HTML is loaded without a
		// page address.
		webView.loadDataWithBaseURL("",
				AssetUtils.getNewWebContent(context, brief),
				"text/html", "utf-8", "");
		webView.getSettings().setDefaultFontSize(14);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_shop_introduce,
				null);
		webView = (WebView) view.findViewById(R.id.wv_shop_introduce_brief);
		containerBaseLayout.addView(view);
		// The content comes from the intent, not the network, so success is reported at once.
		onFirstLoadSuccess();
	}

}
