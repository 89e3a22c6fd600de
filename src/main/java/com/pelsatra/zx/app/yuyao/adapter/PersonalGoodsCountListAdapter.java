/*
 * Lists goods a user holds, each row showing a round image plus a formatted name, bought count and
 * used count from a PersonalGoodsCountListModel. Rows are inflated once and recycled through a
 * ViewHolder kept in the view tag.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.PersonalGoodsCountListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class PersonalGoodsCountListAdapter extends SimpleBaseAdapter<PersonalGoodsCountListModel> {
	/**
	 * Incremented on every getView call and read only by the log line, so it grows for the
	 * adapter's lifetime.
	 */
	private int count=0;

	public PersonalGoodsCountListAdapter(Context context,
			List<PersonalGoodsCountListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan","count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_goods_count_list, null);

			holder.imageView=(RoundImageView) convertView.findViewById(R.id.iv_image);
			holder.nameTextView=(TextView) convertView.findViewById(R.id.tv_name);
			holder.num_buyTextView=(TextView) convertView.findViewById(R.id.tv_num_buy);
		    holder.num_useTextView=(TextView) convertView.findViewById(R.id.tv_num_use);
		    convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
			// The recycled image is reset to default_image before loading, so the old picture
			// isn't shown meanwhile; the empty-path branch below sets the same placeholder again.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		 PersonalGoodsCountListModel  model=list.get(position);
		String image=model.getGoodsImage();
		// The image path is used without DecodeUtils: ConstantParam.IP + image goes straight to
		// the loader. Null and empty paths both fall back to default_image.
		if (!TextUtils.isEmpty(image)) {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP+image, null);
		}else{
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// Each of the three texts comes from its own format resource filled with a single model
		// value, so the resources decide the labels around each value.
		holder.nameTextView.setText(String.format(context.getString(R.string.goods_name),model.getGoodsName()));
		holder.num_buyTextView.setText(String.format(context.getString(R.string.goods_num_buy),model.getGoodsNum()));
		holder.num_useTextView.setText(String.format(context.getString(R.string.goods_num_use),model.getUseNum()));
		return convertView;
	}
	private class ViewHolder{
		RoundImageView imageView;
		TextView nameTextView;
		TextView num_buyTextView;
		TextView num_useTextView;
	}
}
