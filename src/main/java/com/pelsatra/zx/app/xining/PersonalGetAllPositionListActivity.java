/*
 * Fetches the full position list on a background thread behind a progress dialog. A second
 * background pass then keeps only entries whose pid matches no entry's id, and those entries are
 * shown in an indexed list. Handler message 0 follows the fetch and starts the filter; message 1
 * follows the filter and sets the adapter. Tapping a row opens the resume list with that entry's
 * id.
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
 * @功能描述： 岗位列表（有二级分类）
 */
public class PersonalGetAllPositionListActivity extends BaseActivity implements
AdapterView.OnItemClickListener {

	private HHIndexListView listView;
	private List<Indexable> indexables;

	/**
	 * 岗位集合
	 */
	private List<AllPositionModel> modelList;

	/**
	 * 过滤后的岗位集合（pid不对应任何岗位id的项）
	 */
private	List<AllPositionModel> newList;




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initListeners() {
		// listView各item监听
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// Created once here; setList only appends to it.
		newList=new ArrayList<AllPositionModel>();
		// The top bar is sized first and then hidden.
		topBaseLayout.setVisibility(View.GONE);
		listView.setTextColor(getResources().getColor(R.color.index_text));
		listView.setTextSelectBgColor(getResources().getColor(R.color.index_bg));
		getAllCountry();

	}

	@Override
	protected void initView() {
		listView = (HHIndexListView) View.inflate(this,
				R.layout.activity_countryall_list, null);
		containerBaseLayout.addView(listView);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reused across outer-loop iterations as the flag for the entry being checked.
	 */
	private boolean isOnly=true;
	private void setList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each entry is compared with every entry's id; e.g. A(id 1, pid 0) and B(id 5,
				// pid 1): B's pid matches A's id and is dropped, while A is kept unless some entry
				// has id 0.
				for (int i = 0; i < modelList.size(); i++) {
					isOnly=true;
					for(int j=0;j<modelList.size();j++){
						if(modelList.get(i).getPid().equals(modelList.get(j).getID())){
							isOnly=false;
						}
					}
					if(isOnly){
						newList.add(modelList.get(i));
					}
				}
					for(int i=0;i<newList.size();i++){
						Log.i("114225","pid=="+newList.get(i).getPid()+"id==="+newList.get(i).getID());
					}
					// Posted only after the whole filter pass, so case 1 sees a finished newList.
					handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * @功能描述： 获取岗位数据
	 */
	private void getAllCountry() {
		showProgressDialog(R.string.get_all_position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.getPositionList();
				Log.i("chen", "result is==" + result);
				modelList = ModelUtils.getModelList("code", "result",
						AllPositionModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the dialog closes when the fetch result arrives, before
			// filtering ends.
			dismissProgressDialog();
			switch (msg.what) {
			// After setList starts its thread, case 0 ends. newList is shown when message 1
			// arrives, after filtering has finished.
			case 0:
				if (modelList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (modelList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					setList();
				}
				break;
			case 1:
					// If the filter keeps nothing, no adapter is set and no message is shown.
					if (newList != null && newList.size() != 0) {
							indexables = new ArrayList<Indexable>();
							for (AllPositionModel model : newList) {
								// Each AllPositionModel is added as an Indexable directly, so the
								// index adapter uses the model objects themselves.
								indexables.add(model);
							}
					listView.setAdapter(new IndexAdapter(context, indexables));
			}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
		// Header views shift list positions, so they are subtracted to index newList.
		int position = posi - listView.getHeaderViewsCount();
		Intent intent=new Intent(this,PersonalGetResumeList.class);
		intent.putExtra("id", newList.get(position).getID());
		intent.putExtra("pid", newList.get(position).getID());
		startActivity(intent);
	}


}
