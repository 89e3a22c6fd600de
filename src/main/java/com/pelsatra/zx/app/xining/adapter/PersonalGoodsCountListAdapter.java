/*
 * Fills list rows showing, per goods item, a round image, its name, the bought count and the used
 * count. Each text comes from a string resource with the model value substituted. The image is
 * loaded from ConstantParam.IP plus the stored path, with a placeholder used when the path is
 * empty. Views are inflated once and reused through a ViewHolder tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.PersonalGoodsCountListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class PersonalGoodsCountListAdapter extends
		SimpleBaseAdapter<PersonalGoodsCountListModel> {

	private class ViewHolder {//图片 名称 购买数量 使用数量
		RoundImageView imageView;
		TextView nameTextView;
		TextView num_buyTextView;
		TextView num_useTextView;
	}
	/**
	 * Incremented on every getView call and used only in the log line.
	 */
	private int count = 0 ;

	public PersonalGoodsCountListAdapter(Context context,
			List<PersonalGoodsCountListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_count_list, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);		
			holder.num_buyTextView = (TextView) convertView.findViewById(R.id.tv_num_buy);
			holder.num_useTextView = (TextView) convertView.findViewById(R.id.tv_num_use);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Reused rows go back to the placeholder before a new load, so the previous item's
			// image is not left showing.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		
		PersonalGoodsCountListModel model = list.get(position);


		String image = model.getGoodsImage();
		if (!TextUtils.isEmpty(image)) {
			// The stored image path is appended to ConstantParam.IP as it is, with no DecodeUtils
			// step.
			imageUtils.loadImage(holder.imageView, ConstantParam.IP
                    + image, null);
           
		} else {
			// A null or empty path falls back to the placeholder. This also covers new rows, since
			// only reused rows are reset above.
			holder.imageView.setImageResource(R.drawable.default_image);
		}


		String name = model.getGoodsName();
		// Each label is built by String.format from its resource, so the resource decides the
		// wording and where the value goes.
		holder.nameTextView.setText(String.format(context.getString(R.string.goods_name), name));
		
		String num_buy = model.getGoodsNum();
		holder.num_buyTextView.setText(String.format(context.getString(R.string.goods_num_buy), num_buy));
		
		String num_use = model.getUseNum();
		holder.num_useTextView.setText(String.format(context.getString(R.string.goods_num_use), num_use));
		
		return convertView;
	}
}
