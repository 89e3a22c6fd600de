/*
 * Collects a form entry (name, introduction, contact, phone, map position) plus one photo, uploads
 * the photo first, then posts the whole entry to a server on a worker thread. When the base image
 * activity hands back a chosen photo in onImageSelectFinish, UploadFileUtils sends it. Each upload
 * the server accepts becomes a NewsImageModel in list, and addViewByData redraws the single image
 * tile. On confirm, checkEdit gates addSpecail, which joins list into imagePath, reads the fields
 * and calls CountryDataManage; the reply code lands in code and handler shows the outcome on the
 * main thread. The position comes back from SelectLocationActivity through onActivityResult into
 * la and lo.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.utils.ui.BaseImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPublishSpecailinfoActivity extends BaseImageActivity implements
        View.OnClickListener {

    private EditText nameEditText, linkmanEditText, phoneEditText, intrudEditText;
    private TextView locationTextView, fixTextView, linkmanTextView;
    private LinearLayout locationLinearLayout, addLinearLayout;
    private ImageView first;
    /**
     * Images the server accepted, in upload order; addSpecail joins them into imagePath and the
     * viewer dialog indexes into them.
     */
    private List<NewsImageModel> list;
    private NewsImageModel userImageModel;
    private ImageUtils imageUtils;
    /**
     * Rebuilt on each "look big" tap from list and handed to ImageBrowerActivity as parallel
     * thumbnail and full-size URL lists.
     */
    private ArrayList<String> smallList, bigList;
    private TextView titleTextView, leftTextView, rightTextView;
    /**
     * Small-image path passed to UploadFileUtils together with the chosen photo; set once in
     * initValues.
     */
    private String smallPath;
    /**
     * Publish request values; la and lo come from onActivityResult and stay empty if no position
     * was picked, the others are filled on the worker thread in addSpecail.
     */
    private String countyIDStr = "", title = "", introduction = "", imagePath = "", contact = "",
            contactphone = "", la = "", lo = "", userIDstr = "", addTimeStr = "";
    /**
     * code is written by the worker thread and read in handler; state is sent as the mark query
     * parameter on image upload, giving "?mark=4".
     */
    private int code, state = 4;
    /**
     * True when list changed since imagePath was last built, so addSpecail rebuilds it only then.
     */
    private boolean add = true;

    @Override
    protected void initListeners() {
        // The image tile gets its own listener in addViewByData, not here.
        fixTextView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        locationLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void initValues() {
        titleTextView.setText(R.string.fill_information);
        rightTextView.setVisibility(View.GONE);

        // savePath is inherited from the base image activity; it gets a fresh timestamped name
        // after each non-empty upload response.
        savePath = ConstantParam.BASE_CACHR_DIR
                + System.currentTimeMillis() + ".jpg";
        
      //小图的存储路径
        smallPath = ConstantParam.BASE_CACHR_DIR
                + System.currentTimeMillis() + ".jpg";
        
        // Fills the resource's format argument with an empty string and renders the result as
        // HTML.
        String linkman = String.format(context.getString(R.string.car_linkman), "");
        linkmanTextView.setText(Html.fromHtml(linkman));
        
        list = new ArrayList<NewsImageModel>();
        imageUtils = ImageUtils.getInstance();
        smallList = new ArrayList<String>();
        bigList = new ArrayList<String>();
        
        // An empty path draws the add-button tile.
        addViewByData("", null);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_publish_specailinfo);
        nameEditText = (EditText) findViewById(R.id.et_usr_name);
        linkmanEditText = (EditText) findViewById(R.id.et_usr_linkman);
        linkmanTextView = (TextView) findViewById(R.id.tv_user_linkman);
        phoneEditText = (EditText) findViewById(R.id.et_usr_phone);
        intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);
        locationLinearLayout = (LinearLayout) findViewById(R.id.ll_user_location);
        locationTextView = (TextView) findViewById(R.id.tv_usr_location);
        fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
        addLinearLayout = (LinearLayout) findViewById(R.id.ll_user_specail_imag);

        titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
        leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
        rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
    }

    /**
     * Replaces the image strip with one tile: an add button when path is empty, otherwise the
     * uploaded image, whose tap opens the view/delete dialog for model.
     */
    private void addViewByData(String path, final NewsImageModel model) {
    	//计算图片宽度
        int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
                .dip2px(context, 55)) / 4;
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
        //创建imageview添加到layout中
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        if (TextUtils.isEmpty(path)) {
            imageView.setBackgroundResource(R.drawable.add_img);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	// Hides the soft keyboard before the photo picker opens, using the window
                	// token of the decor view.
                	View softview = getWindow().peekDecorView();
                	InputMethodManager inputmanger =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                	inputmanger.hideSoftInputFromWindow(softview.getWindowToken(),0);
                    showSelectPhotoWindow(false);

                }
            });
            
        } else {
            imageUtils.loadImage(imageView, path, null);
            TipUtils.showToast(context, R.string.upload_success);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showChooseDialog(imageView, model);
                }
            });
        }
        // Clearing first means the strip never holds more than this one tile.
        addLinearLayout.removeAllViews();
        addLinearLayout.addView(imageView);
    }

    private void showChooseDialog(final View v, final NewsImageModel model) {
        // The positive button opens the full-screen viewer and the negative one leads to the
        // delete confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.choose_act);
        builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 将所有图片地址全部加入list中传入下一个Activity
                smallList.clear();
                bigList.clear();
                // Stays 0 if model is not found; e.g. list [A, B] with B tapped gives posi 1.
                int posi = 0;
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i)).equals(model)) {
                        posi = i;
                    }
                    NewsImageModel model = list.get(i);
                    // Null entries are left out of both lists.
                    if (model != null) {
                        smallList.add(model.getThumbImage());
                        bigList.add(model.getSource_img_url());
                    }
                }
                Intent intent = new Intent(UserPublishSpecailinfoActivity.this, ImageBrowerActivity.class);
                intent.putExtra("list", smallList);
                intent.putExtra("big", bigList);
                intent.putExtra("posi", posi);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDeleteDialog(v, model);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Confirming clears the whole list, whichever model was tapped, marks it changed so imagePath
     * is rebuilt, and redraws the add tile.
     */
    private void showDeleteDialog(View v, final NewsImageModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_del_news);
        builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                list.clear();
                add = true;
                addViewByData("", null);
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

    @Override
    protected void onImageSelectFinish(final String path, Intent data) {

        // The progress dialog is dismissed in both the success and the failure callback.
        showProgressDialog(R.string.upload);

        UploadFileUtils uploadFileUtils = new UploadFileUtils(path, smallPath,
                new OnUploadSizeChangeListener() {

                    @Override
                    public void onUploadSuccess(String result) {
                   
                        dismissProgressDialog();
                        // An empty result only dismisses the dialog; savePath is kept and list is
                        // untouched.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only code "100" adds the image; another code leaves list
                                // unchanged with no toast, and a missing "code" key throws
                                // JSONException, which is caught and logged.
                                if (jsonObject.getString("code").equals("100")) {
                                    // Builds a NewsImageModel from the fields of the JSON reply.
                                    userImageModel = ModelUtils.setModelValues(
                                            NewsImageModel.class, jsonObject);
                                    list.add(userImageModel);
                                    // Marks list changed so the next publish rebuilds imagePath.
                                    add = true;
                                    addViewByData(path, userImageModel);
                                    TipUtils.showToast(context, R.string.upload_success);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        	//修改图片后保存的路径
                            savePath = ConstantParam.BASE_CACHR_DIR
                                    + System.currentTimeMillis() + ".jpg";
                        }

                    }

                    @Override
                    public void onUploadSizeChange(long total, long uploaded,
                            int progress) {
                        // Progress is only logged, not shown to the user.
                        Log.i("anan", "total==" + total + "=upload==" + uploaded
                                + "==" + progress);
                    }

                    @Override
                    public void onUploadFaild(String error) {
                        dismissProgressDialog();
                        TipUtils.showToast(context, R.string.upload_fail);
                        Log.i("anan", "error==" + error);
                    }
                });
        // The mark parameter comes from state, e.g. IMG_UPLOAD + "?mark=4".
        uploadFileUtils.execute(ConstantParam.IMG_UPLOAD+"?mark="+state);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back button asks before closing.
        switch (v.getId()) {
        case R.id.tv_base_top_back:
            showHintDialog();
            break;
        case R.id.tv_user_makesure:
            // checkEdit returns true when something is missing, so publishing runs only when it
            // returns false.
            if (!checkEdit()){
                //填完信息并选择照片则添加该信息
                addSpecail(); 
            } 
            break;
        case R.id.ll_user_location:
            Intent intent = new Intent(this, SelectLocationActivity.class);
            // Request code 0 matches the check in onActivityResult.
            startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Asks for confirmation before finish() closes the screen and drops whatever was entered.
     */
    private void showHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_news_check);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the position button's request (0) returns a location. data is expected to be
        // non-null whenever RESULT_OK arrives.
        if (requestCode != 0) {
            return;
        }
        switch (resultCode) {
        case Activity.RESULT_OK:

            // The picker returns latitude and longitude as strings under "las" and "los".
            la = data.getStringExtra("las");
            lo = data.getStringExtra("los");
            String location = String.format(context.getString(R.string.location), la, lo);
            Log.i("anan", "location===" + location);
            // Only la is tested; an empty la shows the placeholder text even if lo is set.
            if (TextUtils.isEmpty(la)) {
                locationTextView.setText(R.string.add_shopposition_e);
            } else {
                locationTextView.setText(Html.fromHtml(location));
            }

            break;

        default:
            break;
        }

    }

    /**
     * Joins the models' toString() values with "|" and drops the trailing separator. For example,
     * two models "a" and "b" give "a|b". The add flag makes this happen once per change to list, so
     * a retry after a failed publish rebuilds imagePath only when images were uploaded or deleted.
     */
    private void addSpecail() {

        // The dialog is dismissed by handler once the worker thread reports back.
        showProgressDialog(R.string.uploading);

        if (add) {
            imagePath = "";
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size()) {
                    imagePath = imagePath + list.get(i).toString() + "|";
                }
            }
            
            // Length over 1 means there is at least one entry plus the trailing "|"; an empty list
            // leaves imagePath as "".
            if(imagePath.length()>1){
            	imagePath = imagePath.substring(0,imagePath.length()-1);
            }
            add = false;
        }

        // The network call runs off the main thread; its result reaches the UI only through the
        // code field and message 0.
        new Thread(new Runnable() {

            @Override
            public void run() {
                title = nameEditText.getText().toString();
                introduction = intrudEditText.getText().toString();
                contact = linkmanEditText.getText().toString();
                contactphone = phoneEditText.getText().toString();
                addTimeStr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");// 添加时间
                userIDstr = UserInfoUtils.getUserParam(context, "user_id");
                // 区县ID
                countyIDStr = getIntent().getStringExtra("id");

                if (countyIDStr == null) {
                    countyIDStr = "";
                }

                Log.i("anan",
                        countyIDStr + "====" + userIDstr + "====" + title + "====" + introduction
                                + "====" + addTimeStr + "====" + imagePath + "====" + contact
                                + "====" + contactphone + "====" + la + "====" + lo);
                // CountryDataManage returns the raw response text and JsonParse pulls the numeric
                // result code from it.
                String data = CountryDataManage.addCountrySpecialyInfo(countyIDStr, userIDstr,
                        title, introduction, addTimeStr, imagePath, contact, contactphone, la, lo);
                code = JsonParse.getResponceCode(data);

                // Message 0 selects the code switch in handler.
                handler.sendEmptyMessage(0);

            }
        }).start();

    }

    /**
     * Checks name, introduction, contact, phone format and image list in that order; the first
     * failure shows its toast and returns true, and false comes back only when every check passes.
     */
    private Boolean checkEdit() {
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.name_empty);
            
        } else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.intrud_empty);
        } else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.link_empty);
            
        } else if (!FormatUtils.isPhone(phoneEditText.getText().toString())) {
            TipUtils.showToast(context, R.string.phone_invalid);
        
        
        } else if (list == null || list.size() == 0) {
            TipUtils.showToast(context, R.string.no_upload_user_image);
            
        } else {
            return false;
        }
        return true;
    }

    /**
     * Created by a field initializer while the activity is constructed, so it binds to the main
     * looper and handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message, so the dialog from addSpecail closes whatever the
            // outcome.
            dismissProgressDialog();
            super.handleMessage(msg);

            switch (msg.what) {
            case 0:

                // Only 100 closes the screen; every other code keeps the form for another try, and
                // add stays false so the same imagePath is sent again.
                switch (code) {
                case -1:
                    TipUtils.showToast(context, R.string.net_error);
                    break;
                case 100:
                    TipUtils.showToast(context, R.string.publish_su);
                    finish();
                    break;
                case 101:
                    TipUtils.showToast(context, R.string.publish_fail);
                    break;
                case 103:
                    TipUtils.showToast(context, R.string.unknown_error);
                    break;
                case 104:
                    TipUtils.showToast(context, R.string.specail_have);
                    break;

                // Any unlisted code shows the same message as 101.
                default:
                    TipUtils.showToast(context, R.string.publish_fail);
                    break;
                }
                break;
            default:
                break;
            }
        }
    };

}
