/*
 * Binds rows of bought orders: a first-photo thumbnail, the decoded goods name, a brief line with
 * the computed total and the count, and a usage label taken from the state. getView reuses each
 * row's ViewHolder from its tag and sets every view again on each call.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalSaleHaveListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

    /**
     * Counts getView calls for the log line only.
     */
    private int count = 0;

    public PersonalSaleHaveListAdapter(Context context, List<PersonalSaleOrderListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_personal_sale_pay_have_list, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_my_sale_have_list_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_have_list_name);
            holder.birefTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_have_list_brief);
            holder.payTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_have_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row is reset to default_image first. This keeps the previous row's photo
            // from staying visible while the new one loads, or when this order has no photo.
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        PersonalSaleOrderListModel model = list.get(position);

        List<SalePhotoModel> photoModel = model.getPhotos();
        if (photoModel == null || photoModel.size() == 0) {
            LoggerUtils.i("wait", "photos======");
            holder.imageView.setImageResource(R.drawable.default_image);
        } else {
            // Only the first photo is used. Its decoded thumbnail path is appended to
            // ConstantParam.IP to form the load address.
            imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(photoModel.get(0).getThumb_img()), null);
        }

        holder.nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));


        // The total is unit price times quantity, printed with two decimals: price "12.5" and
        // number "3" give 37.5, shown as "37.50". Non-numeric price or number strings throw here.
        DecimalFormat df = new DecimalFormat("#0.00");
        double price = Double.parseDouble(model.getGoodsPrice());
        // This local count shadows the field of the same name that the log line uses.
        int count = Integer.valueOf(model.getGoodsNum());
        price = price * count;
        String total = String.valueOf(df.format(price));
        String biref = String.format(context.getString(R.string.my_order_list_biref), total, model.getGoodsNum());
        holder.birefTextView.setText(Html.fromHtml(biref));

        // An empty or null state stays 0 and so gets the my_sale_consume label. Only 1 gets
        // my_sale_no_consume, and a non-numeric state throws.
        int state = 0;
        if (!TextUtils.isEmpty(model.getState())) {
            state = Integer.valueOf(model.getState());
        }

        if (state == 1) {
            holder.payTextView.setText(context.getString(R.string.my_sale_no_consume));
        } else {
            holder.payTextView.setText(R.string.my_sale_consume);
        }
        return convertView;
    }


    private class ViewHolder {
        RoundImageView imageView;
        TextView nameTextView;
        TextView birefTextView;
        TextView payTextView;
    }

}
