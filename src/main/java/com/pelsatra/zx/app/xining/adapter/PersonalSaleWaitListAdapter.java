/*
 * Binds rows of orders awaiting payment: a first-photo thumbnail, the URL-decoded goods name, and
 * a brief line with the computed total and the quantity. Each reused row takes its ViewHolder back
 * from its tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

public class PersonalSaleWaitListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

    /**
     * Counts getView calls for the log line only.
     */
    private int count = 0;

    public PersonalSaleWaitListAdapter(Context context, List<PersonalSaleOrderListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_personal_sale_pay_wait_list, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_my_sale_wait_list_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list_name);
            holder.birefTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list_brief);
            holder.payTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Reset so that a reused row shows default_image when this order has no photos, since
            // the branch below loads an image only when at least one photo exists.
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        PersonalSaleOrderListModel model = list.get(position);
        List<SalePhotoModel> photoModels = model.getPhotos();
        if (photoModels != null && photoModels.size() != 0) {
            Log.i("chen", "image is===" + ConstantParam.IP + photoModels.get(0).getThumb_img());
            // The path is ConstantParam.IP plus the decoded thumbnail of the first photo; the log
            // line before it prints the raw value.
            imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(photoModels.get(0).getThumb_img()), null);
        }

        // The name uses URLDecoder.decode, while the image path uses the app's DecodeUtils; a null
        // name throws.
        holder.nameTextView.setText(URLDecoder.decode(model.getGoodsName()));

        // The total is unit price times quantity with two decimals: "2.5" times "4" gives 10.0,
        // shown as "10.00". Non-numeric strings throw.
        DecimalFormat df = new DecimalFormat("#0.00");
        double price = Double.parseDouble((model.getGoodsPrice()));
        // This local count shadows the field of the same name that the log line uses.
        int count = Integer.valueOf(model.getGoodsNum());
        price = price * count;
        String total = String.valueOf(df.format(price));

        String biref = String.format(context.getString(R.string.my_order_list_biref), total, model.getGoodsNum());
        holder.birefTextView.setText(Html.fromHtml(biref));

        return convertView;
    }

    private class ViewHolder {
        RoundImageView imageView;
        TextView nameTextView;
        TextView birefTextView;
        TextView payTextView;


    }
}
