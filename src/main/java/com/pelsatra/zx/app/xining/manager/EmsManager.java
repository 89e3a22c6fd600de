/*
 * Keeps ems records (name, num, time, mark, query) in the ems_Sql table of a DBHelper database
 * opened at version 4. addEms inserts a record only when its num is not stored yet, and getEmsList
 * reads every row into models. checkEmsList purges records whose time is more than seven days old,
 * and delete drops rows by num. Each method takes its own database handle from the helper, and the
 * methods that write are synchronized on the instance.
 */
package com.pelsatra.zx.app.xining.manager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.model.EmsTopModel;
import com.albetia.utils.tools.TipUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmsManager {

	private DBHelper helper;

	/**
	 * Passed to DBHelper as the schema version; KeyWordsManager passes the same 4.
	 */
	private static final int VERSION = 4;

	private Context context;

	public EmsManager(Context context) {
		helper = new DBHelper(context, VERSION);
		this.context = context;
	}

	public synchronized void addEms(String name, String num, String time,
			String mark, String query) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Duplicate check by num: when any row matches, the new values are dropped and only a
		// toast is shown.
		Cursor cursor = db.query("ems_Sql", null, "num=?", new String[] { num },
				null, null, null);
		int total = cursor.getCount();
		cursor.close();
		if (total > 0) {
			TipUtils.showToast(context, R.string.ems_haved);
		} else {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("num", num);
			values.put("time", time);
			values.put("mark", mark);
			values.put("query", query);
			db.insert("ems_Sql", null, values);
			db.close();
		}
	}

	/**
	 * Rows come back in the query's default order, since no ORDER BY is given; an empty table
	 * yields an empty list, not null.
	 */
	public List<EmsTopModel> getEmsList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.query("ems_Sql", null, null, null, null, null, null);
		int total = cursor.getCount();
		List<EmsTopModel> list = new ArrayList<EmsTopModel>();
		if (total > 0) {
			while (cursor.moveToNext()) {
				EmsTopModel model = new EmsTopModel();
				model.setName(cursor.getString(cursor.getColumnIndex("name")));
				model.setNum(cursor.getString(cursor.getColumnIndex("num")));
				model.setTime(cursor.getString(cursor.getColumnIndex("time")));
				model.setQuery(cursor.getString(cursor.getColumnIndex("query")));
				model.setMark(cursor.getString(cursor.getColumnIndex("mark")));
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 删除保存超过7天的记录
	 */
	@SuppressLint("SimpleDateFormat")
	public synchronized void checkEmsList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.query("ems_Sql", null, null, null, null, null, null);
		int total = cursor.getCount();
		if (total > 0) {
			while (cursor.moveToNext()) {
				String num = cursor.getString(cursor.getColumnIndex("num"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				// Stored times must use this yyyy-MM-dd HH:mm:ss pattern for the age check below
				// to work.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				Date startTime = null;
				try {
					startTime = formatter.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// %ts renders each date as seconds since the epoch, so the difference is an age in
				// seconds checked against 604800 (7 * 24 * 60 * 60). A record saved 8 days ago has
				// age 691200 and is deleted, while one exactly 7 days old is kept.
				int saveTime = Integer.valueOf(String.format("%ts", startTime));
				int curTime = Integer.valueOf(String.format("%ts", curDate));
				if (curTime - saveTime > 7 * 24 * 60 * 60) {
					delete(num);
				}
			}
		}
		cursor.close();
		db.close();
	}

	/**
	 * Removes every row whose num matches; a num with no row changes nothing.
	 */
	public synchronized void delete(String num) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("ems_Sql", "num=?", new String[] { num });
		db.close();
	}

}
