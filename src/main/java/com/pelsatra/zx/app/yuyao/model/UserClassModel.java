/*
 * Holds one user class, with an ID and a name, as an item for a WindowName selection list, keeping
 * its own selected flag.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

public class UserClassModel extends WindowName
{
	/**用户相关个人信息类型ID*/
private String userclassid;

	/**用户类型名称*/
private String userclassname;

	/**选择或者没选择的状态*/
	private boolean isSelectIgnore = false;
	public String getUserclassid() {
		return userclassid;
	}
	public void setUserclassid(String userclassid) {
		this.userclassid = userclassid;
	}
	
	public String getUserclassname()
	{
		return userclassname;
	}
	
	public void setUserclassname(String userclassname) {
		this.userclassname = userclassname;
	}

	@Override
	public boolean getSelectState()
	{
		// Starts false, so a new item is unselected until setSelectState(true) is called.
		return isSelectIgnore;
	}
	
	@Override
	public void setSelectState(boolean state)
	{
		isSelectIgnore = state;
	}
	

	@Override
	public String getWindowShowName()
	{
		// The list shows the name after DecodeUtils.decode, while getUserclassname returns it as
		// stored.
		return DecodeUtils.decode(userclassname);
	}
}
