/*
 * Shows the list of trades as a plain list and opens the shops of a trade when a row is tapped. A
 * worker thread fetches page 1 with an empty keyword, parses the reply into the shared tradelist
 * field and posts message 0. The handler then picks the failed, empty or loaded screen on the main
 * thread. The click listener reads the same field.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.TradelistAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.TradeModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class TradeListActivity extends MainBaseActivity {
	private ListView listView;
	private String pageStr = "1";
	private String keyWordStr = "";
	/**
	 * The handler treats null as a failed load and an empty list as no data; the worker thread
	 * writes this field before it posts its message.
	 */
	private List<TradeModel> tradelist;
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(TradeListActivity.this,TradeShopListActivity.class);
				// The position indexes tradelist directly because this ListView has no header and
				// the adapter shows the same list.
				intent.putExtra("trade_id", tradelist.get(position).getTradeID());
				startActivity(intent);
			}
		});
		// The first fetch starts only after the click listener is attached, so a loaded row can
		// always be tapped.
		getTradeList();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.trade);

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the same page-1, empty-keyword request and replaces tradelist as a
		// whole.
		getTradeList();
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_trade_list, null);
		listView = (ListView) view.findViewById(R.id.listview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}


	/**
	 * The Handler is built with the activity, so handleMessage runs on the thread that created it,
	 * where views may be changed.
	 */
	private Handler handler = new Handler() {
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
			default:
				break;
			}
		}
	};
	
	private void getTradeList(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String string = ShopDataManage.getNetookShopTradeList(pageStr, keyWordStr);
				
				// The reply is parsed into TradeModel items using the keys "code" and "result".
				tradelist = ModelUtils.getModelList("code", "result", TradeModel.class, string);
				
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);	

			}
		}).start();
		
		
	}

}
