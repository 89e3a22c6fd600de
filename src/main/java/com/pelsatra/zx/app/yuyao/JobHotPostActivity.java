/*
 * Shows hot job positions as a grid of clickable labels, with the data fetched off the main
 * thread. getHotPostList runs from initValues and from onLoad. It fills list on a worker thread
 * and then posts message 0. The handler picks the failure, empty or success state, then builds
 * rows of three labels into typeLayout. Each label carries its HotPostModel as a tag, and onClick
 * reads that model's ID and pid to open the recruitment list screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.HotPostModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 热门职位
 */
public class JobHotPostActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * A Handler built without an explicit looper binds to the thread that creates the activity, so
	 * handleMessage runs there and may touch views, which the worker thread must not do.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null list means the fetch or parse gave no result, which is kept apart from a
				// successful but empty list.
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					addHotPositionListToUI();
				}
				break;

			default:
				break;
			}
		}
	};
	private LinearLayout typeLayout;
	/**
	 * Written by the worker thread in getHotPostList and read in the handler only after message 0
	 * arrives.
	 */
	private List<HotPostModel> list;

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		getHotPostList();
	}

	@Override
	protected void initView() {
		// Empties the top bar container; the page content goes into containerBaseLayout instead.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_hot_post, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_post_type);
		containerBaseLayout.addView(view);
	}

	/** 重新加载数据 */
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the same fetch, and the new list replaces the old reference before
		// message 0 is handled.
		getHotPostList();
	}

	/**
	 * 获取职位列表
	 */
	private void getHotPostList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.GetHotPositionList();
				Log.i("chen", "result is===" + result);
				// Parses the raw response into HotPostModel items; a null outcome is treated by
				// the handler as a failed load.
				list = ModelUtils.getModelList("code", "result",
						HotPostModel.class, result);
				Log.i("chen", "*******" + list);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 循环添加热门职位的集合到页面中
	 */
	protected void addHotPositionListToUI() {
		// Row count is the ceiling of size/3: 7 items give 7/3 = 2 plus 1, so 3 rows, while 6
		// items give exactly 2.
		int count = 0;
		if (list.size() % 3 == 0) {
			count = list.size() / 3;
		} else {
			count = list.size() / 3 + 1;
		}
		// Rows span the screen width less 20dp, and each cell gets a third of that, so three cells
		// fill one row.
		int width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 20);
		Log.i("test", "count==" + count + "==" + width);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(
				width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			// The inner bound is the smaller of (i+1)*3 and size, so with 7 items the last row
			// (i=2) covers only j=6.
			for (int j = i * 3; j < ((i + 1) * 3 > list.size() ? list.size()
					: (i + 1) * 3); j++) {
				TextView textView = new TextView(context);
				textView.setText(DecodeUtils.decode(list.get(j)
						.getPositionName()));
				textView.setTextColor(getResources()
						.getColor(R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14f);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0,
						DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(childLp);
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The tag holds the model itself, and onClick depends on it to read ID and pid.
				textView.setTag(list.get(j));
				textView.setOnClickListener(this);
				layout.addView(textView);
			}
			typeLayout.addView(layout);
			// A half-dp divider goes between rows but not after the last one, so 3 rows get 2
			// dividers.
			if (i != count - 1) {
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(
						width, DensityUtils.dip2px(context, 0.5f));
				textView.setLayoutParams(child);
				textView.setBackgroundColor(getResources().getColor(
						R.color.house_type_select));
				typeLayout.addView(textView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only position cells get a tag and this listener, so the null check skips any other view.
		if (v.getTag() != null) {
			Intent intent = new Intent(JobHotPostActivity.this,
					JobGetJobRecruitmentListActivity.class);
			intent.putExtra("id", ((HotPostModel) v.getTag()).getID());
			intent.putExtra("pid", ((HotPostModel) v.getTag()).getPid());
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			Log.i("225114", "热门职位职位ID" + v.getTag().toString());
		}
	}
}
