/*
 * Shows the people published for a county as a plain list and lets the user publish a new one.
 * getManList fetches page 1 with the stored user id on a worker thread, writes the shared list
 * field and signals the handler. The handler shows the failed, empty or loaded state. A reload
 * runs from initValues, from onLoad and from every onResume. The top button opens the publish
 * screen with the user's stored country id. The error image opens the county screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.UserManListAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.model.CountryManListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class UserFamousManlistActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	private UserManListAdapter adapter;
	private String pageStr = "1";
	private String keyWord = "";
	private String userIDStr = "";
	private String countryIDStr = "";
	/**
	 * The handler reads null as a failed load and an empty list as no entries; the worker thread
	 * sets the field before it sends its message.
	 */
	private List<CountryManListModel> list;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		// A tap on the error image opens CountryActivity instead of retrying the request.
		errorImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserFamousManlistActivity.this,CountryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		// The user id is read once here and sent with every list request.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView
				.setBackgroundResource(R.drawable.selector_tv_top_publish);
		moreBaseTextView.setText(R.string.publish);
		getManList();
	}

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.man_published);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getManList();
	}

	private void getManList() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				// countryIDStr is never set in this class, so the request always sends an empty
				// county id.
				String getcarlist = CountryDataManage.getCountryManList(
						pageStr, keyWord, countryIDStr, userIDStr);
				list = ModelUtils.getModelList("code", "result",
						CountryManListModel.class, getcarlist);
				// The empty message carries no data; the handler reads the list field the worker
				// thread has just written.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					// The empty state uses the publish image, which points the user toward adding
					// the first entry.
					onFirstLoadNoData(R.string.no_famousman_data_yet,R.drawable.selector_publish_man);
				} else {

					onFirstLoadSuccess();
					// A new adapter is built on each successful load, replacing the one shown
					// before.
					adapter = new UserManListAdapter(context, list);
					listView.setAdapter(adapter);
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(UserFamousManlistActivity.this,
				UserManinfoActivity.class);
		// The position indexes list directly because this ListView has no header.
		intent.putExtra("id", list.get(position).getManID());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(UserFamousManlistActivity.this,
				UserPublishManinfoActivity.class);
		// The publish screen gets the user's stored country id as "id", not the empty countryIDStr
		// used for the list.
		intent.putExtra("id", UserInfoUtils.getUserParam(context, "user_country_id"));
		startActivity(intent);

	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows entries published on another screen once the user
		// returns here.
		getManList();
	}
}
