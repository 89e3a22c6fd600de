/*
 * Collects a name, an introduction and uploaded images for a new famous-person entry and submits
 * them. A placeholder view opens the inherited photo picker. processImageResult adds each returned
 * image model to list and shows it. Tapping a shown image opens a dialog to view it full size or
 * remove images. On submit, checkEdit gates addManInfo. addManInfo joins the image models into one
 * "|"-separated string and posts everything on a worker thread. Message 0 then reports the
 * response code. The list of image models is the state shared by the picker, the dialogs, the
 * validation and the upload.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：用户添加名人信息 
 *
 */
public class UserPublishManinfoActivity extends MultiImageUploadActivity implements View.OnClickListener {

	private TextView lefTextView;
	private TextView rightTextView;
	private TextView titleTextView;
	private ImageView imageView;
	private TextView nameTextView;
	private TextView fixTextView;
	private EditText nameEditText;
	private EditText intrudEditText;

	private LinearLayout addLinearLayout;
	private ImageUtils imageUtils;

	private String countryIDStr = "";
	private String title = "";
	private String introduction = "";
	private String topIDStr = "";
	private String isTopStr = "";
	private String ImagePath = "";
	private String addTimeStr;
	private String userIDstr = "1";
	

	private List<NewsImageModel> list;
	private NewsImageModel userImageModel;
	/**
	 * Used only to build imageParam; with the value 4 the parameter is "?mark=4".
	 */
	private int state = 4;
	private boolean add = true;
	private String smallPath;
	
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private int code;

	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		lefTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// imageParam and savePath are fields inherited from MultiImageUploadActivity, set here
		// before any image is picked.
		imageParam = "?mark=" + state;

		titleTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);

		// 图片缓存路径
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		smallPath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		// String.format with no arguments returns the resource text unchanged, apart from %
		// escapes; Html.fromHtml then renders any markup in it.
		String name = String.format(context.getString(R.string.name));
		nameTextView.setText(Html.fromHtml(name));

		imageUtils = ImageUtils.getInstance();
		list = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Starts the image row with just the add-image placeholder.
		addViewByData("", null);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_publish_maninfo);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		nameEditText = (EditText) findViewById(R.id.et_usr_name);
		intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);

		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		addLinearLayout = (LinearLayout) findViewById(R.id.ll_user_manimag);

		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		lefTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);

	}

	/**
	 * 获取到图片后的操作方法
	 * 
	 * @param path
	 * @param model
	 */
	private void addViewByData(String path, final NewsImageModel model) {
		// Sizes a square cell so that four fit across the screen after 55dp of margins: on a
		// 1080px-wide screen at density 3, 55dp is 165px, so (1080 - 165) / 4 = 228px.
		int width =
				(ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 隐藏软键盘
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger =
							(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Hides the soft keyboard left open by the text fields before the photo picker
					// appears.
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					// The picker limit is four minus the images already held, so an empty list
					// allows 4 and a full one allows 0.
					showSelectPhotoWindow(false, false, 4 - list.size());
				}
			});
		} else {
			// An image is shown from its local file path, not the uploaded URL.
			imageUtils.loadImage(imageView, path, null);
			TipUtils.showToast(context, R.string.upload_success);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);
				}
			});
		}
		// The container is cleared before each add, so it only ever holds one view: either the
		// placeholder or the most recently added image. When several images come back at once,
		// list keeps them all but only the last is shown.
		addLinearLayout.removeAllViews();
		addLinearLayout.addView(imageView);
	}

	/**
	 * 显示删除还是查看大图的对话框
	 * 
	 * @param v
	 * @param model
	 */
	@SuppressWarnings("deprecation")
	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置题目
		builder.setTitle(R.string.hint);
		// 设置信息
		builder.setMessage(R.string.choose_act);
		// 设置确定按钮
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// posi ends as the index of the last list entry equal to the tapped model, and
				// stays 0 when none matches.
				int posi = 0;
				
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).equals(model)){
						posi = i;
					}
					NewsImageModel imagemodel = list.get(i);
					// Null entries are skipped, so the thumbnail and full-size lists stay the same
					// length as each other.
					if (imagemodel != null) {
						smallList.add(imagemodel.getThumbImage());
						bigList.add(imagemodel.getSource_img_url());
					}
				}

				Intent intent = new Intent(UserPublishManinfoActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
				startActivity(intent);
			}
		});
		// 设置取消按钮
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();// 显示出来
	}

	/**
	 * 显示删除的对话框
	 * 
	 * @param v
	 * @param model
	 */
	@SuppressWarnings("deprecation")
	private void showDeleteDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置题目
		builder.setTitle(R.string.hint);
		// 设置信息
		builder.setMessage(R.string.quit_del_news);
		// 设置确定按钮
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming removes every image, not just the tapped one, and brings back the
				// add-image placeholder.
				list.clear();
				addViewByData("", null);
			}
		});
		// 设置取消按钮
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();// 显示出来
	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		// A null result leaves list unchanged; otherwise sourceFilePath must have an entry for
		// every index of imageList, because each image is shown from its matching path.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
			}
		}
		// Gives the next capture a new timestamp-based cache file name.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	}


	/**
	 * 添加用户名人信息
	 */
	private void addManInfo() {
		showProgressDialog(R.string.uploading);

		// The "|"-joined path string is rebuilt from the current list on every submit. For
		// example, "a|b|" is trimmed to "a|b".
		ImagePath = "";
		add = true;
		if (add) {
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					ImagePath = ImagePath + list.get(i).toString() + "|";
				}
			}
			if (ImagePath.length() > 1) {
				ImagePath = ImagePath.substring(0, ImagePath.length() - 1);
			}
			add = false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				title = nameEditText.getText().toString();
				introduction = intrudEditText.getText().toString();
				// The submit date is today's date formatted as year-month-day, for example
				// 2000-01-31.
				addTimeStr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				// A missing "id" extra becomes "" so the request never carries null.
				countryIDStr = getIntent().getStringExtra("id");
				
				if(countryIDStr == null)
					countryIDStr = "";
				
				// Every entry is submitted with the fixed values topID "1" and isTop "0".
				topIDStr = "1";
				isTopStr = "0";
				String data =
						CountryDataManage.addCountryManInfo(countryIDStr, userIDstr, title,
								introduction, topIDStr, isTopStr, addTimeStr, ImagePath);
				code = JsonParse.getResponceCode(data);
				// The worker only records the response code; the handler on the main thread turns
				// it into a toast.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the progress dialog opened in addManInfo, whatever the outcome, before the
			// code is inspected.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				// Only 100 closes the screen; every other code shows a toast and keeps the form so
				// the user can try again.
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
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				default:
					TipUtils.showToast(context, R.string.publish_fail);
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确认发布名人信息
		case R.id.tv_user_makesure:
			// 如果检验合格就发布信息
			if (!checkEdit())
				addManInfo();
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * 提示是否退出
	 */
	@SuppressWarnings("deprecation")
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置题目
		builder.setTitle(R.string.hint);
		// 设置信息
		builder.setMessage(R.string.quit_news_check);
		// 设置确定按钮
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Leaving discards the typed text and the image list without sending anything.
				finish();
			}
		});
		// 设置取消按钮
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();// 显示出来
	}

	/**
	 * 检查填写信息是否合格
	 */
	private Boolean checkEdit() {

		// The name, introduction and images are checked in that order, and only the first problem
		// gets a toast. A null image list counts as empty, and only a non-empty list returns
		// false.
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.name_empty);
		} else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		} else if (list != null && list.size() != 0) {
			return false;
		} else {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
		return true;
	}
}
