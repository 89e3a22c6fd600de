package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertNotNull;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.widget.EditText;

import com.pelsatra.zx.app.xining.MypublishActivity;
import com.pelsatra.zx.app.xining.OldTypeActivity;
import com.pelsatra.zx.app.xining.PersonPublishedOld;
import com.pelsatra.zx.app.xining.R;

/** What the second-hand goods and used-car tests share: the home entry, the Me entry, rows of the user test. */
abstract class OldAppTest extends HouseAppTest {

	/** Home › 二手: the goods and car tabs. */
	OldTypeActivity openOld() throws Exception {
		click(tab(launch(), 0), R.id.tv_main_ershou);
		return next(OldTypeActivity.class);
	}

	/** The screen the current tab of the second-hand screen shows. */
	static Activity currentTab(OldTypeActivity old) {
		// The second-hand screen hosts its tabs as local activities; null means no tab screen is
		// shown.
		Activity tab = old.getLocalActivityManager().getCurrentActivity();
		assertNotNull("no tab shown", tab);
		return tab;
	}

	/** Logged in as test: Me › 我的发布 › 我的二手. */
	PersonPublishedOld openMyOld() throws Exception {
		login("test", "123456");
		click(tab(launch(), 3), R.id.tv_personal_publish);
		click(next(MypublishActivity.class), R.id.ll_old);
		return next(PersonPublishedOld.class);
	}

	/** Taps a radio button (it has no click listener of its own: its group hears the change). */
	void choose(Activity screen, int id) throws Exception {
		// Settling lets the group's change handling run before the caller checks the result.
		screen.findViewById(id).performClick();
		settle();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Reads an edit field's current text.
	 */
	static String field(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** An approved goods listing of user test (1) in class 家具 (2), area 城东区 (2), as a publish leaves it. */
	String myGoods(String title) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("ClassID", "2");
		row.put("areaID", "2");
		row.put("user_id", "1");
		row.put("title", title);
		row.put("price", "260");
		row.put("contact", "Wang");
		row.put("contactPhone", "13800000001");
		row.put("goodsDesc", "九成新，自提。");
		row.put("addTime", "2030-01-01 00:00:00");
		row.put("status", "1");
		row.put("istop", "0");
		row.put("photo", "UploadFiles/seed/goods1.jpg");
		return server.store().insert("oldgoods", row);
	}

	/** An approved automatic car of user test (1), brand 丰田 (4), area 城东区 (2), bought in 2012. */
	String myCar(String title) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("oldcarclassid", "4");
		row.put("areaID", "2");
		row.put("user_id", "1");
		row.put("title", title);
		row.put("price", "8.8");
		row.put("contact", "Wang");
		row.put("contactphone", "13800000001");
		row.put("brandmodels", "丰田");
		row.put("color", "白色");
		row.put("isauto", "1");
		row.put("mileage", "4");
		row.put("cardesc", "一手车。");
		row.put("buyyear", "2012");
		row.put("addtime", "2030-01-01 00:00:00");
		row.put("status", "1");
		row.put("istop", "0");
		row.put("photostr", "UploadFiles/seed/car1.jpg");
		return server.store().insert("oldcar", row);
	}
}
