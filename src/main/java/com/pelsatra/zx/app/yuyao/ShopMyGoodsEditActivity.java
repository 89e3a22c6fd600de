/*
 * Edits an existing goods item. The goods id comes from the launching intent, the item is fetched
 * on a worker thread, and the handler then fills the form and the image grid. While fewer than
 * four images exist, the grid list holds an add-photo cell (big image "image") at index 0 before
 * the images, so grid positions run one ahead of imageModels indexes. New uploads arrive through
 * processImageResult and deletions through showDeleteDialog. Both rebuild the grid and set add, so
 * the next submit rejoins the photo string, and the edit request's response code is turned into a
 * toast by handler message 1.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.yuyao.adapter.GoodsEditImageAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.model.GoodsModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：编辑我的商品信息界面
 */
public class ShopMyGoodsEditActivity extends MultiImageUploadActivity implements View.OnClickListener {
    private TextView titleTextView;
    private TextView backTextView;
    private TextView righTextView;
    private TextView compleTextView;
    private AtMostGridView gridView;
    private EditText nameEditText, priceEditText, detailEditText;
    private TextView nameTextView, priceTextView, detailTextView;
    private ToggleButton recommentToggleButton;
    /**
     * Backing list for the grid adapter: an optional add-photo cell, the real images, then any
     * blank padding cells.
     */
    private List<GoodsImageModel> list;
    private GoodsEditImageAdapter adapter;
    /**
     * Reused for each big-image view and cleared first, so thumbnails from earlier views do not
     * pile up.
     */
    private ArrayList<String> smallList;
    private ArrayList<String> bigList;
    /**
     * These request fields are filled on the submit worker thread just before the edit call.
     */
    private String idstr = "";
    private String goodsName = "";
    private String shopIDstr = "";
    private String isrecommendstr = "";
    private String shopPricestr = "";
    private String goodsInfo = "";
    private String photostr = "";
    /**
     * Recommend flag sent with the edit, "1" or "0"; it is set by the toggle listener or copied
     * from the loaded model.
     */
    private String isrecommen = "";
    /**
     * Loaded goods item, assigned on the fetch thread; the handler reads it, and the submit reads
     * its shop id.
     */
    private GoodsModel model;
    /**
     * Goes into the upload query string as the mark parameter, giving "?mark=9".
     */
    private int state = 9;
    /**
     * Response code of the edit request, written on the worker thread and read by handler message
     * 1.
     */
    private int code;
    /**
     * The real images only, with no placeholder or padding; it stays null unless the fetch returns
     * a non-empty item.
     */
    private List<GoodsImageModel> imageModels;
    /**
     * When true, photostr must be rebuilt from imageModels on the next submit.
     */
    private boolean add = true;
    private boolean isFirst = true;

    @Override
    protected void initListeners() {
        compleTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        recommentToggleButton.setOnCheckedChangeListener(new CompoundButton.
                OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // Moves the toggle's text to the left when checked and to the right when
                // unchecked, alongside the flag value.
                if (ischecked) {
                    recommentToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    isrecommen = "1";
                } else {
                    isrecommen = "0";
                    recommentToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the soft keyboard before any picker or dialog opens over the form.
                View softview = getWindow().peekDecorView();
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
                String image = list.get(position).getBig_img();
                // Cells with an empty big image, such as padding, ignore taps.
                if (!TextUtils.isEmpty(image)) {
                    if (image.equals("image")) {
                        // The picker limit is the room left out of four images, so with one image
                        // it allows three more.
                        showSelectPhotoWindow(false, false, 4 - imageModels.size());
                    } else {
                        showChooseDialog(position);
                    }
                }
            }
        });
    }

    @Override
    protected void initValues() {
        // The upload query parameter sent to the parent's upload code.
        imageParam = "?mark=" + state;
        // Each capture uses a new timestamped file in the cache directory; processImageResult
        // makes a new name after each upload.
        savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
        smallList = new ArrayList<String>();
        bigList = new ArrayList<String>();
        titleTextView.setText(R.string.detail_info);
        righTextView.setVisibility(View.GONE);
        // The format call has no arguments, so the resource text goes to Html.fromHtml as it is,
        // and its markup is rendered.
        String nameString = String.format(context.getString(R.string.addgood_name));
        nameTextView.setText(Html.fromHtml(nameString));

        String priceString = String.format(context.getString(R.string.addgood_price));
        priceTextView.setText(Html.fromHtml(priceString));

        String detailString = String.format(context.getString(R.string.addgood_detail));
        detailTextView.setText(Html.fromHtml(detailString));
        list = new ArrayList<GoodsImageModel>();
        // Starts the fetch; the grid and form are filled later, when message 0 arrives.
        getGoodInfoModel();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_goods_edit);
        gridView = (AtMostGridView) findViewById(R.id.gv_add_goods_img);
        backTextView = (TextView) findViewById(R.id.tv_base_top_back);
        titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
        righTextView = (TextView) findViewById(R.id.tv_base_top_right);
        nameEditText = (EditText) findViewById(R.id.et_add_goodname);
        priceEditText = (EditText) findViewById(R.id.et_add_goodprice);
        detailEditText = (EditText) findViewById(R.id.et_add_gooddetail);
        compleTextView = (TextView) findViewById(R.id.tv_complete);
        nameTextView = (TextView) findViewById(R.id.tv_good_name);
        priceTextView = (TextView) findViewById(R.id.tv_good_price);
        detailTextView = (TextView) findViewById(R.id.tv_good_detail);
        recommentToggleButton = (ToggleButton) findViewById(R.id.tb_addgood_recommen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_base_top_back:
                showHintDialog();
                break;
            case R.id.tv_complete:
                // checkEdit returns true when something is missing and has already shown a toast,
                // so the request is sent only on false.
                if (!checkEdit()) {
                    goodsInfoEdit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出发布商品信息提示
     */
    private void showHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_goods_edit);
        builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示选择提示框，用于选择查看大图，或者删除图片
     */
    private void showChooseDialog(final int posi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        // 设置提示信息
        builder.setMessage(R.string.choose_act);
        // 设置确定按钮事件
        builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both lists are rebuilt from scratch each time the big-image view opens.
                smallList.clear();
                bigList.clear();
                // Reads imageModels, so the add-photo placeholder and blank padding cells are
                // left out.
                for (int i = 0; i < imageModels.size(); i++) {
                    GoodsImageModel model = imageModels.get(i);
                    if (model != null) {
                        smallList.add(model.getThumbImage());
                        bigList.add(model.getSource_img());
                    }
                }
                Intent intent = new Intent(ShopMyGoodsEditActivity.this, ImageBrowerActivity.class);
                intent.putExtra("list", smallList);
                intent.putExtra("big", bigList);
                // Turns the grid position into an image index. With three images, the placeholder
                // sits at 0, so tapping position 2 opens image 1; with four there is no
                // placeholder and the position is used as it is.
                intent.putExtra("posi", imageModels.size() < 4 ? posi - 1 : posi);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDeleteDialog(posi);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示删除图片提示框
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        // 设置提示信息
        builder.setMessage(R.string.quit_goods_image_delete);
        // 设置确定按钮事件
        builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("xiao", "showDeleteDialog==" + position + "======" + imageModels.size());
                // Uses the same placeholder offset as the viewer. With three images, deleting grid
                // position 1 removes imageModels[0].
                if (imageModels.size() < 4) {
                    imageModels.remove(position - 1);
                } else {
                    imageModels.remove(position);
                }
                // The image set changed, so photostr must be rejoined on the next submit.
                add = true;
                list.clear();
                // Removing one of four images leaves three, so the add-photo cell comes back at
                // index 0; this rebuild adds no padding cells.
                if (imageModels.size() < 4) {
                    Log.i("xiao", "showDeleteDialog==" + imageModels.size());
                    GoodsImageModel iamgeModel = new GoodsImageModel();
                    iamgeModel.setBig_img("image");
                    list.add(0, iamgeModel);
                    for (int i = 0; i < imageModels.size(); i++) {
                        list.add(imageModels.get(i));
                    }
                } else {
                    list.addAll(imageModels);
                }
                // A new adapter is set instead of notifying the old one; both read the same list
                // object.
                adapter = new GoodsEditImageAdapter(context, list);
                gridView.setAdapter(adapter);
            }
        });
        builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 检测商品信息的编辑
     */
    private Boolean checkEdit() {
        // Checks run in order: name, price, detail, then images. Only the first missing item is
        // reported, and true is returned for it.
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.goods_publish_name_empty);
        } else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.goods_publish_price_empty);
        } else if (TextUtils.isEmpty(detailEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.goods_publish_detail_empty);
        } else if (imageModels == null || imageModels.size() == 0) {
            TipUtils.showToast(context, R.string.no_upload_user_image);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 处理图片上传的结果
     *
     * @param imageList      图片集合
     * @param sourceFilePath 原始文件的地址集合
     */
    @Override
    protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
        // A null list means the upload failed; then only savePath is renewed below.
        if (imageList != null) {// 上传成功
            for (int i = 0; i < imageList.size(); i++) {
                NewsImageModel imageModel = imageList.get(i);
                GoodsImageModel model = new GoodsImageModel();
                // Each URL is encoded with the single-argument URLEncoder.encode, which uses the
                // platform default charset, before it is stored in the model.
                model.setBig_img(URLEncoder.encode(imageModel.getBig_img_url()));
                model.setSource_img(URLEncoder.encode(imageModel.getSource_img_url()));
                model.setThumb_img(URLEncoder.encode(imageModel.getThumb_img_url()));
                imageModels.add(model);
                // The grid list is rebuilt after every added image; only the rebuild after the
                // last image is what the adapter shows.
                list.clear();
                if (imageModels.size() < 4) {
                    GoodsImageModel iamgeModel = new GoodsImageModel();
                    iamgeModel.setBig_img("image");
                    list.add(0, iamgeModel);
                    for (int k = 0; k < imageModels.size(); k++) {
                        list.add(imageModels.get(k));
                    }
                    // Pads the grid to four cells. With two images this gives 4 - 2 - 1 = 1 blank,
                    // so the cells are add-photo, two images and one blank; with three images no
                    // blank is added.
                    for (int j = 0; j < 4 - imageModels.size() - 1; j++) {
                        GoodsImageModel emptyModel = new GoodsImageModel();
                        list.add(emptyModel);
                    }
                } else {
                    list.addAll(imageModels);
                }
            }
            // The list object is unchanged, so notifying the existing adapter is enough here.
            adapter.notifyDataSetChanged();
            add = true;
        }
        // Runs whether or not the upload worked, so the next capture never overwrites the last
        // file.
        savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 通过模型类绑定数据
     */
    private void setValueByModel() {
        // Name and detail come back encoded from the server and are decoded before display.
        nameEditText.setText(DecodeUtils.decode(model.getGoodsname()));
        // The price keeps its decimals without trailing zeros, so 13.70 shows as "13.7".
        // The price must be a numeric string; parseDouble throws on null or non-numeric text.
        double now = Double.parseDouble(model.getShopprice());
        priceEditText.setText(BigDecimal.valueOf(now).stripTrailingZeros().toPlainString());
        detailEditText.setText(DecodeUtils.decode(model.getGoodsinfo()));
        // Only "0" and "1" change the toggle; any other value leaves it in its layout state.
        isrecommen = model.getIsrecommend();
        LoggerUtils.i("xiao", "isrecommen==" + isrecommen);
        if (isrecommen.equals("0")) {
            // setChecked fires the toggle listener, which sets isrecommen again and moves the text
            // to the matching side.
            recommentToggleButton.setChecked(false);
        } else if (isrecommen.equals("1")) {
            recommentToggleButton.setChecked(true);
        }
    }

    /**
     * 网络请求，获取商品信息
     */
    private void getGoodInfoModel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the result is passed back only through the shared fields
                // and message 0.
                idstr = getIntent().getStringExtra("goodsid");
                LoggerUtils.i("xiao", "idstr==" + idstr);
                String data = ShopDataManage.getGoodInfoModel(idstr);
                // The response is parsed into GoodsModel from its "code" and "result" entries;
                // null means no usable response.
                model = ModelUtils.getModel("code", "result", GoodsModel.class, data);
                if (model != null && !model.isEmpty()) {
                    imageModels = model.getPhotostr();
                    // A goods item without photos gets an empty list, so later size checks and
                    // adds work.
                    if (imageModels == null) {
                        imageModels = new ArrayList<GoodsImageModel>();
                    }
                    Log.i("xiao", "getGoodInfoModel==" + imageModels.size());
                }
                // Sent in every case; the handler tells network failure (null model) from an empty
                // item.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 网络请求修改好的商品信息
     */
    private void goodsInfoEdit() {
        // Rebuilds photostr only when the images changed since the last build; otherwise later
        // taps reuse the joined string.
        if (add) {
            // Joins each image's toString with "|" and then cuts the trailing pipe, so images a
            // and b give "a|b|" and then "a|b". With no images the string stays empty.
            photostr = "";
            for (int i = 0; i < imageModels.size(); i++) {
                if (i != imageModels.size()) {
                    photostr += imageModels.get(i).toString() + "|";
                }
            }
            if (photostr.length() > 1) {
                photostr = photostr.substring(0, photostr.length() - 1);
                LoggerUtils.i("xiao", "photostr==" + photostr);
            }
            // Later taps reuse the joined string until an upload or a delete sets add again.
            add = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id is read again from the intent, so the edit targets the same goods that
                // was fetched.
                idstr = getIntent().getStringExtra("goodsid");
                goodsName = nameEditText.getText().toString();
                // The shop id comes from the loaded model, not from the form.
                shopIDstr = model.getShopid();
                isrecommendstr = isrecommen;
                shopPricestr = priceEditText.getText().toString();
                goodsInfo = detailEditText.getText().toString();
                LoggerUtils.i("xiao", "idstr==" + idstr + "==goodsName==" + goodsName + "==shopIDstr==" + shopIDstr + "==isrecommendstr==" + isrecommendstr + "==shopPricestr==" + shopPricestr + "==goodsInfo==" + goodsInfo + "==photostr==" + photostr);
                String data = ShopDataManage.goodsInfoEdit(idstr, goodsName, shopIDstr, isrecommendstr, shopPricestr,
                        goodsInfo, photostr);
                // The code is parsed from the raw response; the handler treats -1 as a network
                // failure.
                code = JsonParse.getResponceCode(data);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Created while the activity is constructed, so messages from the worker threads are handled
     * on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses any progress dialog before either result is handled.
            dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                // Result of the fetch: a null model means no usable response, and an empty model
                // means no data for this id.
                case 0:
                    if (model == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (model.isEmpty()) {
                        TipUtils.showToast(context, R.string.no_data);
                    } else {
                        // With no images the grid shows the add-photo cell and three blanks, four
                        // cells in all.
                        if (imageModels == null || imageModels.size() == 0) {
                            GoodsImageModel model = new GoodsImageModel();
                            model.setBig_img("image");
                            list.add(model);
                            for (int i = 0; i < 3; i++) {
                                GoodsImageModel m = new GoodsImageModel();
                                list.add(m);
                            }
                        } else {
                            // With one to three images the add-photo cell comes first and no
                            // padding is added; with four or more the images fill the grid alone.
                            if (imageModels.size() < 4) {
                                GoodsImageModel model = new GoodsImageModel();
                                model.setBig_img("image");
                                list.add(0, model);
                                for (int i = 0; i < imageModels.size(); i++) {
                                    list.add(imageModels.get(i));
                                }
                            } else {
                                list.addAll(imageModels);
                            }

                        }
                        adapter = new GoodsEditImageAdapter(context, list);
                        gridView.setAdapter(adapter);
                        // The form is filled after the grid adapter is in place; the price must
                        // parse as a number.
                        setValueByModel();
                    }
                    break;
                // Result of the edit: only code 100 closes the screen, and every other code keeps
                // the form open for another try.
                case 1:
                    switch (code) {
                        case -1:// 网络连接异常
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        case 100:
                            TipUtils.showToast(context, R.string.fix_success);
                            // Closes the editor after a successful save.
                            finish();
                            break;
                        case 101:
                            TipUtils.showToast(context, R.string.fix_fail);
                            break;
                        case 103:
                            TipUtils.showToast(context, R.string.unknown_error);
                            break;
                        default:
                            TipUtils.showToast(context, R.string.fix_fail);
                            break;
                    }
                // Case 1 falls through to here, which only breaks.
                default:
                    break;
            }
        }
    };

}
