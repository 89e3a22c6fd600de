/*
 * Binds a grid of picked images in which the list's last entry acts as an add-image slot. getCount
 * caps the visible cells at four. getView sizes each cell once, when it is inflated. It then shows
 * either the placeholder drawable or the entry's thumbnail, loaded from ConstantParam.IP plus its
 * URL.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class AddImgAdapter extends SimpleBaseAdapter<NewsImageModel> {

    public AddImgAdapter(Context context, List<NewsImageModel> list) {
        super(context, list);
    }
    private static final String tag = AddImgAdapter.class.getName();
    @Override
    public int getCount() {
        int flag = super.getCount();
        // Caps the grid at four cells: with six entries, only positions 0 to 3 are bound, so the
        // last entry is not reached.
        if (flag>4) {
            flag = 4;
        }
        return flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_img, null);
            viewHolder.imageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
            // Four equal square cells share the screen width minus 60 dp; on a 1080 px screen
            // where 60 dp is 180 px, each side is (1080-180)/4 = 225 px.
            int width = (ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context, 60))/4;
            AbsListView.LayoutParams ll = new AbsListView.LayoutParams(width, width);
            viewHolder.imageView.setLayoutParams(ll);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
            // Recycled cells are reset so an old thumbnail does not linger while the next image
            // loads.
            viewHolder.imageView.setImageResource(R.drawable.add_img);
        }
        Log.i(tag,"list image is  ="+position+"==="+String.valueOf(list.get(position)));
        // the last entry of the list is the "add image" placeholder
        if (position == list.size()-1) {
            if (list.size()==5) {
                viewHolder.imageView.setVisibility(View.GONE);
            }else {
                Log.i(tag,"list size max====="+position);
                viewHolder.imageView.setImageResource(R.drawable.add_img);
            }
        }else {
            NewsImageModel model = list.get(position);
			// An entry without a thumbnail URL gets default_image instead of a load request.
			if (TextUtils.isEmpty(model.getThumb_img_url())) {
				viewHolder.imageView.setImageResource(R.drawable.default_image);
			}else {
				imageUtils.loadImage(viewHolder.imageView, ConstantParam.IP+model.getThumb_img_url(), null);
			}
        }
        return convertView;
    }

    private class ViewHolder{
        RoundImageView imageView;
    }

}
