/*
 * Binds news items to item_news_re_list rows, recycling each row through a ViewHolder kept in the
 * view tag. getView takes the model from the inherited list and fills the decoded title, a
 * shortened brief, an HTML-formatted comment count and a thumbnail passed to imageUtils.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NewsListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 类描述: 新闻列表适配器
 * 
 */
public class NewsRecomListAdapter extends SimpleBaseAdapter<NewsListModel> {

	public NewsRecomListAdapter(Context context, List<NewsListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four child views are looked up once. A recycled row reuses
		// the holder stored by setTag and first has its image reset to default_small, so the
		// earlier item's picture doesn't show while the new one loads.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView= View.inflate(context, R.layout.item_news_re_list, null);
			holder.titleTextView=(TextView) convertView.findViewById(R.id.tv_news_re_title);
			holder.birefTextView=(TextView) convertView.findViewById(R.id.tv_news_re_biref);
			holder.lookTextView=(TextView) convertView.findViewById(R.id.tv_news_re_like);
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv_news_re_image);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_small);
		}
	    NewsListModel model=list.get(position);
	    // Null or empty models skip all binding, so a recycled row keeps whatever text the earlier
	    // item left in it.
	    if(model!=null&&!model.isEmpty()){
            holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
            String biref=DecodeUtils.decode(model.getBiref());

            // Briefs longer than 20 characters keep their first 21 characters and get the ellip
            // string appended. A 30-character brief shows characters 0 to 20 plus the ellipsis; a
            // 20-character brief is shown whole.
            if (biref.length()> 20){
            	holder.birefTextView.setText(biref.substring(0,21)+context.getResources().getString(R.string.ellip));
            }else{
            	holder.birefTextView.setText(biref);
            }
            String look=String.format(context.getString(R.string.format_news_re_look),model.getCommentNum());
            holder.lookTextView.setText(Html.fromHtml(look));

            String photo=model.getNewsImage();

			// The image field may hold several comma-separated paths, and only the last one is
			// loaded: "a.jpg,b.jpg" loads ConstantParam.IP + "b.jpg". A null or blank field falls
			// back to default_small.
			if (photo!=null&&!TextUtils.isEmpty(photo.trim())){
                String[] image = photo.split(",");
                imageUtils.loadImage(holder.imageView, ConstantParam.IP + image[image.length-1], null);
            }else{
            	holder.imageView.setImageResource(R.drawable.default_small);
            }

        }
		return convertView;
	}
	
	private class ViewHolder{
		//新闻标题
		TextView titleTextView;
		//新闻简介
		TextView birefTextView;
		//新闻评论数
		TextView lookTextView;
		ImageView imageView;
	}
}
