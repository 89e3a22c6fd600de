/*
 * Binds a list of article models to rows of item_news_ar_list and turns taps on the like, dislike,
 * share and comment counters into actions. getView fills each recycled row and sets listeners that
 * capture that row's position and model. A like or dislike tap starts a worker thread that calls
 * NewsDataManage and stores the parsed response code in the shared field code. The thread then
 * posts a message whose what picks the action and whose arg1 is the adapter position. The handler
 * reads code, shows a toast and, if the row is on screen, raises the count in both the model and
 * the visible TextView.
 */
package com.pelsatra.zx.app.yuyao.adapter;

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

import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.NewsArticleActivity;
import com.pelsatra.zx.app.yuyao.NewsArticleCommentListActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsArticleModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表adapter
 */
public class NewsArticleListAdapter extends SimpleBaseAdapter<NewsArticleModel> {
	/**
	 * Response code from the latest like or dislike request. A worker thread writes it before
	 * sending its message, and handleMessage reads it when that message arrives, so each message
	 * relies on the value set just before it was sent.
	 */
	private int code;
	private NewsArticleActivity activity;
	/**
	 * Incremented only inside the log call in getView, so it counts getView calls.
	 */
	private int count = 0;
	/**
	 * Written by the dislike worker thread just before its request.
	 */
	private String newsJokeIDStr;
	/**
	 * Written by the like worker thread; it holds the JokeID of the item being liked.
	 */
	private String key_id;
	/**
	 * Server type code for a like request, derived from type inside addSupportNum.
	 */
	private String type_str;
	/**
	 * Category string given by the caller; only "0" and "1" map to a type_str in addSupportNum.
	 */
	private String type;

	/**
	 * The activity is kept both as the base adapter's context and as a typed field, because the
	 * handler needs its listView to find on-screen rows.
	 */
	public NewsArticleListAdapter(NewsArticleActivity context,
			List<NewsArticleModel> list, String type) {
		super(context, list);
		this.type = type;
		this.activity = context;
	}

	/*
	 * 便于添加点赞效果
	 */
	private Handler handler = new Handler() {

		// Created without a Looper argument, the Handler posts to the looper of the thread that
		// builds the adapter. The worker threads' results therefore arrive there, and the row
		// views can be changed in this method.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Like result. Code 100 updates the count, and each other code shows its own toast,
			// with unlisted codes falling back to like_fail.
			case 0:
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					int first = activity.listView.getFirstVisiblePosition();
					// Converts the adapter position into a child index of the ListView. Item N is
					// taken to sit at list position N + 1, so with arg1 = 5 and first visible = 3,
					// posi = 3, the fourth child on screen.
					int posi = (msg.arg1) + 1 - first;
					Log.i("anan", "posi========" + posi + "position===" + msg.arg1
							+ "first==" + first);
					// When the row has scrolled off screen, neither the model count nor any view
					// changes, even though the server reported success.
					if (posi >= 0 && posi < activity.listView.getChildCount()) {
						 TextView greaTextView = (TextView) activity.listView.getChildAt(posi)
						 .findViewById(R.id.tv_news_ar_like);
						 Log.i("anan", "like_text=="+greaTextView);
						 String greatNum = list.get(msg.arg1)
						 .getSupportNum();
						LoggerUtils.i("xiao", "greatNum=="+greatNum);
						if (TextUtils.isEmpty(greatNum)) {
							 greatNum = "0";
						 }
						 // An empty count counts as 0. A count that is not a decimal integer makes
						 // Integer.valueOf throw NumberFormatException.
						 int num = Integer.valueOf(greatNum);
						 num = num + 1;
						 list.get(msg.arg1).setSupportNum(num + "");
						 greaTextView.setText(num + "");
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;
			// Dislike result, using the same child-index arithmetic as the like case, applied to
			// reportNum and tv_news_ar_no_like.
			case 1:// 举报
				switch (code) {
				case 100:// 成功
					TipUtils.showToast(context, R.string.report_success);
					int first = activity.listView.getFirstVisiblePosition();
					int posi = msg.arg1 - first + 1;
					if (posi >= 0 && posi < activity.listView.getChildCount()) {
						 TextView reporTextView = (TextView)activity.listView.getChildAt(posi).findViewById(R.id.tv_news_ar_no_like);
						 String greatNum =
						 list.get(msg.arg1).getReportNum();
						 if (TextUtils.isEmpty(greatNum)) {
						 greatNum = "0";
						 }
						 int num = Integer.valueOf(greatNum);
						 num = num + 1;
						 list.get(msg.arg1).setReportNum(num + "");
						 reporTextView.setText(num + "");
					}
					break;
				case 101:// 失败
					TipUtils.showToast(context, R.string.report_fail);
					break;
				case -1:// 网络
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				}
				break;
			// Share result: on code 100 it raises shareNum and tv_news_ar_share by the same
			// on-screen rule. Failure codes reuse the report_* messages.
			case 2:// 转发
				switch (code) {
				case 100:
					int first = activity.listView.getFirstVisiblePosition();
					int posi = msg.arg1 - first + 1;
					if (posi >= 0 && posi < activity.listView.getChildCount()) {
						 TextView reporTextView = (TextView) activity.listView.getChildAt(posi)
						 .findViewById(R.id.tv_news_ar_share);
						 String greatNum = list.get(msg.arg1)
						 .getShareNum();
						 if (TextUtils.isEmpty(greatNum)) {
						 greatNum = "0";
						 }
						 int num = Integer.valueOf(greatNum);
						 num = num + 1;
						 list.get(msg.arg1).setShareNum(num + "");
						 reporTextView.setText(num + "");
					}
					break;
				case 101:// 失败
					TipUtils.showToast(context, R.string.report_fail);
					break;
				case -1:// 网络
					TipUtils.showToast(context, R.string.net_error);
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
		};
	};

	/**
	 * Builds or recycles a row. On first use the row inflates its views and fixes the photo size.
	 * On recycling it resets colours and icons that an earlier tap may have turned highlighted. It
	 * then fills the row from the model and sets new listeners, so each callback uses this
	 * position and model.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count==" + count++ + "posi==" + position);
		// The photo width is the screen width minus 40 dp, and the height is width / 5 * 3 in
		// integer maths. For example, 1042 px gives 208 * 3 = 624 px, so the frame stays near 5:3.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ar_list,
					null);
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
			// 得到屏幕宽度
			int width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 40);
			// 得到高度
			int heigth = width / 5 * 3;
			// 封装布局
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					heigth);
			// 设置外边距
			lp.setMargins(DensityUtils.dip2px(context, 10), 0,
					DensityUtils.dip2px(context, 10), 0);
			// The size and scale type are set once per inflated view and kept on recycling,
			// because they depend only on the screen.
			holder.photoImageView.setLayoutParams(lp);
			holder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			// A recycled row may still show one highlighted counter or another item's images.
			// Everything goes back to grey icons and placeholder pictures before the data is
			// bound.
			holder = (ViewHolder) convertView.getTag();
			// 文字颜色恢复
			holder.likeTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			holder.dislikeTextView.setTextColor(context.getResources()
					.getColor(R.color.sale_main_text_gray));
			holder.shareTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			holder.commenTextView.setTextColor(context.getResources().getColor(
					R.color.sale_main_text_gray));
			// 图片恢复
			holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.news_ar_like),
					null, null, null);
			holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(
							R.drawable.news_ar_no_like), null, null, null);
			holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(
							R.drawable.news_ar_transmit), null, null, null);
			holder.commenTextView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(
							R.drawable.news_ar_hot_comment), null, null, null);
			// 用户头像
			holder.userImageView.setImageResource(R.drawable.default_image);
			holder.photoImageView.setImageResource(R.drawable.default_big);
		}
		// A null or empty model leaves the row in its inflated or reset state, with no text or
		// listeners set here.
		final NewsArticleModel model = list.get(position);
		if (model != null && !model.isEmpty()) { // 加载数据
			// 填写数据
			holder.nameTextView.setText(DecodeUtils.decode(model.getUserName()));
			holder.timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
			if (TextUtils.isEmpty(model.getSupportNum())) {
				holder.likeTextView.setText("0");
			} else {
				holder.likeTextView.setText(model.getSupportNum());
			}
			// A final copy lets the anonymous listeners reach this row's views.
			final ViewHolder holder1 = holder;
			// A like tap greys the other three counters and highlights like only for a logged-in
			// user. A logged-out user sees the login_no toast and is sent to LoginActivity
			// instead.
			holder.likeTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 图片文字颜色切换
					holder1.shareTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.dislikeTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.commenTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit), null,
									null, null);
					holder1.dislikeTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_no_like), null,
									null, null);
					holder1.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_hot_comment),
									null, null, null);
					if (UserInfoUtils.isLogin(context)) {
						holder1.likeTextView.setTextColor(context
								.getResources().getColor(
										R.color.news_ar_adapter_like_yellow));
						holder1.likeTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										context.getResources()
												.getDrawable(
														R.drawable.news_ar_like_click),
										null, null, null);
						// Passes the adapter position. The handler later uses it both to find the
						// model and to find the on-screen row.
						addSupportNum(position);
					} else {
						TipUtils.showToast(context, R.string.login_no);
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});

			if (TextUtils.isEmpty(model.getReportNum())) {
				holder.dislikeTextView.setText("0");
			} else {
				holder.dislikeTextView.setText(model.getReportNum());
			}
			// Mirrors the like listener for dislike. Logged-in taps highlight this counter and
			// call addReportNum.
			holder.dislikeTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 图片文字颜色切换
					holder1.likeTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.shareTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.commenTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.likeTextView.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(
									R.drawable.news_ar_like), null, null, null);
					holder1.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit), null,
									null, null);
					holder1.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_hot_comment),
									null, null, null);
					if (UserInfoUtils.isLogin(context)) {
						holder1.dislikeTextView.setTextColor(context
								.getResources().getColor(
										R.color.news_ar_adapter_like_yellow));
						holder1.dislikeTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										context.getResources()
												.getDrawable(
														R.drawable.news_ar_no_like_click),
										null, null, null);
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
			// Needs no login. It highlights share, greys the others, and builds a ShareModel from
			// the decoded title, content and first image before opening the share menu.
			holder.shareTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 图片文字颜色切换
					holder1.shareTextView
							.setTextColor(context.getResources().getColor(
									R.color.news_ar_adapter_like_yellow));
					holder1.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources()
											.getDrawable(
													R.drawable.news_ar_transmit_click),
									null, null, null);
					holder1.likeTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.dislikeTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.commenTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));

					holder1.likeTextView.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(
									R.drawable.news_ar_like), null, null, null);
					holder1.dislikeTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_no_like), null,
									null, null);
					holder1.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_hot_comment),
									null, null, null);
					ShareModel shareModel = new ShareModel();
					shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
					shareModel.setContent(DecodeUtils.decode(model
							.getJokeContent()));
					String image = DecodeUtils.decode(model.getImagePath());
					LoggerUtils.i("xiao", "前image==" + image);
					if (!TextUtils.isEmpty(image)) {
						// imagePath holds comma-separated paths, and only the first one is shared.
						// If the path is empty, the image URL is just ConstantParam.IP.
						image = image.split("\\,")[0];
						LoggerUtils.i("xiao", "分割image==" + image);
					}
					shareModel.setImageUrl(ConstantParam.IP + image);
					shareModel.setKeyID(model.getJokeID());
					// 转换成服务端对应的type
					if (model.getType().equals("0")) {
						// The item's type "0" becomes "12", and every other value becomes "11".
						// getType() must not be null, or equals throws.
						shareModel.setTypeID("12");
					} else {
						shareModel.setTypeID("11");
					}
					shareModel.setImageBitmap(null);
					shareModel.setLinkUrl(ConstantParam.Share_URL
							+ context.getResources().getString(
									R.string.share_jokes));
					ShareUtils.showShareMenu((Activity) context, shareModel);
				}
			});
			if (TextUtils.isEmpty(model.getCommentCount())) {
				holder.commenTextView.setText("0");
			} else {
				holder.commenTextView.setText(model.getCommentCount());
			}

			// Highlights the comment counter and opens the comment list for this item's JokeID
			// with type "6", whether or not the user is logged in.
			holder.commenTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 图片文字颜色切换
					holder1.commenTextView.setTextColor(context.getResources()
							.getColor(R.color.news_ar_adapter_like_yellow));
					holder1.commenTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_hot_comment_click),
									null, null, null);

					holder1.likeTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.dislikeTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));
					holder1.shareTextView.setTextColor(context.getResources()
							.getColor(R.color.sale_main_text_gray));

					holder1.likeTextView.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(
									R.drawable.news_ar_like), null, null, null);
					holder1.dislikeTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_no_like), null,
									null, null);
					holder1.shareTextView
							.setCompoundDrawablesWithIntrinsicBounds(context
									.getResources().getDrawable(
											R.drawable.news_ar_transmit), null,
									null, null);
					Intent intent1 = new Intent();
					intent1.putExtra("id", model.getJokeID());
					// This fixed type value is sent for every item, whatever the model's own type.
					intent1.putExtra("type", "6");
					intent1.setClass(context, NewsArticleCommentListActivity.class);
					context.startActivity(intent1);
				}
			});
			// 判断是否为空
			String userimage = DecodeUtils.decode(model.getUserImage());
			// An empty avatar path falls back to the default image instead of loading
			// ConstantParam.IP alone.
			if (!TextUtils.isEmpty(userimage)) {
				imageUtils.loadImage(holder.userImageView, ConstantParam.IP
						+ userimage, null);
			} else {
				holder.userImageView.setImageResource(R.drawable.default_image);
			}

			holder.contentTextView
					.setText(DecodeUtils.decode(model.getJokeContent()));
			// 图片路径
			final String photo = DecodeUtils.decode(model.getImagePath());
			LoggerUtils.i("xiao", "photo==" + photo);
			if (!TextUtils.isEmpty(photo)) {
				// 有图片加载，没有图片不显示占位视图
				final String[] image = photo.split(",");
				// With exactly three paths the row shows the middle one. Otherwise it shows the
				// last one, so "a" shows a and "a,b" shows b.
				if (image.length == 3) {
					// Visibility is set in both branches, since a recycled row may have been
					// hidden by GONE for an item without images.
					holder.photoImageView.setVisibility(View.VISIBLE);
					imageUtils.loadImage(holder.photoImageView,
							ConstantParam.IP + image[1], null);
				} else {
					// 加载最后一张小图
					holder.photoImageView.setVisibility(View.VISIBLE);
					imageUtils.loadImage(holder.photoImageView,
							ConstantParam.IP + image[image.length - 1], null);
				}

				// Opens ImageBrowerActivity with the last path as the only "list" entry. If there
				// is more than one path, the first goes into the "big" extra. For "a,b,c" the
				// lists are [c] and [a]. For a single path "a" only list [a] is sent.
				holder.photoImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ImageBrowerActivity.class);
						// 传参--小图片列表
						ArrayList<String> smallList = new ArrayList<String>();
						// 大图列表
						ArrayList<String> bigList = new ArrayList<String>();
						smallList.add(image[image.length - 1]);
						if (image.length > 1) {
							bigList.add(image[0]);
							intent.putStringArrayListExtra("big", bigList);
						}
						intent.putStringArrayListExtra("list", smallList);
						// 图片浏览
						context.startActivity(intent);
					}
				});
			} else {
				// 没有图片不显示占位视图
				holder.photoImageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's views, kept as the convertView tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView nameTextView; // 用户名
		TextView timeTextView; // 时间
		TextView likeTextView; // 赞
		TextView dislikeTextView; // 踩
		TextView shareTextView; // 分享
		TextView contentTextView; // 内容
		TextView commenTextView; // 评论数
		RoundImageView userImageView; // 用户图像
		ImageView photoImageView; // 图片
	}

	/*
	 * 赞
	 */
	private void addSupportNum(final int position) {
		LoggerUtils.i("xiao", "position==" + position);
		// The request runs off the calling thread, and its result returns only through the handler
		// message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils
						.getUserParam(context, "user_id");
				// An empty stored user_id is sent as "0".
				if (TextUtils.isEmpty(user_id)) {// 未登录
					user_id = "0";
				}
				// Reads the model at the position captured when tapped. If the list changes first,
				// the request may name a different item. Type "0" maps to "3" and "1" to "4". Any
				// other type leaves type_str at its earlier value, which is null on first use.
				key_id = list.get(position).getJokeID();
				// 转换成服务端对应的type
				if (type.equals("0")) {
					type_str = "3";
				} else if (type.equals("1")) {
					type_str = "4";
				}
				LoggerUtils.i("xiao", "key_id==" + key_id + "==user_id=="
						+ user_id + "==type_str==" + type_str);
				String result = NewsDataManage.addSupportNum(key_id, user_id,
						type_str);
				// This has to be set before sendMessage, because handleMessage reads code instead
				// of anything in the message.
				code = JsonParse.getResponceCode(result);
				// what = 0 picks the like branch in the handler, and arg1 carries the adapter
				// position for the row lookup.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/*
	 * 踩
	 */
	private void addReportNum(final int position) {
		// Sends only the JokeID, with no user id or type, and reports back through what = 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				newsJokeIDStr = list.get(position).getJokeID();
				LoggerUtils.i("xiao", "newsJokeIDStr========="+newsJokeIDStr);
				String result = NewsDataManage.addReportNum(newsJokeIDStr);
				// Shares the same code field as likes. If a like and a dislike finish close
				// together, each message is handled with whichever code was written last.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
