package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 首页、推送、分享、看图、设置和系统消息的方法，数据在 seed_home.txt 的表里。
 * 首页广告、版本和推送 token 的方法在 StartMethods；系统消息只存在应用本地（由推送送来），这里没有。
 */
final class HomeMethods {
	private HomeMethods() {
	}

	/** 分享一次给分享人加的积分 */
	static final int SHARE_POINTS = 5;

	/** 分享类型 → 分享内容的表和它的分享数列（列表上显示）：4 特产、5 名人、10 景区、11 和 12 段子 */
	private static final String[][] SHARE_COUNTS = { { "4", "countryspecialty", "count_share" },
			{ "5", "countryman", "count_share" }, { "10", "scenic", "count_share" }, { "11", "newsjoke", "ShareNum" },
			{ "12", "newsjoke", "ShareNum" } };

	static void register(Methods m) {
		// 关于我们（AboutUsActivity → AboutUsModel 的 content，应用先 URL 解码），取最新的一条
		m.model("System", "GetSystemDescribeInfoList", "describe", "Result").order("id", true);
		// 分享成功（OnShareFinishListener）：记下这次分享，分享人加积分，分享的内容分享数加一；没有这个用户时 101
		m.on("System", "AddShare", HomeMethods::addShare);
	}

	private static Object addShare(Call call) {
		Map<String, String> user = call.store.get("user", call.p("user_id"));
		if (user == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> share = new LinkedHashMap<>();
		share.put("user_id", call.p("user_id"));
		share.put("key_id", call.p("key_id"));
		share.put("type_id", call.p("type_str"));
		share.put("integral", String.valueOf(SHARE_POINTS));
		share.put("addtime", Methods.now());
		call.store.insert("share", share);
		// 分享的内容分享数加一
		for (String[] count : SHARE_COUNTS) {
			Map<String, String> item = count[0].equals(call.p("type_str")) ? call.store.get(count[1], call.p("key_id")) : null;
			if (item != null) {
				Map<String, String> shared = new LinkedHashMap<>();
				shared.put(count[2], String.valueOf(number(item.get(count[2])) + 1));
				call.store.update(count[1], call.p("key_id"), shared);
			}
		}
		long integral;
		try {
			integral = Long.parseLong(user.get("integral"));
		} catch (NumberFormatException e) {
			integral = 0;
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("integral", String.valueOf(integral + SHARE_POINTS));
		call.store.update("user", user.get("id"), changes);
		return Methods.reply(Methods.OK);
	}

	private static long number(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
