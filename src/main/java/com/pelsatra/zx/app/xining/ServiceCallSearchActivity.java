/*
 * Lets the user search service shops by keyword within a class id, defaulting to "0". On open, the
 * list shows saved keywords from KeyWordsManager, with a control to clear them. A search is
 * started from the button or from a tapped keyword: it resets the list to an empty shop adapter,
 * empties keyList and fetches page 1 on a worker thread. The handler builds the result list or
 * shows a toast. Whether keyList still holds entries decides if a tap is a keyword tap or a shop
 * tap. Dialing or opening details from the shop dialog also closes this screen.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.MyCallListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.manager.ServiceManager;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceCallSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private EditText searchEditText;
	private TextView searchTextView;
	private TextView backTextView;
	private LinearLayout cleanLayout;
	private ListView listView;
	private MyCallListAdapter adapter;
	private List<ShopModel> shopList;
	private List<ShopModel> tempList;
	private ShopModel model;
	private ServiceManager manager;
	private int pageIndex = 1;
	/**
	 * Built once from pageIndex, which is never changed here, so every request asks for page 1.
	 */
	private String pagestr = "" + pageIndex;
	private String keyWord = "";
	private String strClassID = "";
	private KeyWordsManager keymanager;
	private List<KeyWordModel> keyList;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	
	/**
	 * Every message dismisses the progress dialog that getList showed. A null page means the fetch
	 * or parse failed, and an empty page means no results.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						// Page 1 copies the rows into a new list, so the adapter does not share
						// the worker's tempList.
						shopList = new ArrayList<ShopModel>();
						shopList.addAll(tempList);
						adapter = new MyCallListAdapter(context, shopList);
						listView.setAdapter(adapter);
					} else {
						shopList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		manager = new ServiceManager(context);
		strClassID = getIntent().getStringExtra("id");
		// A missing or empty class id falls back to "0".
		if (TextUtils.isEmpty(strClassID)) {
			strClassID = "0";
		}
		keyList = new ArrayList<KeyWordModel>();
		keymanager = new KeyWordsManager(context);
		keyList = keymanager.getKeyWord();
		// The clear control and its click listener are only enabled when saved keywords exist.
		// Otherwise the list stays empty until a search.
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context,
					keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		searchEditText = getView(R.id.et_search);
		searchTextView = getView(R.id.tv_search);
		listView = getView(R.id.lv_search_list);
		backTextView = getView(R.id.tv_search_back);
		cleanLayout=getView(R.id.ll_clean);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling so that the rotate animation replaces the default
		// transition.
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	private void getList() {
		showProgressDialog();
		// Hides the clear control once a search starts, because the list no longer shows keywords.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = ShopDataManage.getServiceShoplist(pagestr,
						keyWord, strClassID);
				tempList = ModelUtils.getModelList("code", "result",
						ShopModel.class, data);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			keyWord = searchEditText.getText().toString();
			keymanager.addKeyWord(keyWord);
			// The empty adapter removes the keyword rows at once, before results arrive.
			shopList = new ArrayList<ShopModel>();
			adapter = new MyCallListAdapter(context, shopList);
			listView.setAdapter(adapter);
			if (keyList!=null) {
				// Emptying keyList makes onItemClick treat later taps as shop taps.
				keyList.clear();
			}
			getList();
			break;
		case R.id.ll_clean:
			keymanager.clean();
			keyList.clear();
			searchKeyWorldsAdapter=new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// while saved keywords are listed, a click starts a search for that keyword
		if (keyList.size() > 0) {
			// Positions index the lists directly, since no header views are added here.
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			shopList = new ArrayList<ShopModel>();
			adapter = new MyCallListAdapter(context, shopList);
			listView.setAdapter(adapter);
			// Cleared before the fetch, so taps on the results go to the shop branch.
			keyList.clear();
			getList();
		} else {

			model = shopList.get(position);
			manager.saveServiceInfo(model.getShopid(), model.getShopname(),
					model.getShopphone(), model.getPhotostr().isEmpty() ? ""
							: model.getPhotostr().get(0).getThumb_img());
			showDetailDialog();
		}

	}
	private void showDetailDialog(){

		final Dialog dialog = new Dialog(context,R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_sevice_call, null);
		ImageView cancelImageView = (ImageView) view.findViewById(R.id.img_showdialog_cancel);

		TextView detailTextView = (TextView) view.findViewById(R.id.tv_showdialog_detial);
        LinearLayout  callLayout = (LinearLayout) view.findViewById(R.id.showdialog_call);
		TextView phoneTextView = (TextView) view.findViewById(R.id.tv_shopcall);
		TextView addressTextView = (TextView) view.findViewById(R.id.tv_shopaddress);
		phoneTextView.setText(DecodeUtils.decode(model.getShopphone()));
		addressTextView.setText(DecodeUtils.decode(model.getShopname()));
		
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog is dismissed first, and finish() then closes the search screen after
				// the dialer opens.
				dialog.dismiss();
				Intent callIntent = new Intent(Intent.ACTION_DIAL); 
	            callIntent.setData(Uri.parse("tel:"+DecodeUtils.decode(model.getShopphone())));  
	            startActivity(callIntent);
	            finish();
			}
		});

		detailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i2 = new Intent(ServiceCallSearchActivity.this, ShopInfoActivity.class);
				i2.putExtra("id", model.getShopid());
				startActivity(i2);
				finish();
			}
		});
		
		cancelImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
		dialog.setContentView(view);
		setDialogSize(context, dialog);
		dialog.show();
	}
	private void setDialogSize(Context context, Dialog dialog) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The margin here is 80dp, wider than on the list screen. For example, on a 1080-pixel
		// screen where 80dp is 240 pixels, the dialog is 840 pixels wide.
		int width = screenWidth - DensityUtils.dip2px(context, 80);
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		lParams.height = height;
		lParams.width = width;
		dialog.getWindow().setAttributes(lParams);
		

	}
}
