/*
 * Binds each specialty item to the same row layout the celebrity list uses: title, one-paragraph
 * introduction, counts and first image. The like, share and comment buttons share one listener per
 * row. A like needs a login and runs its request on a new thread, which stores the response code
 * and posts PRISE to `handler`. The handler then shows a toast and, on code 100, calls change() to
 * bump the count of the row at `posi`. The host is reached through CountrySpecialImp, which
 * supplies the activity (used as context and for sharing) and the list view.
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
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.CountrySpecialImp;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.model.CountrySpecialListModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 当地特产适配
 * 
 */
public class CountrySpecialAdapter extends SimpleBaseAdapter<CountrySpecialListModel>
{

	/**
	 * Counts getView calls, used only in logging.
	 */
	private int count = 0;
	
	/**
	 * Message id the worker thread posts once a like reply has been parsed.
	 */
	private final int PRISE = 0;
	
	/**
	 * Response code of the last like request, set on the worker thread before PRISE is posted.
	 */
	private int code = 0;
	
	/**
	 * List position of the last like request; change uses it to find the row to update.
	 */
	private int posi = 0;

	/**
	 * Built with no Looper, so it runs on the thread that creates the adapter, which is where the
	 * toasts and row updates happen.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case PRISE:
				
				// Only 100 updates the count; 104 and every other code only pick the toast.
				if (code == 100)
				{
					TipUtils.showToast(context, R.string.like_success);
					change();
				}
				else if(code == 104)
				{
					TipUtils.showToast(context ,R.string.like_re);
				}
				else
				{
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * Host interface that supplies both the activity and the list view that change inspects.
	 */
	private CountrySpecialImp activity;

	public CountrySpecialAdapter(CountrySpecialImp specialImp, List<CountrySpecialListModel> list)
	{
		// The base adapter's context is the host's activity, and it is used for inflating, toasts
		// and intents.
		super(specialImp.getActivity(), list);
		this.activity = specialImp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.i("dev_one", "count==" + (count++));
		ViewHolder viewHolder = null;
		// New rows are inflated and their views looked up once; recycled rows reuse the holder
		// kept in their tag.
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
		// Cleared first so that items without images never show a recycled row's old picture.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CountrySpecialListModel model = list.get(position);
		// A listener is made on each bind, so a click always uses the id and position of the item
		// now shown in the row.
		OnSightItemClickListener listener=new OnSightItemClickListener(model.getSpecialyID(), position);
		viewHolder.priseLinearLayout.setOnClickListener(listener);
		viewHolder.turnliLinearLayout.setOnClickListener(listener);
		viewHolder.reviewLinearLayout.setOnClickListener(listener);
		viewHolder.shareTextView.setText(DecodeUtils.decode(model.getCount_share()));
		viewHolder.commentTextView.setText(DecodeUtils.decode(model.getCount_comment()));
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		// Line breaks are removed so the introduction reads as one run, e.g. "a\nb" becomes "ab".
		viewHolder.intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()).replace("\n", "")
				.replace("\r\n", ""));
		viewHolder.greaTextView.setText(DecodeUtils.decode(model.getGreatNum()));

		// Only the first image is used; a null or empty list keeps the placeholder.
		if (model.getImagePaths() != null && !model.getImagePaths().isEmpty())
		{
			// The URL is ConstantParam.IP plus the decoded source image of the first entry.
			imageUtils.loadImage(viewHolder.photoImageView,
					ConstantParam.IP + DecodeUtils.decode(model.getImagePaths().get(0).getSource_img()), null);
			Log.i("dev_one", "imagepate==" + model.getImagePaths().get(0).getSource_img());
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

		private String specialtyIDStr;
		private int position;

		public OnSightItemClickListener(String specialID, int position)
		{
			this.specialtyIDStr = specialID;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// The shared listener tells the three buttons apart by the clicked view's id.
			switch (v.getId())
			{
			// 点赞
			case R.id.ll_prise:
				// Without a login no request is sent; a toast shows and the login screen opens.
				if (UserInfoUtils.isLogin(context))
				{
					prise(position,specialtyIDStr);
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
				 ShareModel shareModel2 = new ShareModel();
				 shareModel2.setTitle(DecodeUtils.decode(list.get(position).getTitle()));
				 shareModel2.setContent(DecodeUtils.decode(list.get(position).getIntroduction()));
				 shareModel2.setKeyID(list.get(position).getSpecialyID());
				 // Type "4" and the CountrySpecialty.aspx link tag the share as a specialty; the
				 // celebrity adapter uses "5".
				 shareModel2.setTypeID("4");
				 // The image URL is set only when the item has at least one image, as in getView.
				 if (list.get(position).getImagePaths() != null && !list.get(position).getImagePaths().isEmpty())
				 {
					 shareModel2.setImageUrl(ConstantParam.IP +DecodeUtils.decode(list.get(position).getImagePaths().get(0).getSource_img()));
				 }
				 shareModel2.setImageBitmap(null);
				 shareModel2.setLinkUrl(ConstantParam.Share_URL+"CountrySpecialty.aspx");
				 // The share menu needs the host's activity, not just a context.
				 ShareUtils.showShareMenu(activity.getActivity(), shareModel2);
				break;

			// 评论
			case R.id.ll_review:
				if (UserInfoUtils.isLogin(context))
				{
					Intent listIntent = new Intent(context, CountryCommentListActivity.class);
					// The comment list receives the specialty id as "id".
					listIntent.putExtra("id", list.get(position).getSpecialyID());
					// Comment type "0" (specialty), as the detail page posts and lists them.
					listIntent.putExtra("type", "0");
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
		
		// Saved before the thread starts, because the reply is matched to a row only through this
		// field.
		posi = position;
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				// Type "2" is sent for specialty likes, where the celebrity adapter sends "1".
				String data = CountryDataManage.countryManUpdateGreatNum(id, userid, "2");				
				code = JsonParse.getResponceCode(data);				
				// Posted after code is set, so the handler sees this request's result.
				handler.sendEmptyMessage(PRISE);	
			}
		}).start();
	}
	
	/**
	 * 计数变更
	 */
	private void change()
	{
		// The list position becomes a child index of the visible rows; e.g. posi 5 with first
		// visible 3 gives child 2. An off-screen row leaves both the view and the model unchanged.
		int first = activity.getListView().getFirstVisiblePosition();
		int p = posi-first;
		if(p<0||p>=activity.getListView().getChildCount())
		{
			return;
		}
		else
		{
			/* 重新设置布局中的点赞数 */
			TextView greaTextView = (TextView)activity.getListView().getChildAt(p).findViewById(R.id.tv_great_num);
			String greatNum = list.get(posi).getGreatNum();
			// An empty count is read as 0; non-numeric text would make Integer.valueOf throw
			// NumberFormatException.
			if(TextUtils.isEmpty(greatNum)){
				greatNum = "0";
			}
			int num = Integer.valueOf(greatNum);
			num++;
			// The model is updated with the view, so a later rebind keeps the new count; e.g. "0"
			// becomes "1".
			list.get(posi).setGreatNum(num+"");
			greaTextView.setText(num+"");
		}
	}
}
