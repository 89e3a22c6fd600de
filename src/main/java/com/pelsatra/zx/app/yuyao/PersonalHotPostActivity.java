/*
 * Lists hot-hiring positions as a grid of three tappable labels per row, and opens a resume list
 * for the chosen position. A worker thread fetches and parses the positions into the list field,
 * then posts message 0. The handler on the main thread picks the failed, empty or success state
 * and, on success, builds the grid inside typeLayout. Each label carries its model as a tag, which
 * onClick reads to pass on the position's id and pid.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.HotPostModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * “热招”界面
 */
public class PersonalHotPostActivity extends MainBaseActivity implements OnClickListener {
	private LinearLayout typeLayout;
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
		// This empties the base top bar, so the screen shows none of its items.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_hot_post, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_post_type);
		containerBaseLayout.addView(view);
	}
	// 获取热招职位列表
	@SuppressWarnings("unchecked")
    private void getHotPostList() {
        new Thread(new Runnable() {
			public void run() {
				String result = ResumeDataManage.GetHotPositionList();
				Log.i("chen", "result is===" + result);
				// The list is parsed on the worker thread into the shared field, and the handler
				// reads it only after message 0 arrives. Null marks a failed request.
				list = ModelUtils.getModelList("code", "result",
						HotPostModel.class, result);
				Log.i("chen", "*******" + list);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	// 用于获取Adapter数据
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					// 说明网络出错
					onFirstLoadDataFailed();
					break;
				}
				if (list.size() == 0) {
					// 说明没有数据
					onFirstLoadNoData();
					break;
				}
				// 说明首次加载成功，直接在UI上显示数据即可
				onFirstLoadSuccess();
				addHotPositionListToUI();
				break;

			}
		};
	};

	protected void addHotPositionListToUI() {
		// 说明首次加载成功获取到数据，添加数据到UI
		
		int count = 0;// 总行数
		// The row count is the size divided by 3, rounded up. For example, 7 positions give 7 / 3
		// + 1 = 3 rows.
		if (list.size() % 3 == 0) {
			count = list.size() / 3;
		} else {
			count = list.size() / 3 + 1;
		}
		// The usable width is the screen minus 20dp, and params below splits it into three equal
		// cells.
		int layoutWidth = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 20);
		
		Log.i("test", "count==" + count + "==" + layoutWidth);
		LayoutParams lp = new LayoutParams(layoutWidth,
				LayoutParams.WRAP_CONTENT);
		LayoutParams params = new LayoutParams(layoutWidth / 3,
				LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count ; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			// The upper bound is clamped to list.size() for a short last row. With 7 items, row 2
			// runs j from 6 to 6 only.
			for (int j = i * 3; j < ((i + 1) * 3 > list.size()?list.size():(i+1)*3); j++) {
				TextView textView = new TextView(context);
				// Position names pass through DecodeUtils.decode before they are shown.
				textView.setText(DecodeUtils.decode(list.get(j).getPositionName()));
				
				textView.setTextColor(getResources().getColor(R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0,
										DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(params);
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The model is stored as the tag, so onClick can read its id and pid without an
				// index lookup.
				textView.setTag(list.get(j));
				textView.setOnClickListener(this);
				layout.addView(textView);
				
			}
			
				typeLayout.addView(layout);
				// A 0.5dp divider goes between rows but not after the last one, so 3 rows get 2
				// dividers.
				if (i != count - 1) {
					TextView textView = new TextView(context);
					LayoutParams child = new LayoutParams(layoutWidth,
							DensityUtils.dip2px(context, 0.5f));
					textView.setLayoutParams(child);
					textView.setBackgroundColor(getResources().getColor(
							R.color.house_type_select));
					typeLayout.addView(textView);
				}
			}
		}
	

	@Override
	public void onClick(View v) {
		// Only the grid labels get a tag and this listener, each tag a HotPostModel, so the casts
		// below hold for them.
		if (v.getTag()!=null) {
			Intent intent = new Intent(this,PersonalGetResumeList.class);
			intent.putExtra("id", ((HotPostModel)v.getTag()).getID());
			intent.putExtra("pid",((HotPostModel)v.getTag()).getPid());
			startActivity(intent);
		}
		}

}
