/*
 * Collects a house listing form, lets the user attach up to four uploaded photos, and submits the
 * listing on a background thread. initView binds the widgets, initValues fills the labels and adds
 * the add-image tile, and initListeners wires the clicks; initValues and initListeners use the
 * bound views, so initView has to run first. The area, house class and supply type lists are
 * fetched on worker threads only when first needed, cached in fields, and handed to the UI through
 * handler messages 0, 1 and 2. Publishing validates the form, joins the photo models into
 * photoImgStr, posts every field, and reports back through message 3 using the shared code and
 * order_num fields.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.HouseClassModel;
import com.pelsatra.zx.app.xining.model.HouseTypeModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房屋--发布
 */
public class HousePublishActivity extends MultiImageUploadActivity implements
        OnClickListener {
    /**
     * The add-image tile created by addViewByData with an empty path. It is hidden once four
     * photos are held and shown again after a delete drops the count below four.
     */
    private ImageView first;
    private TextView toppublishTextView, freepublishTextView;
    private EditText infoEditText, phoneEditText, connectEditText,
            flourEditText, priceEditText, squareEditText, addressEditText,
            titleEditText;
    private TextView priceTextView;
    private TextView squareTipTextView, priceTipTextView, flourTipTextView,
            connectTipTextView, titleTipTextView, areaTipTextView;
    private LinearLayout addLayout;
    private TextView areaTextView, offerTextView, typeTextView;
    /**
     * Cached picker data, null until the matching fetch returns. A null result makes the next tap
     * fetch again, while any non-null list, even an empty one, is reused.
     */
    private List<AreaModel> areaList;
    private List<HouseTypeModel> typeList;
    private List<HouseClassModel> classList;
    protected static final int UPLOAD_IMAGE = 10000;
    private String title = "";
    /**
     * Values sent by addHouse. The three selection IDs stay empty until the user picks from the
     * matching dialog, because checkEdit does not check them. The two publish buttons switch
     * isTopstr between "0" and "1", and topIDstr keeps "0" in this class.
     */
    private String areaIDstr = "", houseClassIDstr = "", supplyTypeIDstr = "",
            houseAddress = "", measureAreastr = "", pricestr = "",
            floorDesc = "", contactsPerson = "", contactsTel = "",
            houseDesc = "", isTopstr = "0", userIDstr = "", topIDstr = "0",
            photoImgStr = "";
    /**
     * Response code of the last publish, written by the worker thread in addHouse and read by
     * handler message 3.
     */
    private int code = 0;
    /**
     * True when photoImgStr must be rebuilt from list before the next publish attempt.
     */
    private boolean add = true;
    /**
     * Order number from the last publish reply. It keeps its previous value when the reply is
     * empty or has no OrderNum, and it is passed on to TopPublishActivity.
     */
    private String order_num = "";
    /**
     * Receives the worker thread results: 0 for house classes, 1 for areas, 2 for supply types and
     * 3 for the publish result. Every message first dismisses the progress dialog that was shown
     * before its thread started.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    // Null means the fetch or parse produced nothing and is shown as a network
                    // error. An empty list is shown as no data.
                    if (classList == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (classList.size() == 0) {
                        TipUtils.showToast(context, R.string.no_data);
                    } else {
                        showHouseClassDialog();
                    }
                    break;
                case 1:
                    if (areaList == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (areaList.size() == 0) {
                        TipUtils.showToast(context, R.string.no_data);
                    } else {
                        showAreaDialog();
                    }
                    break;
                case 2:
                    if (typeList == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (typeList.size() == 0) {
                        TipUtils.showToast(context, R.string.no_data);
                    } else {
                        showHouseTypeDialog();
                    }
                    break;
                case 3:
                    // Maps the publish response code to a toast. Only 100 goes on to the success
                    // path, and any code not listed gets the failure toast.
                    switch (code) {
                        case 100:
                            // isTopstr is set to "1" by the top-publish button and back to "0"
                            // by the free-publish button.
                            if (isTopstr.equals("0")) {
                                TipUtils.showToast(context,
                                        R.string.contribute_success);
                                finish();
                            } else {
                                // Top publishing hands over to TopPublishActivity with typestr
                                // "1", the title, the house category label and the order number.
                                // This activity is not finished on this path.
                                Intent intent = new Intent(
                                        HousePublishActivity.this,
                                        TopPublishActivity.class);
                                intent.putExtra("typestr", "1");
                                // The title is read again on the UI thread, so the text currently
                                // in the field is passed on.
                                title = titleEditText.getText().toString();
                                intent.putExtra("title", title);
                                String type = getString(R.string.main_house);
                                intent.putExtra("type", type);
                                intent.putExtra("order_num", order_num);
                                startActivity(intent);
                            }
                            break;
                        case 101:
                            TipUtils.showToast(context,
                                    R.string.contribute_fail);
                            break;
                        case 103:
                            TipUtils.showToast(context,
                                    R.string.unknown_error);
                            break;
                        case -1:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        case 104:
                            TipUtils.showToast(context, R.string.goods_have);
                            break;
                        default:
                            TipUtils.showToast(context,
                                    R.string.contribute_fail);
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private NewsImageModel userImageModel;
    private String smallPath;
    private ImageUtils imageUtils;
    private List<NewsImageModel> list;
    private ArrayList<String> smallList, bigList;
    private TextView leftTextView, rightTextView, titltTextView;

    @Override
    protected void initListeners() {
        // Only the back, picker and publish views use this activity as their listener. Image tiles
        // get their own listeners in addViewByData.
        leftTextView.setOnClickListener(this);
        areaTextView.setOnClickListener(this);
        typeTextView.setOnClickListener(this);
        offerTextView.setOnClickListener(this);
        freepublishTextView.setOnClickListener(this);
        toppublishTextView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initValues() {
        // Sets the inherited imageParam here, before the user can start any upload.
        imageParam = "?mark=0";
        // 标题
        titltTextView.setText(R.string.fill_information);
        rightTextView.setVisibility(View.GONE);
        titleBaseTextView.setText(R.string.write_info);
        // The tip texts are parsed as HTML, so their string resources can carry markup.
        areaTipTextView.setText(Html
                .fromHtml(getString(R.string.house_publish_area)));
        titleTipTextView.setText(Html
                .fromHtml(getString(R.string.house_publish_title)));
        squareTipTextView.setText(Html
                .fromHtml(getString(R.string.house_publish_square)));
        priceTipTextView.setText(Html
                .fromHtml(getString(R.string.house_publish_price)));
        flourTipTextView.setText(Html
                .fromHtml(getString(R.string.house_publish_flour)));
        connectTipTextView.setText(Html
                .fromHtml(getString(R.string.house_publish_connect)));

        list = new ArrayList<NewsImageModel>();
        imageUtils = ImageUtils.getInstance();
        // 照相后图片的路径，此图片是要上传的图片
        savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
                + ".jpg";
        smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
                + ".jpg";
        // A missing or empty user id is sent as "0".
        userIDstr = UserInfoUtils.getUserParam(context, "user_id");
        if (TextUtils.isEmpty(userIDstr)) {
            userIDstr = "0";
        }

        smallList = new ArrayList<String>();
        bigList = new ArrayList<String>();

        // Called once with an empty path, so the add tile becomes the first child of addLayout and
        // is stored in first.
        addViewByData("", null);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_publish_house);
        areaTipTextView = (TextView) findViewById(R.id.tv_area_tip);
        titleTipTextView = (TextView) findViewById(R.id.tv_title);
        squareTipTextView = (TextView) findViewById(R.id.tv_square_tip);
        priceTipTextView = (TextView) findViewById(R.id.tv_price_tip);
        flourTipTextView = (TextView) findViewById(R.id.tv_flour_tip);
        connectTipTextView = (TextView) findViewById(R.id.tv_connect_tip);
        areaTextView = (TextView) findViewById(R.id.tv_area);
        offerTextView = (TextView) findViewById(R.id.tv_offer);
        typeTextView = (TextView) findViewById(R.id.tv_type);
        titleEditText = (EditText) findViewById(R.id.et_title);
        addressEditText = (EditText) findViewById(R.id.et_address);
        squareEditText = (EditText) findViewById(R.id.et_square);
        priceEditText = (EditText) findViewById(R.id.et_price);
        flourEditText = (EditText) findViewById(R.id.et_flour);
        connectEditText = (EditText) findViewById(R.id.et_connect);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        infoEditText = (EditText) findViewById(R.id.et_info);
        freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);
        toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);
        addLayout = (LinearLayout) findViewById(R.id.ll_add__imag);
        leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
        rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
        titltTextView = (TextView) findViewById(R.id.tv_base_top_title);
        priceTextView = (TextView) findViewById(R.id.tv_price);
    }

    /**
     * 动态添加图片
     *
     * @param path 图片路径，为空时添加“添加图片”按钮
     */
    private void addViewByData(String path, final NewsImageModel model) {
        // 获取图片宽度，每行显示四张
        int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
                .dip2px(context, 55)) / 4;
        // Tile width is the screen width minus 55 dp in pixels, divided four ways, and the tile is
        // square. For example, a 1080-pixel screen where the 55 dp offset comes to 165 pixels
        // gives (1080 - 165) / 4 = 228 pixels.
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, width);
        // Each tile gets a 5 dp left margin.
        lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        // An empty path builds the add tile. Any other path builds a photo tile bound to model.
        if (TextUtils.isEmpty(path)) {
            imageView.setBackgroundResource(R.drawable.add_img);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Hides the soft keyboard before the photo picker opens.
                    View softview = getWindow().peekDecorView();
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(
                            softview.getWindowToken(), 0);
                    // Only the free slots are offered. With one photo held, the picker may return
                    // up to 4 - 1 = 3 more.
                    showSelectPhotoWindow(false, false, 4 - list.size());
                }
            });
            first = imageView;
        } else {
            // processImageResult adds the new model to list before calling this. So a size of four
            // means the limit is reached, and the add tile is hidden.
            if (list.size() == 4) {
                first.setVisibility(View.GONE);
            }
            // 加载图片
            imageUtils.loadImage(imageView, path, null);
            // 给上传成功的图片添加监听
            TipUtils.showToast(context, R.string.upload_success);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tile and its model are passed on, so a delete can hide exactly this view
                    // and remove its model.
                    showChooseDialog(imageView, model);
                }
            });
        }
        addLayout.addView(imageView);
    }

    /**
     * 显示选择对话框
     *
     * @param v
     * @param model
     */
    private void showChooseDialog(final View v, final NewsImageModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.choose_act);
        builder.setPositiveButton(R.string.look_big,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds the thumbnail and source URL lists from list and finds the tapped
                        // model's index with equals. If no entry matches, the browser opens at
                        // index 0.
                        int position = 0;
                        smallList.clear();
                        bigList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(model)) {
                                position = i;
                            }
                            NewsImageModel model = list.get(i);
                            // Null entries are skipped and add nothing to either URL list.
                            if (model != null) {
                                smallList.add(model.getThumbImage());
                                bigList.add(model.getSource_img_url());
                            }
                        }
                        // The browser gets the thumbnails under list, the full images under big
                        // and the start index under posi.
                        Intent intent = new Intent(HousePublishActivity.this, ImageBrowerActivity.class);
                        intent.putExtra("list", smallList);
                        intent.putExtra("big", bigList);
                        intent.putExtra("posi", position);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(R.string.del,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choose dialog is dismissed after the delete confirmation is shown.
                        showDeleteDialog(v, model);
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示删除对话框
     *
     * @param v
     * @param model
     */
    private void showDeleteDialog(final View v, final NewsImageModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_del_news);
        builder.setPositiveButton(R.string.quit_yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tile is hidden rather than removed from addLayout, so it stays a
                        // child but takes no space.
                        v.setVisibility(View.GONE);
                        // Removes entries equal to model from list. The view and the list are
                        // updated separately.
                        for (int j = 0; j < list.size(); j++) {
                            Log.i("houselog", "list.get(j)==" + list.get(j)
                                    + "model" + model);
                            if (list.get(j).equals(model)) {
                                list.remove(j);
                                Log.i("houselog", "delete==" + j);
                            }
                        }
                        // Marks photoImgStr as stale, so the next addHouse rebuilds it without
                        // this photo.
                        add = true;
                        // Below four photos the add tile comes back. For example, four photos
                        // minus one delete leaves three.
                        if (list.size() < 4) {
                            first.setVisibility(View.VISIBLE);
                        }
                    }
                });
        builder.setNegativeButton(R.string.negative,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The two publish buttons differ only in isTopstr. It is set after validation passes and
        // before addHouse reads it.
        switch (v.getId()) {
            case R.id.tv_free_publish:
                if (!checkEdit()) {
                    isTopstr = "0";
                    addHouse();
                }
                break;
            case R.id.tv_top_publish:
                if (!checkEdit()) {
                    isTopstr = "1";
                    addHouse();
                }
                break;
            case R.id.tv_base_top_back:
                // Leaving through the back view needs confirmation first.
                showHintDialog();
                break;
            case R.id.tv_area:
                showHouseArea();
                break;
            case R.id.tv_type:
                showHouseType();
                break;
            case R.id.tv_offer:
                showHouseOffer();
                break;
        }
    }

    /**
     * 校验编辑框
     *
     * @return 有未通过校验的输入时返回true
     */
    private Boolean checkEdit() {
        // Checks run in a fixed order and stop at the first failure, so only one toast is shown.
        // The phone must be non-empty and pass FormatUtils.isPhone.
        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.title_empty);
        } else if (TextUtils.isEmpty(priceEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.price_empty);
        } else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.tele_empty);
        } else if (!FormatUtils.isPhone(phoneEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.phone_invalid);
        } else if (TextUtils.isEmpty(connectEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.link_empty);
        } else if (TextUtils.isEmpty(infoEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.intrud_empty);
        } else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.house_address_empty);
        } else if (TextUtils.isEmpty(squareEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.square_empty);
        } else if (TextUtils.isEmpty(flourEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.floor_empty);
        } else {
            return false;
        }
        // Reached on any failed check. A true result means the form must not be sent.
        return true;
    }

    /**
     * 添加房屋信息
     */
    private void addHouse() {
        // The progress dialog shown here is dismissed by handler message 3.
        showProgressDialog(R.string.uploading);
        Log.i("houselog", "add===" + add);
        // add is cleared after each build and set again whenever list changes, so a retry rebuilds
        // photoImgStr from the current list when the selection has changed.
        if (add) {
            // Rebuilds photoImgStr by joining each model's toString with "|" and trimming the
            // trailing separator. For example, models printing as a and b give "a|b|" and then
            // "a|b". An empty list leaves the string empty.
            photoImgStr = "";
            // 如果list不为空
            if (list != null && list.size() != 0) {
                Log.i("houselog", "list===" + list.size() + "list++++++++++" + list);
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size()) {
                        photoImgStr += list.get(i).toString() + "|";
                    }
                }
                if (photoImgStr.length() > 1) {
                    photoImgStr = photoImgStr.substring(0,
                            photoImgStr.length() - 1);
                }
                Log.i("houselog", "photoImgStr===" + photoImgStr);
            }
        }
        // Cleared after the build, so a repeat attempt with the same photos reuses photoImgStr.
        // processImageResult and the delete dialog set it again.
        add = false;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Field text is read on the worker thread just before the request. All values then
                // go to HouseDataManage.addHouseInfo in one call.
                title = titleEditText.getText().toString();
                houseAddress = addressEditText.getText().toString();
                measureAreastr = squareEditText.getText().toString();
                pricestr = priceEditText.getText().toString();
                floorDesc = flourEditText.getText().toString();
                contactsPerson = connectEditText.getText().toString();
                contactsTel = phoneEditText.getText().toString();
                houseDesc = infoEditText.getText().toString();
                String data = HouseDataManage.addHouseInfo(title, areaIDstr,
                        houseClassIDstr, supplyTypeIDstr, houseAddress,
                        measureAreastr, pricestr, floorDesc, contactsPerson,
                        contactsTel, houseDesc, isTopstr, userIDstr, topIDstr,
                        photoImgStr);
                Log.i("housedata", "data:" + data);
                // code is set before the message is sent, so the handler sees this attempt's
                // value.
                code = JsonParse.getResponceCode(data);
                // Message 3 is sent on every path: empty reply, parse error or success. So the
                // progress dialog is always dismissed. order_num changes only when the reply
                // parses and holds OrderNum.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        order_num = jsonObject.getString("OrderNum");
                        handler.sendEmptyMessage(3);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(3);
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * 显示楼盘价格
     */
    private void showHouseOffer() {
        // The first tap fetches the supply type list. Later taps reuse the cached list.
        if (typeList == null) {
            getHouseTypeList();
        } else {
            showHouseTypeDialog();
        }
    }

    /**
     * 显示楼盘价格
     */
    @SuppressWarnings("deprecation")
    private void showHouseTypeDialog() {
        // The dialog works on a copy, so the picked index maps into this snapshot even if typeList
        // is replaced later.
        final List<HouseTypeModel> list = new ArrayList<HouseTypeModel>();
        list.addAll(typeList);
        DialogUtils.showHouseItemDialog(context, list,
                new OnDialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(int posi) {
                        // A pick sets both the URL-decoded supply type name and its price unit
                        // label. It also stores the id that is sent as supplyTypeIDstr.
                        offerTextView.setText(URLDecoder.decode(list.get(posi)
                                .getSupplytypename()));
                        priceTextView.setText(URLDecoder.decode(list.get(posi)
                                .getPriceunit()));
                        supplyTypeIDstr = list.get(posi).getSupplytypeid();
                    }
                });
    }

    /**
     * 获取楼盘价格列表
     */
    private void getHouseTypeList() {
        showProgressDialog(R.string.get_house_type_list);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Parses the reply by the code and Result keys into models and stores them
                // straight into the shared field. Message 2 then shows the dialog or an error
                // toast.
                typeList = ModelUtils
                        .getModelList("code", "Result",
                                HouseTypeModel.class,
                                HouseDataManage.getHouseTypeList());
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * 显示楼盘类型
     */
    private void showHouseType() {
        // The first tap fetches the house class list. Later taps reuse the cached list.
        if (classList == null) {
            getHouseClassList();
        } else {
            showHouseClassDialog();
        }
    }

    /**
     * 显示楼盘类型对话框
     */
    private void showHouseClassDialog() {
        // Names are URL-decoded for display and keep the order of classList, so posi indexes both
        // lists.
        final List<String> list = new ArrayList<String>();
        for (HouseClassModel model : classList) {
            list.add(URLDecoder.decode(model.getHousetypename()));
        }
        DialogUtils.showSelectItemDialog(context, list,
                new OnDialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(int posi) {
                        typeTextView.setText(list.get(posi));
                        houseClassIDstr = classList.get(posi).getHousetypeid();
                    }
                });
    }

    /**
     * 获取楼盘类型列表
     */
    private void getHouseClassList() {
        showProgressDialog(R.string.get_house_class_list);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Same parsing as the supply type fetch. Message 0 shows the class dialog or a
                // toast.
                classList = ModelUtils
                        .getModelList("code", "Result",
                                HouseClassModel.class,
                                HouseDataManage.getHouseClassList());
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 显示区域
     */
    private void showHouseArea() {
        // The first tap fetches the area list. Later taps reuse the cached list.
        if (areaList == null) {
            getAreaList();
        } else {
            showAreaDialog();
        }
    }

    /**
     * 显示地区对话框
     */
    private void showAreaDialog() {
        // Area names are URL-decoded for display, in the same order as areaList.
        final List<String> list = new ArrayList<String>();
        for (AreaModel model : areaList) {
            list.add(URLDecoder.decode(model.getAreaName()));
        }
        DialogUtils.showSelectItemDialog(context, list,
                new OnDialogItemClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onDialogItemClick(int posi) {
                        // The name is decoded again from areaList rather than taken from the
                        // display list. Both give the same text at the same index.
                        areaTextView.setText(URLDecoder.decode(areaList
                                .get(posi).getAreaName()));
                        areaIDstr = areaList.get(posi).getAreaID();
                    }
                });
    }

    /**
     * 获取地区列表
     */
    private void getAreaList() {
        showProgressDialog(R.string.get_area_list);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The area list comes from CommonDataManage, not HouseDataManage. Message 1 shows
                // the dialog or a toast.
                areaList = ModelUtils.getModelList("code", "Result",
                        AreaModel.class, CommonDataManage.getAreaList());
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 提示是否退出编辑
     */
    private void showHintDialog() {
        // Choosing yes finishes the activity and discards the form. Choosing no only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_news_check);
        builder.setPositiveButton(R.string.quit_yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton(R.string.negative,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void processImageResult(List<NewsImageModel> imageList,
                                      List<String> arrayList) {
        // imageList and arrayList are read by the same index, so arrayList needs at least as many
        // entries. Each pair adds a model to list and a tile showing the path. A null imageList
        // adds nothing and leaves add unchanged.
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                list.add(imageList.get(i));
                addViewByData(arrayList.get(i), imageList.get(i));
            }
            // New photos make photoImgStr stale for the next publish.
            add = true;
        }
        // A new timestamped savePath is chosen after every result, including a null one.
        savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
    }
}
