/*
 * Stores search keywords in the search_Sql table of a DBHelper database opened at version 4.
 * addKeyWord inserts a keyword only if it is not stored yet. getKeyWord returns the stored
 * keywords in reverse of read order and deletes the earliest-read ones once there are more than
 * 15. delete removes one keyword and clean empties the table.
 */
package com.pelsatra.zx.app.xining.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.model.KeyWordModel;

import java.util.ArrayList;
import java.util.List;

public class KeyWordsManager {

	private DBHelper helper;

	private static final int VERSION = 4;

	public KeyWordsManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	public synchronized void addKeyWord(String keyWord) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("search_Sql", null, "key_words=?",
				new String[] { keyWord }, null, null, null);
		int total = cursor.getCount();
		// An existing keyword returns early, so this method never adds a duplicate row.
		if (total > 0) {
			cursor.close();
			return;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("key_words", keyWord);
		db.insert("search_Sql", null, values);
		db.close();
	}

	/**
	 * 获取最近的搜索关键字（最新的在前），超出15条的旧记录被删除
	 */
	public List<KeyWordModel> getKeyWord() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("search_Sql", null, null, null, null, null,
				null);
		List<KeyWordModel> list = new ArrayList<KeyWordModel>();
		List<KeyWordModel> mylist = new ArrayList<KeyWordModel>();
		int total = cursor.getCount();
		int count = 0;
		if (total > 0) {
			while (cursor.moveToNext()) {
				// Pruning starts only above 15 rows. With 20 rows, count runs 1 to 20, the rows
				// with count below 20 - 15 = 5 (the first four) are deleted, and the remaining
				// sixteen are listed.
				if (cursor.getCount() > 15) {
					count++;
					if (count < cursor.getCount() - 15) {
						// Each pruned keyword is removed by value, so every row holding that text
						// goes.
						delete(cursor.getString(cursor
								.getColumnIndex("key_words")));
						continue;
					}
					KeyWordModel model = new KeyWordModel();
					model.setKeyWord(cursor.getString(cursor
							.getColumnIndex("key_words")));
					list.add(model);
					continue;
				}
				KeyWordModel model = new KeyWordModel();
				model.setKeyWord(cursor.getString(cursor
						.getColumnIndex("key_words")));
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		// Reversing the read order puts the last-read keyword first; rows read as a, b, c come
		// back as c, b, a.
		for (int i = list.size() - 1; i >= 0; i--) {
			mylist.add(list.get(i));
		}
		return mylist;
	}

	public synchronized void delete(String keyWord) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("search_Sql", "key_words=?", new String[] { keyWord });
		db.close();
	}

	/**
	 * Deletes every keyword row at once, unlike delete, which removes one keyword.
	 */
	public synchronized void clean() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("search_Sql", null, null);
		db.close();
	}
}
