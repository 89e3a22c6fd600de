/*
 * Collects search filters: either an area or a house type, plus a price range, and returns them to
 * the calling activity with setResult. A "filter" extra of "1" switches the picker to house types
 * and hides the area row; any other value keeps the area picker. Each list is fetched on a worker
 * thread on the first tap, kept in a field, and shown by the handler (what 0 for areas, what 1 for
 * types). Tapping the confirm view returns the chosen texts and IDs and closes the screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.HouseTypeModel;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/***
 * 高级筛选
 *
 */
public class AdvancedFilterActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView chooseTextView;// 类型选择
	private LinearLayout areaLinearLayout;// 区域选择

	private TextView areaTextView;// 地区控件
	private TextView sureTextView;// 确定选择
	private EditText lowpriceEditText;// 小价格控件
	private EditText highpriceEditText;// 最高价格控件
	private TextView yuanTextView;// 价格单位
	private TextView yuan2TextView;// 价格单位
	/**
	 * Read from the "p" extra in initValues; the caller must supply it, since equals is called on
	 * it.
	 */
	private String price;// 为"1"时价格单位为万
	private String areaId;// areaid

	/**
	 * areaList and areaIDList are parallel lists, so a dialog position maps to the same index in
	 * both; index 0 is the whole-city entry.
	 */
	private List<String> areaList;
	private List<String> areaIDList;

	private List<HouseTypeModel> typeList;// 房源类型列表
	/**
	 * Stays null until a type is picked, and is returned as is when none was chosen.
	 */
	private String typeID;// 类型ID

	private List<AreaModel> areaModels;

	/**
	 * Runs on the UI thread. It dismisses the progress dialog first, then reads null as a network
	 * error and an empty list as no data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showAreadialog();
				}
				break;
			case 1:
				if (typeList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (typeList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showHouseTypeDialog();
				}
				break;
			}
		}

		
	};

	@Override
	protected void initListeners() {
		getIntent().getStringExtra("filter");
		String fileter;
		// A missing extra is treated as "", which selects area mode.
		if (TextUtils.isEmpty(getIntent().getStringExtra("filter"))) {
			fileter = "";
		} else {
			fileter = getIntent().getStringExtra("filter");
		}
		if (fileter.equals("1")) {
			chooseTextView.setText(R.string.house_publish_type);

			areaTextView.setHint(R.string.select_house_type);

			areaTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A null typeList means the list was never fetched or the fetch failed, so a
					// later tap retries the request.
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

		// "1" means prices are in units of ten thousand; any other value shows the yuan unit.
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
		// No data is loaded up front, so the page is marked loaded at once.
		onFirstLoadSuccess();
		// 解决不同设配的屏幕适配问题
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);

		View view = View.inflate(context, R.layout.activity_advanced_filter,
				null);
		// 控件初始化
		areaTextView = (TextView) view.findViewById(R.id.tv_filter_area);
		sureTextView = (TextView) view.findViewById(R.id.tv_filter_sure);
		lowpriceEditText = (EditText) view.findViewById(R.id.et_filter_lowprice);
		highpriceEditText = (EditText) view
				.findViewById(R.id.et_filter_highprice);
		yuan2TextView = (TextView) view.findViewById(R.id.tv_yuan2);
		yuanTextView = (TextView) view.findViewById(R.id.tv_yuan);
		chooseTextView = (TextView) view.findViewById(R.id.tv_choose_area);
		areaLinearLayout = (LinearLayout) view.findViewById(R.id.ll_area);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_filter_sure:// 高级筛选

			Intent intent = new Intent();
			// In type mode this text is the chosen house type name. Prices are sent as raw,
			// possibly empty strings, and areaID or typeID may be null when nothing was picked.
			intent.putExtra("area", areaTextView.getText().toString());// 地址控件
			intent.putExtra("highprice", highpriceEditText.getText().toString());
			intent.putExtra("lowprice", lowpriceEditText.getText().toString());
			intent.putExtra("areaID", areaId);
			intent.putExtra("typeID", typeID);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_filter_area: // 地址控件选择
			// Fetches the areas only on first use, or after a failed fetch left areaModels null.
			if (areaModels == null) {
				getAreaList();
			} else {
				// 如果不为空、、则直接显示
				showAreadialog();
			}
			break;
		}
	}

	/**
	 * 获取地区列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());

				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获得房源类型列表
	 */
	private void getHouseTypeList() {
		showProgressDialog(R.string.get_house_type_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				typeList = ModelUtils.getModelList("code", "Result",
						HouseTypeModel.class, HouseDataManage.getHouseTypeList());

				handler.sendEmptyMessage(1);

			}
		}).start();
	}

	/**
	 * 显示房源类型选择对话框
	 */
	private void showHouseTypeDialog() {
		final List<String> list = new ArrayList<String>();
		for (HouseTypeModel model : typeList) {
			// Names are URL-decoded for display; list keeps typeList's order, so posi also indexes
			// typeList.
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

	// 显示地区选择的对话框
	private void showAreadialog() {
		// The lists are built once and reused later. For example, areas A with ID 3 and B with ID
		// 7 become the names [whole city, A, B] and the IDs ["", 3, 7].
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
			// The whole-city entry is inserted at index 0 of both lists after the loop, keeping
			// them aligned; choosing it gives an empty areaId.
			areaList.add(0, Config.getHouseWholeCity(context));// 加入全城
			areaIDList.add(0, "");
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						areaTextView.setText(areaList.get(posi));
						areaId = areaIDList.get(posi).toString();
						// Switches the text to black once a real choice replaces the hint.
						areaTextView.setTextColor(getResources().getColor(
								R.color.black));
					}
				});

	}

}
