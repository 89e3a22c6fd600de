/*
 * Stores news categories, each an id and a name, in the news_class table and reads them back. The
 * background writes and the listener-based read follow the same pattern as NewsInfoManager: each
 * runs on a new thread under the instance lock, and getSelectClass posts its result through a
 * Handler bound to the constructing thread. resetData and updateNewsClass run on the caller's
 * thread and return only after their database work is done. updateNewsClass prunes stored
 * categories that are missing from a given list and returns what remains.
 */
package com.pelsatra.zx.app.xining.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.model.NewsClassModel;

import java.util.ArrayList;
import java.util.List;

//新闻类别
public class NewsManager {

	private DBHelper helper;
	private static final int VERSION=4;
	
	public NewsManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * One ContentValues is reused across the loop, which works because each pass overwrites the
	 * same two keys before inserting. Existing rows are kept, so repeated ids accumulate. A null
	 * list makes the loop throw NullPointerException on the worker thread, not in the caller.
	 */
	public synchronized void insert(final List<NewsClassModel> classModels) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (NewsManager.this) {
				SQLiteDatabase db = helper.getWritableDatabase();

				ContentValues values = new ContentValues();
				
				for(NewsClassModel newsClassModel : classModels) {
					values.put(NewsClass.Class_ID, newsClassModel.getId());
					values.put(NewsClass.Class_Name, newsClassModel.getClassName());
					
					db.insert(NewsClass.TABLE_NAME, null, values);
				}
				
				db.close();
				}
			}
		}).start();
	}
	
	/**
	 * Removes every row for one category id on a background thread.
	 */
	public synchronized void delete(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (NewsManager.this) {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?",
						new String[]{id});
				db.close();
				}
			}
		}).start();
	}
	
	public synchronized void deleteAll() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (NewsManager.this) {
				SQLiteDatabase db = getDataBase();
				db.delete(NewsClass.TABLE_NAME, null, null);
				db.close();
				}
			}
		}).start();
	}
	
	/**
	 * Returns a writable handle, and every caller closes it after its own work.
	 */
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getWritableDatabase();
	}
	
	/**
	 * Clear-and-refill on the caller's thread. For example, five stored categories and a list of
	 * three leave exactly those three rows, and a null list leaves the table empty.
	 */
	public synchronized void resetData(List<NewsClassModel> selectList) {
		SQLiteDatabase db = getDataBase();

		db.delete(NewsClass.TABLE_NAME, null,null);
		
		if(selectList != null) {
			for(NewsClassModel newsClassModel: selectList) {
				ContentValues values = new ContentValues();
				values.put(NewsClass.Class_ID, newsClassModel.getId());
				values.put(NewsClass.Class_Name, newsClassModel.getClassName());
				
				db.insert(NewsClass.TABLE_NAME, null, values);
			}
		}
		
		db.close();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};
	
	public void getSelectClass(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike NewsInfoManager, the post happens while the lock is still held. The post
				// only enqueues the task, so the listener runs later on the handler's thread.
				synchronized (NewsManager.this) {
				SQLiteDatabase db = getDataBase();
				Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null,
						null, null, null);
				ArrayList<NewsClassModel> list = new ArrayList<NewsClassModel>();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NewsClassModel model = new NewsClassModel();
						model.setClassName(cursor.getString(cursor.getColumnIndex(NewsClass.Class_Name)));
						model.setId(cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
						list.add(model);
					}
				}
				cursor.close();
				db.close();
				GetDataTask task = new GetDataTask(list, listener);
				handler.post(task);
				}
			}
		}).start();
	}
	private class GetDataTask implements Runnable {
		private ArrayList<NewsClassModel> list;
		private OnGetDataListener listener;
		public GetDataTask(ArrayList<NewsClassModel> list,
				OnGetDataListener listener) {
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
		public void onGetDataFinish(ArrayList<NewsClassModel> list);
	}
	
	//更新news_class列表  ，检查处理，如果不再新闻选择列表的则删除
	public synchronized List<NewsClassModel> updateNewsClass(List<NewsClassModel> classModels) {
		// Runs on the caller's thread. With a null or empty list nothing is deleted and all stored
		// rows are returned. Otherwise each stored classid not found among the list's ids is
		// deleted. For example, stored ids {1,2,3} and a list with ids {2,3,4} delete row 1 and
		// return rows 2 and 3, because ids that appear only in the list are never inserted.
		SQLiteDatabase db = getDataBase();
		
		List<String> ids;
		if(classModels == null || classModels.size() == 0) {
			
		} else {
			//查询所有数据库中的新闻classids  存入ids
			ids = new ArrayList<String>();
			Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null,
					null, null, null);
			if(cursor.getCount() < 1) {
				cursor.close();
				db.close();
				// An empty table returns the argument list itself, not rows read back, so callers
				// get the given models, including ids that were never stored.
				return classModels;
			}
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID));
					ids.add(id);
					Log.i("appdebug", "id:"+id);
				}
			}
			cursor.close();
			
			//检查ids  判断是否存在list 如不存在则删除
			for(String string: ids) {
				// isExit ends true if any model in the list has this stored id. The inner loop
				// keeps scanning after a match.
				boolean isExit = false;
				for(int i = 0;i<classModels.size();i++) {

					if(string.equals(classModels.get(i).getId())) 
						isExit = true;
				}
				if(!isExit) 
					db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?",
							new String[]{string});
			}
		}
		
		// Re-queries after the deletions so the result reflects what the table now holds.
		List<NewsClassModel> list = new ArrayList<NewsClassModel>();
			
		Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null,
				null, null, null);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				NewsClassModel newsClassModel = new NewsClassModel();
				newsClassModel.setClassName(cursor.getString(cursor.getColumnIndex(NewsClass.Class_Name)));
				newsClassModel.setId(cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
				
				list.add(newsClassModel);
			}
		}
		
		cursor.close();
		db.close();
		return list;
	}
	///新闻类别表
	public static class NewsClass {
		public static final String TABLE_NAME = "news_class";
		public static final String Class_ID = "classid";
		public static final String Class_Name = "classname";
	}
}
