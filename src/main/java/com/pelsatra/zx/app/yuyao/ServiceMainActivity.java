/*
 * Shows the service screen: a grid of service classes loaded from the server, plus two image
 * shortcuts that open other screens only for logged-in users. getServiceType fetches and parses
 * the class list on a worker thread into tempList, then posts GET_CLASS_LIST. The handler, on the
 * main thread, appends those entries to list and rebinds the grid. A tap on a grid cell uses the
 * entry at that position in list. Entries with no outside link open a list page with name and id;
 * the rest open a link page with name and url.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.CallTypeGridAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.NetookClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ServiceMainActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The only message code the handler acts on; the fetch thread sends it once parsing is done.
	 */
	private static final int GET_CLASS_LIST = 0;

	private ImageView emsImageView;
	private ImageView vioImageView;

	private CallTypeGridAdapter gridAdapter;
	private AtMostGridView gridView;

	/**
	 * list backs the grid and is changed only on the main thread. tempList is written by the
	 * worker thread before the message is sent, so the handler reads it only after the write.
	 */
	private List<NetookClassModel> list;
	private List<NetookClassModel> tempList;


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
		// list must exist before the first fetch returns, because the handler adds to it without a
		// null check.
		list = new ArrayList<NetookClassModel>();
		getServiceType();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_servicecall, null);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_calltype);
		emsImageView = (ImageView) view.findViewById(R.id.img_service_ems);
		vioImageView = (ImageView) view.findViewById(R.id.img_service_vio);
		containerBaseLayout.addView(view);
	}

	/**
	 * Networking runs off the main thread. Only the posted message brings the result back, so no
	 * view is touched from the worker.
	 */
	private void getServiceType() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ShopDataManage.getMainShopClassList("3");
				Log.i("xiao", "result==" + result);
				tempList = ModelUtils.getModelList("code", "result",
						NetookClassModel.class, result);
				handler.sendEmptyMessage(GET_CLASS_LIST);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload runs the same fetch and reply path as the first load.
		getServiceType();
	}

	/**
	 * Built while the activity is being created, so its messages run on the main thread, where
	 * views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CLASS_LIST:
				// Called on every reply, even when the fetch gave nothing back.
				onFirstLoadSuccess();
				// A null or empty parse leaves list unchanged, but the adapter is still rebuilt,
				// so the grid still shows what list already holds.
				if (tempList != null && tempList.size() > 0) {
					list.addAll(tempList);
				}
				gridAdapter = new CallTypeGridAdapter(context, list);
				gridView.setAdapter(gridAdapter);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// An empty or null outside link picks the list page; any other value is passed on as the
		// url.
		if (TextUtils.isEmpty(list.get(position).getOutsidelink())) {//没有外部链接的进列表页，有的就进链接
		intent = new Intent(this, ServiceCallListActivity.class);
		// This branch decodes the class name with URLDecoder, while the link branch uses
		// DecodeUtils.
		intent.putExtra("name", URLDecoder.decode(list.get(position).getClassname()));//在这里获取类的名字，然后将名字传到下一个页面
		intent.putExtra("id", list.get(position).getId());//在进下一个页面之前得到id，然后传递id到下一页
		} else {
		intent = new Intent(this, ServiceLinkActivity.class);
		intent.putExtra("name",DecodeUtils.decode(list.get(position).getClassname()));
		intent.putExtra("url", list.get(position).getOutsidelink());
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_service_ems:
			// Both shortcuts share one gate: if the user is logged in, the target screen opens; if
			// not, a toast shows and the login screen opens instead.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, EmsTabActivity.class);
				startActivity(intent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
			}
			break;

		case R.id.img_service_vio:// 交通
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, ServeIllegalQueryActivity.class);
				startActivity(intent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
			}
			break;
		default:
			break;
		}
	}
}
