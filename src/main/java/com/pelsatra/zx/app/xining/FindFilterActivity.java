/*
 * Loads a list of goals on a worker thread, shows them in a list, and lets the user pick one goal
 * plus a sex and a time option from two radio groups. The choices are kept in the fields goalID,
 * sex and time, which the item and check handlers fill in. The confirm button reads those fields
 * into a broadcast and closes the screen. Loaded data reaches the main thread as a Handler message
 * with what 0. initListeners uses the views that initView assigns, so initView must run first.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.FriendsGoalListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.UserGoalModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class FindFilterActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,RadioGroup.OnCheckedChangeListener  {

	private ImageView refreshImageView;
	private RadioGroup sexRadioGroup,timeRadioGroup;
	private ListView listView;
	private List<UserGoalModel> goalModels;
	private FriendsGoalListAdapter adapter;
	private String goalID;
	/**
	 * The empty string is the same value that the no-time-limit button sets, so time starts out as
	 * no limit; sex and goalID stay null until the user picks one.
	 */
	private String time="";
	private String sex;
	/**
	 * Nothing in this class changes act, so the broadcast carries true.
	 */
	private boolean act = true;
	

	@Override
	protected void initListeners() {
		refreshImageView.setOnClickListener(this);
		sexRadioGroup.setOnCheckedChangeListener(this);
		timeRadioGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		
		//确定按钮监听事件
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				// Receivers must listen for this same action, the package name plus "_filter".
				intent.setAction(Config.getPACKAGE_NAME()+"_filter");
				intent.putExtra("act",act);
				intent.putExtra("sex",sex);
				intent.putExtra("time", time);
				intent.putExtra("goalID", goalID);
				sendBroadcast(intent);
				
				Log.i("anan", "filter is running====="+act);
				FindFilterActivity.this.finish();
				
			}
		});
		
	}

	@Override
	protected void initValues() {
		
		titleBaseTextView.setText(R.string.house_select);
		moreBaseTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_ch_select));
		// The first load shows no progress dialog, unlike a refresh, but the handler dismisses one
		// either way.
		getGoalList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_find_filter, null);
		
		refreshImageView = (ImageView) view.findViewById(R.id.iv_refresh);
		sexRadioGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
		timeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_time);
		listView = (ListView) view.findViewById(R.id.lv_pourpose);
		
		containerBaseLayout.addView(view);
		
	}
	
	/**
	 * 获取目的
	 */
	private void getGoalList() {
		
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// Runs off the UI thread; the loaded list is null when loading or parsing fails,
					// which the handler reports as a failed load rather than an empty one.
					List<UserGoalModel> models = ModelUtils.getModelList("code", "result", UserGoalModel.class, DecodeUtils.decode(UserCenterDataManage.getUserGoal()));
					// Code 0 is the only case the handler acts on, and the list travels in
					// msg.obj.
					handler.obtainMessage(0, models).sendToTarget();
				}
			}).start();
		
	}
	
	/**
	 * A Handler made with no Looper uses the thread that creates it, which here is the main
	 * thread, so handleMessage may touch views.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs for every message, so it also closes the dialog that a refresh opened.
			TipUtils.dismissProgressDialog();
			List<UserGoalModel> models = (List<UserGoalModel>) msg.obj;
			switch (msg.what) {
			case 0:
				// On a null or empty result the earlier list and adapter stay in place.
				if (models==null) {
					onFirstLoadDataFailed();
				}else if (models.size()==0) {
					onFirstLoadNoData();
				}else {
					onFirstLoadSuccess();
					goalModels = models;
					adapter = new FriendsGoalListAdapter(context, goalModels);
					listView.setAdapter(adapter);
					
				}
				break;

			default:
				break;
			}
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// goalModels is replaced only when a refresh succeeds, together with the adapter built from
		// it, so positions here index the list currently shown.
		goalID = goalModels.get(position).getId();
		
		// Only the rows now on screen exist as children, so this resets the colour of the visible
		// rows only.
		for (int i=0; i<listView.getChildCount();i++ ) {
			View child  = listView.getChildAt(i);
			TextView goalTextView = (TextView) child.findViewById(R.id.tv_man_name);
			goalTextView.setTextColor(getResources().getColor(R.color.find_filter));
			Log.i("anan", "child==="+child+"goal=="+goalTextView);
		}
				
		// getChildAt counts only visible rows, so position 12 with row 10 first on screen gives
		// child 2.
		View child  = listView.getChildAt(position - listView.getFirstVisiblePosition());
		TextView goalTextView = (TextView) child.findViewById(R.id.tv_man_name);
		goalTextView.setTextColor(getResources().getColor(R.color.index_bg));
		Log.i("anan", "text==="+goalTextView.getText().toString());
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refresh:
			//刷新

			TipUtils.showProgressDialog(context);
			getGoalList();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkID) {
		switch (group.getId()) {
		case R.id.rg_sex:
			//过滤性别
			
			switch (checkID) {
			case R.id.rb_boy:
				// Sex codes: 1 for boy, 2 for girl, 0 for no limit.
				sex = "1";
				break;
			case R.id.rb_girl:
				sex = "2";
				break;
			case R.id.rb_nolimit:
				sex = "0";
				break;

			// An unknown button leaves the earlier value unchanged.
			default:
				break;
			}
			
			break;
		case R.id.rg_time:
			//过滤时间
			
			switch (checkID) {
			case R.id.rb_harf_hour:
				// Time codes: "0" for half an hour, "1" for one day, and empty for no limit.
				time="0";
				break;
				case R.id.rb_oneday:
					time="1";
					break;
					case R.id.rb_no_time_limit:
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
