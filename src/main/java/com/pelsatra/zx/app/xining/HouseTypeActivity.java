/*
 * Shows house categories as a grid of text cells, three per row, under a search-style top bar.
 * getHouseTypeList fetches and parses the categories on a background thread into list. It then
 * posts message 0, and the handler reports failure, empty data or success through the
 * MainBaseActivity callbacks before building the grid. onLoad repeats the fetch. Each category
 * cell carries its id as its tag and shares this activity as click listener with the top-bar more
 * button; onClick tells them apart by whether a tag is present.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.model.HouseTypeModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 房产类表的页面
 */
@SuppressLint("HandlerLeak")
public class HouseTypeActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * 房产分类的布局
	 */
	private LinearLayout typeLayout;
	/**
	 * 房产类型的集合
	 */
	private List<HouseTypeModel> list;
	/**
	 * Runs on the UI thread: a null list reports a load failure, an empty list reports no data,
	 * and only a non-empty list is drawn.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
					return;
				}
				if (list.size() == 0) {
					onFirstLoadNoData();
					return;
				}
				onFirstLoadSuccess();
				addHouseTypeToUI();
				break;

			default:
				break;
			}

		}
	};
	
	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		// Tapping the title area opens the search page instead of acting as a plain title.
		titleBaseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(HouseTypeActivity.this, HouseSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopToSearch(R.string.search_house, R.string.publish, 0);
		// 请求数据
		getHouseTypeList();
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getHouseTypeList();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_house_type, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_house_type);
		containerBaseLayout.addView(view);
	}

	/**
	 * 获取房产类表
	 */
	private void getHouseTypeList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// list is assigned on the worker thread before the message is posted, so the
				// handler reads the new value.
				list = ModelUtils.getModelList("code", "Result", HouseTypeModel.class,
						HouseDataManage.getHouseTypeList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 将房产类型添加到ui界面上
	 */
	protected void addHouseTypeToUI() {
		// 每行放三个，计算有多少行
		int count;
		// Rows are the item count divided by three, rounded up; 7 categories give 7/3 = 2 plus 1
		// for the remainder, 3 rows.
		if (list.size() % 3 == 0) {
			count = list.size() / 3;
		} else {
			count = list.size() / 3 + 1;
		}
		//获取到屏幕宽度
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		Log.i("test", "count==" + count + "==" + width);
		// Rows span the screen width minus 20dp, and each cell gets a third of that width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		//创建textview的布局参数
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 开始循环，将房产类型添加布局
		for (int i = 0; i < count; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			// 循环添加控件
			for (int j = i * 3; j < ((i + 1) * 3 > list.size() ? list.size() : (i + 1) * 3); j++) {
				TextView textView = new TextView(context);
				textView.setText(list.get(j).getSupplytypename());
				textView.setTextColor(getResources().getColor(R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(textViewLp);
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The category id stored as the tag is what onClick sends to the list page.
				textView.setTag(list.get(j).getSupplytypeid());
				textView.setOnClickListener(this);
				layout.addView(textView);
			}
			typeLayout.addView(layout);
			// A 0.5dp divider goes between rows but not after the last one.
			if (i != count - 1) {
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(width, DensityUtils.dip2px(context, 0.5f));
				textView.setLayoutParams(child);
				textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));
				typeLayout.addView(textView);
			}
		} 
	}

	@Override
	public void onClick(View v) {
		// 点击了某一个类型去列表界面
		if (v.getTag() != null) {
			Intent intent = new Intent(this, HouseListActivity.class);
			intent.putExtra("type", v.getTag().toString());
			startActivity(intent);
		}
		// 发表房产信息
		else {
			//开始发表信息，首选判断用户是否登录
			if (UserInfoUtils.isLogin(context)) {
				Intent intent=new Intent(this, HousePublishActivity.class);
				startActivity(intent);
			}else {
				//请先登录
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login=new Intent(this, LoginActivity.class);
				startActivity(login);
			}
		}
	}

}
