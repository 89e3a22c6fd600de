/*
 * Lists the current user's unpaid group-purchase orders and lets them be opened or cancelled.
 * getGroupOrderList fetches on a worker thread, replaces list, and posts what 0, which shows the
 * failed or empty state or builds a new adapter. Tapping a row opens
 * PersonalSalePayWaitDetailActivity with that row's model. A long press asks for confirmation,
 * then editGroupOrderState sends the cancel request on a worker thread. Its response code and the
 * row position come back as what 1, and code 100 removes that row.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.PersonalSaleWaitListAdapter;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 待支付订单列表
 */
public class PersonalSalePayWaitListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private ListView listView;//列表
	/**
	 * Replaced wholesale by each fetch on the worker thread and read by the handler and the click
	 * callbacks on the main thread.
	 */
	private List<PersonalSaleOrderListModel> list;//订单列表（获取到的数据）
	private PersonalSaleWaitListAdapter adapter;
	//参数
	private String pageStr = "1",role = "0",userIDStr = "",stateStr = "0",startTime = "",endTime = "";
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_pay_wait);
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		// A missing user ID is sent as "0" so the request always carries a value.
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		
		//请求数据
		getGroupOrderList();
	}

	@Override
	protected void initView() {
		// 设置标题栏高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_personal_sale_order_list, null);//内容
		listView = (ListView)view.findViewById(R.id.lv_my_sale_order_list);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes list directly, so it relies on the adapter showing list in the same
		// order.
		PersonalSaleOrderListModel model = list.get(position);
		Intent intent = new Intent(this,PersonalSalePayWaitDetailActivity.class);
		// The whole row model is passed as a Serializable extra; the detail activity reads it back
		// under "model" and uses its ID to fetch details.
		intent.putExtra("model", model);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String order_id = list.get(position).getID();
		Log.i("xiao", "onItemLongClick=="+position);
		showHintDialog(order_id,position);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}
	
	
	/**
	 * 删除的提示
	 */
	private void showHintDialog(final  String id,final  int posi){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.delete_select);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("xiao", "showHintDialog=="+posi);
				// The row position travels through the worker thread and comes back as msg.arg2,
				// so the handler knows which row to drop.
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
	/**
	 * 列表加载及取消订单之后的返回
	 */
		private Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (list == null) {
						onFirstLoadDataFailed();// 数据获取失败
					} else {
						// A non-null but empty list means the server returned no unpaid orders,
						// which shows the no-data state rather than the failure one.
						if (list.size() == 0) {
							onFirstLoadNoData();// 没有获取到数据
						} else {
							onFirstLoadSuccess();// 成功获取到数据
							//显示
							adapter = new PersonalSaleWaitListAdapter(context, list);
							listView.setAdapter(adapter);
						}
					}
					break;
				case 1:
					// arg1 holds the code from JsonParse.getResponceCode. Here -1 is reported as a
					// network error, 100 as success, and every other value as a failed cancel.
					int code = msg.arg1;
					if (code == -1) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (code == 100) {
						TipUtils.showToast(context, R.string.cancel_success);
						// remove(int) removes by index, so the position recorded at the long press
						// must still match the list. notifyDataSetChanged then redraws the rows.
						list.remove(msg.arg2);
						adapter.notifyDataSetChanged();
					} else if (code == 101) {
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
		// 刷新界面
		@Override
		protected void onLoad() {
			super.onLoad();
			// A refresh refetches the first page with the same parameters.
			getGroupOrderList();
		};
		/**
		 * 获取团购订单列表
		 */
		private void getGroupOrderList(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i("xiao", "pageStr=="+pageStr+"=role="+role+"=userIDStr="+userIDStr+"=stateStr="+stateStr+"=startTime="+startTime+"=endTime="+endTime);
					String result = SaleDataManage.getGroupOrderList(pageStr, role, userIDStr, stateStr, startTime, endTime,"");
					Log.i("chen","result is==="+result);
					// The list is parsed from the response's "code" and "Result" fields on the
					// worker thread. The handler reads it only after the what 0 message below.
					list = ModelUtils.getModelList("code", "Result", PersonalSaleOrderListModel.class, result);
					
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}).start();
		}
		/**
		 * 修改团购订单状态
		 */
		private void editGroupOrderState(final String idStr, final int posi){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String typeStr = "2";//2为取消
					// The call blocks until the server answers, which is why it runs off the main
					// thread.
					String result = SaleDataManage.editGroupOrderState(idStr, typeStr);
					Log.i("chen","result is==="+result);
					int code = JsonParse.getResponceCode(result);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = code;
					// what 1 tells the handler this is a cancel result rather than a list load.
					msg.arg2 = posi;
					handler.sendMessage(msg);
				}
			}).start();
		}

}
