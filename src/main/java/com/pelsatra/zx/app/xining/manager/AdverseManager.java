/*
 * Routes an advertisement to its detail screen. getAdverseInfo passes an index straight to
 * SystemDataManage. excuteActionForAdverse turns the model's numeric type into a target activity,
 * attaches the ID extras that screen reads, and starts it from the given context.
 */
package com.pelsatra.zx.app.xining.manager;

import android.content.Context;
import android.content.Intent;

import com.pelsatra.zx.app.xining.AdverseInfoActivity;
import com.pelsatra.zx.app.xining.CountryManDetialActivity;
import com.pelsatra.zx.app.xining.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.JobResumeInformationActivity;
import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.OldCarDetailActivity;
import com.pelsatra.zx.app.xining.OldGoodsDetailActivity;
import com.pelsatra.zx.app.xining.SaleDetailActivity;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.AdverseModel;

public class AdverseManager {

	public static String getAdverseInfo(int index) {
		return SystemDataManage.getAdverseInfo(index);
	}
	
	public static void excuteActionForAdverse(Context context, AdverseModel model) {
		// The type string must be numeric; Integer.valueOf throws NumberFormatException otherwise.
		int type = Integer.valueOf(model.getType());
		Intent intent = null;
		// Types 0 and 9 both open AdverseInfoActivity. A type outside 0 to 9 leaves intent null,
		// and the putExtra below then throws NullPointerException.
		switch (type) {
		case 0:
			intent = new Intent(context, AdverseInfoActivity.class);
			break;
		case 1:
			intent = new Intent(context, HouseDetailActivity.class);
			break;
		case 2:
			intent = new Intent(context, OldCarDetailActivity.class);
			break;
		case 3:
			intent = new Intent(context, OldGoodsDetailActivity.class);
			break;
		case 4:
			intent = new Intent(context, CountrySpecialDetailActivity.class);
			break;
		case 5:
			intent = new Intent(context, CountryManDetialActivity.class);
			break;
		case 6:
			intent = new Intent(context, JobResumeInformationActivity.class);
			break;
		case 7:
			intent = new Intent(context, NewsDetailsActivity.class);
			break;
		case 8:
			intent = new Intent(context, SaleDetailActivity.class);
			break;
		case 9:
			intent = new Intent(context, AdverseInfoActivity.class);
			break;
		}
		// Which ID goes under "id" depends on type. Type 0 sends the model ID, type 9 sends the
		// model ID plus the logo ID as "logoid", and every other type sends the logo ID, so type 2
		// with logo ID 57 opens OldCarDetailActivity with id 57.
		if (type == 0) {
			intent.putExtra("id", model.getID());
		} else if (type == 9) {
			intent.putExtra("id", model.getID());
			intent.putExtra("logoid", model.getLogoID());
		} else {
			intent.putExtra("id", model.getLogoID());
		}
		context.startActivity(intent);
	}
	
}
