/*
 * A top-level position shown in a selection window. Like AreaModel, it extends WindowName, shows
 * the decoded PositionName, and keeps a selection flag. Two accessor pairs,
 * getSelectState/setSelectState and isSelectIgnore/setSelectIgnore, read and write the same field.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/** 全国的所有一级职位 */
public class GetPositionListModel extends WindowName {
	/** 职位id */
	private String ID;
	/** 职位名称 */
	private String PositionName;
	/** 职位名称首字母 */
	private String Letter;
	/** 是不是被选中 */
	private boolean isSelectIgnore = false;
	/**所属类别父id*/
	private String pid;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPositionName() {
		// Returns the raw stored name, while getWindowShowName returns it decoded, so the two can
		// show different text.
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

	public boolean isSelectIgnore() {
		// Reads the same field as getSelectState, so a change through either setter shows up in
		// both getters.
		return isSelectIgnore;
	}

	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
	}
}
