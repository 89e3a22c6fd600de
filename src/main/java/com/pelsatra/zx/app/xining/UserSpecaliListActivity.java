/*
 * Lists the items the current user has published, loaded on a background thread, and shows them
 * through a new adapter each time a load finishes. The worker assigns the shared `list` field,
 * then posts message 0, and the handler picks the failed, empty or filled state. Loads run from
 * `initValues`, `onResume` and `onLoad`. Tapping a row opens its detail screen, and the top
 * "publish" button opens the publish screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.UserSpecailListAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.model.CountrySpecialListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class UserSpecaliListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;

	private UserSpecailListAdapter adapter;
	private List<CountrySpecialListModel> list;

	/**
	 * The query always asks for page "1" with an empty keyword and country. The default user id
	 * "1" is replaced in `initValues` with the stored "user_id" value.
	 */
	private String pageStr = "1", keyWord = "", userIDStr = "1", countryIDStr = "";
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any progress dialog is dismissed before the message is handled, whatever the message
			// type.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					// An empty result shows the no-items message with the publish drawable.
					// Tapping that image goes to `CountryActivity`, as set up in `initListeners`.
					onFirstLoadNoData(R.string.no_specail_yet, R.drawable.selector_publish_specail);
				} else {
					onFirstLoadSuccess();
					// A new adapter is built on every successful load, so a reload replaces the
					// whole list shown.
					adapter = new UserSpecailListAdapter(context, list);
					listView.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		}
	};
	
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		errorImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserSpecaliListActivity.this, CountryActivity.class);
				startActivity(intent);
			}
		});
		moreBaseLayout.setOnClickListener(this);
	}

	protected void initValues() {
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		// The 10dp side padding is converted to pixels for the current screen density.
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		moreBaseTextView.setText(R.string.publish);
		getSpecailList();
	}

	protected void initView() {
		titleBaseTextView.setText(R.string.specali_published);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume lets the list show items published or deleted on the screens this
		// one opens.
		getSpecailList();
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getSpecailList();
	}

	private void getSpecailList() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Parsed with the "code" and "result" keys; `list` is null when parsing fails,
				// which the handler shows as the failed state.
				list = ModelUtils.getModelList("code", "result", CountrySpecialListModel.class, 
						CountryDataManage.getCountrySpecialyList(pageStr, keyWord, countryIDStr, userIDStr));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, UserSpecailinfoActivity.class);
		// The position indexes `list`, the same list that backs the adapter set by the last load.
		intent.putExtra("id", list.get(position).getSpecialyID());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			intent = new Intent(this, UserPublishSpecailinfoActivity.class);
			// The publish screen gets the user's stored country id, under the same "id" key the
			// detail screens use for an item id.
			intent.putExtra("id", UserInfoUtils.getUserParam(context, "user_country_id"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
