/*
 * Turns a numeric message type, given as a string, into an Intent for the matching screen and can
 * also start it. jumpToActivity parses the type and picks the target activity in a switch. It then
 * adds the shared "id" extra and the task flags. Finally it either starts the Intent or only
 * returns it. A type with no case, or a string that does not parse, yields null. Type 15 also
 * writes logoid into the stored user params as a side effect.
 */
package com.pelsatra.zx.app.yuyao.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.AdverseInfoActivity;
import com.pelsatra.zx.app.yuyao.CountryManDetialActivity;
import com.pelsatra.zx.app.yuyao.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.yuyao.FriendInfoTabActivity;
import com.pelsatra.zx.app.yuyao.HouseDetailActivity;
import com.pelsatra.zx.app.yuyao.JobRecruitmentGetModelActivity;
import com.pelsatra.zx.app.yuyao.NewsDetailsActivity;
import com.pelsatra.zx.app.yuyao.OldCarDetailActivity;
import com.pelsatra.zx.app.yuyao.OldGoodsDetailActivity;
import com.pelsatra.zx.app.yuyao.PersonalSaleManageActivity;
import com.pelsatra.zx.app.yuyao.PersonalShopHaveActivity;
import com.pelsatra.zx.app.yuyao.SaleDetailActivity;
import com.pelsatra.zx.app.yuyao.ScenicDetailsActivity;
import com.pelsatra.zx.app.yuyao.ShopInfoActivity;
import com.pelsatra.zx.app.yuyao.im.FriendCircleDetail;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

/**
 * 系统消息的模型管理类
 */
public class SystemMessageManager {

	/**
	 * 跳转到指定页面<br/>
	 * 0:广告详情页面<br/>
	 * 1:房屋详情页面<br/>
	 * 2:二手车详情页面<br/>
	 * 3:二手物品详情页面<br/>
	 * 4:乡村特产详情页面<br/>
	 * 5:乡村人物详情页面<br/>
	 * 6:找工作<br/>
	 * 7:新闻详情页面<br/>
	 * 8:供应商详情页面<br/>
	 * 9:门店页面<br/>
	 * 10:四星景点页面<br/>
	 * 11:生活圈页面<br/>
	 * 12:背景图片<br/>
	 * 13:个人空间<br/>
	 * 15:个人店铺<br/>
	 * 
	 * @param context
	 * @param type
	 * @param logoid
	 * @param id
	 * @param isJump
	 *            是否跳转
	 * @return 返回对应的Intent，isJump为true时同时执行跳转；类型无法识别时返回null
	 */
	public static Intent jumpToActivity(Context context, String type,
			String logoid, String id, boolean isJump) {
		Intent intent = null;
		try {
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
			// such as "abc". That exception is caught below and the method returns null.
			int msgType = Integer.parseInt(type);
			Log.i("xiao", "msg type is:" + msgType);
			// A number with no case, for example 14 or -1, leaves intent null, so the method skips
			// the block below and returns null.
			switch (msgType) {
			case 0:
				intent = new Intent(context, AdverseInfoActivity.class);
				break;
			case 1:
				intent = new Intent();
				intent.setClass(context, HouseDetailActivity.class);
				break;
			case 2:
				intent = new Intent();
				intent.setClass(context, OldCarDetailActivity.class);
				break;
			case 3:
				intent = new Intent();
				intent.setClass(context, OldGoodsDetailActivity.class);
				break;
			case 4:
				intent = new Intent();
				intent.setClass(context, CountrySpecialDetailActivity.class);
				break;
			case 5:
				intent = new Intent();
				intent.setClass(context, CountryManDetialActivity.class);
				break;
			case 6:
				intent = new Intent();
				intent.setClass(context, JobRecruitmentGetModelActivity.class);
				break;
			case 7:
				intent = new Intent();
				intent.setClass(context, NewsDetailsActivity.class);
				break;
			case 8:
				intent = new Intent();
				intent.setClass(context, SaleDetailActivity.class);
				break;
			case 9:
				intent = new Intent();
				intent.setClass(context, ShopInfoActivity.class);
				break;
			case 10:
				intent = new Intent();
				intent.setClass(context, ScenicDetailsActivity.class);
				break;
			case 11:
				intent = new Intent(context, FriendInfoTabActivity.class);
				break;
			case 12:
				intent = new Intent(context, FriendCircleDetail.class);
				// Type 12 reuses the circle detail screen with fixed extras "type"="1" and
				// "is_left"=true, and it still receives the "id" extra added below.
				intent.putExtra("type", "1");
				intent.putExtra("is_left", true);
				break;
			case 13:
				intent = new Intent(context, PersonalSaleManageActivity.class);
				break;
			case 15:
				intent = new Intent();
				// This runs while the Intent is being built, before the isJump check, so asking
				// for type 15 with isJump false still overwrites the stored shop_id.
				UserInfoUtils.saveUserParam(context, "shop_id", logoid);
				intent.setClass(context, PersonalShopHaveActivity.class);
				break;

			}
			if (intent != null) {

				// Type 13 is the only matched type without an "id" extra; every other matched type
				// gets logoid under the key "id".
				if (msgType != 13) {
					intent.putExtra("id", logoid);
				}
				// NEW_TASK lets startActivity work from a non-Activity context such as an
				// application or service. CLEAR_TOP removes activities above the target if it is
				// already in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (isJump) {
					context.startActivity(intent);
				}
				// The Intent is returned whether or not it was started, so a caller passing isJump
				// false can launch it later.
				return intent;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return null;
	}
}
