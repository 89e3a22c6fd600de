/*
 * Feeds a SwipeListView with system message rows and deletes a message when its row's button is
 * tapped. getView binds each reused row through a ViewHolder kept in the row's tag: a title colour
 * from the read state, the decoded title, a date-only time and a label chosen by the numeric type.
 * A tap runs the server delete on a new thread, which posts the row index to the handler. The
 * handler runs on the adapter's Looper thread, closes the swiped row, removes that index from the
 * shared list and redraws. The index travels unchanged from tap to removal, so the list should
 * keep its order while a delete is in flight.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.PersonalInfoListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class PersonalInfoListAdapter extends SimpleBaseAdapter<PersonalInfoListModel> {
    /**
     * Counts getView calls for the log line only; it grows by one on each call.
     */
    private int count = 0;
    /**
     * Kept so that a deleted row's swipe state can be closed before its data is removed.
     */
    private SwipeListView listView;

    public PersonalInfoListAdapter(Context context, List<PersonalInfoListModel> list, SwipeListView listView) {
        super(context, list);
        this.listView = listView;
    }

    /**
     * 生命已有View
     */
    private class ViewHolder {
        TextView titleTextView;
        TextView timeTextView;
        TextView typeTextView;
        Button button;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder holder;
        // A fresh row is inflated and its four views looked up once. A recycled row reuses the
        // holder from its tag, so every field below must be set on each call or it keeps the
        // previous row's value.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_info_list, null);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_my_info_title);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_my_info_time);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_my_info_type);
            holder.button = (Button) convertView.findViewById(R.id.btn_my_info_delete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        //是否已读
        if (list.get(position).getState().equals("0")) {
            // State "0" gets a black title; any other value, including an empty one, gets grey. A
            // null state throws at the equals above.
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.black));
        } else
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));

        // The title goes through the app's DecodeUtils, while the time uses the library's
        // DecodeUtils and is then reformatted from the "yyyy-MM-dd HH:mm:ss" pattern to
        // "yyyy-MM-dd", keeping only the date part.
        holder.titleTextView.setText(DecodeUtils.decode((list.get(position).getTitle())));
        holder.timeTextView.setText(FormatUtils.getFormatDateString("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", com.albetia.utils.tools.DecodeUtils.decode(list.get(position).getAddTime())));
        String Type = list.get(position).getType();
        LoggerUtils.i("chenyuan", "posi==" + position + "===" + list.get(position).getTitle() + "===" + Type);
        // An empty or null type is treated as "1", so it shows the first label.
        if (TextUtils.isEmpty(Type))
            Type = "1";


        // parseInt throws on a non-numeric type. Values with no case here, such as 14 or 16, set
        // no text, so a recycled row keeps the label it showed before.
        switch (Integer.parseInt(Type)) {
            case 1:
                holder.typeTextView.setText(context.getText(R.string.info_house));
                break;
            case 2:
                holder.typeTextView.setText(context.getText(R.string.info_old_car));
                break;
            case 3:
                holder.typeTextView.setText(context.getText(R.string.info_old_goods));
                break;
            case 4:
                holder.typeTextView.setText(context.getText(R.string.info_countryside));
                break;
            case 5:
                holder.typeTextView.setText(context.getText(R.string.info_countryside_man));
                break;
            case 6:
                holder.typeTextView.setText(context.getText(R.string.info_talent));
                break;
            case 7:
                holder.typeTextView.setText(context.getText(R.string.info_new));
                break;
            case 8:
                holder.typeTextView.setText(context.getText(R.string.info_sale));
                break;
            case 9:
                holder.typeTextView.setText(context.getText(R.string.info_shop));
                break;
            case 10:
                holder.typeTextView.setText(context.getText(R.string.info_scenic));
                break;
            case 11:
                holder.typeTextView.setText(context.getText(R.string.info_friend_care));
                break;
            case 12:
                holder.typeTextView.setText(context.getText(R.string.comm_circle));
                break;
            case 13:
                holder.typeTextView.setText(context.getText(R.string.sale_order));
                break;
            case 15:
                holder.typeTextView.setText(context.getText(R.string.info_notify));
                break;
        }

        // A new listener is bound on every call so that it captures this call's position, not the
        // position the recycled row had before.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daleteSystemInfo(position);
            }
        });
        return convertView;
    }


    /**
     * Shows the deleting dialog on the caller's thread, then runs the server call on a new thread
     * so it does not block the UI. list.get(position) is read on that thread when it runs.
     */
    private void daleteSystemInfo(final int position) {
        TipUtils.showProgressDialog(context, R.string.deleting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance(context).deleteSystemMessage(list.get(position).getMsgID());

                // The index goes back in arg2 with what 0. The return value of deleteSystemMessage
                // is not read, so the handler removes the row on every completion.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.arg2 = position;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that builds the
     * adapter; views and the list are changed only here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, before the switch.
            TipUtils.dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    int posi = msg.arg2;

                    TipUtils.showToast(context, R.string.delete_success);
                    // Example: with three rows and posi 1, the swiped row is closed, the model at
                    // index 1 is removed, and the former index 2 is redrawn as index 1 by
                    // notifyDataSetChanged.
                    listView.closeAnimate(posi);
                    list.remove(posi);

                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
