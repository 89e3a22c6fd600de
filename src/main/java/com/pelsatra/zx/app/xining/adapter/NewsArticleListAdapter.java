/*
 * Binds NewsArticleModel items to rows of the NewsArticleActivity list and handles each row's
 * like, dislike, share, comment and photo taps. getView inflates or recycles a row, resets a
 * recycled row to default icons and images, fills its texts, loads images through imageUtils and
 * attaches new click listeners for that position. A like or dislike tap by a logged-in user starts
 * a background thread that calls NewsDataManage, stores the parsed response code in the shared
 * field code and posts a message to handler. handler runs on the thread that built the adapter,
 * shows a toast for the code and, on 100, increments the count in both the model and the visible
 * row.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.NewsArticleActivity;
import com.pelsatra.zx.app.xining.NewsArticleCommentListActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.model.NewsArticleModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsArticleListAdapter extends SimpleBaseAdapter<NewsArticleModel> {
	/**
	 * 新闻ID
	 */
	private String newsJokeIDStr;
	/**
	 * Set by the like worker thread to the tapped item's joke ID just before the request is sent.
	 */
	private String key_id;// 主键id
	/**
	 * Sent with the like request: "3" when type is "0", "4" when type is "1"; any other type
	 * leaves the value from the previous call, which is null before the first.
	 */
	private String type_str;
	/**
	 * Compared as a string in addSupportNum, so it must not be null once a like is sent.
	 */
	private String type;// 有前台页面传过来的值
	private NewsArticleActivity activity;
	/**
	 * Written by the like and dislike worker threads and read in handler after their message
	 * arrives; both kinds of request write this one field.
	 */
	private int code;
	/**
	 * Only counts getView calls for the log line; it has no effect on binding.
	 */
	private int count = 0;

	public NewsArticleListAdapter(NewsArticleActivity context,
			List<NewsArticleModel> list, String type) {
		super(context, list);
		this.type = type;
		this.activity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Log.i("anan", "count==" + (count++) + "posi==" + position);
		// A new row looks up every child view once and keeps them in a ViewHolder tag, so later
		// binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ar_list, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_name);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_date);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_title);
			holder.likeTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_like);
			holder.dislikeTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_no_like);
			holder.shareTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_share);
			holder.commenTextView = (TextView) convertView
					.findViewById(R.id.tv_news_ar_comment);
			holder.userImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_news_ar_image);
			holder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_news_ar_photo);
			// 根据屏幕大小来显示图片大小
			int width = ScreenUtils.getScreenWidth(context);
			// The photo fills the screen width less 40dp. For example, on a 1080 px screen where
			// 40dp is 120 px, width is 960 and height is 960 / 5 * 3 = 576.
			width = width - DensityUtils.dip2px(context, 40);
			// Integer division runs before the multiply, so the 5:3 ratio is rounded down (963
			// gives 192 * 3 = 576).
			int heigth = width / 5 * 3;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					heigth);
			lp.setMargins(DensityUtils.dip2px(context, 10), 0,
					DensityUtils.dip2px(context, 10), 0);
			holder.photoImageView.setLayoutParams(lp);
			holder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			// A recycled row may still show the highlight from a tap on the item it showed before,
			// so all four buttons go back to gray text and plain icons.
			holder = (ViewHolder) convertView.getTag();
			holder.likeTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			holder.dislikeTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			holder.shareTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			holder.commenTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.news_ar_like), null,
					null, null);
			holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(
							R.drawable.news_ar_no_like), null, null, null);
			holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.news_ar_transmit),
					null, null, null);
			holder.commenTextView
					.setCompoundDrawablesWithIntrinsicBounds(context
							.getResources().getDrawable(
									R.drawable.news_ar_hot_comment), null,
							null, null);
			//置为默认图片。避免缓存
			holder.userImageView.setImageResource(R.drawable.default_image);
			// Placeholders stop the previous item's avatar and photo from showing while the new
			// images load.
			holder.photoImageView.setImageResource(R.drawable.default_big);
		}

		final NewsArticleModel model = list.get(position);
		// A final copy the anonymous listeners can capture, since holder itself is reassigned.
		final ViewHolder clickHolder = holder;
		// For a null or empty model nothing is bound, so a recycled row keeps its old texts and
		// listeners, with only the reset icons and images.
		if (null != model && !model.isEmpty()) {
			holder.nameTextView.setText(DecodeUtils.decode(model.getUserName()));
			holder.timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
			// A missing count is shown as "0"; handler treats it the same way when it increments.
			if (TextUtils.isEmpty(model.getSupportNum())) {
				holder.likeTextView.setText("0");
			} else {
				holder.likeTextView.setText(model.getSupportNum());
			}
			// Listeners are attached again on every bind, so a tap always acts on the position and
			// model of the current bind.
			holder.likeTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The like handler resets only the other three buttons; like itself is
					// highlighted only after the login check below.
					clickHolder.shareTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.dislikeTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.commenTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit), null,
									null, null);
					clickHolder.dislikeTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.news_ar_no_like), null,
									null, null);
					clickHolder.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.news_ar_hot_comment),
									null, null, null);
					// When not logged in, like keeps its current look and the user is sent to
					// LoginActivity with no request made.
					if (UserInfoUtils.isLogin(context)) {
						clickHolder.likeTextView.setTextColor(context
								.getResources().getColor(
										R.color.news_ar_adapter_like_yellow));
						clickHolder.likeTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										context.getResources().getDrawable(
												R.drawable.news_ar_like_click),
										null, null, null);
						// The count on screen changes only later, when handler receives code 100.
						addSupportNum(position);
					} else {
						TipUtils.showToast(context, R.string.login_no);
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}

				}
			});
			// Dislike uses the report count and the same login rule as like.
			if (TextUtils.isEmpty(model.getReportNum())) {
				holder.dislikeTextView.setText("0");
			} else {
				holder.dislikeTextView.setText(model.getReportNum());
			}

			holder.dislikeTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickHolder.likeTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.shareTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.commenTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.likeTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_like), null,
									null, null);
					clickHolder.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit), null,
									null, null);
					clickHolder.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.news_ar_hot_comment),
									null, null, null);
					if (UserInfoUtils.isLogin(context)) {
						clickHolder.dislikeTextView.setTextColor(context
								.getResources().getColor(
										R.color.news_ar_adapter_like_yellow));
						clickHolder.dislikeTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										context.getResources().getDrawable(
												R.drawable.news_ar_no_like_click),
										null, null, null);
						// Sends the report request; handler updates the dislike count on success.
						addReportNum(position);
					} else {
						TipUtils.showToast(context, R.string.login_no);
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			if (TextUtils.isEmpty(model.getShareNum())) {
				holder.shareTextView.setText("0");
			} else {
				holder.shareTextView.setText(model.getShareNum());
			}

			// Sharing needs no login and sends no request here; it highlights share and opens the
			// share menu.
			holder.shareTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickHolder.shareTextView.setTextColor(context
							.getResources().getColor(
									R.color.news_ar_adapter_like_yellow));
					clickHolder.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit_click),
									null, null, null);
					clickHolder.likeTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.dislikeTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.commenTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.likeTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_like), null,
									null, null);
					clickHolder.dislikeTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.news_ar_no_like), null,
									null, null);
					clickHolder.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.news_ar_hot_comment),
									null, null, null);
					//分享页面
					ShareModel shareModel = new ShareModel();
					shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
					shareModel.setContent(DecodeUtils.decode(model.getJokeContent()));
					String image = DecodeUtils.decode(model.getImagePath());
					LoggerUtils.i("xiao", "前image==" + image);
					// The image path may list several comma-separated files; only the first is
					// shared. An empty path leaves just ConstantParam.IP as the URL.
					if (!TextUtils.isEmpty(image)) {
						image = image.split("\\,")[0];
						LoggerUtils.i("xiao", "分割image==" + image);
					}
					shareModel.setImageUrl(ConstantParam.IP + image);
					shareModel.setKeyID(model.getJokeID());
					// The item's own type picks the share type ID: "0" gives "12", anything else
					// gives "11".
					if (model.getType().equals("0")) {
						shareModel.setTypeID("12");
					} else {
						shareModel.setTypeID("11");
					}
					shareModel.setImageBitmap(null);
					shareModel.setLinkUrl(ConstantParam.Share_URL
							+ context.getResources()
									.getString(R.string.share_jokes));
					// The cast requires the adapter's context to be an Activity, which holds
					// because the constructor takes a NewsArticleActivity.
					ShareUtils.showShareMenu(
							(Activity) context, shareModel);
				}
			});
			if (TextUtils.isEmpty(model.getCommentCount())) {
				holder.commenTextView.setText("0");
			} else {
				holder.commenTextView.setText(model.getCommentCount());
			}

			// A comment tap highlights comment, resets the other three and opens the comment list
			// for this joke.
			holder.commenTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickHolder.commenTextView.setTextColor(context
							.getResources().getColor(
									R.color.news_ar_adapter_like_yellow));
					clickHolder.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_hot_comment_click),
									null, null, null);
					clickHolder.likeTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.dislikeTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.shareTextView.setTextColor(context
							.getResources().getColor(
									R.color.sale_main_text_gray));
					clickHolder.likeTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_like), null,
									null, null);
					clickHolder.dislikeTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.news_ar_no_like), null,
									null, null);
					clickHolder.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit), null,
									null, null);
					Intent intent = new Intent();
					intent.putExtra("id", model.getJokeID());
					// "type" is sent to the comment list as the fixed string "6".
					intent.putExtra("type", "6");
					intent.setClass(context,
							NewsArticleCommentListActivity.class);
					context.startActivity(intent);
				}
			});

			// With no avatar path, the default image is set again, covering new rows that were not
			// reset above.
			String userimage = DecodeUtils.decode(model.getUserImage());
			if (!TextUtils.isEmpty(userimage)) {
				imageUtils.loadImage(
						holder.userImageView,
						ConstantParam.IP + userimage, null);
			} else {
				holder.userImageView.setImageResource(R.drawable.default_image);
			}
			holder.contentTextView.setText(DecodeUtils.decode(model
					.getJokeContent()));
			String photo = DecodeUtils.decode(model.getImagePath());
			LoggerUtils.i("xiao", "photo==" + photo);
			if (!TextUtils.isEmpty(photo)) {
				// With three parts the middle one is shown, otherwise the last: "a,b,c" shows b,
				// "a,b" shows b and "a" shows a.
				final String[] image = photo.split(",");
				if (image.length == 3) {
					holder.photoImageView.setVisibility(View.VISIBLE);
					imageUtils.loadImage(
							holder.photoImageView,
							ConstantParam.IP + image[1], null);
				} else {
					holder.photoImageView.setVisibility(View.VISIBLE);
					imageUtils.loadImage(holder.photoImageView,
							ConstantParam.IP + image[image.length - 1], null);
				}
				// The browser gets the last part in "list" and, only when there is more than one
				// part, the first part in "big"; for "a,b,c" that is list [c] and big [a].
				holder.photoImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ImageBrowerActivity.class);
						// 图片浏览，列表浏览和大图浏览
						ArrayList<String> smallList = new ArrayList<>();
						ArrayList<String> bigList = new ArrayList<>();
						smallList.add(image[image.length - 1]);
						if (image.length > 1) {
							bigList.add(image[0]);
							intent.putStringArrayListExtra("big", bigList);
						}
						intent.putStringArrayListExtra("list", smallList);
						context.startActivity(intent);

					}
				});
			} else {
				// Rows with no image path hide the photo so it takes no space.
				holder.photoImageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, timeTextView, contentTextView, likeTextView,
				dislikeTextView, shareTextView, commenTextView;
		RoundImageView userImageView;
		ImageView photoImageView;
	}

	/**
	 * 添加赞
	 */
	private void addSupportNum(final int position) {
		LoggerUtils.i("xiao", "position==" + position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserParam(context, "user_id");
				// A missing user ID is sent as "0".
				if (TextUtils.isEmpty(user_id)) {
					user_id = "0";
				}
				// Reads the item at position when the thread runs; if the list changed after the
				// tap, this may be a different item.
				key_id = list.get(position).getJokeID();
				if (type.equals("0")) {
					type_str = "3";
				} else if (type.equals("1")) {
					type_str = "4";
				}
				LoggerUtils.i("xiao", "key_id==" + key_id + "==user_id=="
						+ user_id + "==type_str==" + type_str);
				String result = NewsDataManage.addSupportNum(key_id, user_id,
						type_str);
				code = JsonParse.getResponceCode(result);
				// Only the position travels in the message; the response code is left in the field
				// code for handler to read.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = position;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * 被踩
	 */
	private void addReportNum(final int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				newsJokeIDStr = list.get(position).getJokeID();
				LoggerUtils.i("xiao", "newsJokeIDStr========="
						+ newsJokeIDStr);
				String result = NewsDataManage.addReportNum(newsJokeIDStr);
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Created with no Looper argument, so it is tied to the thread that builds the adapter and its
	 * views are updated on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// For like, -1 shows a network error and 100 updates the row; 104, 101, 103 and
				// any other code each show only a toast.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					int first = activity.listView.getFirstVisiblePosition();// 获取第一个出现的item
					// getChildAt counts only on-screen children, so the list position is shifted
					// by the first visible position plus one: with arg1 5 and first 3, the child
					// index is 3.
					int posi = msg.arg1 + 1 - first;// 相对于屏幕位置positon
					Log.i("anan", "posi========" + posi + "position===" + msg.arg1 + "first==" + first);
					// If the row scrolled off screen, only the toast shows, and the model count is
					// not incremented either.
					if (posi >= 0 && posi < activity.listView.getChildCount()) {
						View viewss = activity.listView.getChildAt(posi);
						TextView like_text = (TextView) viewss
								.findViewById(R.id.tv_news_ar_like);
						Log.i("anan", "like_text==" + like_text);
						String greatNum = list.get(msg.arg1).getSupportNum();
						LoggerUtils.i("xiao", "greatNum==" + greatNum);
						// An empty count counts as 0, so the first success shows "1".
						if (TextUtils.isEmpty(greatNum)) {
							greatNum = "0";

						}
						int num = Integer.valueOf(greatNum);
						num++;
						// The model is updated too, so a later rebind of this row shows the new
						// count.
						list.get(msg.arg1).setSupportNum(num + "");
						like_text.setText(num + "");
					}
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				case 101:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;
			case 1:
				// 踩
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.report_success);
					int first = activity.listView.getFirstVisiblePosition();// 获取第一个出现的item
					// Same child-index arithmetic as for like.
					int posi = msg.arg1 - first + 1;// 相对于屏幕位置positon
					if (posi >= 0 && posi < activity.listView.getChildCount()) {
						View viewss = activity.listView.getChildAt(posi);
						TextView report_text = (TextView) viewss
								.findViewById(R.id.tv_news_ar_no_like);
						String reportNum = list.get(msg.arg1).getReportNum();
						if (TextUtils.isEmpty(reportNum)) {
							reportNum = "0";
						}
						// Increments the report count in both the model and the visible dislike
						// text, as like does for the support count.
						int num = Integer.valueOf(reportNum);
						num++;
						list.get(msg.arg1).setReportNum(num + "");
						report_text.setText(num + "");
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				}
				break;
			case 2:
				// 分享
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					int first = activity.listView.getFirstVisiblePosition();// 获取第一个出现的item
					int posi = msg.arg1 - first + 1;// 相对于屏幕位置positon
					if (posi >= 0 && posi < activity.listView.getChildCount()) {
						View viewss = activity.listView.getChildAt(posi);
						TextView share_text = (TextView) viewss
								.findViewById(R.id.tv_news_ar_share);
						String shareNum = list.get(msg.arg1).getShareNum();
						if (TextUtils.isEmpty(shareNum)) {
							shareNum = "0";
						}
						int num = Integer.valueOf(shareNum);
						num++;
						list.get(msg.arg1).setShareNum(num + "");
						share_text.setText(num + "");
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				}
				break;
			}
		}
	};
}
