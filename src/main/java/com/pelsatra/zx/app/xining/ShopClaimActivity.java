/*
 * Lets a logged-in user submit a claim on a shop with a name, contact, phone, description and
 * uploaded images. The grid shows list, which is imageModels with an add tile in front whenever
 * fewer than four images are held. Every add or delete rebuilds list from imageModels and sets a
 * new adapter. Tapping the tile opens the photo picker, uploads come back through
 * processImageResult, and tapping an image offers a large view or deletion. The check button
 * validates the form, joins the image strings and posts them on a worker thread, whose response
 * code the handler turns into a toast and, for some codes, closes the screen.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.GoodsEditImageAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.imp.WindowPhotos;
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShopClaimActivity extends MultiImageUploadActivity implements
        View.OnClickListener {

    private TextView backTextView, titleTextView, righTextView, checkTextView,
            tellTextView;
    private EditText nameEditText, phoneEditText, birefEditText,
            contactEditText;
    private GridView imageGridView;

    /**
     * Values sent with the claim: lostr and lastr hold the stored position as strings, shopIDstr
     * falls back to "0", and the text values are overwritten from the inputs on submit.
     */
    private String shopName = "", telphone = "", lostr = "", lastr = "",
            shopIDstr = "", message = "1", imagePath = "";

    private String userIDstr = "", contact = "";
    /**
     * Used only to form imageParam, giving "?mark=9".
     */
    private int state = 9;
    private boolean isFirst = true;

    /**
     * add guards whether the image path string is built from the current images before a submit.
     */
    private boolean add = true;

    /**
     * list is what the grid displays, add tile included; imageModels holds only the chosen images
     * and is the source every rebuild copies from.
     */
    private List<GoodsImageModel> list, imageModels;
    private GoodsEditImageAdapter imageAdapter;
    /**
     * Filled fresh each time the large view is opened, paired by index with bigList.
     */
    private ArrayList<String> smallList;
    private ArrayList<String> bigList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The progress dialog is dismissed for every message before the code is handled.
            dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int code = msg.arg1;
                    // Codes 100, 103 and 105 close the screen after their toast; -1, 101 and any
                    // other code keep the form open so the user can try again.
                    switch (code) {
                        case 100:
                            TipUtils.showToast(context,
                                    R.string.cliam_success);
                            finish();
                            break;
                        case -1:
                            TipUtils.showToast(context,
                                    R.string.net_error);
                            break;
                        case 101:
                            TipUtils.showToast(context, R.string.cliam_fail);
                            break;
                        case 103:
                            TipUtils.showToast(context,
                                    R.string.cliam_already1);
                            finish();
                            break;
                        case 105:
                            TipUtils.showToast(context,
                                    R.string.shop_cliam_have);
                            finish();
                            break;
                        default:
                            TipUtils.showToast(context, R.string.cliam_fail);
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initListeners() {
        backTextView.setOnClickListener(this);
        checkTextView.setOnClickListener(this);
        tellTextView.setOnClickListener(this);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes list, so 0 is the add tile while fewer than four images are
                // held; with one image chosen, tapping the tile lets the picker take 4 - 1 = 3
                // more.
                String image = list.get(position).getBigImage();
                if (!TextUtils.isEmpty(image)) {
                    // The add tile is recognised by the big-image value "image" set when list is
                    // built.
                    if (image.equals("image")) {
                        View softview = getWindow().peekDecorView();
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(
                                softview.getWindowToken(), 0);
                        // The remaining count subtracts the images already chosen.
                        showSelectPhotoWindow(false, false, 4 - imageModels.size());
                    } else {
                        // Any other tile is a chosen image and opens the view-or-delete choice.
                        showChooseDialog(position);
                    }
                }
            }
        });
    }

    @Override
    protected void initValues() {
        // imageParam and savePath are inherited fields; savePath gets a new timestamped .jpg path
        // under the cache directory, renewed after each upload result.
        imageParam = "?mark=" + state;
        savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
                + ".jpg";
        smallList = new ArrayList<String>();
        bigList = new ArrayList<String>();
        titleTextView.setText(R.string.info_write);
        righTextView.setVisibility(View.GONE);
        list = new ArrayList<GoodsImageModel>();
        imageModels = new ArrayList<GoodsImageModel>();
        // The grid starts with only the add tile.
        GoodsImageModel model = new GoodsImageModel();
        model.setBig_img("image");
        list.add(model);
        imageAdapter = new GoodsEditImageAdapter(context, list);
        imageGridView.setAdapter(imageAdapter);

        lastr = ConstantParam.POSITION_LA + "";
        lostr = ConstantParam.POSITION_LO + "";

        // The shop id and name come from the launching intent; a missing id becomes "0" and a
        // missing name leaves the name field empty.
        shopIDstr = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(shopIDstr)) {
            shopIDstr = "0";
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            shopName = getIntent().getStringExtra("name");
        }
        nameEditText.setText(shopName);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_claim);
        backTextView = (TextView) findViewById(R.id.tv_base_top_back);
        titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
        righTextView = (TextView) findViewById(R.id.tv_base_top_right);

        nameEditText = (EditText) findViewById(R.id.et_shop_cliam_name);
        phoneEditText = (EditText) findViewById(R.id.et_shop_cliam_phone);
        birefEditText = (EditText) findViewById(R.id.et_shop_cliam_biref);
        contactEditText = (EditText) findViewById(R.id.et_shop_cliam_map);
        checkTextView = (TextView) findViewById(R.id.tv_shop_cliam_check);
        tellTextView = (TextView) findViewById(R.id.tv_shop_cliam_tell);
        imageGridView = (GridView) findViewById(R.id.gv_add_shop_img);
    }

    private void showChooseDialog(final int posi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.choose_act);
        builder.setPositiveButton(R.string.look_big,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position stays 0, so the browser opens at the first image whichever one
                        // was tapped.
                        int position = 0;
                        smallList.clear();
                        bigList.clear();
                        // Starts past the add tile when one is shown at index 0.
                        int start = "image".equals(list.get(0).getBigImage()) ? 1 : 0;
                        for (int i = start; i < list.size(); i++) {
                            WindowPhotos model = list.get(i);
                            // Thumbnail and large lists stay aligned because both are appended
                            // together and a null entry is skipped for both.
                            if (model != null) {
                                smallList.add(model.getThumbImage());
                                bigList.add(model.getBigImage());
                            }
                        }
                        Intent intent = new Intent(ShopClaimActivity.this,
                                ImageBrowerActivity.class);
                        intent.putExtra("list", smallList);
                        intent.putExtra("big", bigList);
                        intent.putExtra("posi", position);
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion asks for a second confirmation before imageModels is changed.
                showDeleteDialog(posi);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_goods_image_delete);
        builder.setPositiveButton(R.string.quit_yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With fewer than four images the add tile sits at list index 0, so grid
                        // position p maps to imageModels index p - 1: with two images list is
                        // [tile, a, b], and tapping position 2 removes b.
                        if (imageModels.size() < 4) {
                            imageModels.remove(position - 1);
                        } else {
                            // With four images list has no add tile, so positions match indexes.
                            if (isFirst) {
                                isFirst = false;
                                imageModels.remove(position);
                            } else {
                                imageModels.remove(position);
                            }
                        }
                        list.clear();
                        // While under four images the add tile is put back at index 0, ahead of
                        // the kept images in their order.
                        if (imageModels.size() < 4) {
                            Log.i("xiao",
                                    "showDeleteDialog=="
                                            + imageModels.size());
                            GoodsImageModel iamgeModel = new GoodsImageModel();
                            iamgeModel.setBig_img("image");
                            list.add(0, iamgeModel);
                            for (int i = 0; i < imageModels.size(); i++) {
                                list.add(imageModels.get(i));
                            }
                        } else {
                            list.addAll(imageModels);
                        }
                        imageAdapter = new GoodsEditImageAdapter(context,
                                list);
                        imageGridView.setAdapter(imageAdapter);
                    }
                });
        builder.setNegativeButton(R.string.negative,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id is read again on every resume, so a login made after leaving for
        // LoginActivity is used by the next submit; an empty id is sent as "0".
        userIDstr = UserInfoUtils.getUserParam(context, "user_id");
        if (TextUtils.isEmpty(userIDstr)) {
            userIDstr = "0";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_base_top_back:
                showHintDialog();
                break;
            case R.id.tv_shop_cliam_check:
                // Submission needs a login and a form that passes checkEdit; otherwise a toast is
                // shown and the login screen is opened.
                if (UserInfoUtils.isLogin(context)) {
                    if (!checkEdit()) {
                        addShopClaim();
                    }
                } else {
                    TipUtils.showToast(context, R.string.unlogin_yet);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_cliam_tell:
                // ACTION_DIAL only fills the default number into the dialer; the user still places
                // the call.
                Intent callIntent = new Intent("android.intent.action.DIAL");
                callIntent.setData(Uri.parse("tel:"
                        + getString(R.string.default_phone)));
                startActivity(callIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出提示修改退出的对话框
     */
    private void showHintDialog() {

        // Leaving through the back button asks for confirmation, and only the positive button
        // finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_shop_cliam);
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
        builder.create().show();

    }

    /**
     * 验证输入框内容是否符合要求
     */
    private Boolean checkEdit() {
        // Returns true when something is missing and shows a toast for the first gap, in the order
        // name, contact, phone, detail, images; false means the form may be submitted.
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.shop_claim_name_empty);
        } else if (TextUtils.isEmpty(contactEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.shop_claim_contact_empty);
        } else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.shop_claim_phone_empty);
        } else if (TextUtils.isEmpty(birefEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.shop_claim_detail_empty);
        } else if (imageModels == null || imageModels.size() == 0) {
            TipUtils.showToast(context, R.string.no_upload_user_image);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void processImageResult(List<NewsImageModel> imageList,
                                      List<String> sourceFilePath) {
        Log.i("xiao", "savePath==" + savePath);
        // A null result adds nothing, but savePath is still renewed below.
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                NewsImageModel imageModel = imageList.get(i);
                GoodsImageModel model = new GoodsImageModel();
                // Each URL is encoded with the single-argument URLEncoder.encode, which uses the
                // platform default charset, before it is stored.
                model.setBig_img(URLEncoder.encode(imageModel
                        .getBig_img_url()));
                model.setSource_img(URLEncoder.encode(imageModel
                        .getSource_img_url()));
                model.setThumb_img(URLEncoder.encode(imageModel
                        .getThumb_img_url()));
                imageModels.add(model);
                // list is rebuilt after every added image, with the add tile in front until four
                // images are held; the adapter is replaced once after the loop.
                list.clear();
                if (imageModels.size() < 4) {
                    GoodsImageModel imaegModel = new GoodsImageModel();
                    imaegModel.setBig_img("image");
                    list.add(imaegModel);
                    for (int j = 0; j < imageModels.size(); j++) {
                        list.add(imageModels.get(j));
                    }
                } else {
                    list.addAll(imageModels);
                }
            }
            imageAdapter = new GoodsEditImageAdapter(context, list);
            imageGridView.setAdapter(imageAdapter);
        }
        // A fresh timestamped path is set after every result, so the next capture does not reuse
        // the previous file name.
        savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()
                + ".jpg";
        Log.i("xiao", "savePath==" + savePath + "=="
                + (imageModels.isEmpty() ? "" : imageModels.get(0).toString()));
    }

    // 添加认领店铺
    private void addShopClaim() {
        if (add) {
            imagePath = "";
            // Each image's toString is followed by a separator, and the final "|" is cut off:
            // images a and b give "a|b|" and then "a|b".
            for (int i = 0; i < imageModels.size(); i++) {
                if (i != imageModels.size()) {
                    imagePath = imagePath + imageModels.get(i).toString() + "|";
                }
            }
            // An empty path skips the trim; checkEdit already refuses a submit with no images.
            if (imagePath.length() > 1) {
                imagePath = imagePath.substring(0, imagePath.length() - 1);
                LoggerUtils.i("xiao", "imagePath==" + imagePath);
            }
            // imagePath is rebuilt on each submit, so images added or removed later are
            // reflected in it.
        }
        // The request runs on a new thread and reports back only through handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The form values are read inside the worker thread, right before the request is
                // made.
                shopName = nameEditText.getText().toString();
                telphone = phoneEditText.getText().toString();
                message = birefEditText.getText().toString();
                contact = contactEditText.getText().toString();
                LoggerUtils.i("xiao", "shopName==" + shopName + "==telphone=="
                        + telphone + "==lostr==" + lostr + "==lastr==" + lastr
                        + "==shopIDstr==" + shopIDstr + "==message=="
                        + message + "==imagePath==" + imagePath
                        + "==userIDStr==" + userIDstr);
                String data = ShopDataManage.addShopClaim(shopName, telphone,
                        lostr, lastr, shopIDstr, message, imagePath, userIDstr,
                        contact);
                Log.i("xiao", "data==" + data);
                // The parsed response code travels in arg1 to the handler, which maps it to a
                // toast on the main thread.
                int code = JsonParse.getResponceCode(data);
                Log.i("xiao", "code==" + code);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.arg1 = code;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
