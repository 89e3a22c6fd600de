/*
 * Shows the list of trades fetched from the server and opens the shop list for the tapped trade.
 * getTradeList loads one page on a background thread, parses it into tradelist and posts message
 * 0. The handler runs on the main thread, picks the failed, empty or success view and attaches the
 * adapter. The click listener reads tradelist by position, so it relies on the same list the
 * adapter was built from. The fetch starts from initListeners and runs again from onLoad.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.TradelistAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.TradeModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 行业
 */
public class TradeListActivity extends MainBaseActivity {

	/**
	 * pageStr stays "1" and keyWordStr stays empty, since neither is reassigned here, so every
	 * fetch asks for the same unfiltered first page.
	 */
	private String pageStr = "1";

	private String keyWordStr = "";

	private ListView listView;

	private List<TradeModel> tradelist;

	@Override
	protected void initListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TradeListActivity.this, TradeShopListActivity.class);
				// The position indexes tradelist directly because no header or footer is added to
				// this ListView, and the id is passed under the key TradeShopListActivity reads.
				intent.putExtra("trade_id", tradelist.get(position).getTradeID());
				startActivity(intent);
			}
		});
		getTradeList();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.trade);

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getTradeList();
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_trade_list, null);
		listView = (ListView) view.findViewById(R.id.listview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getTradeList() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				String data = ShopDataManage.getNetookShopTradeList(pageStr, keyWordStr);

				// A null result marks a failed fetch or parse and an empty list marks no trades,
				// and the handler tells the two apart.
				tradelist = ModelUtils.getModelList("code", "result", TradeModel.class, data);

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				if (tradelist == null) {
					onFirstLoadDataFailed();
				} else if (tradelist.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					listView.setAdapter(new TradelistAdapter(context, tradelist));
				}

				break;
			}
		}
	};

}
