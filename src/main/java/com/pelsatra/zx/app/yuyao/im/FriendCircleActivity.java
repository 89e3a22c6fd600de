/*
 * Shows friend-circle categories in a grid. A worker thread fetches them through FriendsDataManage
 * and parses them into CircleClassModel objects with ModelUtils. The Handler then shows a failure,
 * empty or success state on the main thread. Tapping a cell opens FriendSomeCircleActivity with
 * the whole list and the tapped position.
 */
package com.pelsatra.zx.app.yuyao.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.CircleClassAdapter;
import com.pelsatra.zx.app.yuyao.data.FriendsDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleClassModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 朋友圈
 * 
 */
public class FriendCircleActivity extends BaseDataActivity implements
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private CircleClassAdapter adapter;
	private List<CircleClassModel> list;

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		getData();
	}

	@Override
	protected void initView() {
		// Removes every view from the base top bar, so this screen has no title bar.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_firends_circle,
				null);
		gridView = (GridView) view.findViewById(R.id.gv_friends_circle);
		containerBaseLayout.addView(view);
	}

	/**
	 * 当加载的时候
	 */
	@Override
	protected void onLoad() {
		// A reload retries the same fetch as the first load.
		super.onLoad();
		getData();

	}

	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = ModelUtils
						.getModelList(
								"code",
								"result",
								CircleClassModel.class,
								FriendsDataManage
										.getUserCirdeList());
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
				// A null list means the fetch or parse failed, while an empty list means there are
				// no categories.
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						adapter = new CircleClassAdapter(
								context, list);
						gridView.setAdapter(adapter);

					}
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, FriendSomeCircleActivity.class);
		// Sends the whole list as a Serializable along with the index, so the list object must be
		// serializable.
		intent.putExtra("class", (Serializable) list);
		intent.putExtra("position",position);
		Log.i("anan", "position===="+position);
		startActivity(intent);
	}

}
