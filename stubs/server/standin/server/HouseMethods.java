package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * 房屋、二手物品、二手车和置顶的方法，数据在 seed_house.txt 的表里：
 * housetype、houseclass、house、oldgoodsclass、oldgoods、oldcarclass、oldcar、toptime、toporder。
 * <p>
 * 列表每页 30 条（界面按 30 判断还有没有下一页）。参数里的用户编号为空时是公开列表，只列已通过审核的
 * （status 1）；带用户编号时是“我的发布”，列这个用户的全部。排序号：0 默认（置顶的在前，再按发布时间），
 * 1 价格从低到高，2 价格从高到低，3 最新发布（二手车 3 车龄最短，4 里程最少）。
 */
final class HouseMethods {
	private HouseMethods() {
	}

	static final int PAGE_SIZE = 30;

	/** 置顶类型 → 表 */
	private static final String[][] TOP_TYPES = { { "1", "house" }, { "2", "oldcar" }, { "3", "oldgoods" },
			{ "6", "job" } };

	static void register(Methods m) {
		registerHouse(m);
		registerGoods(m);
		registerCar(m);
		registerTop(m);
	}

	// ---------------------------------------------------------------- 房屋

	private static void registerHouse(Methods m) {
		m.list("HOUSE", "GetSupplyType", "housetype", "Result").order("supplytypeid", false);
		m.list("HOUSE", "GetHouseTypeList", "houseclass", "Result").order("housetypeid", false);
		// HouseListActivity、HouseSearchActivity、PersonalHouseListActivity → HouseModel
		m.on("HOUSE", "GetHouseInfo", call -> page(call, "house", "pageStr", "userIDStr", (c, row) -> {
			return eq(c.p("supplyTypeIDStr"), row.get("supplytypeid"))
					&& eq(c.p("strAreaID"), row.get("areaID"))
					&& between(row.get("price"), c.p("strMinPrice"), c.p("strMaxPrice"))
					&& contains(c.dec("keyWord"), row, "title", "housedesc", "houseaddress");
		}, order(call.p("strOrder"), "price", "addtime"), row -> houseItem(call.store, row)));
		// HouseDetailActivity → HouseDetailModel（结果键是小写的 result）
		m.on("HOUSE", "GetModel", call -> {
			Map<String, String> row = call.store.get("house", call.p("houseidstr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
			}
			return Methods.reply(Methods.OK, "result", houseDetail(call.store, row));
		});
		m.on("HOUSE", "AddHouseInfo", call -> add(call, "house", "1", "userIDstr", "title", "isTopstr",
				houseColumns(call)));
		m.on("HOUSE", "EditHouseInfo", call -> edit(call, "house", "houseIDstr", houseColumns(call)));
		m.on("HOUSE", "DeleteHouseInfo", call -> delete(call, "house", "houseID"));
	}

	private static Map<String, String> houseColumns(Call call) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("title", call.dec("title"));
		row.put("areaID", call.p("areaIDstr"));
		// 发布页的户型在 houseTypeIDstr；编辑页也放在 houseTypeIDstr，houseClassIDstr 固定为 "0"
		row.put("housetypeid", call.p("houseTypeIDstr").isEmpty() ? call.p("houseClassIDstr") : call.p("houseTypeIDstr"));
		row.put("supplytypeid", call.p("supplyTypeIDstr"));
		row.put("houseaddress", call.dec("houseAddress"));
		row.put("measurearea", call.dec("measureAreastr"));
		row.put("price", call.p("pricestr"));
		row.put("floordesc", call.dec("floorDesc"));
		row.put("contactperson", call.dec("contactsPerson"));
		row.put("contacttel", call.dec("contactsTel"));
		row.put("housedesc", call.dec("houseDesc"));
		row.put("photostr", call.dec("photoImgStr"));
		return row;
	}

	private static Map<String, Object> houseItem(Store store, Map<String, String> row) {
		Map<String, Object> item = new LinkedHashMap<>();
		for (String key : new String[] { "houseID", "title", "housedesc", "measurearea", "price", "addtime",
				"status", "nopassreason", "istop", "topid" }) {
			item.put(key, s(row, key));
		}
		item.put("priceunit", s(store.get("housetype", row.get("supplytypeid")), "priceunit"));
		item.put("photostr", Methods.images(row.get("photostr")));
		return item;
	}

	private static Map<String, Object> houseDetail(Store store, Map<String, String> row) {
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("houseid", s(row, "houseID"));
		for (String key : new String[] { "title", "supplytypeid", "housetypeid", "houseaddress", "measurearea",
				"floordesc", "price", "housedesc", "contactperson", "contacttel", "addtime", "istop", "topid" }) {
			detail.put(key, s(row, key));
		}
		Map<String, String> supply = store.get("housetype", row.get("supplytypeid"));
		detail.put("supplytypename", s(supply, "supplytypename"));
		detail.put("priceunit", s(supply, "priceunit"));
		detail.put("housetypename", s(store.get("houseclass", row.get("housetypeid")), "housetypename"));
		detail.put("areaid", s(row, "areaID"));
		detail.put("areaname", areaName(store, row.get("areaID")));
		detail.put("state", s(row, "status"));
		detail.put("ptotostr", Methods.images(row.get("photostr")));
		return detail;
	}

	// ---------------------------------------------------------------- 二手物品

	private static void registerGoods(Methods m) {
		m.list("OldGoods", "GetOldGoodsClass", "oldgoodsclass", "Result").order("oldClassID", false);
		// OldGoodsListActivity、OldGoodsSearchActivity、PersonalOldGoodsListActivity → OldGoodsListModel
		m.on("OldGoods", "GetOldGoodsList", call -> page(call, "oldgoods", "pageStr", "userIDStr", (c, row) -> {
			return eq(c.p("classIDStr"), row.get("ClassID"))
					&& eq(c.p("areaIDSrt"), row.get("areaID"))
					&& between(row.get("price"), c.p("startPriceStr"), c.p("endPriceStr"))
					&& contains(c.dec("keyWord"), row, "title", "goodsDesc");
		}, order(call.p("markStr"), "price", "addTime"), row -> goodsItem(call.store, row)));
		// OldGoodsDetailActivity → GoodsDetailModel
		m.on("OldGoods", "GetModel", call -> {
			Map<String, String> row = call.store.get("oldgoods", call.p("oldGoodsIDStr"));
			if (row == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			Map<String, Object> detail = new LinkedHashMap<>();
			for (String key : new String[] { "oldGoodsID", "title", "price", "contact", "contactPhone", "goodsDesc",
					"addTime", "istop", "topid" }) {
				detail.put(key, s(row, key));
			}
			detail.put("className", s(call.store.get("oldgoodsclass", row.get("ClassID")), "className"));
			detail.put("classid", s(row, "ClassID"));
			detail.put("areaid", s(row, "areaID"));
			detail.put("areaName", areaName(call.store, row.get("areaID")));
			detail.put("state", s(row, "status"));
			detail.put("photo", Methods.images(row.get("photo")));
			return Methods.reply(Methods.OK, "Result", detail);
		});
		m.on("OldGoods", "AddOldGoodsInfo", call -> add(call, "oldgoods", "3", "userIDStr", "title", "isTopStr",
				goodsColumns(call)));
		m.on("OldGoods", "UpdateOldGoodsInfo", call -> edit(call, "oldgoods", "oldGoodsIDStr", goodsColumns(call)));
		m.on("OldGoods", "DeleteOldGoodsInfo", call -> delete(call, "oldgoods", "oldGoodsIDStr"));
	}

	private static Map<String, String> goodsColumns(Call call) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("title", call.dec("title"));
		row.put("areaID", call.p("areaIDStr"));
		row.put("ClassID", call.p("oldClassIDStr"));
		row.put("price", call.p("priceStr"));
		row.put("contact", call.dec("contact"));
		row.put("contactPhone", call.dec("contactPhone"));
		row.put("goodsDesc", call.dec("goodsDesc"));
		row.put("photo", call.dec("photoImgStr"));
		return row;
	}

	private static Map<String, Object> goodsItem(Store store, Map<String, String> row) {
		Map<String, Object> item = new LinkedHashMap<>();
		for (String key : new String[] { "oldGoodsID", "status", "title", "price", "addTime", "ClassID", "istop",
				"nopassreason" }) {
			item.put(key, s(row, key));
		}
		item.put("areaName", areaName(store, row.get("areaID")));
		item.put("CLassName", s(store.get("oldgoodsclass", row.get("ClassID")), "className"));
		item.put("photo", Methods.images(row.get("photo")));
		return item;
	}

	// ---------------------------------------------------------------- 二手车

	private static void registerCar(Methods m) {
		m.list("CAR", "GetOldCarClass", "oldcarclass", "Result").order("oldcarclassid", false);
		// OldCarListActivity、OldCarSearchActivity、PersonalOldCarListActivity → CarModel
		m.on("CAR", "GetOldCarList", call -> page(call, "oldcar", "pageStr", "userIDStr", (c, row) -> {
			return eq(c.p("oldcarClassIDStr"), row.get("oldcarclassid"))
					&& eq(c.p("areaStr"), row.get("areaID"))
					&& eq(c.p("autoStr"), row.get("isauto"))
					&& between(row.get("mileage"), "", c.p("mileageStr"))
					&& between(row.get("price"), c.p("lowPriceStr"), c.p("highPriceStr"))
					&& contains(c.dec("strWhereStr"), row, "title", "brandmodels", "cardesc");
		}, carOrder(call.p("strOrder")), row -> carItem(row)));
		// OldCarDetailActivity → CarDetialModel
		m.on("CAR", "GetModel", call -> {
			String id = call.p("oldcaridstr").isEmpty() ? call.p("caridstr") : call.p("oldcaridstr");
			Map<String, String> row = call.store.get("oldcar", id);
			if (row == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			Map<String, Object> detail = new LinkedHashMap<>();
			for (String key : new String[] { "oldcarid", "title", "contact", "contactphone", "brandmodels", "color",
					"isauto", "mileage", "cardesc", "buyyear", "price", "istop", "topid", "addtime",
					"oldcarclassid" }) {
				detail.put(key, s(row, key));
			}
			detail.put("areaid", s(row, "areaID"));
			detail.put("areaname", areaName(call.store, row.get("areaID")));
			detail.put("oldcarclassname", s(call.store.get("oldcarclass", row.get("oldcarclassid")), "classname"));
			detail.put("username", s(call.store.get("user", row.get("user_id")), "nickname"));
			detail.put("state", s(row, "status"));
			detail.put("ptotostr", Methods.images(row.get("photostr")));
			return Methods.reply(Methods.OK, "Result", detail);
		});
		m.on("CAR", "AddOldCarInfo", call -> add(call, "oldcar", "2", "userIDstr", "title", "isTopstr",
				carColumns(call)));
		m.on("CAR", "EditOldCarInfo", call -> edit(call, "oldcar", "oldCarIDStr", carColumns(call)));
		m.on("CAR", "DeleteOldCarInfo", call -> delete(call, "oldcar", "oldCarID"));
	}

	private static Map<String, String> carColumns(Call call) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("title", call.dec("title"));
		row.put("oldcarclassid", call.p("oldcarClassIDstr"));
		row.put("price", call.p("pricestr"));
		row.put("areaID", call.p("areaIDstr"));
		row.put("contact", call.dec("contactstr"));
		row.put("contactphone", call.dec("contactPhonestr"));
		row.put("brandmodels", call.dec("brandModels"));
		row.put("color", call.dec("colorstr"));
		row.put("isauto", call.p("isAutostr"));
		row.put("mileage", call.p("mileagestr"));
		row.put("cardesc", call.dec("carDescstr"));
		row.put("buyyear", call.p("buyYearstr"));
		row.put("photostr", call.dec("photoImgStr"));
		return row;
	}

	private static Map<String, Object> carItem(Map<String, String> row) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("id", s(row, "oldcarid"));
		for (String key : new String[] { "title", "price", "buyyear", "isauto", "mileage", "istop", "status",
				"addtime", "nopassreason" }) {
			item.put(key, s(row, key));
		}
		item.put("photostr", Methods.images(row.get("photostr")));
		return item;
	}

	private static Comparator<Map<String, String>> carOrder(String order) {
		switch (order) {
		case "3":
			// 车龄最短：购买年份大的在前
			return byNumber("buyyear").reversed().thenComparing(byNumber("oldcarid").reversed());
		case "4":
			return byNumber("mileage").thenComparing(byNumber("oldcarid").reversed());
		default:
			return order(order, "price", "addtime");
		}
	}

	// ---------------------------------------------------------------- 置顶

	private static void registerTop(Methods m) {
		// TopPublishTimeActivity：这一类信息可买的置顶时长
		m.list("System", "GetTopList", "toptime", "Result").eq("typeStr", "typeid").order("topid", false);
		// 详情页的“推广”：给一条信息建置顶订单，答订单号（"result"）；已置顶的 104；同一条信息没付的订单直接再用
		m.on("System", "GetTopOrderNum", call -> {
			String type = call.p("typeStr");
			Map<String, String> item = listing(call.store, type, call.p("keyIDStr"));
			if (item == null) {
				return Methods.reply(Methods.FAIL);
			}
			if ("1".equals(item.get("istop"))) {
				return Methods.reply("104");
			}
			for (Map<String, String> order : call.store.find("toporder", row -> type.equals(row.get("typeid"))
					&& call.p("keyIDStr").equals(row.get("key_id")) && !"1".equals(row.get("paid")))) {
				return Methods.reply(Methods.OK, "result", order.get("order_num"));
			}
			return Methods.reply(Methods.OK, "result", newOrder(call.store, type, call.p("keyIDStr"),
					s(item, "user_id")));
		});
		// TopPublishActivity 去支付：订单记下所选时长和金额。101 没有这个订单（或不是这个用户的）或时长不对，103 已付过；
		// 没选时长（TopIDStr 为空）答 100 什么也不记，页面自己提示“请选择置顶时长”
		m.on("System", "UpdateTopInfo", call -> {
			Map<String, String> order = order(call.store, call.p("OrderNum"));
			if (order == null || !call.p("userIDStr").equals(order.get("user_id"))) {
				return Methods.reply(Methods.FAIL);
			}
			if ("1".equals(order.get("paid"))) {
				return Methods.reply("103");
			}
			if (call.p("TopIDStr").isEmpty()) {
				return Methods.reply(Methods.OK);
			}
			Map<String, String> time = call.store.get("toptime", call.p("TopIDStr"));
			if (time == null || !time.get("typeid").equals(order.get("typeid"))) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("topid", time.get("topid"));
			changes.put("fees", time.get("topfees"));
			call.store.update("toporder", order.get("id"), changes);
			return Methods.reply(Methods.OK);
		});
		// 微信支付成功后（TopPublishPayCheckActivity）和离开支付后回来确认（HomeOutActivity）：
		// 只有支付平台通知过到账的订单才生效（信息置顶），否则 101
		m.on("System", "TopOrderPaySuccess", call -> applyPaid(call.store, call.p("OrderNum"), call.p("payment_type")));
		m.on("System", "AddTopTime", call -> {
			Map<String, String> order = order(call.store, call.p("OrderNum"));
			if (order == null || !call.p("userIDStr").equals(order.get("user_id"))) {
				return Methods.reply(Methods.FAIL);
			}
			return applyPaid(call.store, call.p("OrderNum"), call.p("paymentTypestr"));
		});
	}

	/**
	 * 支付平台的到账通知（StandInServer 的 Notify/ 页）：订单记为已付款，选好了时长的随即置顶；false 为没有这个置顶订单。
	 * 头一次记为已付款时给用户加付款成功页说的“获得N积分”：N 是费用四舍五入的整数（与付款成功页相同）
	 */
	static boolean notified(Store store, String orderNum, String paymentType) {
		Map<String, String> order = order(store, orderNum);
		if (order == null) {
			return false;
		}
		Map<String, String> user = store.get("user", order.get("user_id"));
		if (!"1".equals(order.get("paid")) && user != null && !s(order, "fees").isEmpty()) {
			long points = new BigDecimal(order.get("fees")).setScale(0, RoundingMode.HALF_UP).longValue();
			Map<String, String> userChanges = new LinkedHashMap<>();
			userChanges.put("integral", String.valueOf((long) number(user.get("integral"), 0) + points));
			store.update("user", user.get("id"), userChanges);
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("paid", "1");
		store.update("toporder", order.get("id"), changes);
		applyPaid(store, orderNum, paymentType);
		return true;
	}

	private static Object applyPaid(Store store, String orderNum, String paymentType) {
		Map<String, String> order = order(store, orderNum);
		if (order == null || !"1".equals(order.get("paid")) || s(order, "topid").isEmpty()) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("payment_type", paymentType);
		store.update("toporder", order.get("id"), changes);
		Map<String, String> top = new LinkedHashMap<>();
		top.put("istop", "1");
		top.put("topid", order.get("topid"));
		store.update(table(order.get("typeid")), order.get("key_id"), top);
		return Methods.reply(Methods.OK);
	}

	private static Map<String, String> order(Store store, String orderNum) {
		return orderNum.isEmpty() ? null : store.first("toporder", "order_num", orderNum);
	}

	/** 建一张没付的置顶订单，返回订单号 */
	static String newOrder(Store store, String type, String keyID, String userID) {
		Map<String, String> order = new LinkedHashMap<>();
		order.put("typeid", type);
		order.put("key_id", keyID);
		order.put("user_id", userID);
		order.put("paid", "0");
		order.put("addtime", Methods.now());
		String id = store.insert("toporder", order);
		String orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("order_num", orderNum);
		store.update("toporder", id, changes);
		return orderNum;
	}

	private static String table(String type) {
		for (String[] pair : TOP_TYPES) {
			if (pair[0].equals(type)) {
				return pair[1];
			}
		}
		return null;
	}

	private static Map<String, String> listing(Store store, String type, String id) {
		String table = table(type);
		if (table == null || id.isEmpty()) {
			return null;
		}
		try {
			return store.get(table, id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 共用

	/**
	 * 新增一条（发布页）：100 成功；102 标题或用户为空；101 没有这个用户；104 这个用户已发布过同样标题的。
	 * 带置顶（isTop 为 1）时同时建一张置顶订单，订单号在 "OrderNum"。
	 */
	private static Object add(Call call, String table, String type, String userParam, String titleParam,
			String topParam, Map<String, String> columns) {
		String userID = call.p(userParam);
		String title = call.dec(titleParam).trim();
		if (userID.isEmpty() || title.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (!call.store.find(table, row -> userID.equals(row.get("user_id")) && title.equals(row.get("title")))
				.isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> row = new LinkedHashMap<>(columns);
		row.put("user_id", userID);
		row.put(table.equals("oldgoods") ? "addTime" : "addtime", Methods.now());
		row.put("status", "1");
		row.put("istop", "0");
		String id = call.store.insert(table, row);
		Map<String, Object> answer = Methods.reply(Methods.OK, "result", id);
		if ("1".equals(call.p(topParam))) {
			answer.put("OrderNum", newOrder(call.store, type, id, userID));
		}
		return answer;
	}

	/** 修改（编辑页）：100 改好，101 没有这条 */
	private static Object edit(Call call, String table, String idParam, Map<String, String> columns) {
		String id = call.p(idParam);
		if (id.isEmpty() || call.store.get(table, id) == null) {
			return Methods.reply(Methods.FAIL);
		}
		call.store.update(table, id, columns);
		return Methods.reply(Methods.OK);
	}

	/** 删除（详情页）：100 删了，101 没有这条 */
	private static Object delete(Call call, String table, String idParam) {
		String id = call.p(idParam);
		String idColumn = call.store.idColumn(table);
		int count = id.isEmpty() ? 0 : call.store.delete(table, row -> id.equals(row.get(idColumn)));
		return Methods.reply(count > 0 ? Methods.OK : Methods.FAIL);
	}

	/** 一页列表：{"code":"100","Result":[…]}，没有（或页码超出）时 101 + [] */
	private static Object page(Call call, String table, String pageParam, String userParam,
			BiPredicate<Call, Map<String, String>> filter, Comparator<Map<String, String>> order,
			Function<Map<String, String>, Object> view) {
		String userID = call.p(userParam).trim();
		List<Map<String, String>> rows = call.store.find(table, row -> (userID.isEmpty() || "0".equals(userID)
				? "1".equals(row.get("status")) : userID.equals(row.get("user_id"))) && filter.test(call, row));
		rows.sort(order);
		int page;
		try {
			page = Math.max(1, Integer.parseInt(call.p(pageParam).trim()));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) {
			result.add(view.apply(row));
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "Result", result);
	}

	/** 排序号 → 比较器（见类注释） */
	private static Comparator<Map<String, String>> order(String order, String priceColumn, String timeColumn) {
		Comparator<Map<String, String>> newest = Comparator.comparing((Map<String, String> row) -> s(row, timeColumn))
				.reversed();
		switch (order) {
		case "1":
			return byNumber(priceColumn).thenComparing(newest);
		case "2":
			return byNumber(priceColumn).reversed().thenComparing(newest);
		case "3":
			return newest;
		default:
			return Comparator.comparing((Map<String, String> row) -> "1".equals(row.get("istop")) ? 0 : 1)
					.thenComparing(newest);
		}
	}

	private static Comparator<Map<String, String>> byNumber(String column) {
		return Comparator.comparingDouble(row -> number(row.get(column), 0));
	}

	/** 条件为空（或 "0"，即“全部”）时不过滤 */
	private static boolean eq(String wanted, String value) {
		return wanted.trim().isEmpty() || "0".equals(wanted.trim()) || wanted.trim().equals(value);
	}

	private static boolean between(String value, String low, String high) {
		double number = number(value, 0);
		if (!low.trim().isEmpty() && number < number(low, Double.NEGATIVE_INFINITY)) {
			return false;
		}
		return high.trim().isEmpty() || number <= number(high, Double.POSITIVE_INFINITY);
	}

	private static boolean contains(String word, Map<String, String> row, String... columns) {
		if (word.trim().isEmpty()) {
			return true;
		}
		for (String column : columns) {
			if (s(row, column).contains(word.trim())) {
				return true;
			}
		}
		return false;
	}

	private static double number(String value, double otherwise) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return otherwise;
		}
	}

	private static String areaName(Store store, String areaID) {
		return s(store.get("area", areaID), "areaName");
	}

	private static String s(Map<String, String> row, String key) {
		String value = row == null ? null : row.get(key);
		return value == null ? "" : value;
	}
}
