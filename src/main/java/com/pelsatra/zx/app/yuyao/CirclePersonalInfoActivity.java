/*
 * Hosts a UserInfoFragment in the personal info layout, and on each resume tells a parent
 * activity, if any, that the window has focus.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelsatra.zx.app.yuyao.fragment.UserInfoFragment;

/**
 * 圈子个人信息界面
 */
public class CirclePersonalInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_personalinfo);
		if (findViewById(R.id.fragment) != null) {

		}
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			UserInfoFragment firstFragment = new UserInfoFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment, firstFragment).commit();
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		if(this.getParent()!=null){
			this.getParent().onWindowFocusChanged(true);
		}
	}

}
