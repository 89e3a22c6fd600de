/*
 * Shows house images as square tiles in a grid-like list. getView builds a new ImageView on every
 * call instead of reusing convertView, sized by a width computed once in the constructor. An empty
 * entry shows the shape placeholder, "add" shows the add image, and any other string is loaded
 * through imageUtils.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelsatra.zx.app.yuyao.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class HouseAddImageAdapter extends SimpleBaseAdapter<String> {

    private int width = 0;

    public HouseAddImageAdapter(Context context, List<String> list) {
        super(context, list);
        // The tile side is the screen width less the pixel value DensityUtils gives for 45,
        // divided by four, and it is fixed for the adapter's lifetime.
        width = (ScreenUtils.getScreenWidth(context)
                - DensityUtils.dip2px(context, 45)) / 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // AbsListView.LayoutParams is used because the ImageView is handed straight to the list
        // parent as the row view.
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty or null entry is checked before the equals call.
        if (TextUtils.isEmpty(list.get(position))) {
            imageView.setImageResource(R.drawable.shape_add_img);
        } else {
            if (list.get(position).equals("add")) {
                imageView.setImageResource(R.drawable.add_img);
            } else {
                imageUtils.loadImage(imageView, list.get(position), null);
            }
        }
        return imageView;
    }

	public int getImagePosition(){
		return 0;
	}


}
