/*
 * Builds one freshly inflated row per friend-circle entry in the feed list, showing the poster's
 * name and title, time, like and comment counts, avatar and a photo grid. The title, like and
 * comment views share one touch listener per row that acts on ACTION_UP, and the photo grid has
 * its own touch handler that turns a short press into a tap on a cell and opens the image browser.
 * A like runs the server request on a worker thread, which stores the parsed response code in the
 * shared code field and posts a message. The handler then reads that field on the main thread,
 * updates the stored count and patches the visible row.
 */
package com.pelsatra.zx.app.yuyao.adapter;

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

import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.im.FriendCircleDetail;
import com.pelsatra.zx.app.yuyao.model.CircleFriendsModel;
import com.pelsatra.zx.app.yuyao.model.CircleImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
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
 * 朋友圈列表adapter
 * 
 */
public class CircleFriendsListAdapter extends SimpleBaseAdapter<CircleFriendsModel> {
	/**
	 * Coordinates of the latest ACTION_DOWN on any row's photo grid; they are adapter fields, so
	 * every row's grid listener reads and writes the same pair.
	 */
	private float x = 0;
	private float y = 0;
	// 当前activity的listview
	private ListView listView;
	/**
	 * Response code of the most recent like request, written by the worker thread and read by the
	 * handler; 100 and 104 select different toasts.
	 */
	private int code;
	private WeakHashMap<String, View> map = new WeakHashMap<String, View>(new HashMap<String, View>());

	/**
	 * The list view is kept so the handler can find the on-screen row for a list position after a
	 * like.
	 */
	public CircleFriendsListAdapter(Context context, List<CircleFriendsModel> list, ListView listView) {
		super(context, list);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates and binds a brand new row.
		Log.i("xiaoyu", "coutn1===" + (count1++) + "====" + position);
		return instanceView(position);
	}

	/**
	 * Both counters only feed log output.
	 */
	private int count = 0;
	private int count1 = 0;
	/**
	 * Overwritten by every row built, so it holds only the grid adapter of the most recently built
	 * row.
	 */
	private CircleFriendGridAdapter adapter;

	/**
	 * 实例化View
	 */
	private View instanceView(int position) {
		Log.i("yuan", "coutn===" + (count++) + "====" + position);
		CircleFriendsModel model = list.get(position);
		View view = View.inflate(context, R.layout.item_circle_firends_list, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_circle_title);
		TextView reviewsTextView = (TextView) view.findViewById(R.id.tv_circle_reviews);
		TextView timeTextView = (TextView) view.findViewById(R.id.tv_circle_time);
		TextView likeTextView = (TextView) view.findViewById(R.id.tv_likes);
		TextView commentTextView = (TextView) view.findViewById(R.id.tv_reviews);
		RoundImageView headImageView = (RoundImageView) view.findViewById(R.id.riv_head_imag);
		final AtMostGridView gridView = (AtMostGridView) view.findViewById(R.id.gv_circle_photo);
		headImageView.setImageResource(R.drawable.default_image);
		// One listener serves three views; its onTouch picks the action from the touched view's
		// id.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getUserid(), model.getID(), position);
		likeTextView.setOnTouchListener(listener);
		commentTextView.setOnTouchListener(listener);
		titleTextView.setOnTouchListener(listener);

		String title = context.getString(R.string.circle_title);
		// The format string's placeholders take the decoded user name and title, and the result is
		// parsed as HTML so any markup in the format string is rendered.
		title = String.format(title, DecodeUtils.decode(model.getUserName()),
				DecodeUtils.decode(model.getTitle()));
		titleTextView.setText(Html.fromHtml(title));
		reviewsTextView.setText(DecodeUtils.decode(model.getTitle()));
		reviewsTextView.setVisibility(View.GONE);
		timeTextView.setText(DecodeUtils.decode(model.getPublishTime()));
		likeTextView.setText(model.getCountpraise());
		commentTextView.setText(model.getCountcomment());
		// The avatar is loaded from ConstantParam.IP plus the decoded path only when a path
		// exists; otherwise the default image set above stays.
		if (null != model.getUserhaedphoto())
			imageUtils.loadImage(headImageView, ConstantParam.IP + DecodeUtils.decode(model.getUserhaedphoto()), null);

		adapter = new CircleFriendGridAdapter(context, model.getPhotostr());
		gridView.setAdapter(adapter);
		// Parallel lists: index i holds the thumbnail and the source of the same photo, and the
		// browser receives both with the tapped index.
		final ArrayList<String> smallList = new ArrayList<String>();
		final ArrayList<String> bigList = new ArrayList<String>();
		if (null != model.getPhotostr()) {
			for (int i = 0; i < model.getPhotostr().size(); i++) {
				smallList.add(DecodeUtils.decode(((CircleImageModel) model.getPhotostr().get(i)).getThumb_img()));
				bigList.add(DecodeUtils.decode(((CircleImageModel) model.getPhotostr().get(i)).getSource_img()));
			}
		}
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("chenyuan", "gridview ======ontouch====down");
					CircleFriendsListAdapter.this.x = event.getX();
					CircleFriendsListAdapter.this.y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:

					float x1 = event.getX();
					float y1 = event.getY();
					// Tap test, for example with dip2px(5) returning 10: down at (100,200) and up
					// at (104,203) differ by 4 and 3, so it counts as a tap; a 12 px drift is
					// ignored.
					if (Math.abs(CircleFriendsListAdapter.this.x - x1) < DensityUtils.dip2px(context, 5) && Math.abs(CircleFriendsListAdapter.this.y - y1) < DensityUtils.dip2px(context, 5)) {
						for (int i = 0; i < gridView.getChildCount(); i++) {
							View childAt = gridView.getChildAt(i);
							// Child bounds and event coordinates are both relative to the grid, so
							// they compare directly.
							if (isClick(childAt, x1, y1)) {
								Log.i("chenyuan", "gridview点击的是======" + i);
								Intent intent = new Intent(context, ImageBrowerActivity.class);
								Log.i("chenyuan", "position is===" + i);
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
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the grid still handles it
				// normally.
				return false;
			}
		});
		return view;
	}

	/**
	 * Edges are inclusive and the bounds are in the parent's coordinates; for a child spanning
	 * left 0 to right 100, x = 100 is a hit.
	 */
	private boolean isClick(View view, float x, float y) {
		if (x < view.getLeft() || x > view.getRight()) {
			return false;
		}
		if (y < view.getTop() || y > view.getBottom()) {
			return false;
		}
		return true;
	}

	/**
	 * 个人中心点赞
	 * 
	 * @param id
	 *            动态id
	 * @param userid
	 *            动态发布者id
	 */
	private void prise(final String id, final String userid, final int position) {
		// The request runs off the main thread, and its result reaches the UI only through the
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = UserCenterDataManage.userDynamicPraise(id, userid);
				Log.i("chenyuan", "个人中心点赞=====" + id + "====" + userid + "==" + data);
				code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private class OnSightItemClickListener implements View.OnTouchListener {

		private String userIDStr;
		private String dynamicIDStr;
		private int position;

		public OnSightItemClickListener(String userID, String ID, int position) {
			// The userID and ID arguments are not used; both IDs are read from the list entry at
			// position instead.
			this.userIDStr = list.get(position).getUserid(); // 用户ID
			this.dynamicIDStr = list.get(position).getID(); // 动态ID
			this.position = position;
		}

		private boolean isOper(int type) {
			return type == MotionEvent.ACTION_UP;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_DOWN keeps the view receiving the rest of the gesture;
			// ACTION_UP also returns true, and every other action returns false.
			boolean result = event.getAction() == MotionEvent.ACTION_DOWN;
			int type = event.getAction();
			Log.i("chenyuan", "执行textview的touch事件=====" + type);
			// Actions fire on ACTION_UP; a touch that turns into a scroll is taken over by the
			// list, which sends ACTION_CANCEL instead, so nothing is triggered.
			if (isOper(type)) {
				result = true;
				switch (v.getId()) {
				// The title always opens the detail screen, while the comment count first requires
				// login; both pass the entry id, type "1" and is_left true.
				case R.id.tv_circle_title:
					Intent intent = new Intent(context, FriendCircleDetail.class);

					intent.putExtra("id", list.get(position).getID());
					intent.putExtra("type", "1");
					intent.putExtra("is_left", true);
					context.startActivity(intent);
					break;
				case R.id.tv_reviews:
					Log.i("chenyuan", "点击评论时间========");
					if (UserInfoUtils.isLogin(context)) {
						Intent intent1 = new Intent(context, FriendCircleDetail.class);
						intent1.putExtra("id", list.get(position).getID());
						intent1.putExtra("type", "1");
						intent1.putExtra("is_left", true);
						context.startActivity(intent1);
					} else {
						TipUtils.showToast(context, R.string.unlogin_yet);
						Intent intent2 = new Intent(context, LoginActivity.class);
						context.startActivity(intent2);
					}
					break;
				case R.id.tv_likes:
					if (UserInfoUtils.isLogin(context)) {
						// A like requires login; otherwise a toast is shown and the login screen
						// opens.
						prise(dynamicIDStr, userIDStr, position);
					} else {
						TipUtils.showToast(context, R.string.unlogin_yet);
						Intent intent2 = new Intent(context, LoginActivity.class);
						context.startActivity(intent2);
					}
					break;
				default:
					break;
				}
			}
			return result;
		}

	}

	/**
	 * 消息处理器
	 */
	private Handler handler = new Handler() {
		// This Handler is created without a Looper argument, so it runs on the thread that built
		// the adapter, where the views and toasts can be touched.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("chenyuan", "listview child count====="
					+ listView.getChildCount());
			switch (msg.what) {
			case 0:
				// The decision uses the shared code field; arg2 carries the list position of the
				// liked entry.
				if (code == 100) {
					TipUtils.showToast(context, R.string.like_success);
					String greatNum = list.get(msg.arg2).getCountpraise();
					// An empty count is treated as "0"; a non-numeric count makes Integer.valueOf
					// throw.
					if (TextUtils.isEmpty(greatNum)) {
						greatNum = "0";
					}
					// Example: a stored count of "7" becomes 8, which is written back to the model
					// and shown in the row.
					int num = Integer.valueOf(greatNum);
					num++;
					list.get(msg.arg2).setCountpraise(num + "");
					// the row may be scrolled off screen, so map the list position to a visible child
					View itemView = listView.getChildAt(msg.arg2 - listView.getFirstVisiblePosition());
					// A null result means the row is off screen; the model already holds the new
					// count, so the row shows it when it is rebuilt.
					if (itemView != null) {
						TextView textView = (TextView) itemView.findViewById(R.id.tv_likes);
						textView.setText(num + "");
					}
				} else if (code == 104) {
					TipUtils.showToast(context, R.string.like_re);
				} else {
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
			default:
				break;
			}
		}
	};
}
