/*
 * Shows the user's own published recruitment posts as a list and lets them view a post, see its
 * applicants, or toggle its up/down display state. The list is fetched on a worker thread using
 * the stored user ID and page "1", then handed to the main-thread handler with message 0, which
 * shows a failure, empty or filled view. A toggle runs changeFrameState on a worker thread, which
 * sends CHANGE_SHOW_STATE with the server code and the list position. On code 100 the handler
 * flips that model's showtype locally and rebuilds the adapter. The list is loaded in initValues
 * and loaded again on each onRestart.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.GetPublishedRecruitmentAdapter;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 
 * 招聘信息列表
 *
 */
public class JobPublishedRecruitmentActivity extends MainBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Sent as the page argument of each list request; nothing in this class changes it.
	 */
	private String pageStr = "1";//转化成字符串的页码
	
	private String userIDStr = "";	//userID
	
	/**
	 * Written by the worker thread in GetJobRecruitmentList and read by the handler and the click
	 * callbacks, where ListView row positions index into it because the adapter is built from it.
	 */
	private List<GetJobRecruitmentListModel> list;
	private ListView listview;
	
	private String areaIDStr;
	private String positionIDStr;
	private String salary;
	private String keyWord;

	/**
	 * The message what-value for toggle replies; list-load replies use 0, so handleMessage can
	 * tell the two apart.
	 */
	protected static final int CHANGE_SHOW_STATE = 1;

	/**
	 * 设置点击词条的的效果
	 */
	@Override
	protected void initListeners() {
		listview.setOnItemClickListener(this);
		// The error image and the top-right button both open the add-recruitment screen, so a user
		// whose load failed can still publish.
		errorImageView.setOnClickListener(this);
		
		
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				Intent intent = new Intent(JobPublishedRecruitmentActivity.this, JobAddJobRecruitmentActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		//设置标题
		titleBaseTextView.setText(R.string.addedJobRecruitment);
		//设置右上角按钮背景
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		//设置文字
		moreBaseTextView.setText(R.string.publish_recuritment);
		//设置右边布局的内边距
		moreBaseLayout.setPadding(0, 0, 10, 0);
		//设置右边按钮的内边距
		moreBaseTextView.setPadding(10, 0, 12, 0);

		//获取本地储存中的用户ID
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		Log.i("225114", "获取招聘列本地获取表用户ID==="+userIDStr);

		//获取招聘信息列表
		GetJobRecruitmentList();
	}

	@Override
	protected void initView() {
		//设置顶部背景
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		//加载界面
		View view = View.inflate(context, R.layout.activity_job_recruitment_list, null);
		//获取listView
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		//添加显示
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onRestart() {
		// Reloads when the user comes back from the add, detail or applicant screens, so new posts
		// and state changes appear.
		super.onRestart();
		//重新获取招聘信息列表
		GetJobRecruitmentList();
	}

	/**
	 * 获取招聘信息列表
	 * */
	private void GetJobRecruitmentList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				//请求服务器数据
				Log.i("225114", "获取招聘列表用户ID==="+userIDStr);
				String json = ResumeDataManage.GetJobRecruitmentList(pageStr, areaIDStr, positionIDStr, salary, keyWord, userIDStr);

				Log.i("chenyuan", "获取的数据时===="+json);
				list = ModelUtils.getModelList("code","result", GetJobRecruitmentListModel.class, json);

				// The list is shown from the handler because views may not be touched from this
				// worker thread.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so it is
	 * bound to the main looper and handleMessage runs there.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message; changeFrameState shows the dialog before a toggle request.
			dismissProgressDialog();
			switch (msg.what) {

			case 0:

				// A null list shows the load-failure view, while an empty list shows the prompt to
				// publish now.
				if(list == null){
					onFirstLoadDataFailed();

				}else if(list.size() == 0){
					onFirstLoadNoData(getResources().getString(R.string.publish_now),R.drawable.selector_publish_recruit);

				}else{
					onFirstLoadSuccess();
					listview.setAdapter(new GetPublishedRecruitmentAdapter(context, list));
				}

				break;

			case CHANGE_SHOW_STATE:
				//得到升降框的状态信息
				switch (msg.arg1) {

				//升降成功后吐丝
				case 100: 
					showToast(R.string.fix_success);
					//更新升降框状态
					GetJobRecruitmentListModel model = list.get(msg.arg2);
					// Example: a post with showtype "1" becomes "0" after a successful toggle, so
					// its next tap offers the up menu instead of the down menu.
					if (model.getShowtype().equals("1")) {
						//已经升级框了改为去降低
						model.setShowtype("0");
					}else {
						//降低了改为升级框
						model.setShowtype("1");
					}
					//重绘
					listview.setAdapter(new GetPublishedRecruitmentAdapter(context, list));
					break;
				case -1:
					//网络错误
					showToast(R.string.net_error);
					break;

				default://失败
					showToast(R.string.edit_fail);
					break;
				}
				break;
			}
		};
	};

	/**
	 * Registered only on the error image; it does not check the view id.
	 */
	@Override
	public void onClick(View v) {
		// 跳转到招聘
		Intent intent = new Intent();
		intent.setClass(this, JobAddJobRecruitmentActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 改变升降框交替显示状态
	 * @param posi 列表中的位置
	 * */
	private void changeFrameState(final int posi){
		//显示加载动画
		showProgressDialog(R.string.publish_user_oper);
		//子线程获取服务器数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				//服务器操作
				String json = ResumeDataManage.changeShowState(list.get(posi).getID());
				Log.i("chenyuan", "获取的信息是====="+json);
				int responseCode = JsonParse.getResponceCode(json);
				//发送消息以刷新
				Message msg = handler.obtainMessage();
				msg.what = CHANGE_SHOW_STATE;
				// arg1 carries the server code: 100 counts as success, -1 as a network error, and
				// any other value as a failure. arg2 carries the row to update.
				msg.arg1 = responseCode;
				msg.arg2 = posi;
				//发送变到消息处理器
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		//获取模型
		GetJobRecruitmentListModel model = list.get(position);

		//判断审核状态，只有状态为1的才弹出操作菜单
		if(model.getState().equals("1")){

			// Captured by the dialog callback so it can pick the post after the menu closes.
			final int posi = position;
			// The menu depends on showtype: "1" uses down_frame and any other value uses up_frame.
			int resid;

			//点击后弹出选择菜单
			if(model.getShowtype().equals("1")){
				//已经是升的了则为降低框
				resid = R.array.down_frame;
			}else{
				//不是升的必然是降的
				resid = R.array.up_frame;
			}

			//回调监听
			OnDialogItemClickListener onDialogItemClickListener = new OnDialogItemClickListener() {

				@Override
				public void onDialogItemClick(int posi2) {

					// Indexes follow the menu arrays: 0 opens the details with extra "id", 1 opens
					// the applicant list with "hiring_id", and 2 toggles the display state.
					switch (posi2) {
					case 0://查看

						Intent intent = new Intent();
						intent.setClass(context, JobCkeckRecruitmentActivity.class);
						intent.putExtra("id", list.get(posi).getID());
						startActivity(intent);
						break;
					case 1://查看投档名单

						Intent intent2 = new Intent();
						intent2.setClass(context, JobGetResumeList.class);
						intent2.putExtra("hiring_id", list.get(posi).getID());
						startActivity(intent2);
						break;

					case 2://升降
						changeFrameState(posi);
						break;
					}
				}
			};
			//根据框的状态显示对话框
			DialogUtils.showSelectItemDialog(context, resid,onDialogItemClickListener);

		}else{//其他状态只能查看

			// Posts whose state is not "1" get no menu and go straight to the detail screen.
			Intent intent = new Intent();
			intent.setClass(context, JobCkeckRecruitmentActivity.class);
			intent.putExtra("id", list.get(position).getID());
			startActivity(intent);
		}
	}
}
