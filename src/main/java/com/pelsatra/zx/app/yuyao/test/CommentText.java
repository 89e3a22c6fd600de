/*
 * An activity shell for a paged list of comments on a dynamic post; its three lifecycle hooks are
 * empty. getCommentList fetches the current page on a new thread and stores the parsed list in
 * mylist. The handler's case 0 then reads mylist and picks the on-screen state.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.os.Handler;

import com.pelsatra.zx.app.yuyao.MainBaseActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleCommentModel;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论列表
 */
public class CommentText extends MainBaseActivity {
	@Override
	protected void initValues() {
		
	}
	@Override
	protected void initView() {
		
	}
	@Override
	protected void initListeners() {
		
	}
	private List<CircleCommentModel> mylist;
	private List<CircleCommentModel> list;
	private String pageStr = "";
	private String dynamicIDstr = "";
	private int pageindex = 1;
	/**
	 * For message 0, a null mylist means the request failed, shown as onFirstLoadDataFailed on
	 * page 1 and as a net_error toast on later pages. An empty list shows onFirstLoadNoData on
	 * page 1 and a no_more_data toast on later pages.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(mylist==null){
					if(pageindex==1){
						onFirstLoadDataFailed();
					}else{
						showToast(R.string.net_error);
					}
				}else{
					if(mylist.size()==0){
						if(pageindex==1){
							onFirstLoadNoData();
						}else{
							showToast(R.string.no_more_data);
						}
					}else{
						onFirstLoadSuccess();
						// A non-empty result replaces list with a fresh copy instead of appending
						// to it.
						list = new ArrayList<CircleCommentModel>();
						list.addAll(mylist);
					}
				}
				break;

			default:
				break;
			}
		};
	};
	private void getCommentList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The page number is sent as text, so pageindex 1 becomes "1".
				pageStr = "" + pageindex;
				String data = UserCenterDataManage.getUserDynamicCommentList(pageStr, dynamicIDstr);
				// mylist is assigned on the worker thread and read later by the handler.
				mylist = ModelUtils.getModelList("code", "result", CircleCommentModel.class, data);
			}
		}).start();
	}
}
