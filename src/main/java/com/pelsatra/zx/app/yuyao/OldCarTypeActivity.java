/*
 * Shows the second-hand car types as a three-column grid of tappable cells and opens a list screen
 * for the chosen type. A worker thread fills the shared list field from SecondHandDataManage and
 * then posts message 0 to the handler. The handler chooses the failure, no-data or success state
 * and, on success, builds the grid. addCarTypeToUI writes into typeLayout, which initView sets.
 * Each cell carries its type id as a tag that onClick forwards as the "type" extra.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.model.CarTypeModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 二手车类型列表
 *
 */
@SuppressLint("HandlerLeak")
public class OldCarTypeActivity extends MainBaseActivity implements OnClickListener {
	private List<CarTypeModel> list;
	private LinearLayout typeLayout;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null list means loading failed; a list holding no more than the two dropped
				// entries means the request returned no types.
				if (list == null) {
					// 加载数据失败
					onFirstLoadDataFailed();
				} else if (list.size() <= 2) {
					// 没有数据
					onFirstLoadNoData();
				} else {
					// 加载数据成功
					onFirstLoadSuccess();
					addCarTypeToUI();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initValues() {
		getCarTypeList();
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_old_car, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_car_type);
		containerBaseLayout.addView(view);
	}

	/**
	 * 失败时重新获取数据
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		// A retry repeats the same fetch and overwrites list with a fresh result.
		getCarTypeList();
	}

	/**
	 * 获取类型列表
	 */
	private void getCarTypeList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// list is written here on the worker thread and read by the handler only after the
				// message below is sent.
				list = ModelUtils.getModelList("code", "Result",
						CarTypeModel.class,
						SecondHandDataManage.getOldCarClass());
				Log.i("anan", "===" + list);
				handler.sendEmptyMessage(0);
			}

		}).start();
	}

	protected void addCarTypeToUI() {

		// The first two entries are dropped before layout; the handler only calls this when the
		// list holds more than two items.
		list.remove(0);
		list.remove(0);

		int rowCountNeeds;
		// Row count is the ceiling of size divided by 3; for example, 7 types give 7 / 3 + 1 = 3
		// rows, with one cell in the last row.
		if (list.size() % 3 == 0) {
			rowCountNeeds = list.size() / 3;
		} else {
			rowCountNeeds = list.size() / 3 + 1;
		}
		// Each row spans the screen width minus 20dp, and each cell takes a third of that width.
		int linearLatWidth = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 20);

		LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(
				linearLatWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
				linearLatWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 生成每行的线性布局
		for (int i = 0; i < rowCountNeeds; i++) {
			LinearLayout lineLayout = new LinearLayout(context);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(linearLayoutLp);
			// 生成每个Textview
			for (int j = i * 3; j < ((i + 1) * 3 > list.size() ? list.size()
					: (i + 1) * 3); j++) {

				TextView textView = new TextView(context);
				Log.i("chen", "二手车列别==="+DecodeUtils.decode(list.get(j).getClassname()));
				textView.setText(DecodeUtils.decode(list.get(j).getClassname()));
				textView.setTextColor(getResources().getColor(
						R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0,
						DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(textViewLp);

				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The type id stored as the tag is read back in onClick.
				textView.setTag(list.get(j).getOldcarclassid());
				textView.setOnClickListener(this);

				lineLayout.addView(textView);
			}
			typeLayout.addView(lineLayout);
			// A 0.5dp divider goes between rows but not after the last one.
			if (i != rowCountNeeds - 1) {
				TextView textView = new TextView(context);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						linearLatWidth, DensityUtils.dip2px(context, 0.5f));
				textView.setLayoutParams(lp);
				textView.setBackgroundColor(getResources().getColor(
						R.color.house_type_select));
				typeLayout.addView(textView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cells whose type id is null get no tag and so open nothing.
		if (v.getTag() != null) {
			Intent in = new Intent(OldCarTypeActivity.this,
					OldCarListActivity.class);
			in.putExtra("type", v.getTag().toString());
			startActivity(in);
		}
	}
}
