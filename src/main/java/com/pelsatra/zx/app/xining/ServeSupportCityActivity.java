/*
 * Lists the provinces supported for violation queries and returns the chosen region's details to
 * the screen that started it for a result. getCityList loads and parses the region data on a new
 * thread into list, and handler fills the ListView on the main thread. Tapping the province that
 * matches the beijing or shanghai resource returns that province's first city at once. Any other
 * province opens ServeChooseCityActivity with that province's cities, and its RESULT_OK reply is
 * copied and passed back up. The result carries cityname, abbr and citycode, plus engineno and
 * classno when required.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.SupportProvinceAdapter;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.SupportCityNameModel;
import com.pelsatra.zx.app.xining.model.SupportProvinceModel;
import com.albetia.utils.tools.ScreenUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持地区查询页面
 */
public class ServeSupportCityActivity extends MainBaseActivity implements AdapterView.OnItemClickListener
{
	private ListView listView;
	
	private SupportProvinceAdapter adapter;
	
	private List<SupportProvinceModel> list;//返回的数据集合，即省份城市集合
	private List<SupportCityNameModel> cityList;//城市个数集合，即省份中的城市
	
	@Override
	protected void initListeners()
	{
		//给listView添加点击事件
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues()
	{
		getCityList();
	}

	@Override
	protected void initView()
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		
		titleBaseTextView.setText(R.string.choose_porvince);
		
		View view = View.inflate(context,R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		//设置listview背景颜色
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		containerBaseLayout.addView(view, lp);
	}
	
	/**
	 * 加载网络数据
	 */
	private void getCityList()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Both the download and the parse run off the main thread; list is assigned before
				// message 0 is sent, so the handler always sees the new value.
				String data = CommonDataManage.getSupportCity();
				list = JsonParse.getCity(data);//获取包含省份、城市、车型信息的集合
				
				Log.i("anan", "data==="+list+"data==="+data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	@Override
	protected void onLoad()
	{
		super.onLoad();
		getCityList();
	}
	
	/**
	 * 请求消息执行完毕调用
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
					// A null list is shown as a failed load, while an empty list below is shown as
					// no data.
					onFirstLoadDataFailed();
				} else 
				{
					if (list.size() == 0)
					{
						onFirstLoadNoData();
					} else
					{
						onFirstLoadSuccess();
						adapter = new SupportProvinceAdapter(context, list);
						listView.setAdapter(adapter);//显示数据
					}
				}
				break;
			}
		}
	};

	
	/**
	 * 针对不同的结果返回当前选中的地区信息
	 * requestCode 请求码
	 * resultCode 结果码
	 * data 获取想要的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, whatever the request code; a cancelled city chooser leaves
		// this page open on the province list.
		switch (resultCode)
		{
		case RESULT_OK:
			
			String cityname;//城市名
			String abbr;//车牌号的省份简称
			String citycode;//城市编号
			String gear;//引擎号
			String classna;//车辆识别号
			
			if(TextUtils.isEmpty(data.getStringExtra("cityname")))
			{
				// Each extra is normalised so that a missing value is sent back as an empty string
				// rather than null.
				cityname = "";
			}else
			{
				cityname = data.getStringExtra("cityname");
			}
			
			if(TextUtils.isEmpty(data.getStringExtra("abbr")))
			{
				abbr = "";
			}else
			{
				abbr = data.getStringExtra("abbr");
			}
			
			if(TextUtils.isEmpty(data.getStringExtra("citycode")))
			{
				citycode = "";
			}else
			{
				citycode = data.getStringExtra("citycode");
			}
			
			if(TextUtils.isEmpty(data.getStringExtra("engineno")))
			{
				gear = "";
			}else
			{
				gear = data.getStringExtra("engineno");
			}
			
			if(TextUtils.isEmpty(data.getStringExtra("classno")))
			{
				classna = "";
			}else
			{
				classna = data.getStringExtra("classno");
			}
			
			// Whatever "citylist" this activity was started with is forwarded unchanged; the
			// cities handed to the chooser are not read back here.
			cityList = (List<SupportCityNameModel>) getIntent().getSerializableExtra("citylist");
			
			Intent intent = new Intent(this,ServeIllegalQueryActivity.class);
			intent.putExtra("cityname", cityname);//城市名
			intent.putExtra("abbr", abbr);//车牌号的省份简称
			intent.putExtra("citycode", citycode);//城市编号
			intent.putExtra("engineno", gear);//引擎号
			intent.putExtra("classno", classna);//车辆识别号
			intent.putExtra("citylist", (Serializable)cityList);
			
			// Setting the result and finishing relays the chooser's choice to the query screen,
			// which started this page with request code 1.
			setResult(RESULT_OK,intent);
			
			finish();
			break;
		}
	}
	
	
	/**
	 * 当ListView控件中的条目被点击的时候执行该方法
	 * parent  ListView控件自己
	 * view   item条目的视图(条目中的布局)
	 * position 点击的条目的位置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Matching compares the province's display text with these string resources, so the
		// resource text must equal what the data returns.
		String beijing = context.getResources().getString(R.string.beijing);
		String shanghai = context.getResources().getString(R.string.shanghai);
		
		//直辖市需要进行转码操作
		if(list.get(position).getProvince().equals(beijing) || list.get(position).getProvince().equals(shanghai))
		{
			//如果加载的是北京、上海两个直辖市，进行信息赋值
			Intent intent = new Intent(this,ServeIllegalQueryActivity.class);
			// The one-argument URLDecoder.decode uses the platform default charset; only the name,
			// abbreviation and city code are decoded, while engineno and classno are passed as
			// they are.
			intent.putExtra("cityname", URLDecoder.decode(list.get(position).getProvince().toString()));
			// Only the first city of the province is used, so the province must hold at least one
			// city.
			intent.putExtra("abbr", URLDecoder.decode(list.get(position).getCitys().get(0).getAbbr().toString()));
			intent.putExtra("citycode", URLDecoder.decode(list.get(position).getCitys().get(0).getCity_code().toString()));
			// An engine flag of "1" adds engineno; for any other value the extra is absent and the
			// query screen hides its engine-number row. The class flag works the same way for
			// classno.
			if (list.get(position).getCitys().get(0).getEngine().equals("1"))
			{
				//引擎号
				intent.putExtra("engineno", list.get(position).getCitys().get(0).getEngineno());
			}
			if (list.get(position).getCitys().get(0).getClassa().equals("1"))
			{
				//车辆识别号
				intent.putExtra("classno", list.get(position).getCitys().get(0).getClassno());
			}
			
			setResult(RESULT_OK,intent);
			
			finish();
		}else
		{
			//进入城市选择页面
			List<SupportCityNameModel> citys = new ArrayList<SupportCityNameModel>();
			citys = list.get(position).getCitys();
			
			Log.i("anan", "citys==="+citys);
			
			Intent intent = new Intent(this,ServeChooseCityActivity.class);
			// The province's own city list is passed, and the cast needs its runtime type to be
			// Serializable.
			intent.putExtra("citys", (Serializable)citys);//list传值用这一句
			// Request code 2; the chooser's reply arrives in onActivityResult above.
			startActivityForResult(intent, 2);
		}
	}
}
