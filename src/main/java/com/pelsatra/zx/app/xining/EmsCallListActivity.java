/*
 * Loads a list of express-service contacts once, when the screen starts. It shows them in an index
 * list view and opens the phone dialer for the tapped entry. The fetch runs on a worker thread and
 * stores its result in list, then posts message 0. The handler wraps those models as Indexable
 * items for the adapter.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.EmsCallListAdapter;
import com.pelsatra.zx.app.xining.data.ServiceDataManage;
import com.pelsatra.zx.app.xining.model.EmsCallListModel;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 快递信息室
 */
public class EmsCallListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// 快递信息列表
	private HHIndexListView listView;

	private List<EmsCallListModel> list;
	/**
	 * Kept separate from list because the adapter takes a List of Indexable. A List of
	 * EmsCallListModel can't be passed as that type, so each model is copied in.
	 */
	private List<Indexable> indexables;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// For both a null and an empty result the list view gets no adapter; only a toast
				// is shown.
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (list.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						indexables = new ArrayList<Indexable>();
						for (EmsCallListModel indexable : list) {
							indexables.add(indexable);
						}
						listView.setAdapter(new EmsCallListAdapter(context, indexables));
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
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		// The inflated layout's root is cast straight to HHIndexListView, so that layout's root
		// must be that view.
		listView = (HHIndexListView) View.inflate(this, R.layout.activity_countryall_list, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(listView, lp);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 经行网络数据加载
	 */
	private void getEmsCalllist() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ServiceDataManage.getEmsCalllist();
				Log.i("chen", "获取到的快递信息室===" + result);
				// Parsed with the keys "code" and "Result". The capital R differs from the key
				// used by the specialty list loader.
				list = ModelUtils.getModelList("code", "Result", EmsCallListModel.class, result);
				Message message = handler.obtainMessage();
				message.what = 0;
				handler.sendMessage(message);
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {
		// Header rows are subtracted so the tap maps onto list. For example, with 1 header,
		// tapping position 3 reads list index 2.
		int position = posi - listView.getHeaderViewsCount();
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		// The stored number is URL-decoded before it becomes a tel: URI. ACTION_DIAL opens the
		// dialer with the number filled in, without placing the call.
		callIntent.setData(Uri.parse("tel:" + URLDecoder.decode(list.get(position).getTelephone())));
		startActivity(callIntent);
	}
}
