/*
 * Shows the signed-in user's posted job listings and lets them open, review or hide each one.
 * GetJobRecruitmentList fetches the list on a worker thread, stores it in the shared list field
 * and sends message 0; the handler then picks a failed, empty or loaded screen. Tapping an item
 * with state "1" opens a menu. Its third entry calls changeFrameState, whose reply comes back as a
 * CHANGE_SHOW_STATE message carrying the server code and the item position. onRestart fetches the
 * list again.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.GetPublishedRecruitmentAdapter;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 发布的招聘信息
 * 
 */
public class JobPublishedRecruitmentActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listview;
	/**
	 * Only page "1" is ever requested; nothing here changes it.
	 */
	private String pageStr = "1";
	/**
	 * Filter arguments for the list request; none of these four is assigned in this class, so each
	 * is sent as null.
	 */
	private String areaIDStr;
	private String positionIDStr;
	private String salary;
	private String keyWord;
	private String userIDStr = "";//用户ID
	/**
	 * Written by the fetch thread and read by the handler and click callbacks; list positions
	 * match adapter positions, so an index from a click or a message picks the same item.
	 */
	private List<GetJobRecruitmentListModel> list;// 数据集合
	/**
	 * The message code for a show-state reply, kept apart from 0, which marks a finished list
	 * load.
	 */
	protected static final int CHANGE_SHOW_STATE = 1;// 改变发布信息的状态，上架或着下架

	/**
	 * 用于更新UI
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both message kinds come from finished background requests, so any progress dialog is
			// closed before branching.
			dismissProgressDialog();
			switch (msg.what) {

			case 0:
				// A null list means the response could not be parsed into models, and an empty
				// list shows the "publish now" prompt; otherwise a new adapter is set.
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData(getResources().getString(R.string.publish_now), R.drawable.selector_publish_recruit);
					}else{
					onFirstLoadSuccess();
					listview.setAdapter(new GetPublishedRecruitmentAdapter(
							context, list));
					}
				}
				break;
			case CHANGE_SHOW_STATE:
				switch (msg.arg1) {
				// On code 100 the item is flipped locally instead of refetched: showtype "1"
				// becomes "0", and any other value becomes "1"; the adapter is then rebuilt so the
				// row redraws.
				case 100:
					showToast(R.string.fix_success);
					GetJobRecruitmentListModel model = list.get(msg.arg2);
					if (model.getShowtype().equals("1")) {
						model.setShowtype("0");
					} else {
						model.setShowtype("1");
					}
					listview.setAdapter(new GetPublishedRecruitmentAdapter(
							context, list));
					break;
				// -1 is shown as a network error; any other code is reported as a failed edit.
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.edit_fail);
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		listview.setOnItemClickListener(this);
		errorImageView.setOnClickListener(this);
		// The top-right button opens the publish page, the same target as the error image's click.
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {// 发布事件
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(JobPublishedRecruitmentActivity.this, JobAddJobRecruitmentActivity.class);
						startActivity(intent);
					}
				});

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.addedJobRecruitment);// 已发布招聘信息
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		moreBaseTextView.setText(R.string.publish_recuritment);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView.setPadding(10, 0, 12, 0);
		// The user id must be read before the first fetch, because the worker thread reads this
		// field.
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		Log.i("225114", "获取招聘列本地获取表用户ID===" + userIDStr);
		
		GetJobRecruitmentList();
		
	}

	@Override
	protected void initView() {
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
						.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));

		// listview is assigned here, and initListeners dereferences it.
		View view = View.inflate(context, R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches whenever the screen comes back, so a newly published post appears.
		GetJobRecruitmentList();
	}
	/***
	 * 获取招聘信息数列表
	 */
	private void GetJobRecruitmentList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("225114", "获取招聘列表用户ID===" + userIDStr);
				// The network call runs off the main thread; its reply is parsed under the "code"
				// and "result" keys.
				String result = ResumeDataManage.GetJobRecruitmentList(pageStr,
						areaIDStr, positionIDStr, salary, keyWord, userIDStr);
				Log.i("chenyuan", "获取的数据时====" + result);
				list = ModelUtils.getModelList("code", "result",
						GetJobRecruitmentListModel.class, result);
				// The handler was created without a Looper argument, so it runs on the thread that
				// built the activity rather than on this worker.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * Registered only on the error image; it opens the publish page.
	 */
	@Override
	public void onClick(View v) {// 发布招聘的点击事件
		Intent intent = new Intent();
		intent.setClass(this, JobAddJobRecruitmentActivity.class);// 发布招聘页面
		startActivity(intent);
	}

	/**
	 * 改变信息的状态，上架或者下架
	 */
	private void changeFrameState(final int posi) {
		showProgressDialog(R.string.publish_user_oper);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.changeShowState(list.get(
						posi).getID());
				Log.i("chenyuan", "获取的信息是=====" + result);
				// The server code is passed on unchanged in arg1, and arg2 carries the position so
				// the handler flips the right item.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = CHANGE_SHOW_STATE;
				msg.arg1 = code;
				msg.arg2 = posi;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		GetJobRecruitmentListModel model = list.get(position);
		// Only items with state "1" get the menu; any other state goes straight to the detail
		// page.
		if (model.getState().equals("1")) {// 状态为1时弹出操作选项
			int resID;
			// The menu text depends on showtype: "1" loads the down_frame entries, any other value
			// loads up_frame.
			if (model.getShowtype().equals("1")) {
				resID = R.array.down_frame;
			} else {
				resID = R.array.up_frame;
			}
			final int  clickPosi = position;
			DialogUtils.showSelectItemDialog(context, resID,
					new OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int posi) {
							// Entry 0 opens details under "id", entry 1 opens received resumes
							// under "hiring_id", and entry 2 toggles the show state.
							switch (posi) {
							case 0:
								Intent intent = new Intent();
								intent.setClass(context, JobCkeckRecruitmentActivity.class);
								intent.putExtra("id", list.get(clickPosi)
										.getID());
								startActivity(intent);

								break;

							case 1:
								Intent checkIntent = new Intent();
								checkIntent.setClass(context, JobGetResumeList.class);
								checkIntent.putExtra("hiring_id", list.get(clickPosi)
										.getID());
								startActivity(checkIntent);
								break;
							case 2:
								changeFrameState(clickPosi);
								break;
							default:
								break;
							}
						}
					});
		} else {
			Intent intent = new Intent();
			intent.setClass(context, JobCkeckRecruitmentActivity.class);
			intent.putExtra("id", list.get(position).getID());
			startActivity(intent);
		}
	}

}
