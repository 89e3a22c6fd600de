/*
 * Holds one user goal, with an ID and a title, as a WindowName list item with its own selected
 * flag, which starts false.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

public class UserGoalModel extends WindowName
{
private String id;
private String goaltitle;
/**选择或者没选择的状态*/
private boolean isSelectIgnore = false;

public String getId()
{
	return id;
}

public void setId(String id)
{
	this.id = id;
}

public String getGoaltitle()
{
	return goaltitle;
}

public void setGoaltitle(String goaltitle)
{
	this.goaltitle = goaltitle;
}

@Override
public boolean getSelectState()
{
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
	// The list shows the decoded title, whereas getGoaltitle returns the raw stored string.
	return DecodeUtils.decode(goaltitle);
}



}
