/*
 * Shows circle post thumbnails in a grid. Each cell is sized once, on inflation, and every bind
 * loads the URL-decoded thumbnail path from ConstantParam.IP. getList and setList let callers read
 * or swap the backing list.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.CircleImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CircleFriendGridAdapter extends SimpleBaseAdapter<CircleImageModel> {

    public CircleFriendGridAdapter(Context context, List<CircleImageModel> list) {
        super(context, list);
    }
    public List<CircleImageModel> getList(){
        return list;
    }
    /**
     * Counts getView calls for the log line only; it grows across all positions and is never
     * reset.
     */
    private int count = 0;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("devuser", "coutn===" + count++ + "====" + position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_addcarimag, null);
            viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_add_car_imag);
            int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 75);
            // Cells are three across and not square: with the screen width minus 75 dp, say
            // 1080-225 = 855 px, each cell is 285 px wide and 213 px high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, width / 4);
            viewHolder.photoImageView.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.photoImageView.setImageResource(R.drawable.default_image);
        CircleImageModel model = list.get(position);
        // Both null and empty thumbnail paths skip the load and keep default_image.
        if (!TextUtils.isEmpty(model.getThumb_img())) {
            imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP + URLDecoder.decode(model.getThumb_img()), null);
        }
        return convertView;
    }
    private class ViewHolder {
        ImageView photoImageView;
    }

    public void setList(ArrayList<CircleImageModel> photostr) {
        // Swaps the reference only; nothing here refreshes the grid, so rows change when getView
        // next runs.
        list = photostr;
    }
}
