/*
 * Stores the chosen news classes, each an id and a name, in the news_class table. insert, delete,
 * deleteAll and getSelectClass run on new threads with no lock shared between them, while
 * resetData and updateNewsClass work on the caller's thread. updateNewsClass prunes stored classes
 * that are absent from a fresh list and returns what remains. getSelectClass posts the stored list
 * to handler for the listener.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.model.NewsClassModel;

import java.util.ArrayList;
import java.util.List;

public class NewsManager {

	private final static int VERSION = 4;

	private DBHelper helper;
	/**
	 * Bound to the Looper of the constructing thread, where getSelectClass delivers its results.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}
	};

	public NewsManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * classModels must not be null: the loop runs on the worker, so a null list throws there and
	 * not in the caller.
	 */
	public synchronized void insert(final List<NewsClassModel> classModels) {
		new Thread(new Runnable() {
			public void run() {
				SQLiteDatabase db = helper.getWritableDatabase();
				// One ContentValues is reused, but both columns are overwritten on each pass, so
				// every insert carries the current item's id and name.
				ContentValues values = new ContentValues();
				for (NewsClassModel item : classModels) {
					values.put(NewsClass.Class_ID, item.getId());
					values.put(NewsClass.Class_Name, item.getClassName());
					db.insert(NewsClass.TABLE_NAME, null, values);
				}
				db.close();
			}
		}).start();
	}

	public synchronized void delete(final String id) {
		new Thread(new Runnable() {
			public void run() {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?",
						new String[] { id });
				db.close();
			}
		}).start();
	}

	public synchronized void deleteAll() {
		new Thread(new Runnable() {
			public void run() {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, null, null);
				db.close();
			}
		}).start();
	}

	public synchronized SQLiteDatabase getDataBase() {
		return helper.getWritableDatabase();
	}

	/**
	 * Clears the table and refills it on the caller's thread; a null list leaves it empty.
	 */
	public synchronized void resetData(List<NewsClassModel> selectList) {
		SQLiteDatabase db = getDataBase();
		db.delete(NewsClass.TABLE_NAME, null, null);
		if (selectList != null) {
			for (NewsClassModel item : selectList) {
				ContentValues values = new ContentValues();
				values.put(NewsClass.Class_ID, item.getId());
				values.put(NewsClass.Class_Name, item.getClassName());
				db.insert(NewsClass.TABLE_NAME, null, values);
			}
		}
		db.close();
	}

	public void getSelectClass(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getDataBase();
				Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null,
						null, null, null, null);
				ArrayList<NewsClassModel> list = new ArrayList<NewsClassModel>();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NewsClassModel item = new NewsClassModel();
						item.setClassName(cursor.getString(cursor
								.getColumnIndex(NewsClass.Class_Name)));
						item.setId(cursor.getString(cursor
								.getColumnIndex(NewsClass.Class_ID)));
						list.add(item);
					}
				}
				cursor.close();
				db.close();
				GetDataTask task = new GetDataTask(list, listener);
				handler.post(task);
			}
		}).start();
	}

	/**
	 * Removes every stored class whose id is missing from classModels, then returns all stored
	 * rows. Stored ids 1, 2, 5 against new ids 1, 5, 7 delete class 2 and return classes 1 and 5
	 * with their stored names; 7 is not added.
	 */
	public List<NewsClassModel> updateNewsClass(List<NewsClassModel> classModels) {
		SQLiteDatabase db = getDataBase();
		if (null != classModels && classModels.size() != 0) {
			Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null,
					null, null, null);
			// With nothing stored, the given list itself is returned, so the caller keeps all of
			// its classes.
			if (cursor.getCount() < 1) {
				cursor.close();
				db.close();
				return classModels;
			}

			List<String> ids = new ArrayList<String>();
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor
							.getColumnIndex(NewsClass.Class_ID));
					ids.add(id);
					Log.i("tester", "id:" + id);
				}
			}
			cursor.close();

			for (String string : ids) {
				boolean exist = false;
				for (int i = 0; i < classModels.size(); i++) {
					if (string.equals(classModels.get(i).getId())) {
						exist = true;
					}
				}
				if (!exist) {
					db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?",
							new String[] { string });
				}
			}
		}

		// Also reached when classModels is null or empty; then nothing was deleted and every
		// stored class is returned.
		List<NewsClassModel> the_classModels = new ArrayList<NewsClassModel>();
		Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null, null,
				null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				NewsClassModel item = new NewsClassModel();
				item.setClassName(cursor.getString(cursor
						.getColumnIndex(NewsClass.Class_Name)));
				item.setId(cursor
						.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
				the_classModels.add(item);
			}
		}
		cursor.close();
		db.close();
		return the_classModels;
	}

	public interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<NewsClassModel> list);
	}

	/**
	 * Runs on the handler's thread and passes the list on only when a listener was given.
	 */
	private class GetDataTask implements Runnable {
		private OnGetDataListener listener;
		private ArrayList<NewsClassModel> list;

		public GetDataTask(ArrayList<NewsClassModel> list,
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

	/**
	 * Table and column names; classid is the same column name used by the news_info table.
	 */
	public static class NewsClass {
		public static final String TABLE_NAME = "news_class";
		public static final String Class_ID = "classid";
		public static final String Class_Name = "classname";
	}
}
