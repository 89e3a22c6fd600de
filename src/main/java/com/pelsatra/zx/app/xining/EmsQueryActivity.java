/*
 * Collects a courier company and a tracking number, then opens the result screen with a
 * ready-built query URL. Tapping the company field starts EmsCompanyListActivity for a result.
 * onActivityResult stores the returned code and shows the name. The query button runs checkEdit,
 * and only when both fields are filled does queryNow build the URL from code and the typed number.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

public class EmsQueryActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView queryTextView;
	private EditText numberEditText;
	private TextView companyTextView;
	/**
	 * code stays empty until a company is picked. It is only set from a returned result.
	 */
	String code = "";
	String num = "";
	String log = "";

	@Override
	protected void initListeners() {
		companyTextView.setOnClickListener(this);
		numberEditText.setOnClickListener(this);
		queryTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.ems_se_commpany);
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_emsquery, null);
		queryTextView = (TextView) view.findViewById(R.id.tv_ems_query);
		numberEditText = (EditText) view.findViewById(R.id.et_ems_number);
		companyTextView = (TextView) view.findViewById(R.id.tv_ems_company);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked and requestCode is ignored, so any RESULT_OK return is
		// treated as a company pick.
		switch (resultCode) {
		case RESULT_OK:
			if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
				code = data.getStringExtra("code");
			}
			if (!TextUtils.isEmpty(data.getStringExtra("companyname"))) {
				// checkEdit later tests this displayed name, so an empty companyname extra keeps
				// the query blocked.
				companyTextView.setText(DecodeUtils.decode(data
						.getStringExtra("companyname")));
			}
			break;
		default:
			break;
		}
	}

	private void queryNow() {
		num = numberEditText.getText().toString();
		// For example, with code "sf" and number "123", the URL ends in
		// "exp/index?key=...&com=sf&no=123". Both values are appended as they are.
		String query = com.pelsatra.zx.app.xining.constant.ConstantParam.JUHE_URL + "exp/index?key=YOUR_JUHE_KEY&com="
				+ code + "&no=" + num;
		Intent intent = new Intent(EmsQueryActivity.this,
				EmsQueryResultAcitivity.class);
		intent.putExtra("query", query);
		intent.putExtra("name", companyTextView.getText().toString());
		intent.putExtra("num", num);
		Log.i("asmith", "query====" + query);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ems_company:
			Intent intent = new Intent(EmsQueryActivity.this,
					EmsCompanyListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_ems_query:
			// checkEdit returns true when something is missing, so the query runs only on false.
			// The number field's own click falls to default and does nothing.
			if (!checkEdit())
				queryNow();
			break;
		default:
			break;
		}
	}

	/**
	 * The company is checked first, so with both fields empty only the company toast appears.
	 * After any toast the method returns true.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(companyTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.ems_company_empty);
		} else if (TextUtils.isEmpty(numberEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.emsnum_empty);
		} else
			return false;
		return true;

	}
}
