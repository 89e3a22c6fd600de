/*
 * Binds order rows that show only the goods name and a brief line of total price and quantity,
 * each URL-decoded. No photo is loaded, so a reused row is set back to default_image.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

public class PersonalSaleOrderListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

    /**
     * Counts getView calls for the log line only.
     */
    private int count = 0;

    public PersonalSaleOrderListAdapter(Context context, List<PersonalSaleOrderListModel> list) {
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        // The one-argument URLDecoder.decode uses the platform default charset and turns "+" into
        // a space and %XX sequences into characters; a null value throws.
        holder.nameTextView.setText(URLDecoder.decode(list.get(position).getGoodsName()));

        // The total is taken as given from getTotalPrice, not computed from price times quantity,
        // and is shown without number formatting.
        String biref = String.format(context.getString(R.string.my_order_list_biref), URLDecoder.decode(list.get(position).getTotalPrice()), URLDecoder.decode(list.get(position).getGoodsNum()));
        holder.birefTextView.setText(Html.fromHtml(biref));

        return convertView;
    }


    private class ViewHolder {
        RoundImageView imageView;
        TextView nameTextView;
        TextView birefTextView;
    }
}
