/*
 * Shows a seller's group orders with a thumbnail, name, total, order code and status line, and
 * lets the seller settle an order in state "2". getView picks the status text and, for "2" only,
 * shows the settle view, gives it a new OnSightItemClickListener and tags it with the row's model.
 * A tap settles only on days 10 to 15 of the month; on other days it opens a hint dialog. Settling
 * calls SaleDataManage on a new thread and posts the parsed response code and the tapped view to
 * the handler. The handler shows a toast with the result and, on success, marks that model settled
 * and redraws.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class PersonalSaleManageListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

    /**
     * Counts getView calls for the log line only.
     */
    private int count = 0;
    /**
     * The row getView is binding. A settle does not use it: the settle view carries its own row's
     * order as its tag, bound with its listener.
     */
    private PersonalSaleOrderListModel model;

    public PersonalSaleManageListAdapter(Context context, List<PersonalSaleOrderListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder holder;
        // A fresh row inflates the layout and keeps its six views in a holder stored in its tag. A
        // reused row takes that holder back and first resets the image to default_image.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_sale_manage_list, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.riv_my_sale_manage_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_name);
            holder.orderfTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_order);
            holder.moneyTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_money);
            holder.stateTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_state);
            holder.settleTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_state_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        model = list.get(position);
        List<SalePhotoModel> photoModels = model.getPhotos();
        if (photoModels == null || photoModels.size() == 0) {
            holder.imageView.setImageResource(R.drawable.default_image);
        } else {
            Log.i("xiao", "image==" + model.getPhotos().get(0).getThumb_img());
            // The thumbnail path goes through the library's DecodeUtils and is appended to
            // ConstantParam.IP. Only the first photo is used, and an empty or null photo list
            // keeps default_image.
            imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(model.getPhotos().get(0).getThumb_img()), null);
        }

        // The goods name is shown as stored, without decoding.
        holder.nameTextView.setText(model.getGoodsName());

        // The total price is parsed and printed with two decimals, so "8" becomes "8.00"; a
        // non-numeric value throws. The strings go through Html.fromHtml, so any markup in the
        // format resources takes effect.
        DecimalFormat df = new DecimalFormat("#0.00");
        double price = Double.parseDouble((model.getTotalPrice()));
        String total = String.format(context.getString(R.string.my_sale_manage_money), String.valueOf(df.format(price)));
        holder.moneyTextView.setText(Html.fromHtml(total));

        String order_num = String.format(context.getString(R.string.my_sale_manage_order), model.getGroupCode());
        holder.orderfTextView.setText(Html.fromHtml(order_num));

        // Built on every bind with this row's order ID and settle view, but attached only in state
        // "2".
        OnSightItemClickListener listener = new OnSightItemClickListener(model.getID(), holder.settleTextView);

        // A null state throws at the first equals. A state other than "1" to "4" sets no status
        // text and leaves the settle view's visibility as the row's previous bind left it.
        String state = model.getState();

        if (state.equals("1")) {
            holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state), context.getString(R.string.goods_sell_have))));
            holder.settleTextView.setVisibility(View.GONE);
        } else if (state.equals("2")) {
            holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state_yellow), context.getString(R.string.goods_use))));
            holder.settleTextView.setVisibility(View.VISIBLE);
            holder.settleTextView.setOnClickListener(listener);
            // The handler reads this tag back on a success, so it must stay the row's model.
            holder.settleTextView.setTag(model);
        } else if (state.equals("3")) {
            holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state_yellow), context.getString(R.string.goods_settle))));
            holder.settleTextView.setVisibility(View.GONE);
        } else if (state.equals("4")) {
            holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state_yellow), context.getString(R.string.goods_settle_have))));
            holder.settleTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        RoundImageView imageView;
        TextView nameTextView;
        TextView orderfTextView;
        TextView moneyTextView;
        TextView stateTextView;
        TextView settleTextView;
    }

    /**
     * Carries the order ID and the settle view so that the background request and the handler act
     * on the tapped row rather than on the shared model field.
     */
    private class OnSightItemClickListener implements View.OnClickListener {
        private String orderId;
        private TextView settleTextView;

        public OnSightItemClickListener(String id, TextView settle) {
            orderId = id;
            settleTextView = settle;
        }

        @Override
        public void onClick(View v) {

            // Only the settle view gets this listener, so its id is the only case.
            switch (v.getId()) {
                //结算
                case R.id.tv_my_sale_manage_state_click:
                    // The day of the month comes from the default time zone. The range is
                    // inclusive: day 10 and day 15 settle, while day 9 or day 16 shows the hint
                    // dialog.
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (day >= 10 && day <= 15) {
                        editGroupOrderState(orderId, settleTextView);
                    } else {
                        showHintDialog();
                    }
                    break;
            }
        }
    }

    /**
     * Holds the latest hint dialog; both buttons dismiss it through this field.
     */
    private Dialog dialog;

    private void showHintDialog() {
        dialog = new Dialog(context, R.style.albetia_dialog);

        View view = View.inflate(context, R.layout.dialog_black, null);

        // The view with id tv_check_sure gets the cancel text and tv_check_cancle gets the know
        // text; both only dismiss the dialog.
        TextView cancleTextView = (TextView) view.findViewById(R.id.tv_check_sure);
        TextView knowTextView = (TextView) view.findViewById(R.id.tv_check_cancle);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_tip_content);


        cancleTextView.setText(context.getString(R.string.cancel));
        knowTextView.setText(context.getString(R.string.know_have));
        contentTextView.setText(context.getString(R.string.settle_tip));

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        knowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // The size is applied after setContentView and before show.
        setDialogSize(context, dialog);
        dialog.show();
    }

    private void setDialogSize(Context context, Dialog dialog) {
        // The width is the screen width in pixels less 60 dp as converted by DensityUtils. On a
        // 1080 px screen where that conversion gives 180, the dialog is 900 px wide; the height
        // wraps the content.
        int width = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 60);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.height = height;
        wl.width = width;
        dialog.getWindow().setAttributes(wl);

    }

    /**
     * No progress dialog is shown here. The request runs on a new thread, editGroupOrderState is
     * sent this order's id and "0", and JsonParse turns the reply into a code.
     */
    private void editGroupOrderState(final String id, final TextView settle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("xiao", "orderid==" + id);
                String result = SaleDataManage.editGroupOrderState(id, "0");
                int code = JsonParse.getResponceCode(result);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                // arg1 carries the code and obj carries the settle view, whose tag holds the row's
                // model.
                msg.arg1 = code;
                msg.obj = settle;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created without a Looper argument, so it runs on the thread that built the adapter; view
     * changes happen only here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int code = msg.arg1;
                    // Only 100 counts as success; -1, 101 and any other code all show net_error.
                    switch (code) {
                        case -1:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        // On 100 the settle view is hidden at once and the tapped row's order (its
                        // tag) is set to "3" ("settled") before the list redraws.
                        case 100:
                            TipUtils.showToast(context, R.string.settle_su);
                            ((TextView) msg.obj).setVisibility(View.GONE);
                            ((PersonalSaleOrderListModel) ((TextView) msg.obj).getTag()).setState("3");
                            notifyDataSetChanged();
                            break;
                        case 101:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        default:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                    }
                    break;
            }
        }
    };
}
