/*
 * Fills each scenic-spot row with a title, like, share and comment counts and an image, and
 * handles taps on the three counters. A like runs commentClick, which posts to the server on a
 * worker thread; the worker stores the reply code in the code field and messages the handler,
 * which shows a toast on the handler's thread and, on success, bumps the visible count through
 * change. scenic_id and posi are the shared fields that carry the tapped row into that chain. A
 * share builds a ShareModel and opens the share menu, and a comment tap opens
 * ScenicCommentActivity.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ScenicCommentActivity;
import com.pelsatra.zx.app.xining.ScenicListActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ScenicDataManage;
import com.pelsatra.zx.app.xining.model.ScenicModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ScenicListAdapter extends SimpleBaseAdapter<ScenicModel> {

	/**
	 * Counts getView calls, used only for the log line in getView.
	 */
	private int count=0;
	/**
	 * Reply code from the like request, written on the worker thread in commentClick and read by
	 * the handler for message 0.
	 */
	private int code;//网络code
	private int code2;//网络code2
	/**
	 * Row id and list position of the last liked row, set in onClick before commentClick starts,
	 * then read by its worker thread and by the handler.
	 */
	private String scenic_id;
	private int posi;
	private ShareModel shareModel;
	private ScenicModel model;
	private ScenicListActivity activity;
	public ScenicListAdapter(ScenicListActivity context,
			List<ScenicModel> list) {
		super(context, list);
		activity=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count++ +"posi=="+position);
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_scenic, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.scenic_lv_tv);
			
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.scenic_lv_image);
			
			viewHolder.praiseTextView = (TextView) convertView
					.findViewById(R.id.tv_praise);
			viewHolder.transTextView = (TextView) convertView
					.findViewById(R.id.tv_trans);
			viewHolder.commenTextView = (TextView) convertView
					.findViewById(R.id.tv_comment);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous row's picture, so it is reset to the default
			// before the new image loads.
			viewHolder.photoImageView.setImageResource(R.drawable.default_big);
		}
		ScenicModel model = list.get(position);
		
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.praiseTextView.setText(DecodeUtils.decode(model.getGreatNum()));
		viewHolder.transTextView.setText(DecodeUtils.decode(model.getCount_share()));
		viewHolder.commenTextView.setText(DecodeUtils.decode(model.getCount_comment()));
		
		// A new listener is made on every bind, so it holds this row's id and position rather than
		// those of whatever row the recycled view showed before.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getScenicAreaID(), model.getGreatNum(),position);
		viewHolder.praiseTextView.setOnClickListener(listener);	
		viewHolder.transTextView.setOnClickListener(listener);
		viewHolder.commenTextView.setOnClickListener(listener);
		
		// With no image path, no load is started, and a recycled row keeps the default set above.
		if(model.getImagePath()!=null){
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getImagePath()), null);
		}
		
		return convertView;
	}
	private class ViewHolder {
		TextView nameTextView,praiseTextView,transTextView,commenTextView;
		ImageView photoImageView;
		
	}
	
	
	
	private class OnSightItemClickListener implements View.OnClickListener{
		private String scenicAreaIDStr;
		private int position;
		public OnSightItemClickListener(String scenicAreaIDStr,String GreatNum,int position){
			this.scenicAreaIDStr = scenicAreaIDStr;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
		
			// The same listener serves all three counters, so the tapped view's id picks the
			// action.
			switch(v.getId()){
			case R.id.tv_praise:
				// 点赞 
			
				
				if(UserInfoUtils.isLogin(context)){
					// These fields must be set before commentClick, because its worker thread and
					// the handler read them rather than taking arguments.
					scenic_id=scenicAreaIDStr;
					posi=position;
					Log.i("chen", "%%%%%%%%%%%点赞%%%%%%%%%%%%%%%%%");
					commentClick();
					// This logs the code from an earlier request, because commentClick returns
					// before its thread has stored the new reply.
					Log.i("chen", "code===="+code);
					
		
				}else{
					TipUtils.showToast(context,R.string.unlogin_yet);
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
				
				break;
			case R.id.tv_trans:
				if(UserInfoUtils.isLogin(context)){
					//分享
					//为了获取图片
					model=list.get(position);
						if (model!=null) {
								shareModel = new ShareModel();
								// The image is downloaded and decoded on a worker thread, since
								// network I/O is not allowed on the main thread. On any exception
								// the stack trace is logged and the model gets no bitmap.
								new Thread(new Runnable() {
									public void run() {
										try {
										String imgurl=ConstantParam.IP+
												DecodeUtils.decode(model.getImagePath());
										URL url=new URL(imgurl);
										HttpURLConnection urlConnection =(HttpURLConnection) url.openConnection();
										BufferedInputStream in=new BufferedInputStream(urlConnection.getInputStream());
										Bitmap bitmap=BitmapFactory.decodeStream(in);
										Log.i("225114", "bitmap===="+bitmap);
										// The bitmap is stored whenever the download ends, apart
										// from the showShareMenu call below, which runs at once.
										shareModel.setImageBitmap(bitmap);
										} catch (Exception e) {
											e.printStackTrace();
											Log.i("225114", "异常==="+String.valueOf(e.getClass())+"详情"+e);
										}
									}
								}).start();
								shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
								shareModel.setContent(DecodeUtils.decode(model.getTitle()));
								shareModel.setImageUrl("");
								shareModel.setKeyID(model.getScenicAreaID());
								shareModel.setTypeID("10");
								shareModel.setLinkUrl(ConstantParam.Share_URL + "ScenicArea.aspx");
								ShareUtils.showShareMenu(activity, shareModel);
							}
				}else{
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
				
				break;
			case R.id.tv_comment:
				//评论
				if(UserInfoUtils.isLogin(context)){
					Intent intent = new Intent(activity, ScenicCommentActivity.class);
					intent.putExtra("id", scenicAreaIDStr);
					intent.putExtra("type", "5");
					activity.startActivity(intent);
				}else{
					TipUtils.showToast(context,R.string.unlogin_yet);
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	
	
	
	/**
	 * Sends the like request for scenic_id on a new thread, then posts message 0 so the result is
	 * handled on the handler's thread. Without a login it opens LoginActivity and sends nothing.
	 */
	private void commentClick(){
		if(UserInfoUtils.isLogin(activity)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String userID = UserInfoUtils.getUserParam(context,"user_id");
					String data = ScenicDataManage.scenicClick(scenic_id, userID);
					Log.i("114225", "用户ID"+userID);
					code = JsonParse.getResponceCode(data);
					handler.sendEmptyMessage(0);

				}
			}).start();
		}else{
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	
	
	
	/**
	 * A Handler built with no arguments runs handleMessage on the looper of the thread that
	 * creates the adapter. Message 0 maps the like reply code to a toast: 100 shows success and
	 * updates the row, 101 failure, 103 unknown error, 104 already liked, -1 network error, and
	 * any other code shows failure.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				switch (code) {
				case 100:
					TipUtils.showToast(context,R.string.click_success);
					change(posi,scenic_id);
					break;
				case 101:
					TipUtils.showToast(context,R.string.click_fail);
					break;
				case 103:
					TipUtils.showToast(context,R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,R.string.clicked);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context,R.string.click_fail);
					break;
				}
				break;
			case 1:
				switch (code2) {
				case 100:
					TipUtils.showToast(context,R.string.trans_success);
					change(posi,scenic_id);
					break;
				case 101:
					TipUtils.showToast(context,R.string.trans_fail);
					break;
				case 103:
					TipUtils.showToast(context,R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context,R.string.trans_fail);
					break;
				}
				break;
				
			default:
				break;
			}
			
		}
	};
	
	//刷新局部某个item
	private void change(int position, String  id){
		
		Log.i("chen", "%%%%%%%%%%%刷新item%%%%%%%%%%%%%%%%%");
		int first=activity.listView.getFirstVisiblePosition();
		
		int posi = position-first;
		if(posi>=0&&posi<activity.listView.getChildCount()){
			View childAt = activity.listView.getChildAt(posi);
			 Log.i("chen", "%%%%%%%%%%%position%%%%%%%%555"+position);
			 Log.i("chen", "@@@@@@@@@@childAt@@@@@@"+childAt);
				TextView praiseTextView = (TextView) childAt
						.findViewById(R.id.tv_praise);
				
				String greatNum = list.get(position).getGreatNum();
				// An empty count is treated as 0, so the first like shows 1. With "7" the row
				// shows 8, and the model is stored as "8".
				if(TextUtils.isEmpty(greatNum)){
					greatNum = "0";
				}	
				int num=(int) Integer.valueOf(greatNum);
				
				praiseTextView.setText(String.valueOf(num+1));
				list.get(position).setGreatNum(String.valueOf(Integer.valueOf(greatNum)+1));
				String nString=String.valueOf(Integer.valueOf(greatNum)+1) ;
				Log.i("chen", "%%%%%%%%%%%greatNum%%%%%%%%%%%%%%%%%"+greatNum);
				Log.i("chen", "%%%%%%%%%%%String.valueOf(num+1)%%%%%%%%%%%%%%%%%"+String.valueOf(num+1));
				Log.i("chen", "%%%%%%%%%%%nString)%%%%%%%%%%%%%%%%%"+nString);
		}
	}
	
	
}
