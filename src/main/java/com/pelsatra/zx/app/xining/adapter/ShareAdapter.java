/*
 * Supplies a fixed menu of six share targets, each an icon and a label. Two parallel arrays are
 * read at the same position, so entries must stay in the same order and the arrays must stay the
 * same length. getCount uses the icon array's length.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;

public class ShareAdapter extends BaseAdapter{
	private Context context;
	private int[] photos = new int[]{R.drawable.selector_share_weixin,R.drawable.selector_share_weixin_friend
			,R.drawable.selector_share_qq,R.drawable.selector_share_sina,R.drawable.selector_share_sms,
			R.drawable.selector_share_qqwb};
	private int[] names = new int[]{R.string.share_weixin,R.string.share_weixin_friend,
			R.string.share_qq,R.string.share_sina_weibo,R.string.share_weixin_sms,R.string.share_weixin_qqwb};
	public ShareAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return photos.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects exist, so callers must use the position to pick a target.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every position and convertView is not reused, which is
		// acceptable for six rows.
		View view = View.inflate(context, R.layout.item_share,null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_photo);
		TextView nametextView = (TextView) view.findViewById(R.id.tv_name);
		nametextView.setText(names[position]);
		imageView.setImageResource(photos[position]);
		return view;
	}

}
