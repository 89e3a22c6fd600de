/*
 * Lets a user fill in and submit a job recruitment post, either as a free publish or as a top
 * publish. Each network call runs on a new thread. The thread stores its result in a field and
 * posts a numbered message, and the handler reads that field and updates the UI or opens the next
 * dialog. A position is chosen in two steps: the fetched flat list is reduced to top-level
 * entries, then a second dialog lists the children of the chosen one. Submitting first URL-encodes
 * the form into fields, validates it and sends it; the result code then decides between finishing,
 * opening the top-publish screen or a toast.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GetPositionListModel;
import com.pelsatra.zx.app.yuyao.model.UserModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表招聘信息
 */
public class JobAddJobRecruitmentActivity extends MainBaseActivity implements
		View.OnClickListener {

	// --------------------------变量声明区域------------------------------
	/*
	 * ********************************************************************
	 * *
	 * Object类
	 *********************************************************************** 
	 */
	
	private String title = "";
	/**
	 * This field and the string fields after it hold the URL-encoded form values that setData
	 * fills and the submit thread reads.
	 */
	private String companyName = "";
	private String salary = "";
	private String jobDescriptions = "";
	private String responsibility = "";
	private String contact = "";
	private String telPhone = "";
	/**
	 * ID of the chosen second-level position; only the second position dialog sets it, so it stays
	 * empty until a child is picked.
	 */
	private String positionIDStr = "";
	private String sex = "";
	/**
	 * Sent with every submission; nothing in this class changes it from "0".
	 */
	private String topIDStr = "0";
	private String needNumStr = "";
	private String companyAddress = "";
	private String userIDStr = "";
	/**
	 * "0" means free publish and "1" means top publish. onClick sets it before the request, and
	 * the handler reads it to pick the success path.
	 */
	private String isTopStr = "0";
	/**
	 * ID of the chosen area; empty means no area has been picked, which checkEdit rejects.
	 */
	private String areaIDStr = "";
	/**
	 * Passed unchanged to TopPublishActivity under the key "typestr".
	 */
	private String typestr = "6";
	/**
	 * Taken from the "OrderNum" key of a submit response; if that key is missing or parsing fails,
	 * it keeps its previous value.
	 */
	private String order_num = "";
	/**
	 * Flat position list from the server. Null means it was never fetched or the parse gave null,
	 * and the handler reports null as a network error.
	 */
	private List<GetPositionListModel> PositiontModels;
	/**
	 * Top-level positions derived by setList; onClick treats null here as not yet loaded and
	 * fetches again.
	 */
	private List<GetPositionListModel> newList;
	private List<GetPositionListModel> secondList;
	private UserModel model;
	/**
	 * Labels shown by whichever position dialog was built last; index i matches index i of
	 * positionIDList.
	 */
	private List<String> positionList;
	private List<String> areaIdList;
	/**
	 * Built once by showSelectAreaDialog and reused on later taps; index i matches areaIdList.
	 */
	private List<String> areaList;
	protected List<AreaModel> areaModels;
	private List<String> positionIDList;
	/**
	 * Scratch flag for setList, reset for each outer entry.
	 */
	private boolean isOnly=true;
	
	
	
	/*
	 * ********************************************************************
	 * 基本数据类型
	 *********************************************************************** 
	 */
	
	private int code;

	/*
	 * ********************************************************************
	 * 自定义View
	 *********************************************************************** 
	 */
	
	private EditText titleEditText;//标题
	private TextView positionTextView;//职位
	private TextView wageTextView;//薪资
	private TextView chooseSexTextView;//性别选择文本框
	private TextView getDistrict;//地区
	private EditText needEditText;//需要人数
	private EditText postEditText;//职位描述
	private EditText companyEditText;//公司名
	private EditText addressEditText;//地址
	private EditText contactEditText;//联系人
	private EditText telEditText;//联系电话
    private TextView freepublishTextView,toppublishTextView;//发布
	/*
	 * ********************************************************************
	 * Handler类
	 *********************************************************************** 
	 */
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first, so each request that opened one has
			// it closed when its result arrives.
			dismissProgressDialog();
			// Message codes: 0 is a submit result, 1 a fetched position list, 2 a fetched area
			// list, 3 a fetched user profile, and 5 means the top-level positions are ready.
			switch (msg.what) {
			case 0:
				Log.i("chen","执行到这里阿狸，判断执行是否成功");
				// The submit thread writes code before it sends message 0. A value of -1 shows the
				// network error and 100 is success; any code other than 100, 104 and -1 shows the
				// failure toast.
				switch (code) {
				case -1:
					TipUtils.showToast(context,R.string.net_error);
					break;
				case 100:
					// A free publish ends the screen. A top publish keeps this screen open and
					// passes the order number, title and position label to TopPublishActivity.
					if (isTopStr.equals("0")) {
						TipUtils.showToast(context,R.string.contribute_success);
						finish();
					}else {
						Intent intent=new Intent(JobAddJobRecruitmentActivity.this,TopPublishActivity.class);
						intent.putExtra("typestr", typestr);
						intent.putExtra("order_num", order_num);
						// Uses the raw EditText text, not the URL-encoded title field.
						intent.putExtra("title", titleEditText.getText().toString());
						intent.putExtra("type", positionTextView.getText().toString());
						startActivity(intent);
					}
					break;
				case 101:
					TipUtils.showToast(context,R.string.contribute_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.added);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			case 1:
				// Null and empty are told apart: null shows the network error, and an empty list
				// shows the no-data toast.
				if (PositiontModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (PositiontModels.isEmpty()) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						// setList derives the top-level entries on a worker thread and answers
						// with message 5.
						setList();
					}
				}
				break;
			case 2:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (areaModels.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						// Dialogs run on the handler's thread, after the worker has stored
						// areaModels.
						showSelectAreaDialog();
					}
				}
				break;
			case 3:
				// If the profile fetch fails, the four fields stay as typed. Otherwise the stored
				// shop values are decoded and overwrite whatever is in them.
				if (model!=null) {
					companyEditText.setText(DecodeUtils.decode(model.getShop_name()));
					addressEditText.setText(DecodeUtils.decode(model.getShop_address()));
					contactEditText.setText(DecodeUtils.decode(model.getShop_contact()));
					telEditText.setText(DecodeUtils.decode(model.getShop_phone()));
				}
				break;
				case 5:
					// Needs a non-empty list again, because PositiontModels may have been replaced
					// since setList started.
					if (PositiontModels != null && !PositiontModels.isEmpty()) {
						showSelectPositionDialog();
					}
					break;
			default:
				break;
			}
		}
	};

	
	

	// ---------------------------系统相关方法区域---------------------------

	/*
	 * ********************************************************************
	 * 初始化监听
	 *********************************************************************** 
	 */
	@Override
	protected void initListeners() {
		// Only the selector views and the two publish buttons take taps; the other fields are
		// plain text inputs.
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
		getDistrict.setOnClickListener(this);
		wageTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		chooseSexTextView.setOnClickListener(this);
	}

	/*
	 * ********************************************************************
	 * 初始化值
	 *********************************************************************** 
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.addJobRecruitment);
		// getUserInfo starts a thread that reads userIDStr on its own.
		userIDStr=UserInfoUtils.getUserParam(JobAddJobRecruitmentActivity.this, "user_id");
		getUserInfo();
		// With no stored user id, the value becomes "0", which a later submission sends.
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr="0";
		}
		
		

	}

	/*
	 * ********************************************************************
	 * 初始化View -- 必须填写
	 *********************************************************************** 
	 */
	@Override
	protected void initView() {
		// 加入base类容器的大小
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		onFirstLoadSuccess();

		// The form layout is inflated into the base class container, and most lookups below go
		// through this inflated view.
		View view = View.inflate(context, R.layout.activity_add_jod_recruitment, null);
		containerBaseLayout.addView(view);
		titleEditText=(EditText) view.findViewById(R.id.et_recruitment_title);//标题
		positionTextView=(TextView) view.findViewById(R.id.et_recruitment_position);//职位
		wageTextView=(TextView) view.findViewById(R.id.et_recruitment_galary);//薪资
		getDistrict=(TextView) view.findViewById(R.id.et_recruitment_area);//地区
		needEditText=(EditText) view.findViewById(R.id.et_recruitment_need);//需要人数
		postEditText=(EditText) view.findViewById(R.id.et_recruitment_post);//职位描述
		companyEditText=(EditText) view.findViewById(R.id.et_recruitment_company);//公司名
		addressEditText=(EditText) view.findViewById(R.id.et_recruitment_address);//地址
		contactEditText=(EditText) view.findViewById(R.id.et_recruitment_contact);//联系人
		telEditText=(EditText) view.findViewById(R.id.et_recruitment_tel);//联系电话
		// These three views are looked up on the activity rather than on the inflated view.
		chooseSexTextView=(TextView) findViewById(R.id.tv_choose_sex);//性别选择文本框
		freepublishTextView=(TextView) findViewById(R.id.tv_free_publish);//免费发布
		toppublishTextView=(TextView) findViewById(R.id.tv_top_publish);//置顶发布
		
		
		
	}
	
	/**
	 * 获取职位
	 */
	private void getPosition(){
		// The progress dialog stays up until message 1 arrives. PositiontModels is written on the
		// worker thread and read by the handler only after that message.
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {
			
			public void run() {
				String result = ResumeDataManage.getPositionList();
				// Reads the lower-case "result" key here, unlike the "Result" key used for the
				// user and area lists.
				PositiontModels = ModelUtils.getModelList(
						"code", "result", GetPositionListModel.class,
						result);
				handler.sendEmptyMessage(1);		
				
			}

		}).start();
	}
	/**
	 * 获取信息
	 */
	private void getUserInfo(){
		new Thread(new Runnable() {
			
			public void run() {
				String result = UserCenterDataManage.getUserInfo(userIDStr);
				//加载数据
				model = ModelUtils.getModel("code", "Result", UserModel.class, result);
				handler.sendEmptyMessage(3);		
				
			}

		}).start();
	}
	
	/**
	 * 选择一级职位
	 */
	private void showSelectPositionDialog() {
		// Rebuilt from newList on every call, so labels and IDs line up by index; names are
		// decoded for display while IDs stay raw.
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		for (int i = 0; i < newList.size(); i++) {
			String positionlist =new String( newList.get(i).getPositionName());
			positionList.add(DecodeUtils.decode(positionlist));
			String positionid =new String( newList.get(i).getID());
			positionIDList.add(positionid);
		}
		DialogUtils.showSelectItemDialog(context,
				positionList, new OnDialogItemClickListener() {
					public void onDialogItemClick(int posi) {
						// The chosen entry's ID becomes the pid filter for the second-level list.
						showSecondSelectPositionDialog(positionIDList.get(posi));
					}
				});
	}
	private void showSecondSelectPositionDialog(String pid) {
		secondList = new ArrayList<GetPositionListModel>();
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		// Children are the entries whose pid equals the chosen ID; with A(ID 1) and B(pid 1),
		// choosing A lists only B. If nothing matches, the dialog is shown with an empty list.
		for (int i = 0; i < PositiontModels.size(); i++) {
			if (PositiontModels.get(i).getPid().equals(pid)) {
				secondList.add(PositiontModels.get(i));
			}
		}
		for (int i = 0; i < secondList.size(); i++) {
			String positionlist = new String(secondList.get(i).getPositionName());
			positionList.add(DecodeUtils.decode(positionlist));
			String positionid = new String(secondList.get(i).getID());
			positionIDList.add(positionid);
		}
		DialogUtils.showSelectItemDialog(context,
				positionList, new OnDialogItemClickListener() {
					public void onDialogItemClick(int posi) {
						// Only this pick sets positionIDStr; backing out after the first dialog
						// leaves the earlier label and ID unchanged.
						positionTextView.setText(positionList.get(posi));
						positionIDStr = positionIDList.get(posi);
					}
				});
	
	}
	
	/**
	 * 请求地区列表
	 */
	private void getAreaList() {
		// Same pattern as getPosition: the worker stores areaModels, then message 2 closes the
		// progress dialog and opens the area dialog.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			public void run() {
				String result = CommonDataManage.getAreaList();
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, result);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * An entry counts as top-level when its pid equals no entry's ID in the full list. Every pair
	 * of entries is compared, so the work grows with the square of the list size, which is why it
	 * runs off the main thread.
	 */
	private void setList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				newList = new ArrayList<GetPositionListModel>();
				for (int i = 0; i < PositiontModels.size(); i++) {
					isOnly = true;
					for (int j = 0; j < PositiontModels.size(); j++) {
						// Example: with A(ID 1, pid 0) and B(ID 2, pid 1), A's pid 0 matches no
						// ID, so A is kept; B's pid 1 matches A's ID, so B is dropped.
						if (PositiontModels.get(i).getPid().equals(PositiontModels.get(j).getID())) {
							isOnly = false;
						}
					}
					if (isOnly) {
						newList.add(PositiontModels.get(i));
					}
				}
				for (int i = 0; i < newList.size(); i++) {
					Log.i("114225","pid=="+newList.get(i).getPid()+"id==="+newList.get(i).getID());
				}
				
				// Message 5 makes the handler open the first-level position dialog from newList.
				handler.sendEmptyMessage(5);
				
				
			}
		}).start();
	}
	/**
	 * 添加招聘信息
	 */
	private void AddJobRecruitment(){
		// Reads the encoded fields that setData fills, so checkEdit, which calls setData, has to
		// run first. It also reads isTopStr and areaIDStr as they stand when the thread starts.
		showProgressDialog(R.string.publishing_recuritment);
		// 创建一个新的线程
				new Thread(new Runnable() {

					public void run() {
						Log.i("chen", "执行到这里阿狸，开始上传简历");
						// 获取返回结果
						String data = ResumeDataManage.AddJobRecruitment(
								title, companyName, salary, jobDescriptions, jobDescriptions,
								contact, telPhone, positionIDStr, sex, needNumStr, companyAddress,
								userIDStr, isTopStr,topIDStr,areaIDStr);
						Log.i("225114", "发布招聘信息data===" + data);
						// code is set before any message is sent, so the handler reads the value
						// for this response.
						code = JsonParse.getResponceCode(data);
						Log.i("225114", "上传的code" + code);
						// Every branch sends message 0, so the handler always closes the progress
						// dialog and acts on code; a body without "OrderNum" still reaches the
						// handler.
						if (!TextUtils.isEmpty(data)) {

							try {
								JSONObject jsonObject = new JSONObject(data);
								order_num = jsonObject.getString("OrderNum");
								handler.sendEmptyMessage(0);
							} catch (JSONException e) {
								handler.sendEmptyMessage(0);
								e.printStackTrace();
							}
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
	}
	/**
	 * 获取输入框数据 并转成utf8编码
	 */
	private void setData(){
		// The one-argument URLEncoder.encode uses the platform default charset; spaces become "+".
		title=URLEncoder.encode(titleEditText.getText().toString());
		salary=URLEncoder.encode(wageTextView.getText().toString());
		sex=URLEncoder.encode(chooseSexTextView.getText().toString());
		needNumStr=URLEncoder.encode(needEditText.getText().toString());
		jobDescriptions=URLEncoder.encode(postEditText.getText().toString());
		contact=URLEncoder.encode(contactEditText.getText().toString());
		telPhone=URLEncoder.encode(telEditText.getText().toString());
		companyName=URLEncoder.encode(companyEditText.getText().toString());
		companyAddress=URLEncoder.encode(addressEditText.getText().toString());
	}
	/**
	 * 数据监察
	 */
	private Boolean checkEdit(){
		// Returns true when the input is invalid, so callers go ahead only on false. Checks run in
		// screen order, and only the first problem gets a toast.
		setData();
		Log.i("chen", "$$$$$$$$$$执行判断是否输入内容$$$$$$$$$$$$4" );
		// Most checks test the raw widget text rather than the encoded fields.
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_title_empty);
			return true;
		}else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);
			return true;
		}else if (TextUtils.isEmpty(wageTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);
			return true;
		}else if (TextUtils.isEmpty(chooseSexTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.sex_empty);
			return true;
		}else if (TextUtils.isEmpty(needEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.need_empty);
			return true;
		}else if (TextUtils.isEmpty(areaIDStr)) {
			TipUtils.showToast(context, R.string.district_empty);
			return true;
		}else if (TextUtils.isEmpty(jobDescriptions)) {
			TipUtils.showToast(context, R.string.position_empty);
			return true;
		}else if (TextUtils.isEmpty(contactEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.contact_empty);
			return true;
		}else if (TextUtils.isEmpty(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_empty);
			return true;
		}else if (!FormatUtils.isPhone(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_invalid);
			return true;
		}else if (TextUtils.isEmpty(companyEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.company_empty);
			return true;
		}else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.address_empty);
			return true;
		}
		return false;
		
	}
	
	private void showSelectAreaDialog() {
		// Labels and IDs are built only on the first call and reused after that; area names are
		// shown as received, while position names are decoded.
		if (areaList == null) {
			areaList = new ArrayList<String>();
			areaIdList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				String arealist =new String( areaModels.get(i).getAreaName());
				areaList.add(arealist);
				String areid =new String( areaModels.get(i).getAreaID());
				areaIdList.add(areid);
			}
		}

		DialogUtils.showSelectItemDialog(context,
				areaList, new OnDialogItemClickListener() {
					public void onDialogItemClick(int posi) {
						getDistrict.setText(areaList.get(posi));
						areaIDStr = areaIdList.get(posi);
					}
				});
	}

	// --------------------------事件监听相关方法区域-------------------------

	/*
	 * ********************************************************************
	 * 单击事件监听
	 *********************************************************************** 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_recruitment_position:
			// Once a fetch has produced the first-level list, later taps reuse PositiontModels
			// without a network call.
			if (PositiontModels ==null || newList == null) {
				getPosition();
			}else {
				showSelectPositionDialog();
			}
			break;
		case R.id.et_recruitment_area:
			// The area list is fetched only while areaModels is null; after that, taps reuse it
			// with no network call.
			if (areaModels ==null) {
				getAreaList();
			}else {
				showSelectAreaDialog();
			}
			break;
		case R.id.et_recruitment_galary:
			// The wage label is always an entry of R.array.wage picked by index, so it is never
			// free text.
			DialogUtils.showSelectItemDialog(context, R.array.wage,
					new OnDialogItemClickListener() {
						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.wage);
							wageTextView.setText(getResources().getStringArray(
									R.array.wage)[posi]);

						}
					});
			break;
		case R.id.tv_choose_sex:
			DialogUtils.showSelectItemDialog(context, R.array.sex,
					new OnDialogItemClickListener() {
						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.ysex);
							chooseSexTextView.setText(getResources().getStringArray(
									R.array.sex)[posi]);

						}
					});
			break;
		case R.id.tv_free_publish:
			if (!checkEdit()) {
				// Reset to "0", because an earlier top-publish tap may have left "1" in this
				// field.
				isTopStr="0";
				AddJobRecruitment();
				if (code ==100) {
					finish();
				}
			}
			break;
		// Unlike a free publish, a successful top publish opens TopPublishActivity from the
		// handler and does not finish this screen.
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				// Set before the request so the server and handler both see a top-publish.
				isTopStr="1";
				AddJobRecruitment();
			}
			break;	
		default:
			break;
		}
	}

}
