/*
 * Lists the current user's group orders for state "0", page 1, and lets the user delete one.
 * initValues resolves the user ID and calls getGroupOrderList, whose worker thread posts the
 * parsed list as message 0, and the handler then installs a new adapter over it. A tap opens the
 * detail screen with the row model. A long press asks for confirmation, then editGroupOrderState
 * sends the delete request, whose response code returns as message 1. list is only replaced or
 * shortened inside the handler, while the click callbacks read it.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.PersonalSaleWaitListAdapter;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 等待付款
 * 删除订单
 */
public class PersonalSalePayWaitListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/** 列表 */
	private ListView listView;
	/** 适配器 */
	private PersonalSaleWaitListAdapter adapter;
	/** 数据源 */
	private List<PersonalSaleOrderListModel> list;
	/** 页数 */
	private String pageStr="1";
	/** 角色 */
	private String role="0";
	/** 当前登陆用户id */
	private String userIDStr="";
	/** 当前状态 */
	private String stateStr="0";
	/** 开始时间 */
	private String startTime="";
	/** 结束时间 */
	private String endTime="";
	/**
	 * Message 0 carries the parsed list in obj, where null means the load failed. Message 1
	 * carries the response code in arg1 and the order ID in obj. The row is found by that ID
	 * rather than by the position in arg2, so it still matches if the list was reloaded while the
	 * request ran.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://初始化
				@SuppressWarnings("unchecked")
				List<PersonalSaleOrderListModel> newList=(List<PersonalSaleOrderListModel>) msg.obj;
				if(newList==null){
					onFirstLoadDataFailed();
				}else{
					list=newList;
					if(list.size()==0){
						onFirstLoadNoData();
						// An empty list still gets a fresh adapter, so a reload that returns
						// nothing clears the rows shown before.
						adapter=new PersonalSaleWaitListAdapter(context, list);
						listView.setAdapter(adapter);
					}else{
						onFirstLoadSuccess();
						adapter=new PersonalSaleWaitListAdapter(context, list);
						listView.setAdapter(adapter);
					}
				}
				break;
			case 1://删除拼团订单
				int code=msg.arg1;
				// -1 shows the network error and 100 means deleted. 101 and every other code show
				// the failure toast.
				if(code==-1){
					TipUtils.showToast(context, R.string.net_error); //网络错误
				}else if(code==100){//删除成功
					TipUtils.showToast(context, R.string.cancel_success);
					// Removes only the first row whose ID equals the deleted one. If no row
					// matches, the list is left unchanged and the adapter is still notified.
					for(int i=0;i<list.size();i++){
						if(TextUtils.equals((String) msg.obj, list.get(i).getID())){
							list.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}else if(code==101){
					TipUtils.showToast(context, R.string.cancel_fail);
				}else{
					TipUtils.showToast(context, R.string.cancel_fail);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);//长按删除
	}
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_pay_wait);
		// A missing stored user ID is sent to the server as "0".
		userIDStr=UserInfoUtils.getUserParam(context,"user_id");
		if(TextUtils.isEmpty(userIDStr)){
			userIDStr="0";
		}
		getGroupOrderList();//默认获取等待付款状态的订单
	}
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context,
				R.layout.activity_personal_sale_order_list, null);
		listView = (ListView) view.findViewById(R.id.lv_my_sale_order_list);
		containerBaseLayout.addView(view,containerParams);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {//待付款详情
		// The detail screen reads this row back with getSerializableExtra("model").
		PersonalSaleOrderListModel model=list.get(position);
		Intent intent=new Intent(PersonalSalePayWaitListActivity.this, PersonalSalePayWaitDetailActivity.class);
		intent.putExtra("model", model);
		startActivity(intent);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String order_id=list.get(position).getID();
		Log.i("xiao", "onItemLongClick=="+position);
		showHintDialog(order_id,position);
		// Returning true consumes the long press, so the same touch does not also open the detail
		// screen.
		return true;
	}
	/**
	 * Confirming starts the delete for this order ID and position; cancelling only dismisses the
	 * dialog.
	 */
	private void showHintDialog(final String id,final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.delete_select);
		builder.setPositiveButton(R.string.quit_yes,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("xiao", "showHintDialog=="+posi);
				editGroupOrderState(id,posi);//删除定单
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
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload refetches with the same filters, still page 1.
		getGroupOrderList();
	}
	//================拼团订单列表====================================================================================
	private void getGroupOrderList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("xiao", "pageStr=="+pageStr+
						"=role="+role+"=userIDStr="+userIDStr+"=stateStr="+stateStr+"=startTime="+startTime+
						"=endTime="+endTime);
				// Arguments are sent in this order: page, role, user ID, state, start time, end
				// time and a final empty string. The times default to empty strings.
				String result = SaleDataManage.getGroupOrderList(pageStr,
						role, userIDStr, stateStr, startTime, endTime,"");
				Log.i("chen", "result is===" + result);
				// The list is parsed with the keys "code" and "Result". The handler treats a null
				// list as a failure and an empty list as no data.
				List<PersonalSaleOrderListModel> newList=ModelUtils.getModelList("code", "Result", PersonalSaleOrderListModel.class, result);

				Message msg=handler.obtainMessage();
				msg.what=0;
				msg.obj=newList;
				handler.sendMessage(msg);
			}
		}).start();
	}
	//==============用户编辑用户订单状态===用户订单===========================================
	private void editGroupOrderState(final String idStr,final  int posi) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Delete and other state changes share this request, and "2" selects deletion.
				String typeStr="2";//2删除订单
				String result = SaleDataManage.editGroupOrderState(idStr,typeStr);
				Log.i("chen", "result is===" + result);
				int code=JsonParse.getResponceCode(result);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.arg1=code;
				msg.arg2=posi;
				// The order ID travels back in obj so the handler can find the row to remove.
				msg.obj=idStr;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
