/*
 * Selectable entry for a WindowName list, holding a class ID and name plus an in-memory selection
 * flag. The displayed name is userclassname decoded by DecodeUtils, while getUserclassname returns
 * it raw.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

public class UserClassModel extends WindowName{

	private String userclassid;
	private String userclassname;
	
	
	/**
	 * Starts false and changes only through setSelectState; nothing else in the class reads or
	 * resets it.
	 */
	private boolean isSelectIgnore = false;

	public String getUserclassid() {
		return userclassid;
	}

	public void setUserclassid(String userclassid) {
		this.userclassid = userclassid;
	}

	public String getUserclassname() {
		return userclassname;
	}

	public void setUserclassname(String userclassname) {
		this.userclassname = userclassname;
	}
	@Override
	public boolean getSelectState() {
		return isSelectIgnore;
	}

	@Override
	public void setSelectState(boolean state) {
		isSelectIgnore = state;
	}

	@Override
	public String getWindowShowName() {
		return DecodeUtils.decode(userclassname);
	}
}
