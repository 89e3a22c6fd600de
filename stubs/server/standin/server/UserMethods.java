package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 登录、注册、密码、个人中心、收藏、意见反馈的方法，数据在 seed_user.txt 的表里。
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

	// ---- 微信开放平台（微信登录）的替身 ----

	/**
	 * 微信登录的接口（应用的 ConstantParam.WX_API_URL，默认 IP + "weixin/"）：path 是 weixin/ 之后的部分，
	 * query 是解码后的参数。返回 JSON 文本；不认识的接口返回 null（应答 404）。表 wxuser（微信用户，
	 * 一个昵称一个）、wxcode（发出的授权码，只能用一次）、wxtoken（发出的 access_token）。
	 * <ul>
	 * <li>connect/oauth2/authorize?appid=&amp;nickname=：微信 app 的替身（LocalWXAPI）在用户同意登录时来取授权码：
	 * 按昵称找微信用户（没有就建一个，给它新的 openid），答 {"code":新的授权码}</li>
	 * <li>sns/oauth2/access_token?appid=&amp;secret=&amp;code=：用授权码换 access_token
	 * {"access_token","expires_in","openid","scope"}；授权码不对或用过了答 errcode 40029</li>
	 * <li>sns/userinfo?access_token=&amp;openid=：这个 access_token 发给的微信用户的资料
	 * {"openid","nickname","sex","province","city","country","headimgurl","privilege"}；token 与 openid 不符答 errcode 40001</li>
	 * </ul>
	 */
	static String weixin(String path, Map<String, String> query, Store store) {
		store.table("wxuser", "openid");
		store.table("wxcode", "code");
		store.table("wxtoken", "access_token");
		switch (path.substring(path.indexOf("weixin/") + "weixin/".length())) {
		case "connect/oauth2/authorize": {
			String nickname = query.getOrDefault("nickname", "");
			Map<String, String> user = store.first("wxuser", "nickname", nickname);
			String openid = user == null ? null : user.get("openid");
			if (openid == null) {
				Map<String, String> created = new LinkedHashMap<>();
				created.put("openid", "o" + key());
				created.put("nickname", nickname);
				created.put("sex", "0");
				openid = store.insert("wxuser", created);
			}
			Map<String, String> code = new LinkedHashMap<>();
			code.put("code", key());
			code.put("openid", openid);
			code.put("appid", query.getOrDefault("appid", ""));
			code.put("scope", query.getOrDefault("scope", ""));
			return Json.write(Json.obj("code", store.insert("wxcode", code)));
		}
		case "sns/oauth2/access_token": {
			String given = query.getOrDefault("code", "");
			Map<String, String> code = store.get("wxcode", given);
			if (code == null) {
				return Json.write(Json.obj("errcode", 40029, "errmsg", "invalid code"));
			}
			store.delete("wxcode", row -> given.equals(row.get("code")));
			Map<String, String> token = new LinkedHashMap<>();
			token.put("access_token", key());
			token.put("openid", code.get("openid"));
			token.put("appid", code.get("appid"));
			String accessToken = store.insert("wxtoken", token);
			return Json.write(Json.obj("access_token", accessToken, "expires_in", 7200, "refresh_token", key(),
					"openid", code.get("openid"), "scope", code.get("scope")));
		}
		case "sns/userinfo": {
			// The stored token is never checked for age, so it keeps working after the 7200
			// seconds given as expires_in; WeChat rejects an expired access_token.
			Map<String, String> token = store.get("wxtoken", query.getOrDefault("access_token", ""));
			if (token == null || !token.get("openid").equals(query.get("openid"))) {
				return Json.write(Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
			}
			Map<String, String> user = store.get("wxuser", token.get("openid"));
			return Json.write(Json.obj("openid", user.get("openid"), "nickname", user.get("nickname"),
					"sex", user.get("sex"), "province", user.getOrDefault("province", ""),
					"city", user.getOrDefault("city", ""), "country", user.getOrDefault("country", ""),
					"headimgurl", user.getOrDefault("headimgurl", ""), "privilege", new ArrayList<>()));
		}
		default:
			return null;
		}
	}

	private static String key() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
