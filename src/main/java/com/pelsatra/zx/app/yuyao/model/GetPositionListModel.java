/*
 * Job position entry for a selection window built on WindowName. getWindowShowName shows the
 * decoded position name, while getPositionName returns it raw. One selection flag is exposed
 * through two accessor pairs.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

public class GetPositionListModel extends WindowName {
	private String ID;
	private String PositionName;
	private String Letter;
	/**
	 * Shared by getSelectState/setSelectState and isSelectIgnore/setSelectIgnore; it starts false.
	 */
	private boolean isSelectIgnore = false;
	private String pid;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getLetter() {
		return Letter;
	}

	public void setLetter(String letter) {
		Letter = letter;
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
		return DecodeUtils.decode(PositionName);
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Reads the same field as getSelectState, so a change made through either setter shows through
	 * both getters.
	 */
	public boolean isSelectIgnore() {
		return isSelectIgnore;
	}

	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
	}

	

}
