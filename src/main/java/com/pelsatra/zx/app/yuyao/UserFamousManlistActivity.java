/*
 * Shows the famous people published for a county and lets the user open one or publish a new one.
 * getManList fetches a first page on a background thread into list and posts message 0. The
 * handler then chooses the failed view, an empty view with a publish prompt, or the success view
 * with a new adapter. The fetch runs from initValues, onLoad and every onResume, so the list
 * reloads after the user returns from a publish or detail screen. Item clicks read list by
 * position, the top button opens the publish screen and the error image opens the country screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.UserManListAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.model.CountryManListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/** 名人列表界面 */
public class UserFamousManlistActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	private List<CountryManListModel> list;
	/**
	 * pageStr, keyWord and countryIDStr are never reassigned here, so each request asks for page 1
	 * with an empty county id; userIDStr is filled in initValues.
	 */
	private String pageStr = "1";
	private String keyWord = "";
	private String userIDStr = "";
	private String countryIDStr = "";
	private UserManListAdapter adapter;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		errorImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserFamousManlistActivity.this, CountryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		// The user id is read before the first fetch below because getManList sends it.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10.0F), 0, DensityUtils.dip2px(context, 10.0F), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		moreBaseTextView.setText(R.string.publish);
		getManList();
	}

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.man_published);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getManList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getManList();
	}

	private void getManList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = CountryDataManage.getCountryManList(pageStr, keyWord, countryIDStr, userIDStr);
				list = ModelUtils.getModelList("code", "result", CountryManListModel.class, data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					// An empty list shows its own text and a publish drawable instead of the
					// default empty view.
					onFirstLoadNoData(R.string.no_famousman_data_yet, R.drawable.selector_publish_man);
				} else {
					onFirstLoadSuccess();
					adapter = new UserManListAdapter(context, list);
					listView.setAdapter(adapter);
				}
				break;
			}

		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UserManinfoActivity.class);
		// The position indexes list directly because no header or footer is added to this
		// ListView.
		intent.putExtra("id", list.get(position).getManID());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, UserPublishManinfoActivity.class);
		// The publish screen receives the user's stored county id, not countryIDStr.
		intent.putExtra("id", UserInfoUtils.getUserParam(context, "user_country_id"));
		startActivity(intent);
	}

}
