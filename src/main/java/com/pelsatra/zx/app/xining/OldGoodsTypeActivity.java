/*
 * Shows the first-level second-hand goods categories in a grid and opens the goods list for a
 * tapped category. getOldGoodsClass fetches the categories on a worker thread and posts message 0.
 * The handler reports failure, no data or success through the base class hooks, and on success it
 * replaces the list and adapter. The same fetch runs at start and again from onLoad.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelsatra.zx.app.xining.adapter.OldGoodsGridAdapter;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.model.OldGoodsModel;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手物品一级级分类
 * 
 * @ClassName: OldGoodsTypeActivity
 * 
 */
public class OldGoodsTypeActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private OldGoodsGridAdapter adapter;
	private List<OldGoodsModel> list;
	private List<OldGoodsModel> mylist;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Null means the fetch or parsing failed; an empty list means no categories were
				// returned.
				if (mylist == null) {
					// 第一次加载失败
					onFirstLoadDataFailed();
				} else {
					if (mylist.size() == 0) {
						// 第一次加载没有数据
						onFirstLoadNoData();
					} else {
						// 第一次加载成功
						onFirstLoadSuccess();
						// list is the copy the grid shows and onItemClick indexes into, so it is
						// rebuilt from mylist on each successful load.
						list = new ArrayList<OldGoodsModel>();
						list.addAll(mylist);
						adapter = new OldGoodsGridAdapter(context, list);
						gridView.setAdapter(adapter);
					}

				}
				break;

			default:
				break;
			}
		};
	};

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
		// The base layout's top area is emptied and the grid layout is placed in its container
		// area.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_old_item, null);
		gridView = (GridView) view.findViewById(R.id.gv_item_type);
		containerBaseLayout.addView(view);

	}

	/**
	 * 重写父类加载数据的方法
	 */
	protected void onLoad() {
		// Runs the base class's reload step first, then fetches the categories again.
		super.onLoad();
		getOldGoodsClass();
	}

	private void getOldGoodsClass() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取二手物品类别
				mylist = ModelUtils.getModelList("code", "Result", OldGoodsModel.class,
						SecondHandDataManage.getOldGoodsClass());
				// 发送消息
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OldGoodsListActivity.class);
		// The list screen receives the category ID under "Class" and its display name under
		// "GoodsName".
		intent.putExtra("Class", list.get(position).getOldClassID());
		intent.putExtra("GoodsName", list.get(position).getClassName());
		startActivity(intent);

	}
}
