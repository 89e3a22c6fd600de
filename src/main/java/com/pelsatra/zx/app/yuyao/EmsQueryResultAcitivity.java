/*
 * Runs one parcel lookup and shows its tracking entries, with an option to save the lookup.
 * initValues reads the name, num and optional "log" extras and records the current time. It then
 * calls getdata, which fetches the "query" URL on a worker thread and parses result.status and
 * result.list into the shared fields. Any failed or rejected reply becomes an empty list, so the
 * handler shows the no-data state. The save button stores name, number, time, the last entry's
 * remark and the query URL through EmsManager; EmsMyEmsActivity later lists these. onLoad repeats
 * the fetch.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.EmsQueryResultListAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.manager.EmsManager;
import com.pelsatra.zx.app.yuyao.model.EmsQueryResultListModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询结果的页面
 */
public class EmsQueryResultAcitivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private CircleImageView logCircleImageView;
	private TextView nameTextView;
	private TextView numTextView;
	private ListView listView;
	private EmsQueryResultListAdapter adapter;
	private LinearLayout saveLayout;//收藏
	private LinearLayout stateLayout;//邮件状态
	/**
	 * Written by the worker thread from result.status; the handler uses it only to color
	 * stateLayout.
	 */
	private String status;//邮件状态
	private String query;
	private String mark;
	/**
	 * The moment this screen's values were set up, not the moment of saving; it is stored with the
	 * saved entry.
	 */
	private String time;
	private String name;//快递公司名称
	private String num;//快递编号
	private List<EmsQueryResultListModel> list;
	private ImageUtils imageUtils;
	private EmsManager manager;
	/**
	 * Runs on the thread that created the activity. Message 0 is the only one sent, and a null,
	 * empty or filled list picks the view state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					adapter = new EmsQueryResultListAdapter(context, list);
					listView.setAdapter(adapter);
					// Only a status of "1" changes the state bar's color; any other value leaves
					// the layout's default.
					if(status.equals("1")){
						stateLayout.setBackgroundColor(context.getResources().getColor(R.color.no_illegal));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		saveLayout.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initValues() {
		imageUtils = ImageUtils.getInstance();
		titleBaseTextView.setText(R.string.query_result);
		name=getIntent().getStringExtra("name");
		num=getIntent().getStringExtra("num");
		Log.i("ems_result", "快递公司==="+name+"====num==="+num);
		// Gives text like year-month-day hour:minute:second with a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		time = formatter.format(curDate);
		nameTextView.setText(name);
		numTextView.setText(num);
		// The logo loads only when a "log" extra is present; its path is ConstantParam.IP plus
		// that extra, URL-decoded. The query and saved-list screens shown here send no "log", so
		// for them the image is hidden.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("log"))&&getIntent().getStringExtra("log")!=null){
			String path = URLDecoder.decode(ConstantParam.IP+getIntent().getStringExtra("log"));
			imageUtils.loadImage(logCircleImageView, path, null);			
		}else{
			logCircleImageView.setVisibility(View.GONE);
		}
		manager=new EmsManager(context);
		getdata();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_emsresult, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_company_name);
		numTextView = (TextView) view.findViewById(R.id.tv_company_tele);
		logCircleImageView = (CircleImageView) view
				.findViewById(R.id.iv_company_log);
		listView = (ListView) view.findViewById(R.id.lv_ems_result);
		saveLayout=(LinearLayout)view.findViewById(R.id.ll_ems_save);
		stateLayout=(LinearLayout)view.findViewById(R.id.ll_state);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getdata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// query is read inside the worker, so the field stays unset until this thread
				// reaches this line.
				query = getIntent().getStringExtra("query");
				Log.i("ems_result", "查询的url是===="+query);
				String data =GetPostUtils.getDataByGet(query);
				Log.i("ems_result", "快递查询的结果是===="+data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// optString gives "" for a missing key, so a reply without error_code goes to
					// the empty-list branch.
					if (jsonObject.optString("error_code").equals("0")) {
						JSONObject model = jsonObject.getJSONObject("result");
						// getString and getJSONArray throw when the keys are missing, which lands
						// in the catch blocks below.
						status=model.getString("status");
						Log.i("ems_result", "status==="+status);
						JSONArray array = model.getJSONArray("list");
						list = ModelUtils.setModelValues(EmsQueryResultListModel.class,array);
						Log.i("ems_result", "list===" + String.valueOf(list));
						handler.sendEmptyMessage(0);
					}else{
						// An empty list rather than null makes the handler show no data instead of
						// the failure state.
						list = new ArrayList<EmsQueryResultListModel>();
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					list = new ArrayList<EmsQueryResultListModel>();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					list = new ArrayList<EmsQueryResultListModel>();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	/**
	 * Refetching replaces list and status, and the handler builds a new adapter.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getdata();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ems_save:
			// Takes the remark of the last tracking entry, index size-1, so three entries give
			// index 2. A null or empty list stores "".
			mark=(list==null||list.isEmpty())?"":list.get(list.size()-1).getRemark();
			manager.addEms(name, num, time, mark, query);
			TipUtils.showToast(context, R.string.save_su);
			break;

		default:
			break;
		}
	}

}
