/*
 * Requests the query URL passed in the "query" extra on a background thread, parses the JSON reply
 * into a result model and a list of violation items, and reports to a Handler as message 0
 * (parsed), 1 (resultcode not "200") or 2 (exception). The handler dismisses any progress dialog,
 * sets the base class load state and, on success, calls setValue to fill in the plate, the count,
 * total points and total fine. getData runs first through initValues and again from the refresh
 * icon or onLoad. isfirst keeps the progress dialog off until one load has succeeded.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.InllegalListAdapter;
import com.pelsatra.zx.app.yuyao.model.InllegalListModel;
import com.pelsatra.zx.app.yuyao.model.InllegalResultModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServeInllegalResultActivity extends MainBaseActivity implements
		View.OnClickListener {
	private ImageView refreshImageView;
	private TextView carnumTextView, illegalcountTextView, scoreTextView,
			moneyTextView;
	private ListView listView;
	private LinearLayout linearLayout, moneyLinearLayout, scoreLinearLayout;
	/**
	 * model and list are written on the worker thread and read by the handler after message 0; a
	 * successful refresh replaces both.
	 */
	private InllegalResultModel model;
	private List<InllegalListModel> list;
	private InllegalListAdapter adapter;
	/**
	 * Cleared only by a successful parse, so failed first attempts still show no progress dialog.
	 */
	private boolean isfirst = true;

	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the activity and
	 * can touch views that the worker thread must not.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list is treated as a failed load, not as an empty result.
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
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
			default:
				break;
			}
		}

	};

	@Override
	protected void initListeners() {
		refreshImageView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		getData();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(getResources().getString(R.string.illegal_info));
		View view = View.inflate(context, R.layout.activity_illegal, null);
		refreshImageView = (ImageView) view.findViewById(R.id.iv_refresh);
		carnumTextView = (TextView) view.findViewById(R.id.tv_car_num);
		illegalcountTextView = (TextView) view.findViewById(R.id.illegal_count);

		scoreTextView = (TextView) view.findViewById(R.id.tv_score);
		moneyTextView = (TextView) view.findViewById(R.id.tv_money_count);
		listView = (ListView) view.findViewById(R.id.lv_inllegal);
		linearLayout = (LinearLayout) view
				.findViewById(R.id.ll_inllegal_back);
		scoreLinearLayout = (LinearLayout) view.findViewById(R.id.ll_score);
		moneyLinearLayout = (LinearLayout) view.findViewById(R.id.ll_money);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getData();
	}

	// 获取查询结果
	private void getData() {
		// Once a load has succeeded, every call shows a progress dialog, which the handler
		// dismisses on any message.
		if (!isfirst) {
			showProgressDialog();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String query = getIntent().getStringExtra("query");
				String data = GetPostUtils.getDataByGet(query);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Only resultcode "200" leads to reading "result" and its "lists" array; a
					// missing key throws JSONException and ends as message 2.
					if (jsonObject.getString("resultcode").equals("200")) {
						JSONObject object = jsonObject.getJSONObject("result");
						model = ModelUtils.setModelValues(
								InllegalResultModel.class, object);
						Log.i("anan", "model==" + String.valueOf(model));
						JSONArray array = object.getJSONArray("lists");
						list = ModelUtils.setModelValues(
								InllegalListModel.class, array);
						Log.i("anan", "list===" + String.valueOf(list));
						if (isfirst) {
							isfirst = !isfirst;
						}
						handler.sendEmptyMessage(0);

					} else {
						handler.sendEmptyMessage(1);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}

			}

		}).start();

	}

	/**
	 * Called only from message 0 with a non-null list; it reads model for the plate and list for
	 * everything else.
	 */
	private void setValue() {
		// An empty list means no violations: the no-violation colour and text are shown and the
		// score and money rows are hidden.
		if(list.size() == 0){
			linearLayout.setBackgroundColor(getResources().getColor(R.color.no_illegal));
			carnumTextView.setText(model.getHphm());
			illegalcountTextView.setText(getResources().getString(R.string.no_illegal_yet));
			scoreLinearLayout.setVisibility(View.GONE);
			moneyLinearLayout.setVisibility(View.GONE);
		}else{
			adapter = new InllegalListAdapter(context, list);
			listView.setAdapter(adapter);
			carnumTextView.setText(model.getHphm());
			// illegal_count is a format string filled with the item count and rendered as HTML.
			String count = String.format(context.getString(R.string.illegal_count), list.size());
			illegalcountTextView.setText(Html.fromHtml(count));
			// Empty money or fen strings count as 0; items with money "200", "" and "50" and fen
			// "3", "" and "0" give totals of 250 and 3.
			int money = 0, fen = 0, m, f;
			for (int i = 0; i < list.size(); i++) {
				if(TextUtils.isEmpty(list.get(i).getMoney())){
					m = 0;
				}else{
					m = Integer.valueOf(list.get(i).getMoney());
				}
				money = money + m;
				if(TextUtils.isEmpty(list.get(i).getFen())){
					f = 0;
				}else{
					f = Integer.valueOf(list.get(i).getFen());
				}
				fen = fen + f;
			}
			// Joining with "" passes text, since setText with an int would look it up as a string
			// resource.
			scoreTextView.setText("" + fen);
			moneyTextView.setText("" + money);
		}
		
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refresh:
			// Reruns the same request from the intent extra.
			getData();
			break;

		default:
			break;
		}

	}

}
