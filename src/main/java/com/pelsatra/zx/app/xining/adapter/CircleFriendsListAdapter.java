/*
 * Adapter that fills a ListView with circle feed posts, each row showing the decoded poster and
 * title text, time, like and comment counts, avatar and a grid of photo thumbnails. Every getView
 * call inflates a new row through instanceView, which puts one touch listener on the title, like
 * and comment views and a tap detector on the photo grid. Title and comment taps open
 * FriendCircleDetail, and photo taps open ImageBrowerActivity with thumbnail and source image
 * lists. A like tap by a logged-in user runs prise on a worker thread, which stores the response
 * code in a field and messages the handler; the handler shows a toast and, on success, raises the
 * count in the model and in the visible row.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.im.FriendCircleDetail;
import com.pelsatra.zx.app.xining.model.CircleFriendsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 功能：圈子首页的主要内容
 */
public class CircleFriendsListAdapter extends SimpleBaseAdapter<CircleFriendsModel> {

	
	/**
	 * Kept so the handler can find the on-screen row whose like count changed.
	 */
	private ListView listView;
	/**
	 * Counts instanceView calls, only for logging.
	 */
	private int count = 0;
	private int count1 = 0;
	/**区分gridview点击和滑动的坐标值*/
	private float x = 0; 
	private float y = 0; 
	private CircleFriendGridAdapter adapter;
	
	private WeakHashMap<String, View> map=new WeakHashMap<String, View>(new HashMap<String, View>());
	
	
	/**
	 * listView must be the list this adapter is attached to, since its visible children are looked
	 * up by position offset.
	 */
	public CircleFriendsListAdapter(Context context,
			List<CircleFriendsModel> list,ListView listView) {
		super(context, list);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// count1 counts getView calls for the log; the row itself is always a fresh view from
		// instanceView.
		Log.i("xiaoyu", "coutn1===" + count1++ + "====" + position);
			return instanceView(position);
	}

	private View instanceView(int position){
		Log.i("yuan", "coutn===" + count++ + "====" + position);
		CircleFriendsModel model = list.get(position);
		View view = View.inflate(context,
				R.layout.item_circle_firends_list, null);
		/** 内容 */
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_circle_title);
		TextView reviewsTextView = (TextView) view.findViewById(R.id.tv_circle_reviews);
		/** 时间 */
		TextView timeTextView = (TextView) view.findViewById(R.id.tv_circle_time);
		/** 点赞 */
		TextView likeTextView = (TextView) view.findViewById(R.id.tv_likes);
		/** 留言 */
		TextView commentTextView = (TextView) view.findViewById(R.id.tv_reviews);
		/** 用户头像 */
		RoundImageView headImageView = (RoundImageView) view.findViewById(R.id.riv_head_imag);
		/** 照片显示 */
		final AtMostGridView gridView = (AtMostGridView) view.findViewById(R.id.gv_circle_photo);
		// The placeholder stays when the model has no head photo, and shows until the async load
		// finishes otherwise.
		headImageView.setImageResource(R.drawable.default_image);
		/** 设置文字等的点击事件 */
		OnSightItemClickListener listener = new OnSightItemClickListener(
				model.getUserid(), model.getID(), position);
		/** 点赞，留言，内容点击 */
		likeTextView.setOnTouchListener(listener);
		commentTextView.setOnTouchListener(listener);
		titleTextView.setOnTouchListener(listener);
		/** 内容 */
		String title = String.format(context.getString(R.string.circle_title),
				DecodeUtils.decode(model.getUserName()),
				DecodeUtils.decode(model.getTitle()));
		// fromHtml renders any markup in the circle_title format instead of showing it as literal
		// text.
		titleTextView.setText(Html.fromHtml(title));
		/** 内容重复 */
		reviewsTextView.setText(DecodeUtils.decode(model.getTitle()));
		/** 设置内容信息不可见 */
		reviewsTextView.setVisibility(View.GONE);
		/** 发表时间 */
		timeTextView.setText(DecodeUtils.decode(model.getPublishTime()));
		/** 点赞 */
		likeTextView.setText(model.getCountpraise());
		/** 留言 */
		commentTextView.setText(model.getCountcomment());
		/** 用户头像 */
		if (model.getUserhaedphoto() != null) {
			// The avatar URL is ConstantParam.IP followed by the decoded photo path, loaded
			// through the base adapter's imageUtils.
			imageUtils.loadImage(
					headImageView,
					ConstantParam.IP
							+ DecodeUtils.decode(model.getUserhaedphoto()),
					null);
		}
		
		adapter=new CircleFriendGridAdapter(context, model.getPhotostr());
		gridView.setAdapter(adapter);
		/**传递到ImageBrowerActivity中，显示图片列表*/
		final ArrayList<String> smallList = new ArrayList<String>();
		final ArrayList<String> bigList = new ArrayList<String>();
		/** 显示照片 */
		if (model.getPhotostr() != null) {
			// smallList and bigList stay parallel, so index i holds the thumbnail and source image
			// of the same photo.
			for (int i = 0; i < model.getPhotostr().size(); i++) {
				smallList.add(DecodeUtils.decode(model.getPhotostr().get(i)
						.getThumb_img()));
				bigList.add(DecodeUtils.decode(model.getPhotostr().get(i)
						.getSource_img()));
			}
		}
		
		// x and y are shared by all rows, which is enough because DOWN and its UP come from one
		// gesture on one grid.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("chenyuan", "gridview ======ontouch====down");
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					float mx = event.getX();
					float my = event.getY();
				
					// A tap is a gesture that moved under 5dp on both axes; at density 2 that is
					// 10px, so DOWN at (100,50) and UP at (103,52) count as a tap, while a drag of
					// 20px does not.
					if(Math.abs(x - mx) < DensityUtils.dip2px(context, 5)
							&& Math.abs(y - my) < DensityUtils
									.dip2px(context, 5)){
						
						// Event coordinates are relative to the grid, as are child bounds, so they
						// can be compared directly; the matching child index becomes the start
						// position in the browser.
						for(int i = 0; i < gridView.getChildCount(); i++){
							View view1 = gridView.getChildAt(i);
							if(isClick(view1, mx, my)){
								Log.i("chenyuan", "gridview点击的是======" + i);
								Intent intent = new Intent(context,
										ImageBrowerActivity.class);
								Log.i("chenyuan", "position is===" + i);
								/** 图片列表 */
								intent.putExtra("list", smallList);
								intent.putExtra("big", bigList);
								intent.putExtra("posi", i);
								context.startActivity(intent);
							}
						}
					}
					
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("chenyuan", "gridview ======ontouch====move");
					break;
				}
				// Returning false leaves the gesture to the grid and the list, so scrolling still
				// works.
				return false;
			}
		});
		
		return view;
	}

	/**
	 * 判断是不是把这个view的范围
	 */
	private boolean isClick(View view, float x, float y){
		// Edges count as inside, so a point exactly on a border between two cells matches both.
		if(x >= view.getLeft() && x <= view.getRight()
				&& y >= view.getTop() && y <= view.getBottom())
			return true;
		else
			return false;
	}
	
	/**
	 * One instance serves the title, like and comment views of a row and dispatches on the touched
	 * view's id.
	 */
	private class OnSightItemClickListener implements View.OnTouchListener {

		private String userIDStr;
		private String dynamicIDStr;
		private int position;

		public OnSightItemClickListener(String userID, String ID, int position) {
			// Ids are read from the list entry at position when the listener is built.
			userIDStr = list.get(position).getUserid();
			dynamicIDStr = list.get(position).getID();
			this.position = position;
		}

		/**
		 * Only ACTION_UP triggers an action; MOVE and CANCEL fall through and return false.
		 */
		private boolean isOper(int act) {
			if (act == MotionEvent.ACTION_UP) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;
			int act = event.getAction();
			Log.i("chenyuan", "执行textview的touch事件=====" + act);
			// DOWN is only claimed so the rest of the gesture reaches this view; the action runs on
			// ACTION_UP, and a scroll taken over by the list ends in CANCEL, so it runs nothing.
			if (act == MotionEvent.ACTION_DOWN) {
				return true;
			}
			if (isOper(act)) {
				switch (v.getId()) {
				// 设置内容的点击事件
				case R.id.tv_circle_title:
					// Title taps open the detail page without a login check, unlike comment taps
					// below.
					Intent intent = new Intent(context, FriendCircleDetail.class);
					intent.putExtra("id", list.get(position).getID());
					intent.putExtra("type", "1");
					intent.putExtra("is_left", true);
					context.startActivity(intent);
					break;
				// 设置点赞
				case R.id.tv_likes:
					// Liking needs a login; otherwise a toast is shown and LoginActivity is
					// started.
					if (UserInfoUtils.isLogin(context)) {
						prise(dynamicIDStr, userIDStr, position);
					} else {
						TipUtils.showToast(context, R.string.unlogin_yet);
						Intent intent1 = new Intent(context, LoginActivity.class);
						context.startActivity(intent1);
					}
					break;
				// 设置留言
				case R.id.tv_reviews:
					Log.i("chenyuan", "点击评论时间========");
					if (UserInfoUtils.isLogin(context)) {
						// Opens the same detail page with the same extras as a title tap, but only
						// for a logged-in user.
						Intent intent2 = new Intent(context,
								FriendCircleDetail.class);
						intent2.putExtra("id",
								list.get(position).getID());
						intent2.putExtra("type", "1");
						intent2.putExtra("is_left", true);
						context.startActivity(intent2);
					} else {
						TipUtils.showToast(context, R.string.unlogin_yet);
						Intent intent2 = new Intent(context, LoginActivity.class);
						context.startActivity(intent2);
					}
					break;
				}
				flag =  true;
			}
			return flag;
		}
	}

	/**
	 * Created with no Looper argument, so messages run on the thread that built the adapter, where
	 * touching views is allowed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.i("chenyuan", "listview child count=====" + listView.getChildCount());
			switch (msg.what) {
			case 0:
				// code is the field set by the worker in prise just before sending this message;
				// 100 is success and 104 gives the like_re message.
				if(code == 100){
					TipUtils.showToast(context, R.string.like_success);
					String likeStr = list.get(msg.arg2).getCountpraise();
					if(TextUtils.isEmpty(likeStr))
						likeStr = "0";
					// An empty count is treated as 0, so "" becomes 1 and "7" becomes 8.
					int like = Integer.valueOf(likeStr);
					like++;
					list.get(msg.arg2).setCountpraise(like + "");
					// 列表项的位置要换算成当前可见子视图的下标
					View child = listView.getChildAt(msg.arg2 - listView.getFirstVisiblePosition());
					// With the liked item at position 12 and the first visible one at 10, child 2
					// is updated; a row scrolled away gives null, and only the model changes until
					// the row is rebuilt.
					if (child != null) {
						TextView view = (TextView) child.findViewById(R.id.tv_likes);
						view.setText(like+ "");
					}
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
	
	/**
	 * Written by the worker thread in prise and read by the handler.
	 */
	private int code;
	/**
	 * The network call runs on a new thread; the result goes back as message 0 with the code in
	 * arg1 and the list position in arg2.
	 */
	private void prise(final String id,final String userid,final int position){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = UserCenterDataManage.userDynamicPraise(id, userid);
				Log.i("chenyuan", "个人中心点赞====="+id+"===="+userid+"=="+str);
				code = JsonParse.getResponceCode(str );
				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = code;
				message.arg2 = position;
				handler.sendMessage(message);
			}
		}).start();
		
	}

}
