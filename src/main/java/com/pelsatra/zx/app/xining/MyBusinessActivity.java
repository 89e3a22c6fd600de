/*
 * Screen for checking an 8-digit group-buy ticket code, typed in or scanned with the barcode
 * scanner, and then marking it as used. checkCode validates the input and, on a background thread,
 * resolves the shop id (from stored user info or a fresh user-info request) and queries the ticket
 * state. The result comes back to the handler as a message whose arg1 is the response code and
 * arg2 the ticket state. The handler first dismisses the progress dialog, then shows a tip dialog.
 * For an unused ticket it offers a confirm dialog whose accept path calls updateTicketState, which
 * reports back to the same handler.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

/**
 * 功能描述:行业号管理界面
 *
 */
public class MyBusinessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 控件_输入编码
     */
    private EditText editText;
    /**
     * 删除编码
     */
    private TextView delTextView;
    /**
     * 校验
     */
    private TextView jiaoTextView;
    /**
     * 扫一扫
     */
    private TextView sJiaoTextView;
    /**
     * Message kinds the worker threads send to the handler: no shop id could be found, a
     * ticket-state query finished, or a mark-as-used request finished.
     */
    private static final int SHOP_EMPTY = 0;
    private static final int SEARCH_CODE = 1;
    private static final int UPDATE_TICKET = 2;

    @Override
    protected void initView() {
        // The top bar is sized to the full screen width and the fixed height from the dimension
        // resource.
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
        // The screen's own layout is inflated without a parent and added to the base container
        // below, which is then made visible.
        View view = View.inflate(context, R.layout.activity_my_bushiness, null);
        /**
         * 控件_扫一扫
         */
        sJiaoTextView = (TextView) view.findViewById(R.id.tv_syan_juan);
        /**
         * 控件_校验
         */
        jiaoTextView = (TextView) view.findViewById(R.id.tv_juan_yan);
        /**
         * 控件_清除
         */
        delTextView = (TextView) view.findViewById(R.id.tv_del);
        /**
         * 控件_输入编码
         */
        editText = (EditText) view.findViewById(R.id.et_psw);

        containerBaseLayout.addView(view);
        containerBaseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValues() {
        // The title and the right-hand "more" button are set here; the button's padding is 10dp
        // horizontally and 5dp vertically, converted to pixels for this device.
        titleBaseTextView.setText(R.string.my_person_trade);
        moreBaseTextView.setText(R.string.my_sale_manage);
        moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
        moreBaseTextView.setPadding(
                DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, 5));
    }

    @Override
    protected void initListeners() {
        // These listeners rely on the view fields assigned in initView, which stay null until it
        // has run.
        sJiaoTextView.setOnClickListener(this);
        jiaoTextView.setOnClickListener(this);
        delTextView.setOnClickListener(this);
        moreBaseTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_syan_juan: {// 扫一扫
                // Request code 0 is passed, but onActivityResult does not look at it.
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 0);
            }
            break;
            case R.id.tv_del:// 清空输入框
                // Only clears the box; no check is made and no request is sent.
                editText.setText("");
                break;
            case R.id.tv_juan_yan:// 校验
                checkCode();
                break;
            case R.id.tv_base_top_more: {// 商品汇总
                Intent intent = new Intent(this, PersonalGoodsCountListActivity.class);
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * 扫到的团购券号填进输入框后校验
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is accepted regardless of request code. The scanned text
        // replaces the input and is checked at once, just as if the check button had been pressed.
        if (resultCode == RESULT_OK && data != null) {
            editText.setText(data.getStringExtra(CaptureActivity.EXTRA_RESULT));
            checkCode();
        }
    }

    private void checkCode() {
        /**
         * 输入的编码
         */
        final String code = editText.getText().toString().trim();
        // The code is trimmed before matching, so " 12345678 " passes, while "1234567" or
        // "1234567a" fails and only shows a toast without any network call.
        String str = "^[0-9]{8}$";//8位数字
        boolean b = code.matches(str);
        if (b) {//验证是否是8位数字
            showProgressDialog(R.string.code_check);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    /**
                     * 行业编号
                     */
                    String shopid = UserInfoUtils.getUserParam(context, "shop_id");
                    // With no stored shop id, the user-info request is sent for the stored
                    // user_id. Only a response code of 100 is parsed; that model is saved back to
                    // the user store and its shop id is used.
                    if (TextUtils.isEmpty(shopid)) {// 行业编号没有获取到
                        String data = UserCenterDataManage.getUserInfo(UserInfoUtils.getUserParam(context, "user_id"));
                        // This int code is scoped to the if block; after the block, code again
                        // means the trimmed ticket code captured from checkCode.
                        int code = JsonParse.getResponceCode(data);
                        if (code == 100) {
                            UserDetailModel detailModel = ModelUtils.getModel("code", "Result", UserDetailModel.class, data);
                            UserInfoUtils.saveUserInfo(context, detailModel);
                            shopid = detailModel.getShop_id();
                        }
                    }
                    // The id may still be empty if the user-info request failed or returned no
                    // shop id, in which case the query is skipped.
                    if (TextUtils.isEmpty(shopid)) {
                        handler.sendEmptyMessage(SHOP_EMPTY);
                    } else {
                        //获取状态
                        String data = SystemDataManage.searchGroupOrderStateByQrCodePathOrgroupCode(shopid, code);
                        int responseCode = JsonParse.getResponceCode(data);
                        // The ticket state in Result is read only when the response code is 100;
                        // otherwise arg2 stays -1 and the handler uses only arg1.
                        int dataCode = -1;
                        if (responseCode == 100) {
                            dataCode = JsonParse.getResponceCode(data, "Result");
                        }
                        Message message = handler.obtainMessage();
                        message.what = SEARCH_CODE;
                        message.arg1 = responseCode;
                        message.arg2 = dataCode;
                        Log.i("orderlog", "发送的订单号是====" + code);
                        // The ticket code travels in obj so the confirm dialog can pass it to
                        // updateTicketState.
                        message.obj = code;
                        handler.sendMessage(message);
                        Log.i("datalog", "获取的数据是======" + data);
                    }
                }
            }).start();
        } else {
            showToast(R.string.input_right_code);
        }
    }

    /**
     * Messages come from the worker threads in checkCode and updateTicketState. Every message
     * first dismisses the progress dialog that those methods showed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case SHOP_EMPTY:
                    showCodeTipDialog(getString(R.string.get_shopid_empty));//没有获取到店铺id
                    break;
                case SEARCH_CODE:// 查询编码后显示提示信息
                    switch (msg.arg1) {
                        case -1:
                            showCodeTipDialog(getString(R.string.net_error));// 网络错误,请检查网络
                            break;
                        case 100:
                            // A state outside 0 to 6, or the default -1, matches no case, so no
                            // tip is shown and only the progress dialog disappears.
                            switch (msg.arg2) {
                                case 1:// 可用,未使用,弹出使用确认框
                                    final String code = (String) msg.obj;
                                    Log.i("orderlog", "订单号是===" + code);
                                    // Accepting dismisses the dialog and starts the mark-as-used
                                    // request; declining dismisses it and closes this screen.
                                    DialogUtils.showOptionDialog(context, getString(R.string.ticket_not_use),
                                            new OnOptionDialogClickListener() {

                                                @Override
                                                public void onClick(Dialog dialog, View v) {
                                                    dialog.dismiss();
                                                    updateTicketState(code);
                                                }
                                            }, new OnOptionDialogClickListener() {

                                                @Override
                                                public void onClick(Dialog dialog, View v) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }, true);
                                    break;
                                case 0:// 未支付
                                    showCodeTipDialog(getString(R.string.ticket_not_pay));// 该团购还未支付或支付未成功
                                    break;
                                case 2:// 已使用
                                    showCodeTipDialog(getString(R.string.ticket_aleady_use));// 该团购已使用
                                    break;
                                // 3.待接单,4.已送餐,5.已接单,6.已取消
                                case 3:
                                    showCodeTipDialog(getString(R.string.ticket_is_calculate));
                                    break;
                                case 4:
                                    showCodeTipDialog(getString(R.string.ticket_has_calculate));
                                    break;
                                case 5:
                                    showCodeTipDialog(getString(R.string.ticket_has_sure));
                                    break;
                                case 6:
                                    showCodeTipDialog(getString(R.string.ticket_has_cancel));
                                    break;
                            }
                            break;
                        // These codes are checked on the outer response code, before any ticket
                        // state is read.
                        case 101:
                            showCodeTipDialog(getString(R.string.ticket_not_avaliable));// 消费券不可用
                            break;
                        case 104:
                            showCodeTipDialog(getString(R.string.ticket_aleady_use));
                            break;
                        default:
                            showCodeTipDialog(getString(R.string.ticket_info_error));// 获取数据失败,请稍后重试
                            break;
                    }
                    break;
                case UPDATE_TICKET:
                    // Only arg1 is set for this message: -1, 100, 104 and 105 get their own tips,
                    // and anything else shows the generic failure text.
                    switch (msg.arg1) {
                        case -1:
                            showCodeTipDialog(getString(R.string.net_error));// 网络错误,请检查网络
                            break;
                        case 100:
                            showCodeTipDialog(getString(R.string.ticket_use_success));// 团券使用成功
                            break;
                        case 104:
                            showCodeTipDialog(getString(R.string.ticket_aleady_use));// 该团券已使用
                            break;
                        case 105:// 该团购还未支付或支付未成功
                            showCodeTipDialog(getString(R.string.ticket_not_pay));
                            break;
                        default:
                            showCodeTipDialog(getString(R.string.ticket_use_failed));// 团券使用失败,请稍后重试
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 方法功能:弹出提示信息
     **/
    protected void showCodeTipDialog(String content) {
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        // The dialog cannot be dismissed with the back key or an outside tap; the sure button is
        // the only way to close it.
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_code_tip, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is the screen width less 30dp; for example, on a 1080px screen at density 3
        // that is 1080 − 90 = 990px.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(layoutParams);
        // 提示内容
        TextView contentTextView = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
        contentTextView.setText(content);
        // 确定控件
        TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更新团购券的状态
     **/
    private void updateTicketState(final String code) {
        // The progress dialog stays up until the handler receives the UPDATE_TICKET message.
        showProgressDialog(R.string.uploading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String data = SystemDataManage.updateGroupOrderState(code);
                Message message = handler.obtainMessage();
                message.what = UPDATE_TICKET;
                // Only the response code is sent back; the handler picks the tip from it.
                message.arg1 = JsonParse.getResponceCode(data);
                handler.sendMessage(message);
            }
        }).start();
    }

}
