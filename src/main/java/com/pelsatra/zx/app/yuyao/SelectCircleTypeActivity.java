/*
 * Loads the user's circle categories on a worker thread, lists them, and opens the publish screen
 * for the tapped category with its id as "id". A null result shows the load-failure state and an
 * empty one the no-data state; onLoad repeats the fetch.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.SelectCircleClassAdapter;
import com.pelsatra.zx.app.yuyao.data.FriendsDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleClassModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.util.List;

public class SelectCircleTypeActivity extends BaseDataActivity implements AdapterView.OnItemClickListener {
	
	private ListView listView;
	
	private SelectCircleClassAdapter adapter;
	
	private List<CircleClassModel> list;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_circle_type, null);
		listView = getView(view, R.id.listview);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.circle_type);
		getCircleClassList();
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getCircleClassList();
	}
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}
	
	private void getCircleClassList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; list is written here, and message 0 makes the handler
				// read it and update the views.
				list = ModelUtils.getModelList("code", "result", CircleClassModel.class, FriendsDataManage.getUserCirdeList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if(list == null) {
						onFirstLoadDataFailed();
					} else if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						// Each successful load builds a new adapter over the freshly fetched list.
						adapter = new SelectCircleClassAdapter(context, list);
						listView.setAdapter(adapter);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header or footer, so position indexes list directly.
		Intent intent = new Intent(this, CirclePublishActivity.class);
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

}
