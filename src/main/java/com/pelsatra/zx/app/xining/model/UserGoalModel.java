/*
 * Selectable WindowName entry for a goal, holding an ID and title plus a selection flag that
 * starts false and changes only through setSelectState. getWindowShowName returns goaltitle after
 * DecodeUtils.decode, while getGoaltitle returns it raw.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

public class UserGoalModel extends WindowName{

	private String id;
	private String goaltitle;

	private boolean isSelectIgnore = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoaltitle() {
		return goaltitle;
	}

	public void setGoaltitle(String goaltitle) {
		this.goaltitle = goaltitle;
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
		return DecodeUtils.decode(goaltitle);
	}
}
