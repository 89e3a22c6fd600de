/*
 * Turns each category label into a centred black TextView with a fixed icon above it, picked from
 * the images array by the same position.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;

import java.util.List;

public class AllTypeGridAdapter extends SimpleBaseAdapter<String> {
    public AllTypeGridAdapter(Context context, List<String> list) {
        super(context, list);
    }
    /**
     * Icons are matched to labels by index, so the list may hold at most these eight labels or
     * images[position] throws.
     */
    private int[] images = new int[]{R.drawable.all_type_food,R.drawable.all_type_hotel,R.drawable.all_type_film,
            R.drawable.all_type_ktv,R.drawable.btn_cat_travel,R.drawable.nearby_bank,
            R.drawable.sale_main_clothes,R.drawable.all_type_market};
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored, so no view holder is
        // involved.
        TextView tv_type = new TextView(context);
        tv_type.setText(list.get(position));
        tv_type.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
        tv_type.setGravity(Gravity.CENTER);
        tv_type.setTextColor(Color.BLACK);
        tv_type.setTextSize(14);
        tv_type.setPadding(0,0,0, DensityUtils.dip2px(context,5));
        return tv_type;
    }
}
