/*
 * Shows the details of one entry whose id arrives in the "id" intent extra, and lets the user open
 * the edit screen or delete the entry after a confirmation dialog. Loading and deleting each run
 * on a new worker thread, which stores its result in the shared model or code field and then posts
 * a message to the handler. The handler runs on the thread that created it and either renders the
 * model or reacts to the delete response. getmaninfo runs from initValues, onLoad and onResume, so
 * the details are fetched again each time the screen resumes.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.UsermaninfoGridAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.CarImageModel;
import com.pelsatra.zx.app.yuyao.model.CountryManDetialModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UserManinfoActivity extends MainBaseActivity implements View.OnClickListener{

	private AtMostGridView gridView;
	private TextView titleTextView,timeTextView,nameTextView,intrudTextView;
	private TextView deletTextView,fixTextView;
	private UsermaninfoGridAdapter adapter;
	private List<CarImageModel> list;
	/**
	 * 传给服务器的参数
	 */
	private String manIDStr = "1";
	/**
	 * Written by the worker thread in getmaninfo and read by the handler for message 0; null means
	 * the response could not be turned into a model.
	 */
	private CountryManDetialModel model;
	/**
	 * Response code of the last delete request, written by the worker thread in deleteMan and read
	 * by the handler for message 1.
	 */
	private int code;
	protected void initListeners() {
		deletTextView.setOnClickListener(this);
		fixTextView.setOnClickListener(this);
	}

	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// A missing or empty extra becomes "", so the server call never receives null.
		manIDStr  = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(manIDStr)) {
			manIDStr = "" ;
		}
		getmaninfo();
		
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_user_maninfo, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_user_man_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_user_publishtime);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_user_manimag);
		nameTextView = (TextView) view.findViewById(R.id.tv_user_name);
		intrudTextView = (TextView) view.findViewById(R.id.tv_user_man_intrud);
		deletTextView = (TextView) view.findViewById(R.id.tv_user_delet);
		fixTextView = (TextView) view.findViewById(R.id.tv_user_fix);
		containerBaseLayout.addView(view);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		getmaninfo();
	}
	@Override
	protected void onResume() {
		super.onResume();
		getmaninfo();
	}
	/**
	 * 请求服务器，获取名人的详细信息
	 */
	private void getmaninfo(){
		// Network work stays off the main thread; the worker thread only sets model and then
		// signals completion as message 0.
		new Thread(new Runnable() {
			
			public void run() {
				String result = CountryDataManage.countryManGetModel(manIDStr);
				Log.i("devuser", "获取的名人的信息是======="    + result );
				model = ModelUtils.getModel("code", "Result", CountryManDetialModel.class, result);
				
				// model is assigned before this message is sent, so the handler sees the result of
				// this request.
				handler.sendEmptyMessage(0);
				
			}
		}).start();
		
	}
	/**
	 *  删除名人
	 */
	private void deleteMan(){
		new Thread(new Runnable() {
			
			public void run() {
				String data = CountryDataManage.deleteCountryManInfo(manIDStr);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
		
	}
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 means a load finished and message 1 means a delete finished; any other
			// value is ignored.
			switch (msg.what) {
			case 0:
				// A null model reports a failed load, an empty model reports no data, and only a
				// non-empty model is rendered.
				if (model == null) {
					onFirstLoadDataFailed();
				}else if (model.isEmpty()) {
					onFirstLoadNoData();
				}else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				// Only 100 counts as success: it shows a toast, opens the list screen and closes
				// this one. Any other code shows a toast and leaves the screen open, with unlisted
				// codes getting the same message as 101.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					Intent  intent =new Intent(UserManinfoActivity.this, UserFamousManlistActivity.class);
					startActivity(intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;

			
			}break;
			default :
				break;
			}
		
		}
		
	};
	/**
	 * 设置返回值
	 */
	private void setValuesByModel() {
		list = new ArrayList<CarImageModel>();
		// The image list is taken directly from the model and handed to the grid adapter.
		list = model.getImagePath();
		adapter = new UsermaninfoGridAdapter(context, list);
		gridView.setAdapter(adapter);
		// Each text value is URL-decoded before display; the title fills both the top bar and the
		// detail header.
		titleBaseTextView.setText(URLDecoder.decode(model.getTitle()));
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		// The decoded time and name are placed into format strings and shown as HTML, so markup in
		// those strings is rendered.
		String time  = String.format(context.getString(R.string.user_man_publishtime), URLDecoder.decode(model.getAddTime()));
		timeTextView.setText(Html.fromHtml(time));
		String name = String.format(context.getString(R.string.man_name), URLDecoder.decode(model.getTitle()));
		nameTextView.setText(Html.fromHtml(name));
		intrudTextView.setText(URLDecoder.decode(model.getIntroduction()));
		
		
	}
	
	/**
	 * 修改和删除的点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_fix:
			Intent intent = new Intent(this, UserFixManinfoActivity.class);
			intent.putExtra("id", manIDStr);
			startActivity(intent);
			break;
			case R.id.tv_user_delet:
				// Deleting never starts straight from the click; it waits for the dialog's confirm
				// button.
				showHintDialog();
				
				break;

		default:
			break;
		}
		
	}
	/**
	 * <p>
	 * Title:showHintDialog
	 * </p>
	 * <p>
	 * Description: 弹出对话框，确认是否删除
	 * </p>
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
							//执行删除动作
						deleteMan();
						
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
}
