/*
 * Turns a numeric message-type string into an Intent for the matching detail screen, attaches the
 * message's id, and can start that screen at once. The single static method parses msgType and
 * picks a target class in a switch. It then adds the shared extras and flags. A type that fails to
 * parse, or that has no case, yields null and starts nothing. With isJump false the caller gets
 * the prepared Intent and launches it itself.
 */
package com.pelsatra.zx.app.xining.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsatra.zx.app.xining.AdverseInfoActivity;
import com.pelsatra.zx.app.xining.CountryManDetialActivity;
import com.pelsatra.zx.app.xining.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.JobRecruitmentGetModelActivity;
import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.OldCarDetailActivity;
import com.pelsatra.zx.app.xining.OldGoodsDetailActivity;
import com.pelsatra.zx.app.xining.PersonalSaleManageActivity;
import com.pelsatra.zx.app.xining.PersonalShopHaveActivity;
import com.pelsatra.zx.app.xining.SaleDetailActivity;
import com.pelsatra.zx.app.xining.ScenicDetailsActivity;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.im.FriendCircleDetail;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

public class SystemMessageManager {
	/**
	 * 
	 * @param context
	 * @param msgType 跳转的类型
	 * @param logoid 那条消息的具体id
	 * @param id
	 * @param isJump 是否立即跳转
	 * @return 根据msgType生成的Intent，类型无效时为null
	 */
	public static Intent jumpToActivity(Context context, String msgType,
			String logoid, String id, boolean isJump) {
		try {
			// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text
			// such as "abc". The catch below turns that into a null return.
			int type = Integer.parseInt(msgType);
			Intent mIntent = null;
			Log.i("xiao", "msg type is:" + type);
			// Type 14, negative values and values above 15 match no case, so mIntent stays null
			// and the method returns null.
			switch (type) {
			case 0:
				mIntent = new Intent(context, AdverseInfoActivity.class);
				break;
			case 1:
				// 跳转房产详情
				mIntent = new Intent();
				mIntent.setClass(context, HouseDetailActivity.class);
				break;
			case 2:
				// 跳转二手车
				mIntent = new Intent();
				mIntent.setClass(context, OldCarDetailActivity.class);
				break;
			case 3:
				// 跳转二手商品
				mIntent = new Intent();
				mIntent.setClass(context, OldGoodsDetailActivity.class);
				break;
			case 4:
				// 跳转同城特价
				mIntent = new Intent();
				mIntent.setClass(context, CountrySpecialDetailActivity.class);
				break;
			case 5:
				mIntent = new Intent();
				mIntent.setClass(context, CountryManDetialActivity.class);
				break;
			case 6:
				// 跳转职位
				mIntent = new Intent();
				mIntent.setClass(context, JobRecruitmentGetModelActivity.class);
				break;
			case 7:
				// 跳转资讯
				mIntent = new Intent();
				mIntent.setClass(context, NewsDetailsActivity.class);
				break;
			case 8:
				mIntent = new Intent();
				mIntent.setClass(context, SaleDetailActivity.class);
				break;
			case 9:
				// 跳转他人同城店铺详情
				mIntent = new Intent();
				mIntent.setClass(context, ShopInfoActivity.class);
				break;
			case 10:
				// 跳转景点详情
				mIntent = new Intent();
				mIntent.setClass(context, ScenicDetailsActivity.class);
				break;
			case 11:
				// 跳转好友资料
				mIntent = new Intent(context, FriendInfoTabActivity.class);
				break;
			case 12:
				// 跳转朋友圈详情
				mIntent = new Intent(context, FriendCircleDetail.class);
				// Type 12 is the only case that adds extras of its own ("type" = "1" and "is_left"
				// = true); it still gets the "id" extra below.
				mIntent.putExtra("type", "1");
				mIntent.putExtra("is_left", true);
				break;
			case 13:
				mIntent = new Intent(context, PersonalSaleManageActivity.class);
				//个人商品
				break;
			case 15:
				// 跳转个人店铺
				mIntent = new Intent();
				// Type 15 stores logoid under the "shop_id" user parameter before the intent is
				// built. The write happens even when isJump is false.
				UserInfoUtils.saveUserParam(context, "shop_id", logoid);
				mIntent.setClass(context, PersonalShopHaveActivity.class);
				break;
			}
			if (mIntent != null) {
				// Every matched type except 13 receives logoid as the "id" extra. For example,
				// msgType "7" gives NewsDetailsActivity with id = logoid, while "13" gives
				// PersonalSaleManageActivity with no id. The id parameter is never read in this
				// method.
				if (type != 13) {
					mIntent.putExtra("id", logoid);
				}
				// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity,
				// such as an application context. CLEAR_TOP removes activities that sit above an
				// existing instance of the target.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The intent is returned whether or not it was started here.
				if (isJump) {
					context.startActivity(mIntent);
				}
				return mIntent;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}
}
