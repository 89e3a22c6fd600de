/*
 * Binds class entries to grid cells, each a round image over a name label. getView reuses cells
 * through a ViewHolder and resizes the image on every bind. It URL-decodes both the image path,
 * which is appended to ConstantParam.IP, and the class name before display.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NetookClassModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

public class CallTypeGridAdapter extends SimpleBaseAdapter<NetookClassModel> {
    public CallTypeGridAdapter(Context context, List<NetookClassModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_service_main_grid, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_sale_main_class_name);
            viewHolder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_main_class_image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
            // Resetting to default_image keeps a recycled cell from showing the previous class
            // image while the new one loads.
            viewHolder.imageView.setImageResource(R.drawable.default_image);
        }
        // The image is a square of 3/20 of the screen width, for example 162 px on a 1080 px
        // screen, centred horizontally in its LinearLayout parent.
        int width = (ScreenUtils.getScreenWidth(context)*3/20);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        viewHolder.imageView.setLayoutParams(lParams);
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The class image path and name arrive URL-encoded and are decoded with URLDecoder before
        // use.
        imageUtils.loadImage(viewHolder.imageView, ConstantParam.IP+ URLDecoder.decode(list.get(position).getClassimg()), null);
        viewHolder.textView.setText(URLDecoder.decode(list.get(position).getClassname()));
        return convertView;
    }
    private class ViewHolder{
        RoundImageView imageView;
        TextView textView;
    }
}
