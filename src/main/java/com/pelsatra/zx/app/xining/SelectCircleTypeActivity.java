/*
 * Lists circle categories fetched on a background thread and opens CirclePublishActivity with the
 * chosen category's id. getCircleClassList stores the parsed list in the shared field and posts
 * message 0; the handler then picks the failed, empty or success state and installs the adapter
 * only on success. onLoad reruns the same fetch, replacing the list.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.SelectCircleClassAdapter;
import com.pelsatra.zx.app.xining.data.FriendsDataManage;
import com.pelsatra.zx.app.xining.model.CircleClassModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.util.List;

public class SelectCircleTypeActivity extends BaseDataActivity implements AdapterView.OnItemClickListener{

	private ListView listView;
	
	private SelectCircleClassAdapter adapter;
	
	private List<CircleClassModel> list;
	
	
	@Override
	protected void initView() {
		View view=View.inflate(context, R.layout.activity_select_circle_type, null);
		listView=(ListView) getView(view, R.id.listview);
		addViewToContainer(view);
		
	}
	

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.circle_type);
		getCircleClassList();
	}
	
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getCircleClassList();
	}
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}
	
	private void getCircleClassList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonString=FriendsDataManage.getUserCirdeList();
				// The handler treats a null list as a failed load and an empty one as no data.
				list=ModelUtils.getModelList("code", "result", CircleClassModel.class, jsonString);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	
	
	/**
	 * Built on the main thread during construction, so the UI changes in handleMessage run there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(list==null){
					onFirstLoadDataFailed();
				}else{
					if(list.size()==0){
						onFirstLoadNoData();
					}else{
						onFirstLoadSuccess();
						adapter=new SelectCircleClassAdapter(context, list);
						listView.setAdapter(adapter);
					}
				}
				break;

			default:
				break;
			}
		}
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,CirclePublishActivity.class);
		// Rows map one-to-one onto list, as the list view has no header or footer.
		intent.putExtra("id",list.get(position).getId());
		startActivity(intent);
	}
	
}
