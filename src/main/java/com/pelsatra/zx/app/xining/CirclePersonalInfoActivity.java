/*
 * Hosts UserInfoFragment in the activity_circle_personalinfo layout. When embedded in a parent
 * activity, it passes window focus up to the parent on each resume.
 */
package com.pelsatra.zx.app.xining;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelsatra.zx.app.xining.fragment.UserInfoFragment;

public class CirclePersonalInfoActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_personalinfo);
		if (findViewById(R.id.fragment) != null) {
			
		}
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			UserInfoFragment firstFragment = new UserInfoFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment, firstFragment).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (getParent() != null) {
			getParent().onWindowFocusChanged(true);
		}
	}
}
