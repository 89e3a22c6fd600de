/*
 * Holds one news entry, including its top image and top id, as eight strings, each returned
 * unchanged by its getter. isEmpty decides whether the entry is empty by ClassId alone.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

public class NewsInfoModel {
	
	private String ClassId;
	private String TopImage;
	private String TopId;
	private String NewsId;
	private String Title;
	private String Biref;
	private String CommentNum;
	private String NewsImage;
	
	
	public String getClassId()
	{
		return ClassId;
	}
	public void setClassId(String classId)
	{
		ClassId = classId;
	}
	public String getTopImage()
	{
		return TopImage;
	}
	public void setTopImage(String topImage)
	{
		TopImage = topImage;
	}
	public String getTopId()
	{
		return TopId;
	}
	public void setTopId(String topId)
	{
		TopId = topId;
	}
	public String getNewsId()
	{
		return NewsId;
	}
	public void setNewsId(String newsId)
	{
		NewsId = newsId;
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
	public String getCommentNum()
	{
		return CommentNum;
	}
	public void setCommentNum(String commentNum)
	{
		CommentNum = commentNum;
	}
	public String getNewsImage()
	{
		return NewsImage;
	}
	public void setNewsImage(String newsImage)
	{
		NewsImage = newsImage;
	}
	/**
	 * Checks ClassId, not NewsId, so a model with NewsId "5" but no ClassId is empty, and one with
	 * ClassId "2" and no NewsId is not. TextUtils.isEmpty is true only for null and "".
	 */
	public boolean isEmpty()
	{
		return TextUtils.isEmpty(ClassId);
	}
	
	
	
	

}
