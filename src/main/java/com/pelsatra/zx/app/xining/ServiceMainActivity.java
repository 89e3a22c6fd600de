/*
 * Shows a grid of service categories fetched off the main thread, plus two image buttons that lead
 * to screens guarded by a login check. initValues calls getServiceType, whose worker thread stores
 * the parsed reply in tempList and posts GET_CLASS_LIST. The handler runs on the thread that
 * created the activity, copies the reply into list and rebuilds the grid adapter. onLoad repeats
 * the fetch. Grid taps look up list by position, so list must stay in the same order as the
 * adapter's data.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.CallTypeGridAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.NetookClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/*****************************************************************************/
/********************************* 相关办理 **********************************/
/*****************************************************************************/

public class ServiceMainActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message code the worker posts once tempList is set; it is the only case the handler acts on.
	 */
	private static final int GET_CLASS_LIST = 0;
	
	private AtMostGridView gridView;
	/**
	 * Backing data for the grid adapter and for onItemClick lookups by position. It is created
	 * empty in initValues before the first fetch and is only appended to after that.
	 */
	private List<NetookClassModel> list;
	/**
	 * Handoff field written by the worker thread and read by the handler. If parsing yields null
	 * or nothing, the grid gets an adapter over the current list unchanged.
	 */
	private List<NetookClassModel> tempList;
	private CallTypeGridAdapter gridAdapter;
	private ImageView emsImageView;
	private ImageView vioImageView;
	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
		vioImageView.setOnClickListener(this);
		emsImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.main_service);
		moreBaseLayout.setVisibility(View.INVISIBLE);
		// Must exist before getServiceType runs, because the handler adds into it.
		list = new ArrayList<NetookClassModel>();
		getServiceType();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().
				getDimensionPixelSize(R.dimen.height_base_top)));
		
		View view = View.inflate(context, R.layout.activity_servicecall, null);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_calltype);
		emsImageView = (ImageView) view.findViewById(R.id.img_service_ems);
		vioImageView = (ImageView) view.findViewById(R.id.img_service_vio);
		containerBaseLayout.addView(view);
	}
	
	/**
	 * 获取网上办公的所有类型
	 */
	private void getServiceType() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = ShopDataManage.getMainShopClassList("3");
				Log.i("tavi", "result==" + result);
				// Parses the reply, passing "code" and "result" to ModelUtils as the key names.
				tempList = ModelUtils.getModelList("code", "result", NetookClassModel.class, result);
				// Sent whatever the parse produced, so the handler still runs onFirstLoadSuccess
				// after a failed or empty fetch.
				handler.sendEmptyMessage(GET_CLASS_LIST);
			}
		}).start();
	}

	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CLASS_LIST:
				// Called before the emptiness check, so an empty result still counts as a finished
				// load.
				onFirstLoadSuccess();
				if (tempList != null && tempList.size() > 0) {
					list.addAll(tempList);
				}
				// A new adapter is built for each message rather than notifying the old one.
				gridAdapter = new CallTypeGridAdapter(context, list);
				gridView.setAdapter(gridAdapter);
				break;
			}
		}
		
	};
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// Refetches; the new entries are added after those already in list.
		getServiceType();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// TextUtils.isEmpty treats both null and "" as empty. An empty outside link opens the
		// internal list screen keyed by id; otherwise the link opens in ServiceLinkActivity. The
		// two branches decode the class name differently: URLDecoder here, DecodeUtils below.
		if(TextUtils.isEmpty(list.get(position).getOutsidelink())) {
			intent = new Intent(this, ServiceCallListActivity.class);
			intent.putExtra("name", URLDecoder.decode(list.get(position).getClassname()));
			intent.putExtra("id", list.get(position).getId());
		} else {
			intent = new Intent(this, ServiceLinkActivity.class);
			intent.putExtra("name", DecodeUtils.decode(list.get(position).getClassname()));
			intent.putExtra("url", list.get(position).getOutsidelink());
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.img_service_ems:
			// Both image buttons share this gate: without a login the user sees a toast and is
			// sent to LoginActivity instead of the target screen.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, EmsTabActivity.class);
				startActivity(intent);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_service_vio:
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, ServeIllegalQueryActivity.class);
				startActivity(intent);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
