/*
 * Binds circle categories to cells made of a circular image and a name. The image size is computed
 * only when a cell is inflated. Every bind resets the image and sets the decoded name. When an
 * image path exists, it also loads the image from ConstantParam.IP plus the decoded path.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.CircleClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.CircleImageView;

import java.util.List;

public class CircleClassAdapter extends SimpleBaseAdapter<CircleClassModel> {
    public CircleClassAdapter(Context context, List<CircleClassModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_friends_circle_class, null);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.civ_circle_class);
            // Four square images share the screen width minus 100 dp; if 100 dp is 300 px on a
            // 1080 px screen, each side is (1080-300)/4 = 195 px.
            int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 100);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 4, width / 4);
            viewHolder.imageView.setLayoutParams(lp);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_circle_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resetting on every bind, new or recycled, keeps a cell whose entry has no image from
        // showing another entry's picture.
        viewHolder.imageView.setImageResource(R.drawable.default_image);
        CircleClassModel model = list.get(position);
        viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCirclename()));
        // Only null is checked here, so an empty path still triggers a load request.
        if (model.getCircleimg() != null) {
            imageUtils.loadImage(viewHolder.imageView, ConstantParam.IP + DecodeUtils.decode(model.getCircleimg()), null);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView imageView;
        TextView nameTextView;
    }

}
