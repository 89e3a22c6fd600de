package standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈、个人主页、关注和私信的方法，数据在 seed_friend.txt 的表里：
 * usergoal（家乡）、circle（圈子）、userphoto（相册）、dynamic（动态）、dynamicpraise（赞）、
 * dynamiccomment（评论）、attention（关注 type 0 / 拉黑 type 1）、userreport（举报），
 * 以及 user 表的 lat、lng、lastlogintime 列（附近的人）。私信由 StandInServer 存进 letter 表。
 */
final class FriendMethods {
	private FriendMethods() {
	}

	/** 找朋友、关注列表、动态、评论每页的条数（界面满 30 条才加“加载更多”） */
	static final int PAGE = 30;

	static void register(Methods m) {
		// 家乡列表（FindFilterActivity、UserInfoUpdateActivity）
		m.list("UserCenter", "GetUserGoal", "usergoal", "result").order("id", false);
		// 圈子列表（FriendCircleActivity、SelectCircleTypeActivity）
		m.list("UserCenter", "GetUserCirdeList", "circle", "result").order("sort", false);

		// 别人的资料（FriendInfoTabActivity、FriendInfoActivity）：userIDstr 是看的人（未登录为 0）
		m.on("UserCenter", "GetUserModel", FriendMethods::userModel);
		// 修改资料（UserInfoUpdateActivity）：文字是 URL 编码的
		m.on("UserCenter", "Uptate", FriendMethods::updateUser);

		// 相册：一个用户的照片，先传的在前
		m.list("UserCenter", "GetUserPhoto", "userphoto", "result").key("userIDstr", "user_id")
				.order("id", false).page("pagestr", PAGE);
		m.on("USER", "AddUserPhotoMulti", FriendMethods::addPhotos);
		m.delete("UserCenter", "DeleteUserPhoto", "userphoto").key("idstr", "id");

		// 动态
		list(m, "UserCenter", "GetUserDynamicList", "dynamic", "result")
				.eq("userIDstr", "userid", "0").eq("circlrIDstr", "circle_id", "0").like("keyWordStr", "title")
				.where((call, row) -> !related(call.store, call.p("visit_user_id"), row.get("userid"), "1"))
				.order("ID", true).page("pageStr", PAGE).view(row -> dynamicView(m, row));
		m.on("UserCenter", "GetUserDynamicModel", FriendMethods::dynamicModel);
		m.on("UserCenter", "AddUserDynamic", FriendMethods::addDynamic);
		m.on("USER", "DeleteDynamic", call -> {
			String id = call.p("idStr");
			if (call.store.delete("dynamic", row -> id.equals(row.get("ID"))) == 0) {
				return Methods.reply(Methods.FAIL);
			}
			call.store.delete("dynamicpraise", row -> id.equals(row.get("dynamic_id")));
			call.store.delete("dynamiccomment", row -> id.equals(row.get("dynamic_id")));
			return Methods.reply(Methods.OK);
		});

		// 赞：先赞的在前；一人一条，再赞答 104
		list(m, "UserCenter", "GetUserDynamicPraiseList", "dynamicpraise", "result").key("dynamicIDstr", "dynamic_id")
				.order("id", false).page("pageStr", PAGE).view(row -> {
					Map<String, String> user = user(m, row.get("user_id"));
					Map<String, Object> view = new LinkedHashMap<>();
					view.put("userID", row.get("user_id"));
					view.put("username", user.getOrDefault("nickname", ""));
					view.put("user_img", user.getOrDefault("user_image", ""));
					return view;
				});
		m.on("UserCenter", "UserDynamicPraise", call -> {
			String dynamic = call.p("dynamicIDStr");
			String userID = call.p("userIDStr");
			if (call.store.get("dynamic", dynamic) == null || call.store.get("user", userID) == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (!call.store.find("dynamicpraise",
					row -> dynamic.equals(row.get("dynamic_id")) && userID.equals(row.get("user_id"))).isEmpty()) {
				return Methods.reply("104");
			}
			Map<String, String> record = new LinkedHashMap<>();
			record.put("dynamic_id", dynamic);
			record.put("user_id", userID);
			record.put("addtime", Methods.now());
			call.store.insert("dynamicpraise", record);
			return Methods.reply(Methods.OK);
		});

		// 评论：先发的在前（BaseCommentActivity 把新评论接在最后）
		list(m, "UserCenter", "GetUserDynamicCommentList", "dynamiccomment", "result").key("dynamicIDstr", "dynamic_id")
				.order("id", false).page("pageStr", PAGE).view(row -> commentView(m, row));
		m.on("UserCenter", "AddDynamicCommentBack", call -> addComment(call, call.p("puserIDStr")));
		m.on("UserCenter", "AddUserDynamicComment", call -> addComment(call, "0"));

		// 关注和拉黑（type_str 0 关注，1 拉黑）：100 好，103 已经是，101 没有这个用户或是自己
		m.on("UserCenter", "AddUserAttention", FriendMethods::addAttention);
		m.on("UserCenter", "deleteUserAttention", call -> {
			String userID = call.p("userIDstr");
			String other = call.p("attentionUserIDstr");
			String type = call.p("type_str");
			int removed = call.store.delete("attention", row -> userID.equals(row.get("user_id"))
					&& other.equals(row.get("attention_user_id")) && type.equals(row.get("type")));
			return Methods.reply(removed > 0 ? Methods.OK : Methods.FAIL);
		});
		// 我的关注（type_str 0）和黑名单（1），最近的在前
		list(m, "UserCenter", "GetUserAttentionList", "attention", "result").key("userIDstr", "user_id")
				.key("type_str", "type").order("id", true).page("pagestr", PAGE).view(row -> {
					Map<String, String> user = user(m, row.get("attention_user_id"));
					Map<String, Object> view = new LinkedHashMap<>();
					view.put("attentionuserid", row.get("attention_user_id"));
					view.put("nickname", user.getOrDefault("nickname", ""));
					view.put("userimg", user.getOrDefault("user_image", ""));
					view.put("sex", user.getOrDefault("sex", ""));
					view.put("distance", distanceTo(CURRENT.get(), user));
					view.put("last_login_time", lastLogin(user));
					return view;
				});
		// 举报：一人对一人只记一次，再举报答 103
		m.on("UserCenter", "AddUserReport", call -> {
			String userID = call.p("userIDstr");
			String other = call.p("reportUserIDstr");
			if (call.store.get("user", userID) == null || call.store.get("user", other) == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (!call.store.find("userreport", row -> userID.equals(row.get("user_id"))
					&& other.equals(row.get("report_user_id"))).isEmpty()) {
				return Methods.reply("103");
			}
			Map<String, String> record = new LinkedHashMap<>();
			record.put("user_id", userID);
			record.put("report_user_id", other);
			record.put("reason", call.p("reasonStr"));
			record.put("content", call.dec("content"));
			record.put("addtime", Methods.now());
			call.store.insert("userreport", record);
			return Methods.reply(Methods.OK);
		});

		// 找朋友（FriendRoundActivity、FriendSearchActivity）
		m.on("UserCenter", "GetFindList", FriendMethods::findList);
	}

	/** 用户记录，没有时空记录 */
	private static Map<String, String> user(Methods m, String id) {
		return user(store(m), id);
	}

	private static Map<String, String> user(Store store, String id) {
		Map<String, String> user = store == null || id == null ? null : store.get("user", id);
		return user == null ? new LinkedHashMap<>() : user;
	}

	/** view 里拿不到 Call：列表方法在调用开始时记下这次调用 */
	private static final ThreadLocal<Call> CURRENT = new ThreadLocal<>();

	private static Store store(Methods m) {
		return CURRENT.get().store;
	}

	/** m.list(...)，并让它的 view 能用 store(m) 读别的表 */
	private static Methods.ListQuery list(Methods m, String service, String method, String table, String key) {
		Methods.ListQuery query = m.list(service, method, table, key);
		m.on(service, method, call -> {
			CURRENT.set(call);
			try {
				return query.handle(call);
			} finally {
				CURRENT.remove();
			}
		});
		return query;
	}

	/** 用户 userID 对 other 有没有 type（0 关注，1 拉黑）的关系 */
	private static boolean related(Store store, String userID, String other, String type) {
		if (userID == null || userID.isEmpty() || other == null) {
			return false;
		}
		return !store.find("attention", row -> userID.equals(row.get("user_id"))
				&& other.equals(row.get("attention_user_id")) && type.equals(row.get("type"))).isEmpty();
	}

	private static String lastLogin(Map<String, String> user) {
		String time = user.get("lastlogintime");
		if (time == null || time.isEmpty()) {
			time = user.get("addtime");
		}
		return time == null ? "" : time;
	}

	private static String count(Store store, String table, String dynamicID) {
		return String.valueOf(store.find(table, row -> dynamicID.equals(row.get("dynamic_id"))).size());
	}

	/** 列表里的一条动态（CircleFriendsModel） */
	private static Object dynamicView(Methods m, Map<String, String> row) {
		Store store = store(m);
		Map<String, String> user = user(store, row.get("userid"));
		Map<String, Object> view = new LinkedHashMap<>();
		view.put("ID", row.get("ID"));
		view.put("userid", row.get("userid"));
		view.put("userName", user.getOrDefault("nickname", ""));
		view.put("userhaedphoto", user.getOrDefault("user_image", ""));
		view.put("title", row.getOrDefault("title", ""));
		view.put("publishTime", row.getOrDefault("publishTime", ""));
		view.put("countpraise", count(store, "dynamicpraise", row.get("ID")));
		view.put("countcomment", count(store, "dynamiccomment", row.get("ID")));
		view.put("photostr", Methods.images(row.get("photostr")));
		return view;
	}

	private static Object commentView(Methods m, Map<String, String> row) {
		Store store = store(m);
		Map<String, String> user = user(store, row.get("user_id"));
		String to = row.getOrDefault("p_user_id", "0");
		Map<String, Object> view = new LinkedHashMap<>();
		view.put("PublishTime", row.getOrDefault("addtime", ""));
		view.put("Content", row.getOrDefault("content", ""));
		view.put("Type", row.getOrDefault("type", "0"));
		view.put("UserID", row.get("user_id"));
		view.put("userImage", user.getOrDefault("user_image", ""));
		view.put("NickName", user.getOrDefault("nickname", ""));
		view.put("PUserID", to);
		view.put("PNickName", user(store, to).getOrDefault("nickname", ""));
		return view;
	}

	/** 动态详情（FriendCircleDetail → FriendsDynamicDetailModel）；user_id 是看的人 */
	private static Object dynamicModel(Call call) {
		Map<String, String> row = call.store.get("dynamic", call.p("idstr"));
		if (row == null) {
			return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
		}
		Map<String, String> user = user(call.store, row.get("userid"));
		Map<String, Object> view = new LinkedHashMap<>();
		view.put("id", row.get("ID"));
		view.put("userid", row.get("userid"));
		view.put("username", user.getOrDefault("nickname", ""));
		view.put("userhaedphoto", user.getOrDefault("user_image", ""));
		view.put("user_sex", user.getOrDefault("sex", ""));
		view.put("title", row.getOrDefault("title", ""));
		view.put("publisgtime", row.getOrDefault("publishTime", ""));
		view.put("countpraise", count(call.store, "dynamicpraise", row.get("ID")));
		view.put("countcomment", count(call.store, "dynamiccomment", row.get("ID")));
		view.put("is_attention", related(call.store, call.p("user_id"), row.get("userid"), "0") ? "1" : "0");
		view.put("photostr", Methods.images(row.get("photostr")));
		return Methods.reply(Methods.OK, "result", view);
	}

	/** 发动态（CirclePublishActivity）：100 好，102 缺用户或圈子，101 没有这个用户或圈子，104 同一人同样的内容已发过 */
	private static Object addDynamic(Call call) {
		String userID = call.p("userIDstr");
		String circle = call.p("circleIDStr");
		String title = call.dec("titleStr");
		String photos = call.dec("photostr");
		if (userID.isEmpty() || circle.isEmpty() || (title.trim().isEmpty() && photos.isEmpty())) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("user", userID) == null || call.store.get("circle", circle) == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (!title.isEmpty() && !call.store.find("dynamic",
				row -> userID.equals(row.get("userid")) && title.equals(row.get("title"))).isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("userid", userID);
		record.put("circle_id", circle);
		record.put("title", title);
		record.put("photostr", photos);
		record.put("publishTime", Methods.now());
		return Methods.reply(Methods.OK, "result", call.store.insert("dynamic", record));
	}

	/** 评论或回复：100 好，102 内容或用户为空，101 没有这条动态 */
	private static Object addComment(Call call, String to) {
		String userID = call.p("userIDStr");
		String dynamic = call.p("dynamicIDStr");
		if (userID.isEmpty() || call.p("content").isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("dynamic", dynamic) == null || call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("dynamic_id", dynamic);
		record.put("user_id", userID);
		record.put("p_user_id", to.isEmpty() ? "0" : to);
		record.put("content", call.p("content"));
		record.put("type", call.p("typeStr").isEmpty() ? "0" : call.p("typeStr"));
		record.put("addtime", Methods.now());
		call.store.insert("dynamiccomment", record);
		return Methods.reply(Methods.OK);
	}

	/** 关注（0）或拉黑（1）；拉黑同时取消关注 */
	private static Object addAttention(Call call) {
		String userID = call.p("userIDstr");
		String other = call.p("attentionUserIDstr");
		String type = call.p("type_str");
		if (userID.isEmpty() || other.isEmpty() || type.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (userID.equals(other) || call.store.get("user", userID) == null || call.store.get("user", other) == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (related(call.store, userID, other, type)) {
			return Methods.reply("103");
		}
		if ("1".equals(type)) {
			call.store.delete("attention", row -> userID.equals(row.get("user_id"))
					&& other.equals(row.get("attention_user_id")) && "0".equals(row.get("type")));
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("user_id", userID);
		record.put("attention_user_id", other);
		record.put("type", type);
		record.put("addtime", Methods.now());
		call.store.insert("attention", record);
		return Methods.reply(Methods.OK);
	}

	/** 别人的资料（FriendInfoModel），带看的人对他的关注和拉黑 */
	private static Object userModel(Call call) {
		String viewer = call.p("userIDstr");
		Map<String, String> user = call.store.get("user", call.p("id_str"));
		if (user == null) {
			return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
		}
		Map<String, Object> view = new LinkedHashMap<>();
		view.put("userid", user.get("id"));
		view.put("nick_name", user.getOrDefault("nickname", ""));
		view.put("user_img", user.getOrDefault("user_image", ""));
		view.put("sex", user.getOrDefault("sex", ""));
		view.put("birth_day", user.getOrDefault("birth_day", ""));
		view.put("signature", user.getOrDefault("signature", ""));
		view.put("interest", user.getOrDefault("interest", ""));
		view.put("goal_title", user.getOrDefault("goal_title", ""));
		view.put("shopid", user.getOrDefault("shop_id", ""));
		view.put("is_attention", related(call.store, viewer, user.get("id"), "0") ? "1" : "0");
		view.put("is_black", related(call.store, viewer, user.get("id"), "1") ? "1" : "0");
		return Methods.reply(Methods.OK, "result", view);
	}

	/** 修改资料：100 改好，101 没有这个用户；家乡名按 goalIDStr 从 usergoal 取 */
	private static Object updateUser(Call call) {
		String id = call.p("idStr");
		if (call.store.get("user", id) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("nickname", call.dec("nickName"));
		changes.put("sex", call.dec("sex"));
		changes.put("user_image", call.p("userImage"));
		changes.put("signature", call.dec("signature"));
		changes.put("birth_day", call.p("birthDay"));
		changes.put("tel_phone", call.dec("telPhone"));
		changes.put("is_public", call.p("is_public"));
		changes.put("interest", call.dec("interest"));
		Map<String, String> goal = call.store.get("usergoal", call.p("goalIDStr"));
		if (goal != null) {
			changes.put("goal_id", goal.get("id"));
			changes.put("goal_title", goal.get("goaltitle"));
		}
		call.store.update("user", id, changes);
		return Methods.reply(Methods.OK);
	}

	/** 存相册（photosStr 是 "原图,大图,小图|…"）：100 好，102 缺参数，101 没有这个用户，104 有一张已在相册里 */
	private static Object addPhotos(Call call) {
		String userID = call.p("userIDstr");
		List<Map<String, String>> photos = Methods.images(call.dec("photosStr"));
		if (userID.isEmpty() || photos.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		for (Map<String, String> photo : photos) {
			if (call.store.first("userphoto", "source_img", photo.get("source_img")) != null) {
				return Methods.reply("104");
			}
		}
		for (Map<String, String> photo : photos) {
			Map<String, String> record = new LinkedHashMap<>(photo);
			record.put("user_id", userID);
			record.put("addtime", Methods.now());
			call.store.insert("userphoto", record);
		}
		return Methods.reply(Methods.OK);
	}

	/**
	 * 找朋友（FriendsArroundModel）：按离 (lastr, lostr) 的距离由近到远，没有位置的在最后；
	 * sex 1 男 2 女（0 或空不限），markstr 0 半小时内 1 一天内登录过（空不限），goalIDstr 同一家乡（老乡），
	 * keyword 昵称包含；userIDstr 是找的人（看他关注了谁）。每页 30 条。
	 */
	private static Object findList(Call call) {
		String viewer = call.p("userIDstr");
		String sex = call.p("sex");
		String mark = call.p("markstr");
		String goal = call.p("goalIDstr");
		String keyword = call.dec("keyword").trim();
		long now = System.currentTimeMillis();
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> user : call.store.find("user", null)) {
			if ("1".equals(sex) && !male(user.get("sex")) || "2".equals(sex) && !female(user.get("sex"))) {
				continue;
			}
			if (!goal.isEmpty() && !"0".equals(goal) && !goal.equals(user.get("goal_id"))) {
				continue;
			}
			if (!keyword.isEmpty() && !user.getOrDefault("nickname", "").contains(keyword)) {
				continue;
			}
			if ("0".equals(mark) || "1".equals(mark)) {
				long limit = "0".equals(mark) ? 30L * 60 * 1000 : 24L * 60 * 60 * 1000;
				long login = time(lastLogin(user));
				if (login < 0 || now - login > limit) {
					continue;
				}
			}
			Map<String, Object> view = new LinkedHashMap<>();
			view.put("userid", user.get("id"));
			view.put("nack_name", user.getOrDefault("nickname", ""));
			view.put("userimage", user.getOrDefault("user_image", ""));
			view.put("sex", user.getOrDefault("sex", ""));
			view.put("signature", user.getOrDefault("signature", ""));
			view.put("lastlogintime", lastLogin(user));
			view.put("shopid", user.getOrDefault("shop_id", ""));
			view.put("attention", related(call.store, viewer, user.get("id"), "0") ? "1" : "0");
			view.put("distince", distanceTo(call, user));
			found.add(view);
		}
		found.sort(Comparator.comparingDouble(view -> {
			String d = (String) view.get("distince");
			return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d);
		}));
		int page;
		try {
			page = Math.max(1, Integer.parseInt(call.p("pagestr").trim()));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(found.size(), (page - 1) * PAGE);
		List<Map<String, Object>> result = new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE)));
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
	}

	private static boolean male(String sex) {
		return "1".equals(sex) || "男".equals(sex);
	}

	private static boolean female(String sex) {
		return "0".equals(sex) || "2".equals(sex) || "女".equals(sex);
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	private static long time(String value) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** 用户离请求的位置 (lastr, lostr) 多少米（整数）；用户没有位置时 "" */
	private static String distanceTo(Call call, Map<String, String> user) {
		String userLat = user.get("lat");
		String userLng = user.get("lng");
		return userLat == null || userLng == null ? ""
				: String.valueOf(Math.round(distance(number(call.p("lastr")), number(call.p("lostr")),
						number(userLat), number(userLng))));
	}

	/** 两点间的距离（米） */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
