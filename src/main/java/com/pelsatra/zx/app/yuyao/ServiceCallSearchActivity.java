/*
 * Search screen for phoneable shops that first lists the saved search keywords and then reuses the
 * same ListView for search results. Submitting text saves it through KeyWordsManager, while
 * tapping a saved keyword only reuses it. Either way the list switches to an empty results
 * adapter, keyList is cleared and getList fetches shops on a background thread through
 * ShopDataManage. The handler then shows the results or a toast. onItemClick tells the two modes
 * apart only by whether keyList is non-empty. Tapping a result saves the shop through
 * ServiceManager and opens a dialog whose call and detail buttons also close this screen.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.MyCallListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.manager.ServiceManager;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.pelsatra.zx.app.yuyao.model.ShopImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打电话的商家搜索页
 * 
 */
public class ServiceCallSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener {

	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	
	private MyCallListAdapter adapter;
	/**
	 * shopList holds the shown results; tempList is written by the worker thread and read by the
	 * handler.
	 */
	private List<ShopModel> shopList,tempList;
	private ServiceManager manager;
	private KeyWordsManager keymanager;
	private ShopModel model;
	// 关键词的list
	private List<KeyWordModel> keyList;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	
	private int pageIndex = 1;
	/**
	 * Built once from pageIndex, which nothing here changes, so every request asks for page "1".
	 */
	private String pagestr = pageIndex+"";
	private String keyWord = "";
	/**
	 * Set to "0" when the intent gives no id.
	 */
	private String strClassID = "";
	private TextView backTextView;
	private LinearLayout cleanLayout;

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog started by getList is closed for every message, whatever the
			// outcome.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(tempList==null){
					if(pageIndex==1){
						TipUtils.showToast(context, R.string.net_error);
					}else{
						TipUtils.showToast(context, R.string.net_error);
					}
				}else if(tempList.size()==0){
					if(pageIndex==1){
						TipUtils.showToast(context, R.string.no_data);
					}else{
						TipUtils.showToast(context, R.string.no_more_data);
					}
				}else{
					if(pageIndex==1){
						// A first page is copied into a fresh list, so later pages can be added
						// without touching tempList.
						shopList=new ArrayList<ShopModel>();
						shopList.addAll(tempList);
						adapter=new MyCallListAdapter(context, shopList);
						listView.setAdapter(adapter);
					}else{
						shopList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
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
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string.
		if (TextUtils.isEmpty(strClassID)) {
			strClassID = "0";
		}

		// 加载关键词保存list
		keyList = new ArrayList<KeyWordModel>();
		// 创建关键词保存数据库对象
		keymanager = new KeyWordsManager(context);
		// The clean button and the keyword adapter are set up only when at least one keyword is
		// stored.
		keyList = keymanager.getKeyWord();
		if (keyList.size() > 0) {
			//清除button显示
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
		backTextView=getView(R.id.tv_search_back);
		cleanLayout=getView(R.id.ll_clean);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}
	
	//加载数据
	private void getList(){
		showProgressDialog();
		// The clean button is hidden as soon as a search starts.
		cleanLayout.setVisibility(View.GONE);
	    new Thread(new Runnable() {
			
			@Override
			public void run() {
				  String data = ShopDataManage.getServiceShoplist(pagestr,keyWord,strClassID);
				  tempList=ModelUtils.getModelList("code", "result", ShopModel.class , data);
				  Message msg = handler.obtainMessage();
				  msg.what = 0;
				  handler.sendMessage(msg);
				
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			 // The text is taken as typed, empty text included, and saved as a keyword before the
			 // search.
			 keyWord = searchEditText.getText().toString();
			 keymanager.addKeyWord(keyWord);
			 // An empty results adapter replaces the keyword list at once, before the load
			 // finishes.
			 shopList= new ArrayList<ShopModel>();
			 adapter=new MyCallListAdapter(context, shopList);
			 listView.setAdapter(adapter);
			 // Emptying keyList switches onItemClick from keyword mode to result mode.
			 if (keyList != null) {
					keyList.clear();
				}
			 getList();
			break;
		case R.id.ll_clean:
			// Clears both the stored keywords and the in-memory list, then shows the emptied list.
			keymanager.clean();
			keyList.clear();
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context,
					keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //列表显示的是历史搜索关键词
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			// A keyword chosen from history is searched again without being added a second time.
			keyWord = keyList.get(position).getKeyWord();
			shopList= new ArrayList<ShopModel>();
			adapter=new MyCallListAdapter(context, shopList);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		} else {//列表显示的是搜索结果
			// The position is used directly, since this class adds no header views to the list.
			model = shopList.get(position);
			manager.saveServiceInfo(model.getShopid(),
					model.getShopname(), model.getShopphone(), ((ShopImageModel) model
							.getPhotostr().get(0)).getThumb_img());
			showDetailDialog();
		}
	}
	
	private void showDetailDialog() {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_sevice_call, null);
		ImageView cancelImageView = (ImageView) view
				.findViewById(R.id.img_showdialog_cancel);
		TextView detailTextView = (TextView) view
				.findViewById(R.id.tv_showdialog_detial);

		LinearLayout callLayout = (LinearLayout) view
				.findViewById(R.id.showdialog_call);
		TextView phoneTextView = (TextView) view.findViewById(R.id.tv_shopcall);
		TextView addressTextView = (TextView) view
				.findViewById(R.id.tv_shopaddress);
		phoneTextView.setText(DecodeUtils.decode(model.getShopphone()));
		addressTextView.setText(DecodeUtils.decode(model.getShopname()));
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拨打电话
				dialog.dismiss();
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"
						+ DecodeUtils.decode(model.getShopphone())));
				startActivity(callIntent);
				finish();
			}
		});

		detailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ServiceCallSearchActivity.this,
						ShopInfoActivity.class);
				intent.putExtra("id", model.getShopid());
				startActivity(intent);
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

	private void setDialogSize(Context mContext, Dialog dialog) {

		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// Leaves an 80 dp margin, so 1080 px at density 3 gives 1080 − 240 = 840 px.
		int width = mContext.getResources().getDisplayMetrics().widthPixels
				- DensityUtils.dip2px(mContext, 80);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
	}
}
