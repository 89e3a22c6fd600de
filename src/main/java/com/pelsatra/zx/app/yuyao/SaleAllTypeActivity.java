/*
 * Loads every sale category on a background thread, groups second-level entries under their
 * top-level parents, and builds the screen by hand as colored headings, each followed by rows of
 * three category cells. getSaleAllType fills list and sortModels, then posts message 0; the
 * handler picks the failed, empty or success state from list and only on success calls
 * addViewByData, which reads sortModels. Tapping a cell opens SaleListActivity with that cell's
 * id, decoded name and its group's list, all read from the cell's tags.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.SaleClassModel;
import com.pelsatra.zx.app.yuyao.model.SaleClassSortModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SaleAllTypeActivity extends MainBaseActivity implements View.OnClickListener{
	/**
	 * Flat result from the server, sorted in place; null means the request or parse failed and
	 * size 0 means no data.
	 */
	private List<SaleClassModel> list;
	
	/** 分类集合 */
	private List<SaleClassSortModel> sortModels;
	/** 父类的父布局 */
	private LinearLayout parentLayout;
	/** 二级分类的父布局 */
	private LinearLayout typeLayout;
	private View view;
	/**
	 * Heading colors used in turn: heading i takes colors[i % 5], so the sixth heading wraps back
	 * to the first color.
	 */
	private String[] colors = {"#E2834A","#50B41F","#8462AC","#778590","#E1B64F"};
	
	@Override
	protected void initListeners() {
		// The first fetch starts here; onLoad starts the same fetch again.
		getSaleAllType();
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.sale_type);
	}

	@Override
	protected void initView() {
		view = View.inflate(context, R.layout.activity_special_sale_type, null);
		parentLayout = (LinearLayout) view.findViewById(R.id.ll_sale_parent);
		containerBaseLayout.addView(view);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		getSaleAllType();
	}
	@Override
	public void onClick(View v) {
		// Only category cells carry tag_id, so clicks on any other view are ignored.
		if (v.getTag(R.id.tag_id)!=null) {
			List<ShopClassModel> subclassList = (List<ShopClassModel>) v.getTag(R.id.tag_list);
			Intent intent = new Intent();
			intent.putExtra("type", "1");
			intent.putExtra("classIDStr", v.getTag(R.id.tag_id).toString());
			intent.putExtra("name", v.getTag(R.id.tag_name).toString());
			// The whole list of the tapped cell's group is passed on, as stored in tag_list by
			// addViewByData.
			intent.putExtra("list", (Serializable)subclassList);
			intent.setClass(this, SaleListActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 添加view的数据
	 */
	private void addViewByData() {

		// Each cell is a third of the screen width minus 20 dp, so three cells fill a row; on a
		// 1080 px screen where 20 dp is 60 px, each cell gets (1080 - 60) / 3 = 340 px.
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 循环一级菜单
		for (int i = 0; i < sortModels.size(); i++) {
			// 一级菜单name
			TextView nameTextView = new TextView(context);
			nameTextView.setTextSize(16);
			nameTextView
					.setTextColor(Color.parseColor(colors[i % colors.length]));
			nameTextView.setText(URLDecoder.decode(sortModels.get(i).getName()));
			nameTextView.setPadding(0, DensityUtils.dip2px(context, 10), 0, 0);
			parentLayout.addView(nameTextView);
			// 取二级分类集合数据
			List<SaleClassModel> models = sortModels.get(i).getList();
			// typeLayout is created only for groups that have children, and the rows below are
			// added to it.
			if (models != null && models.size() != 0) {
				// 每个一级菜单后面跟着的二级分类的布局
				typeLayout = new LinearLayout(context);
				typeLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
				typeLayout.setLayoutParams(params);
				typeLayout.setBackgroundResource(R.drawable.info_bg);
				parentLayout.addView(typeLayout);
			}
			int count;
			// count is the number of rows, rounded up: 7 children give 7/3 + 1 = 3 rows, while 6
			// give exactly 2.
			if (models.size()%3==0) {
				count = models.size()/3;
			}else {
				count = models.size()/3+1;
			}
			LoggerUtils.i("xiao", "count=="+count);
			// 循环二级分类集合集
			for (int j = 0; j < count; j++) {
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Row j covers indices j*3 up to the smaller of (j+1)*3 and the list size, so with
				// 7 children the last row holds only index 6.
				for (int k = j*3; k < ((j+1)*3>models.size()?models.size():(j+1)*3); k++) {
					SaleClassModel model = models.get(k);
					TextView textView = new TextView(context);
					textView.setLayoutParams(lp);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(14);
					textView.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
					textView.setSingleLine(true);
					textView.setOnClickListener(this);
					textView.setTag(R.id.tag_id,model.getId());
					// The name tag holds the DecodeUtils form of the class name, while the visible
					// text is decoded with URLDecoder.
					textView.setTag(R.id.tag_name,DecodeUtils.decode(model.getClassname()));
					textView.setTag(R.id.tag_list, models);
					textView.setBackgroundResource(R.drawable.selector_tv_house_type);
					textView.setTextColor(getResources().getColor(R.color.black_dim));
					textView.setText(URLDecoder.decode(model.getClassname()));
					linearLayout.addView(textView);
				}
				typeLayout.addView(linearLayout);
				// A divider 0.5 dp high goes between rows but not after the last one.
				if (j!=count-1) {
					TextView textView = new TextView(context);
					LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(width, DensityUtils.dip2px(context, 0.5f));
					textView.setLayoutParams(child);
					textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));
					typeLayout.addView(textView);
				}
			}
		}
	}
	
	/**
	 * Runs on the UI thread after the fetch; views are built only in the success branch.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if(list==null){
					onFirstLoadDataFailed();
				}else if(list.size()==0){
					onFirstLoadNoData();
				}else{					
					onFirstLoadSuccess();
					addViewByData();
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void getSaleAllType(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pid_str = "";
				list = ModelUtils.getModelList("code", "result", SaleClassModel.class, SaleDataManage.getGroupClassList(pid_str));
				LoggerUtils.i("chen", "list=="+list);
				if (list!=null) {
					// The sort order, set by SaleClassModel's own comparison, decides the order in
					// which entries are grouped.
					Collections.sort(list);
					sortModels = new ArrayList<SaleClassSortModel>();
					// Keyed by top-level id; the LinkedHashMap keeps groups in the order their
					// parents appear in the sorted list.
					LinkedHashMap<String, SaleClassSortModel> map = new LinkedHashMap<String, SaleClassSortModel>();
					for (SaleClassModel model : list) {
						// Pid "0" marks a top-level entry. A child is attached only if its parent
						// appeared earlier in the sorted list; a child that comes before its
						// parent, or whose parent is absent, is dropped.
						if (model.getPid().equals("0")) {
							SaleClassSortModel sortModel = new SaleClassSortModel();
							sortModel.setName(model.getClassname());
							sortModel.setList(new ArrayList<SaleClassModel>());
							map.put(model.getId(), sortModel);
						} else {							
							SaleClassSortModel sortModel = map.get(model.getPid());
							if (sortModel!=null) {
								LoggerUtils.i("chen", "sortModel=="+sortModel+"=="+"model=="+model);
								sortModel.getList().add(model);
							}
						}
					}	
					// Copies the groups out in insertion order, so sortModels follows the map
					// order.
					Set<String> keyset = map.keySet();
					Iterator<String> iterator = keyset.iterator();
					while (iterator.hasNext()) {
						String next = iterator.next();
						SaleClassSortModel sortModel = map.get(next);
						sortModels.add(sortModel);
					}
				}
				// Message 0 is posted whether or not list is null, so the handler always gets to
				// choose a state.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
}
