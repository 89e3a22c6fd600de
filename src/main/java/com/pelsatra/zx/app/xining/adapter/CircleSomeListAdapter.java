/*
 * Binds friend-circle posts to list rows and handles their clicks. getView fills a recycled row
 * from the model at that position and sizes the photo grid from the photo count. It also attaches
 * one OnSightItemClickListener to the head image, title, like, comment and delete views. Likes and
 * deletions run the server request on a new thread and report back through handler: message 0
 * reads the shared code field for a like, and DELETE_CIRCLE reads the code and position from the
 * message. A successful delete removes the item from list and refreshes, while a successful like
 * patches only the visible row's count through chagne.
 */
package com.pelsatra.zx.app.xining.adapter;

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

import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.im.FriendCircleDetail;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.model.CircleFriendsModel;
import com.pelsatra.zx.app.xining.model.CircleImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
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

	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Response code of the latest like request, written by the worker thread in prise and read by
	 * the handler for message 0.
	 */
	private int	code;
	private int count = 0;
	private ListView listView;
	/**
	 * List position of the latest liked post, set in prise before the request starts so chagne can
	 * find its row.
	 */
	private int likeposi = 0;
	/**
	 * Message what for delete results; deleteCircle sends the literal 1, which matches this value.
	 */
	protected static final int DELETE_CIRCLE = 1;
	/**
	 * Logged-in user's id, read once at construction; rows whose post userid equals it get the
	 * delete button.
	 */
	private String userID = "";
	
	/**
	 * <p>Title:朋友圈 </p>
	 * 
	 * 
	 * <p>Description: CircleSomeListAdapter </p>
	 *
	 * @param context
	 * @param list
	 * @param listview
	 */
	public CircleSomeListAdapter(Context context, List<CircleFriendsModel> list,ListView listview) {
		super(context, list);
		listView=listview;
		userID = UserInfoUtils.getUserParam(context, "user_id");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.i("chenyuan", "coutn===" + count++ + "====" + position);

		ViewHolder viewHolder = null;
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
			viewHolder.deleteTextView = (TextView) getViewByID(convertView, R.id.tv_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CircleFriendsModel model = list.get(position);

		// One listener per bind serves every clickable view of the row; it tells views apart by id
		// and keeps this row's position.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getUserid(),model.getID(),position);
		if(userID.equals(model.getUserid())){
			viewHolder.deleteTextView.setVisibility(View.VISIBLE);
			viewHolder.deleteTextView.setOnClickListener(listener);
		}else{
			// INVISIBLE keeps the button's space, and clearing the listener stops a recycled row
			// from deleting the previous owner's post.
			viewHolder.deleteTextView.setVisibility(View.INVISIBLE);
			viewHolder.deleteTextView.setOnClickListener(null);
		}
		
		if (model.getPhotostr() != null && model.getPhotostr().size() != 0) {
			// 动态设置GridView 的高度
			viewHolder.gridView.setVisibility(View.VISIBLE);
			// 获取屏幕宽度
			float width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 75);
			
			
			// Photos are laid out three per row, for example 4 photos give 4 % 3 = 1, so 4 / 3 + 1
			// = 2 rows.
			int rowCount = 0;
			if (model.getPhotostr().size() % 3 == 0) {
				rowCount = model.getPhotostr().size() / 3;
			} else {
				rowCount = model.getPhotostr().size() / 3 + 1;
			}
			// Each row is a quarter of the available width tall, plus 5dp between rows; with 800px
			// of width, two rows and 5dp as 15px, the grid is 800 / 4 * 2 + 15 = 415px high.
			float height = (width/4 * rowCount) + (DensityUtils.dip2px(context, 5) * (rowCount - 1)) ;
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);

			viewHolder.gridView.setLayoutParams(lp);
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}

		// Resets the head first so a recycled row does not show the previous poster's photo while
		// loading, or at all when this post has none.
		viewHolder.headImageView.setImageResource(R.drawable.default_image);

		viewHolder.likeTextView.setOnClickListener(listener);
		
	
		viewHolder.commentTextView.setOnClickListener(listener);
		viewHolder.titleTextView.setOnClickListener(listener);
		viewHolder.headImageView.setOnClickListener(listener);
		
		// A recycled row keeps its grid adapter, so only its list is swapped; a new row gets a
		// fresh adapter.
		if (viewHolder.gridView.getAdapter() != null) {
			CircleFriendGridAdapter adapter = (CircleFriendGridAdapter) viewHolder.gridView.getAdapter();
			
			adapter.setList(model.getPhotostr());

			adapter.notifyDataSetChanged();
			
			
		} else {
			CircleFriendGridAdapter adapter = new CircleFriendGridAdapter(context, model.getPhotostr());
			viewHolder.gridView.setAdapter(adapter);
			
			
		}
		
			// Inside onItemClick, position is the tapped photo's index and shadows the row
			// position; the viewer gets decoded thumbnail and source URL lists and opens at that
			// index.
			viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					smallList = new ArrayList<String>();
					bigList = new ArrayList<String>();
					
					for (CircleImageModel image : model.getPhotostr()) {
						smallList.add(DecodeUtils.decode(image.getThumb_img()));
						Log.i("anan", "image url is=====" + image.getThumb_img() + "===" + image.getBig_img());

						bigList.add(DecodeUtils.decode(image.getSource_img()));
					}

					Intent intent = new Intent(context, ImageBrowerActivity.class);
					Log.i("anan", "position is===" + position);

					intent.putExtra("list", smallList);
					intent.putExtra("big",bigList);

					intent.putExtra("posi", position);
					context.startActivity(intent);
					
			}
		});
		// Fields arrive URL-encoded; newlines become <br/> because Html.fromHtml would otherwise
		// fold them into spaces.
		String t = String.format(context.getString(R.string.circle_title_detail), URLDecoder.decode(model.getUserName()),
				URLDecoder.decode(model.getTitle())).replace("\n", "<br/>");
		viewHolder.titleTextView.setText(Html.fromHtml(t));
		viewHolder.reviewsTextView.setText(URLDecoder.decode(model.getTitle()));
		viewHolder.timeTextView.setText(URLDecoder.decode(model.getPublishTime()));
		viewHolder.likeTextView.setText(model.getCountpraise());
		viewHolder.commentTextView.setText(model.getCountcomment());

		// Only posts with a head photo load one, with ConstantParam.IP prefixed to the decoded
		// value.
		if (model.getUserhaedphoto() != null) {

			imageUtils.loadImage(viewHolder.headImageView, ConstantParam.IP + URLDecoder.decode(model.getUserhaedphoto()), null);
		}

		return convertView;
	}

	/**
	 * <p>Title: 删除朋友圈 </p>
	 *
	 *
	 * <p>Description: deleteCircle </p>
	 *
	 * @param posi
	 */
	private void deleteCircle(final int posi) {
		// The progress dialog opens on the caller's thread and the request runs on a new thread,
		// which posts what 1, arg1 the response code and arg2 the position; the handler closes the
		// dialog. The model is read from list inside the worker, so the position must still be
		// valid then.
		TipUtils.showProgressDialog(context, R.string.delete_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				CircleFriendsModel model = list.get(posi);
				String result=UserCenterDataManage.deleteCircle(model.getID());
				int code=JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1=code;
				msg.arg2=posi;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private class ViewHolder {
		TextView titleTextView;
		TextView reviewsTextView;
		TextView timeTextView;
		TextView likeTextView;
		TextView deleteTextView;
		TextView commentTextView;
		RoundImageView headImageView;
		AtMostGridView gridView;
	}
	private class OnSightItemClickListener implements View.OnClickListener{
		private String dynamicIDStr;
		private int position;
		/**
		 * The userID and ID arguments are not used; the post ID is read from list at the given
		 * position when the listener is built.
		 */
		public OnSightItemClickListener(String userID, String ID, int position) {
			dynamicIDStr = list.get(position).getID();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.riv_head_imag:
				// 头像
				if(list.get(position).getUserid().equals(UserInfoUtils.getUserParam(context, "user_id"))){
					Intent userIntent = new Intent(context, CircleTabActivity.class);
					context.startActivity(userIntent);
				}else{
					Intent friendIntent = new Intent(context, FriendInfoTabActivity.class);
					friendIntent.putExtra("id", list.get(position).getUserid()); 
					context.startActivity(friendIntent);
				}
				break;
			case R.id.tv_circle_title:
				// 跳转详情
				Intent intent3 = new Intent(context, FriendCircleDetail.class);
				// Title taps and comment taps open the same detail screen with the same extras;
				// only the comment tap requires login.
				intent3.putExtra("id", list.get(position).getID());
				intent3.putExtra("type", "1");
				intent3.putExtra("is_left", true);
				context.startActivity(intent3);
				break;
			case R.id.tv_likes:
				//点赞
				if (UserInfoUtils.isLogin(context)) {
					prise(dynamicIDStr,position);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.tv_reviews:
				// 跳转评论
				if (UserInfoUtils.isLogin(context)) {
					Intent intent2 = new Intent(context, FriendCircleDetail.class);
					intent2.putExtra("id", list.get(position).getID());
					intent2.putExtra("type", "1");
					intent2.putExtra("is_left", true);
					context.startActivity(intent2);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
				case R.id.tv_delete:
					// Deletion proceeds only from the confirm button, which closes the dialog
					// before calling deleteCircle; cancel just closes it.
					DialogUtils.showOptionDialog(context, context.getString(R.string.delete_circle), context.getString(R.string.sure),
							context.getString(R.string.cancel), new OnOptionDialogClickListener() {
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
	
	/**
	 * Handler() binds to the looper of the thread creating the adapter, so the UI updates here run
	 * there rather than on the worker threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:

				Log.i("anan", "code==" + code);
				// 100 counts as success and raises the visible count, 104 shows the like_re
				// message, and any other code shows the failure toast.
				if (code == 100) {
					TipUtils.showToast(context, R.string.like_success);
					chagne();
				} else if(code == 104) {
					TipUtils.showToast(context, R.string.like_re);
				}else{
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
			case DELETE_CIRCLE:
				TipUtils.dismissProgressDialog();
				switch (msg.arg1) {
				// -1 is shown as a network error, 100 removes the item at arg2 and redraws, and
				// other codes show the delete failure.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					list.remove(msg.arg2);
					notifyDataSetChanged();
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

	/**
	 * Records the position for chagne, then calls the praise service off the UI thread; the result
	 * travels through the code field, not the message.
	 */
	private void prise(final String id, final int position) {
		this.likeposi = position;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				Log.i("anan", "id===" + id + "====userid===" + userid);
				String data = UserCenterDataManage.userDynamicPraise(id, userid);
				code = JsonParse.getResponceCode(data);
				Log.i("anan", "code==" + code + "data==" + data);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	// 点赞完成后，通知
	private void chagne() {
		// Maps the list position to a ListView child index: liked item 7, first visible 5 and one
		// header give child 3. Off-screen rows are left alone, so their stored count is not
		// raised.
		int first = listView.getFirstVisiblePosition();
		int posi = likeposi - first + listView.getHeaderViewsCount();
		// 在屏幕中，需要改变
		if (posi >= 0 && posi < listView.getChildCount()) {
			View view = listView.getChildAt(posi);
			TextView prise = (TextView) view.findViewById(R.id.tv_likes);

			String count = list.get(likeposi).getCountpraise();
			// An empty count is taken as 0, so the first like shows 1.
			if(TextUtils.isEmpty(count)){
				count = "0";
			}
			
			int num = Integer.valueOf(count);
			num += 1;
			list.get(likeposi).setCountpraise(num + "");
			Log.i("anan", "likeTextView===" + prise + "--first===" + first + "position==" + likeposi + "posi==" + posi);

			prise.setText(num + "");
		}
	}
}
