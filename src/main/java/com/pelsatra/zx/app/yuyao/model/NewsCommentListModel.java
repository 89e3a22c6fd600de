/*
 * Holds one news comment or reply as plain strings, each returned unchanged by its getter. Besides
 * the comment's own fields, a row carries Pid together with PConmment and PuserName, so the
 * parent's text and author travel in the same object. Nothing here checks that these three agree
 * or that Pid refers to an existing comment.
 */
package com.pelsatra.zx.app.yuyao.model;

/**
 * 新闻评论回复实体类
 */
public class NewsCommentListModel
{
	private String id;	           	    //自增ID
	/**
	 * Row is text, so sorting by it as a string puts "10" before "9"; numeric ordering requires
	 * parsing first.
	 */
	private String Row; 		        //排行
	private String NewsID;  	        //新闻ID
	private String Conmment;            //评论内容
	private String CommentTime; 	    //评论时间
	private String Pid; 				//上层ID
	/**
	 * SupportNum and ReportNum are strings, so a count like "12" must be parsed by the caller, and
	 * raising one means parsing it, adding and setting the text back.
	 */
	private String SupportNum; 			//支持数量
	private String ReportNum; 			//举报数量
	private String Type;      			//类型
	private String userName;      		//用户名称
	private String PConmment;      		//上层评论内容
	private String PuserName;      		//上层用户名称
	private String UserID;      		//用户ID
	private String userImage; 
	
	/**
	 * Leaves all fields null, so every getter returns null until the matching setter is called.
	 */
	public NewsCommentListModel()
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
	public String getNewsID()
	{
		return NewsID;
	}
	public void setNewsID(String newsID)
	{
		NewsID = newsID;
	}
	public String getConmment()
	{
		return Conmment;
	}
	public void setConmment(String conmment)
	{
		Conmment = conmment;
	}
	public String getCommentTime()
	{
		return CommentTime;
	}
	public void setCommentTime(String commentTime)
	{
		CommentTime = commentTime;
	}
	public String getPid()
	{
		return Pid;
	}
	public void setPid(String pid)
	{
		Pid = pid;
	}
	public String getSupportNum()
	{
		return SupportNum;
	}
	public void setSupportNum(String supportNum)
	{
		SupportNum = supportNum;
	}
	public String getReportNum()
	{
		return ReportNum;
	}
	public void setReportNum(String reportNum)
	{
		ReportNum = reportNum;
	}
	public String getType()
	{
		return Type;
	}
	public void setType(String type)
	{
		Type = type;
	}
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public String getPConmment()
	{
		return PConmment;
	}
	public void setPConmment(String pConmment)
	{
		PConmment = pConmment;
	}
	public String getPuserName()
	{
		return PuserName;
	}
	public void setPuserName(String puserName)
	{
		PuserName = puserName;
	}
	public String getUserID()
	{
		return UserID;
	}
	public void setUserID(String userID)
	{
		UserID = userID;
	}
	public String getUserImage()
	{
		return userImage;
	}
	public void setUserImage(String userImage)
	{
		this.userImage = userImage;
	}
	
}
