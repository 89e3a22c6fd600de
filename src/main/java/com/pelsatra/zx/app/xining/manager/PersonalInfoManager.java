package com.pelsatra.zx.app.xining.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.model.PsersonalInfoReadModel;

import java.util.ArrayList;
import java.util.List;

//个人中心已读信息
public class PersonalInfoManager {
	private DBHelper helper;
	/**
	 * Must match the version used by the other managers of the same database.
	 */
	private static final int VERSION=4;
	public PersonalInfoManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}
	/**
	 * 修改消息已读，未读状态
	 * @param msgId
	 * @param isRead 是否已读为true，未读为false
	 */
	public synchronized void changeState(String msgId, boolean isRead) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = MsgClass.Msg_ID + "=?";
		String[] whereValue = {msgId};
		ContentValues values = new ContentValues();
		// State is stored as the string "1" for read and "0" for unread.
		if(isRead) {
			values.put(MsgClass.Msg_State, "1");
		} else {
			values.put(MsgClass.Msg_State, "0");
		}
		db.update(MsgClass.TABLE_NAME, values, where, whereValue);
	}
	/**
	 * Inserts one message on a background thread; a null model throws there, not in the caller.
	 */
	public synchronized void insert(final PsersonalInfoReadModel model) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MsgClass.Msg_ID, model.getID());
				values.put(MsgClass.Msg_Title, model.getTitle());
				values.put(MsgClass.Msg_Login_Id, model.getLogoID());
				values.put(MsgClass.Msg_Add_Time, model.getAddTime());
				values.put(MsgClass.Msg_Type, model.getType());
				values.put(MsgClass.Msg_Syatem_Info_Id, model.getSystemInfoID());
				values.put(MsgClass.Msg_State, model.getState());
				db.insert(MsgClass.TABLE_NAME, null, values);
				db.close();
			}
		}).start();
	}
	/**
	 * Deletes the rows with this message id, asynchronously.
	 */
	public synchronized void delete(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getDataBase();
				db.delete(MsgClass.TABLE_NAME, MsgClass.Msg_ID + "=?",
						new String[]{id});
				db.close();
			}
		}).start();
	}
	public synchronized void deleteAll() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getDataBase();
				db.delete(MsgClass.TABLE_NAME, null,null);
				db.close();
			}
		}).start();
	}
	/**
	 * Writable handle; the caller closes it.
	 */
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getWritableDatabase();
	}
	/**
	 * Synchronous replace of the whole table with selectList; null leaves it empty.
	 */
	public synchronized void resetReadState(List<PsersonalInfoReadModel> selectList) {
		SQLiteDatabase db = getDataBase();
		db.delete(MsgClass.TABLE_NAME, null,null);
		if(selectList != null) {
			for(PsersonalInfoReadModel newsClassModel: selectList) {
				ContentValues values = new ContentValues();
				values.put(MsgClass.Msg_ID, newsClassModel.getID());
				values.put(MsgClass.Msg_Title, newsClassModel.getTitle());
				values.put(MsgClass.Msg_Login_Id, newsClassModel.getLogoID());
				values.put(MsgClass.Msg_Add_Time, newsClassModel.getAddTime());
				values.put(MsgClass.Msg_Type, newsClassModel.getType());
				values.put(MsgClass.Msg_Syatem_Info_Id, newsClassModel.getSystemInfoID());
				values.put(MsgClass.Msg_State, newsClassModel.getState());
				
				db.insert(MsgClass.TABLE_NAME, null, values);
			}
		}
		db.close();
	}
	/**
	 * Results of getReadState are posted to the Looper of the constructing thread.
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
	 * Loads all stored messages off the caller's thread and delivers them on the handler thread;
	 * state comes back as the stored string.
	 */
	public void getReadState(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getDataBase();
				Cursor cursor = db.query(MsgClass.TABLE_NAME, null, null, null,
						null, null, null);
				ArrayList<PsersonalInfoReadModel> list = new ArrayList<PsersonalInfoReadModel>();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						PsersonalInfoReadModel model = new PsersonalInfoReadModel();
						model.setState(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_State)));
						model.setTitle(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Title)));
						model.setLogoID(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Login_Id)));
						model.setAddTime(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Add_Time)));
						model.setType(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Type)));
						model.setSystemInfoID(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Syatem_Info_Id)));
						model.setID(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_ID)));
						list.add(model);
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
	 * Passes the loaded list to the listener; a null listener drops it.
	 */
	private class GetDataTask implements Runnable {
		private ArrayList<PsersonalInfoReadModel> list;
		private OnGetDataListener listener;
		public GetDataTask(ArrayList<PsersonalInfoReadModel> list, OnGetDataListener listener) {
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
		public void onGetDataFinish(ArrayList<PsersonalInfoReadModel> list);
	}
	///已读列表内容
	public static class MsgClass {
		public static final String TABLE_NAME = "msg_read";
		public static final String Msg_State = "state";
		public static final String Msg_Title = "title";
		public static final String Msg_Login_Id = "logoid";
		public static final String Msg_Add_Time = "addtime";
		public static final String Msg_Type = "type";
		public static final String Msg_Syatem_Info_Id = "systeminfoid";
		public static final String Msg_ID = "id";
	}
}
