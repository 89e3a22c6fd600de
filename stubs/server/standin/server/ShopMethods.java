package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家和行业的方法，数据在 seed_shop.txt 的表里：shopclass、netookclass、trade、shop、
 * shopgoods、shopcomment、shoppraise、shopcorrection、shopclaim（区域名取 seed.txt 的 area，用户取 user）。
 * 服务都是 Trade（ConstantParam.Trade_WSDL）。
 */
final class ShopMethods {
	private ShopMethods() {
	}

	/** 列表每页条数：商家、商品、评论列表都按 30 条一页判断还有没有下一页 */
	private static final int PAGE = 30;

	static void register(Methods m) {
		// 各界面顶部的大类：所有分类页 typeStr 4、便民服务 3 的行在 netookclass 表里按 type 分开；
		// 团购首页（typeStr 1）的格子是团购的一级分类（团购区的 groupclass 表）。这里注册在团购区之后，答所有 type。
		m.on("Trade", "NetookShopClassList", ShopMethods::netookClassList);
		// 店铺分类：pid_str -1 是全部，其余是这个父分类下的子分类（0 是一级分类）
		m.list("Trade", "GetShopClassList", "shopclass", "result")
				.where((call, row) -> "-1".equals(call.p("pid_str")) || call.p("pid_str").equals(row.get("pid")))
				.order("id", false);
		// 行业列表
		m.list("Trade", "GetNetookShopTradeList", "trade", "result")
				.like("keyWordStr", "title", "tradeBiref").page("pageStr", PAGE).order("sort", false);
		m.on("Trade", "GetShopList", ShopMethods::shopList);
		m.on("Trade", "GetShopInfoModel", ShopMethods::shopInfo);
		m.on("Trade", "UpdateGreatNum", ShopMethods::praise);
		m.on("Trade", "ShopCorrectionAdd", ShopMethods::correction);
		m.on("Trade", "AddShopClaim", ShopMethods::claim);
		m.on("Trade", "GetShopCommentList", ShopMethods::commentList);
		m.on("Trade", "ShopCommentAdd", ShopMethods::addComment);
		m.on("Trade", "AddShop", ShopMethods::addShop);
		m.on("Trade", "ShopEdit", ShopMethods::editShop);
		m.on("Trade", "UpdateShopVoice", call -> {
			if (call.p("idstr").isEmpty() || call.p("shopVoice").isEmpty()) {
				return Methods.reply(Methods.MISSING);
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("shopvoice", call.dec("shopVoice"));
			return Methods.reply(call.store.update("shop", call.p("idstr"), changes) ? Methods.OK : Methods.FAIL);
		});

		// 商品：店铺的全部商品（新加的在前）、一件商品、增改删
		m.on("Trade", "GetGoodsList", call -> {
			String shopId = call.p("shopIDstr");
			List<Map<String, String>> rows = call.store.find("shopgoods", row -> shopId.equals(row.get("shopid")));
			rows.sort(Comparator.comparingDouble((Map<String, String> row) -> number(row.get("id"))).reversed());
			List<Object> result = new ArrayList<>();
			for (Map<String, String> row : page(rows, call.p("pagestr"))) {
				result.add(goodsView(call, row));
			}
			return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
		});
		m.on("Trade", "GetGoodInfoModel", call -> {
			Map<String, String> goods = call.store.get("shopgoods", call.p("idstr"));
			return goods == null ? Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>())
					: Methods.reply(Methods.OK, "result", goodsView(call, goods));
		});
		m.on("Trade", "AddGoods", call -> {
			if (call.p("goodsName").isEmpty() || call.p("shopIDstr").isEmpty()) {
				return Methods.reply(Methods.MISSING);
			}
			if (call.store.get("shop", call.p("shopIDstr")) == null) {
				return Methods.reply(Methods.FAIL);
			}
			String id = call.store.insert("shopgoods", goodsValues(call, false));
			return Methods.reply(Methods.OK, "result", id);
		});
		m.on("Trade", "GoodsInfoEdit", call -> {
			if (call.store.get("shopgoods", call.p("idstr")) == null) {
				return Methods.reply(Methods.FAIL);
			}
			call.store.update("shopgoods", call.p("idstr"), goodsValues(call, true));
			return Methods.reply(Methods.OK);
		});
		m.delete("Trade", "GoodsInfoDelete", "shopgoods").key("idstr", "id");
	}

	// ---- 分类 ----

	/** NetookClassModel 的列表（id、pid、classname、classimg、outsidelink），按 sort 排 */
	private static Object netookClassList(Call call) {
		String type = call.p("typeStr");
		List<Map<String, String>> rows;
		if ("1".equals(type)) {
			rows = call.store.find("groupclass", row -> "0".equals(row.get("pid")));
		} else {
			rows = call.store.find("netookclass", row -> !type.isEmpty() && type.equals(row.get("type")));
		}
		rows.sort(Comparator.comparingDouble(row -> number(row.get("sort"))));
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : rows) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("id", text(row, "id"));
			item.put("pid", text(row, "pid"));
			item.put("classname", text(row, "classname"));
			item.put("classimg", text(row, "classimg"));
			item.put("outsidelink", text(row, "outsidelink"));
			result.add(item);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
	}

	// ---- 店铺列表和详情 ----

	/**
	 * 店铺列表（ShopListActivity、TradeShopListActivity、ShopSearchActivity）：按关键字、区域、分类（一级分类含其子分类）、
	 * 行业、发布人过滤；markstr 0 置顶在前再按加入顺序，1 离我最近，2 人气最高，3 最新加入。distance 是到 strla/strlo 的米数。
	 */
	private static Object shopList(Call call) {
		String word = call.dec("keyWord").trim();
		String area = call.p("strAreaID");
		String classId = call.p("strClassID");
		String trade = call.p("tradeIDstr");
		String user = call.p("userIDStr");
		List<Map<String, String>> rows = call.store.find("shop", row -> {
			if (!word.isEmpty() && !contains(row, word, "shopname", "keyword", "shopaddress")) {
				return false;
			}
			if (!all(area) && !area.equals(row.get("area_id"))) {
				return false;
			}
			if (!all(classId) && !classId.equals(row.get("class_id"))
					&& !classId.equals(parentClass(call, row.get("class_id")))) {
				return false;
			}
			if (!all(trade) && !trade.equals(row.get("trade_id"))) {
				return false;
			}
			return all(user) || user.equals(row.get("user_id")) || user.equals(row.get("keep_user_id"));
		});
		for (Map<String, String> row : rows) {
			row.put("distance", distance(row, call.p("strla"), call.p("strlo")));
		}
		switch (call.p("markstr")) {
		case "1":
			rows.sort(Comparator.comparingDouble(row -> number(row.get("distance"))));
			break;
		case "2":
			rows.sort(Comparator.comparingDouble((Map<String, String> row) -> number(row.get("looknum"))).reversed());
			break;
		case "3":
			rows.sort(Comparator.comparingDouble((Map<String, String> row) -> number(row.get("id"))).reversed());
			break;
		default:
			rows.sort(Comparator.comparingDouble((Map<String, String> row) -> -number(row.get("is_top")))
					.thenComparingDouble(row -> number(row.get("id"))));
			break;
		}
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pagestr"))) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("id", row.get("id"));
			item.put("shopid", row.get("id"));
			item.put("shopname", text(row, "shopname"));
			item.put("shopaddress", text(row, "shopaddress"));
			item.put("shopphone", text(row, "shopphone"));
			item.put("distance", row.get("distance"));
			item.put("avggrade", text(row, "avggrade"));
			List<Map<String, String>> photos = photos(row.get("photostr"), "photoid");
			item.put("thumb_img", photos.isEmpty() ? "" : photos.get(0).get("thumb_img"));
			item.put("photostr", photos);
			result.add(item);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "Result", result);
	}

	/**
	 * 店铺详情（ShopInfoActivity、PersonalShopHaveActivity、ShopVoiceActivity）：每看一次人气加一；
	 * "result" 是店铺，"goodsresult" 是推荐的商品（goodscode 101 时没有）。
	 */
	private static Object shopInfo(Call call) {
		Map<String, String> shop = call.store.get("shop", call.p("idstr"));
		if (shop == null) {
			return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("looknum", String.valueOf((long) number(shop.get("looknum")) + 1));
		call.store.update("shop", shop.get("id"), changes);
		shop.putAll(changes);

		Map<String, Object> info = new LinkedHashMap<>();
		String[] keys = { "id", "shopname", "shopaddress", "shopphone", "shop_contact", "shopdesc", "keyword",
				"opentime", "openstate", "shopvoice", "class_id", "trade_id", "area_id", "la", "lo", "looknum",
				"praiseNum", "state", "is_top", "top_id", "add_time" };
		for (String key : keys) {
			info.put(key, text(shop, key));
		}
		Map<String, String> shopClass = call.store.get("shopclass", shop.get("class_id"));
		info.put("class_name", shopClass == null ? "" : shopClass.get("classname"));
		Map<String, String> area = call.store.first("area", "areaID", shop.get("area_id"));
		info.put("area_name", area == null ? "" : area.get("areaName"));
		info.put("distance", distance(shop, call.p("lastr"), call.p("strlo")));
		info.put("commentcount", String.valueOf(call.store.find("shopcomment",
				row -> shop.get("id").equals(row.get("shop_id"))).size()));
		info.put("photostr", photos(shop.get("photostr"), "photoid"));
		List<Map<String, String>> keepers = new ArrayList<>();
		Map<String, String> keeper = call.store.get("user", shop.get("keep_user_id"));
		if (keeper != null) {
			Map<String, String> keep = new LinkedHashMap<>();
			keep.put("user_id", keeper.get("id"));
			keep.put("nick_name", text(keeper, "nickname"));
			keepers.add(keep);
		}
		info.put("shop_keep_info", keepers);

		List<Object> goods = new ArrayList<>();
		List<Map<String, String>> rows = call.store.find("shopgoods",
				row -> shop.get("id").equals(row.get("shopid")) && "1".equals(row.get("isrecommend")));
		rows.sort(Comparator.comparingDouble((Map<String, String> row) -> number(row.get("id"))).reversed());
		for (Map<String, String> row : rows) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("id", row.get("id"));
			item.put("goodsname", text(row, "goodsname"));
			item.put("shopprice", text(row, "shopprice"));
			item.put("photostr", photos(row.get("photostr"), "goodsphotoid"));
			goods.add(item);
		}
		Map<String, Object> answer = Methods.reply(Methods.OK, "result", info);
		answer.put("goodscode", goods.isEmpty() ? Methods.FAIL : Methods.OK);
		answer.put("goodsresult", goods);
		return answer;
	}

	// ---- 赞、纠错、认领、评论 ----

	/** 点赞：100 赞好（praiseNum 加一），104 这个用户赞过了，101 没有这个店铺 */
	private static Object praise(Call call) {
		String shopId = call.p("shop_id");
		String userId = call.p("user_id");
		Map<String, String> shop = call.store.get("shop", shopId);
		if (shop == null || userId.isEmpty()) {
			return Methods.reply(Methods.FAIL);
		}
		if (!call.store.find("shoppraise", row -> shopId.equals(row.get("shop_id"))
				&& userId.equals(row.get("user_id"))).isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("shop_id", shopId);
		record.put("user_id", userId);
		record.put("addtime", Methods.now());
		call.store.insert("shoppraise", record);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("praiseNum", String.valueOf((long) number(shop.get("praiseNum")) + 1));
		call.store.update("shop", shopId, changes);
		return Methods.reply(Methods.OK);
	}

	/** 纠错：100 记下了，102 没有内容，101 没有这个店铺 */
	private static Object correction(Call call) {
		String message = call.dec("errorMassage").trim();
		if (message.isEmpty() || call.p("userIDstr").isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("shop", call.p("shopIDstr")) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("shop_id", call.p("shopIDstr"));
		record.put("user_id", call.p("userIDstr"));
		record.put("message", message);
		record.put("addtime", Methods.now());
		call.store.insert("shopcorrection", record);
		return Methods.reply(Methods.OK);
	}

	/** 认领：100 申请已记下（待审核），103 店铺已被认领，105 这个用户已申请过这个店铺，101 没有这个店铺 */
	private static Object claim(Call call) {
		String shopId = call.p("shopIDstr");
		String userId = call.p("userIDstr");
		Map<String, String> shop = call.store.get("shop", shopId);
		if (shop == null || userId.isEmpty() || "0".equals(userId)) {
			return Methods.reply(Methods.FAIL);
		}
		if ("3".equals(shop.get("state"))) {
			return Methods.reply("103");
		}
		if (!call.store.find("shopclaim", row -> shopId.equals(row.get("shop_id"))
				&& userId.equals(row.get("user_id"))).isEmpty()) {
			return Methods.reply("105");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("shop_id", shopId);
		record.put("user_id", userId);
		record.put("shopname", call.dec("shopName"));
		record.put("telphone", call.p("telphone"));
		record.put("contact", call.dec("contact"));
		record.put("message", call.dec("message"));
		record.put("imagepath", call.dec("imagePath"));
		record.put("la", call.p("lastr"));
		record.put("lo", call.p("lostr"));
		record.put("status", "0");
		record.put("addtime", Methods.now());
		call.store.insert("shopclaim", record);
		return Methods.reply(Methods.OK);
	}

	/** 评论列表：新的在前（界面倒过来显示）；content、userImage、NickName 按应用的读法做 URL 编码 */
	private static Object commentList(Call call) {
		String shopId = call.p("shopIDstr");
		List<Map<String, String>> rows = call.store.find("shopcomment", row -> shopId.equals(row.get("shop_id")));
		rows.sort(Comparator.comparingDouble((Map<String, String> row) -> number(row.get("id"))).reversed());
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pagestr"))) {
			Map<String, String> user = call.store.get("user", row.get("user_id"));
			Map<String, String> item = new LinkedHashMap<>();
			item.put("id", row.get("id"));
			item.put("comment_time", text(row, "comment_time"));
			item.put("content", encode(text(row, "content")));
			item.put("type", text(row, "type"));
			item.put("UserID", text(row, "user_id"));
			item.put("userImage", encode(user == null ? "" : text(user, "user_image")));
			item.put("NickName", encode(user == null ? "" : text(user, "nickname")));
			result.add(item);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "result", result);
	}

	/** 发表评论：100 记下了（店铺的平均评分跟着变），102 缺内容或用户，101 没有这个店铺 */
	private static Object addComment(Call call) {
		String shopId = call.p("shopIDstr");
		if (call.p("comment").trim().isEmpty() || call.p("userIDstr").isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("shop", shopId) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("shop_id", shopId);
		record.put("user_id", call.p("userIDstr"));
		record.put("content", call.p("comment"));
		record.put("type", call.p("typestr").isEmpty() ? "0" : call.p("typestr"));
		record.put("grade", call.p("gradestr"));
		record.put("comment_time", Methods.now());
		call.store.insert("shopcomment", record);
		double sum = 0;
		int count = 0;
		for (Map<String, String> row : call.store.find("shopcomment", row -> shopId.equals(row.get("shop_id")))) {
			if (row.get("grade") != null && !row.get("grade").isEmpty()) {
				sum += number(row.get("grade"));
				count++;
			}
		}
		if (count > 0) {
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("avggrade", String.format("%.1f", sum / count));
			call.store.update("shop", shopId, changes);
		}
		return Methods.reply(Methods.OK);
	}

	// ---- 开店和编辑 ----

	/**
	 * 开店（PublishShopActivity）：100 + 新编号，102 缺店名或发布人，103 同名同地址的店铺已有。
	 * 发布人就是店主（state 3）；他还没有店铺时，这个店铺成为他的店铺（user 的 shop_id）。
	 */
	private static Object addShop(Call call) {
		String name = call.dec("shopName").trim();
		String address = call.dec("shopAddress").trim();
		String userId = call.p("publishUserIDstr");
		if (name.isEmpty() || userId.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (sameShop(call, name, address, null)) {
			return Methods.reply("103");
		}
		Map<String, String> record = shopValues(call, "openTime");
		record.put("looknum", "0");
		record.put("praiseNum", "0");
		record.put("avggrade", "0");
		record.put("state", "3");
		record.put("user_id", userId);
		record.put("keep_user_id", userId);
		record.put("add_time", Methods.now());
		String id = call.store.insert("shop", record);
		Map<String, String> user = call.store.get("user", userId);
		if (user != null && (user.get("shop_id") == null || user.get("shop_id").isEmpty())) {
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("shop_id", id);
			changes.put("shop_name", name);
			changes.put("shop_address", address);
			changes.put("shop_contact", record.get("shop_contact"));
			changes.put("shop_phone", record.get("shopphone"));
			call.store.update("user", userId, changes);
		}
		return Methods.reply(Methods.OK, "result", id);
	}

	/** 编辑店铺（ShopMyShopEditActivity）：100 改好，101 没有这个店铺，104 另一个店铺同名同地址 */
	private static Object editShop(Call call) {
		String id = call.p("idstr");
		if (call.store.get("shop", id) == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (sameShop(call, call.dec("shopName").trim(), call.dec("shopAddress").trim(), id)) {
			return Methods.reply("104");
		}
		call.store.update("shop", id, shopValues(call, "opentime"));
		return Methods.reply(Methods.OK);
	}

	private static boolean sameShop(Call call, String name, String address, String exceptId) {
		return !call.store.find("shop", row -> name.equals(row.get("shopname"))
				&& address.equals(text(row, "shopaddress")) && !row.get("id").equals(exceptId)).isEmpty();
	}

	/**
	 * AddShop 和 ShopEdit 共有的列。shopVoice 参数两个界面都固定发 "1"（只是个标记），
	 * 语音路径只由 UpdateShopVoice 写，这里不动它。
	 */
	private static Map<String, String> shopValues(Call call, String openTimeParam) {
		Map<String, String> values = new LinkedHashMap<>();
		values.put("shopname", call.dec("shopName").trim());
		values.put("shopaddress", call.dec("shopAddress").trim());
		values.put("shopphone", call.dec("shopPhone"));
		values.put("shop_contact", call.dec("shopContact"));
		values.put("shopdesc", call.dec("shopDetails"));
		values.put("keyword", call.dec("keyWord"));
		values.put("opentime", call.dec(openTimeParam));
		values.put("openstate", call.p("openState"));
		values.put("class_id", call.p("classIDstr"));
		values.put("trade_id", call.p("tradeIDstr"));
		values.put("area_id", call.p("areaIDstr"));
		values.put("la", call.p("lastr"));
		values.put("lo", call.p("lostr"));
		values.put("is_top", call.p("istopstr").isEmpty() ? "0" : call.p("istopstr"));
		values.put("top_id", call.p("topIDstr").isEmpty() ? "0" : call.p("topIDstr"));
		values.put("photostr", call.dec("photostr"));
		return values;
	}

	// ---- 商品 ----

	private static Map<String, String> goodsValues(Call call, boolean edit) {
		Map<String, String> values = new LinkedHashMap<>();
		values.put("goodsname", call.dec("goodsName").trim());
		values.put("shopid", call.p("shopIDstr"));
		values.put("isrecommend", "1".equals(call.p("isrecommendstr")) ? "1" : "0");
		values.put("shopprice", call.dec("shopPricestr"));
		values.put("goodsinfo", call.dec("goodsInfo"));
		values.put("photostr", call.dec("photostr"));
		if (!edit) {
			values.put("addtime", Methods.now());
		}
		return values;
	}

	/** GoodsModel 的样子：加上店铺名，图片列展开 */
	private static Object goodsView(Call call, Map<String, String> row) {
		Map<String, Object> item = new LinkedHashMap<>(row);
		Map<String, String> shop = call.store.get("shop", row.get("shopid"));
		item.put("shopname", shop == null ? "" : text(shop, "shopname"));
		item.put("photostr", Methods.images(row.get("photostr")));
		return item;
	}

	// ---- 小工具 ----

	/** 第 pagestr 页（从 1 起，每页 PAGE 条） */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, String pagestr) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(pagestr.trim()));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(rows.size(), (page - 1) * PAGE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	/** 图片列展开，每张图带上编号键（photoid / goodsphotoid，按顺序从 1 起） */
	private static List<Map<String, String>> photos(String value, String idKey) {
		List<Map<String, String>> photos = Methods.images(value);
		for (int i = 0; i < photos.size(); i++) {
			photos.get(i).put(idKey, String.valueOf(i + 1));
		}
		return photos;
	}

	private static String parentClass(Call call, String classId) {
		Map<String, String> shopClass = call.store.get("shopclass", classId);
		return shopClass == null ? null : shopClass.get("pid");
	}

	/** 空或 "0" 表示不过滤 */
	private static boolean all(String value) {
		return value == null || value.isEmpty() || "0".equals(value);
	}

	private static boolean contains(Map<String, String> row, String word, String... columns) {
		for (String column : columns) {
			if (row.get(column) != null && row.get(column).contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** 店铺到 (la, lo) 的直线距离，整数米；任一方没有坐标时 0 */
	private static String distance(Map<String, String> shop, String la, String lo) {
		double lat1 = number(la);
		double lon1 = number(lo);
		double lat2 = number(shop.get("la"));
		double lon2 = number(shop.get("lo"));
		if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
			return "0";
		}
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return String.valueOf(Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String text(Map<String, String> row, String key) {
		String value = row.get(key);
		return value == null ? "" : value;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
