/*
 * Shows hot countries as hand-built rows of text cells and recommended countries in a grid view;
 * tapping either opens CountryTipsActivity. getCountryList fetches one response on a background
 * thread, parses it twice into myList and recommendlist, and posts message 0. The handler runs on
 * the main thread and reports failure when myList is null, no data when it is empty, and otherwise
 * builds the UI. Recommendations therefore appear only when the hot list has entries. onLoad
 * repeats the fetch through the same path.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.CountryRecomendGridAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.model.CountryHotModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.AtMostGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:CountryHotActivity<br>
 * Description:国家热门数据及展示<br>
 */
public class CountryHotActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private List<CountryHotModel> myList;//热门列表
	private List<CountryHotModel> recommendlist;//推荐列表
	private LinearLayout typeLayout;//热门列表容器布局
	private AtMostGridView gridView;//推荐列表Grid
	private CountryRecomendGridAdapter adapter;//推荐列表适配器
	/**
	 * A copy of recommendlist handed to the grid adapter; onItemClick indexes it by grid position.
	 */
	private List<CountryHotModel> list;
	
	
	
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
		// Empties the base top bar before the content view is inflated into the container.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_hot, null);
		typeLayout = (LinearLayout)view.findViewById(R.id.ll_hot_country);
		gridView = (AtMostGridView)view.findViewById(R.id.gv_country_recomend);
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
				String result = CountryDataManage.countryInfoGetHotList();
				
				// Both lists are parsed from the same response, under different code and result
				// keys.
				myList = ModelUtils.getModelList("hotcode", "hotresult", CountryHotModel.class, result);
				recommendlist = ModelUtils.getModelList("recommendcode", "recommendresult", CountryHotModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0:
				if (myList == null) {
					onFirstLoadDataFailed();
				} else if (myList.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					addCountrylistToUI();
				}
				break;
			}
			
		};
		
	};
	
	private void addCountrylistToUI(){
		LinearLayout linearlayout = null;
		//每行3个，计算行数
		int index = myList.size()%3==0?myList.size()/3:myList.size()/3+1;
		// Row width is the screen width minus 20 dp, and each cell gets a third of it.
		int width = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 20);
		// The row count is size/3 rounded up: 7 countries give 7/3+1 = 3 rows, holding cells 0-2,
		// 3-5 and 6.
		for(int i = 0;i < index;i++){
			LinearLayout.LayoutParams param;
			if (index==1) {//一行时高度为MATCH_PARENT
				param= new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			}else {
				param= new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(width/3, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearlayout = new LinearLayout(context);
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout.setLayoutParams(param);
			// The upper bound is the smaller of (i+1)*3 and the list size, so the last row may
			// hold only one or two cells; for 7 items row 2 covers only index 6.
			for (int j = i*3; j < ((i+1)*3>myList.size()?myList.size():(i+1)*3) ; j++) {
				TextView text = new TextView(context);
				// The label shows the decoded name, while the tag below keeps the raw name.
				text.setText(DecodeUtils.decode(myList.get(j).getCountryname()));
				text.setTextColor(getResources().getColor(R.color.black_dim));
				text.setGravity(Gravity.CENTER);
				text.setTextSize(14f);
				text.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
				text.setSingleLine(true);
				text.setLayoutParams(childParam);
				text.setBackgroundResource(R.drawable.selector_tv_house_type);//添加了背景选择器
				// The tag packs name and id as name,id for onClick to split, so the name is passed
				// on without decoding.
				text.setTag(myList.get(j).getCountryname()+","+myList.get(j).getId());
				text.setOnClickListener(this);
				linearlayout.addView(text);
			}
			typeLayout.addView(linearlayout);
			//添加分隔线
			if(i != index -1){
			TextView cut = new TextView(context);
			// Dividers 0.5 dp high go between rows only, never after the last one.
			LinearLayout.LayoutParams cutParam = new LinearLayout.LayoutParams(width,DensityUtils.dip2px(context, 0.5f));
			cut.setLayoutParams(cutParam);
			cut.setBackgroundColor(getResources().getColor(R.color.house_type_select));
			typeLayout.addView(cut);
			}
		}
		
		//添加推荐列表
		if (recommendlist!=null&&recommendlist.size()>0) {
			// The grid gets its own list copied from recommendlist, so a later fetch reassigning
			// recommendlist does not change what the grid and onItemClick use.
			list = new ArrayList<CountryHotModel>();
			list.addAll(recommendlist);
			adapter = new CountryRecomendGridAdapter(context, list);
			gridView.setAdapter(adapter);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String tag = v.getTag().toString();
			// strArray[0] is the raw country name and strArray[1] the id, in the order the tag was
			// built.
			String[] strArray = tag.split(",");
			Intent intentHotdetail = new Intent(this,CountryTipsActivity.class);
			intentHotdetail.putExtra("countryname", strArray[0]);
			intentHotdetail.putExtra("countryID", strArray[1]);
			startActivity(intentHotdetail);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the grid position directly as an index into list, the same list the adapter
		// received.
		Intent intentRecomendDetail = new Intent(this,CountryTipsActivity.class);
		intentRecomendDetail.putExtra("countryname", list.get(position).getCountryname());
		intentRecomendDetail.putExtra("countryID", list.get(position).getId());
		startActivity(intentRecomendDetail);
	}

}
