/*
 * Binds feed posts into list rows, each showing the poster's head image, a title built from user
 * name and title text, the time, praise and comment counts, and a photo grid sized by its number
 * of rows. Every bind attaches a click listener tied to that row's position, which opens a profile
 * or detail screen, sends the user to login, starts a praise request or confirms deletion. Praise
 * and delete requests run on worker threads and post their results to the handler, which shows
 * toasts. On success the handler either raises the visible praise count in place or removes the
 * item and refreshes the list. The praise result passes through the shared code and likeposi
 * fields, so only the most recently praised position gets updated.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.CircleTabActivity;
import com.pelsatra.zx.app.yuyao.FriendInfoTabActivity;
import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.im.FriendCircleDetail;
import com.pelsatra.zx.app.yuyao.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.yuyao.model.CircleFriendsModel;
import com.pelsatra.zx.app.yuyao.model.CircleImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CircleSomeListAdapter extends SimpleBaseAdapter<CircleFriendsModel> {
	
	/**
	 * Only feeds the log line in getView, where it is incremented on each call.
	 */
	private int count=0;
	/**
	 * Used by chagne to find the on-screen row whose praise count must change.
	 */
	private ListView listView;
	/**
	 * Rebuilt from the tapped post's photos on every grid item click and passed to the image
	 * browser as the "list" extra.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Response code of the latest praise request, written by the worker thread before it sends
	 * message 0 and read by the handler.
	 */
	private int code;
	/**
	 * Set by prise before the request starts; chagne uses it both as the list index and to locate
	 * the visible row.
	 */
	private int likeposi=0;				//点赞的位置
	/**
	 * Read once in the constructor; a row shows its delete button only when the post's userid
	 * equals this value.
	 */
	private String userID="";
	
	/**
	 * Message type for a delete result: arg1 carries the response code, with -1 shown as a network
	 * error, and arg2 carries the list position.
	 */
	protected static final int DELETE_CIRCLE = 0x01;
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter, and the worker results reach the views there.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:									//修改数目
				Log.i("anan", "code=="+code);
				// 100 means the praise was accepted and the shown count is raised by one; 104 gets
				// its own message; any other code is reported as a failure.
				if(code==100){
					TipUtils.showToast(context,R.string.like_success);
					chagne();
				}else if(code==104){
					TipUtils.showToast(context,R.string.like_re);
				}else{
					TipUtils.showToast(context,R.string.like_fail);
				}
				break;
			case DELETE_CIRCLE:
				TipUtils.dismissProgressDialog();
				switch (msg.arg1) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// Removes the index captured when deletion was requested, then refreshes the
					// rows.
					list.remove(msg.arg2);
					CircleSomeListAdapter.this.notifyDataSetChanged();
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				
				break;

			default:
				break;
			}
		}
		
	};


	public CircleSomeListAdapter(Context context, List<CircleFriendsModel> list,ListView listview) {
		super(context, list);
		this.listView=listview;
		userID = UserInfoUtils.getUserParam(context, "user_id");
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("chenyuan", "coutn==="+count++ +"===="+position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_circle_firends_list, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_circle_title);
			viewHolder.reviewsTextView = (TextView) convertView.findViewById(R.id.tv_circle_reviews);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_circle_time);
			viewHolder.likeTextView = (TextView) convertView.findViewById(R.id.tv_likes);
			viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.tv_reviews);
			viewHolder.headImageView = (RoundImageView) convertView.findViewById(R.id.riv_head_imag);
			viewHolder.gridView = (AtMostGridView) convertView.findViewById(R.id.gv_circle_photo);
			viewHolder.deleteTextView=(TextView) getViewByID(convertView, R.id.tv_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CircleFriendsModel model = list.get(position);
		// A fresh listener is made on every bind so it carries this row's position; the delete,
		// praise, comment, title and head views all share it.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getUserid(), model.getID(),position);
		//完成删除功能
		if(userID.equals(model.getUserid())){
			viewHolder.deleteTextView.setVisibility(View.VISIBLE);
			viewHolder.deleteTextView.setOnClickListener(listener);
		}else{
			viewHolder.deleteTextView.setVisibility(View.INVISIBLE);
			viewHolder.deleteTextView.setOnClickListener(null);
		}
		if(model.getPhotostr()==null||model.getPhotostr().size()==0){
			viewHolder.gridView.setVisibility(View.GONE);
		}else{
			viewHolder.gridView.setVisibility(View.VISIBLE);
			// Grid width is the screen width minus 75dp.
			float with =ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 75);
			int rowCount = 0;
			// Rounds the photo count up to whole rows of three, so 3 photos give 1 row and 4
			// photos give 2.
			if(model.getPhotostr().size()%3==0){
				rowCount=model.getPhotostr().size()/3;
			}else{
				rowCount = model.getPhotostr().size()/3+1;
			}
			// Each row is a quarter of the width tall, plus a 5dp gap between rows; for example,
			// width 1005px, 2 rows and 5dp = 15px give 251.25*2 + 15 = 517.5, cast to 517px.
			float height = (with/4)*rowCount+DensityUtils.dip2px(context, 5)*(rowCount-1);
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
			viewHolder.gridView.setLayoutParams(lp);
		}
		// Resets the head image so a recycled row does not show the previous avatar before loading
		// finishes.
		viewHolder.headImageView.setImageResource(R.drawable.default_image);
		viewHolder.likeTextView.setOnClickListener(listener);
		viewHolder.commentTextView.setOnClickListener(listener);
		viewHolder.titleTextView.setOnClickListener(listener);
		viewHolder.headImageView.setOnClickListener(listener);
		// A recycled row reuses its grid adapter and only swaps in this post's photo list.
		if(viewHolder.gridView.getAdapter()!=null){
			CircleFriendGridAdapter adapter = (CircleFriendGridAdapter) viewHolder.gridView.getAdapter();
			adapter.setList(model.getPhotostr());
			adapter.notifyDataSetChanged();
		}else{
			CircleFriendGridAdapter adapter = new CircleFriendGridAdapter(context,model.getPhotostr());
			viewHolder.gridView.setAdapter(adapter);
		}
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the tapped grid cell, not the list row; the browser gets
				// decoded thumbnail and source URLs in grid order, plus that index.
				smallList = new ArrayList<String>();
				bigList = new ArrayList<String>();
				for(CircleImageModel imageModel : model.getPhotostr()){
					smallList.add(DecodeUtils.decode(imageModel.getThumb_img()));
					Log.i("anan", "image url is====="+imageModel.getThumb_img()+"==="+imageModel.getBig_img());
					bigList.add(DecodeUtils.decode(imageModel.getSource_img()));
				}
				Intent intent = new Intent(context,ImageBrowerActivity.class);
				Log.i("anan", "position is==="+position);
				intent.putExtra("list", smallList );
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				context.startActivity(intent);
				
			}
		});
		
		// Newlines become <br/> so the line breaks survive Html.fromHtml.
		String title  = String.format(context.getString(R.string.circle_title_detail), URLDecoder.decode(model.getUserName()),URLDecoder.decode(model.getTitle())).replace("\n", "<br/>");
		viewHolder.titleTextView.setText(Html.fromHtml(title));
		viewHolder.reviewsTextView.setText(URLDecoder.decode(model.getTitle()));
		viewHolder.timeTextView.setText(URLDecoder.decode(model.getPublishTime()));
		// Counts are stored as strings, so they are set as text and not looked up as resource ids.
		viewHolder.likeTextView.setText(model.getCountpraise());
		viewHolder.commentTextView.setText(model.getCountcomment());
		// The avatar URL is the server prefix plus the decoded path, and it loads only when a path
		// is present.
		if(model.getUserhaedphoto()!=null){
			imageUtils.loadImage(viewHolder.headImageView, ConstantParam.IP+URLDecoder.decode(model.getUserhaedphoto()),null);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView titleTextView;				//标题TextView
		TextView reviewsTextView;			//评论TextView
		TextView timeTextView;				//时间TextView
		TextView likeTextView;				//点赞TextView
		TextView commentTextView;			//评论TextView
		TextView deleteTextView;			//删除TextView
		AtMostGridView gridView;			//图片表格
		RoundImageView headImageView;		//头像    
	}
	
	/**
	 * Dispatches on the id of the clicked view; position is fixed when the row is bound.
	 */
	private class OnSightItemClickListener implements View.OnClickListener {

		private String dynamicIDStr;
		private int position;
		public OnSightItemClickListener(String userID, String ID, int position) {
			// The post id is read from the list at construction, not from the ID argument.
			dynamicIDStr = list.get(position).getID();
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.riv_head_imag:
				// Tapping one's own avatar opens the user's own circle screen; any other avatar
				// opens that friend's info with their id.
				if(list.get(position).getUserid().equals(UserInfoUtils.getUserParam(context, "user_id"))){
					Intent userIntent = new Intent(context,CircleTabActivity.class);
					context.startActivity(userIntent);
				}else{
					Intent friendIntent = new Intent(context,FriendInfoTabActivity.class);
					friendIntent.putExtra("id", list.get(position).getUserid());
					context.startActivity(friendIntent);
				}
				break;
			case R.id.tv_circle_title:
				// Opens the post detail with type "1" and is_left true, the same extras the
				// comment button sends after its login check.
				Intent intent = new Intent(context, FriendCircleDetail.class);
				intent.putExtra("id",list.get(position).getID());
				intent.putExtra("type", "1");
				intent.putExtra("is_left", true);
				context.startActivity(intent);
				break;
			case R.id.tv_likes:						//点赞
				// Praising needs a login; otherwise a toast is shown and the login screen opens.
				if (UserInfoUtils.isLogin(context)) {
					prise(dynamicIDStr,position);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent1 = new Intent(context, LoginActivity.class);
					context.startActivity(intent1);
				}
				break;

			case R.id.tv_reviews:					//评论
				if (UserInfoUtils.isLogin(context)) {
					Intent intent1 = new Intent(context, FriendCircleDetail.class);
					intent1.putExtra("id",list.get(position).getID());
					intent1.putExtra("type", "1");
					intent1.putExtra("is_left", true);
					context.startActivity(intent1);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent1 = new Intent(context, LoginActivity.class);
					context.startActivity(intent1);
				}
				break;
			case R.id.tv_delete:
				// Deletion starts only from the confirm button; cancel just dismisses the dialog.
				DialogUtils.showOptionDialog(context, context.getString(R.string.delete_circle),
						context.getString(R.string.sure), context.getString(R.string.cancel),
						new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
								deleteCircle(position);
							}
						}, new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);
				break;
			default:
				break;
			}
		}

	}
	
	//删除朋友圈
		private void deleteCircle(final int posi) {
			// The progress dialog stays up until the handler receives DELETE_CIRCLE.
			TipUtils.showProgressDialog(context, R.string.delete_ing);
				new Thread(new Runnable() {
					public void run() {
						CircleFriendsModel model = list.get(posi);
						String result = UserCenterDataManage.deleteCircle(model.getID());
						// Kept in a local variable, separate from the praise code field, and sent
						// in arg1.
						int code = JsonParse.getResponceCode(result);
						Message msg = handler.obtainMessage();
						msg.what = DELETE_CIRCLE;
						msg.arg1 = code;
						msg.arg2 = posi;
						handler.sendMessage(msg);
					}
				}).start();
		}

	/**
	 * Records the position first, then runs the request off the main thread; the result comes back
	 * through the code field and an empty message 0.
	 */
	private void prise(final String id, int position) {
		likeposi=position;
		new Thread(new Runnable() {
			public void run() {
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				Log.i("anan", "id==="+id+"====userid==="+userid);
				String data = UserCenterDataManage.userDynamicPraise(id,userid);
				code = JsonParse.getResponceCode(data);
				Log.i("anan", "code=="+code+"data=="+data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Updates only the visible row: the child index is likeposi - first visible + header count, so
	 * likeposi 7, first 5 and 1 header give child 3. Off-screen rows return early, leaving the
	 * model count unchanged.
	 */
	private void chagne() {
		int first = listView.getFirstVisiblePosition();
		int posi = likeposi-first+listView.getHeaderViewsCount();
		if(posi<0||posi>=listView.getChildCount()){
			return;
		}
		View cView = listView.getChildAt(posi);
		TextView likeTextView= (TextView) cView.findViewById(R.id.tv_likes);
		String greatNum = list.get(likeposi).getCountpraise();
		// A missing count is treated as 0, so the first praise shows 1.
		if(TextUtils.isEmpty(greatNum)){
			greatNum="0";
		}
		int num = Integer.valueOf(greatNum);
		num+=1;
		list.get(likeposi).setCountpraise(num+"");
		Log.i("anan", "likeTextView==="+likeTextView+"--first==="+first+"position=="+likeposi+"posi=="+posi);
		likeTextView.setText(num+"");
	}
}
