/*
 * Records shops the user has viewed in the service_Sql table, all on the caller's thread.
 * saveServiceInfo adds a shop only when its id is not stored yet. getServiceList returns every
 * stored shop as a ShopModel, and delete removes a shop by id.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.model.ShopImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceManager {

	/**
	 * Passed to DBHelper, like the other managers' 4.
	 */
	private final static int VERSION = 4;

	private DBHelper helper;

	public ServiceManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/********************************** 最近查看 **********************************/

	public synchronized void saveServiceInfo(String shopid, String shopname,
			String shopphone, String thumb_image) {

		// Saving id 12 twice keeps the first row; the later name, phone and image are not written.
		SQLiteDatabase db = helper.getWritableDatabase();

		Log.i("tester", "最近查看========" + shopid);

		Cursor cursor = db.query(Service.TABLE_NAME, null, Service.SHOP_ID
				+ "=?", new String[] { shopid }, null, null, null);
		if (cursor.getCount() <= 0) {
			ContentValues values = new ContentValues();
			values.put(Service.SHOP_ID, shopid);
			values.put(Service.SHOP_SHOPNAME, shopname);
			values.put(Service.SHOP_SHOPPHONE, shopphone);
			values.put(Service.SHOP_THUMB_IMG, thumb_image);

			db.insert(Service.TABLE_NAME, null, values);
			db.close();
		}
	}

	/**
	 * Not synchronized, unlike the writers; the query has no orderBy, so it sets no row order.
	 */
	public List<ShopModel> getServiceList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(Service.TABLE_NAME // 表名
				, null // 要取回的列
				, null // WHERE子句
				, null // WHERE子句的参数
				, null // groupby
				, null // having语句
				, null // orderby
		);

		List<ShopModel> list = new ArrayList<ShopModel>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ShopModel shopModel = new ShopModel();
				shopModel.setShopid(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_ID)));
				shopModel.setShopname(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_SHOPNAME)));
				shopModel.setShopphone(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_SHOPPHONE)));
				// Only one image path is stored, so it fills the big, source and thumbnail fields
				// alike.
				ShopImageModel shopImageModel = new ShopImageModel();
				shopImageModel.setBig_img(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_THUMB_IMG)));
				shopImageModel.setSource_img(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_THUMB_IMG)));
				shopImageModel.setThumb_img(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_THUMB_IMG)));

				// Each shop gets a one-element photo list built from that path.
				ArrayList<ShopImageModel> shopImageList = new ArrayList<ShopImageModel>();
				shopImageList.add(shopImageModel);
				shopModel.setPhotostr(shopImageList);
				list.add(shopModel);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Removes every row whose shopid equals id; an unknown id removes nothing.
	 */
	public synchronized void delete(String id) {

		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(Service.TABLE_NAME, Service.SHOP_ID + "=?",
				new String[] { id });
		db.close();

	}

	/**
	 * Table and column names for the viewed-shop rows.
	 */
	public static final class Service {

		public static final String TABLE_NAME = "service_Sql";

		public static final String SHOP_ID = "shopid";

		public static final String SHOP_SHOPNAME = "shopname";

		public static final String SHOP_SHOPPHONE = "shopphone";

		public static final String SHOP_THUMB_IMG = "thumb_img";

	}
}
