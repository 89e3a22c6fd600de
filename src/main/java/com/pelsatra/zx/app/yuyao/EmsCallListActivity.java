/*
 * Shows delivery-service phone entries in an indexed list. getEmsCalllist fetches and parses them
 * on a worker thread into list, then posts message 0. The handler copies the models into Indexable
 * items for the HHIndexListView adapter, or toasts when the result is null or empty. Tapping an
 * entry opens the phone dialer with that entry's decoded number.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.EmsCallListAdapter;
import com.pelsatra.zx.app.yuyao.data.ServiceDataManage;
import com.pelsatra.zx.app.yuyao.model.EmsCallListModel;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class EmsCallListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private HHIndexListView listView;
	private List<Indexable> indexables;
	/**
	 * Kept after loading so onItemClick can look up the tapped entry's telephone.
	 */
	private List<EmsCallListModel> list;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (list.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					// The adapter takes a List<Indexable>, so each model is copied over;
					// EmsCallListModel must implement Indexable for this to compile.
					indexables = new ArrayList<Indexable>();
					for (EmsCallListModel callListModel : list) {
						indexables.add(callListModel);
					}
					listView.setAdapter(new EmsCallListAdapter(context,indexables));
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.ems_emscall);
		listView.setTextColor(getResources().getColor(R.color.index_text));
		listView.setTextSelectBgColor(getResources().getColor(R.color.index_bg));
		getEmsCalllist();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// The inflated layout's root view is itself the HHIndexListView.
		listView = (HHIndexListView) View.inflate(EmsCallListActivity.this, R.layout.activity_countryall_list, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(listView, lp);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	private void getEmsCalllist(){
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = ServiceDataManage.getEmsCalllist();
				Log.i("chen", "获取到的快递信息室===" + data);
				// Rows are read from the "Result" key, capitalized unlike the "result" key used
				// for country specials.
				list = ModelUtils.getModelList("code", "Result", EmsCallListModel.class, data);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
			long id) {
		// Header rows shift positions. Example: with one header, a tap at position 3 reads list
		// index 2.
		int position = itemPosition - listView.getHeaderViewsCount();
		Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL);
		// The one-argument URLDecoder.decode uses the platform default charset; ACTION_DIAL only
		// fills in the dialer and does not place the call.
		callIntent.setData(Uri.parse("tel:"+URLDecoder.decode(list.get(position).getTelephone())));
		startActivity(callIntent);
	}
	

}
