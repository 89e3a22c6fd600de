/*
 * Second-level area entry shown in a selection window. The area name is stored raw and decoded on
 * every read, through both getAreaName and getWindowShowName. The selection state is a plain flag
 * that starts as false.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

/**
 * 二级地区列表模型
 * 
 */
public class AreaModel extends WindowName{
	// {"areaid":"1001","areaname":"泾北街道"}
	private String areaID;
	private String areaName;
	/**
	 * Backs getSelectState and setSelectState; new instances start unselected.
	 */
	private boolean isSelectIgnore = false;
	public String getAreaID() {
		return areaID;
	}
	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}
	public String getAreaName() {
		return DecodeUtils.decode(areaName);
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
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
		return DecodeUtils.decode(areaName);
	}
	
}
