/*
 * Shows the house categories as a grid of three cells per row, built from a list fetched on a
 * background thread. The handler maps a null, empty or filled result to the base class's failed,
 * no-data or success states, and only on success builds the grid. Each category cell carries its
 * category id as its tag. onClick uses that tag to tell cells from the top-bar button: a cell
 * opens the house list for that category, and the button opens publishing or, if no user is logged
 * in, the login screen. The title text opens search.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.model.HouseTypeModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 房产分类Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class HouseTypeActivity extends MainBaseActivity implements View.OnClickListener
{
	/**
	 * 房产分类列表
	 */
	private LinearLayout typeLayout;

	/**
	 * Written by the worker thread and read by the handler on the main thread.
	 */
	private List<HouseTypeModel> list;

	@Override
	protected void initListeners()
	{
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(HouseTypeActivity.this, HouseSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
	}

	@Override
	protected void initValues()
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));

		// Turns the top bar into a search entry with a publish button.
		resetTopToSearch(R.string.search_house, R.string.publish, 0);
		getHouseTypeList();
	}

	@Override
	protected void onLoad()
	{
		super.onLoad();
		// Fetches the categories again whenever the base class calls onLoad.
		getHouseTypeList();
	}

	@Override
	protected void initView()
	{
		View view = View.inflate(context, R.layout.activity_house_type, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_house_type);
		containerBaseLayout.addView(view);
	}

	/**
	 * 获取房产分类列表
	 */
	private void getHouseTypeList()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				list = ModelUtils.getModelList("code", "Result", HouseTypeModel.class, HouseDataManage.getHouseTypeList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:

				// null means the request or its parsing failed.
				if (null == list)
				{
					onFirstLoadDataFailed();
					break;
				}
				if (0 == list.size())
				{
					onFirstLoadNoData();
					break;
				}
				onFirstLoadSuccess();
				// 将得到的数据放到ui界面上
				addHouseTypeToUI();
				break;
			}
		};
	};

	/**
	 * 给UI添加数据
	 */
	protected void addHouseTypeToUI()
	{
		int count;
		// Rounds the row count up so a partial last row is kept; e.g. 7 categories give 7 / 3 + 1
		// = 3 rows.
		if (list.size() % 3 == 0)
		{
			count = list.size() / 3;
		}
		else
		{
			count = list.size() / 3 + 1;
		}
		// Each row spans the screen width less 20dp, and each cell takes a third of that.
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		Log.i("test", "count==" + count + "==" + width);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 添加行列子控件
		for (int i = 0; i < count; i++)
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			// Runs j from 3i up to the smaller of 3i + 3 and the list size, so with 7 items the
			// third row holds only index 6.
			for (int j = 3 * i; j < ((i + 1) * 3 > list.size() ? list.size() : (i + 1) * 3); j++)
			{
				TextView textView = new TextView(context);
				textView.setText(list.get(j).getSupplytypename());
				textView.setTextColor(getResources().getColor(R.color.black_dim));
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(14);
				textView.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
				textView.setSingleLine(true);
				textView.setLayoutParams(childLp);
				textView.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The tag is the category id that onClick passes on as the "type" extra.
				textView.setTag(list.get(j).getSupplytypeid());
				textView.setOnClickListener(this);
				layout.addView(textView);
			}
			typeLayout.addView(layout);
			// 添加分隔线
			if (i != count - 1)
			{
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(width, DensityUtils.dip2px(context, 0.5f));
				textView.setLayoutParams(child);
				textView.setBackgroundColor(getResources().getColor(R.color.house_type_select));
				typeLayout.addView(textView);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only category cells carry a tag; the other view wired to this listener is
		// moreBaseTextView.
		if (v.getTag() != null)
		{
			Intent intent = new Intent(this, HouseListActivity.class);
			intent.putExtra("type", v.getTag().toString());
			startActivity(intent);
		}
		else
		{
			if (UserInfoUtils.isLogin(context))
			{
				Intent intent = new Intent(this, HousePublishActivity.class);
				startActivity(intent);
			}
			else
			{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

		}

	}

}
