/*
 * Shows every shop category in two sections: a grid of main categories on top and, below it,
 * grouped lists of sub-categories. Two background fetches run one after the other. The main list
 * is stored in tempList, then the handler message GET_CLASS_LIST starts the category fetch, which
 * fills list and sortModels. Message 0 then picks the failure, empty or content screen on the
 * handler's thread. Tapping a grid item or a sub-category opens ShopListActivity with that
 * category's id and parent id.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.SaleMainGridAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.NetookClassModel;
import com.pelsatra.zx.app.xining.model.ShopClassModel;
import com.pelsatra.zx.app.xining.model.ShopClassSortModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 所有分类
 */
@SuppressLint("HandlerLeak")
public class AllTypeActivity extends MainBaseActivity implements OnItemClickListener, OnClickListener {
	/** 搜索的按钮 */
	private ImageView searchImageView;
	/**
	 * Top grid, filled from tempList by SaleMainGridAdapter when that list is non-empty.
	 */
	private AtMostGridView gridView;
	/** 服务商分类 */
	private SaleMainGridAdapter gridAdapter;
	/**
	 * Written on a worker thread by getMainShopClassList and read on the handler's thread. Its
	 * positions match the grid's positions, which onItemClick relies on.
	 */
	private List<NetookClassModel> tempList;
	/** 获取服务商分类 */
	private static final int GET_CLASS_LIST = 1;

	/** 店铺分类 */
	private List<ShopClassModel> list;
	/**
	 * Receives one header TextView per group, followed by rows of up to three sub-category views.
	 */
	private LinearLayout classLayout;
	/**
	 * Top-level groups in the order they were built from the sorted list, each holding its child
	 * categories.
	 */
	private List<ShopClassSortModel> sortModels;
	/**
	 * Header colors are picked by group index modulo 5, so the sixth group reuses the first color.
	 */
	private String[] colors = { "#E2834A", "#50B41F", "#8462AC", "#778590", "#E1B64F" };

	/**
	 * Relies on initView having already created gridView and searchImageView.
	 */
	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
		searchImageView.setScaleType(ScaleType.CENTER_INSIDE);
		searchImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllTypeActivity.this, ShopSearchActivity.class);
				intent.putExtra("id", "0");
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.main_tab_search_near);
		backBaseTextView.setVisibility(View.GONE);
		// The search button is a 50 dp square placed in the base title bar's extra area.
		LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
		searchImageView.setLayoutParams(searchParam);
		moreBaseLayout.addView(searchImageView, searchParam);
		searchImageView.setImageResource(R.drawable.call_search);
		searchImageView.setBackgroundResource(R.drawable.selector_tv_back_bg);

		// 获取分类信息
		getMainShopClassList();
	}

	/**
	 * A reload reruns the whole chain, fetching the main list and then the grouped categories.
	 */
	protected void onLoad() {
		super.onLoad();
		getMainShopClassList();
	}

	@Override
	protected void initView() {
		// 设置顶部的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		// The inflated layout goes into the base container; searchImageView is built in code
		// rather than inflated.
		View view = View.inflate(context, R.layout.activity_all_type, null);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_top_type);
		classLayout = (LinearLayout) view.findViewById(R.id.ll_shop_class);
		searchImageView = new ImageView(this);
		containerBaseLayout.addView(view);
	}

	/**
	 * 获取分类信息
	 */
	private void getShopClassList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pid_str = "-1";
				String result = ShopDataManage.getShopClassList(pid_str);

				Log.i("chen", "result is===" + result);
				// The model list is null when parsing fails. In that case sortModels keeps
				// whatever value it had before, and only list is checked later.
				list = ModelUtils.getModelList("code", "result", ShopClassModel.class, result);
				if (null != list) {
					// 将分类分别按父id分组
					// 对list进行重排序
					Collections.sort(list);
					// 这个列表需要按父id的排序顺序排列
					sortModels = new ArrayList<ShopClassSortModel>();
					// 这个是所有的集合，key为父类id
					LinkedHashMap<String, ShopClassSortModel> sortMap = new LinkedHashMap<String, ShopClassSortModel>();
					// Iterates in sorted order. An entry with pid "0" starts a group keyed by its
					// own id; any other entry joins the group of its pid. A child that comes
					// before its parent in the sorted order finds no group and is skipped.
					for (ShopClassModel readModel : list) {
						if (readModel.getPid().equals("0")) {
							// 如果是一级分类数据
							ShopClassSortModel sortModel = new ShopClassSortModel();
							Log.i("chen", "正序===" + DecodeUtils.decode(readModel.getClassname()));
							sortModel.setName(readModel.getClassname());
							sortModel.setList(new ArrayList<ShopClassModel>());
							// 将父类分类添加到集合中
							sortMap.put(readModel.getId(), sortModel);
						} else {
							// 二级分类，添加到所属父类下
							ShopClassSortModel sortModel = sortMap.get(readModel.getPid());
							if (null != sortModel) {
								sortModel.getList().add(readModel);
							}
						}
					}
					// LinkedHashMap keeps insertion order, so groups come out in the order their
					// parents appeared in the sorted list.
					Set<String> sortKeys = sortMap.keySet();
					Iterator<String> iterator = sortKeys.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						ShopClassSortModel sortModel = sortMap.get(key);
						Log.i("chen", "反序===" + DecodeUtils.decode(sortModel.getName()));
						sortModels.add(sortModel);
					}
				}
				// Sent whether or not parsing worked, so the handler always chooses which screen
				// to show.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取分类信息
	 */
	private void getMainShopClassList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取分类列表
				String result = ShopDataManage.getMainShopClassList("4");
				Log.i("xiao", "result==" + result);
				tempList = ModelUtils.getModelList("code", "result", NetookClassModel.class, result);
				// Sent even if parsing failed. The second fetch therefore starts only after this
				// one finishes.
				handler.sendEmptyMessage(GET_CLASS_LIST);
			}
		}).start();
	}

	/**
	 * 添加控件到界面
	 */
	private void addViewByData() {
		int lv_margin = DensityUtils.dip2px(context, 5);
		int width = 3;
		// Each cell is a third of the screen width minus 30 dp. For example, with a 1080-pixel
		// screen and 30 dp giving 90 pixels, (1080 − 90) / 3 = 330 pixels.
		int txvW = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / width;
		for (int i = 0; i < sortModels.size(); i++) {
			TextView textView = new TextView(context);
			textView.setTextSize(18);
			textView.setTextColor(Color.parseColor(colors[i % colors.length]));
			// Category names arrive URL-encoded and are decoded before display.
			textView.setText(URLDecoder.decode(sortModels.get(i).getName()));
			textView.setPadding(0, DensityUtils.dip2px(context, 15), 0, 0);
			classLayout.addView(textView);
			List<ShopClassModel> list = sortModels.get(i).getList();
			Log.i("chen","sort is=="+sortModels.get(i).getName());
			int length;
			// Row count is the child count divided by three, rounded up. Seven children give 7/3 =
			// 2 with a remainder, so 3 rows.
			if (list.size() % width == 0) {
				length = list.size() / width;
			} else {
				length = list.size() / width + 1;
			}
			/** 每行 **/
			for (int k = 0; k < length; k++) {
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				classLayout.addView(ll);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				/** add view **/
				for (int j = k * width; j < ((k + 1) * width > list.size() ? list.size() : (k + 1) * width); j++) {
					ShopClassModel model = list.get(j);
					TextView tv = new TextView(context);
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(txvW, LinearLayout.LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(lParams);
					tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tv.setTextSize(16);
					tv.setPadding(0, lv_margin, lv_margin, lv_margin);
					tv.setSingleLine(true);
					tv.setOnClickListener(this);
					// The "id,pid" tag is what onClick splits to build the intent.
					tv.setTag(model.getId() + "," + model.getPid());
					tv.setBackgroundResource(R.drawable.selector_tv_house_type);
					tv.setTextColor(getResources().getColor(R.color.black_dim));
					tv.setText(URLDecoder.decode(model.getClassname()));
					ll.addView(tv);
				}
			}
		}
	}

	/**
	 * Created on the activity's thread, so handleMessage, and the view changes it makes, runs
	 * there rather than on the worker threads.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CLASS_LIST:
				getData();
				break;
			case 0:
				Log.i("xiao", "handler==" + tempList + "==" + list);
				// Both lists null means both fetches failed. If both are null or empty but not
				// both null, the no-data screen appears. Otherwise whichever list has entries is
				// shown.
				if (tempList == null && list == null) {
					// 显示加载失败的界面
					onFirstLoadDataFailed();
				} else if ((tempList == null || tempList.size() == 0) && (list == null || list.size() == 0)) {
					// 显示暂无数据的界面
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					if (tempList != null && tempList.size() > 0) {
						gridAdapter = new SaleMainGridAdapter(context, tempList, 4);
						gridView.setAdapter(gridAdapter);
					}
					if (null != list && list.size() > 0) {
						addViewByData();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Starts the second fetch once the main list has arrived.
	 */
	private void getData() {
		getShopClassList();
	}

	@Override
	public void onClick(View v) {
		// Only the sub-category views set a tag; the search button uses its own listener.
		if (v.getTag() != null) {
			String[] tag = v.getTag().toString().split(",");//tag存储的class的自身id和父id
			Intent intent = new Intent(this, ShopListActivity.class);
			intent.putExtra("class_pid", tag[1]);//父id
			intent.putExtra("class_id", tag[0]);//自身id
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, ShopListActivity.class);
		// Position indexes tempList, the same list the grid adapter was built from.
		it.putExtra("class_id", tempList.get(position).getId());
		it.putExtra("class_pid", tempList.get(position).getPid());
		startActivity(it);
	}
}
