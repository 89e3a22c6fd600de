package standin.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动路径的方法：启动图、首页广告、版本、推送 token、区域列表，以及登录注册一类的用户方法。
 * 表：startpage、advertise、version、area、user、verifycode（见 seed.txt）。
 */
final class StartMethods {
	private StartMethods() {
	}

	/** 用户的会员类型：class_id → classname（个人中心按 classname 判断普通会员和商家会员） */
	static final String NORMAL_CLASS_ID = "1";
	static final String NORMAL_CLASS_NAME = "普通会员";

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Methods m) {
		// SplashActivity/MainTabActivity：{"code":"100","Result":{"pageimg":路径}}，取最新的一张
		m.model("System", "GetStartPageModel", "startpage", "Result").order("id", true);
		// 首页轮播（MainActivity）：positionStr 是广告位
		m.list("System", "GetSystemAdvertiseList", "advertise", "Result")
				.eq("positionStr", "position").order("sort", false);
		// 广告详情（AdverseInfoActivity）
		m.model("System", "GetSystemAdvertiseModel", "advertise", "Result").key("idStr", "ID");
		// 版本（JsonParse.getVersionModel 读 "result" 里的 address、edit_name、edition_num、updatecontent）；
		// 应用照原样下载 address，所以答服务器上文件的完整地址（表里是相对于服务器根的路径）
		m.model("System", "GetVersion", "version", "result").eq("category_str", "category").order("id", true)
				.view(StartMethods::versionView);
		m.model("EmsCalllist", "GetVersion", "version", "result").eq("category_str", "category").order("id", true)
				.view(StartMethods::versionView);
		// 个推 token：登录用户的 device_token
		m.on("System", "UploadToken", call -> {
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("device_token", call.p("deviceToken"));
			changes.put("device_type", call.p("deviceType"));
			return Methods.reply(call.store.update("user", call.p("userID"), changes) ? Methods.OK : Methods.FAIL);
		});
		// 区域列表（AreaModel：areaID、areaName）
		m.list("COMMON", "GetAreaList", "area", "Result");

		m.model("UserCenter", "GetModel", "user", "Result").key("userIDstr", "id").view(StartMethods::userView);
		m.on("UserCenter", "UserLogin", StartMethods::login);
		m.on("UserCenter", "NewUserRegister", StartMethods::register);
		m.on("UserCenter", "Otherlogin", StartMethods::otherLogin);
		m.on("UserCenter", "LogOut", call -> {
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("device_token", null);
			return Methods.reply(call.store.update("user", call.p("userIDStr"), changes) ? Methods.OK : Methods.FAIL);
		});
		m.on("UserCenter", "UpdatePWD", call -> {
			// EditPasswordActivity：100 改好，101 没有这个用户，104 旧密码不对
			Map<String, String> user = call.store.get("user", call.p("idStr"));
			if (user == null) {
				return Methods.reply(Methods.FAIL);
			}
			if (!call.p("oldLoginPwd").equals(user.get("loginpwd"))) {
				return Methods.reply("104");
			}
			return Methods.reply(setPassword(call, user, call.p("newLoginPwd")));
		});
		m.on("UserCenter", "VerificationCode", call -> {
			// LookForPswActivity/SetNewPswActivity 把 "result" 当作验证码数字；手机号没有注册时 101
			String tel = call.p("telphone");
			if (tel.isEmpty() || call.store.first("user", "tel_phone", tel) == null) {
				return Methods.reply(Methods.FAIL);
			}
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			Map<String, String> record = new LinkedHashMap<>();
			record.put("tel_phone", tel);
			record.put("code", code);
			record.put("addtime", Methods.now());
			call.store.insert("verifycode", record);
			return Methods.reply(Methods.OK, "result", code);
		});
		m.on("UserCenter", "FindOutPwd", call -> {
			// SetNewPswActivity：100 改好，102 参数不全，104 手机号不存在
			if (call.p("telPhone").isEmpty() || call.p("newLoginPwd").isEmpty()) {
				return Methods.reply(Methods.MISSING);
			}
			Map<String, String> user = call.store.first("user", "tel_phone", call.p("telPhone"));
			if (user == null) {
				return Methods.reply("104");
			}
			return Methods.reply(setPassword(call, user, call.p("newLoginPwd")));
		});
	}

	private static String setPassword(Call call, Map<String, String> user, String password) {
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("loginpwd", password);
		return call.store.update("user", user.get("id"), changes) ? Methods.OK : Methods.FAIL;
	}

	/**
	 * 给界面的用户记录：不带密码和第三方账号；同时有两种写法的键
	 * （UserModel/ShortUserModel 用 classid、goaltitle、userimage、username、countryname，
	 * UserDetailModel/CircleUserInfoModel 用 class_id、goal_title、user_image、user_name、countryName）。
	 */
	static Map<String, String> userView(Map<String, String> user) {
		Map<String, String> view = new LinkedHashMap<>();
		String[] keys = { "id", "loginname", "nickname", "user_name", "tel_phone", "class_id", "classname",
				"goal_id", "goal_title", "integral", "user_image", "countryid", "countryName", "sex", "signature",
				"birth_day", "is_public", "interest", "shop_id", "shop_name", "shop_address", "shop_contact",
				"shop_phone" };
		for (String key : keys) {
			String value = user.get(key);
			view.put(key, value == null ? "" : value);
		}
		view.put("classid", view.get("class_id"));
		view.put("goaltitle", view.get("goal_title"));
		view.put("userimage", view.get("user_image"));
		view.put("username", view.get("user_name"));
		view.put("countryname", view.get("countryName"));
		return view;
	}

	/** LoginAccountActivity：100 + 用户；用户名（或手机号）与密码不符时 101 + {} */
	private static Object login(Call call) {
		String name = call.p("loginName");
		String password = call.p("loginPwd");
		for (Map<String, String> user : call.store.find("user", row -> !name.isEmpty()
				&& (name.equals(row.get("loginname")) || name.equals(row.get("tel_phone"))))) {
			if (password.equals(user.get("loginpwd"))) {
				Map<String, String> changes = new LinkedHashMap<>();
				changes.put("device_token", call.p("deviceToken"));
				call.store.update("user", user.get("id"), changes);
				return Methods.reply(Methods.OK, "Result", userView(user));
			}
		}
		return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
	}

	/** RegisterActivity：100 + 新用户，102 参数不全，104 用户名已有，105 手机号已有 */
	private static Object register(Call call) {
		String name = call.p("loginName").trim();
		String password = call.p("loginpwd");
		String tel = call.p("telphone").trim();
		if (name.isEmpty() || password.isEmpty()) {
			return Methods.reply(Methods.MISSING, "Result", new LinkedHashMap<>());
		}
		if (call.store.first("user", "loginname", name) != null) {
			return Methods.reply("104", "Result", new LinkedHashMap<>());
		}
		if (!tel.isEmpty() && call.store.first("user", "tel_phone", tel) != null) {
			return Methods.reply("105", "Result", new LinkedHashMap<>());
		}
		Map<String, String> user = newUser(name);
		user.put("loginpwd", password);
		user.put("tel_phone", tel);
		String id = call.store.insert("user", user);
		return Methods.reply(Methods.OK, "Result", userView(call.store.get("user", id)));
	}

	/** QQ/微信登录：按 qq_code 或 wei_xin_code 找用户，没有就建一个；两者都空时 101 + {} */
	private static Object otherLogin(Call call) {
		String column = !call.p("qq_code").isEmpty() ? "qq_code" : "wei_xin_code";
		String code = call.p(column);
		if (code.isEmpty()) {
			return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
		}
		Map<String, String> user = call.store.first("user", column, code);
		String id;
		if (user == null) {
			Map<String, String> created = newUser(column + "_" + code);
			created.put(column, code);
			created.put("nickname", call.p("nick_name"));
			created.put("sex", call.p("sex"));
			created.put("birth_day", call.p("birth_day"));
			created.put("address", call.p("address"));
			created.put("user_image", call.p("user_image"));
			id = call.store.insert("user", created);
		} else {
			id = user.get("id");
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("device_token", call.p("device_token"));
		call.store.update("user", id, changes);
		return Methods.reply(Methods.OK, "Result", userView(call.store.get("user", id)));
	}

	private static Map<String, String> newUser(String loginName) {
		Map<String, String> user = new LinkedHashMap<>();
		user.put("loginname", loginName);
		user.put("nickname", loginName);
		user.put("class_id", NORMAL_CLASS_ID);
		user.put("classname", NORMAL_CLASS_NAME);
		user.put("integral", "0");
		user.put("is_public", "1");
		user.put("addtime", Methods.now());
		return user;
	}

	/** 版本给应用：address 加上服务器地址 */
	private static Object versionView(Map<String, String> row) {
		row.put("address", System.getProperty("xining.server", "http://127.0.0.1:18080/") + row.get("address"));
		return row;
	}
}
