/*
 * Fetches and shows the violation records for one vehicle, using the ready-built URL in the
 * launching intent's "query" extra. getData does the HTTP GET and JSON parsing on a new thread,
 * stores the parsed summary in model and the entries in list, then signals handler. handler runs
 * on the main thread and updates the page. The same fetch runs on start, on the refresh icon and
 * from onLoad. setValue either shows a no-violation state or fills the list and totals the fines
 * and points.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.InllegalListAdapter;
import com.pelsatra.zx.app.xining.model.InllegalListModel;
import com.pelsatra.zx.app.xining.model.InllegalResultModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServeInllegalResultActivity extends MainBaseActivity implements View.OnClickListener
{
	private LinearLayout linearLayout,scoreLinearLayout,moneyLinearLayout;
	private TextView carnumTextView,illegalcountTextView,scoreTextView,moneyTextView;
	private ListView listView;
	private ImageView refreshImageView;
	
	private List<InllegalListModel> list;
	private InllegalResultModel model;
	
	private InllegalListAdapter adapter;
	
	/**
	 * Stays true until the first successful parse; while it is true getData shows no progress
	 * dialog, so only loads after a success show one.
	 */
	private boolean isfirst = true;//是否是第一次进入页面
	
	@Override
	protected void initListeners()
	{
		refreshImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues()
	{
		getData();
	}

	@Override
	protected void initView()
	{
		//顶部布局属性设置
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		
		titleBaseTextView.setText(getResources().getString(R.string.illegal_info));
		
		View view = View.inflate(context,R.layout.activity_illegal, null);
		refreshImageView = (ImageView) view.findViewById(R.id.iv_refresh);
		carnumTextView = (TextView) view.findViewById(R.id.tv_car_num);
		illegalcountTextView = (TextView) view.findViewById(R.id.illegal_count);
		scoreTextView = (TextView) view.findViewById(R.id.tv_score);
		moneyTextView = (TextView) view.findViewById(R.id.tv_money_count);
		listView = (ListView) view.findViewById(R.id.lv_inllegal);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_inllegal_back);
		scoreLinearLayout = (LinearLayout) view.findViewById(R.id.ll_score);
		moneyLinearLayout = (LinearLayout) view.findViewById(R.id.ll_money);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		containerBaseLayout.addView(view, lp);
	}
	
	@Override
	protected void onLoad()
	{
		super.onLoad();
		getData();
	}
	
	/**
	 * 页面中的控件点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_refresh:
			//请求违章信息
			getData();
			break;
		}
	}
	
	
	/**
	 * 加载网络显示加载数据
	 */
	private void getData()
	{
		if (!isfirst)
		{
			showProgressDialog();
		}
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String query = getIntent().getStringExtra("query");
				// The URL is read from the intent each time, so every refresh repeats the
				// identical request.
				String data = GetPostUtils.getDataByGet(query);
				
				try
				{
					JSONObject jsonObject = new JSONObject(data);
					// Only a resultcode of exactly "200" counts as success; any other value sends
					// message 1 and leaves model and list from any earlier load in place.
					if(jsonObject.getString("resultcode").equals("200"))
					{
						JSONObject object = jsonObject.getJSONObject("result");
						model = ModelUtils.setModelValues(InllegalResultModel.class, object);//结果model赋值
						Log.i("anan", "model=="+model);
						
						JSONArray array = object.getJSONArray("lists");
						list = ModelUtils.setModelValues(InllegalListModel.class,array);//列表list赋值
						Log.i("anan", "list==="+list);
						
						if (isfirst)
						{
							isfirst = !isfirst;
						}
						// model and list are assigned before this message is sent, so the handler
						// reads the new values.
						handler.sendEmptyMessage(0);
					}else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					// Parse failures and any other exception, such as a missing "result" or
					// "lists" key, both end as message 2.
					handler.sendEmptyMessage(2);
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing the
	 * activity. Message 0 means parsed, 1 means the server returned a result code other than
	 * "200", and 2 means an exception; the progress dialog is dismissed for each of them.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what)
			{
			case 0:
				//成功
				if (list == null)
				{
					// A null entry list counts as a failed load, not as zero violations.
					onFirstLoadDataFailed();
				}else 
				{
					onFirstLoadSuccess();
					setValue();
				}
				break;

			case 1:
				onFirstLoadNoData();
				TipUtils.showToast(context, R.string.check_info);
				break;
				
			case 2:
				TipUtils.showToast(context, R.string.unknown_error);
				onFirstLoadNoData();
				break;
			}
		};
	};
	
	/**
	 * 设置显示的数值
	 */
	private void setValue()
	{
		// An empty list means no violations: no adapter is set, and the score and money rows are
		// hidden.
		if (list.size() == 0)
		{
			linearLayout.setBackgroundColor(getResources().getColor(R.color.no_illegal));
			carnumTextView.setText(model.getHphm());
			illegalcountTextView.setText(getResources().getString(R.string.no_illegal_yet));
			scoreLinearLayout.setVisibility(View.GONE);
			moneyLinearLayout.setVisibility(View.GONE);
		} else
		{
			adapter = new InllegalListAdapter(context,list);
			listView.setAdapter(adapter);
			carnumTextView.setText(model.getHphm());
			
			// The count goes through String.format and then Html.fromHtml, so the illegal_count
			// resource supplies the number placeholder and may carry markup.
			String count = String.format(context.getString(R.string.illegal_count), list.size());
			illegalcountTextView.setText(Html.fromHtml(count));
			
			//统计总扣分和总罚款
			int money = 0;
			int fen = 0;
			
			// Missing values count as zero; non-empty ones must parse as integers. For example,
			// entries with money "200" and "" and fen "3" and "6" give money 200 and fen 9.
			for (int i = 0; i < list.size(); i++)
			{
				int m;
				if(TextUtils.isEmpty(list.get(i).getMoney())){
					m = 0;
				}else
				{
					m = Integer.valueOf(list.get(i).getMoney());
				}
				money = money + m;
				
				int f;
				if(TextUtils.isEmpty(list.get(i).getFen())){
					f = 0;
				}else
				{
					f = Integer.valueOf(list.get(i).getFen());
				}
				fen = fen + f;
			}
			scoreTextView.setText(""+fen);
			moneyTextView.setText(""+money);
		}
	}
}
