/*
 * Collects a price range plus either an area or a house type, and returns them to the caller as an
 * activity result. A "filter" extra of "1" turns the selector into house-type mode and hides the
 * area row; any other value keeps area mode. Each list is fetched once on a background thread and
 * stored in a field. The handler then shows the picker (message 0 for areas, 1 for types), and
 * later taps reuse the stored list. The "p" extra picks the unit label shown beside both price
 * fields.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.HouseTypeModel;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AdvancedFilterActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView yuanTextView;// 元
	private EditText highpriceEditText, lowpriceEditText;// 高价和低价
	private TextView areaTextView, sureTextView, yuan2TextView,
			chooseTextView; // 区域,确认
	/**
	 * Holds the id of the last picked area; it stays null until a pick and is sent as "areaID".
	 */
	private String areaId;
	private List<AreaModel> areaModels;
	private List<HouseTypeModel> typeList;
	/**
	 * Parallel to areaIDList: index i of the names matches index i of the ids.
	 */
	private List<String> areaList;
	private List<String> areaIDList;
	private String price;
	private LinearLayout areaLinearLayout;
	/**
	 * Id of the picked house type, null until a pick; sent as "typeID".
	 */
	private String typeID;

	/**
	 * Each message first closes the progress dialog opened by the fetch. A null list means a
	 * network error, and an empty list means no data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (areaModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showAreadialog();
					}
				}
				break;

			case 1:
				if (typeList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (typeList.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						showHouseTypeDialog();
					}
				}
				break;
			}
		};
	};

	/**
	 * Shows a progress dialog, then loads areas off the main thread and reports through message 0.
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void getHouseTypeList() {
		showProgressDialog(R.string.get_house_type_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				typeList = ModelUtils.getModelList("code", "Result",
						HouseTypeModel.class, HouseDataManage
								.getHouseTypeList());
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 显示房源类型列表
	 */
	private void showHouseTypeDialog() {

		// Names are URL-decoded for display; positions match typeList, so one clicked index reads
		// both.
		List<String> list = new ArrayList<String>();
		for (HouseTypeModel model : typeList) {
			list.add(URLDecoder.decode(model.getSupplytypename()));
		}
		DialogUtils.showSelectItemDialog(context, list,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(list.get(posi));
						typeID = typeList.get(posi).getSupplytypeid();
					}
				});

	}

	@Override
	protected void initListeners() {
		// A missing or empty "filter" extra becomes "", so the equals check below never sees null.
		String filterStr = "";
		getIntent().getStringExtra("filter");
		if (TextUtils.isEmpty(getIntent().getStringExtra("filter"))) {
			filterStr = "";
		} else {
			filterStr = getIntent().getStringExtra("filter");
		}
		if (filterStr.equals("1")) {
			chooseTextView.setText(R.string.house_publish_type);
			areaTextView.setHint(R.string.select_house_type);
			areaTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The first tap fetches the types; once typeList is set, taps open the dialog
					// directly.
					if (typeList == null) {
						getHouseTypeList();
					} else {
						showHouseTypeDialog();
					}
				}
			});
			areaLinearLayout.setVisibility(View.GONE);
		} else {
			areaTextView.setOnClickListener(this);
		}
		sureTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.house_select);
		price = getIntent().getStringExtra("p");
		// "1" selects the R.string.milion label for both fields; any other value shows price_yuan.
		if (price.equals("1")) {
			yuanTextView.setText(getResources().getString(R.string.milion));
			yuan2TextView.setText(getResources().getString(R.string.milion));
		} else {
			yuanTextView.setText(getResources().getString(R.string.price_yuan));
			yuan2TextView
					.setText(getResources().getString(R.string.price_yuan));
		}
	}

	@Override
	protected void initView() {
		// Nothing remote is needed to open this screen, so the success state is set at once.
		onFirstLoadSuccess();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_advanced_filter,
				null);
		areaTextView = (TextView) view.findViewById(R.id.tv_filter_area);
		sureTextView = (TextView) view.findViewById(R.id.tv_filter_sure);
		lowpriceEditText = (EditText) view.findViewById(R.id.et_filter_lowprice);
		highpriceEditText = (EditText) view.findViewById(R.id.et_filter_highprice);
		yuan2TextView = (TextView) view.findViewById(R.id.tv_yuan2);
		yuanTextView = (TextView) view.findViewById(R.id.tv_yuan);
		chooseTextView = (TextView) view.findViewById(R.id.tv_choose_area);
		areaLinearLayout = (LinearLayout) view.findViewById(R.id.ll_area);
		containerBaseLayout.addView(view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_filter_sure:
			Intent intent = new Intent();
			// In house-type mode this carries the chosen type name, because the same text view
			// shows it. The price fields are passed as raw text and may be empty.
			intent.putExtra("area", areaTextView.getText().toString());
			intent.putExtra("highprice", highpriceEditText.getText().toString());
			intent.putExtra("lowprice", lowpriceEditText.getText().toString());
			intent.putExtra("areaID", areaId);
			intent.putExtra("typeID", typeID);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_filter_area:
			if (areaModels == null) {
				getAreaList();
			} else {
				showAreadialog();
			}
			break;
		}

	}

	private void showAreadialog() {

		// The lists are built only on the first show. Example: 3 fetched areas give 4 choices, and
		// choosing position 0 sends an empty areaID.
		if (areaList == null) {
			if (areaIDList == null) {
				areaList = new ArrayList<String>();
			}
			areaIDList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
				String areaidlist = new String(areaModels.get(i).getAreaID());
				areaIDList.add(areaidlist);
			}
			// The whole-city entry is inserted at position 0 with an empty id, so both lists stay
			// aligned.
			areaList.add(0, Config.getHouseWholeCity(context));
			areaIDList.add(0, "");
		}

		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(areaList.get(posi));
						areaId = areaIDList.get(posi).toString();
						// Switching to black marks that a real choice replaced the hint.
						areaTextView.setTextColor(getResources().getColor(
								R.color.black));
					}
				});
	}

}
