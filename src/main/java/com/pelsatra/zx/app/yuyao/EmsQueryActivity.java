/*
 * Collects a tracking number and a courier company, then opens the result screen. The company
 * comes back from EmsCompanyListActivity through onActivityResult: its code goes into code and its
 * decoded name into companyTextView. On the query button, checkEdit validates both fields.
 * queryNow then builds the lookup URL from code and the typed number and passes it on with the
 * display name and number.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 查询快递的页面;页面显示：输入框、快递公司选择、查询按钮
 */
public class EmsQueryActivity extends MainBaseActivity implements
		View.OnClickListener {

	/**
	 * Stays "" until a company result arrives; checkEdit checks the company text, not this field.
	 */
	String code = "";// 快递公司代码
	String num = "";// 快递编号

	String log = "";// 公司图标
	private TextView queryTextView;
	private EditText numberEditText;
	private TextView companyTextView;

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
		// Only resultCode is tested, since request 1 is the only one started for a result. Each
		// extra is applied only when non-empty, so an earlier choice survives a blank value.
		switch (resultCode) {
		case RESULT_OK:
			if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
				code = data.getStringExtra("code");
			}
			if (!TextUtils.isEmpty(data.getStringExtra("companyname")))
				companyTextView.setText(DecodeUtils.decode(data.getStringExtra("companyname")));
			break;

		default:
			break;
		}
	}

	/**
	 * 进入查询的页面
	 */
	private void queryNow() {
		num = numberEditText.getText().toString();
		// Both values are appended as typed, without encoding; code "abc" and number "123" give a
		// URL ending in "&com=abc&no=123".
		String query = "http://v.juhe.cn/exp/index?key=YOUR_API_KEY" + "&com=" + code + "&no=" + num;
		Intent intent=new Intent(this,EmsQueryResultAcitivity.class);

		intent.putExtra("query", query);
		intent.putExtra("name", companyTextView.getText().toString());
		intent.putExtra("num", num);
		Log.i("ems_log", "query===="+query);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ems_company:
			Intent intent = new Intent(this, EmsCompanyListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_ems_query:
			// checkEdit returns true when input is missing, so the query runs only on false.
			if (!checkEdit()) {
				queryNow();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when something is missing, after showing a toast. The company is checked first,
	 * so at most one toast appears per tap.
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
