/*
 * Collects a vehicle's region, plate prefix and number, plus engine and class numbers when the
 * region needs them, and opens the result screen with a GET query URL built from them. initView
 * builds the form, initValues refills it from saved user params, and the engine and class rows
 * start hidden and appear only for non-empty values. Tapping the area opens the region picker,
 * whose reply in onActivityResult replaces the region name, prefix and city code and toggles the
 * two optional rows. Tapping query runs checkEdit, and only if it passes does queryNow save the
 * inputs and start the result activity.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

public class ServeIllegalQueryActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView areaTextView, queryTextView, downTextView, headTextView;
	private EditText carnumEditText, gearEditText, classEditText;
	private ImageView questionImageView;
	private LinearLayout gearnumLayout, classnumLayout;
	/**
	 * Mirrors of the plate and engine inputs, filled in initValues and overwritten from the edit
	 * texts in queryNow.
	 */
	private String carnumStr = "", gearStr = "";
	/**
	 * citycode and abbr are set only from saved params or the picker reply, never from typing;
	 * abbr is the plate prefix that queryNow puts in front of the plate number.
	 */
	private String citycode = "", abbr = "", classno = "";

	/**
	 * Every view used here is assigned in initView, so that method must have run first.
	 */
	@Override
	protected void initListeners() {
		downTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		queryTextView.setOnClickListener(this);
		headTextView.setOnClickListener(this);
		questionImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		classnumLayout.setVisibility(View.GONE);
		gearnumLayout.setVisibility(View.GONE);
		String cityname = UserInfoUtils.getUserParam(context, "cityname");
		areaTextView.setText(cityname);
		// citycode is held only in this field and is not shown anywhere, so the next query depends
		// on this restore or on the picker reply.
		citycode = UserInfoUtils.getUserParam(context, "citycode");
		carnumEditText.setText(UserInfoUtils.getUserParam(context, "carnumStr"));
		carnumStr = UserInfoUtils.getUserParam(context, "carnumStr");
		gearEditText.setText(UserInfoUtils.getUserParam(context, "gearStr"));
		gearStr = UserInfoUtils.getUserParam(context,"gearStr");
		classEditText.setText(UserInfoUtils.getUserParam(context, "classno"));
		classno = UserInfoUtils.getUserParam(context, "classno");
		headTextView.setText(UserInfoUtils.getUserParam(context, "abbr"));
		abbr = UserInfoUtils.getUserParam(context, "abbr");
		// A row is shown only for a non-empty saved value; hidden rows are skipped by checkEdit
		// because it tests isShown.
		if(!TextUtils.isEmpty(classno)){
			classnumLayout.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(gearStr)){
			gearnumLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initView() {
		titleBaseTextView.setText(getResources().getString(
				R.string.illegal_query));
		// This screen fetches nothing before the form is usable, so the first-load success state
		// is set at once.
		onFirstLoadSuccess();

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// The form is inflated without a parent and attached to containerBaseLayout once its views
		// are looked up.
		View view = View.inflate(context, R.layout.activity_illegal_query, null);
		areaTextView = (TextView) view.findViewById(R.id.tv_car_area);
		queryTextView = (TextView) view.findViewById(R.id.tv_query);
		downTextView = (TextView) view.findViewById(R.id.tv_download);
		carnumEditText = (EditText) view.findViewById(R.id.et_car_num);
		gearEditText = (EditText) view.findViewById(R.id.et_gear_num);
		headTextView = (TextView) view.findViewById(R.id.tv_car_num_head);
		questionImageView = (ImageView) view.findViewById(R.id.iv_question);
		gearnumLayout = (LinearLayout) view.findViewById(R.id.ll_gearnum);
		classnumLayout = (LinearLayout) view.findViewById(R.id.ll_classnum);
		classEditText = (EditText) view.findViewById(R.id.et_class_num);

		containerBaseLayout.addView(view);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK reply refreshes the region name, prefix, city code and optional row
		// visibility from the extras; other result codes leave the form untouched.
		switch (resultCode) {
		case RESULT_OK:
			if (TextUtils.isEmpty(data.getStringExtra("cityname"))) {
				areaTextView.setText("");
			} else {
				areaTextView.setText(data.getStringExtra("cityname"));
			}

			// An empty abbr clears both the displayed prefix and the abbr field, so the next
			// query sends no prefix.
			if (TextUtils.isEmpty(data.getStringExtra("abbr"))) {
				headTextView.setText("");
				abbr = "";
			} else {
				headTextView.setText(data.getStringExtra("abbr"));
				abbr = data.getStringExtra("abbr");
			}
			// The city code is not displayed; it only feeds the city parameter of the next query.
			if (TextUtils.isEmpty(data.getStringExtra("citycode"))) {
				citycode = "";
			} else {
				citycode = data.getStringExtra("citycode");
			}
			Log.i("anan", "engineno===" + data.getStringExtra("engineno"));
			// A non-empty engineno extra makes the engine row visible and so required by
			// checkEdit; an empty or missing one hides it, so it is no longer demanded.
			if (!TextUtils.isEmpty(data.getStringExtra("engineno"))) {
				Log.i("anan", "have engineno");
				gearnumLayout.setVisibility(View.VISIBLE);
			}else{
				gearnumLayout.setVisibility(View.GONE);
			}
			Log.i("anan", "classno===" + data.getStringExtra("classno"));
			// Same rule for the class row, keyed on the classno extra.
			if (!TextUtils.isEmpty(data.getStringExtra("classno"))) {
				Log.i("anan", "have class");
				classnumLayout.setVisibility(View.VISIBLE);
			}else{
				classnumLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	// 拼接查询地址，保存输入并打开结果页
	private void queryNow() {
		// Plate, engine and class are read from the views at query time, so edits made after
		// initValues are used.
		carnumStr = carnumEditText.getText().toString();
		gearStr = gearEditText.getText().toString();
		classno = classEditText.getText().toString();
		String cityname = areaTextView.getText().toString();
		// Parameters are joined as given: with abbr "A" and plate "B1234", hphm becomes "AB1234",
		// and an empty engine or class value still sends its parameter name with nothing after the
		// equals sign.
		String query = "https://v.juhe.cn/wz/query?city=" + citycode + "&hphm="
				+ abbr + carnumStr + "&engineno=" + gearStr + "&classno="
				+ classno + "&key=YOUR_JUHE_API_KEY";
		// Saving happens before the result screen starts, so the inputs are kept even if that
		// query later fails.
		UserInfoUtils.saveIll(context, cityname, citycode, abbr, carnumStr,
				gearStr, classno);
		// 日志中不输出key
		Log.i("anan", "query===" + query.substring(0, query.indexOf("&key=")));
		Intent intent = new Intent(ServeIllegalQueryActivity.this,
				ServeInllegalResultActivity.class);
		// Only the finished URL is passed; the result screen performs the request itself.
		intent.putExtra("query", query);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 1 opens the region picker; its reply arrives in onActivityResult.
		case R.id.tv_car_area:
			Intent intent = new Intent(ServeIllegalQueryActivity.this,
					ServeSupportCityActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_question:
			showTipDialog();
			break;
		case R.id.tv_query:
			// checkEdit returns true when it has shown an error toast, so the query runs only on
			// false.
			if (!checkEdit()) {
				queryNow();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a help image in a dialog that closes on a touch outside it.
	 */
	private void showTipDialog() {
		Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		dialog.setCanceledOnTouchOutside(true);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.car_info);
		dialog.setContentView(imageView);
		dialog.show();

	}

	// 检查输入是否为空
	private Boolean checkEdit() {
		// Checks stop at the first empty field and show one toast for it, in the order plate,
		// area, engine, class, with engine and class checked only while their rows are shown; true
		// means an error was reported.
		if (TextUtils.isEmpty(carnumEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.car_num_empty);
		} else if (TextUtils.isEmpty(areaTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.area_empty);
		} else if (gearnumLayout.isShown() && TextUtils.isEmpty(gearEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.gear_num_empty);
		} else if (classnumLayout.isShown() && TextUtils.isEmpty(classEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.class_num_empty);
		} else {
			return false;
		}
		return true;
	}

}
