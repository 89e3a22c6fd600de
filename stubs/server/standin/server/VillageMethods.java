package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 乡村、旅游、便民服务、快递和违章查询的方法，数据在 seed_village.txt 的表里：
 * country（乡村）、countryspecialty（特产）、countryman（名人堂）、countrycomment（特产和名人的评论）、
 * countrymsg（乡村留言板）、countrypraise（点赞）、scenic（景区）、sceniccomment、scenicpraise、
 * transport（快递电话）、expcompany / expparcel / exptrace（快递查询）、wzcity / wzcar / wzrecord（违章查询）。
 * 服务的分类在商家区的 netookclass 表里（type 3），服务商就是 shop 表里的店铺。
 * 列表每页 30 条（界面在一页满 30 条时才加载下一页）。
 */
public final class VillageMethods {
	private VillageMethods() {
	}

	static final int PAGE = 30;

	static void register(Methods m) {
		// ---- 乡村 ----
		// 热门和推荐（CountryHotActivity）：一次应答里两份列表，各有自己的 code 和结果键
		m.on("COUNTRY", "CountryInfoGetHotList", call -> {
			Map<String, Object> answer = new LinkedHashMap<>();
			List<Object> hot = countries(call, "ishot");
			List<Object> recommend = countries(call, "isrecommend");
			answer.put("hotcode", hot.isEmpty() ? Methods.FAIL : Methods.OK);
			answer.put("hotresult", hot);
			answer.put("recommendcode", recommend.isEmpty() ? Methods.FAIL : Methods.OK);
			answer.put("recommendresult", recommend);
			return answer;
		});
		// 所有乡村（CountryAllActivity，按首字母分组）：keyword 为空时全部
		m.list("COUNTRY", "CountryInfoGetList", "country", "Result").like("keyword", "countryname")
				.page("pagestr", 500).order("id", false).view(VillageMethods::countryView);

		// ---- 特产 ----
		m.on("COUNTRY", "GetCountrySpecialyList", call -> items(call, "countryspecialty", "0", "imagePaths"));
		m.on("COUNTRY", "CountrySpecialtyGetModel", call -> {
			Map<String, String> row = call.store.get("countryspecialty", call.p("SpecialtyIDStr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			Map<String, Object> view = new LinkedHashMap<>();
			view.put("specialtyID", row.get("specialyID"));
			view.put("countryID", text(row, "countryID"));
			view.put("title", text(row, "title"));
			view.put("introduction", text(row, "introduction"));
			view.put("contact", text(row, "contact"));
			view.put("contactPhone", text(row, "contactPhone"));
			view.put("la", text(row, "la"));
			view.put("lo", text(row, "lo"));
			view.put("addTime", text(row, "addtime"));
			view.put("imagePath", Methods.images(row.get("imagePath")));
			return Methods.reply(Methods.OK, "Result", view);
		});
		m.on("COUNTRY", "AddCountrySpecialyInfo", call -> {
			String code = publisher(call, "userIDstr", "countyIDStr");
			if (code != null) {
				return Methods.reply(code);
			}
			if (exists(call, "countryspecialty", "countyIDStr", "specialyID", null)) {
				return Methods.reply("104");
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("countryID", call.p("countyIDStr"));
			row.put("user_id", call.p("userIDstr"));
			row.put("title", call.dec("title"));
			row.put("introduction", call.dec("introduction"));
			row.put("contact", call.dec("contact"));
			row.put("contactPhone", call.dec("contactphone"));
			row.put("la", call.p("la"));
			row.put("lo", call.p("lo"));
			row.put("addtime", Methods.now());
			row.put("greatNum", "0");
			row.put("count_share", "0");
			row.put("imagePath", call.dec("imagePath"));
			return Methods.reply(Methods.OK, "result", call.store.insert("countryspecialty", row));
		});
		m.on("COUNTRY", "UpdateSpecialyInfo", call -> {
			Map<String, String> row = call.store.get("countryspecialty", call.p("specialtyIDStr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (exists(call, "countryspecialty", "countyIDStr", "specialyID", row.get("specialyID"))) {
				return Methods.reply("104");
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("title", call.dec("title"));
			changes.put("introduction", call.dec("introduction"));
			changes.put("contact", call.dec("contact"));
			changes.put("contactPhone", call.dec("contactphone"));
			changes.put("la", call.p("laStr"));
			changes.put("lo", call.p("loStr"));
			if (!call.p("imagePath").isEmpty()) {
				changes.put("imagePath", call.dec("imagePath"));
			}
			call.store.update("countryspecialty", row.get("specialyID"), changes);
			return Methods.reply(Methods.OK);
		});
		m.on("COUNTRY", "DeleteSpecialyInfo", call -> remove(call, "countryspecialty", "specialyID",
				call.p("specialtyIDStr"), "0"));

		// ---- 名人堂 ----
		m.on("COUNTRY", "GetCountryManList", call -> items(call, "countryman", "1", "imagePath"));
		m.on("COUNTRY", "CountryManGetModel", call -> {
			Map<String, String> row = call.store.get("countryman", call.p("manIDStr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			Map<String, Object> view = new LinkedHashMap<>();
			view.put("manID", row.get("manID"));
			view.put("countryID", text(row, "countryID"));
			view.put("title", text(row, "title"));
			view.put("introduction", text(row, "introduction"));
			view.put("addTime", text(row, "addtime"));
			view.put("imagePath", Methods.images(row.get("imagePath")));
			return Methods.reply(Methods.OK, "Result", view);
		});
		m.on("COUNTRY", "AddCountryManInfo", call -> {
			String code = publisher(call, "userIDstr", "countryIDStr");
			if (code != null) {
				return Methods.reply(code);
			}
			if (exists(call, "countryman", "countryIDStr", "manID", null)) {
				return Methods.reply("104");
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("countryID", call.p("countryIDStr"));
			row.put("user_id", call.p("userIDstr"));
			row.put("title", call.dec("title"));
			row.put("introduction", call.dec("introduction"));
			row.put("addtime", Methods.now());
			row.put("greatNum", "0");
			row.put("count_share", "0");
			row.put("imagePath", call.dec("ImagePath"));
			return Methods.reply(Methods.OK, "result", call.store.insert("countryman", row));
		});
		m.on("COUNTRY", "UpdateCountryManInfo", call -> {
			Map<String, String> row = call.store.get("countryman", call.p("manIDStr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (exists(call, "countryman", "countryIDStr", "manID", row.get("manID"))) {
				return Methods.reply("104");
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("title", call.dec("title"));
			changes.put("introduction", call.dec("introduction"));
			if (!call.p("ImagePath").isEmpty()) {
				changes.put("imagePath", call.dec("ImagePath"));
			}
			call.store.update("countryman", row.get("manID"), changes);
			return Methods.reply(Methods.OK);
		});
		m.on("COUNTRY", "DeleteCountryManInfo", call -> remove(call, "countryman", "manID", call.p("manIDStr"), "1"));

		// 点赞：type_str 1 名人，2 特产；一个用户对一条只能赞一次（104）
		m.on("COUNTRY", "CountryManUpdateGreatNum", call -> {
			String type = call.p("type_str");
			String table = "1".equals(type) ? "countryman" : "2".equals(type) ? "countryspecialty" : null;
			String user = call.p("user_id");
			String key = call.p("key_id");
			if (table == null || user.isEmpty() || call.store.get("user", user) == null) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> row = call.store.get(table, key);
			if (row == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (!call.store.find("countrypraise", r -> key.equals(r.get("key_id")) && user.equals(r.get("user_id"))
					&& type.equals(r.get("type"))).isEmpty()) {
				return Methods.reply("104");
			}
			Map<String, String> praise = new LinkedHashMap<>();
			praise.put("key_id", key);
			praise.put("user_id", user);
			praise.put("type", type);
			praise.put("addtime", Methods.now());
			call.store.insert("countrypraise", praise);
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("greatNum", String.valueOf(number(row.get("greatNum")) + 1));
			call.store.update(table, key, changes);
			return Methods.reply(Methods.OK);
		});

		// 评论：commentTypeStr 0 特产，1 名人；typeStr 0 文字，1 图片，2 语音
		m.on("COUNTRY", "AddCountryComment", call -> {
			String user = call.p("userIDStr");
			String type = call.p("commentTypeStr");
			String table = "0".equals(type) ? "countryspecialty" : "1".equals(type) ? "countryman" : null;
			String content = call.dec("content").trim();
			if (user.isEmpty() || call.store.get("user", user) == null || table == null
					|| call.store.get(table, call.p("keyIDStr")) == null || content.isEmpty()) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("keyID", call.p("keyIDStr"));
			row.put("commentType", type);
			row.put("userID", user);
			row.put("content", content);
			row.put("type", call.p("typeStr").isEmpty() ? "0" : call.p("typeStr"));
			row.put("publishtime", Methods.now());
			return Methods.reply(Methods.OK, "result", call.store.insert("countrycomment", row));
		});
		m.on("COUNTRY", "GetCountryCommentList", call -> {
			String key = call.p("keyIDStr");
			String type = call.p("commentTypeStr");
			List<Map<String, String>> rows = call.store.find("countrycomment",
					r -> key.equals(r.get("keyID")) && type.equals(r.get("commentType")));
			List<Object> result = new ArrayList<>();
			for (Map<String, String> row : newestPage(rows, "id", call.p("pageStr"))) {
				Map<String, String> user = user(call, row.get("userID"));
				Map<String, String> view = new LinkedHashMap<>();
				view.put("ID", row.get("id"));
				view.put("PublishTime", text(row, "publishtime"));
				view.put("Content", text(row, "content"));
				view.put("Type", text(row, "type"));
				view.put("UserID", text(row, "userID"));
				view.put("userImage", text(user, "user_image"));
				view.put("UserName", text(user, "nickname"));
				result.add(view);
			}
			return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
		});

		// 乡村留言板（CountryChatActivity）：新的在前；GetMsgList 是每 30 秒的刷新，界面用它的结果换掉整个留言板，
		// 所以有编号大于 msg_id 的新留言时答整个留言板（新的在前），没有时答空
		m.on("COUNTRY", "AddCountryMsg", call -> {
			String user = call.p("userIDStr");
			String content = call.p("content").trim();
			if (user.isEmpty() || call.store.get("user", user) == null || content.isEmpty()
					|| call.store.get("country", call.p("countryIDStr")) == null) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("countryID", call.p("countryIDStr"));
			row.put("userID", user);
			row.put("content", content);
			row.put("type", call.p("typeStr").isEmpty() ? "0" : call.p("typeStr"));
			row.put("publishtime", Methods.now());
			return Methods.reply(Methods.OK, "result", call.store.insert("countrymsg", row));
		});
		m.on("COUNTRY", "GetCountryMsgList", call -> {
			String country = call.p("countryIDStr");
			return messages(call, newestPage(call.store.find("countrymsg", r -> country.equals(r.get("countryID"))),
					"id", call.p("pageStr")));
		});
		m.on("COUNTRY", "GetMsgList", call -> {
			String country = call.p("country_id");
			double after = number(call.p("msg_id"));
			List<Map<String, String>> board = call.store.find("countrymsg", r -> country.equals(r.get("countryID")));
			if (board.stream().noneMatch(r -> number(r.get("id")) > after)) {
				board.clear();
			}
			board.sort(Comparator.comparingDouble((Map<String, String> r) -> number(r.get("id"))).reversed());
			return messages(call, board);
		});

		// ---- 景区 ----
		m.on("Scenic", "GetScenicList", call -> {
			String word = Call.decode(call.dec("KeyWord")).trim();
			List<Map<String, String>> rows = call.store.find("scenic",
					r -> word.isEmpty() || text(r, "Title").contains(word));
			rows.sort(Comparator.comparingDouble(r -> number(r.get("ScenicAreaID"))));
			List<Object> result = new ArrayList<>();
			for (Map<String, String> row : page(rows, call.p("pageStr"))) {
				Map<String, String> view = new LinkedHashMap<>();
				view.put("ScenicAreaID", row.get("ScenicAreaID"));
				view.put("Title", text(row, "Title"));
				view.put("ImagePath", text(row, "ImagePath"));
				view.put("GreatNum", number(row.get("GreatNum")) + "");
				view.put("VisitNum", number(row.get("VisitNum")) + "");
				view.put("count_share", number(row.get("count_share")) + "");
				view.put("count_comment", String.valueOf(call.store.find("sceniccomment",
						r -> row.get("ScenicAreaID").equals(r.get("ScenicAreaID"))).size()));
				result.add(view);
			}
			return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
		});
		// 景区详情：每看一次浏览数加一
		m.on("Scenic", "GetScenicDetails", call -> {
			Map<String, String> row = call.store.get("scenic", call.p("scenicAreaIDStr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("VisitNum", String.valueOf(number(row.get("VisitNum")) + 1));
			call.store.update("scenic", row.get("ScenicAreaID"), changes);
			row.putAll(changes);
			Map<String, String> view = new LinkedHashMap<>();
			for (String key : new String[] { "ScenicAreaID", "Title", "ImagePath", "GreatNum", "Describe", "Telphone",
					"La", "Lo", "PublishTime", "VisitNum" }) {
				view.put(key, text(row, key));
			}
			return Methods.reply(Methods.OK, "result", view);
		});
		// 点赞：一个用户对一个景区一次（104）
		m.on("Scenic", "ScenicClick", call -> {
			String scenic = call.p("scenic_id");
			String user = call.p("user_id");
			Map<String, String> row = call.store.get("scenic", scenic);
			if (row == null || user.isEmpty() || call.store.get("user", user) == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (!call.store.find("scenicpraise", r -> scenic.equals(r.get("scenic_id")) && user.equals(r.get("user_id")))
					.isEmpty()) {
				return Methods.reply("104");
			}
			Map<String, String> praise = new LinkedHashMap<>();
			praise.put("scenic_id", scenic);
			praise.put("user_id", user);
			praise.put("addtime", Methods.now());
			call.store.insert("scenicpraise", praise);
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("GreatNum", String.valueOf(number(row.get("GreatNum")) + 1));
			call.store.update("scenic", scenic, changes);
			return Methods.reply(Methods.OK);
		});
		m.on("Scenic", "AddScenicComment", call -> {
			String user = call.p("userIDStr");
			String content = call.dec("content").trim();
			if (user.isEmpty() || call.store.get("user", user) == null || content.isEmpty()
					|| call.store.get("scenic", call.p("scenicAreaIDStr")) == null) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("ScenicAreaID", call.p("scenicAreaIDStr"));
			row.put("UserID", user);
			row.put("Content", content);
			row.put("Type", call.p("typeStr").isEmpty() ? "0" : call.p("typeStr"));
			row.put("GreatNum", "0");
			row.put("PublishTime", Methods.now());
			return Methods.reply(Methods.OK, "result", call.store.insert("sceniccomment", row));
		});
		m.on("Scenic", "GetScenicCommentList", call -> {
			String scenic = call.p("scenicAreaIDStr");
			List<Object> result = new ArrayList<>();
			for (Map<String, String> row : newestPage(call.store.find("sceniccomment",
					r -> scenic.equals(r.get("ScenicAreaID"))), "ID", call.p("pageStr"))) {
				Map<String, String> user = user(call, row.get("UserID"));
				Map<String, String> view = new LinkedHashMap<>();
				view.put("ID", row.get("ID"));
				view.put("ScenicAreaID", scenic);
				view.put("Content", text(row, "Content"));
				view.put("Type", text(row, "Type"));
				view.put("GreatNum", text(row, "GreatNum"));
				view.put("PublishTime", text(row, "PublishTime"));
				view.put("UserID", text(row, "UserID"));
				view.put("userImage", text(user, "user_image"));
				view.put("NickName", text(user, "nickname"));
				view.put("UserName", text(user, "nickname"));
				result.add(view);
			}
			return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
		});

		// ---- 便民服务 ----
		// 快递公司电话（EmsCallListActivity，界面按名称首字排序分组）
		m.list("EmsCalllist", "GetTransportList", "transport", "Result").order("id", false);
		// 某类服务的商家（ServiceCallListActivity / ServiceCallSearchActivity）：classIDstr 是这类或它的父类，
		// 为空或 "0" 时所有类；keyword 在店名、关键字、地址里找
		m.on("Trade", "GetShopListByClass", VillageMethods::serviceShops);
	}

	// ---- 乡村的小工具 ----

	private static List<Object> countries(Call call, String flag) {
		List<Map<String, String>> rows = call.store.find("country", r -> "1".equals(r.get(flag)));
		rows.sort(Comparator.comparingDouble(r -> number(r.get("sort"))));
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : rows) {
			result.add(countryView(row));
		}
		return result;
	}

	private static Object countryView(Map<String, String> row) {
		Map<String, String> view = new LinkedHashMap<>();
		view.put("id", row.get("id"));
		view.put("countryname", text(row, "countryname"));
		view.put("letter", text(row, "letter"));
		view.put("countryimg", text(row, "countryimg"));
		return view;
	}

	/**
	 * 特产或名人列表：countryIDStr、userIDStr 为空或 "0" 时不按它筛选，keyWord 在标题和简介里找；
	 * 新发布的在前。commentType 是评论表里这类的编号，imageKey 是模型里图片列表的键。
	 */
	private static Object items(Call call, String table, String commentType, String imageKey) {
		String country = call.p("countryIDStr");
		String user = call.p("userIDStr");
		String word = Call.decode(call.dec("keyWord")).trim();
		String idColumn = call.store.idColumn(table);
		List<Map<String, String>> rows = call.store.find(table, r -> (all(country) || country.equals(r.get("countryID")))
				&& (all(user) || user.equals(r.get("user_id")))
				&& (word.isEmpty() || text(r, "title").contains(word) || text(r, "introduction").contains(word)));
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : newestPage(rows, idColumn, call.p("pageStr"))) {
			String id = row.get(idColumn);
			Map<String, Object> view = new LinkedHashMap<>();
			view.put("countryspecialty".equals(table) ? "specialyID" : "manID", id);
			view.put("title", text(row, "title"));
			view.put("introduction", text(row, "introduction"));
			view.put("addtime", text(row, "addtime"));
			view.put("greatNum", String.valueOf(number(row.get("greatNum"))));
			view.put("count_share", String.valueOf(number(row.get("count_share"))));
			view.put("count_comment", String.valueOf(call.store.find("countrycomment",
					r -> id.equals(r.get("keyID")) && commentType.equals(r.get("commentType"))).size()));
			view.put(imageKey, Methods.images(row.get("imagePath")));
			result.add(view);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
	}

	/** 发布者要是这个乡村的乡村会员（class_id 3、countryid 相同）：是时 null，否则应答码 */
	private static String publisher(Call call, String userParam, String countryParam) {
		Map<String, String> user = user(call, call.p(userParam));
		String country = call.p(countryParam);
		if (call.p("title").isEmpty() || call.p("introduction").isEmpty()) {
			return Methods.MISSING;
		}
		if (user == null || !"3".equals(user.get("class_id")) || country.isEmpty()
				|| !country.equals(user.get("countryid")) || call.store.get("country", country) == null) {
			return Methods.FAIL;
		}
		return null;
	}

	/** 同一乡村里已有同名（标题）的另一条 */
	private static boolean exists(Call call, String table, String countryParam, String idColumn, String exceptId) {
		String title = call.dec("title").trim();
		String country = call.p(countryParam);
		return !call.store.find(table, r -> title.equals(text(r, "title").trim())
				&& (country.isEmpty() || country.equals(r.get("countryID")))
				&& (exceptId == null || !exceptId.equals(r.get(idColumn)))).isEmpty();
	}

	/** 删除一条，连同它的评论和点赞 */
	private static Object remove(Call call, String table, String idColumn, String id, String commentType) {
		if (id.isEmpty() || call.store.delete(table, r -> id.equals(r.get(idColumn))) == 0) {
			return Methods.reply(Methods.FAIL);
		}
		call.store.delete("countrycomment", r -> id.equals(r.get("keyID")) && commentType.equals(r.get("commentType")));
		String praiseType = "0".equals(commentType) ? "2" : "1";
		call.store.delete("countrypraise", r -> id.equals(r.get("key_id")) && praiseType.equals(r.get("type")));
		return Methods.reply(Methods.OK);
	}

	private static Object messages(Call call, List<Map<String, String>> rows) {
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : rows) {
			Map<String, String> user = user(call, row.get("userID"));
			Map<String, String> view = new LinkedHashMap<>();
			view.put("id", row.get("id"));
			view.put("publishtime", text(row, "publishtime"));
			view.put("content", text(row, "content"));
			view.put("Type", text(row, "type"));
			view.put("UserID", text(row, "userID"));
			view.put("userimage", text(user, "user_image"));
			view.put("NickName", text(user, "nickname"));
			result.add(view);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
	}

	// ---- 便民服务 ----

	private static Object serviceShops(Call call) {
		String classId = call.p("classIDstr");
		String word = Call.decode(call.dec("keyword")).trim();
		List<Map<String, String>> rows = call.store.find("shop", r -> {
			if (!all(classId) && !classId.equals(r.get("class_id"))) {
				Map<String, String> shopClass = call.store.get("shopclass", text(r, "class_id"));
				if (shopClass == null || !classId.equals(shopClass.get("pid"))) {
					return false;
				}
			}
			return word.isEmpty() || text(r, "shopname").contains(word) || text(r, "keyword").contains(word)
					|| text(r, "shopaddress").contains(word);
		});
		rows.sort(Comparator.comparingDouble(r -> number(r.get("id"))));
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pagestr"))) {
			List<Map<String, String>> photos = Methods.images(row.get("photostr"));
			for (int i = 0; i < photos.size(); i++) {
				photos.get(i).put("photoid", String.valueOf(i + 1));
			}
			Map<String, Object> view = new LinkedHashMap<>();
			view.put("id", row.get("id"));
			view.put("shopid", row.get("id"));
			view.put("shopname", text(row, "shopname"));
			view.put("shopaddress", text(row, "shopaddress"));
			view.put("shopphone", text(row, "shopphone"));
			view.put("avggrade", text(row, "avggrade"));
			view.put("thumb_img", photos.isEmpty() ? "" : photos.get(0).get("thumb_img"));
			view.put("photostr", photos);
			result.add(view);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
	}

	// ---- 聚合数据（快递、违章）的替身 ----

	/**
	 * 应用用 GetPostUtils.getDataByGet 访问的聚合数据接口（ConstantParam.JUHE_URL，默认 IP + "juhe/"）：
	 * path 是 juhe/ 之后的部分（也可以带着 /juhe/ 前缀），query 是解码后的参数。返回 JSON 文本；
	 * 不认识的接口返回 null（应答 404）。
	 * <ul>
	 * <li>exp/com：快递公司 {"resultcode":"200","result":[{"com":名称,"no":编号}]}</li>
	 * <li>exp/index?com=&amp;no=：一个单号的物流 {"error_code":0,"result":{"status":…,"list":[{"datetime","remark"}]}}；
	 * 查不到时 error_code 204302</li>
	 * <li>wz/citys：开通违章查询的省和城市 {"resultcode":"200","result":{省代码:{"province","citys":[…]}}}</li>
	 * <li>wz/query?city=&amp;hphm=&amp;engineno=&amp;classno=：{"resultcode":"200","result":{"hphm","lists":[…]}}；
	 * 城市没开通 203，号码不全 201，发动机号或车架号与登记的不符 202</li>
	 * </ul>
	 */
	public static String juhe(String path, Map<String, String> query, Store store) {
		// The key parameter is never read, so any key or none gets an answer, unlike Juhe, which
		// rejects a missing or wrong key with an error code.
		String api = path;
		int at = api.indexOf("juhe/");
		if (at >= 0) {
			api = api.substring(at + "juhe/".length());
		}
		while (api.startsWith("/")) {
			api = api.substring(1);
		}
		switch (api) {
		case "exp/com":
			return expressCompanies(store);
		case "exp/index":
			return expressTrace(store, get(query, "com"), get(query, "no"));
		case "wz/citys":
			return violationCities(store);
		case "wz/query":
			return violations(store, query);
		default:
			return null;
		}
	}

	private static String expressCompanies(Store store) {
		List<Object> result = new ArrayList<>();
		List<Map<String, String>> rows = store.find("expcompany", null);
		rows.sort(Comparator.comparingDouble(r -> number(r.get("id"))));
		for (Map<String, String> row : rows) {
			result.add(Json.obj("com", text(row, "com"), "no", text(row, "no")));
		}
		return Json.write(Json.obj("resultcode", "200", "reason", "查询成功", "result", result, "error_code", 0));
	}

	private static String expressTrace(Store store, String com, String no) {
		Map<String, String> parcel = null;
		for (Map<String, String> row : store.find("expparcel", r -> com.equals(r.get("com")) && no.equals(r.get("no")))) {
			parcel = row;
		}
		if (com.isEmpty() || no.isEmpty() || parcel == null) {
			return Json.write(Json.obj("resultcode", "204", "reason", "暂无物流信息", "result", null, "error_code", 204302));
		}
		String parcelId = parcel.get("id");
		List<Map<String, String>> traces = store.find("exptrace", r -> parcelId.equals(r.get("parcel_id")));
		traces.sort(Comparator.comparing(r -> text(r, "datetime")));
		List<Object> list = new ArrayList<>();
		for (Map<String, String> trace : traces) {
			list.add(Json.obj("datetime", text(trace, "datetime"), "remark", text(trace, "remark"), "zone", ""));
		}
		Map<String, String> company = store.first("expcompany", "no", com);
		Map<String, Object> result = Json.obj("company", company == null ? "" : text(company, "com"), "com", com,
				"no", no, "status", text(parcel, "status"), "list", list);
		return Json.write(Json.obj("resultcode", "200", "reason", "查询成功", "result", result, "error_code", 0));
	}

	private static String violationCities(Store store) {
		Map<String, Object> provinces = new LinkedHashMap<>();
		List<Map<String, String>> rows = store.find("wzcity", null);
		rows.sort(Comparator.comparingDouble(r -> number(r.get("id"))));
		for (Map<String, String> row : rows) {
			String code = text(row, "province_code");
			@SuppressWarnings("unchecked")
			Map<String, Object> province = (Map<String, Object>) provinces.get(code);
			if (province == null) {
				province = Json.obj("province", text(row, "province"), "province_code", code, "citys", new ArrayList<>());
				provinces.put(code, province);
			}
			@SuppressWarnings("unchecked")
			List<Object> cities = (List<Object>) province.get("citys");
			Map<String, Object> city = new LinkedHashMap<>();
			for (String key : new String[] { "city_name", "city_code", "abbr", "engine", "engineno", "classa", "classno" }) {
				city.put(key, text(row, key));
			}
			cities.add(city);
		}
		return Json.write(Json.obj("resultcode", "200", "reason", "查询成功", "result", provinces, "error_code", 0));
	}

	/** 违章：发动机号、车架号按城市要求的位数（0 全部）比对登记的号码的后几位 */
	private static String violations(Store store, Map<String, String> query) {
		String cityCode = get(query, "city");
		String plate = get(query, "hphm").trim().toUpperCase();
		Map<String, String> city = store.first("wzcity", "city_code", cityCode);
		if (city == null) {
			return Json.write(Json.obj("resultcode", "203", "reason", "此城市未开通违章查询", "result", null, "error_code", 203603));
		}
		if (plate.length() < 2) {
			return Json.write(Json.obj("resultcode", "201", "reason", "车牌号码不正确", "result", null, "error_code", 203602));
		}
		Map<String, String> car = store.first("wzcar", "hphm", plate);
		if (car != null && (!matches(get(query, "engineno"), car.get("engineno"), city.get("engine"), city.get("engineno"))
				|| !matches(get(query, "classno"), car.get("classno"), city.get("classa"), city.get("classno")))) {
			return Json.write(Json.obj("resultcode", "202", "reason", "发动机号或车架号不正确", "result", null,
					"error_code", 203604));
		}
		List<Map<String, String>> records = store.find("wzrecord",
				r -> plate.equals(r.get("hphm")) && cityCode.equals(r.get("city")));
		records.sort(Comparator.comparing((Map<String, String> r) -> text(r, "date")).reversed());
		List<Object> lists = new ArrayList<>();
		for (Map<String, String> record : records) {
			Map<String, Object> item = new LinkedHashMap<>();
			for (String key : new String[] { "date", "area", "act", "code", "fen", "money", "handled" }) {
				item.put(key, text(record, key));
			}
			lists.add(item);
		}
		Map<String, Object> result = Json.obj("province", text(city, "province_code"), "city", cityCode, "hphm", plate,
				"hpzl", "02", "lists", lists);
		return Json.write(Json.obj("resultcode", "200", "reason", "查询成功", "result", result, "error_code", 0));
	}

	/** 城市要求这一号码（need 为 "1"）时，给的号码要等于登记号码的后 digits 位（0：整个号码） */
	private static boolean matches(String given, String registered, String need, String digits) {
		if (!"1".equals(need)) {
			return true;
		}
		String number = registered == null ? "" : registered.toUpperCase();
		int count = (int) number(digits);
		String expected = count > 0 && count < number.length() ? number.substring(number.length() - count) : number;
		return expected.equals(given.trim().toUpperCase());
	}

	// ---- 通用的小工具 ----

	private static String get(Map<String, String> query, String key) {
		String value = query == null ? null : query.get(key);
		return value == null ? "" : value;
	}

	private static Map<String, String> user(Call call, String id) {
		return id == null || id.isEmpty() ? null : call.store.get("user", id);
	}

	/** 按编号倒序（新的在前）取第 page 页 */
	private static List<Map<String, String>> newestPage(List<Map<String, String>> rows, String idColumn, String page) {
		rows.sort(Comparator.comparingDouble((Map<String, String> r) -> number(r.get(idColumn))).reversed());
		return page(rows, page);
	}

	private static List<Map<String, String>> page(List<Map<String, String>> rows, String pageParam) {
		int page = Math.max(1, (int) number(pageParam));
		int from = Math.min(rows.size(), (page - 1) * PAGE);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
	}

	/** 空或 "0" 表示不过滤 */
	private static boolean all(String value) {
		return value == null || value.isEmpty() || "0".equals(value);
	}

	private static long number(String value) {
		try {
			return (long) Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String text(Map<String, String> row, String key) {
		String value = row == null ? null : row.get(key);
		return value == null ? "" : value;
	}
}
