/*
 * Shows the second-hand goods categories in a grid and opens OldGoodsListActivity for the tapped
 * one. getOldGoodsClass fetches the categories on a worker thread, both at start and from onLoad,
 * stores them in mylist and posts message 0. The handler then reports failure, no data or success
 * to the base class and fills the grid.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelsatra.zx.app.yuyao.adapter.OldGoodsGridAdapter;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.model.OldGoodsModel;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧物分类
 * 
 */
public class OldGoodsTypeActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {
	private GridView gridView; // 分类
	private OldGoodsGridAdapter adapter;
	private List<OldGoodsModel> mylist;
	private List<OldGoodsModel> list;

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		getOldGoodsClass();
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_old_item, null);
		gridView = (GridView) view.findViewById(R.id.gv_item_type);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getOldGoodsClass();
	}

	/**
	 * 获取所有旧物的分类信息
	 */
	private void getOldGoodsClass() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = SecondHandDataManage.getOldGoodsClass();
				// null on a failed fetch or parse, which the handler reports as a load failure.
				mylist = ModelUtils.getModelList("code", "Result", OldGoodsModel.class, content);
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
				if (mylist == null) {
					onFirstLoadDataFailed();
				} else {
					if (mylist.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						// A new list is built on each load, and the adapter and onItemClick both
						// use it, so grid positions index the same items.
						list = new ArrayList<OldGoodsModel>();
						list.addAll(mylist);
						adapter = new OldGoodsGridAdapter(context, list);
						gridView.setAdapter(adapter);
					}
				}
				break;
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OldGoodsListActivity.class);
		// Passes the category ID as "Class" and its name as "GoodsName".
		intent.putExtra("Class", list.get(position).getOldClassID());
		intent.putExtra("GoodsName", list.get(position).getClassName());
		startActivity(intent);
	}
}
