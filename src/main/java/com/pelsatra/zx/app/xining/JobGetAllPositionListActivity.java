/*
 * Shows an indexed list of top-level job positions and opens the recruitment list for the one
 * tapped. initValues starts a background fetch that parses the server result into modelList and
 * posts message 0 to the main-thread handler. That message either shows a toast for a null or
 * empty result or calls setList. setList filters on another thread into newList and posts message
 * 1, which wraps newList as Indexable items for the IndexAdapter. initValues relies on initView
 * having already assigned listView.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.AllPositionModel;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 选择职位列表</p>
 */
public class JobGetAllPositionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 索引列表数据 */
	private List<Indexable> indexables;
	/** 待过滤的职位列表 */
	private List<AllPositionModel> modelList;
		private HHIndexListView listView;
	/** 过滤后的顶级职位列表 */
	private List<AllPositionModel> newList;
	/**
	 * Set back to true for each outer entry in setList and cleared once a matching parent is
	 * found; it is written from the worker thread.
	 */
	private boolean isOnly = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		//加入列表
		listView=(HHIndexListView) View.inflate(this, R.layout.activity_countryall_list, null);
		containerBaseLayout.addView(listView);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setVisibility(View.GONE);
		// Created before the fetch starts so that setList can append to it and onItemClick can
		// index into it.
		newList = new ArrayList<AllPositionModel>();
		listView.setTextColor(getResources().getColor(R.color.index_text));
		listView.setBackgroundResource(R.color.white);
		listView.setTextSelectBgColor(getResources().getColor(R.color.index_bg));
		getAllCountry();
	}

	/** 获取所有的职位列表信息 */
	private void getAllCountry() {
		showProgressDialog(R.string.get_all_position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.getPositionList();
				Log.i("chen", "result is=="+result);
				 // A null list reaches the handler as a network error and an empty list as no
				 // data.
				 modelList = ModelUtils.getModelList("code", "result", AllPositionModel.class, result);
				// Message 0 moves control to the main thread, where the handler reads modelList.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** 保留父级不在列表中的职位 */
	private void setList() {

		new Thread(new Runnable() {
			public void run() {

		// An entry is kept only when its pid equals no entry's ID. For example, with A (ID 1, pid
		// 0) and B (ID 2, pid 1), B's pid matches A's ID, so only A is kept. Every entry is
		// compared with every other, so the cost grows with the square of the list size.
		for(int i=0;i<modelList.size();i++){
			
			isOnly = true;
			for(int j=0 ; j<modelList.size();j++){
				if(modelList.get(i).getPid().equals(modelList.get(j).getID())){
					isOnly = false;
				}
			}
			if(isOnly){
				newList.add(modelList.get(i));
			}
			
		}
		for(int i=0;i<newList.size();i++){
			
			Log.i("114225", "pid=="+newList.get(i).getPid()+"id==="+newList.get(i).getID());
		}
		// Message 1 tells the handler that newList is ready to show.
		handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	protected void initListeners() {
		/** 为ListView的每一项添加单击事件 */
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
		// Header rows are subtracted so the index lines up with newList, which the adapter wraps
		// in the same order.
		int position = clickedPosition - listView.getHeaderViewsCount();
		Intent intent = new Intent(this, JobGetJobRecruitmentListActivity.class);
		intent.putExtra("id", newList.get(position).getID());
		intent.putExtra("pid", newList.get(position).getID());
		startActivity(intent);
		
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for both messages, so the dialog is already gone before message 1 arrives.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				
				if (modelList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (modelList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					//得到数据,进行过滤
					setList();
					
				}
				break;

			case 1:
				
				// An empty filtered list leaves the view without an adapter.
				if(null!= newList&&newList.size()!=0){
					indexables = new ArrayList<Indexable>();
					for(AllPositionModel model : newList){
						indexables.add(model);
					}
					
					listView.setAdapter(new IndexAdapter(context, indexables));
					
				}
				break;
			default:
				break;
			}

		}

	};

}
