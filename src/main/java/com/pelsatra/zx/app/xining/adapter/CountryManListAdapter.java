/*
 * Binds each celebrity item to a row showing its title, one-paragraph introduction, like, share
 * and comment counts, and its first image. One click listener per row serves the like, share and
 * comment buttons. A like needs a logged-in user and runs its request on a new thread. That thread
 * stores the response code in `code` and posts message 0 to `handler`. The handler shows a toast
 * and, on success, calls change(), which uses `likePosi` (set by prise before the thread starts)
 * to bump the count of the row that is still visible.
 */
package com.pelsatra.zx.app.xining.adapter;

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

import com.pelsatra.zx.app.xining.CountryCommentListActivity;
import com.pelsatra.zx.app.xining.CountryManListActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.model.CountryManListModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * 古今人物适配器
 * 
 */
public class CountryManListAdapter extends SimpleBaseAdapter<CountryManListModel>
{

	/**
	 * Counts getView calls, used only in the log line.
	 */
	private int count = 0;
	
	/**
	 * List position of the most recent like request; prise writes it and change reads it once the
	 * reply arrives.
	 */
	private int likePosi = 0;
	
	/**
	 * Response code written by the worker thread before it posts message 0, so the handler reads
	 * the value for that request.
	 */
	private int code;

	/**
	 * A Handler built with no Looper binds to the thread that creates the adapter, so the toasts
	 * and the row update in handleMessage run on that thread, not on the worker thread.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				// 100 is the only code that changes the shown count; 104 and every other code only
				// pick a different toast.
				if (code == 100)
				{
					TipUtils.showToast(context, R.string.like_success);
					change();
					
				}
				else if (code == 104)
				{
					TipUtils.showToast(context, R.string.like_re);
				}
				else
				{
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
			}
		};
	};

	private CountryManListActivity activity;

	public CountryManListAdapter(CountryManListActivity context, List<CountryManListModel> list)
	{
		super(context, list);
		// Kept as the concrete activity because change reads its listView field and the share menu
		// needs an activity.
		this.activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.i("dev_one", "count==" + (count++) + "posi==" + position);
		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated; a recycled row takes them
		// from the holder stored in its tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_country_man_list, null);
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
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset first so that a recycled row never keeps the previous item's picture, including
		// items that have no image to load.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CountryManListModel model = list.get(position);
		// A fresh listener on every bind captures this item's id and position, so a recycled row
		// never acts on the item it showed before.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getManID(),model.getGreatNum(),position);
		viewHolder.priseLinearLayout.setOnClickListener(listener);
		viewHolder.turnliLinearLayout.setOnClickListener(listener);
		viewHolder.reviewLinearLayout.setOnClickListener(listener);
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		Log.i("dev_two", "introduce is===" + DecodeUtils.decode(model.getIntroduction()));
		// Line breaks are stripped so the introduction shows as one run of text, e.g. "a\nb"
		// becomes "ab".
		viewHolder.intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()).replace("\n", "")
				.replace("\r\n", ""));
		viewHolder.greaTextView.setText(DecodeUtils.decode(model.getGreatNum()));
		viewHolder.shareTextView.setText(DecodeUtils.decode(model.getCount_share()));
		viewHolder.commentTextView.setText(DecodeUtils.decode(model.getCount_comment()));
		// Only the first image is shown; a null or empty list keeps the placeholder.
		if (model.getImagePath() != null && !model.getImagePath().isEmpty())
		{
			Log.i("dev_one", "imagepath==" + model.getImagePath().get(0).getThumb_img()+"all image"+model.getImagePath());
			// The URL is ConstantParam.IP followed by the decoded source image of the first entry;
			// the log prints the thumbnail path instead.
			imageUtils.loadImage(viewHolder.photoImageView,
					ConstantParam.IP + DecodeUtils.decode(model.getImagePath().get(0).getSource_img()), null);
		}
		return convertView;
	}

	private class ViewHolder
	{
		/**
		 * Cached child views of one row, stored in the row's tag.
		 */
		private TextView titleTextView,intrudTextView,greaTextView,shareTextView,commentTextView;
		private LinearLayout turnliLinearLayout,reviewLinearLayout,priseLinearLayout;
		private ImageView photoImageView;
	}
	

	/**
	 * 单项按钮点击事件
	 * 
	 */
	private class OnSightItemClickListener implements View.OnClickListener
	{

		private String manIDStr;
		private int position;

		/**
		 * The greatnum argument is not stored; the like count is read from the list when it
		 * changes.
		 */
		public OnSightItemClickListener(String ManId,String greatnum ,int position)
		{
			this.manIDStr = ManId;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// One listener serves all three buttons, so the clicked view's id picks the action.
			switch (v.getId())
			{
			// 点赞
			case R.id.ll_prise:
				// Without a login no request is sent; the user gets a toast and the login screen.
				if (UserInfoUtils.isLogin(context))
				{
					prise(position,manIDStr);
				}
				else
				{
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;

			// 转发
			 case R.id.ll_turn:
				 ShareModel shareModel = new ShareModel();
				 shareModel.setTitle(DecodeUtils.decode(list.get(position).getTitle()));
				 shareModel.setContent(DecodeUtils.decode(list.get(position).getIntroduction()));
				 // As in getView, the image is used only when the item has at least one image.
				 if (list.get(position).getImagePath() != null && !list.get(position).getImagePath().isEmpty())
				 {
					 // Here the path is decoded with URLDecoder.decode, while getView uses
					 // DecodeUtils.
					 shareModel.setImageUrl(ConstantParam.IP +URLDecoder.decode(list.get(position).getImagePath().get(0).getSource_img()));
				 }
				 shareModel.setKeyID(list.get(position).getManID());
				 // Type "5" and the CountryMan.aspx link mark the share as this kind of item; the
				 // specialty adapter sends "4".
				 shareModel.setTypeID("5");
				 shareModel.setImageBitmap(null);
				 shareModel.setLinkUrl(ConstantParam.Share_URL+"CountryMan.aspx");
				 ShareUtils.showShareMenu(activity, shareModel);
				 break;
			// 评论
			case R.id.ll_review:
				if (UserInfoUtils.isLogin(context))
				{
					Intent listIntent = new Intent(context, CountryCommentListActivity.class);
					// The comment list receives the item's ManID as "id".
					listIntent.putExtra("id", list.get(position).getManID());
					// Comment type "1" (celebrity), as the detail page posts and lists them.
					listIntent.putExtra("type", "1");
					context.startActivity(listIntent);
				}
				else
				{
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			}
			
		}
    }
	
	/**
	 * 给某项点赞
	 */
	private void prise(int position,final String id)
	{	
		// Recorded before the thread starts, because the reply is matched to a row only through
		// this field.
		likePosi = position;
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				// Runs off the main thread so the network call does not block the UI; "1" is the
				// type sent with this adapter's like requests.
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				String data = CountryDataManage.countryManUpdateGreatNum(id,userid, "1");				
				code = JsonParse.getResponceCode(data);
				// The response code must be stored before this message is sent, because the
				// handler reads it right away.
				handler.sendEmptyMessage(0);
			}
		}).start();
		
		
	}
	
	/**
	 * 计数变更
	 */
	private void change()
	{
		// Only visible rows have child views, so the list position is turned into a child index;
		// e.g. likePosi 12 with first visible 10 gives child 2. If the row has scrolled off,
		// nothing is updated, not even the model count.
		int first = activity.listView.getFirstVisiblePosition();
		int posi = likePosi-first;
		if(posi<0||posi>=activity.listView.getChildCount())
		{
			return;
		}
		else
		{
			/* 重新设置布局中的点赞数 */
			TextView greaTextView = (TextView)activity.listView.getChildAt(posi).findViewById(R.id.tv_great_num);
			String greatNum = list.get(likePosi).getGreatNum();
			// An empty count counts as 0; non-numeric text would make Integer.valueOf throw
			// NumberFormatException.
			if(TextUtils.isEmpty(greatNum)){
				greatNum = "0";
			}
			int num = Integer.valueOf(greatNum);
			num++;
			// The model is updated too, so a later rebind shows the new count; e.g. "7" becomes
			// "8" in both.
			list.get(likePosi).setGreatNum(num+"");
			greaTextView.setText(num+"");
		}
	}
}
