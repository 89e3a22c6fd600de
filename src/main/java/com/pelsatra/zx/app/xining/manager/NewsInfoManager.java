/*
 * Caches news list rows for categories in the news_info table of the database opened through
 * DBHelper, and reads them back. insert, delete and deleteAll each start a new background thread,
 * while resetData runs on the caller's thread. Every database step locks the manager instance, so
 * these steps never overlap, but background writes started one after another may take the lock in
 * either order. getCacheNews reads all rows on a worker thread and hands the list to a listener
 * through a Handler, so the result arrives on the thread that built the manager.
 */
package com.pelsatra.zx.app.xining.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.model.NewsInfoModel;

import java.util.ArrayList;
import java.util.List;

//新闻信息详情
public class NewsInfoManager {
	private DBHelper helper;
	private static final int VERSION=4;
	public NewsInfoManager(Context context) {
		// Each manager opens its own DBHelper with version 4, the same number NewsManager and
		// ServiceManager pass.
		helper = new DBHelper(context, VERSION);
	}
	/**
	 * Appends one row per model and removes no earlier rows, so calling it twice with the same
	 * list stores each item twice. A null list only opens and closes the database. The
	 * method-level synchronized covers only starting the thread.
	 */
	public synchronized void insert(final List<NewsInfoModel> cacheList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The lock is on the outer manager, not the Runnable, which serializes this write
				// with resetData, getCacheNews and the other background tasks.
				synchronized (NewsInfoManager.this) {
				SQLiteDatabase db = helper.getWritableDatabase();
				if(cacheList != null) {
					for(NewsInfoModel newsInfoModel : cacheList) {
						ContentValues values = new ContentValues();
						values.put(NewsClass.Class_ID, newsInfoModel.getClassId());
						values.put(NewsClass.Top_Image, newsInfoModel.getTopImage());
						values.put(NewsClass.Top_Id, newsInfoModel.getTopId());
						values.put(NewsClass.News_ID, newsInfoModel.getNewsId());
						values.put(NewsClass.News_Image, newsInfoModel.getNewsImage());
						values.put(NewsClass.News_Title, newsInfoModel.getTitle());
						values.put(NewsClass.News_Biref, newsInfoModel.getBiref());
						values.put(NewsClass.Comm_Num, newsInfoModel.getCommentNum());
						db.insert(NewsClass.TABLE_NAME, null, values);
					}
				}
				db.close();
				}
			}
		}).start();
	}
	/**
	 * Replaces one category's cached rows. It first removes every row whose classid equals id,
	 * then inserts cacheList, all under one lock, so a getCacheNews read never sees the category
	 * half replaced.
	 */
	public synchronized void delete(final String id ,final List<NewsInfoModel> cacheList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (NewsInfoManager.this) {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?",
						new String[]{id});
				if(cacheList != null) {
					for(NewsInfoModel newsInfoModel : cacheList) {
						ContentValues values = new ContentValues();
						values.put(NewsClass.Class_ID, newsInfoModel.getClassId());
						values.put(NewsClass.Top_Image, newsInfoModel.getTopImage());
						values.put(NewsClass.Top_Id, newsInfoModel.getTopId());
						values.put(NewsClass.News_ID, newsInfoModel.getNewsId());
						values.put(NewsClass.News_Image, newsInfoModel.getNewsImage());
						values.put(NewsClass.News_Title, newsInfoModel.getTitle());
						values.put(NewsClass.News_Biref, newsInfoModel.getBiref());
						values.put(NewsClass.Comm_Num, newsInfoModel.getCommentNum());
						db.insert(NewsClass.TABLE_NAME, null, values);
					}
				}
				db.close();
				}
			}
		}).start();
	}
	/**
	 * Empties the whole table, across every category, on a background thread.
	 */
	public synchronized void deleteAll() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (NewsInfoManager.this) {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, null,null);
				db.close();
				}
			}
		}).start();
	}
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getReadableDatabase();
	}
	/**
	 * Clear-and-refill on the caller's thread, blocking while a background task holds the lock.
	 * For example, a table of 30 rows and a list of 10 models ends with exactly those 10 rows, and
	 * a null list leaves the table empty.
	 */
	public synchronized void resetData(List<NewsInfoModel> cacheList) {
		SQLiteDatabase db = getDataBase();
		db.delete(NewsClass.TABLE_NAME, null,null);
		if(cacheList != null) {
			for(NewsInfoModel newsInfoModel : cacheList) {
				ContentValues values = new ContentValues();
				values.put(NewsClass.Class_ID, newsInfoModel.getClassId());
				values.put(NewsClass.Top_Image, newsInfoModel.getTopImage());
				values.put(NewsClass.Top_Id, newsInfoModel.getTopId());
				values.put(NewsClass.News_ID, newsInfoModel.getNewsId());
				values.put(NewsClass.News_Image, newsInfoModel.getNewsImage());
				values.put(NewsClass.News_Title, newsInfoModel.getTitle());
				values.put(NewsClass.News_Biref, newsInfoModel.getBiref());
				values.put(NewsClass.Comm_Num, newsInfoModel.getCommentNum());
				db.insert(NewsClass.TABLE_NAME, null, values);
			}
		}
		db.close();
	}
	/**
	 * The Handler is created when the manager is constructed, so it is tied to that thread's
	 * Looper. The constructor must therefore run on a thread that has one, such as the main
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};
	/**
	 * Reads every row, whatever its category, into models. The list is built under the lock and
	 * posted after the lock is released. An empty table delivers an empty list, not null.
	 */
	public void getCacheNews(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<NewsInfoModel> list = new ArrayList<NewsInfoModel>();
				synchronized (NewsInfoManager.this) {
				SQLiteDatabase db = getDataBase();
				Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null,
						null, null, null);
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NewsInfoModel model = new NewsInfoModel();
						model.setClassId(cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
						model.setTopImage(cursor.getString(cursor.getColumnIndex(NewsClass.Top_Image)));
						model.setTopId(cursor.getString(cursor.getColumnIndex(NewsClass.Top_Id)));
						model.setNewsId(cursor.getString(cursor.getColumnIndex(NewsClass.News_ID)));
						model.setNewsImage(cursor.getString(cursor.getColumnIndex(NewsClass.News_Image)));
						model.setTitle(cursor.getString(cursor.getColumnIndex(NewsClass.News_Title)));
						model.setBiref(cursor.getString(cursor.getColumnIndex(NewsClass.News_Biref)));
						model.setCommentNum(cursor.getString(cursor.getColumnIndex(NewsClass.Comm_Num)));
						list.add(model);
					}
				}
				cursor.close();
				db.close();
				}
				GetDataTask task = new GetDataTask(list, listener);
				handler.post(task);
			}
		}).start();
	}
	/**
	 * Carries the finished list to the handler's thread. With a null listener the result is
	 * dropped.
	 */
	private class GetDataTask implements Runnable {
		private ArrayList<NewsInfoModel> list;
		private OnGetDataListener listener;
		public GetDataTask(ArrayList<NewsInfoModel> list, OnGetDataListener listener) {
			this.listener = listener;
			this.list = list;
		}
		@Override
		public void run() {
			if (listener != null)
				listener.onGetDataFinish(list);
		}
	}
	public static interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<NewsInfoModel> list);
	}
	///新闻信息详情表
	public static class NewsClass {
		/**
		 * Table and column names shared by the write and query code above. Class_ID is the key for
		 * the per-category delete, and News_ID maps to the column "id".
		 */
		public static final String TABLE_NAME = "news_info";
		public static final String Class_ID = "classid";
		public static final String Top_Image = "topimage";
		public static final String Top_Id = "topid";
		public static final String News_ID = "id";
		public static final String News_Image = "newsimage";
		public static final String News_Title = "title";
		public static final String News_Biref = "biref";
		public static final String Comm_Num = "num";
	}
}
