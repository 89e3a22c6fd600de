/*
 * Keeps message records with a read state in the msg_read table. insert, delete, deleteAll and
 * getReadState run on new threads, and each of them locks the manager itself. That is the same
 * monitor its synchronized methods hold, so the workers, changeState and resetReadState never
 * touch the database at the same time. getReadState rebuilds every row as a PsersonalInfoReadModel
 * and posts the list to handler, which calls the listener on the thread that built the manager.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.model.PsersonalInfoReadModel;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {

	private final static int VERSION = 4;
	private DBHelper helper;
	/**
	 * Needs a Looper on the constructing thread; getReadState callbacks run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}
	};

	public PersonalInfoManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * 修改消息的阅读状态
	 * 
	 * @param state
	 *            (false:未读;true:已读)
	 */
	public synchronized void changeState(String msgId, boolean state) {

		SQLiteDatabase db = helper.getWritableDatabase();

		String whereClause = MsgClass.Msg_ID + "=?";
		String[] whereArgs = { msgId };
		ContentValues cv = new ContentValues();
		// The state is stored as the text "1" or "0", and getReadState hands these strings back
		// through setState.
		if (state) {
			cv.put(MsgClass.Msg_State, "1"); // 修改字段
		} else {
			cv.put(MsgClass.Msg_State, "0"); // 修改字段
		}
		// Updates every row with this id; with no match nothing changes and no row is created.
		db.update(MsgClass.TABLE_NAME, cv, whereClause, whereArgs);// 执行修改
	}

	/**
	 * The worker waits for the manager's monitor, so it starts writing only after this method and
	 * any other running locked call have returned.
	 */
	public synchronized void insert(final PsersonalInfoReadModel model) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (PersonalInfoManager.this) {
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MsgClass.Msg_ID, model.getID());
				values.put(MsgClass.Msg_Title, model.getTitle());
				values.put(MsgClass.Msg_Login_Id, model.getLogoID());
				values.put(MsgClass.Msg_Add_Time, model.getAddTime());
				values.put(MsgClass.Msg_Type, model.getType());
				values.put(MsgClass.Msg_Syatem_Info_Id,
						model.getSystemInfoID());
				// The row keeps the model's own state value; changeState can later overwrite it
				// with "1" or "0".
				values.put(MsgClass.Msg_State, model.getState());
				db.insert(MsgClass.TABLE_NAME, null, values);
				db.close();
				}
			}
		}).start();
	}

	public synchronized void delete(final String id) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (PersonalInfoManager.this) {
				SQLiteDatabase db = getDataBase();
				db.delete(MsgClass.TABLE_NAME, MsgClass.Msg_ID + "=?",
						new String[] { id });
				db.close();
				}
			}
		}).start();
	}

	public synchronized void deleteAll() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (PersonalInfoManager.this) {
				SQLiteDatabase db = getDataBase();
				db.delete(MsgClass.TABLE_NAME, null, null);
				db.close();
				}
			}
		}).start();
	}

	/**
	 * Called from workers that already hold the manager's monitor; Java monitors are reentrant, so
	 * this does not block them.
	 */
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getWritableDatabase();
	}

	/**
	 * Replaces the whole table on the caller's thread: it deletes every row, then inserts one row
	 * per item. A null list leaves the table empty.
	 */
	public synchronized void resetReadState(List<PsersonalInfoReadModel> selectList) {
		SQLiteDatabase db = getDataBase();
		db.delete(MsgClass.TABLE_NAME, null, null);
		if (selectList != null) {
			for (PsersonalInfoReadModel item : selectList) {
				ContentValues values = new ContentValues();
				values.put(MsgClass.Msg_ID, item.getID());
				values.put(MsgClass.Msg_Title, item.getTitle());
				values.put(MsgClass.Msg_Login_Id, item.getLogoID());
				values.put(MsgClass.Msg_Add_Time, item.getAddTime());
				values.put(MsgClass.Msg_Type, item.getType());
				values.put(MsgClass.Msg_Syatem_Info_Id, item.getSystemInfoID());
				values.put(MsgClass.Msg_State, item.getState());
				db.insert(MsgClass.TABLE_NAME, null, values);
			}
		}
		db.close();
	}

	/**
	 * Not synchronized, so it returns at once even while another call holds the monitor; the
	 * worker waits for the monitor instead.
	 */
	public void getReadState(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (PersonalInfoManager.this) {
				SQLiteDatabase db = getDataBase();
				Cursor cursor = db.query(MsgClass.TABLE_NAME, null, null, null,
						null, null, null);
				ArrayList<PsersonalInfoReadModel> list = new ArrayList<PsersonalInfoReadModel>();
				// An empty table yields an empty list, not null.
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						PsersonalInfoReadModel item = new PsersonalInfoReadModel();
						item.setState(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_State)));
						item.setTitle(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_Title)));
						item.setLogoID(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_Login_Id)));
						item.setAddTime(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_Add_Time)));
						item.setType(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_Type)));
						item.setSystemInfoID(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_Syatem_Info_Id)));
						item.setID(cursor.getString(cursor
								.getColumnIndex(MsgClass.Msg_ID)));

						list.add(item);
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

	public interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<PsersonalInfoReadModel> list);
	}

	/**
	 * Table and column names for msg_read; Msg_ID maps to the column named id.
	 */
	public static class MsgClass {
		public static final String TABLE_NAME = "msg_read";
		public static final String Msg_ID = "id";
		public static final String Msg_Title = "title";
		public static final String Msg_Login_Id = "logoid";
		public static final String Msg_Add_Time = "addtime";
		public static final String Msg_Type = "type";
		public static final String Msg_Syatem_Info_Id = "systeminfoid";
		public static final String Msg_State = "state";
	}

	/**
	 * Passes the finished list to the listener on the handler's thread, and skips the call when no
	 * listener was given.
	 */
	private class GetDataTask implements Runnable {
		private OnGetDataListener listener;
		private ArrayList<PsersonalInfoReadModel> list;

		public GetDataTask(ArrayList<PsersonalInfoReadModel> list,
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
