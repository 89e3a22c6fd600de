package standin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录、注册、密码、个人中心、收藏、意见反馈（issue 12）的方法，数据在 seed_user.txt 的表里。
 * 登录注册一类的用户方法在 StartMethods（user、verifycode 表在 seed.txt）。
 * 表：collect（收藏：MycollectModel 的字段 ID、logoID、title、type、collectTime，另有 user_id、imagePath），
 * feedback（意见反馈）。
 */
final class UserMethods {
	private UserMethods() {
	}

	/** MycollectActivity 一页 30 条（不满 30 条时它去掉“加载更多”） */
	static final int COLLECT_PAGE = 30;

	static void register(Methods m) {
		// 我的收藏（MycollectActivity）：user_id 的收藏，type_str 为 -1（或 0）时全部类型，最新的在前
		m.list("GetCollectList", "GetCollectList", "collect", "result").key("user_id", "user_id")
				.eq("type_str", "type", "-1", "0").order("ID", true).page("page_str", COLLECT_PAGE);
		// 删除一条收藏（MyCollectAdapter）：idStr 是收藏记录的编号
		m.delete("GetCollectList", "DelCollect", "collect").key("idStr", "ID");
		// 收藏：招聘、简历、景点走 GetCollectList，其余详情界面走 COMMON；
		// 100 收藏好，101 没有这个用户或参数不全，104 已经收藏过
		m.on("GetCollectList", "AddCommonCollect", UserMethods::addCollect);
		m.on("COMMON", "AddCommonCollect", UserMethods::addCollect);
		// 意见反馈（ReviewActivity）：内容是 URL 编码的；100 收到，102 内容为空
		m.add("EmsCalllist", "AddSystemFeedBack", "feedback").require("feed_back_content")
				.col("user_id", "user_id").dec("feed_back_content", "content").col("tel_phone", "tel_phone")
				.now("addtime");
	}

	private static Object addCollect(Call call) {
		String user = call.p("user_id");
		String logo = call.p("logo_id");
		String type = call.p("type_str");
		if (call.store.get("user", user) == null || logo.isEmpty() || type.isEmpty()) {
			return Methods.reply(Methods.FAIL);
		}
		List<Map<String, String>> same = call.store.find("collect", row -> user.equals(row.get("user_id"))
				&& logo.equals(row.get("logoID")) && type.equals(row.get("type")));
		if (!same.isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("user_id", user);
		record.put("logoID", logo);
		record.put("title", call.dec("title"));
		record.put("imagePath", call.p("imagePath"));
		record.put("type", type);
		record.put("collectTime", Methods.now());
		return Methods.reply(Methods.OK, "result", call.store.insert("collect", record));
	}
}
