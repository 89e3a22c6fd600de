/*
 * Holds one news article's full detail as plain strings, with every getter returning exactly what
 * its setter stored and no decoding or conversion. Counters, flags and times all stay text, so
 * parsing falls to the caller. isEmpty is the only logic and looks at id alone, letting a caller
 * tell a filled record from a blank one.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

/**
 * 新闻详情实体类
 */
public class NewsDetailsModel {

	/**
	 * id is lower-case while most fields start with a capital, and isShow, isTop and isRecommend
	 * are lower-case too; the accessors follow each spelling, for example getId and getIsTop.
	 */
	private String id;	           	   //自增ID
	private String Row; 		       //排行
	private String Title;       	   //新闻标题
	private String ClassID;            //栏目ID
	private String AreaID;      	   //片区ID
	private String Source;      	   //来源
	private String Biref;       	   //简述
	private String PublishTime;        //发布时间
	private String PublishUserID;      //发布用户ID
	/**
	 * isShow, isTop and isRecommend are strings, not booleans, so a test on them compares text
	 * rather than reading a true or false value.
	 */
	private String isShow;       	   //是否显示
	private String isTop;       	   //是否置顶
	private String isRecommend;        //是否推荐
	private String Writer;         	   //责任编辑
	private String NoPassReason;       //未通过原因
	/**
	 * State and Status are two separate fields with their own accessors; nothing here keeps them
	 * in step.
	 */
	private String State;        	   //审核状态
	/**
	 * CommentNum and LookNum are strings, so a caller that shows or increments them parses the
	 * text first.
	 */
	private String CommentNum;      	//数量
	private String LookNum;        	//浏览量
	private String ClassName;      	   //栏目名称
	private String PublishUserName;    //发布人
	private String Status;        	   //状态
	private String NewsImage;          //新闻图片
	private String NewsVideo;          //新闻视频
	private String NewsContent;        //新闻内容
	
	/**
	 * Leaves all fields null, so a fresh instance reports isEmpty true.
	 */
	public NewsDetailsModel()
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

	public String getNewsContent()
	{
		return NewsContent;
	}
	public void setNewsContent(String newsContent)
	{
		NewsContent = newsContent;
	}

	public String getPublishTime()
	{
		return PublishTime;
	}
	public void setPublishTime(String publishTime)
	{
		PublishTime = publishTime;
	}

	public String getWriter()
	{
		return Writer;
	}
	public void setWriter(String writer)
	{
		Writer = writer;
	}

	public String getNewsImage()
	{
		return NewsImage;
	}
	public void setNewsImage(String newsImage)
	{
		NewsImage = newsImage;
	}
	public String getClassID()
	{
		return ClassID;
	}
	public void setClassID(String classID)
	{
		ClassID = classID;
	}
	public String getSource()
	{
		return Source;
	}
	public void setSource(String source)
	{
		Source = source;
	}

	public String getCommentNum()
	{
		return CommentNum;
	}
	public void setCommentNum(String commentNum)
	{
		CommentNum = commentNum;
	}
	public String getLookNum()
	{
		return LookNum;
	}
	public void setLookNum(String lookNum)
	{
		LookNum = lookNum;
	}
	
	public String getIsShow()
	{
		return isShow;
	}
	public void setIsShow(String isShow)
	{
		this.isShow = isShow;
	}
	public String getIsTop()
	{
		return isTop;
	}
	public void setIsTop(String isTop)
	{
		this.isTop = isTop;
	}
	public String getIsRecommend()
	{
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend)
	{
		this.isRecommend = isRecommend;
	}
	public String getNewsVideo()
	{
		return NewsVideo;
	}
	public void setNewsVideo(String newsVideo)
	{
		NewsVideo = newsVideo;
	}
	public String getAreaID()
	{
		return AreaID;
	}
	public void setAreaID(String areaID)
	{
		AreaID = areaID;
	}
	public String getPublishUserID()
	{
		return PublishUserID;
	}
	public void setPublishUserID(String publishUserID)
	{
		PublishUserID = publishUserID;
	}
	public String getNoPassReason()
	{
		return NoPassReason;
	}
	public void setNoPassReason(String noPassReason)
	{
		NoPassReason = noPassReason;
	}
	public String getState()
	{
		return State;
	}
	public void setState(String state)
	{
		State = state;
	}
	public String getClassName()
	{
		return ClassName;
	}
	public void setClassName(String className)
	{
		ClassName = className;
	}
	public String getPublishUserName()
	{
		return PublishUserName;
	}
	public void setPublishUserName(String publishUserName)
	{
		PublishUserName = publishUserName;
	}
	public String getStatus()
	{
		return Status;
	}
	public void setStatus(String status)
	{
		Status = status;
	}
	/**
	 * True when id is null or of length zero, through TextUtils.isEmpty. A record with Title and
	 * NewsContent filled but id unset still counts as empty, while id " " counts as filled.
	 */
	public boolean isEmpty()
	{
		return TextUtils.isEmpty(id);
	}
	
	

}
