/*
 * Fills each row of item_mycalllist from a ShopModel with the decoded shop name, the decoded phone
 * text and the first photo's thumbnail. getView inflates the layout only when no view is passed
 * in, and caches the three child views in a ViewHolder stored as the view's tag. On every call it
 * resets the image to default_image before binding the new item.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 自定义的列表
 *
 */
public class MyCallListAdapter extends SimpleBaseAdapter<ShopModel> {

    /**
     * Counts getView calls for the log line only; recycled binds are counted too.
     */
    private int count=0;

    public MyCallListAdapter(Context context, List<ShopModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("anan","count=="+(count++)+"posi=="+position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mycalllist, null);
            holder = new ViewHolder();
            holder.shopnameTextView = (TextView) convertView.findViewById(R.id.tv_calllist_shopname);
            holder.callTextView = (TextView) convertView.findViewById(R.id.tv_calllist_call);
            holder.shopImageView = (ImageView) convertView.findViewById(R.id.img_calllist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a shop without photos shows default_image
        // rather than an earlier shop's picture.
        holder.shopImageView.setImageResource(R.drawable.default_image);
        ShopModel model = list.get(position);

        //商家名称
        holder.shopnameTextView.setText(DecodeUtils.decode(model.getShopname()));
        //电话号码
        holder.callTextView.setText(DecodeUtils.decode(model.getShopphone()));

        //图片
        if(model.getPhotostr()!=null&&model.getPhotostr().size()>0){
            // ConstantParam.IP and the first thumbnail path are joined first, then the whole
            // string is decoded; later photos are ignored.
            imageUtils.loadImage(holder.shopImageView, DecodeUtils.decode(ConstantParam.IP
                    +model.getPhotostr().get(0).getThumb_img()), null);
        }


        return convertView;

    }

    /**
     * Holds the child views found once per inflated row, reused whenever the row is recycled.
     */
    public  class ViewHolder {
        ImageView shopImageView;
        TextView shopnameTextView,callTextView;
    }


}
