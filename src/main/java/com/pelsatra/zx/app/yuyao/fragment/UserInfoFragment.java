/*
 * A read-only profile screen. Each time it resumes, it loads the current user's profile on a
 * worker thread and posts message 0 to a handler, which fills the text views with URL-decoded
 * fields. The change button replaces this screen with UserFixInfoFragment in the same container.
 * Because loading happens in onResume, returning from the edit screen shows fresh values.
 */
package com.pelsatra.zx.app.yuyao.fragment;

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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleUserInfoModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;

/**
 * 用户个人信息
 * 
 * 
 */
public class UserInfoFragment extends  Fragment implements View.OnClickListener {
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
	private TextView usernameTextView;
	/** 账号
	 * 
	 */
	private TextView accountnumTextView;
	/** 等级
	 * 
	 */
	private TextView classTextView;
	/** 
	 * 性别
	 */
	private TextView usersexTextView;
	/** 目标
	 * 
	 */
	private TextView purposeTextView;
	/** 个性签名
	 * 
	 */
	private TextView sightTextView;
	/** 生日
	 * 
	 */
	private TextView userbirthdayTextView;
	/** 兴趣
	 * 
	 */
	private TextView instrestTextView;
	/** 手机号
	 * 
	 */
	private TextView telenumTextView;
	/** 马上修改
	 * 
	 */
	private TextView changeTextView;
	/** 允许1，不允许0
	 * 
	 */
	private ToggleButton toggleButton;
	
	/**
	 * 用户id
	 */
	private  String userIDstr;
	
	
	/**
	 * Written by the worker thread in getInfo and read in setValue after message 0; null means the
	 * load produced nothing.
	 */
	private CircleUserInfoModel model;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_circle_info, null);
		nicknameTextView=(TextView) view.findViewById(R.id.tv_nickname);
		acountTextView=(TextView) view.findViewById(R.id.tv_account);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		birthdayTextView=(TextView) view.findViewById(R.id.tv_birthday);
		phoneTextView=(TextView) view.findViewById(R.id.tv_telenum);
		changeTextView=(TextView) view.findViewById(R.id.tv_user_makesure);
		// This is the only view given this click listener, which is why onClick does not check the
		// view id.
		changeTextView.setOnClickListener(this);
		usernameTextView=(TextView) view.findViewById(R.id.tv_user_nickname);
		accountnumTextView = (TextView) view.findViewById(R.id.tv_account_number);
		classTextView=(TextView) view.findViewById(R.id.tv_user_class);
		usersexTextView=(TextView) view.findViewById(R.id.tv_user_sex);
		purposeTextView=(TextView) view.findViewById(R.id.tv_user_purpose);
		sightTextView=(TextView) view.findViewById(R.id.tv_user_signature);
		userbirthdayTextView=(TextView) view.findViewById(R.id.tv_user_birthday);
		instrestTextView=(TextView) view.findViewById(R.id.tv_user_intrest);
		telenumTextView=(TextView) view.findViewById(R.id.tv_user_telenum);
		toggleButton = (ToggleButton) view.findViewById(R.id.tb_addgood_recommen);
		
		
		/*首先从本地获得用户的id*/
		userIDstr=UserInfoUtils.getUserParam(getActivity(), "user_id");
		
		translate();

		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, not just on first creation, so the values stay current after an
		// edit.
		getInfo();
	}
	
	
	private void getInfo()
	{
		// Uses a toast rather than a progress dialog, so the handler has nothing to dismiss.
		TipUtils.showToast(getActivity(), R.string.getting_data);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Parsed with the same "code" and "Result" keys as the edit screen.
				model=ModelUtils.getModel("code", "Result", CircleUserInfoModel.class,
						UserCenterDataManage.getUserInfo(userIDstr));
				Log.i("anan", "userid===="+userIDstr);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private void translate()
	{
		// The formatted label resources are rendered as HTML.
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
		// Every field is URL-decoded before display, with the platform default charset.
		usernameTextView.setText(URLDecoder.decode(model.getNickname()));
		accountnumTextView.setText(URLDecoder.decode(model.getUser_name()));
		classTextView.setText(URLDecoder.decode(model.getClassname()));
		usersexTextView.setText(URLDecoder.decode(model.getSex()));
		purposeTextView.setText(URLDecoder.decode(model.getGoal_title()));
		sightTextView.setText(URLDecoder.decode(model.getSignature()));
		userbirthdayTextView.setText(URLDecoder.decode(model.getBirth_day()));
		instrestTextView.setText(URLDecoder.decode(model.getInterest()));
		telenumTextView.setText(URLDecoder.decode(model.getTel_phone()));
		// Only "1" checks the public toggle; any other value unchecks it.
		if (model.getIs_public().equals("1")) {
			toggleButton.setChecked(true);
		}else {
			toggleButton.setChecked(false);
		}
		Log.i("anan", "ispublic=="+model.getIs_public()+"class==="+model.getClassname()+"sex=="+model.getSex()+"birth=="+model.getBirth_day()+"tele"+model.getTel_phone());
		
	}
	
	/**
	 * Handles only message 0; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after the fragment is detached are ignored.
			switch (msg.what) {
			case 0:
				// A null activity means the fragment is no longer attached, so the result is
				// dropped before any toast or view update.
				if(getActivity()==null)
				{
					return;
				}
				if(model==null)
				{
					TipUtils.showToast(getActivity(), R.string.net_error);
					return;
				}
				if(model.isEmpty())
				{
					TipUtils.showToast(getActivity(), R.string.no_data);
					return;
				}
				setValue();
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		// Swaps in a new edit screen in the R.id.fragment container; after a successful save, that
		// screen swaps back to a new instance of this one.
		UserFixInfoFragment secondFragment = new UserFixInfoFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment, secondFragment);
		transaction.commit();
	}
	
	
	
	
}
