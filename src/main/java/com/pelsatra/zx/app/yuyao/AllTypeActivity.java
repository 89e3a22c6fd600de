/*
 * Builds the shop category screen from two background fetches that run one after the other. The
 * first loads the top-level categories for the grid, and its completion message starts the second,
 * which loads all categories and groups children under their parents. On the second message the
 * main-thread handler chooses the failed, empty or success state and fills the grid and the
 * grouped text rows. The tempList, list and sortModels fields carry data from the worker threads
 * to the handler. Tapping a grid cell or a child category opens the shop list with that category's
 * id and parent id.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.SaleMainGridAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.NetookClassModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassSortModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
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

@SuppressLint("HandlerLeak")
public class AllTypeActivity extends MainBaseActivity implements OnItemClickListener, OnClickListener {

	private static final int GET_CLASS_LIST = 1;
	private List<NetookClassModel> tempList;
	private SaleMainGridAdapter gridAdapter;
	private LinearLayout classLayout;
	private List<ShopClassModel> list;
	// 数据按照父类id分类的集合
	private List<ShopClassSortModel> sortModels;
	private AtMostGridView gridView;
	private ImageView searchImageView;

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
		searchImageView.setScaleType(ScaleType.CENTER_INSIDE);
		searchImageView.setOnClickListener(new OnClickListener() {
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
		LayoutParams searchParam = new LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
		searchImageView.setLayoutParams(searchParam);
		moreBaseLayout.addView(searchImageView, searchParam);
		searchImageView.setImageResource(R.drawable.call_search);
		searchImageView.setBackgroundResource(R.drawable.selector_tv_back_bg);
		getMainShopClassList();
	}

	@Override
	protected void onLoad() {
		// A retry restarts from the first fetch, which chains the second again.
		super.onLoad();
		getMainShopClassList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_all_type, null);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_top_type);
		classLayout = (LinearLayout) view.findViewById(R.id.ll_shop_class);
		searchImageView = new ImageView(this);
		containerBaseLayout.addView(view);
	}

	private void getShopClassList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pid_str="-1";
				String result = ShopDataManage.getShopClassList(pid_str);
				Log.i("chen", "result is===" + result);
				list = ModelUtils.getModelList("code", "result", ShopClassModel.class, result);
				if (list != null) {
					Collections.sort(list);
					sortModels = new ArrayList<ShopClassSortModel>();
					// Groups are keyed by parent id, and the LinkedHashMap keeps them in the order
					// their parents appear in the sorted list; that order is later copied into
					// sortModels.
					LinkedHashMap<String, ShopClassSortModel> map = new LinkedHashMap<String, ShopClassSortModel>();
					for (ShopClassModel model : list) {
						// An item with pid "0" opens a new group, and any other item is appended
						// to the group of its pid.
						if (model.getPid().equals("0")) {
							ShopClassSortModel sortModel = new ShopClassSortModel();
							Log.i("chen", "正序===" + DecodeUtils.decode(model.getClassname()));
							sortModel.setName(model.getClassname());
							sortModel.setList(new ArrayList<ShopClassModel>());
							map.put(model.getId(), sortModel);
						} else {
							ShopClassSortModel sortModel = map.get(model.getPid());
							// A child whose parent did not come earlier in the sorted order finds
							// no group and is dropped.
							if (sortModel != null) {
								sortModel.getList().add(model);
							}
						}
					}
					Set<String> keySet = map.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String next = iterator.next();
						ShopClassSortModel sortModel = map.get(next);
						Log.i("chen", "反序===" + DecodeUtils.decode(sortModel.getName()));
						sortModels.add(sortModel);
					}
				}
				// Message 0 is sent even when parsing fails, so the handler still runs and chooses
				// a state from the null lists.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void getMainShopClassList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopDataManage.getMainShopClassList("4");
				Log.i("xiao", "result==" + result);
				tempList = ModelUtils.getModelList("code", "result", NetookClassModel.class, result);
				// Message 1 only chains the second fetch, so the screen state is decided once,
				// after both requests have ended.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Log.i("xiao", "handler==" + tempList + "==" + list);
				// Failure needs both lists to be null. If either one has items the screen shows
				// success and fills only the parts with data; a null grid list with a non-empty
				// class list still shows the grouped rows.
				if (tempList == null && list == null) {
					onFirstLoadDataFailed();
				} else if ((tempList == null || tempList.size() == 0) && (list == null || list.size() == 0)) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					if (tempList != null && tempList.size() > 0) {
						gridAdapter = new SaleMainGridAdapter(context, tempList, 4);
						gridView.setAdapter(gridAdapter);
					}
					// 如果在数据集合不为空的前提下，就进行添加控件操作
					if (list != null && list.size() > 0) {
						addViewByData();
					}
				}
				break;
			case 1:
				getData();
				break;
			default:
				break;
			}
		};
	};

	// 父分类标题的颜色
	private String[] colors = { "#E2834A", "#50B41F", "#8462AC", "#778590", "#E1B64F" };

	private void addViewByData() {
		TextView nameTextView;
		// Each cell is a third of the screen width minus 30dp. On a 1080px-wide screen at density
		// 3 that is (1080 - 90) / 3 = 330px.
		int paddingSize = DensityUtils.dip2px(context, 5), count, innerCount = 3// 内部每行显示多少个
		, textViewWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / innerCount;
		LinearLayout.LayoutParams textVParams, linearParams;
		TextView textView;
		LinearLayout innerLayout;
		ShopClassModel model;
		List<ShopClassModel> temp;
		for (int i = 0; i < sortModels.size(); i++) {
			nameTextView = new TextView(context);
			nameTextView.setTextSize(18);
			// 父分类的颜色只有五种，用余运算根据下标生成颜色
			nameTextView.setTextColor(Color.parseColor(colors[i % colors.length]));
			nameTextView.setText(URLDecoder.decode(sortModels.get(i).getName()));
			nameTextView.setPadding(0, DensityUtils.dip2px(context, 15), 0, 0);
			classLayout.addView(nameTextView);
			temp = sortModels.get(i).getList();
			Log.i("chen", "sort is==" + sortModels.get(i).getName());
			// 根据子项个数进行分配布局
			if (temp.size() % innerCount == 0) {
				count = temp.size() / innerCount;
			} else {
				count = temp.size() / innerCount + 1;
			}
			for (int j = 0; j < count; j++) {
				// 每行创建一个LinearLayout
				innerLayout = new LinearLayout(context);
				innerLayout.setOrientation(LinearLayout.HORIZONTAL);
				classLayout.addView(innerLayout);
				linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				innerLayout.setLayoutParams(linearParams);
				// Row j covers indices from j*3 up to the smaller of (j+1)*3 and the list size, so
				// with 7 children the rows take 0-2, 3-5 and 6 alone.
				for (int k = j * innerCount; k < ((j + 1) * innerCount > temp.size() ? temp.size() : (j + 1)
						* innerCount); k++) {
					model = temp.get(k);
					textView = new TextView(context);
					textVParams = new LayoutParams(textViewWidth, LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(textVParams);
					textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView.setTextSize(16);
					textView.setPadding(0, paddingSize, paddingSize, paddingSize);
					textView.setSingleLine(true);
					textView.setOnClickListener(this);
					// The tag packs id and parent id as "id,pid"; onClick splits it back, reading
					// index 0 as the id and index 1 as the parent id.
					textView.setTag(model.getId() + "," + model.getPid());
					textView.setBackgroundResource(R.drawable.selector_tv_house_type);
					textView.setTextColor(getResources().getColor(R.color.black_dim));
					textView.setText(URLDecoder.decode(model.getClassname()));
					innerLayout.addView(textView);
				}
			}
		}
	}

	private void getData() {
		getShopClassList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AllTypeActivity.this, ShopListActivity.class);
		// position indexes tempList directly because the grid adapter was built from that same
		// list.
		intent.putExtra("class_id", tempList.get(position).getId());
		intent.putExtra("class_pid", tempList.get(position).getPid());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the category cells carry a tag, so a click on any untagged view does nothing.
		if (null != v.getTag()) {
			String[] tag = v.getTag().toString().split(",");
			Intent intent = new Intent(AllTypeActivity.this, ShopListActivity.class);
			intent.putExtra("class_pid", tag[1]);
			intent.putExtra("class_id", tag[0]);
			startActivity(intent);
		}
	}

}
