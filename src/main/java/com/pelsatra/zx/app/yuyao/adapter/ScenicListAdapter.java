/*
 * Binds scenic-spot rows (title, praise, relay and comment counts, picture) for a
 * ScenicListActivity list and handles taps on the three count views. A praise tap stores the spot
 * id and row position in adapter fields and sends the request on a worker thread. The worker posts
 * message 0 to the handler, which reads the response code and, on 100, has change() raise that
 * row's count in place through the activity's listView. A relay tap builds a ShareModel and opens
 * the share menu, and a comment tap opens ScenicCommentActivity. Each action needs a logged-in
 * user; otherwise the login screen is opened.
 */
package com.pelsatra.zx.app.yuyao.adapter;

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

import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.ScenicCommentActivity;
import com.pelsatra.zx.app.yuyao.ScenicListActivity;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ScenicDataManage;
import com.pelsatra.zx.app.yuyao.model.ScenicModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 景点列表适配器，显示景点名和与景点图片
 */
public class ScenicListAdapter extends SimpleBaseAdapter<ScenicModel> {
    /**
     * scenic_id and posi are written by the praise tap before the request starts and read by the
     * handler when the result arrives, so they always refer to the most recent praise tap.
     */
    private String scenic_id;
	/**
	 * code is written on the worker thread in commentClick and read in handler case 0; code2 is
	 * read in handler case 1.
	 */
	private int code,code2;
    private int posi;
	/**
	 * model and shareModel hold the row and share data of the latest relay tap; the image download
	 * thread reads model and writes the bitmap into shareModel.
	 */
	private ScenicModel model;
	private ShareModel shareModel;
	private ScenicListActivity activity;
	/**
	 * Only feeds the log line in getView and grows by one on every call.
	 */
	private int count=0;
	
	
	public ScenicListAdapter(ScenicListActivity context,List<ScenicModel> list)
	{
		super(context, list);
		// Kept with its concrete type so change() can reach activity.listView and so login and
		// comment screens start from it.
		activity=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.i("anan",  "count==" + count++ +"posi=="+position);
		ViewHolder viewHolder=null;
		if(convertView==null)
		{
			convertView = View.inflate(context, R.layout.item_scenic, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.scenic_lv_tv);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.scenic_lv_image);
			viewHolder.praiseTextView = (TextView) convertView.findViewById(R.id.tv_praise);
			viewHolder.transTextView = (TextView) convertView.findViewById(R.id.tv_trans);
			viewHolder.commenTextView = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
			// A recycled row gets the placeholder back, so it does not show the previous spot's
			// picture while the new one loads, or at all when imagePath is null.
			viewHolder.photoImageView.setImageResource(R.drawable.default_big);
		}
		ScenicModel model=list.get(position);
		//加载哪个景点
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.praiseTextView.setText(DecodeUtils.decode(model.getGreatNum()));
		viewHolder.transTextView.setText(DecodeUtils.decode(model.getVisitNum()));
		viewHolder.commenTextView.setText(DecodeUtils.decode(model.getCount_comment()));
		// A new listener is made on every bind, so the id and position it captures match the
		// current row even when the view is recycled. One listener serves all three count views
		// and tells them apart by view id.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getScenicAreaID(),model.getGreatNum(),position);
		viewHolder.praiseTextView.setOnClickListener(listener);
		viewHolder.transTextView.setOnClickListener(listener);
		viewHolder.commenTextView.setOnClickListener(listener);
		//加载图片
		if (model.getImagePath()!=null) {
			// The full address is ConstantParam.IP followed by the decoded relative path.
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getImagePath()), null);
		}
		return convertView;
	}

	
	
	/**景点点赞事件
	 */
	private void commentClick(){
		if (UserInfoUtils.isLogin(activity)) {
			// The request runs off the main thread. Its result goes into code, and message 0 hands
			// control to the handler, which does the view work.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String userID = UserInfoUtils.getUserParam(context, "user_id");
					String data=ScenicDataManage.scenicClick(scenic_id,userID);
					Log.i("114225", "用户ID"+userID);
					code=JsonParse.getResponceCode(data);
					handler.sendEmptyMessage(0);
				}
			}).start();
		}else {
			   Intent intent=new Intent(activity,LoginActivity.class);
			   activity.startActivity(intent);
			  }
		}
	
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built the adapter. What 0 selects the praise result in code, and what 1 selects
	 * the relay result in code2.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each response code picks a toast. Only 100 also updates the row through
				// change(), and any code not listed shows the failure toast.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.click_success);
					change(posi,scenic_id);
					break;
				case 101:
					TipUtils.showToast(context, R.string.click_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.clicked);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				default:
					TipUtils.showToast(context, R.string.click_fail);
					break;
				}
				break;
			case 1:
				switch (code2) {
				case 100:
					TipUtils.showToast(context, R.string.trans_success);
					change(posi,scenic_id);
					break;
				case 101:
					TipUtils.showToast(context, R.string.trans_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				default:
					TipUtils.showToast(context, R.string.trans_fail);
					break;
				}
				break;
				
			}
		};
	};
	
	/**
	 * 做一个简单点赞显示的功能 采用方法：findViewById(id);
	 */
	private void change(int position,String id) {
		Log.i("chen", "%%%%%%%%%%%刷新item%%%%%%%%%%%%%%%%%");
		// The adapter position is turned into an index among the visible children. For example,
		// position 7 with first visible 5 gives child 2. A row that is off screen is left as it
		// is.
		int first = activity.listView.getFirstVisiblePosition();
		int posi = position - first;
		if (posi >= 0 && posi < activity.listView.getChildCount()) {
			View childAt = activity.listView.getChildAt(posi);
			Log.i("chen", "%%%%%%%%%%%position%%%%%%%%555" + position);
			Log.i("chen", "@@@@@@@@@@childAt@@@@@@" + childAt);
			TextView praiseTextView = (TextView) childAt
					.findViewById(R.id.tv_praise);
			
			String greatNum=list.get(position).getGreatNum();
			// An empty count is treated as 0, so the row then shows 1. A non-numeric count makes
			// Integer.valueOf throw NumberFormatException.
			if (TextUtils.isEmpty(greatNum)) {
				greatNum="0";
			}
			int num=Integer.valueOf(greatNum);
			praiseTextView.setText(String.valueOf(num+1));
			// The model is updated as well as the TextView, so a later getView for this row keeps
			// the raised count. This happens only inside the visible-row branch.
			list.get(position).setGreatNum(String.valueOf(Integer.valueOf(greatNum).intValue()+1));
			String nString=String.valueOf(Integer.valueOf(greatNum).intValue()+1);
			Log.i("chen", "%%%%%%%%%%%greatNum%%%%%%%%%%%%%%%%%"+greatNum);
			Log.i("chen", "%%%%%%%%%%%String.valueOf(num+1)%%%%%%%%%%%%%%%%%"+String.valueOf(num+1));
			Log.i("chen", "%%%%%%%%%%%nString)%%%%%%%%%%%%%%%%%"+nString);
		}
	}

	private class ViewHolder {
		TextView nameTextView,praiseTextView,transTextView,commenTextView;
		ImageView photoImageView;
	}
	
	private class OnSightItemClickListener implements View.OnClickListener{
		private String scenicAreaIDStr;
		private int position;
		public OnSightItemClickListener(String scenicAreaIDStr,String GreatNum,int position)
		{
			this.scenicAreaIDStr=scenicAreaIDStr;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//点赞
			case R.id.tv_praise:
				if (UserInfoUtils.isLogin(context)) {
					// These are stored before commentClick so the handler knows which spot and row
					// the result belongs to.
					scenic_id=scenicAreaIDStr;
					posi=position;
					Log.i("chen", "%%%%%%%%%%%点赞%%%%%%%%%%%%%%%%%");
					commentClick();
					Log.i("chen", "code===="+code);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent=new Intent(activity,LoginActivity.class);
					activity.startActivity(intent);
					}
				break;
			//转播
			case R.id.tv_trans:
				if (UserInfoUtils.isLogin(context)) {
					model=list.get(position);
					if(model != null){
						shareModel = new ShareModel();
						// The cover image is fetched over HTTP off the main thread and decoded
						// into a Bitmap. Any failure is only logged, and the bitmap is then left
						// unset.
						new Thread(new Runnable() {
				            @Override
				            public void run() {
								try {
									String imgurl = ConstantParam.IP + DecodeUtils.decode(model.getImagePath());
									URL url = new URL(imgurl);
									HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
									BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
									Bitmap bitmap = BitmapFactory.decodeStream(in);
									Log.i("225114", "bitmap===="+bitmap);
									shareModel.setImageBitmap(bitmap);
								} catch (Exception e) {
 
									e.printStackTrace();
									Log.i("225114", "异常==="+ String.valueOf(e.getClass()+"详情"+e));
								}
				            }
				        }).start();
						
						// These fields are set on the click thread right after the download
						// starts, and the share menu opens without waiting for the download to
						// finish.
						shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
						shareModel.setContent(DecodeUtils.decode(model.getTitle()));
						shareModel.setImageUrl("");
						shareModel.setKeyID(model.getScenicAreaID());
						shareModel.setTypeID("10");
						shareModel.setLinkUrl(ConstantParam.Share_URL+ "ScenicArea.aspx");
						ShareUtils.showShareMenu(activity, shareModel);
					}
					}else {
						TipUtils.showToast(context, R.string.unlogin_yet);
						Intent intent=new Intent(activity,LoginActivity.class);
						activity.startActivity(intent);
						}
				break;
			//评论
			case R.id.tv_comment:
				if (UserInfoUtils.isLogin(context)) {
					// The comment screen receives the spot id and a fixed type of "5".
					Intent intent=new Intent(activity,ScenicCommentActivity.class);
					intent.putExtra("id", scenicAreaIDStr);
					intent.putExtra("type", "5");
					activity.startActivity(intent);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent=new Intent(activity,LoginActivity.class);
					activity.startActivity(intent);
					}
				break;

			default:
				break;
			}
		}
	}

}
