/*
 * A profile-editing screen. On creation it fills static labels, then loads the current user's
 * profile on a worker thread and fills the editable fields from it. Tapping the goal row fetches
 * the goal list once and then shows a selection dialog. Tapping the birthday field opens a date
 * picker. Tapping confirm checks the phone number and uploads the form on a worker thread. Worker
 * threads leave their results in fields (model, goalModels, code) and post message codes 0, 1 and
 * 3 to one shared handler, which reacts on its looper thread; code 100 after an upload swaps this
 * screen for UserInfoFragment.
 */
package com.pelsatra.zx.app.yuyao.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.CircleUserInfoModel;
import com.pelsatra.zx.app.yuyao.model.UserGoalModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 马上修改
 * 
 * 
 */
public class UserFixInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * 昵称
	 */
	private TextView nicknameTextView;
	/** 账号
	 * 
	 */
	private TextView acountTextView;
	/** 性别
	 * 
	 */
	private TextView sexTextView;
	/** 生日
	 * 
	 */
	private TextView birthdayTextView;
	/** 手机号
	 * 
	 */
	private TextView phoneTextView;
	/** 昵称
	 * 
	 */
	private EditText nameEditText;
	/** 账号
	 * 
	 */
	private TextView accoutnegTextView;
	/** 等级
	 * 
	 */
	private TextView classTextView;
	/** 目标
	 * 
	 */
	private TextView purposeTextView;
	/** 个性签名
	 * 
	 */
	private EditText signEditText;
	/** 兴趣
	 * 
	 */
	private EditText intrestEditText;
	/** 手机号
	 * 
	 */
	private EditText teleEditText;
	/** 生日
	 * 
	 */
	private TextView birthdayegTextView;
	/** 男
	 * 
	 */
	private RadioButton manRadioButton;
	/** 女
	 * 
	 */
	private RadioButton womanRadioButton;
	/** 允许1，不允许0
	 * 
	 */
	private ToggleButton toggleButton;
	/** 确定
	 * 
	 */
	private TextView sureTextView;
	
	/**
	 * 目标列表
	 */
	private LinearLayout purposeLinearLayout;
	/**
	 * Goal list filled by getGoalList; while it is null, a tap on the goal row starts a fetch
	 * instead of opening the dialog.
	 */
	private List<UserGoalModel> goalModels;
	
	/** 使用者id
	 * 
	 */
	private String userIDstr = "1";
	/** 需要修改的id
	 * 
	 */
	private String idStr = "";
	/** 更改的昵称
	 * 
	 */
	private String nickName = "";
	/** 用户等级id
	 * 
	 */
	private String userClassIDStr = "";
	/** 
	 * 性别
	 */
	private String sex = "";
	/** 
	 * 头像
	 */
	private String userImage = "";
	/** 
	 * 目标id
	 */
	private String goalIDStr = "";
	/** 
	 * 签名
	 */
	private String signature ="";
	/** 
	 * 生日
	 */
	private String birthDay="";
	/** 
	 * 电话号码
	 */
	private String telPhone="";
	/** 
	 * 是否公开
	 */
	private String is_public="";
	/** 
	 * 兴趣
	 */
	private String interest ="";
	
	/**
	 * Profile parsed on the worker thread in getInfo and read by setValue after message 0; null
	 * sends the handler to the network-error toast.
	 */
	private CircleUserInfoModel model;
	

	
	/**
	 * 
	 * 目标列表
	 */
	private List<String> goalList;
	
	/**
	 * 
	 *目标id 列表
	 */
	private List<String> goalidList;
	
	/**
	 * Response code of the update request, written by the upload thread before it posts message 1;
	 * the handler maps 100, 101, 103, 104 and -1 to their own toasts and any other value to the
	 * failure toast.
	 */
	private int code;
	/**
	 * Date picked in the dialog, with month stored 1-based: a picker month index of 4 is stored as
	 * 5.
	 */
	private int myear , month , day ;
	
	/**
	 * Set in onAttach and cleared in onDetach; the handler treats null as a sign that the fragment
	 * is gone and drops the message.
	 */
	private Context  context;
	
	
	/**
	 * onAttach runs before this, so context is already set when the stored user id is read. The id
	 * must be read before getInfo, because the worker thread uses userIDstr.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_circle_change_info, null);
		nicknameTextView=(TextView) view.findViewById(R.id.tv_nickname);
		acountTextView=(TextView) view.findViewById(R.id.tv_account);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		birthdayTextView=(TextView) view.findViewById(R.id.tv_birthday);
		phoneTextView=(TextView) view.findViewById(R.id.tv_telenum);
		nameEditText = (EditText) view.findViewById(R.id.et_user_nickname);
		accoutnegTextView = (TextView) view.findViewById(R.id.tv_account_number);
		classTextView=(TextView) view.findViewById(R.id.tv_user_class);
		purposeTextView = (TextView) view.findViewById(R.id.tv_user_purpose);
		signEditText = (EditText) view.findViewById(R.id.et_user_signature);
		intrestEditText = (EditText) view.findViewById(R.id.et_user_intrest);
		teleEditText = (EditText) view.findViewById(R.id.et_user_telenum);
		birthdayegTextView = (TextView) view.findViewById(R.id.tv_user_birthday);
		manRadioButton = (RadioButton) view.findViewById(R.id.rb_man);
		womanRadioButton=(RadioButton) view.findViewById(R.id.rb_woman);
		toggleButton = (ToggleButton) view.findViewById(R.id.tb_addgood_recommen);
		sureTextView = (TextView) view.findViewById(R.id.tv_user_makesure);
		sureTextView.setOnClickListener(this);
		purposeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_purpose);
		purposeLinearLayout.setOnClickListener(this);
		birthdayegTextView.setOnClickListener(this);
		/*首先从本地获得用户的id*/
		userIDstr=UserInfoUtils.getUserParam(context, "user_id");
		
		translate();
		getInfo();
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}
	
	private void getInfo()
	{
		// Every handler message dismisses this dialog, whatever its code.
		TipUtils.showProgressDialog(getActivity());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Profile responses use the keys "code" and "Result"; the result is read only
				// after message 0 reaches the handler.
				model=ModelUtils.getModel("code", "Result", CircleUserInfoModel.class,
						UserCenterDataManage.getUserInfo(userIDstr));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void getGoalList()
	{
		TipUtils.showProgressDialog(getActivity(),R.string.get_goal_list);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The goal response passes through DecodeUtils before parsing and uses a lowercase
				// "result" key, unlike the profile call.
				goalModels=ModelUtils.getModelList("code", "result", UserGoalModel.class,
						DecodeUtils.decode(UserCenterDataManage.getUserGoal()));
				handler.sendEmptyMessage(3);
			}
		}).start();
	}
	
	private void translate()
	{
		// String.format with no arguments passes the resource through unchanged; the label text is
		// rendered as HTML.
		String name=String.format(getString(R.string.nickname));
		nicknameTextView.setText(Html.fromHtml(name));
		String acoutn=String.format(getString(R.string.load_name));
		acountTextView.setText(Html.fromHtml(acoutn));
		String sex=String.format(getString(R.string.user_sex));
		sexTextView.setText(Html.fromHtml(sex));
		String birthday=String.format(getString(R.string.birthday));
		birthdayTextView.setText(Html.fromHtml(birthday));
		String phone=String.format(getString(R.string.telenum));
		phoneTextView.setText(Html.fromHtml(phone));
		
	}
	private void setValue()
	{
		// idStr, the id sent with the update, is the id the profile was loaded for.
		idStr=userIDstr;
		// Each server field is URL-decoded before display; the one-argument decode uses the
		// platform default charset.
		nameEditText.setText(URLDecoder.decode(model.getNickname()));
		classTextView.setText(URLDecoder.decode(model.getClassname()));
		purposeTextView.setText(URLDecoder.decode(model.getGoal_title()));
		signEditText.setText(URLDecoder.decode(model.getSignature()));
		intrestEditText.setText(URLDecoder.decode(model.getInterest()));
		teleEditText.setText(URLDecoder.decode(model.getTel_phone()));
		birthdayegTextView.setText(URLDecoder.decode(model.getBirth_day()));
		String acoutnnum=String.format(getString(R.string.user_account), URLDecoder.decode(model.getUser_name()));
		accoutnegTextView.setText(Html.fromHtml(acoutnnum));
		// Only "1" checks the public toggle; any other value unchecks it.
		if (model.getIs_public().equals("1")) {
			toggleButton.setChecked(true);
		}else {
			toggleButton.setChecked(false);
		} 
		// Sex is compared with the localized "men" string; any other value, including an empty
		// one, selects the woman button.
		if(URLDecoder.decode(model.getSex()).equals(this.getResources().getString(R.string.men))){
			manRadioButton.setChecked(true);
		}else {
			womanRadioButton.setChecked(true);
		}
	}
	
	
	//更新个人资料
	private void updataUserInfo() {
		TipUtils.showProgressDialog(getActivity(), R.string.uploading);
				new Thread(new Runnable() {

					@Override
					public void run() {
						
						// Form values are read from the views inside the worker thread and copied
						// into the fields passed to upData.
						nickName = nameEditText.getText().toString();
						signature = signEditText.getText().toString();
						interest = intrestEditText.getText().toString();
						telPhone = teleEditText.getText().toString();
						birthDay = birthdayegTextView.getText().toString();
						if (manRadioButton.isChecked()) {
							sex = getResources().getString(R.string.men);
						} else {
							sex = getResources().getString(R.string.women);
						}
						userImage = "12312.jpg"; 
						// Maps the toggle state back to "1" or "0", the values setValue reads.
						is_public= String.format(toggleButton.isChecked()?"1":"0");
						String data=UserCenterDataManage.upData(idStr, nickName, userClassIDStr, sex,
								userImage, goalIDStr, signature, birthDay, telPhone, is_public, interest);
						Log.i("anan", "id=="+idStr+"userclassid=="+userClassIDStr+"sex=="+sex+goalIDStr+birthDay+telPhone+is_public+interest);
						// The handler reads this code when message 1 arrives, so it must be set
						// before sendEmptyMessage.
						code =JsonParse.getResponceCode(data);
						handler.sendEmptyMessage(1);
					}
				}).start();
	
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_purpose:
			
			// The first tap starts the fetch, and message 3 then opens the dialog; later taps
			// reuse goalModels and open it directly.
			if(goalModels==null)
			{
				getGoalList();
				return;
			}
			showGoaldialog();
			break;
		case R.id.tv_user_birthday:
			// The date picker is opened through the handler as message 4, not directly.
			handler.sendEmptyMessage(4);
			break;
		case R.id.tv_user_makesure:
			// An upload starts only when FormatUtils.isPhone accepts the phone text; otherwise a
			// toast is shown and nothing is sent.
			if(!FormatUtils.isPhone(teleEditText.getText().toString()))
			{
				TipUtils.showToast(context, R.string.phone_invalid);
				return;
			}
			updataUserInfo();
			
			break;

		default:
			break;
		}
		
	}
	
	private void showGoaldialog()
	{
		
		// Titles and ids are built once into parallel lists, so index i in both lists refers to
		// the same goal; a dialog position picks both the shown title and the id sent on the next
		// update.
		if(goalList==null)
		{
			goalList=new ArrayList<String>();
			goalidList=new ArrayList<String>();
			for(int i=0;i<goalModels.size();i++)
			{
				String goodslist=new String(goalModels.get(i).getGoaltitle());
				goalList.add(goodslist);
				String goodid=new String(goalModels.get(i).getId());
				goalidList.add(goodid);
			}
		}
		DialogUtils.showSelectItemDialog(context, goalList, new OnDialogItemClickListener() {
			
			@Override
			public void onDialogItemClick(int posi) {
				// goalIDStr stays empty until a goal is chosen here; updataUserInfo sends whatever
				// it holds.
				purposeTextView.setText(goalList.get(posi));
				purposeTextView.setTextColor(getResources().getColor(R.color.black));
				goalIDStr=goalidList.get(posi);
				
			}
		});
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment; all three worker threads report here.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			Log.i("testui", "context is==="+context);
			// Skips all work when the fragment is not attached.
			if(context==null)
			{
				return;
			}
			switch (msg.what) {
			// Message 0: a null model gives a network-error toast, an empty model gives a no-data
			// toast, and anything else fills the form.
			case 0:
				if(model==null)
				{
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if(model.isEmpty())
				{
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				setValue();
				break;
			case 1:
				Log.i("testui", "getActivty is =="+context);
				
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					// On code 100, a new UserInfoFragment replaces this one in the R.id.fragment
					// container and reloads the profile in its onResume.
					UserInfoFragment secondFragment = new UserInfoFragment();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment, secondFragment);
					transaction.commit();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				break;
			// Message 3: a null list gives a network-error toast, an empty list a no-data toast;
			// otherwise the goal dialog opens.
			case 3:
				if(goalModels==null)
				{
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if(goalModels.size()==0)
				{
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				showGoaldialog();
				break;
			case 4:
				// The picker opens at the fixed values 1990, 1, 1 rather than the loaded birthday;
				// the chosen date goes to listener.
				new DatePickerDialog(getActivity(), listener, 1990, 1, 1).show();
			default:
				break;
			}
		}
	};
	
	private void updateDate(){
		// Fills the birthday_format resource with year, 1-based month and day, and renders it as
		// HTML; this text is what the upload later sends as birthDay.
		String time=String.format(getString(R.string.birthday_format), myear,month,day);
		birthdayegTextView.setText(Html.fromHtml(time));
	}
	private DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker dp, int year, int monthOfYear, int adayOfMonth) {
			myear=year;
			month = monthOfYear + 1;
			day = adayOfMonth;
			/**更新日期
			 */
			updateDate();
			
		}
	};

}
