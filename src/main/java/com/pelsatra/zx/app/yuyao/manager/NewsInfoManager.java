/*
 * Keeps a local copy of news items in the news_info table and hands it back to the UI. insert,
 * delete and deleteAll return at once and do their writes on new threads, and getCacheNews also
 * reads on a new thread. All four of those workers take dbLock, so their database work runs one at
 * a time. getCacheNews turns every row into a NewsInfoModel and posts a GetDataTask to handler,
 * which calls the listener on the handler's thread. resetData does the same clear-and-refill on
 * the caller's thread instead.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.model.NewsInfoModel;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoManager {

	/**
	 * Passed to DBHelper; NewsManager, PersonalInfoManager and ServiceManager pass the same 4.
	 */
	private final static int VERSION = 4;

	private DBHelper helper;
	/**
	 * Taken by every worker thread started here; resetData and getDataBase hold the manager's own
	 * monitor instead.
	 */
	private final Object dbLock = new Object();
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the manager. Listener callbacks from getCacheNews run on that thread, which must
	 * have a Looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}
	};

	public NewsInfoManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * Returns at once; rows are written on a new thread, so synchronized only guards starting the
	 * thread; the worker threads share one lock so their database use does not overlap.
	 */
	public synchronized void insert(final List<NewsInfoModel> cacheList) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (dbLock) {
				SQLiteDatabase db = helper.getWritableDatabase();
				// A null list still opens and closes the database but writes no rows.
				if (cacheList != null) {
					for (NewsInfoModel item : cacheList) {
						ContentValues values = new ContentValues();
						values.put(NewsClass.Class_ID, item.getClassId());
						values.put(NewsClass.Top_Image, item.getTopImage());
						values.put(NewsClass.Top_Id, item.getTopId());
						values.put(NewsClass.News_ID, item.getNewsId());
						values.put(NewsClass.News_Image, item.getNewsImage());
						values.put(NewsClass.News_Title, item.getTitle());
						values.put(NewsClass.News_Biref, item.getBiref());
						values.put(NewsClass.Comm_Num, item.getCommentNum());
						db.insert(NewsClass.TABLE_NAME, null, values);
					}
				}
				// Closing here cannot overlap with another worker of this manager, since the
				// threads are serialized on a shared lock.
				db.close();
				}
			}
		}).start();
	}

	/**
	 * Replaces the stored rows of one class: it first removes every row whose classid equals id,
	 * then inserts cacheList. Both steps run under dbLock, so getCacheNews never reads between
	 * them. For id "3" and a list of two items, all old class "3" rows go and two rows are added,
	 * whatever classid those items carry.
	 */
	public synchronized void delete(final String id,
			final List<NewsInfoModel> cacheList) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (dbLock) {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?",
						new String[] { id });
				if (cacheList != null) {
					for (NewsInfoModel item : cacheList) {
						ContentValues values = new ContentValues();
						values.put(NewsClass.Class_ID, item.getClassId());
						values.put(NewsClass.Top_Image, item.getTopImage());
						values.put(NewsClass.Top_Id, item.getTopId());
						values.put(NewsClass.News_ID, item.getNewsId());
						values.put(NewsClass.News_Image, item.getNewsImage());
						values.put(NewsClass.News_Title, item.getTitle());
						values.put(NewsClass.News_Biref, item.getBiref());
						values.put(NewsClass.Comm_Num, item.getCommentNum());
						db.insert(NewsClass.TABLE_NAME, null, values);
					}
				}
				db.close();
				}
			}
		}).start();
	}

	public synchronized void deleteAll() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (dbLock) {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, null, null);
				db.close();
				}
			}
		}).start();
	}

	/**
	 * Uses getReadableDatabase, which returns a writable handle whenever the database can be
	 * opened for writing, so the deletes and inserts made through it work.
	 */
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getReadableDatabase();

	}

	/**
	 * Synchronous form of clear and refill: it empties the whole table, then inserts each item. It
	 * returns only when done, and a null list leaves the table empty.
	 */
	public synchronized void resetData(List<NewsInfoModel> cacheList) {
		SQLiteDatabase db = getDataBase();
		db.delete(NewsClass.TABLE_NAME, null, null);
		if (cacheList != null) {
			for (NewsInfoModel item : cacheList) {
				ContentValues values = new ContentValues();
				values.put(NewsClass.Class_ID, item.getClassId());
				values.put(NewsClass.Top_Image, item.getTopImage());
				values.put(NewsClass.Top_Id, item.getTopId());
				values.put(NewsClass.News_ID, item.getNewsId());
				values.put(NewsClass.News_Image, item.getNewsImage());
				values.put(NewsClass.News_Title, item.getTitle());
				values.put(NewsClass.News_Biref, item.getBiref());
				values.put(NewsClass.Comm_Num, item.getCommentNum());
				db.insert(NewsClass.TABLE_NAME, null, values);
			}
		}
		db.close();
	}

	/**
	 * Returns at once and the listener gets the list later; with a null listener the rows are read
	 * and then dropped.
	 */
	public void getCacheNews(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (dbLock) {
				SQLiteDatabase db = getDataBase();
				Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null,
						null, null, null, null);
				ArrayList<NewsInfoModel> list = new ArrayList<NewsInfoModel>();
				// An empty table gives an empty list, never null.
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NewsInfoModel item = new NewsInfoModel();
						item.setClassId(cursor.getString(cursor
								.getColumnIndex(NewsClass.Class_ID)));
						item.setTopImage(cursor.getString(cursor
								.getColumnIndex(NewsClass.Top_Image)));
						item.setTopId(cursor.getString(cursor
								.getColumnIndex(NewsClass.Top_Id)));
						item.setNewsId(cursor.getString(cursor
								.getColumnIndex(NewsClass.News_ID)));
						item.setNewsImage(cursor.getString(cursor
								.getColumnIndex(NewsClass.News_Image)));
						item.setTitle(cursor.getString(cursor
								.getColumnIndex(NewsClass.News_Title)));
						item.setBiref(cursor.getString(cursor
								.getColumnIndex(NewsClass.News_Biref)));
						// Read with getString, so whatever type was stored comes back as text.
						item.setCommentNum(cursor.getString(cursor
								.getColumnIndex(NewsClass.Comm_Num)));
						list.add(item);
					}
				}
				cursor.close();
				db.close();
				GetDataTask task = new GetDataTask(list, listener);
				// The listener runs later on the handler's thread, not on this worker.
				handler.post(task);
				}
			}
		}).start();
	}

	public interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<NewsInfoModel> list);
	}

	/**
	 * Table and column names used by every query here; News_ID maps to the column named id.
	 */
	public static class NewsClass {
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

	/**
	 * Carries one read result to the handler's thread and skips the call when no listener was
	 * given.
	 */
	private class GetDataTask implements Runnable {
		private OnGetDataListener listener;
		private ArrayList<NewsInfoModel> list;

		public GetDataTask(ArrayList<NewsInfoModel> list,
				OnGetDataListener listener) {
			this.listener = listener;
			this.list = list;
		}

		@Override
		public void run() {
			if (null != listener) {
				listener.onGetDataFinish(list);
			}
		}
	}
}
