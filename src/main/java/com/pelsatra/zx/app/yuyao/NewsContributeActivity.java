/*
 * Lets a logged-in user write a news submission with a title, body text and up to nine uploaded
 * images, then sends it to NewsDataManage.addNews on a background thread. Picking and uploading
 * photos is inherited: showSelectPhotoWindow starts it, and processImageResult receives the
 * uploaded models, appends them to list and adds one thumbnail per image to imageLayout. The add
 * tile kept in first is hidden at nine images and shown again when a deletion drops the count
 * below nine. On send, the models are joined into one pipe-separated string, and the response code
 * comes back through handler, which shows a toast and closes the screen on success.
 */
package com.pelsatra.zx.app.yuyao;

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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯投稿
 */
public class NewsContributeActivity extends MultiImageUploadActivity implements OnClickListener{
	private TextView backTextView,rightTextView,titltTextView;
	private EditText titleEditText,contentEditText;
	private LinearLayout imageLayout;
	/**
	 * Start as empty strings; publishUserIDStr is refreshed in every onResume.
	 */
	private String title="",newsContent="",newsImage="",publishUserIDStr="";
	/**
	 * Uploaded image models in the order they arrived; its size drives the nine-image limit, the
	 * picker's remaining count and the send-time check.
	 */
	private List<NewsImageModel> list;
	/**
	 * The add tile, created by the first addViewByData call with an empty path.
	 */
	private ImageView first;
	private NewsImageModel userImageModel;
	private ImageUtils imageUtils;
	private String pathSave; 
	/**
	 * Sent as the mark value in imageParam.
	 */
	private int state=6;
	private boolean add=true;
	/**
	 * Reusable buffers, rebuilt from list each time the image browser is opened.
	 */
	private ArrayList<String> bigList;
	private ArrayList<String> smallList;
	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// Builds the inherited query suffix, here "?mark=6".
		imageParam="?mark="+state;
		titltTextView.setText(R.string.news_contribute);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin is three quarters of the screen width, computed with integer division
		// first: on a 1080 px screen, 1080/4*3 = 810 px, so the send button sits in the right
		// quarter.
		lp.setMargins(ScreenUtils.getScreenWidth(context)/4*3, DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(lp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		// Clears any icons so the button shows text only.
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Timestamped cache file name in the inherited savePath; processImageResult replaces it
		// after each batch so files get new names.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		pathSave = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
		list=new ArrayList<NewsImageModel>();
		smallList =new ArrayList<String >();
		bigList=new ArrayList<String>();
		// Creating the add tile first places it at the start of imageLayout and sets first before
		// any image view needs to hide it.
		addViewByData("", null);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_contribute);
		imageUtils=ImageUtils.getInstance();
		backTextView=(TextView) findViewById(R.id.tv_base_top_back);
		rightTextView=(TextView) findViewById(R.id.tv_base_top_right);
		titltTextView=(TextView) findViewById(R.id.tv_base_top_title);
		titleEditText=(EditText) findViewById(R.id.et_news_contribute_title);
		contentEditText=(EditText) findViewById(R.id.et_news_contribute_content);
		imageLayout=(LinearLayout) findViewById(R.id.ll_news_contribute_image);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so that a login completed in LoginActivity, launched from onClick,
		// is picked up on return; an empty id falls back to "0".
		publishUserIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(publishUserIDStr)){
			publishUserIDStr="0";
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves only the two text fields, under the keys title and content that
		// onRestoreInstanceState reads back.
		savedInstanceState.putString("title", titleEditText.getText().toString());
		savedInstanceState.putString("content", contentEditText.getText().toString());
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		title=savedInstanceState.getString("title");
		newsContent=savedInstanceState.getString("content");
		titleEditText.setText(title);
		contentEditText.setText(newsContent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			// Leaving goes through a confirmation dialog.
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			// checkEdit returns true when something is missing, so addNews runs only for a
			// logged-in user with a complete form.
			if(UserInfoUtils.isLogin(context)){
				if(!checkEdit()){
					addNews();
				}
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent=new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 用于点击上去返回时候给出的提示框
	 */
	private void showHintDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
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
	/**
	 * 提交前的非空校验，如果是空的，发出提示，返回真，否则返回假
	 * @return
	 */
	private Boolean checkEdit(){
		// Checks run in order title, content, images; only the first empty one shows its toast,
		// and true means the form is not ready to send.
		if(TextUtils.isEmpty(titleEditText.getText().toString())){
			//显示标题为空消息
			TipUtils.showToast(context, R.string.title_empty);
		}else if(TextUtils.isEmpty(contentEditText.getText().toString())){
			//显示内容为空消息
			TipUtils.showToast(context, R.string.content_empty);
		}else if(list==null||list.size()==0){
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}else{
			return false;
		}
		return true;
	}
	/**添加图片
	 *
	 * @param path
	 *            添加view的图片地址
	 * @param model
	 *            图片节点数据 用于照片见单独删除
	 */
	private void addViewByData(final String path, final NewsImageModel model) {

		// Four tiles fit the width after 25 dp of margins, and height is four fifths of width.
		// Example: 1080 px at density 3 gives 25 dp = 75 px, (1080-75)/4 = 251, height 251/5*4 =
		// 50*4 = 200.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(
				context, 25)) / 4;
		int height = width / 5 * 4;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ScaleType.CENTER_CROP);

		if (TextUtils.isEmpty(path)) {
			// 添加图片新增模块。
			imageView.setBackgroundResource(R.drawable.news_contribute_image_add);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SystemUtils.hideSystemKeyBoard(context, titleEditText);
					SystemUtils.hideSystemKeyBoard(context, contentEditText);
					// The picker may return only the free slots, e.g. 9 - 3 = 6 when three images
					// are already added.
					showSelectPhotoWindow(false, false, 9 - list.size());
				}
			});
			first = imageView;
		} else {
			// processImageResult adds the model to list before calling here, so a size of nine
			// means this is the ninth image.
			if (list.size() == 9) {
				// 达到9个，隐藏增加按钮
				first.setVisibility(View.GONE);
			}
			imageUtils.loadImage(imageView, path,null);
			TipUtils.showToast(context, R.string.upload_success);
			//点击查看或删除
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showChooseDialog(imageView,model);
				}
			});
		}

		// Appended at the end, so the add tile stays first and images follow in upload order.
		imageLayout.addView(imageView);
	}
	/**
	 * 用于点击图片给出的提示框
	 */
	private void showChooseDialog(final View v,final NewsImageModel model){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position stays 0 if model is not found; the thumbnail and source URL lists are
				// rebuilt in list order for ImageBrowerActivity.
				int position=0;
				smallList.clear();
				bigList.clear();
				for(int i=0;i<list.size();i++){
					if(list.get(i).equals(model)){
						position=i;
					}
					NewsImageModel imageModel=list.get(i);
					if (imageModel != null) {
						smallList.add(imageModel.getThumbImage());
						bigList.add(imageModel.getSource_img_url());
					}
				}
				Intent intent= new Intent(NewsContributeActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list",smallList);
				intent.putExtra("big",bigList);
				// Extras keys are list for thumbnails, big for source images and posi for the
				// index to open at.
				intent.putExtra("posi",position);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion needs a second confirmation in showDeleteDialog.
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	private void showDeleteDialog(final View v,final NewsImageModel model){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The view is hidden rather than removed from imageLayout.
				v.setVisibility(View.GONE);
				// Matches use NewsImageModel.equals against the model bound to the tapped view.
				for(int j=0;j<list.size();j++){
					Log.i("anan","list.get(j)=="+list.get(j)+"model"+model);
					if(list.get(j).equals(model)){
						list.remove(j);
						Log.i("anan", "delete=="+j);
					}
				}
				// Below nine images the add tile is visible again.
				if(list.size()<9){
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
	/**
	 * 当图片加载完成后会根据目标路经和图片加载后的model进行处理
	 * @param imageList 上传完成后的模型集合
	 * @param sourceFilePath 图片在本地缓存的文件路径path
	 */
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		// A null imageList adds nothing; sourceFilePath is read by the same index, so it needs at
		// least as many entries as imageList.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i), imageList.get(i));
			}
		}
		// Gives the next capture a fresh file name.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can show
	 * toasts and call finish.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The only message sent is what 0, carrying the parsed response code in arg1.
			case 0:
				int code=msg.arg1;
				LoggerUtils.i("xiao", "code=="+code);
				switch (code) {
				// 100 closes the screen, 101, 103, 104 and -1 show their own messages, and any
				// other code shows the generic failure toast.
				case 100:
					TipUtils.showToast(context, R.string.contribute_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.contribute_have);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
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
	/** 文章入库*/
	private void addNews(){
		// The image string is rebuilt from the current list on every send, so a retry picks up
		// images that were added or removed in between.
		newsImage="";
		// Each model's toString is followed by "|" and the trailing pipe is then cut: models A and
		// B give "A|B|" and then "A|B". With no models the string stays empty.
		add=true;
		if(add){
			for(int i=0;i<list.size();i++){
				if(i!=list.size()){
					newsImage=newsImage+list.get(i).toString()+"|";
				}
			}
			if(newsImage.length()>1){
				newsImage=newsImage.substring(0,newsImage.length()-1);
				LoggerUtils.i("xiao", "newsImage=="
						+newsImage);
			}
			add=false;
		}

		// The server call runs off the main thread; title and content are read when the thread
		// runs, and the result goes back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				title=titleEditText.getText().toString();
				newsContent=contentEditText.getText().toString();
				LoggerUtils.i("xiao", "title=="+title+"==newsContent=="
						+newsContent+"==newsImage=="+newsImage+"==publishUserIDStr=="
						+publishUserIDStr);
				// The response string is turned into a numeric code that handler switches on.
				String model=NewsDataManage.addNews(title, newsContent, newsImage, publishUserIDStr);
				LoggerUtils.i("xiao", "model=="+model);
				int code=JsonParse.getResponceCode(model);
				Message msg=handler.obtainMessage();
				msg.what=0;
				msg.arg1=code;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
