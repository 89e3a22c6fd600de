/*
 * Shows hot countries as hand-built rows of text cells, plus a grid of recommended countries;
 * every entry opens that country's tips screen. getCountryList fetches one response on a worker
 * thread, parses two lists from it into myList and recommendlist, then posts message 0. The
 * handler, on the main thread, reports failure or no data based on myList, or builds both sections
 * via addCountrylistToUI. onLoad runs the same fetch again.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.CountryRecomendGridAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.model.CountryHotModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.AtMostGridView;

import java.util.ArrayList;
import java.util.List;

public class CountryHotActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private LinearLayout typeLayout;
	private List<CountryHotModel> myList;
	private List<CountryHotModel> recommendlist;

	private List<CountryHotModel> list;
	private CountryRecomendGridAdapter adapter;
	/**
	 * Only myList decides the outcome: null means parsing failed and empty means no hot entries.
	 * An empty recommendation list still counts as success.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (myList == null) {
					onFirstLoadDataFailed();
					break;
				}
				if (myList.size() == 0) {
					onFirstLoadNoData();
					break;
				}
				onFirstLoadSuccess();
				addCountrylistToUI();
				break;
			default:
				break;
			}
		}
	};
	private AtMostGridView gridView;

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);

	}

	@Override
	protected void initValues() {
		getCountryList();
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_hot, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_hot_country);
		gridView = (AtMostGridView) view
				.findViewById(R.id.gv_country_recomend);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCountryList();
	}

	private void getCountryList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = CountryDataManage.countryInfoGetHotList();
				// The same response yields both lists, read under different code and result keys.
				myList = ModelUtils.getModelList("hotcode", "hotresult",
						CountryHotModel.class, data);
				recommendlist = ModelUtils.getModelList("recommendcode",
						"recommendresult", CountryHotModel.class, data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * @description :根据解析返回的城市集合来中实现UI中的响应的城市热点
	 */
	private void addCountrylistToUI() {
		int countNum = myList.size();
		// 计算行数，每行三个城市
		int count;
		// The row count is countNum divided by 3, rounded up: 7 countries give 7/3+1 = 3 rows, and
		// 6 give exactly 2.
		if (countNum % 3 == 0) {
			count = countNum / 3;
		} else {
			count = countNum / 3+1;
		}
		LinearLayout.LayoutParams lineParams;

		// The usable width is the screen width minus 20dp, and each cell takes a third: a 1080px
		// screen at 3x density gives 1020px and 340px cells.
		int roomWidth = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 20);
		// 如果只有一行，高度填满父布局
		if (count == 1) {
			lineParams = new LinearLayout.LayoutParams(roomWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			lineParams = new LinearLayout.LayoutParams(roomWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				roomWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < count; i++) {
			LinearLayout hotCountryLayout = new LinearLayout(context);
			hotCountryLayout.setOrientation(LinearLayout.HORIZONTAL);
			hotCountryLayout.setLayoutParams(lineParams);
			// j walks this row's three slots and stops early on the last row: with 7 countries,
			// row 2 holds only index 6.
			for (int j = i * 3; j < (i + 1) * 3
					&& j < myList.size(); j++) {
				TextView tView = new TextView(context);
				tView.setText(DecodeUtils.decode(myList.get(j).getCountryname()));

				tView.setTextColor(getResources().getColor(R.color.black_dim));
				tView.setGravity(Gravity.CENTER);
				tView.setTextSize(14);
				tView.setPadding(0, DensityUtils.dip2px(context, 10), 0,
						DensityUtils.dip2px(context, 10));
				tView.setSingleLine(true);

				tView.setLayoutParams(tvParams);
				tView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The tag packs the raw, undecoded name and the id as "name,id", and onClick
				// splits it on the comma to read them back.
				tView.setTag(myList.get(j).getCountryname()+","+myList.get(j).getId());

				tView.setOnClickListener(this);
				hotCountryLayout.addView(tView);
			}

			typeLayout.addView(hotCountryLayout);
			// 添加线条
			if (!(i == count - 1)) {
				TextView lineView = new TextView(context);
				LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
						roomWidth, DensityUtils.dip2px(context, 0.5f));
				lineView.setLayoutParams(lineViewParams);
				lineView.setBackgroundColor(getResources().getColor(
						R.color.house_type_select));
				typeLayout.addView(lineView);
			}
		}
		// 必须是有数据的情况下才会去添加推荐城市景点
		if (recommendlist != null && recommendlist.size() > 0) {
			// Copied into its own list so that onItemClick indexes exactly what the adapter holds.
			list = new ArrayList<CountryHotModel>();
			list.addAll(recommendlist);
			adapter = new CountryRecomendGridAdapter(context, list);
			gridView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getTag()!=null){
			String tag=v.getTag().toString();
			String[] res=tag.split(",");
			Intent intent = new Intent(this,
					CountryTipsActivity.class);
			// res[0] is the name and res[1] the id, in the order they were written into the tag.
			intent.putExtra("countryname", res[0]);
			intent.putExtra("countryID", res[1]);
			startActivity(intent);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				CountryTipsActivity.class);
		// The tapped position is used directly as the index into list, the same list given to the
		// grid adapter.
		intent.putExtra("countryname", list.get(position).getCountryname());
		intent.putExtra("countryID", list.get(position).getId());
		startActivity(intent);
	}
}
