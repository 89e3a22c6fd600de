/*
 * Opens the screen matching an ad's type and passes it the right ID. getAdverseInfo simply
 * forwards to SystemDataManage.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.Context;
import android.content.Intent;

import com.pelsatra.zx.app.yuyao.AdverseInfoActivity;
import com.pelsatra.zx.app.yuyao.CountryManDetialActivity;
import com.pelsatra.zx.app.yuyao.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.yuyao.HouseDetailActivity;
import com.pelsatra.zx.app.yuyao.JobResumeInformationActivity;
import com.pelsatra.zx.app.yuyao.NewsDetailsActivity;
import com.pelsatra.zx.app.yuyao.OldCarDetailActivity;
import com.pelsatra.zx.app.yuyao.OldGoodsDetailActivity;
import com.pelsatra.zx.app.yuyao.SaleDetailActivity;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.AdverseModel;

public class AdverseManager {
	public static String getAdverseInfo(int type) {
		return SystemDataManage.getAdverseInfo(type);
	}

	public static void excuteActionForAdverse(Context context, AdverseModel adverseModel) {
		// The type arrives as a string; Integer.valueOf throws NumberFormatException if it isn't
		// numeric.
		int type = Integer.valueOf(adverseModel.getType());
		Intent intent = null;
		// Types 0 and 9 both open AdverseInfoActivity; 1 to 8 each open the detail screen for
		// their own kind of content.
		switch (type) {
		case 0://广告
			intent = new Intent(context, AdverseInfoActivity.class);
			break;
		case 1://房屋
			intent = new Intent(context, HouseDetailActivity.class);
			break;
		case 2://二手车
			intent = new Intent(context, OldCarDetailActivity.class);
			break;
		case 3://二手物品
			intent = new Intent(context, OldGoodsDetailActivity.class);
			break;
		case 4://特色馆
			intent = new Intent(context, CountrySpecialDetailActivity.class);
			break;
		case 5:
			intent = new Intent(context, CountryManDetialActivity.class);
			break;
		case 6://求职
			intent = new Intent(context, JobResumeInformationActivity.class);
			break;
		case 7://新闻动态
			intent = new Intent(context, NewsDetailsActivity.class);
			break;
		case 8://促销
			intent = new Intent(context, SaleDetailActivity.class);
			break;
		case 9:
			intent = new Intent(context, AdverseInfoActivity.class);
			break;
		default:break;
		}
		// Types 0 and 9 pass the ad's own ID, type 9 adding its logo ID as "logoid"; for example,
		// type 3 with ID 12 and logo ID 40 opens OldGoodsDetailActivity with id 40.
		if(type == 0) {
			intent.putExtra("id", adverseModel.getID());
		}else if (type == 9) {
			intent.putExtra("id", adverseModel.getID());
			intent.putExtra("logoid", adverseModel.getLogoID());
		}else{//如果是其他动作，则传递logoID给下一个界面
			intent.putExtra("id", adverseModel.getLogoID());
		}
		context.startActivity(intent);
	}
}
