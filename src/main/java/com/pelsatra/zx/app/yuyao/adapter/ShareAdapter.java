/*
 * Supplies the fixed grid of share targets, pairing each icon selector with its label at the same
 * index.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;

public class ShareAdapter extends BaseAdapter {

	// 图片
	private int[] photos = { R.drawable.selector_share_weixin,
			R.drawable.selector_share_weixin_friend,
			R.drawable.selector_share_qq, R.drawable.selector_share_sina,
			R.drawable.selector_share_sms, R.drawable.selector_share_qqwb };
	// 文字
	private int[] names = { R.string.share_weixin,
			R.string.share_weixin_friend, R.string.share_qq,
			R.string.share_sina_weibo, R.string.share_weixin_sms,
			R.string.share_weixin_qqwb };

	private Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}


	@Override
	public int getCount() {
		return photos.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data object or id; a caller can only identify a target by its position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, which is simple for a
		// list this short.
		View view = View.inflate(context, R.layout.item_share, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_photo);
		TextView nametextView = (TextView) view.findViewById(R.id.tv_name);
		nametextView.setText(names[position]);
		imageView.setImageResource(photos[position]);
		return view;
	}

}
