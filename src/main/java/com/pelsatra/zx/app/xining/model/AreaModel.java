/*
 * An area entry with an id and a name, listed in a selection window. The name is decoded on every
 * read, and a boolean flag records whether the entry is selected.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

public class AreaModel extends WindowName
{
	private String areaID;
	private String areaName;
	private boolean isSelectIgnore = false;
	public String getAreaID()
	{
		return areaID;
	}
	public void setAreaID(String areaID)
	{
		this.areaID = areaID;
	}
	public String getAreaName()
	{
		// getAreaName and getWindowShowName both decode the same raw field, so both return the
		// same text for the value given to setAreaName.
		return DecodeUtils.decode(areaName);
	}
	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}
	@Override
	public boolean getSelectState() {		
		// The selection state lives only in isSelectIgnore, which starts false for every new
		// instance.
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
