/*
 * Lets the user pick filter choices and a goal, then hands them back to another screen by
 * broadcast. initView inflates the layout and finds the views, and initListeners and the goal load
 * rely on those fields being set. The goal list is fetched on a background thread, stored in
 * goalModels, and shown by the handler on the UI thread. Radio choices and the tapped goal are
 * kept in fields until the title-bar button sends them as broadcast extras and closes the screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.FriendsGoalListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.UserGoalModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class FindFilterActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * Null until a button in the sex group is checked, so a broadcast sent before that carries
	 * null.
	 */
	private String sex;
	/**
	 * Starts as the empty string, the same value the no-limit time button sets.
	 */
	private String time = "";
	private boolean act = true;
	private ImageView refreshImageView;
	private RadioGroup sexRadioGroup;
	private RadioGroup timeRadioGroup;
	private ListView listView;
	/** 用户目的model */
	private List<UserGoalModel> goalModels;
	private FriendsGoalListAdapter adapter;
	/**
	 * Id of the goal tapped last; it stays null until onItemClick runs.
	 */
	private String goalID;
	/**
	 * Created with the activity, so it runs on the UI thread; message 0 is the only case handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list, an empty list and a filled list each lead to a different base-class
				// callback, and only a filled list gets an adapter.
				if (goalModels == null) {
					onFirstLoadDataFailed();
				} else if (goalModels.size() == 0) {
					onFirstLoadNoData();
				} else {

					    onFirstLoadSuccess();
					    // Each load builds a fresh adapter, so a refresh replaces the rows already
					    // shown.
					    adapter = new FriendsGoalListAdapter(context,goalModels);
						listView.setAdapter(adapter);
				}

				break;

			}
		}
	};

	@Override
	protected void initListeners() {
		refreshImageView.setOnClickListener(this);
		sexRadioGroup.setOnCheckedChangeListener(this);
		timeRadioGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The action is the package name plus "_filter", and the receiver reads the four
				// values under these extra keys.
				intent.setAction(Config.getPACKAGE_NAME()+"_filter");
				intent.putExtra("act", act);
				intent.putExtra("sex", sex);
				intent.putExtra("time", time);
				intent.putExtra("goalID", goalID);
				sendBroadcast(intent);
				Log.i("anan", "filter is running====="+act);
				finish();
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.house_select);
		moreBaseTextView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.news_ch_select));
		// The first load starts with no progress dialog, unlike a refresh.
		getGoalList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_find_filter, null);
		refreshImageView = (ImageView) view.findViewById(R.id.iv_refresh);
		sexRadioGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
		timeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_time);
		listView = (ListView) view.findViewById(R.id.lv_pourpose);
		containerBaseLayout.addView(view);
	}
	private void getGoalList(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread: it fetches the raw goal data, decodes it and parses it
				// into models, then posts message 0 so the handler reads goalModels.
				goalModels = ModelUtils.getModelList("code", "result",
						UserGoalModel.class,
						DecodeUtils.decode(UserCenterDataManage.getUserGoal()));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position indexes goalModels directly because the adapter was built from that same list.
		goalID = goalModels.get(position).getId();
		// Only visible rows exist as child views, so each visible name is reset to the plain color
		// before one is highlighted.
		for(int i=0;i<listView.getChildCount();i++){
			View child = listView.getChildAt(i);
			TextView goal = (TextView) child.findViewById(R.id.tv_man_name);
			goal.setTextColor(getResources().getColor(R.color.find_filter));
			Log.i("anan", "child==="+child+"goal=="+goal);
		}
		// Child views are counted from the first visible row, so position 5 with first visible 3
		// maps to child 2.
		View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
		TextView goal = (TextView) child.findViewById(R.id.tv_man_name);
		goal.setTextColor(getResources().getColor(R.color.index_bg));
		Log.i("anan", "text==="+goal.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refresh:
			// The handler dismisses this dialog when message 0 arrives.
			TipUtils.showProgressDialog(context);
			getGoalList();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkID) {
		// Each radio group writes only its own field, and the strings set here are sent unchanged
		// in the filter broadcast.
		switch (group.getId()) {
		case R.id.rg_sex:
			switch (checkID) {
			case R.id.rb_boy:
				sex = "1";
				break;
			case R.id.rb_girl:
				sex = "2";
				break;
			case R.id.rb_nolimit:
				sex = "0";
				break;

			default:
				break;
			}
			break;
			
		case R.id.rg_time:
			switch (checkID) {
			case R.id.rb_harf_hour:
				time = "0";
				break;
			case R.id.rb_oneday:
				time = "1";
				break;
			case R.id.rb_no_time_limit:
				// The no-limit time choice goes back to the empty string.
				time = "";
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}
}
