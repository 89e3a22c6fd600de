/*
 * Loads the full position list on a worker thread, filters it on a second thread, and shows the
 * result in an indexed list. getAllCountry fills modelList and posts message 0. The handler then
 * calls setList, which appends to newList each entry whose pid equals no entry's ID and posts
 * message 1. Message 1 wraps newList in an IndexAdapter. Tapping an entry opens
 * PersonalGetResumeList with that entry's ID.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.AllPositionModel;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalGetAllPositionListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private HHIndexListView listView;
	private List<Indexable> indexables;
	private List<AllPositionModel> modelList, newList;
	/**
	 * Shared flag used by the filter loop in setList and reset for each candidate entry.
	 */
	private boolean isOnly = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.height_base_top)));
		// newList is created only here and setList only appends to it, so each filtering pass adds
		// to the same list.
		newList = new ArrayList<AllPositionModel>();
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the dialog opened in getAllCountry closes on message 0
			// even when the load failed.
			dismissProgressDialog();
			switch (msg.what) {
			// When setList starts, newList is still being filled on its thread, so this pass
			// leaves drawing the list to message 1.
			case 0:
				if (modelList == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (modelList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					setList();
				}
				// message 1 draws the list once setList has filled newList
				break;
			case 1:
				// An empty filter result leaves the list blank without any toast.
				if (newList == null || newList.size() == 0) {
					break;
				} else {
					indexables = new ArrayList<Indexable>();
					for (AllPositionModel item : newList) {
						indexables.add(item);
					}
					listView.setAdapter(new IndexAdapter(context, indexables));
				}
			default:
				break;
			}
		};
	};

	private void setList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// keep only entries that are not the parent of any other entry
				for (int i = 0; i < modelList.size(); i++) {
					// Stays true only if no entry's ID equals this entry's pid. For example, with
					// A (ID 1, pid 0) and B (ID 2, pid 1), B is dropped because its pid 1 matches
					// A, and A is kept when no entry has ID 0. Every pair is compared, so the cost
					// grows with the square of the list size.
					isOnly = true;
					for (int j = 0; j < modelList.size(); j++) {
						if (modelList.get(i).getPid()
								.equals(modelList.get(j).getID())) {
							isOnly = false;
						}
					}
					if (isOnly) {
						newList.add(modelList.get(i));
					}
				}
				for (int i = 0; i < newList.size(); i++) {
					Log.i("114225",
							"pid=="
									+ newList.get(i).getPid()
									+ "id==="
									+ newList.get(i).getID());
				}
				// The handler was created on the activity's thread, so message 1 sets the adapter
				// on that thread rather than on this worker.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi,
			long id) {
		// Subtracting the header views turns the adapter position into an index into newList.
		int position = posi - listView.getHeaderViewsCount();
		Intent intent = new Intent(this, PersonalGetResumeList.class);
		intent.putExtra("id", newList.get(position).getID());
		intent.putExtra("pid", newList.get(position).getID());
		startActivity(intent);
	}
}
