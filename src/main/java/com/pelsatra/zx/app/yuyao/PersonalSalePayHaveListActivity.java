/*
 * Lists the buyer's group-buy orders. A worker thread requests page "1" as role "0" for the stored
 * user id with state "1" and an empty time range, then parses the result into the list field. It
 * posts message 0, and the handler shows the failed, empty or loaded state and binds a new
 * adapter. Message 1 carries a deletion result code in arg1 and the row position in arg2; code 100
 * removes that row. Tapping a row opens the detail screen with the order id and its photos.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.PersonalSaleHaveListAdapter;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 买家拼团或者开团列表（参加拼团和开团）
 */
public class PersonalSalePayHaveListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Replaced as a whole by each fetch on the worker thread and read by the handler, the item
	 * click listener and the deletion result.
	 */
	private List<PersonalSaleOrderListModel> list;
	private PersonalSaleHaveListAdapter adapter;

	private ListView listView;
	/**
	 * pageStr, role, stateStr and the time range are never changed in this class, so each request
	 * asks for the same first page.
	 */
	private String pageStr = "1";// ---------请求页
	private String role = "0";// ---------角色：0-买家 1-卖家
	private String userIDStr = "";// ---------用户id
	private String stateStr = "1";// ---------订单状态
	private String startTime = "";//---------- 开始时间
	private String endTime = "";
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				}else {
					if (list.size() == 0) {
						onFirstLoadNoData();
					}else {
						onFirstLoadSuccess();
						for (int i = 0; i < list.size(); i++) {
							Log.i("xiao", "state=="+list.get(i).getState());
						}
						// Each successful load builds a new adapter instead of notifying the old
						// one.
						adapter = new PersonalSaleHaveListAdapter(context, list);
						listView.setAdapter(adapter);		
					}
				}
				break;
			case 1:
				int code = msg.arg1;
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
				}else {
					if (code == 100) {
						TipUtils.showToast(context, R.string.cancel_success);
						// arg2 is an int, so this removes by index. The position must still match
						// the row that was confirmed in the dialog.
						list.remove(msg.arg2);
						adapter.notifyDataSetChanged();
					}else if (code == 101) {
						TipUtils.showToast(context, R.string.cancel_fail);
					}else {
						TipUtils.showToast(context, R.string.net_error);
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
		backBaseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "type" extra decides how much of the stack to close. "1" finishes the single
				// activity at index size−2 when more than two are alive. "2" finishes only this
				// screen. Any other value finishes indices size−3 and size−2 when more than three
				// are alive, e.g. with 5 alive, indices 2 and 3.
				String type = getIntent().getStringExtra("type");
				if (type.equals("1")) {
					ArrayList<Activity> aliveActivity = ActivityUtils.getInstance().getAliveActivity();
					if (aliveActivity.size()>2) {
						for (int i = aliveActivity.size()-2; i < aliveActivity.size()-1; i++) {
							Activity activity = aliveActivity.get(i);
							activity.finish();
						}
					}
					finish();
				}else if (type.equals("2")) {
					finish();
				}else {
					ArrayList<Activity> aliveActivity = ActivityUtils.getInstance().getAliveActivity();
					if (aliveActivity.size()>3) {
						for (int i = aliveActivity.size()-3; i < aliveActivity.size()-1; i++) {
							Activity activity = aliveActivity.get(i);
							activity.finish();
						}
					}
					finish();
				}
				
				
				
			}
		});
	}
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_pay_have);
		// A missing user id is sent to the server as "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");//得到userid
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		getGroupOrderList();
		
	}
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_sale_order_list, null);
		listView = (ListView) view.findViewById(R.id.lv_my_sale_order_list);
		containerBaseLayout.addView(view,containerParams);
				
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The photos are copied into an ArrayList, which is Serializable, before being put into
		// the intent extra.
		List<SalePhotoModel> photoModes = new ArrayList<SalePhotoModel>();
		photoModes.addAll(list.get(position).getPhotos());
		Intent intent = new Intent();
		
		// PersonalSalePayHaveDetailActivity reads exactly these two extras, "id" and "photos".
		intent.putExtra("id", list.get(position).getID());
		intent.putExtra("photos", (Serializable)photoModes);
		intent.setClass(this, PersonalSalePayHaveDetailActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		
		getGroupOrderList();
	}

	private void getGroupOrderList() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = SaleDataManage.getGroupOrderList(pageStr,role,userIDStr,stateStr,startTime,endTime,"");
				Log.i("chen", "result is=="+result);
				list = ModelUtils.getModelList("code","Result", PersonalSaleOrderListModel.class, result);

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
						
			}
		}).start();
	
	}
	
	//买家删除拼团订单接口
	private void editGroupOrderState(final String idStr,final int posi){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = SaleDataManage.deleteGroupOrder(idStr);
				Log.i("chen", "result is==="+result);
				// The parsed code goes to the handler in arg1: -1 and unknown codes show a network
				// error, 100 shows success and removes the row, and 101 shows a failure.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				// The position travels with the message so the handler can remove the matching row
				// after the request returns.
				msg.arg2 = posi;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * Confirming starts the delete request with the order id and row position; the negative button
	 * only dismisses the dialog.
	 */
	private void showHintDialog(final String id,final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.delete_select);
		builder.setPositiveButton(R.string.quit_yes,
				new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("xiao", "showHintDialog=="+posi);
						editGroupOrderState(id,posi);
					}
				});
		builder.setNegativeButton(R.string.negative,
				new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
		
		builder.create().show();
		
	}

}
