/*
 * Binds each CountrySpecialListModel into the same row layout used for celebrities, with share,
 * comment and like actions on each row. The adapter reaches its host only through
 * CountrySpecialImp: getActivity() supplies the Context and share host, and getListView() the list
 * that change() updates. Comment and like need a logged-in user. A like runs the network call on a
 * background thread, keeps the response code in a field and posts message 0 to a Handler, which
 * shows the outcome and raises the shown count on code 100. Share uses type "4", comments use type
 * "0", and likes send "2".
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
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.CountrySpecialImp;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialListModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class CountrySpecialAdapter  extends SimpleBaseAdapter<CountrySpecialListModel> {


	/**
	 * Held as the interface so both the Context and the ListView come from the same host.
	 */
	private CountrySpecialImp activity;
	private int count =0;
	public CountrySpecialAdapter(CountrySpecialImp activity, List<CountrySpecialListModel> list) {
		// The base adapter's context is the Activity returned by the host, so toasts and started
		// activities use it.
		super(activity.getActivity(), list);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only feeds the log; it counts getView calls.
		Log.i("anan","count=="+count++) ;
		ViewHolder viewHolder;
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
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Cleared first because a recycled row would otherwise show the earlier item's photo.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CountrySpecialListModel countrySpecialListModel = list.get(position);
		// A fresh listener per bind ties the current position and specialty id to the buttons of a
		// reused row.
		OnSightItemClickListener  onSightItemClickListener = new OnSightItemClickListener(countrySpecialListModel.getSpecialyID(), position);
		viewHolder.priseLinearLayout.setOnClickListener(onSightItemClickListener);
		viewHolder.turnliLinearLayout.setOnClickListener(onSightItemClickListener);
		viewHolder.reviewLinearLayout.setOnClickListener(onSightItemClickListener);

		viewHolder.shareTextView.setText(DecodeUtils.decode(countrySpecialListModel.getCount_share()));
		viewHolder.commentTextView.setText(DecodeUtils.decode(countrySpecialListModel.getCount_comment()));
		
		viewHolder.titleTextView.setText(DecodeUtils.decode(countrySpecialListModel.getTitle()));
		// Line breaks are removed so the introduction shows as one run of text.
		viewHolder.intrudTextView.setText(DecodeUtils.decode(countrySpecialListModel.getIntroduction()).replace("\n", "").replace("\r\n","")); 
		viewHolder.greaTextView.setText(DecodeUtils.decode(countrySpecialListModel.getGreatNum()));
	
		// Null and empty image lists are both skipped before get(0).
		if(countrySpecialListModel.getImagePaths()!=null && !countrySpecialListModel.getImagePaths().isEmpty()){
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(countrySpecialListModel.getImagePaths().get(0).getSource_img()), null);
			Log.i("anan", "imagepate=="+countrySpecialListModel.getImagePaths().get(0).getSource_img());
		}
		
		return convertView;
		
	}

	private class ViewHolder{
		private TextView titleTextView;
		private TextView intrudTextView;
		private TextView greaTextView;
		private ImageView photoImageView;

		private LinearLayout reviewLinearLayout;
		private LinearLayout priseLinearLayout;
		private LinearLayout turnliLinearLayout;
		private TextView commentTextView;
		private TextView shareTextView;
		
	}
	
	private class OnSightItemClickListener implements OnClickListener{
		/**
		 * The id sent by prise() when this row is liked.
		 */
		private String specialtyIDStr;
		private int position;
		public OnSightItemClickListener(String specialID, int position){
			this.specialtyIDStr = specialID;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			
			// All three layouts share this listener, so the clicked view's id picks the action.
			switch (v.getId())  {
			// Share uses type "4" and the CountrySpecialty page, and it reads the first image
			// only when one is present.
			case R.id.ll_turn: {//转发
				ShareModel sharingManageModel = new ShareModel();
				sharingManageModel.setTitle(DecodeUtils.decode(list.get(position).getTitle()));
				sharingManageModel.setContent(DecodeUtils.decode(list.get(position).getIntroduction()));
				sharingManageModel.setKeyID(list.get(position).getSpecialyID());
				sharingManageModel.setTypeID("4");
				if (list.get(position).getImagePaths() != null && !list.get(position).getImagePaths().isEmpty()) {
					sharingManageModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(list.get(position).getImagePaths().get(0).getSource_img()));
				}
				sharingManageModel.setImageBitmap(null);
				sharingManageModel.setLinkUrl(ConstantParam.Share_URL+"CountrySpecialty.aspx");
				ShareUtils.showShareMenu(activity.getActivity(), sharingManageModel);
				break;
			}
			case R.id.ll_review: {//评论
				if (UserInfoUtils.isLogin(context)) {
					Intent listIntent  = new Intent(context,CountryCommentListActivity.class);
					listIntent.putExtra("id",list.get(position).getSpecialyID());
					// Comment type "0" here, while the celebrity adapter passes "1" to the same
					// activity.
					listIntent.putExtra("type", "0");
					context.startActivity(listIntent);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			
				break;
			}
			case R.id.ll_prise: {//点赞
				if (UserInfoUtils.isLogin(context)) {
					// Without a login the like is not sent, and it is not retried after the login
					// screen.
					prise(position, specialtyIDStr);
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
	 * Set on the worker thread and read in handleMessage; all like requests share this one field.
	 */
	private int code = 0;
	/**
	 * Adapter position of the latest like, used by change() both for the on-screen row and for the
	 * list item.
	 */
	private int posi = 0;
	/**
	 * 点赞
	 */
	private void  prise(int position,final String id){
		posi = position;
		new  Thread(new Runnable() {
			
			@Override
			public void run() {
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				// The third argument is "2", where the celebrity adapter passes "1".
				String data = CountryDataManage.countryManUpdateGreatNum(id, userid, "2");
				code = JsonParse.getResponceCode(data);
				// The no-argument Handler runs on the thread that built the adapter, which must be
				// the UI thread for the toasts and view changes.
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
				// 100 counts as success, 104 has its own message, and any other code shows the
				// failure toast.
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
		// Converts the adapter position to a child index among the visible rows: position 5 with
		// first visible 3 gives child 2.
		int first = activity.getListView().getFirstVisiblePosition();
		int p = posi - first;
		//判断是否合法
		if(p >= 0 && p < activity.getListView().getChildCount()){
			View view = activity.getListView().getChildAt(p);
			TextView tv = (TextView) view.findViewById(R.id.tv_great_num);
			String nm = list.get(posi).getGreatNum();
			// An empty count is read as zero, so the first like shows 1.
			if(TextUtils.isEmpty(nm)){
				nm = "0";
			}
			int num = Integer.valueOf(nm);
			num = num + 1;
			// The model is also updated so the new count survives when the row is rebound.
			list.get(posi).setGreatNum(""+num);
			tv.setText(""+num);
		}
	}

}
