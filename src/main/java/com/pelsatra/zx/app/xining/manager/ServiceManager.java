/*
 * Records shops in the service_Sql table, each with an id, name, phone and thumbnail image.
 * saveServiceInfo adds a shop only when its id is not stored yet, getServiceList rebuilds
 * ShopModel objects from all rows, and delete removes a shop by id. All three run on the caller's
 * thread, and the two writes are synchronized on the instance.
 */
package com.pelsatra.zx.app.xining.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.model.ShopImageModel;
import com.pelsatra.zx.app.xining.model.ShopModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceManager {

	private DBHelper helper;
	private static final int VERSION=4;
	
	public ServiceManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	public synchronized void saveServiceInfo(String shopid, String shopname, String shopphone, String thumb_img) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Log.i("appdebug", "最近查看========" + shopid);
		
		// The id is looked up first, so saving the same shop twice keeps the first row and ignores
		// the newer name, phone and image.
		Cursor cursor = db.query(Service.TABLE_NAME, null, Service.SHOP_ID + "=?", new String[]{ shopid }, null, null, null);
		if(cursor.getCount() <= 0) {
			ContentValues values = new ContentValues();
			values.put(Service.SHOP_ID, shopid);
			values.put(Service.SHOP_SHOPNAME, shopname);
			values.put(Service.SHOP_SHOPPHONE, shopphone);
			values.put(Service.SHOP_THUMB_IMG, thumb_img);
			db.insert(Service.TABLE_NAME, null, values);
			db.close();
		}
	}
	
	/**
	 * Not synchronized, so it can run while a write is in progress. Each row yields a shop with
	 * exactly one image. That image's big, source and thumbnail fields all hold the stored
	 * thumb_img, because the table keeps only that one image column.
	 */
	public List<ShopModel> getServiceList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(Service.TABLE_NAME, null, null, null, null, null, null);
		List<ShopModel> list = new ArrayList<ShopModel>();
		
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				ShopModel shopModel = new ShopModel();
				shopModel.setShopid(cursor.getString(cursor.getColumnIndex(Service.SHOP_ID)));
				shopModel.setShopname(cursor.getString(cursor.getColumnIndex(Service.SHOP_SHOPNAME)));
				shopModel.setShopphone(cursor.getString(cursor.getColumnIndex(Service.SHOP_SHOPPHONE)));
				
				ShopImageModel shopImageModel = new ShopImageModel();
				shopImageModel.setBig_img(cursor.getString(cursor.getColumnIndex(Service.SHOP_THUMB_IMG)));
				shopImageModel.setSource_img(cursor.getString(cursor.getColumnIndex(Service.SHOP_THUMB_IMG)));
				shopImageModel.setThumb_img(cursor.getString(cursor.getColumnIndex(Service.SHOP_THUMB_IMG)));
				
				ArrayList<ShopImageModel> photostr = new ArrayList<ShopImageModel>();
				photostr.add(shopImageModel);
				shopModel.setPhotostr(photostr);
				
				list.add(shopModel);
			}
		}
		
		
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Deletes every row with this shopid. An unknown id deletes nothing.
	 */
	public synchronized void delete(final String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(Service.TABLE_NAME, Service.SHOP_ID + "=?",
				new String[]{id});
		db.close();
	}
	
	public static final class Service {
		/**
		 * Table and column names used by the queries above. SHOP_ID is the lookup key for both the
		 * duplicate check and delete.
		 */
		public static final String TABLE_NAME = "service_Sql";
		public static final String SHOP_ID = "shopid";
		public static final String SHOP_SHOPNAME = "shopname";
		public static final String SHOP_SHOPPHONE = "shopphone";
		public static final String SHOP_THUMB_IMG = "thumb_img";
	}
	
}
