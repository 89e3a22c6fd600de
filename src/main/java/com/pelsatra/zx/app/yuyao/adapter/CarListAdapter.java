/*
 * Fills car listing rows with a title, an optional info line, a price-and-date line rendered from
 * HTML, a top badge and the first photo's thumbnail. Text fields pass through DecodeUtils before
 * display. The constructor flag decides whether the top badge can appear at all.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.CarImageModel;
import com.pelsatra.zx.app.yuyao.model.CarModel;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class CarListAdapter extends SimpleBaseAdapter<CarModel> {
    /**
     * Set only through the three-argument constructor; while false, rows never show the top badge,
     * even for entries marked top.
     */
    private boolean isOrder = false;
    public CarListAdapter(Context context, List<CarModel> list) {
        super(context, list);
    }

    public CarListAdapter(Context context, List<CarModel> list, boolean isOreder) {
        super(context, list);
        this.isOrder = isOreder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_car_result, null);
            viewHolder.brandTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
            viewHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);
            viewHolder.isTopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);
            viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.iv_car_list);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
            // The badge is hidden on reuse so a row that was marked top does not keep it; it is
            // shown again below only when both conditions hold.
            viewHolder.isTopTextView.setVisibility(View.INVISIBLE);
        }
        // Reset before every bind because the photo is loaded only when the entry has at least one
        // image; otherwise the placeholder stays.
        viewHolder.photoImageView.setImageResource(R.drawable.default_image);
        CarModel model = list.get(position);
        // Istop, mileage and isauto are compared with equals directly, so those getters must not
        // return null.
        if (model.getIstop().equals("1")&& isOrder) {
            viewHolder.isTopTextView.setVisibility(View.VISIBLE);
        }
        viewHolder.brandTextView.setText(DecodeUtils.decode(model.getTitle()));
        // A mileage of exactly "0.00" hides the info line; any other string, such as "3.50", fills
        // car_info with the buy year, auto or hand, and the mileage.
        if (!model.getMileage().equals("0.00")) {
            viewHolder.infoTextView.setVisibility(View.VISIBLE);
            String info = String.format(context.getString(R.string.car_info), model.getBuyyear(),
                    model.getIsauto().equals("1") ? context.getString(R.string.auto) : context.getString(R.string.hand), model.getMileage());
            viewHolder.infoTextView.setText(info);
        }else {
            viewHolder.infoTextView.setVisibility(View.GONE);
        }

        String priceinfo = String.format(context.getString(R.string.list_car_price), model.getPrice(),
                DateUtils.getDate(context, DecodeUtils.decode(model.getAddtime())));
        // Html.fromHtml lets the list_car_price resource carry markup around the price and the
        // date that DateUtils derives from the decoded add time.
        viewHolder.priceTextView.setText(Html.fromHtml(priceinfo));
        if (model.getPhotostr()!=null) {
            if (model.getPhotostr().size()>0){
                imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(((CarImageModel) model.getPhotostr().get(0)).getThumb_img()), null);
            }
        }


        return convertView;
    }

    private class ViewHolder{
        TextView brandTextView,infoTextView,priceTextView,isTopTextView;
        RoundImageView photoImageView;
    }
}
