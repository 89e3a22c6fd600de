/*
 * Opens the SQLite database file xinchang.db at a version chosen by the caller and defines its
 * schema. When the file is first created, onCreate runs nine create-table statements. When the
 * file's stored version is lower than the one passed in, onUpgrade only adds the news_info table
 * if it is absent, so the other tables keep their existing columns and rows. The context passed in
 * is kept and handed back through getContext.
 */
package com.pelsatra.zx.app.xining.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 创建数据库和表结构
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * File name of the database; every DBHelper instance opens this same file.
	 */
	public static final String DB_NAME = "xinchang.db";
	private Context context;

	public Context getContext() {
		return context;
	}

	/**
	 * The version decides which callback runs when the database is opened: onCreate for a new
	 * file, onUpgrade when the stored version is lower than this one.
	 */
	public DBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// 消息表
		String messageInoutSql = "create table if not exists msg(_id integer primary key autoincrement,"
				+ "messageid integer,"
				+ "receiverid integer,"
				+ "senderid integer,"
				+ "messagecontent nvarchar(50),"
				+ "messagetype integer,"
				+ "messagemediatype integer,"
				+ "messagestate integer," // 阅读状态
				+ "messagemediastate integer,"
				+ "messagedeliverystate integer,"
				+ "messagetime varchar(20),"
				+ "messageremark varchar(20))";

		// 好友信息
		String friendInfoSql = "create table if not exists t_user(_id integer primary key autoincrement,"
				+ "userid integer," + "username nvarchar(20),"
				+ "userphotopath varchar(50))";
		// 新闻分类
		String newsClassSql = "create table if not exists news_class(_id integer primary key autoincrement,classid integer,classname nvarchar(20))";
		// 新闻内容
		String NewsInfoSql = "create table if not exists msg_class(_id integer primary key autoincrement,id nvarchar(20),title nvarchar(20),logoid nvarchar(20),addtime nvarchar(20),type nvarchar(20),state nvarchar(20),userid nvarchar(20))";
		// EMS 表
		String EMSSql = "create table if not exists ems_Sql(_id integer primary key autoincrement,name nvarchar,num nvarchar,time nvarchar,mark nvarchar,query nvarchar)";
		// 便民服务表
		String ServiceInfoSql = "create table if not exists service_Sql(_id integer primary key autoincrement,"
				+ "shopid integer,"
				+ "shopname nvarchar(20),"
				+ "shopphone integer,"
				+ "thumb_img nvarchar(50))";

		// 搜索记录表
		String Searchsql = "create table if not exists search_Sql(_id integer primary key autoincrement,"
				+ "key_words nvarchar(20))";

		// 商品订单表
		String OrderSql = "create table if not exists t_order(_id integer primary key autoincrement,"
				+ "userid integer," + "ordernum varchar(40)," + "topid integer,"
				+ "paytype integer)";

		// This news_info definition is repeated in onUpgrade; both copies must stay identical so
		// new installs and upgraded installs get the same columns.
		String newsinfo2 = "create table if not exists news_info(_id integer primary key autoincrement,"
				+ "classid nvarchar(20),"
				+ "topimage nvarchar(50),"
				+ "topid nvarchar(20),"
				+ "id nvarchar(20),"
				+ "newsimage nvarchar(50),"
				+ "title nvarchar(20)," + "biref nvarchar(20)," + "num nvarchar(20))";

		// Every statement uses "if not exists", so a run against a file that already holds some of
		// these tables does not fail. No table refers to another, so the order has no
		// dependencies.
		db.execSQL(messageInoutSql);
		db.execSQL(friendInfoSql);
		db.execSQL(newsClassSql);
		db.execSQL(EMSSql);
		db.execSQL(ServiceInfoSql);
		db.execSQL(Searchsql);
		db.execSQL(NewsInfoSql);
		db.execSQL(OrderSql);
		db.execSQL(newsinfo2);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("xiao", "onUpgrade==");
		// Because of "if not exists", this does nothing when news_info is already there, so
		// repeated upgrades are harmless. Other tables are neither altered nor dropped.
		String newsinfo2 = "create table if not exists news_info(_id integer primary key autoincrement,"
				+ "classid nvarchar(20),"
				+ "topimage nvarchar(50),"
				+ "topid nvarchar(20),"
				+ "id nvarchar(20),"
				+ "newsimage nvarchar(50),"
				+ "title nvarchar(20)," + "biref nvarchar(20)," + "num nvarchar(20))";
		db.execSQL(newsinfo2);

	}

}
