/*
 * Screen where the user types a shop error message and hands it back to the activity that opened
 * it. Tapping the check text with empty input shows a toast and keeps the screen open. Otherwise
 * the text is returned under the "message" extra and the screen closes.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

public class ShopErrorInfoActivity extends MainBaseActivity 
{
	private EditText editText;
	private TextView textView;
	@Override
	protected void initListeners() 
	{
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String message = editText.getText().toString();
				if(TextUtils.isEmpty(message))
				{
					TipUtils.showToast(context, R.string.error_input);
				}else
				{
					Intent intent = new Intent();
					intent.putExtra("message", message);
					// -1 is Activity.RESULT_OK, so the caller receives a successful result that
					// carries the message.
					setResult(-1, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initValues() 
	{
		titleBaseTextView.setText(R.string.shop_error);
	}

	@Override
	protected void initView() 
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_error, null);
		editText = (EditText) view.findViewById(R.id.et_shop_error);
		textView = (TextView) view.findViewById(R.id.tv_shop_error_check);
		containerBaseLayout.addView(view);
		
		// Nothing is fetched here, so the screen is marked as loaded right away.
		onFirstLoadSuccess();
	}

}
