/*
 * Searches users by keyword using one ListView for two things: stored search history from
 * KeyWordsManager while keyList has items, then FriendArroundListAdapter results once a search
 * starts. getList calls FriendsDataManage.getFindList on a background thread with the current
 * keyword, and handler shows the results or a toast on the main thread. Whether keyList is empty
 * decides what an item click does, so each search path clears keyList before the results come.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.FriendArroundListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.FriendsDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.FriendsArroundModel;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:  FriendSearchActivity   
 */
public class FriendSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener{

	/**
	 * No code here changes these fields; only keyword varies, so each search asks for page 1 with
	 * no sex, time or goal filter.
	 */
	private String userIDstr="1";
	private String sex="";//性别
	private String markstr=""; //时间
	private String goalIDstr =""; //目的
	private String pagestr ="1";
	private String keyword="";
	private EditText searchEditText;//搜索框
	private TextView searchTextView;//搜索按钮
	private ListView listView;
	private FriendArroundListAdapter listAdapter;
	private List<FriendsArroundModel> list;
	private TextView backTextView;
	private List<KeyWordModel> keyList;
	private LinearLayout cleanLayout;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private KeyWordsManager manager;
	/** { @inheritDoc} */
	
	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		backTextView.setOnClickListener(this);
		
	}
	/** { @inheritDoc} */
	
	@Override
	protected void initValues() {
		keyList=new ArrayList<KeyWordModel>();
		manager=new KeyWordsManager(context);
		// The empty list is replaced by the stored words; the clear button and the history adapter
		// appear only when at least one word exists.
		keyList=manager.getKeyWord();//取出所有数据
		if(keyList.size()>0){
			cleanLayout.setVisibility(View.VISIBLE);//显示清空按钮
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter =new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
		}
	}

	/** { @inheritDoc} */
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		searchEditText = (EditText) getView(R.id.et_search);
		searchTextView =(TextView) getView(R.id.tv_search);
		listView = (ListView) getView(R.id.lv_search_list);
		backTextView = (TextView) getView(R.id.tv_search_back);
		cleanLayout = (LinearLayout) getView(R.id.ll_clean);
	}
	
	private void getList(){
		showProgressDialog();
		// The clear button is hidden because the history is being replaced by results.
		cleanLayout.setVisibility(View.GONE);//隐藏清空按钮
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("anan", "sex==" + sex+"markst===" + markstr+"goalid===" + goalIDstr);
				
				// list is null when the reply could not be parsed; the handler shows a network
				// error then.
				list=ModelUtils.getModelList("code", "result", FriendsArroundModel.class, FriendsDataManage.getFindList(userIDstr, sex, markstr, goalIDstr, pagestr,keyword));//解析json
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0://数据加载完成
				if(list==null){//加载失败
							TipUtils.showToast(context, R.string.net_error);
						}else if(list.size()==0){//数据长度为0
							TipUtils.showToast(context, R.string.no_data);
								}else{
									listAdapter = new FriendArroundListAdapter(context, list);
									listView.setAdapter(listAdapter);
								}
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The custom animation is set after super.onBackPressed has finished the activity.
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_search_back://返回
			finish();
			break;
		case R.id.tv_search://搜索按钮
			// An empty box searches with an empty keyword and adds nothing to the history.
			if(TextUtils.isEmpty(searchEditText.getText().toString())){
				keyword="";//没加关键字的操作
			}else{
				keyword=searchEditText.getText().toString();
				manager.addKeyWord(keyword);
			}
			
			// An empty results adapter goes in at once, so the history rows vanish while the
			// request runs.
			list = new ArrayList<FriendsArroundModel>();
			listAdapter = new FriendArroundListAdapter(context, list);
			listView.setAdapter(listAdapter);
			if(keyList!=null){
				// Once keyList is empty, later item clicks open profiles instead of rerunning a
				// search.
				keyList.clear();
			}
			getList();
			break;
		case R.id.ll_clean:
			// Clears the stored words and the list in memory, and shows an empty history adapter.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter =new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);//隐藏清空按钮
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: with 3 stored words, tapping row 1 puts that word in the box and searches for
		// it; after keyList is cleared, tapping row 1 opens the second user from list.
		if(keyList.size()>0){
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyword=keyList.get(position).getKeyWord();
			list = new ArrayList<FriendsArroundModel>();
			listAdapter = new FriendArroundListAdapter(context, list);
			listView.setAdapter(listAdapter);
			keyList.clear();
			getList();
		}else{
			Intent intent= new Intent(this,FriendInfoTabActivity.class);
			intent.putExtra("id", list.get(position).getUserid());
			intent.putExtra("name", list.get(position).getNack_name());
			intent.putExtra("head", list.get(position).getUserimage());
			startActivity(intent);
			 // The search screen closes once the profile is opened.
			 this.finish();
		}
	}


}
