/*
 * Opens the app's SQLite database file and, when the file is first created, builds nine tables:
 * msg, t_user, news_class, msg_class, ems_Sql, service_Sql, search_Sql, t_order and news_info.
 * SQLiteOpenHelper compares the version passed to the constructor with the one stored in the file.
 * A newer version calls onUpgrade, which only adds news_info if it is absent and leaves every
 * other table's columns as they were.
 */
package com.pelsatra.zx.app.yuyao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * File name of the database inside the app's database directory; every DBHelper instance opens
	 * this same file.
	 */
	public static final String DB_NAME = "xinchang.db";
	private Context context;

	/**
	 * The version must be at least 1, or SQLiteOpenHelper rejects it. The file is not opened or
	 * created here; that happens on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 短信表
		String sql_msg = "create table if not exists msg(_id integer primary key autoincrement,"
				+ "messageid integer,"
				+ "receiverid integer,"
				+ "senderid integer,"
				+ "messagecontent nvarchar(50),"
				+ "messagetype integer,"
				+ "messagemediatype integer,"
				+ "messagestate integer,"
				+ "messagemediastate integer,"
				+ "messagedeliverystate integer,"
				+ "messagetime varchar(20),"
				+ "messageremark varchar(20))";

		// 用户表
		String sql_user = "create table if not exists t_user(_id integer primary key autoincrement,"
				+ "userid integer," + "username nvarchar(20)," + "userphotopath varchar(50))";

		// 新闻分类表
		String sql_newsClass = "create table if not exists news_class(_id integer primary key autoincrement,"
				+ "classid integer," + "classname nvarchar(20))";
		// 消息分类表
		String sql_msgClass = "create table if not exists msg_class(_id integer primary key autoincrement,"
				+ "id nvarchar(20),"
				+ "title nvarchar(20),"
				+ "logoid nvarchar(20),"
				+ "addtime nvarchar(20),"
				+ "type nvarchar(20),"
				+ "state nvarchar(20),"
				+ "userid nvarchar(20))";
		// 快递缓存
		String sql_ems = "create table if not exists ems_Sql(_id integer primary key autoincrement,"
				+ "name nvarchar,"
				+ "num nvarchar,"
				+ "time nvarchar,"
				+ "mark nvarchar," + "query nvarchar)";
		// 商户收藏
		String sql_service = "create table if not exists service_Sql(_id integer primary key autoincrement,"
				+ "shopid integer,"
				+ "shopname nvarchar(20),"
				+ "shopphone integer,"
				+ "thumb_img nvarchar(50))";
		// 搜索记录
		String sql_search = "create table if not exists search_Sql(_id integer primary key autoincrement,"
				+ "key_words nvarchar(20))";
		// 订单表
		String sql_order = "create table if not exists t_order(_id integer primary key autoincrement,"
				+ "userid integer,"
				+ "ordernum varchar(40),"
				+ "topid integer,paytype integer)";

		// 新闻表
		String sql_newsinfo = "create table if not exists news_info(_id integer primary key autoincrement,"
				+ "classid nvarchar(20),"
				+ "topimage nvarchar(50),"
				+ "topid nvarchar(20),"
				+ "id nvarchar(20),"
				+ "newsimage nvarchar(50),"
				+ "title nvarchar(20),"
				+ "biref nvarchar(20)," + "num nvarchar(20))";
		// Every statement uses "if not exists", so running them against a file that already holds
		// a table keeps that table and its rows. There are no foreign keys, so the order of
		// creation does not matter.
		db.execSQL(sql_msg);
		db.execSQL(sql_user);
		db.execSQL(sql_newsClass);
		db.execSQL(sql_ems);
		db.execSQL(sql_service);
		db.execSQL(sql_search);
		db.execSQL(sql_msgClass);
		db.execSQL(sql_order);
		db.execSQL(sql_newsinfo);
	}

	/**
	 * Runs inside the helper's transaction whenever the stored version is lower than the requested
	 * one. The only change it makes is to add the news table where it is missing; existing tables,
	 * including an existing news_info, are not altered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("xiao", "onUpgrade==");
		// 新闻表
		String sql_newsinfo = "create table if not exists news_info(_id integer primary key autoincrement,"
				+ "classid nvarchar(20),"
				+ "topimage nvarchar(50),"
				+ "topid nvarchar(20),"
				+ "id nvarchar(20),"
				+ "newsimage nvarchar(50),"
				+ "title nvarchar(20),"
				+ "biref nvarchar(20)," + "num nvarchar(20))";
		// Same SQL as news_info in onCreate; both copies must be changed together, or new and
		// upgraded databases end up with different columns.
		db.execSQL(sql_newsinfo);

	}
}
