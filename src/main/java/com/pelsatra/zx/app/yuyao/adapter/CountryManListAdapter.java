/*
 * Binds each CountryManListModel into a row, recycling inflated rows through a ViewHolder kept in
 * the view tag. Every bind attaches a new click listener, carrying the row's id and position, to
 * the share, comment and like areas. Share opens a share menu built from the item. Comment and
 * like need a logged-in user; otherwise they show a toast and open LoginActivity. A like sends the
 * update on a background thread, stores the response code in a field and posts message 0 to a
 * Handler, which shows the result and, on code 100, raises the visible count through change().
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.CountryCommentListActivity;
import com.pelsatra.zx.app.yuyao.CountryManListActivity;
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.CountryManListModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

public class CountryManListAdapter extends SimpleBaseAdapter<CountryManListModel> {
	
	/**
	 * Kept as the concrete activity type because change() reads its listView field and the share
	 * menu needs it as host.
	 */
	private CountryManListActivity activity;
	/**
	 * Only feeds the log line below; it grows by one on every getView call.
	 */
	private int count =0;
	public CountryManListAdapter(CountryManListActivity activity, List<CountryManListModel> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("anan","count=="+count++ +"posi=="+position) ;
		ViewHolder viewHolder;
		// A null convertView means a new row: the views are looked up once and cached in the tag,
		// so recycled rows skip findViewById.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView=View.inflate(context, R.layout.item_country_man_list, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_famousman_title);
			viewHolder.intrudTextView = (TextView) convertView.findViewById(R.id.tv_famousman_intrud);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_famous_img);
			viewHolder.greaTextView = (TextView) convertView.findViewById(R.id.tv_great_num);
			viewHolder.turnliLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_turn);
			viewHolder.reviewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_review);
			viewHolder.priseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_prise);
			viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.tv_comment_count);
			viewHolder.shareTextView = (TextView) convertView.findViewById(R.id.tv_share_count);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still shows the previous item's photo, so it is reset first; an item with
		// no images keeps this default.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CountryManListModel countrySightListModel= list.get(position);
		// A new listener on every bind keeps the position and id tied to the item now shown, since
		// the same row views are reused for other positions.
		OnSightItemClickListener onSightItemClickListener = new OnSightItemClickListener(countrySightListModel.getManID(),countrySightListModel.getGreatNum(),position);
		viewHolder.priseLinearLayout.setOnClickListener(onSightItemClickListener);
		viewHolder.turnliLinearLayout.setOnClickListener(onSightItemClickListener);
		viewHolder.reviewLinearLayout.setOnClickListener(onSightItemClickListener);
		viewHolder.titleTextView.setText(DecodeUtils.decode(countrySightListModel.getTitle()));
		Log.i("chenyuan","introduce is==="+DecodeUtils.decode(countrySightListModel.getIntroduction()));
		// Line breaks are removed so the introduction shows as one run of text.
		viewHolder.intrudTextView.setText(DecodeUtils.decode(countrySightListModel.getIntroduction()).replace("\n", "").replace("\r\n","")); 
		viewHolder.greaTextView.setText(DecodeUtils.decode(countrySightListModel.getGreatNum()));
		viewHolder.shareTextView.setText(DecodeUtils.decode(countrySightListModel.getCount_share()));
		viewHolder.commentTextView.setText(DecodeUtils.decode(countrySightListModel.getCount_comment()));
		// The photo is loaded only when the item has at least one image.
		if(countrySightListModel.getImagePath()!=null && !countrySightListModel.getImagePath().isEmpty()){
			Log.i("anan", "imagepath=="+countrySightListModel.getImagePath().get(0).getThumb_img()+"all image"+countrySightListModel.getImagePath());
			// Only the first image is used: its decoded source_img path is appended to
			// ConstantParam.IP to form the address.
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(countrySightListModel.getImagePath().get(0).getSource_img()), null);
		}
		
	
		return convertView;
		
	}

	private class ViewHolder{
		private TextView titleTextView;
		private TextView intrudTextView;
		private TextView greaTextView;
		private ImageView photoImageView;
		private LinearLayout turnliLinearLayout;

		private LinearLayout reviewLinearLayout;
		private LinearLayout priseLinearLayout;
		private TextView commentTextView;
		private TextView shareTextView;
		
	}
	
	private class OnSightItemClickListener implements OnClickListener{
		/**
		 * This id is what prise() sends to the server for the like.
		 */
		private String manIDStr;
		private int position;
		public OnSightItemClickListener(String ManId,String greatnum,int position){
			this.manIDStr = ManId;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			
			// One listener instance serves all three layouts, so the clicked view's id picks the
			// action.
			switch (v.getId())  {
	
			// Share builds a ShareModel with type "5" and the CountryMan page link. Unlike the row
			// binding, it decodes the image path with URLDecoder, and sets it only when an image exists.
			case R.id.ll_turn: {//转发
				ShareModel sharingManageModel = new ShareModel();
				sharingManageModel.setTitle(DecodeUtils.decode(list.get(position).getTitle()));
				sharingManageModel.setContent(DecodeUtils.decode(list.get(position).getIntroduction()));
				if (list.get(position).getImagePath() != null && !list.get(position).getImagePath().isEmpty()) {
					sharingManageModel.setImageUrl(ConstantParam.IP+URLDecoder.decode(list.get(position).getImagePath().get(0).getSource_img()));
				}
				sharingManageModel.setKeyID( list.get(position).getManID());
				sharingManageModel.setTypeID("5");
				sharingManageModel.setImageBitmap(null);
				sharingManageModel.setLinkUrl(ConstantParam.Share_URL+"CountryMan.aspx");
				ShareUtils.showShareMenu(activity, sharingManageModel);
				break;
			}
			case R.id.ll_review: {//评论
				if (UserInfoUtils.isLogin(context)) {
					Intent listIntent  = new Intent(context,CountryCommentListActivity.class);
					listIntent.putExtra("id",list.get(position).getManID());
					// Comment type "1" (celebrity), as the detail page posts and lists them.
					listIntent.putExtra("type", "1");
					context.startActivity(listIntent);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			
				break;
			}
			case R.id.ll_prise: {//点赞
				// Without a login the like is not sent, and it is not retried after the login
				// screen closes.
				if (UserInfoUtils.isLogin(context)) {
					prise(position,manIDStr);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			}
		
			default:
				break;
			}
			
		}
	}
	/**
	 * Written by the worker thread in prise() and read by the handler; all like requests share
	 * this one field.
	 */
	private int code;
	/**
	 * Adapter position of the most recent like, read by change() to find the row and model to
	 * update.
	 */
	private int likePosi = 0;
	/**
	 * 点赞
	 */
	private void  prise(int posi,final String id){
		// Stored before the thread starts so that change(), run later from the handler, knows
		// which item was liked.
		likePosi = posi;
		new  Thread(new Runnable() {
			
			@Override
			public void run() {
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				// The third argument here is "1"; CountrySpecialAdapter passes "2" to the same
				// call.
				String data = CountryDataManage.countryManUpdateGreatNum(id, userid, "1");
				code = JsonParse.getResponceCode(data);
				// The Handler was built with no Looper argument, so the message is handled on the
				// thread that created the adapter; toasts and view changes need that to be the UI
				// thread.
				handler.sendEmptyMessage(0);
				
			}
		}).start();
	}
	//处理点赞结果
	private Handler handler = new Handler(){
	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				// Only 100 updates the count; 104 has its own message, and every other code gets
				// the failure toast.
				if(code == 100){
					TipUtils.showToast(context, R.string.like_success);
					change();
				}else if(code == 104){
					TipUtils.showToast(context, R.string.like_re);
				}else{
					TipUtils.showToast(context, R.string.like_fail);
				}
				
				break;

			default:
				break;
			}
			
		};
	};
	//改变赞的数量
	private void change(){
		// ListView children are only the rows on screen, so the child index is the adapter
		// position minus the first visible position: position 12 with first visible 10 gives child
		// 2.
		int first = activity.listView.getFirstVisiblePosition();
		int posi = likePosi - first;
		//判断是否合法
		if(posi >= 0 && posi < activity.listView.getChildCount()){
			View view = activity.listView.getChildAt(posi);
			TextView tv = (TextView) view.findViewById(R.id.tv_great_num);
			String nm = list.get(likePosi).getGreatNum();
			// An empty count is read as zero, so "" becomes 1 and "7" becomes 8.
			if(TextUtils.isEmpty(nm)){
				nm = "0";
			}
			int num = Integer.valueOf(nm);
			num = num + 1;
			// The model is updated as well as the TextView so that a later rebind of this row
			// shows the new count.
			list.get(likePosi).setGreatNum(""+num);
			tv.setText(""+num);
		}
	}

}
