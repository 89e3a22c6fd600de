/*
 * Shows the result screen after a special-sale purchase: initView inflates the layout into the
 * base container and caches its views, initValues fills them from the launching Intent's extras
 * and draws an encoded image of the pickup code, and initListeners wires the back action and the
 * two buttons to navigation. initValues and initListeners use the view fields, so initView must
 * have run before either of them. The "type" extra decides where the back action leads and is
 * passed on by the voucher button. Every exit starts another activity with FLAG_ACTIVITY_CLEAR_TOP
 * and then finishes this one.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;

/**
 * 特卖购买成功页面
 */
public class SaleBuySuccessActivity extends MainBaseActivity implements View.OnClickListener {

    private Button codeButton, buyButton;
    private TextView nameTextView, successTextView;
    //取货码
    private TextView codeTextView;
    /**
     * Pickup code read from the "group_code" extra; it is shown as text and also encoded into
     * codeImageView.
     */
    private String group_code;
    private ImageView codeImageView;

    @Override
    protected void initListeners() {
        codeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        backBaseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
               // A type of "0" returns to PersonalSaleTypeActivity and any other value returns to
               // SaleMainActivity.
               String type= getIntent().getStringExtra("type");
                Log.i("xiao", "type=="+type);
                if(type.equals("0")){
                	 Intent in = new Intent(SaleBuySuccessActivity.this,PersonalSaleTypeActivity.class);
                     in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     startActivity(in);
                }else{
                	 Intent in = new Intent(SaleBuySuccessActivity.this, SaleMainActivity.class);
                     in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     startActivity(in);
                }
                finish();
            }
        });
    }

    @Override
    protected void initValues() {
        titleBaseTextView.setText(R.string.buy_success_title);
        nameTextView.setText(getIntent().getStringExtra("goods_name"));
        group_code = getIntent().getStringExtra("group_code");
        String price_all = getIntent().getStringExtra("price_all");
        Log.i("xiao", "price_all=="+price_all+"======"+price_all.length());
        // 去掉最后一个字符，取金额数字部分
        String money = price_all.substring(0, price_all.length() - 1);
        Log.i("xiao", "money=="+money);
        // For example, a price_all of "12.5" plus one trailing character gives money "12.5",
        // moneys 12.5 and interger 12, which selects the formatted message. "0.8" plus one
        // character gives 0 and the plain message, because the cast truncates toward zero.
        float moneys =  Float.valueOf(money);
        int interger = (int) moneys;
        Log.i("xiao", "interger=="+interger);
        if (interger >= 1) {
            // The resource is used as a format string with the whole-number amount, and the
            // formatted result is parsed as HTML, so markup in the resource is rendered.
            successTextView.setText(Html.fromHtml(String.format(context
                            .getString(R.string.sale_buy_cuccess),
                    interger)));
        } else {
            successTextView.setText(R.string.sale_buy_success_);
        }
//直接获取字符串
        codeTextView.setText(Html.fromHtml(String.format(context
                        .getString(R.string.buy_pick_code),
                group_code)));

        try {
            // The bitmap is built by encoding group_code. If the ZXing encoder throws
            // WriterException, the stack trace is printed and the image view is left unchanged.
            codeImageView.setImageBitmap(DecodeUtils.Create2DCode(group_code));
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        // Sets the shared top bar to the full screen width and to the height_base_top dimension.
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
                .getScreenWidth(context), getResources().getDimensionPixelSize(
                R.dimen.height_base_top)));
        View view = View.inflate(context,
                R.layout.activity_special_sale_buy_success, null);
        //跳转到购物券
        codeButton = (Button) view.findViewById(R.id.btn_sale_buy_code);
//继续购物
        buyButton = (Button) view.findViewById(R.id.btn_sale_buy_goon);
        nameTextView = (TextView) view.findViewById(R.id.tv_sale_buy_shopname);
        successTextView = (TextView) view.findViewById(R.id.tv_sale_buy_success);
        codeTextView = (TextView) view.findViewById(R.id.tv_sale_buy_pick_code);
        codeImageView = (ImageView) view.findViewById(R.id.iv_pick_code);
        TextView tv_sale_pick_code = (TextView) view.findViewById(R.id.tv_sale_pick_code);

        // Config.getLoginName() is passed to getString, so it yields a string resource id; that
        // text followed by pick_code forms the label.
        tv_sale_pick_code.setText(getString(Config.getLoginName())+getString(R.string.pick_code));
        containerBaseLayout.addView(view);
        onFirstLoadSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sale_buy_code:
//点击进入购物券
                Intent payIntent = new Intent(this, PersonalSalePayHaveListActivity.class);
                payIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Forwards this screen's own "type" extra, so the voucher list receives the same
                // value this screen was launched with.
                payIntent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(payIntent);
                finish();
                break;
            case R.id.btn_sale_buy_goon:
//继续购物   进入特卖列表
                Intent saleIntent = new Intent(this, SaleMainActivity.class);
                saleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(saleIntent);
                finish();
                break;
            default:
                break;
        }
    }

}
