/*
 * Shows a user's own profile page with three tabs: profile details, a photo album and a paged list
 * of friend-circle posts. Each load, upload or delete runs on a new worker thread, stores its
 * result in a field (model, albumlist, mylist or code) and sends a what code (0, 5, 8, 6 or 7) to
 * the main-thread handler, which reads that field and updates the views. Picked images come back
 * from the base class through processImageResult, go to uploadAlbum, and a successful upload or
 * delete reloads the album. initValues and initListeners use views that initView looks up, so
 * initView has to run before both.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.yuyao.adapter.CircleAlbumGridAdapter;
import com.pelsatra.zx.app.yuyao.adapter.CircleFriendsListAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleAlbumModel;
import com.pelsatra.zx.app.yuyao.model.CircleFriendsModel;
import com.pelsatra.zx.app.yuyao.model.CircleUserInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.view.CircleListView;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One listener object serves the tabs, back, more and upload clicks, and also item clicks and long
 * clicks on the album grid.
 */
public class CircleTabActivity extends MultiImageUploadActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private LinearLayout backLinearLayout, moreLayout, infoLayout, editLayout, albumLayout, circleLayout;
    private TextView nameTextView, moreTextView, materialTextView, albumTextView, circleTextView, sigtureTextView, login_nameTextView, loginnameTextView, nicknameTextView, acountTextView, sexTextView, birthdayTextView, phoneTextView, usernameTextView, classTextView, usersexTextView, purposeTextView, sightTextView, userbirthdayTextView, instrestTextView, telenumTextView, accountnumTextView, uploadTextView;
    private ImageView sexImageView;
    private CircleImageView headCircleImageView, addCircleImageView;
    private CircleListView listview;
    /**
     * Replaced by the stored user_id inside getuserInfo before it is used in the profile request.
     */
    private String userID = "1";
    private ImageUtils imageUtils;
    private NewsImageModel userImageModel;
    /**
     * Checked in onResume: when it is set and the profile tab is showing, the profile is fetched
     * again and the flag is reset to false.
     */
    public static boolean update = false;
    /**
     * Set on a worker thread by uploadAlbum or deletePhoto from the parsed response, then read by
     * the handler for what 6 or 7 to pick the toast.
     */
    private int code;
    private ToggleButton toggleEditButton;

    /**
     * Nothing in this class reassigns it, so every album request asks for page "1".
     */
    private String pagestr = "1";
    private List<CircleAlbumModel> albumlist;
    private AtMostGridView gridView;
    private String userIDstr;
    private CircleAlbumGridAdapter albumadapter;
    /**
     * 原图地址
     */
    private String sourceImg = "";
    /**
     * 大图显示地址
     */
    private String bigImg = "";
    /**
     * 缩略图地址
     */
    private String thumbImg = "";
    /**
     * Parallel to albumlist: thumbnail URLs and source-image URLs at the same index, rebuilt on
     * each what 5 and handed to ImageBrowerActivity on item click.
     */
    private ArrayList<String> smallList;
    private ArrayList<String> bigList;
    /**
     * Folded into imageParam in initValues; with the value 1 the parameter becomes "?mark=1".
     */
    private int state = 1;//相册
    private CircleUserInfoModel model;
    private List<CircleFriendsModel> mylist;
    private TextView editSaveTextView;

    //朋友圈的适配器
    private CircleFriendsListAdapter adapter;
    /**
     * Holds every post shown so far, while mylist holds only the page that was fetched last.
     */
    private List<CircleFriendsModel> list;

    //分页控件
    private int pageIndex = 1;//初始页
    private String pageStr = "1";
    //关键字，默认为空
    private String keyWordStr = "";


    private String circlrIDstr = "";

    /**
     * getTrends resets this to "0" before every request.
     */
    private String visit_user_id = "0";

    /**
     * 0 for the profile tab, 1 for the album tab and 2 for the circle tab, set by the tab clicks
     * in onClick; onResume refreshes only when it is 0.
     */
    private int state_current=0;

    /**
     * Inflates the tab layout and caches every view the other methods use; listview is looked up
     * with the inherited getView helper instead of a cast.
     */
    protected void initView() {
        setContentView(R.layout.activity_circle_tab);
        backLinearLayout = (LinearLayout) findViewById(R.id.ll_goback);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        moreTextView = (TextView) findViewById(R.id.tv_more);
        editSaveTextView = (TextView) findViewById(R.id.tv_edit_save);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        addCircleImageView = (CircleImageView) findViewById(R.id.civ_add_imag);
        materialTextView = (TextView) findViewById(R.id.tv_material);
        albumTextView = (TextView) findViewById(R.id.tv_album);
        circleTextView = (TextView) findViewById(R.id.tv_friend_circle);
        sigtureTextView = (TextView) findViewById(R.id.tv_user_top_signature);
        sexImageView = (ImageView) findViewById(R.id.iv_user_top_sex);
        headCircleImageView = (CircleImageView) findViewById(R.id.civ_personal_imag);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        albumLayout = (LinearLayout) findViewById(R.id.ll_album);
        circleLayout = (LinearLayout) findViewById(R.id.ll_circle);
        listview = getView(R.id.lv_car_listview);
        loginnameTextView = (TextView) findViewById(R.id.tv_loginname);
        nicknameTextView = (TextView) findViewById(R.id.tv_nickname);
        acountTextView = (TextView) findViewById(R.id.tv_account);
        sexTextView = (TextView) findViewById(R.id.tv_sex);
        birthdayTextView = (TextView) findViewById(R.id.tv_birthday);
        phoneTextView = (TextView) findViewById(R.id.tv_telenum);
        login_nameTextView = (TextView) findViewById(R.id.tv_user_loginname);
        usernameTextView = (TextView) findViewById(R.id.tv_user_nickname);
        accountnumTextView = (TextView) findViewById(R.id.tv_account_number);
        classTextView = (TextView) findViewById(R.id.tv_user_class);
        usersexTextView = (TextView) findViewById(R.id.tv_user_sex);
        purposeTextView = (TextView) findViewById(R.id.tv_user_purpose);
        sightTextView = (TextView) findViewById(R.id.tv_user_signature);
        userbirthdayTextView = (TextView) findViewById(R.id.tv_user_birthday);
        instrestTextView = (TextView) findViewById(R.id.tv_user_intrest);
        telenumTextView = (TextView) findViewById(R.id.tv_user_telenum);
        toggleEditButton = (ToggleButton) findViewById(R.id.tb_addgood_recommen_edit);
        uploadTextView = (TextView) findViewById(R.id.tv_upload_photo);
        gridView = (AtMostGridView) findViewById(R.id.gv_album);

    }

    /**
     * Sets the upload parameter, reads the logged-in user id for the album, post and upload
     * requests, highlights the profile tab as the starting tab and starts the first profile load.
     */
    protected void initValues() {
        // 设置照片标签
        imageParam = "?mark=" + state;
        context = this;
        userIDstr = UserInfoUtils.getUserParam(context, "user_id");
        materialTextView.setBackgroundColor(getResources().getColor(R.color.white));
        materialTextView.setTextColor(getResources().getColor(R.color.black));
        imageUtils = ImageUtils.getInstance();
        addCircleImageView.setVisibility(View.GONE);
        moreTextView.setVisibility(View.GONE);
        translate();
        getuserInfo();
    }

    /**
     * Connects the tab, back, more, avatar and upload views to onClick, and the album grid to
     * onItemClick and onItemLongClick.
     */
    protected void initListeners() {
        backLinearLayout.setOnClickListener(this);
        materialTextView.setOnClickListener(this);
        albumTextView.setOnClickListener(this);
        circleTextView.setOnClickListener(this);
        headCircleImageView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        uploadTextView.setOnClickListener(this);
        gridView.setOnItemLongClickListener(this);
        moreLayout.setOnClickListener(this);
        // Moves the toggle's text to the left when checked and to the right when unchecked;
        // postInvalidate asks for a redraw so the new gravity appears.
        toggleEditButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("dev_b", "开始切换用户的信息===========");
                if (isChecked) {
                    toggleEditButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    toggleEditButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                toggleEditButton.postInvalidate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while the profile tab is active, so a pending update waits until the user
        // comes back to that tab.
        if (state_current==0&&update) {
            getuserInfo();
            update = false;
        }
    }

    /**
     * Fills the fixed label rows from string resources passed through Html.fromHtml, so the
     * resources can carry markup; String.format is called with no arguments, so each resource is
     * used as the pattern.
     */
    private void translate() {

        // 登陆名
        String login_name = String.format(getString(R.string.loginname));
        loginnameTextView.setText(Html.fromHtml(login_name));
        // 昵称
        String name = String.format(getString(R.string.nickname));
        nicknameTextView.setText(Html.fromHtml(name));
        // 账号
        String acoutn = String.format(getString(R.string.load_name));
        acountTextView.setText(Html.fromHtml(acoutn));
        // 性别
        String sex = String.format(getString(R.string.user_sex));
        sexTextView.setText(Html.fromHtml(sex));
        // 出生日期
        String birthday = String.format(getString(R.string.birthday));
        birthdayTextView.setText(Html.fromHtml(birthday));
        // 手机
        String phone = String.format(getString(R.string.telenum));
        phoneTextView.setText(Html.fromHtml(phone));
    }

    /**
     * Copies the loaded profile into the header and detail rows and must only run with a non-null,
     * non-empty model. The header nickname and image path go through DecodeUtils, and the detail
     * rows through URLDecoder.
     */
    private void setValue() {
        sigtureTextView.setText(DecodeUtils.decode(model.getNickname()));
        imageUtils.loadImage(headCircleImageView, ConstantParam.IP + DecodeUtils.decode(model.getUser_image()), null);
        nameTextView.setText(DecodeUtils.decode(model.getNickname()));
        // The decoded sex is compared with R.string.men; any other value, including an empty one,
        // gets the female icon.
        if (URLDecoder.decode(model.getSex()).equals(getResources().getString(R.string.men))) {
            sexImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_male));
        } else {
            sexImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_female));
        }
        login_nameTextView.setText(URLDecoder.decode(model.getLoginname()));
        usernameTextView.setText(URLDecoder.decode(model.getNickname()));
        accountnumTextView.setText(URLDecoder.decode(model.getUser_name()));
        classTextView.setText(URLDecoder.decode(model.getClassname()));
        usersexTextView.setText(URLDecoder.decode(model.getSex()));
        purposeTextView.setText(URLDecoder.decode(model.getGoal_title()));
        sightTextView.setText(URLDecoder.decode(model.getSignature()));
        userbirthdayTextView.setText(URLDecoder.decode(model.getBirth_day()));
        instrestTextView.setText(URLDecoder.decode(model.getInterest()));
        telenumTextView.setText(URLDecoder.decode(model.getTel_phone()));
        Log.i("dev_a","image==="+model.getUser_image());
        // The avatar is first set to the default_image placeholder and then the remote image is
        // requested again, so the placeholder shows until loading ends.
        headCircleImageView.setImageResource(R.drawable.default_image);
        imageUtils.loadImage(headCircleImageView, ConstantParam.IP + DecodeUtils.decode(model.getUser_image()), null);
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being created, so it is
     * tied to that thread's looper and every what code is handled on the UI thread. Both kinds of
     * progress dialog are dismissed first because callers show either one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissProgressDialog();
            TipUtils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                // A null model means the request or the parse failed, and an empty one means no
                // data; in both cases the edit/save button is hidden and loses its click listener,
                // so the more area cannot open the editor.
                case 0:

                    if (model == null) {
                        editSaveTextView.setVisibility(View.GONE);
                        editSaveTextView.setOnClickListener(null);
                        TipUtils.showToast(context, R.string.net_error);
                        break;
                    } else if (model.isEmpty()) {
                        editSaveTextView.setVisibility(View.GONE);
                        editSaveTextView.setOnClickListener(null);
                        TipUtils.showToast(context, R.string.no_data);
                    } else {
                        editSaveTextView.setVisibility(View.VISIBLE);
                        setValue();
                    }


                    break;
                // A null albumlist leaves the grid and the URL lists as they were; an empty one
                // still installs an empty adapter and empty URL lists so old photos do not stay
                // visible.
                case 5:
                    if (albumlist == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else {
                        if (albumlist.size() == 0) {
                            TipUtils.showToast(context, R.string.no_data);
                            uploadTextView.setVisibility(View.VISIBLE);
                            albumadapter = new CircleAlbumGridAdapter(context, albumlist);
                            gridView.setAdapter(albumadapter);
                            smallList = new ArrayList<String>();
                            bigList = new ArrayList<String>();

                        } else {
                            // Upload stays available while there are 8 photos or fewer. With 8
                            // photos it is shown and onClick allows 9 - 8 = 1 more; with 9 it is
                            // hidden.
                            if (albumlist.size() > 8) {
                                uploadTextView.setVisibility(View.GONE);
                            } else {
                                uploadTextView.setVisibility(View.VISIBLE);
                            }
                            albumadapter = new CircleAlbumGridAdapter(context, albumlist);
                            gridView.setAdapter(albumadapter);
                            smallList = new ArrayList<String>();
                            bigList = new ArrayList<String>();
                            if (albumlist != null) {
                                for (CircleAlbumModel model : albumlist) {
                                    smallList.add(DecodeUtils.decode(model.getThumb_img()));
                                    Log.i("dev_a","image url is====="+model.getThumb_img()+"==="+model.getBig_img());
                                    bigList.add(DecodeUtils.decode(model.getSource_img()));
                                }
                            }
                        }
                    }
                    break;
                // Upload result. Code 100 shows upload_success and reloads the album with the
                // refresh dialog, 104 shows photo_have, -1 shows net_error, and every other code
                // shows upload_fail.
                case 6:
                    switch (code) {
                        case 100:
                            TipUtils.showToast(context, R.string.upload_success);
                            getAlbum(false);
                            break;
                        case 101:
                            TipUtils.showToast(context, R.string.upload_fail);
                            break;
                        case 103:
                            TipUtils.showToast(context, R.string.upload_fail);
                            break;
                        case 104:
                            TipUtils.showToast(context, R.string.photo_have);
                            break;
                        case -1:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        default:
                            TipUtils.showToast(context, R.string.upload_fail);
                            break;
                    }
                    break;
                // Delete result, laid out like the upload case: 100 shows delete_success and
                // reloads the album, 104 shows photo_have, -1 shows net_error, and every other
                // code shows delete_fail.
                case 7:
                    switch (code) {
                        case 100:
                            TipUtils.showToast(context, R.string.delete_success);
                            getAlbum(false);
                            break;
                        case 101:
                            TipUtils.showToast(context, R.string.delete_fail);
                            break;
                        case 103:
                            TipUtils.showToast(context, R.string.delete_fail);
                            break;
                        case 104:
                            TipUtils.showToast(context, R.string.photo_have);
                            break;
                        case -1:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        default:
                            TipUtils.showToast(context, R.string.delete_fail);
                            break;
                    }
                    break;
                case 8:
                    //处理朋友圈列表数据
                    if (mylist == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else {
                        if (mylist.size() == 0) {
                            // An empty page gets no_data on the first page and no_more_data on
                            // later pages.
                            if (pageIndex == 1) {
                                TipUtils.showToast(context, R.string.no_data);
                            } else {
                                TipUtils.showToast(context, R.string.no_more_data);
                            }
                        } else {
                            // The first page starts a new list and a new adapter bound to
                            // listview; later pages append to list and notify the existing
                            // adapter, which therefore must already exist.
                            if (pageIndex == 1) {
                                list = new ArrayList<CircleFriendsModel>();
                                list.addAll(mylist);
                                adapter = new CircleFriendsListAdapter(context, list,
                                        listview);
                             Log.i("dev_a","adapter==="+adapter+"listView=="+listview)  ;   listview.setAdapter(adapter);
                            } else {
                                list.addAll(mylist);
                                adapter.notifyDataSetChanged();
                            }

                        }

                    }
                    break;
            }

        }

        ;
    };

    /**
     * Called by the base class with the picked images; they are uploaded, and savePath is given a
     * new file name under the cache directory built from the current time in milliseconds.
     */
    @Override
    protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
        uploadAlbum(imageList);
        savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 获取相册图片
     *
     * @param flag true显示默认加载对话框，false显示刷新数据对话框
     */
    private void getAlbum(boolean flag) {
        // true shows the default loading dialog for a tab switch, and false shows the refresh_data
        // dialog used after an upload or delete.
        if (flag) {
            showProgressDialog();

        }
        if (!flag) {
            showProgressDialog(R.string.refresh_data);

        }

        // The network call runs off the main thread, and the result comes back through what 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = UserCenterDataManage.getUserPhoto(pagestr, userIDstr);
                Log.i("dev_a","userid=="+userIDstr+"data=="+data);
                // Written from the worker thread and read on the main thread when what 5 arrives.
                // It stays null on a failed parse, and onClick on tv_upload_photo then opens
                // nothing.
                albumlist = ModelUtils.getModelList("code", "result", CircleAlbumModel.class, data);
                handler.sendEmptyMessage(5);
            }
        }).start();

    }

    /**
     * 上传照片
     *
     * @param list
     */
    private void uploadAlbum(final List<NewsImageModel> list) {
        // The upload_success or upload_fail toast and the dismissing of this dialog both happen in
        // the handler under what 6.
        showProgressDialog(R.string.upload);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each image becomes "source,big,thumb" and images are joined with "|"; two images
                // give "s1,b1,t1|s2,b2,t2", and an empty list gives an empty string.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    NewsImageModel model = list.get(i);
                    builder.append(model.getSource_img_url() + "," + model.getBigImage()
                            + "," + model.getThumb_img_url());
                    if (i != list.size() - 1) {
                        builder.append("|");
                    }
                }
                String dataString = UserCenterDataManage.saveUserAlbum(userIDstr, builder.toString());
                code = JsonParse.getResponceCode(dataString);
                handler.sendEmptyMessage(6);

            }
        }).start();
    }

    /**
     * 删除照片
     *
     * @param position
     */
    private void deletePhoto(final int position) {
        // Uses the TipUtils dialog, which the handler also dismisses. The photo id is read from
        // albumlist on the worker thread, so position must still index the list loaded when the
        // dialog opened.
        TipUtils.showProgressDialog(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = albumlist.get(position).getId();
                String data = UserCenterDataManage.deleteUserPhoto(id);
                code = JsonParse.getResponceCode(data);
                handler.sendEmptyMessage(7);
            }
        }).start();
    }

    /**
     * 提示删除照片对话框
     */
    private void showHintDialog(final int position) {
        // Asks before deleting: the positive button starts deletePhoto for the long-pressed
        // position, and the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_goods_image_delete);
        builder.setPositiveButton(R.string.quit_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto(position);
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

    //获取列表的数据
    private void getTrends() {
        // Requests a page of posts for the logged-in user with an empty keyword and an empty
        // circle id, and leaves the result in mylist for what 8.
        showProgressDialog();
        new Thread(new Runnable() {
            public void run() {

                pageStr = "" + pageIndex;
                visit_user_id = "0";
                String dataString = UserCenterDataManage.getUserDynamicList(pageStr,
                        keyWordStr, circlrIDstr, userIDstr, visit_user_id);
                Log.i("dev_a", "list====" + dataString);
                mylist = ModelUtils.getModelList("code", "result",
                        CircleFriendsModel.class, dataString);
                handler.sendEmptyMessage(8);
            }
        }).start();


    }

    //获取个人信息
    private void getuserInfo() {
        // Reads the stored user id again through the base context, fetches the profile and parses
        // it with the "Result" key into model before sending what 0.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                userID = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
                String result = UserCenterDataManage.getUserInfo(userID);
                model = ModelUtils.getModel("code", "Result",
                        CircleUserInfoModel.class, result);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload_photo:
                // Allows choosing only the slots left out of 9; albumlist must already be loaded,
                // so nothing opens while it is null.
                if (albumlist != null) {
                    // The photo picker is opened with both flags false and a limit of the free
                    // slots out of 9, as the handler's 8-photo threshold expects.
                    showSelectPhotoWindow(false, false, 9-albumlist.size());
                }
                break;
            // Profile tab: the more area shows the edit/save button, the info panel is shown, and
            // the other panels and the more label are hidden.
            case R.id.tv_material:
                state_current=0;
                moreLayout.setVisibility(View.VISIBLE);
                editSaveTextView.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.GONE);
                albumLayout.setVisibility(View.GONE);
                circleLayout.setVisibility(View.GONE);
                materialTextView.setBackgroundColor(getResources().getColor(R.color.white));
                albumTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                circleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                materialTextView.setTextColor(getResources().getColor(R.color.black));
                albumTextView.setTextColor(getResources().getColor(R.color.white));
                circleTextView.setTextColor(getResources().getColor(R.color.white));
                editLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                break;
            // Album tab: the more area becomes INVISIBLE, so it keeps its space in the layout, and
            // the album is loaded with the default dialog.
            case R.id.tv_album:
                state_current=1;
                moreLayout.setVisibility(View.INVISIBLE);
                infoLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                albumLayout.setVisibility(View.VISIBLE);
                circleLayout.setVisibility(View.GONE);
                getAlbum(true);
                materialTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                albumTextView.setBackgroundColor(getResources().getColor(R.color.white));
                circleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                materialTextView.setTextColor(getResources().getColor(R.color.white));
                albumTextView.setTextColor(getResources().getColor(R.color.black));
                circleTextView.setTextColor(getResources().getColor(R.color.white));
                break;
            // Circle tab: the more label replaces edit/save, the post list is requested, and the
            // hidden add image gets a click listener that does nothing.
            case R.id.tv_friend_circle:
                state_current=2;
                moreLayout.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.VISIBLE);
                editSaveTextView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                albumLayout.setVisibility(View.GONE);
                circleLayout.setVisibility(View.VISIBLE);
                getTrends();
                materialTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                albumTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                circleTextView.setBackgroundColor(getResources().getColor(R.color.white));
                materialTextView.setTextColor(getResources().getColor(R.color.white));
                albumTextView.setTextColor(getResources().getColor(R.color.white));
                circleTextView.setTextColor(getResources().getColor(R.color.black));
                addCircleImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                    }
                });
                break;
            case R.id.ll_goback:
                finish();
                break;
            // Picks an action by which view in the more area is visible: the editor opens only
            // when the button's text matches R.string.edit and gets the current model, and
            // otherwise the more label opens SelectCircleTypeActivity.
            case R.id.ll_more:
                //编辑资料或者发表信息
                if (editSaveTextView.getVisibility() == View.VISIBLE) {
                    if (editSaveTextView.getText().equals(getString(R.string.edit))) {
                        Intent intent = new Intent(this, UserInfoUpdateActivity.class);
                        intent.putExtra("model", model);
                        startActivity(intent);
                    }
                } else if (moreTextView.getVisibility() == View.VISIBLE) {
                    Intent it  =new Intent(this,SelectCircleTypeActivity.class);
                    startActivity(it);

                }
                break;
        }
    }

    /**
     * Opens the image browser with both URL lists and the tapped position, so that position has to
     * match the order of the lists built under what 5.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(this, ImageBrowerActivity.class);
        Log.i("dev_a", "position is===" + position);
        Log.i("dev_a", "list is===" + smallList);
        Log.i("dev_a", "big is===" + bigList);

        intent.putExtra("list", smallList);
        intent.putExtra("big", bigList);
        intent.putExtra("posi", position);
        startActivity(intent);

    }

    /**
     * 长按事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // 弹框提示是否删除
        showHintDialog(position);
        // Returning false tells the grid that the long press was not consumed.
        return false;
    }

}
