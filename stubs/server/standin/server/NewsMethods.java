package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 新闻和段子的方法，数据在 seed_news.txt 的表里：
 * newsclass（频道）、news（新闻，areaID 1 是本地新闻）、newscomment（新闻评论）、
 * newsjoke（段子，Type 0 文章、1 语音）、jokecomment（段子评论）、jokesupport（谁赞过哪条段子）。
 */
final class NewsMethods {
	private NewsMethods() {
	}

	/** 列表每页条数（新闻列表、评论列表、段子列表的界面都按 30 条判断是否还有下一页） */
	static final int PAGE_SIZE = 30;
	/** 新闻列表头部轮播的条数 */
	static final int TOP_SIZE = 5;

	private static final Random RANDOM = new Random();

	static void register(Methods m) {
		// 频道（NewsClassModel：id、ClassName），按 sort
		m.list("News", "GetNewsClass", "newsclass", "result").order("sort", false);
		m.on("News", "GetNewsList", NewsMethods::newsList);
		m.on("News", "GetNewsInfoModel", NewsMethods::newsInfo);
		m.on("News", "AddNews", NewsMethods::addNews);
		m.on("News", "AddComment", NewsMethods::addComment);
		m.on("News", "GetCommentList", NewsMethods::commentList);
		m.on("News_Joke", "GetNewsJokeList", NewsMethods::jokeList);
		m.on("News_Joke", "AddNewsJoke", NewsMethods::addJoke);
		m.on("News_Joke", "AddSupportNum", NewsMethods::addSupport);
		m.on("News_Joke", "AddReportNum", NewsMethods::addReport);
		m.on("News_Joke", "AddNewsJokeComment", NewsMethods::addJokeComment);
		m.on("News_Joke", "GetNewsJokeCommentList", NewsMethods::jokeCommentList);
	}

	// ---- 新闻 ----

	/**
	 * 新闻列表：classIDStr 频道（空时所有频道），areaIDStr 区域（空或 0 时所有区域，1 是本地）。
	 * {"code", "result":[这一页], "topcode", "topnews":[顶置的几条]}，都按发布时间倒序。
	 */
	private static Object newsList(Call call) {
		String classID = call.p("classIDStr");
		String areaID = call.p("areaIDStr");
		List<Map<String, String>> rows = call.store.find("news", row -> "1".equals(row.get("isShow"))
				&& (classID.isEmpty() || classID.equals(row.get("classid")))
				&& (areaID.isEmpty() || "0".equals(areaID) || areaID.equals(row.get("areaID"))));
		newestFirst(rows, "PublishTime", "id");
		List<Map<String, String>> top = new ArrayList<>();
		for (Map<String, String> row : rows) {
			if ("1".equals(row.get("isTop")) && top.size() < TOP_SIZE) {
				top.add(row);
			}
		}
		List<Object> page = new ArrayList<>();
		int from = (page(call, "pageStr") - 1) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
			Map<String, String> view = newsView(rows.get(i));
			view.put("Row", String.valueOf(i + 1));
			page.add(view);
		}
		List<Object> topViews = new ArrayList<>();
		for (Map<String, String> row : top) {
			topViews.add(newsView(row));
		}
		Map<String, Object> answer = Methods.reply(page.isEmpty() ? Methods.FAIL : Methods.OK, "result", page);
		answer.put("topcode", topViews.isEmpty() ? Methods.FAIL : Methods.OK);
		answer.put("topnews", topViews);
		return answer;
	}

	/** 列表里的一条（NewsListModel 的字段），不带正文 */
	private static Map<String, String> newsView(Map<String, String> row) {
		Map<String, String> view = new LinkedHashMap<>();
		for (String key : new String[] { "id", "Title", "Biref", "PublishTime", "LookNum", "CommentNum", "isTop",
				"NewsImage", "Type" }) {
			view.put(key, row.getOrDefault(key, ""));
		}
		return view;
	}

	/** 新闻详情（NewsDetailsModel）：每看一次浏览数加一 */
	private static Object newsInfo(Call call) {
		Map<String, String> news = call.store.get("news", call.p("newsIDStr"));
		if (news == null) {
			return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
		}
		String looks = String.valueOf(number(news.get("LookNum")) + 1);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("LookNum", looks);
		call.store.update("news", news.get("id"), changes);
		Map<String, String> view = new LinkedHashMap<>(news);
		view.put("LookNum", looks);
		Map<String, String> newsClass = call.store.get("newsclass", news.get("classid"));
		view.put("ClassID", news.getOrDefault("classid", ""));
		view.put("ClassName", newsClass == null ? "" : newsClass.get("ClassName"));
		view.put("AreaID", news.getOrDefault("areaID", ""));
		Map<String, String> user = call.store.get("user", news.get("PublishUserID"));
		view.put("PublishUserName", user == null ? "" : user.getOrDefault("nickname", ""));
		return Methods.reply(Methods.OK, "result", view);
	}

	/**
	 * 投稿（NewsContributeActivity）：标题、正文、图片（"原图,大图,小图|…"）、投稿人。
	 * 稿件直接进本地新闻（areaID 1），不属于哪个频道。100 + 新编号；缺参数 102，投稿人不存在 101。
	 */
	private static Object addNews(Call call) {
		String title = call.p("title").trim();
		String userID = call.p("publishUserIDStr");
		if (title.isEmpty() || call.p("newsContent").trim().isEmpty() || userID.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		Map<String, String> user = call.store.get("user", userID);
		if (user == null) {
			return Methods.reply(Methods.FAIL);
		}
		String content = call.p("newsContent");
		Map<String, String> news = new LinkedHashMap<>();
		news.put("areaID", "1");
		news.put("Title", title);
		news.put("Biref", content.length() > 40 ? content.substring(0, 40) : content);
		news.put("NewsContent", "<p>" + escapeHtml(content).replace("\n", "<br/>") + "</p>" + imagesHtml(call.p("newsImage")));
		news.put("NewsImage", firstImage(call.p("newsImage")));
		news.put("PublishTime", Methods.now());
		news.put("LookNum", "0");
		news.put("CommentNum", "0");
		news.put("isTop", "0");
		news.put("isShow", "1");
		news.put("Type", "0");
		news.put("Writer", user.getOrDefault("nickname", ""));
		news.put("Source", "网友投稿");
		news.put("PublishUserID", userID);
		return Methods.reply(Methods.OK, "result", call.store.insert("news", news));
	}

	/** 投稿图片的第一张（"原图,大图,小图"），作列表的缩略图 */
	private static String firstImage(String images) {
		return images.isEmpty() ? "" : images.split("\\|")[0];
	}

	/** 正文里的图片（大图，完整地址：详情页的网页没有基地址） */
	private static String imagesHtml(String images) {
		String base = System.getProperty("xining.server", "http://127.0.0.1:18080/");
		StringBuilder html = new StringBuilder();
		for (Map<String, String> image : Methods.images(images)) {
			html.append("<p><img src=\"").append(base).append(image.get("big_img")).append("\"/></p>");
		}
		return html.toString();
	}

	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 新闻评论：type_str 0 文字、1 图片、2 语音（内容是上传后的路径）。评论数加一 */
	private static Object addComment(Call call) {
		String newsID = call.p("newsIDStr");
		String userID = call.p("userIDStr");
		String comment = call.p("comment");
		if (newsID.isEmpty() || userID.isEmpty() || comment.trim().isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		Map<String, String> news = call.store.get("news", newsID);
		if (news == null || call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("NewsID", newsID);
		record.put("UserID", userID);
		record.put("Conmment", comment);
		record.put("Type", call.p("type_str").isEmpty() ? "0" : call.p("type_str"));
		record.put("CommentTime", Methods.now());
		String id = call.store.insert("newscomment", record);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("CommentNum", String.valueOf(number(news.get("CommentNum")) + 1));
		call.store.update("news", newsID, changes);
		return Methods.reply(Methods.OK, "result", id);
	}

	/** 一条新闻的评论，新的在前：{"code", "newresult":[CommentTime、Conmment、Type、UserID、userImage、userName]} */
	private static Object commentList(Call call) {
		String newsID = call.p("newsIDStr");
		List<Map<String, String>> rows = call.store.find("newscomment",
				row -> !newsID.isEmpty() && newsID.equals(row.get("NewsID")));
		newestFirst(rows, "CommentTime", "id");
		List<Object> page = new ArrayList<>();
		for (Map<String, String> row : page(rows, call)) {
			Map<String, String> view = new LinkedHashMap<>(row);
			Map<String, String> user = call.store.get("user", row.get("UserID"));
			view.put("userName", user == null ? "" : user.getOrDefault("nickname", ""));
			view.put("userImage", user == null ? "" : user.getOrDefault("user_image", ""));
			page.add(view);
		}
		return Methods.reply(page.isEmpty() ? Methods.FAIL : Methods.OK, "newresult", page);
	}

	// ---- 段子 ----

	/**
	 * 段子列表：typeStr 0 文章、1 语音；markStr 0 最热（赞多的在前）、1 最新、2 随便看看（随机顺序）。
	 * "Result" 里是 NewsArticleModel 的字段，带发布人的 userName、userImage。
	 */
	private static Object jokeList(Call call) {
		String type = call.p("typeStr");
		List<Map<String, String>> rows = call.store.find("newsjoke", row -> type.equals(row.get("Type")));
		newestFirst(rows, "AddTime", "JokeID");
		switch (call.p("markStr")) {
		case "0":
			rows.sort((a, b) -> Long.compare(number(b.get("SupportNum")), number(a.get("SupportNum"))));
			break;
		case "2":
			Collections.shuffle(rows, RANDOM);
			break;
		default:
			break;
		}
		List<Object> page = new ArrayList<>();
		for (Map<String, String> row : page(rows, call)) {
			page.add(jokeView(call, row));
		}
		return Methods.reply(page.isEmpty() ? Methods.FAIL : Methods.OK, "Result", page);
	}

	private static Map<String, String> jokeView(Call call, Map<String, String> row) {
		Map<String, String> view = new LinkedHashMap<>();
		for (String key : new String[] { "JokeID", "Title", "JokeContent", "ImagePath", "Type", "AddTime",
				"CommentCount", "SupportNum", "ReportNum", "ShareNum" }) {
			view.put(key, row.getOrDefault(key, ""));
		}
		Map<String, String> user = call.store.get("user", row.get("user_id"));
		view.put("userName", user == null ? "" : user.getOrDefault("nickname", ""));
		view.put("userImage", user == null ? "" : user.getOrDefault("user_image", ""));
		return view;
	}

	/** 投段子（文章 typeStr 0、语音 typeStr 1）：100 + 新编号；缺内容或用户 102，用户不存在 101 */
	private static Object addJoke(Call call) {
		String userID = call.p("userIDStr");
		String type = call.p("typeStr");
		if (call.p("jokeContent").trim().isEmpty() || userID.isEmpty() || !("0".equals(type) || "1".equals(type))) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> joke = new LinkedHashMap<>();
		joke.put("Type", type);
		joke.put("Title", call.p("title"));
		joke.put("JokeContent", call.p("jokeContent"));
		joke.put("ImagePath", call.p("imagePath"));
		joke.put("user_id", userID);
		joke.put("isRecommend", call.p("isRecommendStr"));
		joke.put("AddTime", Methods.now());
		joke.put("SupportNum", "0");
		joke.put("ReportNum", "0");
		joke.put("ShareNum", "0");
		joke.put("CommentCount", "0");
		return Methods.reply(Methods.OK, "result", call.store.insert("newsjoke", joke));
	}

	/** 赞一条段子（type_str 3 文章、4 语音）：100 赞数加一；同一个人赞过 104；没有这条或这个人 101 */
	private static Object addSupport(Call call) {
		String jokeID = call.p("key_id");
		String userID = call.p("user_id");
		if (jokeID.isEmpty() || userID.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		Map<String, String> joke = call.store.get("newsjoke", jokeID);
		if (joke == null || call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		if (!call.store.find("jokesupport", row -> jokeID.equals(row.get("key_id"))
				&& userID.equals(row.get("user_id"))).isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("key_id", jokeID);
		record.put("user_id", userID);
		record.put("type", call.p("type_str"));
		record.put("addtime", Methods.now());
		call.store.insert("jokesupport", record);
		return increment(call, jokeID, "SupportNum");
	}

	/** 举报（踩）一条段子：举报数加一；没有这条 101 */
	private static Object addReport(Call call) {
		String jokeID = call.p("newsJokeIDStr");
		if (jokeID.isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		if (call.store.get("newsjoke", jokeID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		return increment(call, jokeID, "ReportNum");
	}

	private static Object increment(Call call, String jokeID, String column) {
		Map<String, String> joke = call.store.get("newsjoke", jokeID);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put(column, String.valueOf(number(joke.get(column)) + 1));
		call.store.update("newsjoke", jokeID, changes);
		return Methods.reply(Methods.OK);
	}

	/** 段子评论：typeStr 0 文字、1 图片、2 语音。评论数加一 */
	private static Object addJokeComment(Call call) {
		String jokeID = call.p("jokeIDStr");
		String userID = call.p("userIDStr");
		String content = call.p("commentContent");
		if (jokeID.isEmpty() || userID.isEmpty() || content.trim().isEmpty()) {
			return Methods.reply(Methods.MISSING);
		}
		Map<String, String> joke = call.store.get("newsjoke", jokeID);
		if (joke == null || call.store.get("user", userID) == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("JokeID", jokeID);
		record.put("UserID", userID);
		record.put("commentContent", content);
		record.put("type", call.p("typeStr").isEmpty() ? "0" : call.p("typeStr"));
		record.put("PublishTime", Methods.now());
		String id = call.store.insert("jokecomment", record);
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("CommentCount", String.valueOf(number(joke.get("CommentCount")) + 1));
		call.store.update("newsjoke", jokeID, changes);
		return Methods.reply(Methods.OK, "result", id);
	}

	/** 一条段子的评论，新的在前："Result" 里 PublishTime、commentContent、type、UserID、userImage、NickName */
	private static Object jokeCommentList(Call call) {
		String jokeID = call.p("jokeIDStr");
		List<Map<String, String>> rows = call.store.find("jokecomment",
				row -> !jokeID.isEmpty() && jokeID.equals(row.get("JokeID")));
		newestFirst(rows, "PublishTime", "id");
		List<Object> page = new ArrayList<>();
		for (Map<String, String> row : page(rows, call)) {
			Map<String, String> view = new LinkedHashMap<>(row);
			Map<String, String> user = call.store.get("user", row.get("UserID"));
			view.put("NickName", user == null ? "" : user.getOrDefault("nickname", ""));
			view.put("userImage", user == null ? "" : user.getOrDefault("user_image", ""));
			page.add(view);
		}
		return Methods.reply(page.isEmpty() ? Methods.FAIL : Methods.OK, "Result", page);
	}

	// ---- 共用 ----

	/** 按时间倒序，时间相同时编号大的在前 */
	private static void newestFirst(List<Map<String, String>> rows, String timeColumn, String idColumn) {
		rows.sort((a, b) -> {
			int result = b.getOrDefault(timeColumn, "").compareTo(a.getOrDefault(timeColumn, ""));
			return result != 0 ? result : Long.compare(number(b.get(idColumn)), number(a.get(idColumn)));
		});
	}

	/** pageStr（从 1 起）那一页 */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Call call) {
		int from = Math.min(rows.size(), (page(call, "pageStr") - 1) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	private static int page(Call call, String param) {
		try {
			return Math.max(1, Integer.parseInt(call.p(param).trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static long number(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
