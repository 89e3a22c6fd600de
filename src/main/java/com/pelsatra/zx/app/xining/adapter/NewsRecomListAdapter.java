/*
 * Shows recommended news rows with a decoded title, a brief cut to 21 characters plus an ellipsis,
 * an HTML comment count and an image. The image is the last comma-separated entry of the news
 * image field, prefixed with ConstantParam.IP. Recycled rows get the default small image before
 * they are rebound.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 
 * 推荐新闻列表适配器
 * 
 */
public class NewsRecomListAdapter extends SimpleBaseAdapter<NewsListModel> {

	public NewsRecomListAdapter(Context context, List<NewsListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_re_list, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_news_re_title);
			holder.birefTextView = (TextView) convertView.findViewById(R.id.tv_news_re_biref);
			holder.lookTextView = (TextView) convertView.findViewById(R.id.tv_news_re_like);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_news_re_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Reset so a reused row does not show the previous item's picture.
			holder.imageView.setImageResource(R.drawable.default_small);
		}

		NewsListModel model = list.get(position);
		// When the model is null or isEmpty() returns true, nothing is bound, so a recycled row
		// keeps its old texts.
		if (model != null && !model.isEmpty()) {
			// 标题
			holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));

			// 简介
			String biref = DecodeUtils.decode(model.getBiref());
			// Briefs over 20 characters keep their first 21 plus the ellipsis: 30 characters
			// become 21 plus ellipsis, and 20 are shown whole.
			if (biref.length() > 20) {
				holder.birefTextView.setText((biref.substring(0, 21) + context.getResources().getString(R.string.ellip)));
			} else {
				holder.birefTextView.setText(biref);
			}
			// 评论数
			String look = String.format(context.getString(R.string.format_news_re_look), model.getCommentNum());
			holder.lookTextView.setText(Html.fromHtml(look));

			String photo = model.getNewsImage();
			if (photo != null && !TextUtils.isEmpty(photo.trim())) {
				// The field is split without decoding, and the last entry is used: "a.jpg,b.jpg"
				// loads b.jpg.
				String[] image = photo.split(",");
				imageUtils.loadImage(holder.imageView, ConstantParam.IP + image[image.length - 1], null);
			} else {
				// A blank or null field falls back to the default small image.
				holder.imageView.setImageResource(R.drawable.default_small);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView birefTextView;
		TextView lookTextView;
		ImageView imageView;
	}
}
