/*
 * Screen for submitting a news tip: the user types a title and body, attaches up to nine uploaded
 * images, and sends them all in one request. The parent class handles choosing and uploading
 * images and passes the results to processImageResult. Each result is added to list and shown as a
 * thumbnail next to the add tile kept in first. Tapping a thumbnail opens the full-size browser or
 * deletes the image, both using list. Sending checks login and input, joins the image models into
 * one string, posts it on a worker thread, and gets the server code back through handler, which
 * shows a message and closes the screen on success.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻爆料
 *
 */
public class NewsContributeActivity extends MultiImageUploadActivity implements View.OnClickListener {

	//多图片查看相关
	private ArrayList<String> smallList;
	/**
	 * Rebuilt with smallList each time a full-size view is requested, as matching thumbnail and
	 * source URL lists for the image browser.
	 */
	private ArrayList<String> bigList;
	
	// 按时间生成文件名
	private String pathSave;

	// 选择图片
	private NewsImageModel userImageModel;
	/**
	 * Image models accepted so far, in tile order. Its size sets the nine-image limit, the count
	 * of free slots given to the picker, and the string sent in addNews.
	 */
	private List<NewsImageModel> list;

	private LinearLayout imageLayout;
	private ImageUtils imageUtils;

	private TextView backTextView, rightTextView, titltTextView;
	private EditText titleEditText, contentEditText;
	/**
	 * title and newsContent are overwritten from the edit texts when sending; publishUserIDStr is
	 * refreshed in onResume.
	 */
	private String title = "", newsContent = "", newsImage = "", publishUserIDStr = "";

	/**
	 * Added to the upload parameter as mark in initValues.
	 */
	private int state = 6;

	private boolean add = true;

	/**
	 * The add tile made by the first addViewByData call. It is hidden at nine images and shown
	 * again when a deletion leaves fewer than nine.
	 */
	private ImageView first;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {

		// With state at 6 this gives "?mark=6".
		imageParam = "?mark=" + state;

		titltTextView.setText(R.string.news_contribute);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A left margin of three quarters of the screen width pushes the send button into the
		// right quarter of the top bar, e.g. 810px on a 1080px-wide screen.
		lp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3, DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(lp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// savePath gets a timestamped name in the cache directory; processImageResult gives it a
		// new one after each batch.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		list = new ArrayList<NewsImageModel>();
		
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		
		// An empty path makes the add tile rather than a thumbnail.
		addViewByData("", null);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_contribute);

		imageUtils = ImageUtils.getInstance();

		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titltTextView = (TextView) findViewById(R.id.tv_base_top_title);

		titleEditText = (EditText) findViewById(R.id.et_news_contribute_title);
		contentEditText = (EditText) findViewById(R.id.et_news_contribute_content);

		imageLayout = (LinearLayout) findViewById(R.id.ll_news_contribute_image);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so coming back from LoginActivity picks up the new user id; an
		// empty value falls back to "0".
		publishUserIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(publishUserIDStr)) {
			publishUserIDStr = "0";
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys "title" and "content" must match the ones read in onRestoreInstanceState; only
		// the text is saved here.
		outState.putString("title", titleEditText.getText().toString());
		outState.putString("content", contentEditText.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		title = savedInstanceState.getString("title");
		newsContent = savedInstanceState.getString("content");
		titleEditText.setText(title);
		contentEditText.setText(newsContent);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			// If the user is not logged in, a toast shows and LoginActivity opens; nothing is
			// sent.
			if (UserInfoUtils.isLogin(context)) {
				// checkEdit returns true when a check fails, so addNews runs only when it returns
				// false.
				if (!checkEdit()) {
					addNews();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(NewsContributeActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Back does not leave at once; the user must confirm, and cancelling keeps the draft.
	 */
	private void showHintDialog() {

		// 创建对话框构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(NewsContributeActivity.this);
		// 给对话框指定标题
		builder.setTitle(R.string.hint);

		builder.setMessage(R.string.quit_news_check);

		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				NewsContributeActivity.this.finish();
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
	 * Checks run in the order title, content, images, and only the first failure is shown as a
	 * toast.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.title_empty);
			return true;
		} else if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.content_empty);
			return true;
		} else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
			return true;
		} else {
			return false;
		}
	}

	private void addViewByData(final String path, final NewsImageModel model) {

		// Four tiles share the screen width after 25dp is set aside, and the height is four fifths
		// of the width with integer division. For example, at 1080px and density 3: (1080-75)/4 =
		// 251 wide, 251/5*4 = 200 high.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 25)) / 4;
		int height = (width / 5) * 4;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);

		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.news_contribute_image_add);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SystemUtils.hideSystemKeyBoard(context, titleEditText);
					SystemUtils.hideSystemKeyBoard(context, contentEditText);
					// The picker is told how many slots remain, e.g. 9 - 3 = 6 when three images
					// are attached.
					showSelectPhotoWindow(false, false, 9 - list.size());
				}
			});
			first = imageView;
		} else {

			// processImageResult adds the model to list before calling here, so the ninth
			// thumbnail hides the add tile.
			if (list.size() == 9) {
				first.setVisibility(View.GONE);
			}

			imageUtils.loadImage(imageView, path, null);

			// One success toast is shown for each thumbnail added.
			TipUtils.showToast(context, R.string.upload_success);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// model ties this tile to its entry in list for viewing or deleting.
					showChooseDialog(imageView, model);
				}
			});
		}
		imageLayout.addView(imageView);
	}

	private void showChooseDialog(final View v, final NewsImageModel model) {

		// 创建对话框构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(NewsContributeActivity.this);
		// 给对话框指定标题
		builder.setTitle(R.string.hint);
		// 给对话框指定内容
		builder.setMessage(R.string.choose_act);

		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// position becomes the index of the tapped model in list, or stays 0 if it is not
				// found; the browser opens at that index.
				int position = 0;
				smallList.clear();
				bigList.clear();
				
				for(int i=0;i<list.size();i++){
					if(list.get(i).equals(model)){
						position = i;
					}
					NewsImageModel image = list.get(i);
					if(image!=null){
						smallList.add(image.getThumbImage());
						bigList.add(image.getSource_img_url());
					}
				}
				
				// The extras "list", "big" and "posi" carry the thumbnails, the full-size URLs and
				// the start index.
				Intent intent = new Intent(NewsContributeActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
				
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deleting goes through a second confirmation dialog.
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	private void showDeleteDialog(final View v, final NewsImageModel model) {
		// 创建对话框构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(NewsContributeActivity.this);
		// 给对话框指定标题
		builder.setTitle(R.string.hint);
		// 给对话框指定内容
		builder.setMessage(R.string.quit_del_news);

		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tile is hidden, not removed from imageLayout; the entry equal to model is
				// taken out of list, so it is no longer sent.
				v.setVisibility(View.GONE);
				for (int j = 0; j < list.size(); j++) {
					Log.i("anan", "list.get(j)==" + list.get(j) + "model" + model);
					if (list.get(j).equals(model)) {
						list.remove(j);
						Log.i("anan", "delete==" + j);
					}
				}
				// Deleting frees a slot, so the add tile comes back whenever fewer than nine
				// images remain.
				if (list.size() < 9) {
					first.setVisibility(View.VISIBLE);
				}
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
	protected void processImageResult(List<NewsImageModel> entityList, List<String> urlsList) {
		// urlsList is read at the same index as entityList, so it must be at least as long. A null
		// entityList adds nothing, but savePath is still renewed.
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i++) {
				list.add(entityList.get(i));
				addViewByData(urlsList.get(i), entityList.get(i));
			}
		}
		// A new timestamp gives the next capture its own file name.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	}
	
	private void addNews() {
		// newsImage is rebuilt from the current list on every send, so a retry after a failed
		// upload reflects images added or deleted in between.
		newsImage = "";
		add = true;
		if (add) {
			// Each model's toString is joined with "|" and the trailing bar is cut off. For
			// example, models that print a and b give "a|b|", then "a|b".
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
				    newsImage = newsImage + list.get(i).toString() + "|";
				}
			}
			if(newsImage.length()>1){
				newsImage = newsImage.substring(0, newsImage.length()-1);
				LoggerUtils.i("xiao", "newsImage==" + newsImage);
			}
			add = false;
		}
		// The network call runs off the main thread; only the response code comes back through
		// handler.
		new Thread(new Runnable() {

			public void run() {

				title = titleEditText.getText().toString();
				newsContent = contentEditText.getText().toString();

				LoggerUtils.i("xiao", "title==" + title+"==newsContent=="+newsContent+"==newsImage=="+newsImage+"==publishUserIDStr=="+publishUserIDStr);

				String result = NewsDataManage.addNews(title,newsContent, newsImage, publishUserIDStr);
				LoggerUtils.i("xiao", "model==" + result);
				// JsonParse turns the raw result into the integer code that handleMessage switches
				// on.
				int code = JsonParse.getResponceCode(result);

				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;

				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created with the activity, so its messages run on the main thread, where toasts and finish
	 * are allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				LoggerUtils.i("xiao", "code==" + code);
				// Only 100 counts as success and closes the screen. 104, 103 and -1 each have
				// their own message, and 101 or any other code shows the failure message, leaving
				// the draft in place for another send.
				switch (code) {
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.contribute_have);
					break;
				case 100:
					TipUtils.showToast(context, R.string.contribute_success);
					finish();
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;

			default:
				break;
			}
		}
	};

}
