/*
 * Holds one row of a news list as ten strings, each stored by its setter and returned unchanged.
 * isEmpty is the only check, and it looks at id alone.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

/**
 * 新闻列表实体类
 */
public class NewsListModel {

	private String id;	           	   //自增ID
	private String Row; 		       //排行
	private String Title;       	   //新闻标题
	private String NewsImage;          //新闻图片
	private String Biref;       	   //简述
	private String PublishTime;        //发布时间
	/**
	 * LookNum and CommentNum are strings, so a caller parses them before doing any arithmetic.
	 */
	private String LookNum;        	   //浏览量
	private String CommentNum;      	//数量
	private String isTop;       	   //是否置顶
	/**
	 * Type is free text; nothing here limits it to a fixed set of values.
	 */
	private String Type;      		// 类型

	/**
	 * Leaves every field null, so isEmpty is true until setId stores a non-empty value.
	 */
	public NewsListModel()
	{
		super();
	}
	
	public String getRow()
	{
		return Row;
	}


	public void setRow(String row)
	{
		Row = row;
	}


	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getTitle()
	{
		return Title;
	}
	public void setTitle(String title)
	{
		Title = title;
	}
	public String getBiref()
	{
		return Biref;
	}
	public void setBiref(String biref)
	{
		Biref = biref;
	}

	public String getPublishTime()
	{
		return PublishTime;
	}
	public void setPublishTime(String publishTime)
	{
		PublishTime = publishTime;
	}


	public String getLookNum()
	{
		return LookNum;
	}
	public void setLookNum(String lookNum)
	{
		LookNum = lookNum;
	}
	
	
	public String getCommentNum()
	{
		return CommentNum;
	}

	public void setCommentNum(String commentNum)
	{
		CommentNum = commentNum;
	}

	public String getIsTop()
	{
		return isTop;
	}
	public void setIsTop(String isTop)
	{
		this.isTop = isTop;
	}

	public String getNewsImage()
	{
		return NewsImage;
	}
	public void setNewsImage(String newsImage)
	{
		NewsImage = newsImage;
	}

	public String getType()
	{
		return Type;
	}

	public void setType(String type)
	{
		Type = type;
	}
	/**
	 * Tests only id through TextUtils.isEmpty: null or "" gives true, and any other string, even "
	 * ", gives false. Title and the other fields are ignored.
	 */
	public boolean isEmpty()
	{
		return TextUtils.isEmpty(id);
	}
	

}
