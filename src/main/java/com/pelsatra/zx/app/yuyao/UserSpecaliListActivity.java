/*
 * Lists the specialties published by the logged-in user. getSpecailList runs on a worker thread
 * and requests page "1" with an empty keyword, an empty country id and the stored user id. It then
 * parses the rows into list and posts message 0. The handler closes the progress dialog and shows
 * the failed, no-data or loaded state, binding a new adapter on success. Tapping a row opens
 * UserSpecailinfoActivity with that row's id. The top button opens the publish screen, and the
 * error image opens CountryActivity. The list is fetched again on resume and on onLoad, so it
 * reflects deletes and new posts.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.UserSpecailListAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 特产列表
 *
 */
public class UserSpecaliListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	// 页码（第几页）
	private String pageStr = "1";
	// 搜索关键字
	private String keyWord = "";
	// 用户ID
	private String userIDStr = "1";
	// 国学院ID
	private String countryIDStr = "";
	/** 显示列表 */
	private ListView listView;

	private UserSpecailListAdapter adapter;
	private List<CountrySpecialListModel> list;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, before the switch, so the progress dialog is closed whatever
			// the outcome.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
					// An empty list shows a no-data view with a publish drawable, unlike a null
					// list, which counts as a failed load.
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.no_specail_yet,
								R.drawable.selector_publish_specail);
					} else {
						// 加载成功后
						onFirstLoadSuccess();
						// 创建适配器
						adapter = new UserSpecailListAdapter(context,
								list);
						// 设置适配器
						listView.setAdapter(adapter);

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
		listView.setOnItemClickListener(this);
		// Tapping the error image leaves for CountryActivity instead of retrying the load.
		errorImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserSpecaliListActivity.this,
						CountryActivity.class);
				startActivity(intent);
			}
		});
		// 添加监听
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {

		// Replaces the default "1" with the stored user id before the first fetch.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		// 设置特产的参数设置
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		moreBaseTextView.setText(R.string.publish);
		getSpecailList();
	}

	@Override
	protected void initView() {
		// 设置标题
		titleBaseTextView.setText(R.string.specali_published);
		// 设置大小
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// Reuses the car list layout and fills the container at full width and height.
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 数据加载过程
		getSpecailList();
	}

	@Override
	protected void onLoad() {
		// 重新加载数据
		super.onLoad();
		getSpecailList();
	}

	private void getSpecailList() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = CountryDataManage
						.getCountrySpecialyList(pageStr, keyWord, countryIDStr, userIDStr);
				// Written by the worker thread and read by the handler after message 0; null means
				// parsing failed.
				list = ModelUtils.getModelList("code", "result", CountrySpecialListModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, UserSpecailinfoActivity.class);
		// The row position indexes the list field to get the item's id for the detail screen.
		intent.putExtra("id", list.get(position).getSpecialyID());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发布个人特产
		case R.id.ll_base_top_more:

			Intent publishIntent = new Intent(this,
					UserPublishSpecailinfoActivity.class);
			// The publish screen gets the user's country id under the "id" key, not a specialty
			// id.
			publishIntent.putExtra("id", UserInfoUtils.getUserParam(context, "user_country_id"));
			startActivity(publishIntent);
			break;

		default:
			break;
		}

	}

}
