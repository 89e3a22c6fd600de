/*
 * Keeps records keyed by num in the SQLite table ems_Sql through DBHelper: add one per distinct
 * num, list them all, prune those older than seven days and delete by num. The time column is
 * stored as addEms receives it and later parsed by checkEmsList, so callers must write it as
 * yyyy-MM-dd HH:mm:ss.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.model.EmsTopModel;
import com.albetia.utils.tools.TipUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmsManager {
	/**
	 * KeyWordsManager passes the same version to the same helper class.
	 */
	private static final int VERSION = 4;
	private DBHelper helper;
	private Context context;

	public EmsManager(Context context) {
		helper = new DBHelper(context, VERSION);
		this.context = context;
	}

	/**
	 * A num that already exists is not inserted; the user gets the ems_haved toast instead, so num
	 * behaves as a unique key.
	 */
	public synchronized void addEms(String name, String num, String time, String sign,String query) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("ems_Sql", null, "num=?",	new String[] { num }, null, null, null);
		if (cursor.getCount() > 0) {
			TipUtils.showToast(context, R.string.ems_haved);
		} else {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("num", num);
			values.put("time", time);
			values.put("mark", sign);
			values.put("query", query);
			db.insert("ems_Sql", null, values);
			db.close();
		}

	}
	
	/**
	 * Builds one EmsTopModel per row in cursor order; an empty table gives an empty list, not
	 * null.
	 */
	public List<EmsTopModel> getEmsList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("ems_Sql", null, null, null, null, null, null);
		List<EmsTopModel> list = new ArrayList<EmsTopModel>();
		if (cursor.getCount() > 0) {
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

	@SuppressLint("SimpleDateFormat")
	public synchronized void checkEmsList() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("ems_Sql", null, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String num = cursor.getString(cursor.getColumnIndex("num"));
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				Date curDate = new Date(System.currentTimeMillis());
				Date startTime = null;
				try {
					startTime = formatter.parse(cursor.getString(cursor.getColumnIndex("time")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// %ts renders a date as seconds since the epoch, so both times become whole
				// seconds before subtracting.
				int saveTime = Integer.valueOf(String.format("%ts", startTime));
				// A record saved 8 days ago differs by 691200 seconds, more than 604800 (7 ×
				// 86400), so it is deleted; one saved 6 days ago differs by 518400 and stays.
				int curTime = Integer.valueOf(String.format("%ts", curDate));
				
				// 保存超过7天的记录删除
				if((curTime-saveTime)>604800){
					// Deletes while the cursor is still open, through the same database handle.
					db.delete("ems_Sql", "num=?", new String[] { num });
				}
			}
		}

		cursor.close();
		db.close();
	}
	
	/**
	 * Removes every row with this num; an unknown num deletes nothing.
	 */
	public synchronized void delete(String num) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("ems_Sql", "num=?", new String[] { num });
		db.close();
	}
}
