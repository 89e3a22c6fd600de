/*
 * Screen where the user types an error report for a shop and hands it back to the calling
 * activity. initView inflates the layout into the base container and sets the fields;
 * initListeners then uses those fields to wire the check button. A non-empty text is returned as
 * the "message" extra with RESULT_OK, and the screen closes.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

public class ShopErrorInfoActivity extends MainBaseActivity {

	private EditText editText;
	private TextView textView;

	@Override
	protected void initListeners() {
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message = editText.getText().toString();
				// Empty input only shows a toast; the screen stays open and no result is set.
				if(TextUtils.isEmpty(message)){
					TipUtils.showToast(context, R.string.error_input);
				}else{
					Intent intent = new Intent();
					intent.putExtra("message", message);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_error);
	}

	@Override
	protected void initView() {
		// 初始化顶部高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_error, null);
		editText = (EditText) view.findViewById(R.id.et_shop_error);
		textView = (TextView) view.findViewById(R.id.tv_shop_error_check);
		containerBaseLayout.addView(view);
		// Nothing is fetched from the network, so the first load is reported as successful at
		// once.
		onFirstLoadSuccess();
	}

}
