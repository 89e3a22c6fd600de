/*
 * Lists the user's paid group orders and opens the detail screen for a tapped row.
 * getGroupOrderList fetches on a worker thread using fixed query fields plus the stored user ID,
 * then posts message 0 so the handler can build the adapter. A confirm dialog leads to
 * editGroupOrderState, which posts message 1 with the server code and the row position so the
 * handler can remove that row. The back button finishes extra activities from the ActivityUtils
 * stack, chosen by the "type" intent extra.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.PersonalSaleHaveListAdapter;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalSalePayHaveListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private List<PersonalSaleOrderListModel> list;
	private PersonalSaleHaveListAdapter adapter;
	/**
	 * The query always asks for page "1", role "0" and state "1", with an empty time range.
	 */
	private String pageStr="1";
	private String role="0";
	private String userIDStr="";
	private String stateStr="1";
	private String startTime="";
	private String endTime="";
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		backBaseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String type =getIntent().getStringExtra("type");
				// For type "1", the loop runs once, at index size−2, e.g. with 5 alive activities
				// it finishes only index 3. Then this screen closes.
				if (type.equals("1")) {
					{
						ArrayList<Activity> aliveActivity =ActivityUtils.getInstance().getAliveActivity();

						if (aliveActivity.size() > 2) 
						{
							for (int i = aliveActivity.size() - 2; i < aliveActivity
									.size() - 1; i++) 
							{
								Activity activity =aliveActivity.get(i);
								activity.finish();
							}
						}
						PersonalSalePayHaveListActivity.this.finish();
					}
				} else if(type.equals("2")){
					PersonalSalePayHaveListActivity.this.finish();
				}else{
					// Any other type finishes two entries, size−3 and size−2, e.g. indices 2 and 3
					// of 5. The loop always stops before the last entry.
					ArrayList<Activity> aliveActivity =ActivityUtils.getInstance().getAliveActivity();

					if (aliveActivity.size() > 3) 
					{
						for (int i = aliveActivity.size() - 3; i < aliveActivity
								.size() - 1; i++) 
						{
							Activity activity =aliveActivity.get(i);
							activity.finish();
						}
					}
					PersonalSalePayHaveListActivity.this.finish();
		        }
		}});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_pay_have);
		userIDStr=UserInfoUtils.getUserParam(context, "user_id");
		// A missing user ID is sent as "0", not as an empty string.
		if(TextUtils.isEmpty(userIDStr)){
			userIDStr="0";
		}
		getGroupOrderList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_personal_sale_order_list, null);
		listView=(ListView) view.findViewById(R.id.lv_my_sale_order_list);
		containerBaseLayout.addView(view,containerParams);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The photos are copied into an ArrayList, which is Serializable, so they can be put into
		// the extra that the detail screen reads as "photos".
		List<SalePhotoModel> photoModes=new ArrayList<SalePhotoModel>();
		
		photoModes.addAll(list.get(position).getPhotos());
		Intent intent = new Intent();
		// The detail screen reads this order ID from "id" to fetch its own copy of the order.
		intent.putExtra("id",list.get(position).getID());
		intent.putExtra("photos", (Serializable)photoModes);
		intent.setClass(this, PersonalSalePayHaveDetailActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		getGroupOrderList();
	}
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					
					if (list==null) {
						onFirstLoadDataFailed();
					}else {
						if (list.size()==0) {
							onFirstLoadNoData();
						}else {
							onFirstLoadSuccess();
							for (int i = 0; i < list.size(); i++) {
								Log.i("xiao", "state=="+list.get(i).getState());
							}
							// A new adapter is built on every successful load, so a reload through
							// onLoad replaces the old one.
							adapter=new PersonalSaleHaveListAdapter(context, list);
							listView.setAdapter(adapter);
						}
					}
					break;
				case 1:
					// arg1 holds the code from JsonParse. Code 100 means the delete succeeded, 101
					// means it failed, and -1 or any other value shows the network error.
					int code=msg.arg1;
					if (code==-1) {
						TipUtils.showToast(context, R.string.net_error);
					}else if (code==100) {
						TipUtils.showToast(context, R.string.cancel_success);
						// arg2 is an int, so this removes by index, the position captured when the
						// dialog was shown.
						list.remove(msg.arg2);
						adapter.notifyDataSetChanged();
					}else if (code==101) {
						TipUtils.showToast(context, R.string.cancel_fail);
					}else{
						TipUtils.showToast(context, R.string.net_error);
					}
					break;
				default:
					break;
			}
		};
	};
	/**
	 * 获取订单列表
	 */
	private void getGroupOrderList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result=SaleDataManage.getGroupOrderList(pageStr, role, userIDStr, stateStr, startTime, endTime, "");
				Log.i("chen", "result is=="+result);
				// Assigned on the worker thread. A null result makes the handler show the failed
				// screen.
				list=ModelUtils.getModelList("code", "Result", PersonalSaleOrderListModel.class, result);
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 修改拼团状态
	 */
	private void editGroupOrderState(final String idStr,final int posi){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The order is deleted through deleteGroupOrder rather than changed.
				String result=SaleDataManage.deleteGroupOrder(idStr);
				Log.i("chen", "result is==="+result);
				int code=JsonParse.getResponceCode(result);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.arg1=code;
				// The row position rides in arg2 so the handler can remove the matching list
				// entry.
				msg.arg2=posi;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private void showHintDialog(final String id,final int posi){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.delete_select);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("xiao", "showHintDialog=="+posi);
						// The delete is sent only after the user confirms; the negative button
						// just closes the dialog.
						editGroupOrderState(id,posi);
					}
				});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
