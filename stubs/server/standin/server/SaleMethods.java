package standin.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 团购商品和订单的方法，数据在 seed_sale.txt 的表里：
 * groupclass（分类）、sale（商品）、salegreat（点赞）、salecomment（评论）、grouporder（订单）；
 * 店铺取 seed.txt 的 shop 表（id、user_id、shopname、shopaddress、shopphone、avggrade、la、lo），
 * 用户取 user 表（integral 是积分）。
 * <p>
 * 订单 State：0 待付款，1 已付款未消费，2 已消费，3 申请结算，4 已结算。
 */
final class SaleMethods {
	private SaleMethods() {
	}

	/** 列表每页的条数（团购列表、秒杀、订单、商品汇总、评论都按满 30 条才翻页） */
	private static final int PAGE = 30;

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Methods m) {
		// 团购首页的分类格子（Trade NetookShopClassList typeStr=1）由 ShopMethods 答，取这里 groupclass 表的一级分类
		// 全部分类（pid_str 为空时全部，否则只要这个父类下的）
		m.list("SALE", "GetGroupClassList", "groupclass", "result")
				.eq("pid_str", "pid").order("sort", false).view(SaleMethods::classView);

		// 首页热销：page 从 1 起，pageSize 条一页
		m.on("SALE", "GetIsRecommendGoodsListByPage", call -> {
			List<Map<String, String>> rows = call.store.find("sale",
					row -> "1".equals(row.get("IsRecommend")) && !"1".equals(row.get("SecondBuy")));
			rows.sort(byNumber("ID").reversed());
			return goodsPage(rows, call.p("page"), (int) number(call.p("pageSize"), 5));
		});
		m.on("SALE", "GetNetookShopGroupGoodsList", SaleMethods::goodsList);
		m.on("SALE", "GetSecondBuyGoodsList", call -> {
			String word = call.dec("keyword").trim();
			List<Map<String, String>> rows = call.store.find("sale", row -> "1".equals(row.get("SecondBuy"))
					&& (word.isEmpty() || contains(row, word, "GoodsName", "GroupBiref")));
			rows.sort(Comparator.comparing((Map<String, String> row) -> value(row, "StartTime")));
			return goodsPage(rows, call.p("pageStr"), PAGE);
		});
		m.on("SALE", "GetNetookShopGroupGoodsDetails", call -> {
			Map<String, String> goods = call.store.get("sale", call.p("idStr"));
			if (goods == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			return Methods.reply(Methods.OK, "Result", detailView(call.store, goods));
		});
		m.on("SALE", "AddGroupGoodsGreat", SaleMethods::addGreat);

		// 评论：新的在前，30 条一页
		m.on("SALE", "GetNetookShopGroupGoodsCommentList", SaleMethods::commentList);
		m.add("SALE", "AddNetookShopGroupGoodsComment", "salecomment")
				.require("comment", "userIDStr", "goodsIDStr")
				.col("goodsIDStr", "goods_id").col("userIDStr", "user_id").dec("comment", "Comment")
				.col("typeStr", "Type").col("gradeStr", "grade").now("CommentTime");

		// 订单
		m.on("SALE", "AddGroupOrderInfo", SaleMethods::addOrder);
		m.on("SALE", "GetGroupOrderList", SaleMethods::orderList);
		m.on("SALE", "GetGroupOrderModel", call -> {
			Map<String, String> order = call.store.get("grouporder", call.p("idStr"));
			if (order == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			return Methods.reply(Methods.OK, "Result", orderDetailView(call.store, order));
		});
		m.on("SALE", "EditGroupOrderState", SaleMethods::editOrderState);
		m.on("SALE", "DeleteGroupOrder", call -> Methods.reply(
				call.store.delete("grouporder", row -> call.p("idStr").equals(row.get("ID"))) > 0
						? Methods.OK : Methods.FAIL));
		// 付款成功（微信支付结果页、离开支付后回来确认）：支付平台通知过到账的订单才答 100
		m.on("SALE", "OrderSuccess", SaleMethods::orderPaid);
		m.on("SALE", "OrderSuccessWeiPay", SaleMethods::orderPaid);

		// 商家核对团购券：{"code":"100","Result":State}；shopID 给出时只认这个店的券
		m.on("SALE", "SearchGroupOrderStateByQrCodePathOrgroupCode", call -> {
			Map<String, String> order = orderByCode(call);
			if (order == null) {
				return Methods.reply(Methods.FAIL);
			}
			String shopId = call.p("shopID");
			if (!shopId.isEmpty()) {
				Map<String, String> goods = call.store.get("sale", order.get("goods_id"));
				if (goods == null || !shopId.equals(goods.get("shopid"))) {
					return Methods.reply(Methods.FAIL);
				}
			}
			return Methods.reply(Methods.OK, "Result", value(order, "State"));
		});
		// 使用团购券：100 用好，104 已用过，105 还没付款，101 没有这张券
		m.on("SALE", "UpdateGroupOrderStateByQrCodePathOrgroupCode", call -> {
			Map<String, String> order = orderByCode(call);
			if (order == null) {
				return Methods.reply(Methods.FAIL);
			}
			String state = value(order, "State");
			if ("0".equals(state)) {
				return Methods.reply("105");
			}
			if (!"1".equals(state)) {
				return Methods.reply("104");
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("State", "2");
			changes.put("usetime", Methods.now());
			call.store.update("grouporder", order.get("ID"), changes);
			return Methods.reply(Methods.OK);
		});

		// 商家的团购商品汇总：每件商品卖出（已付款）的件数和已消费的件数
		m.on("SALE", "GetGroupGoodsList", SaleMethods::goodsCountList);
	}

	// ---- 分类和商品 ----

	private static Object classView(Map<String, String> row) {
		Map<String, String> view = new LinkedHashMap<>();
		view.put("id", row.get("id"));
		view.put("pid", value(row, "pid"));
		view.put("classname", value(row, "classname"));
		view.put("classimg", value(row, "classimg"));
		view.put("outsidelink", "");
		return view;
	}

	/**
	 * 团购列表和搜索：areaIDstr（"0" 全部）、classIDStr（"0"/空 全部；一级分类含它的子类）、
	 * keyWord（在名称、简介、分类名里找）、markStr（0 最新，1 离我最近，2 价格最低，3 销量最高）。
	 * 秒杀商品不在这里（它们只在秒杀列表里，按开抢时间买）。
	 */
	private static Object goodsList(Call call) {
		String area = call.p("areaIDstr");
		String classId = call.p("classIDStr");
		String word = Call.decode(call.dec("keyWord")).trim();
		Predicate<Map<String, String>> filter = row -> !"1".equals(row.get("SecondBuy"))
				&& (area.isEmpty() || "0".equals(area) || area.equals(row.get("areaID")))
				&& (classId.isEmpty() || "0".equals(classId) || inClass(call.store, row, classId))
				&& (word.isEmpty() || contains(row, word, "GoodsName", "GroupBiref")
						|| className(call.store, row).contains(word));
		List<Map<String, String>> rows = call.store.find("sale", filter);
		switch (call.p("markStr")) {
		case "1":
			double la = number(call.p("laStr"), 0);
			double lo = number(call.p("loStr"), 0);
			rows.sort(Comparator.comparingDouble(row -> distance(call.store, row, la, lo)));
			break;
		case "2":
			rows.sort(byNumber("GroupPrice"));
			break;
		case "3":
			rows.sort(byNumber("sales").reversed());
			break;
		default:
			rows.sort(byNumber("ID").reversed());
			break;
		}
		return goodsPage(rows, call.p("pageStr"), PAGE);
	}

	private static boolean inClass(Store store, Map<String, String> goods, String classId) {
		String own = value(goods, "classid");
		if (classId.equals(own)) {
			return true;
		}
		Map<String, String> cls = store.get("groupclass", own);
		return cls != null && classId.equals(cls.get("pid"));
	}

	private static String className(Store store, Map<String, String> goods) {
		Map<String, String> cls = store.get("groupclass", value(goods, "classid"));
		return cls == null ? "" : value(cls, "classname");
	}

	/** 商品所在店铺离 (la, lo) 的距离（平方）；店铺没有坐标时排在最后 */
	private static double distance(Store store, Map<String, String> goods, double la, double lo) {
		Map<String, String> shop = store.get("shop", goods.get("shopid"));
		if (shop == null || value(shop, "la").isEmpty() || value(shop, "lo").isEmpty()) {
			return Double.MAX_VALUE;
		}
		double dla = number(shop.get("la"), 0) - la;
		double dlo = number(shop.get("lo"), 0) - lo;
		return dla * dla + dlo * dlo;
	}

	private static Object goodsPage(List<Map<String, String>> rows, String page, int size) {
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, page, size)) {
			result.add(listView(row));
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "Result", result);
	}

	/** SaleListModel */
	private static Map<String, Object> listView(Map<String, String> goods) {
		Map<String, Object> view = new LinkedHashMap<>();
		for (String key : new String[] { "ID", "GoodsName", "GroupBiref", "GroupPrice", "ShopPrice", "GoodsCount",
				"SecondBuy" }) {
			view.put(key, value(goods, key));
		}
		view.put("photo", Methods.images(goods.get("photo")));
		return view;
	}

	/** SaleDetailModel：商品、店铺、评论数 */
	private static Map<String, Object> detailView(Store store, Map<String, String> goods) {
		Map<String, Object> view = listView(goods);
		for (String key : new String[] { "GoodsInfo", "GroupPackage", "Integral", "StartTime", "EndTime",
				"praise_count" }) {
			view.put(key, value(goods, key));
		}
		Map<String, String> shop = store.get("shop", goods.get("shopid"));
		view.put("ShopID", value(goods, "shopid"));
		view.put("ShopName", shop == null ? "" : value(shop, "shopname"));
		view.put("ShopAddress", shop == null ? "" : value(shop, "shopaddress"));
		view.put("ShopPhone", shop == null ? "" : value(shop, "shopphone"));
		view.put("AvgGrade", shop == null ? "" : value(shop, "avggrade"));
		view.put("la", shop == null ? "" : value(shop, "la"));
		view.put("lo", shop == null ? "" : value(shop, "lo"));
		String id = goods.get("ID");
		view.put("CommentNum", String.valueOf(store.find("salecomment", row -> id.equals(row.get("goods_id"))).size()));
		return view;
	}

	/** 点赞：100 赞上了，104 这个用户已经赞过，101 没有这个商品或用户 */
	private static Object addGreat(Call call) {
		String goodsId = call.p("group_goods_id");
		String userId = call.p("user_id");
		Map<String, String> goods = call.store.get("sale", goodsId);
		if (goods == null || call.store.get("user", userId) == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (!call.store.find("salegreat", row -> goodsId.equals(row.get("goods_id"))
				&& userId.equals(row.get("user_id"))).isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> great = new LinkedHashMap<>();
		great.put("goods_id", goodsId);
		great.put("user_id", userId);
		great.put("addtime", Methods.now());
		call.store.insert("salegreat", great);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("praise_count", String.valueOf((long) number(goods.get("praise_count"), 0) + 1));
		call.store.update("sale", goodsId, changes);
		return Methods.reply(Methods.OK);
	}

	/** SaleCommentListActivity 读 Comment、Type、UserID、userImage、NickName、CommentTime */
	private static Object commentList(Call call) {
		List<Map<String, String>> rows = call.store.find("salecomment",
				row -> call.p("goodsIDStr").equals(row.get("goods_id")));
		rows.sort(byNumber("id").reversed());
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pageStr"), PAGE)) {
			Map<String, String> user = call.store.get("user", row.get("user_id"));
			Map<String, Object> comment = new LinkedHashMap<>();
			comment.put("ID", row.get("id"));
			comment.put("UserID", value(row, "user_id"));
			comment.put("NickName", user == null ? "" : value(user, "nickname"));
			comment.put("userImage", user == null ? "" : value(user, "user_image"));
			comment.put("Comment", value(row, "Comment"));
			comment.put("Type", value(row, "Type"));
			comment.put("Grade", value(row, "grade"));
			comment.put("CommentTime", value(row, "CommentTime"));
			result.add(comment);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "Result", result);
	}

	// ---- 订单 ----

	/**
	 * 下单：{"code":"100","OrderNum":…,"group_code":…}；102 参数不全，101 没有这个商品或用户（或积分不够），
	 * 104 库存不足，106 秒杀商品每人限购一次。付款金额为 0（全部用积分抵）的订单直接记为已付款。
	 */
	private static Object addOrder(Call call) {
		String goodsId = call.p("goodsIDStr");
		String userId = call.p("userIDstr");
		int num = (int) number(call.p("goodsNumStr"), 0);
		if (goodsId.isEmpty() || userId.isEmpty() || num <= 0) {
			return Methods.reply(Methods.MISSING);
		}
		Map<String, String> goods = call.store.get("sale", goodsId);
		Map<String, String> user = call.store.get("user", userId);
		if (goods == null || user == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (number(goods.get("GoodsCount"), 0) < num) {
			return Methods.reply("104");
		}
		if ("1".equals(goods.get("SecondBuy")) && !call.store.find("grouporder",
				row -> goodsId.equals(row.get("goods_id")) && userId.equals(row.get("user_id"))).isEmpty()) {
			return Methods.reply("106");
		}
		long integral = (long) number(call.p("integralStr"), 0);
		if (integral < 0 || integral > (long) number(user.get("integral"), 0)) {
			return Methods.reply(Methods.FAIL);
		}
		double price = number(goods.get("GroupPrice"), 0);
		double pay = number(Call.decode(call.p("paymentTotalPriceStr")), 0);
		Map<String, String> order = new LinkedHashMap<>();
		order.put("GroupCode", newGroupCode(call.store));
		order.put("goods_id", goodsId);
		order.put("user_id", userId);
		order.put("GoodsNum", String.valueOf(num));
		order.put("GoodsPrice", money(price));
		order.put("TotalPrice", money(price * num));
		order.put("PaymentTotalPrice", money(pay));
		order.put("Integral", String.valueOf(integral));
		order.put("State", "0");
		order.put("addtime", Methods.now());
		String id = call.store.insert("grouporder", order);
		String orderNum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%03d", Long.parseLong(id) % 1000);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("OrderNum", orderNum);
		call.store.update("grouporder", id, changes);
		if (pay <= 0) {
			pay(call.store, call.store.get("grouporder", id), "0");
		}
		Map<String, Object> answer = Methods.reply(Methods.OK);
		answer.put("OrderNum", orderNum);
		answer.put("group_code", order.get("GroupCode"));
		return answer;
	}

	/** 8 位数字的团购券号（商家按 8 位数字核对），不与已有的重复 */
	private static String newGroupCode(Store store) {
		while (true) {
			String code = String.valueOf(10000000 + RANDOM.nextInt(90000000));
			if (store.first("grouporder", "GroupCode", code) == null) {
				return code;
			}
		}
	}

	/** 记为已付款：扣用户用掉的积分，加所付的整元数（购买成功页说的“获得N积分”），扣商品的库存，加销量 */
	private static void pay(Store store, Map<String, String> order, String paymentType) {
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("State", "1");
		changes.put("payment_type", paymentType);
		changes.put("paytime", Methods.now());
		store.update("grouporder", order.get("ID"), changes);
		int num = (int) number(order.get("GoodsNum"), 0);
		Map<String, String> user = store.get("user", order.get("user_id"));
		if (user != null) {
			Map<String, String> userChanges = new LinkedHashMap<>();
			long left = (long) number(user.get("integral"), 0) - (long) number(order.get("Integral"), 0)
					+ Math.max(0, (long) number(order.get("PaymentTotalPrice"), 0));
			userChanges.put("integral", String.valueOf(Math.max(0, left)));
			store.update("user", user.get("id"), userChanges);
		}
		Map<String, String> goods = store.get("sale", order.get("goods_id"));
		if (goods != null) {
			Map<String, String> goodsChanges = new LinkedHashMap<>();
			goodsChanges.put("GoodsCount", String.valueOf(Math.max(0, (long) number(goods.get("GoodsCount"), 0) - num)));
			goodsChanges.put("sales", String.valueOf((long) number(goods.get("sales"), 0) + num));
			store.update("sale", goods.get("ID"), goodsChanges);
		}
	}

	/** OrderSuccess / OrderSuccessWeiPay：100 已付款，101 没有这个订单或还没付款（这里不记付款） */
	private static Object orderPaid(Call call) {
		Map<String, String> order = call.store.first("grouporder", "OrderNum", call.p("OrderNum"));
		if (order == null || call.p("OrderNum").isEmpty() || "0".equals(value(order, "State"))) {
			return Methods.reply(Methods.FAIL);
		}
		return Methods.reply(Methods.OK);
	}

	/** 支付平台的到账通知（StandInServer 的 Notify/ 页）：待付款的订单记为已付款；false 为没有这个团购订单 */
	static boolean notified(Store store, String orderNum, String paymentType) {
		Map<String, String> order = store.first("grouporder", "OrderNum", orderNum);
		if (order == null) {
			return false;
		}
		if ("0".equals(value(order, "State"))) {
			pay(store, order, paymentType);
		}
		return true;
	}

	/**
	 * 订单列表：role "0" 是买家（自己的订单），"2" 是商家（自己店里商品的订单）；
	 * stateStr "0" 待付款，"1" 已付款（含已消费、结算中的），空为全部；startTime、endTime（yyyy-MM-dd）按下单日期；
	 * goodsID 非空时只要这件商品的。新的在前，30 条一页。
	 */
	private static Object orderList(Call call) {
		String role = call.p("role");
		String userId = call.p("userIDStr");
		String state = call.p("stateStr");
		String start = call.p("startTime").trim();
		String end = call.p("endTime").trim();
		String goodsId = call.p("goodsID");
		List<String> shops = "2".equals(role) ? shopsOf(call.store, userId) : new ArrayList<>();
		List<Map<String, String>> rows = call.store.find("grouporder", row -> {
			if ("2".equals(role)) {
				Map<String, String> goods = call.store.get("sale", row.get("goods_id"));
				if (goods == null || !shops.contains(goods.get("shopid"))) {
					return false;
				}
			} else if (!userId.equals(row.get("user_id"))) {
				return false;
			}
			String rowState = value(row, "State");
			if ("0".equals(state) && !"0".equals(rowState) || "1".equals(state) && "0".equals(rowState)) {
				return false;
			}
			String day = day(row);
			return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
					&& (goodsId.isEmpty() || goodsId.equals(row.get("goods_id")));
		});
		rows.sort(byNumber("ID").reversed());
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pageStr"), PAGE)) {
			result.add(orderListView(call.store, row));
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "Result", result);
	}

	/** PersonalSaleOrderListModel；Integral 是每件用的积分（界面乘上件数） */
	private static Map<String, Object> orderListView(Store store, Map<String, String> order) {
		Map<String, String> goods = store.get("sale", order.get("goods_id"));
		Map<String, Object> view = new LinkedHashMap<>();
		for (String key : new String[] { "ID", "OrderNum", "GroupCode", "GoodsNum", "GoodsPrice", "TotalPrice",
				"PaymentTotalPrice", "State" }) {
			view.put(key, value(order, key));
		}
		long num = Math.max(1, (long) number(order.get("GoodsNum"), 1));
		view.put("Integral", String.valueOf((long) number(order.get("Integral"), 0) / num));
		view.put("GoodsName", goods == null ? "" : value(goods, "GoodsName"));
		view.put("photos", Methods.images(goods == null ? null : goods.get("photo")));
		return view;
	}

	/** PersonalSaleHaveDetailModel */
	private static Map<String, Object> orderDetailView(Store store, Map<String, String> order) {
		Map<String, String> goods = store.get("sale", order.get("goods_id"));
		Map<String, Object> view = new LinkedHashMap<>();
		view.put("GoodsID", value(order, "goods_id"));
		view.put("GoodsName", goods == null ? "" : value(goods, "GoodsName"));
		view.put("GroupBiref", goods == null ? "" : value(goods, "GroupBiref"));
		view.put("ShopPrice", goods == null ? "0" : value(goods, "ShopPrice"));
		for (String key : new String[] { "GoodsNum", "GoodsPrice", "TotalPrice", "PaymentTotalPrice", "GroupCode" }) {
			view.put(key, value(order, key));
		}
		view.put("Status", value(order, "State"));
		return view;
	}

	/**
	 * 改订单状态：typeStr "2" 买家删除待付款的订单；"0" 商家为已消费的订单申请结算（State 2 → 3）。
	 * 100 改好，101 没有这个订单或状态不对。
	 */
	private static Object editOrderState(Call call) {
		Map<String, String> order = call.store.get("grouporder", call.p("idStr"));
		if (order == null) {
			return Methods.reply(Methods.FAIL);
		}
		String state = value(order, "State");
		switch (call.p("typeStr")) {
		case "2":
			if (!"0".equals(state)) {
				return Methods.reply(Methods.FAIL);
			}
			call.store.delete("grouporder", row -> order.get("ID").equals(row.get("ID")));
			return Methods.reply(Methods.OK);
		case "0":
			if (!"2".equals(state)) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("State", "3");
			call.store.update("grouporder", order.get("ID"), changes);
			return Methods.reply(Methods.OK);
		default:
			return Methods.reply(Methods.FAIL);
		}
	}

	/** 按团购券号（groupCode）或二维码图片路径（qrCodePath，文件名就是券号）找订单 */
	private static Map<String, String> orderByCode(Call call) {
		String code = call.p("groupCode").trim();
		if (code.isEmpty()) {
			String path = call.p("qrCodePath");
			code = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*$", "");
		}
		return code.isEmpty() ? null : call.store.first("grouporder", "GroupCode", code);
	}

	/** 用户的店铺编号：shop 表里 user_id 是他的，以及 user 表的 shop_id */
	private static List<String> shopsOf(Store store, String userId) {
		List<String> shops = new ArrayList<>();
		for (Map<String, String> shop : store.find("shop", row -> userId.equals(row.get("user_id")))) {
			shops.add(shop.get(store.idColumn("shop")));
		}
		Map<String, String> user = store.get("user", userId);
		if (user != null && !value(user, "shop_id").isEmpty() && !shops.contains(user.get("shop_id"))) {
			shops.add(user.get("shop_id"));
		}
		return shops;
	}

	/** PersonalGoodsCountListModel：GoodsID、GoodsName、GoodsImage（小图路径）、GoodsNum（卖出）、UseNum（已消费） */
	private static Object goodsCountList(Call call) {
		List<String> shops = shopsOf(call.store, call.p("userIDStr"));
		String start = call.p("startTime").trim();
		String end = call.p("endTime").trim();
		List<Map<String, String>> rows = call.store.find("sale", row -> shops.contains(row.get("shopid")));
		rows.sort(byNumber("ID").reversed());
		List<Object> result = new ArrayList<>();
		for (Map<String, String> goods : page(rows, call.p("pageStr"), PAGE)) {
			long sold = 0;
			long used = 0;
			for (Map<String, String> order : call.store.find("grouporder",
					row -> goods.get("ID").equals(row.get("goods_id")))) {
				String state = value(order, "State");
				String day = day(order);
				if ("0".equals(state) || !start.isEmpty() && day.compareTo(start) < 0
						|| !end.isEmpty() && day.compareTo(end) > 0) {
					continue;
				}
				long num = (long) number(order.get("GoodsNum"), 0);
				sold += num;
				if (!"1".equals(state)) {
					used += num;
				}
			}
			List<Map<String, String>> images = Methods.images(goods.get("photo"));
			Map<String, String> view = new LinkedHashMap<>();
			view.put("GoodsID", goods.get("ID"));
			view.put("GoodsName", value(goods, "GoodsName"));
			view.put("GoodsImage", images.isEmpty() ? "" : images.get(0).get("thumb_img"));
			view.put("GoodsNum", String.valueOf(sold));
			view.put("UseNum", String.valueOf(used));
			result.add(view);
		}
		return Methods.reply(result.isEmpty() ? Methods.FAIL : Methods.OK, "Result", result);
	}

	// ---- 小工具 ----

	/** 下单日期 yyyy-MM-dd */
	private static String day(Map<String, String> order) {
		String time = value(order, "addtime");
		return time.length() >= 10 ? time.substring(0, 10) : "";
	}

	private static List<Map<String, String>> page(List<Map<String, String>> rows, String pageParam, int size) {
		int page = Math.max(1, (int) number(pageParam, 1));
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private static boolean contains(Map<String, String> row, String word, String... columns) {
		for (String column : columns) {
			if (Call.decode(value(row, column)).contains(word)) {
				return true;
			}
		}
		return false;
	}

	private static Comparator<Map<String, String>> byNumber(String column) {
		return Comparator.comparingDouble(row -> number(row.get(column), 0));
	}

	private static String value(Map<String, String> row, String column) {
		String value = row.get(column);
		return value == null ? "" : value;
	}

	private static double number(String value, double otherwise) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
