/*
 * Stores search keywords in the search_Sql table, one row per distinct keyword, and returns them
 * in reverse cursor order. Reading also trims the table: once it holds more than 15 rows, the
 * earliest rows in cursor order are deleted through delete() while the rest are returned.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;

import java.util.ArrayList;
import java.util.List;

public class KeyWordsManager {
	private static final int VERSION = 4;
	private DBHelper helper;

	public KeyWordsManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * An existing keyword is skipped, so repeating a search neither adds a duplicate nor moves the
	 * keyword.
	 */
	public synchronized void addKeyWord(String keywords) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("search_Sql", null, "key_words=?",	new String[] { keywords }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();

			ContentValues values = new ContentValues();
			values.put("key_words", keywords);
			db.insert("search_Sql", null, values);
			db.close();
		}
	}

	// 获取数据库中的搜索记录
	public List<KeyWordModel> getKeyWord() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("search_Sql", null, null, null, null, null, null);
		
		List<KeyWordModel> list = new ArrayList<KeyWordModel>();
		
		List<KeyWordModel> mylist = new ArrayList<KeyWordModel>();
		int i = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// i counts rows only in this branch; rows whose count stays below
				// cursor.getCount() - 15 are deleted, and the later ones are kept.
				if(cursor.getCount() > 15){//当搜索记录多于15条时，自动删除较早的记录
					i++;
					if(i < cursor.getCount() - 15){
						delete(cursor.getString(cursor.getColumnIndex("key_words")));
					}else{
						KeyWordModel model = new KeyWordModel();
						model.setKeyWord(cursor.getString(cursor.getColumnIndex("key_words")));
						list.add(model);
					}
				}else{
					KeyWordModel model = new KeyWordModel();
					model.setKeyWord(cursor.getString(cursor.getColumnIndex("key_words")));
					list.add(model);
				}
			}
		}
		cursor.close();
		db.close();
		
		// Walks the collected list backwards, so the last row read comes first in the result.
		for(int m = list.size()-1;m>=0;m--){
			mylist.add(list.get(m));
		}
		return mylist;
	}

	public synchronized void delete(String keywords) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("search_Sql", "key_words=?", new String[] { keywords });
		db.close();
	}

	/**
	 * A null where clause matches every row, so the whole search history is removed.
	 */
	public synchronized void clean() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("search_Sql",null,null);
		db.close();
	}
}
