package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 招聘和简历的方法，数据在 seed_job.txt 的表里：
 * position（职位）、job（招聘）、resume（简历）、jobapply（求职申请）、collect（收藏，GetCollectList 服务）。
 * 列表每页 30 条（界面在一页满 30 条时才加载下一页）。
 */
final class JobMethods {
	private JobMethods() {
	}

	/** 各列表的每页条数 */
	static final int PAGE_SIZE = 30;

	/** 按月薪筛选时表示不筛选的值（R.array.wage_for_search 的第 0 项） */
	private static final String ANY_SALARY = "不限";

	static void register(Methods m) {
		m.list("JobRecruitment", "GetPositionList", "position", "result").order("ID", false).view(JobMethods::positionView);
		m.list("JobRecruitment", "GetHotPositionList", "position", "result").fixed("ishot", "1").order("ID", false)
				.view(JobMethods::positionView);

		// 招聘
		m.on("JobRecruitment", "GetJobRecruitmentList", JobMethods::jobList);
		m.on("JobRecruitment", "GetModel", call -> {
			Map<String, String> job = call.store.get("job", call.p("idStr"));
			if (job == null) {
				return Methods.reply(Methods.FAIL, "Result", new LinkedHashMap<>());
			}
			return Methods.reply(Methods.OK, "Result", jobView(call.store, job));
		});
		m.on("JobRecruitment", "AddJobRecruitment", JobMethods::addJob);
		// 修改：表单没有区域和置顶的选项（界面固定发 "1"），置顶只由付费的置顶订单改，这里不动这三项
		m.edit("JobRecruitment", "UpdateJobRecruitment", "job").key("idStr", "ID")
				.dec("title", "Title").dec("companyName", "CompanyName").dec("salary", "Salary")
				.dec("jobDescriptions", "JobDescriptions").dec("responsibility", "Responsibility")
				.dec("contact", "Contact").dec("telPhone", "TelPhone").dec("positionIDStr", "PositionID")
				.dec("sex", "Sex").dec("needNumStr", "NeedNum").dec("companyAddress", "CompanyAddress");
		m.on("JobRecruitment", "DelRecruitment", call -> {
			String id = call.p("idStr");
			if (call.store.delete("job", row -> id.equals(row.get("ID"))) == 0) {
				return Methods.reply(Methods.FAIL);
			}
			call.store.delete("jobapply", row -> id.equals(row.get("RecruitmentID")));
			return Methods.reply(Methods.OK);
		});
		// 上架 ↔ 下架（ConstantParam.updateIsShow）
		m.on("JobRecruitment", "UpdateIsShow", call -> {
			Map<String, String> job = call.store.get("job", call.p("idStr"));
			if (job == null) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("showtype", "0".equals(job.get("showtype")) ? "1" : "0");
			call.store.update("job", job.get("ID"), changes);
			return Methods.reply(Methods.OK);
		});

		// 简历
		m.on("JobRecruitment", "GetResumeList", JobMethods::resumeList);
		m.on("JobRecruitment", "GetResumeInfo", call -> {
			Map<String, String> resume = call.store.get("resume", call.p("idStr"));
			if (resume == null) {
				return Methods.reply(Methods.FAIL, "result", new LinkedHashMap<>());
			}
			return Methods.reply(Methods.OK, "result", resumeView(call.store, resume));
		});
		m.on("JobRecruitment", "AddJobResume", call -> {
			if (user(call, "userIDStr") == null) {
				return Methods.reply(Methods.FAIL);
			}
			Map<String, String> resume = resumeValues(call);
			resume.put("user_id", call.p("userIDStr"));
			resume.put("CreateTime", Methods.now());
			return Methods.reply(Methods.OK, "result", call.store.insert("resume", resume));
		});
		// 修改（也用来公开/关闭）：成功 100；没有这份简历或不是这个用户的时 0
		// （JobMyResumeActivity 把 100 以外的码当作 R.string.is_open_edit_fail 起的偏移显示提示）
		m.on("JobRecruitment", "EditJobResume", call -> {
			Map<String, String> resume = call.store.get("resume", call.p("idStr"));
			if (resume == null || !call.p("userIDStr").equals(resume.get("user_id"))) {
				return Methods.reply("0");
			}
			call.store.update("resume", resume.get("ResumeID"), resumeValues(call));
			return Methods.reply(Methods.OK);
		});
		m.delete("JobRecruitment", "DelResumeInfo", "resume").key("idStr", "ResumeID");

		// 求职申请
		m.on("JobRecruitment", "AddJobApplyInterview", JobMethods::apply);
		m.on("JobRecruitment", "GetJobApplyInterviewList", call -> {
			String userID = call.p("userIDStr");
			List<Map<String, String>> rows = call.store.find("jobapply",
					row -> !userID.isEmpty() && userID.equals(row.get("user_id")));
			rows.sort((a, b) -> Long.compare(number(b.get("ID")), number(a.get("ID"))));
			List<Object> result = new ArrayList<>();
			for (Map<String, String> row : rows) {
				result.add(applyView(call.store, row));
			}
			return listReply("Result", result);
		});
		m.delete("JobRecruitment", "DeleteJobApplyInterview", "jobapply").key("idStr", "ID");

		// 收藏（GetCollectList 服务）由 UserMethods 答
	}

	/** 参数里的用户编号对应的用户，没有时 null */
	private static Map<String, String> user(Call call, String param) {
		String id = call.p(param);
		return id.isEmpty() ? null : call.store.get("user", id);
	}

	/** 参数为空、"0"或在 all 里时表示不按它筛选 */
	private static boolean any(String value, String... all) {
		if (value.isEmpty() || "0".equals(value)) {
			return true;
		}
		for (String a : all) {
			if (a.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** 职位 positionID 是否是 wanted 或属于大类 wanted */
	private static boolean inPosition(Store store, String positionID, String wanted) {
		if (wanted.equals(positionID)) {
			return true;
		}
		Map<String, String> position = positionID == null ? null : store.get("position", positionID);
		return position != null && wanted.equals(position.get("pid"));
	}

	private static String positionName(Store store, String positionID) {
		Map<String, String> position = positionID == null ? null : store.get("position", positionID);
		return position == null ? "" : position.get("PositionName");
	}

	private static String areaName(Store store, String areaID) {
		Map<String, String> area = areaID == null ? null : store.get("area", areaID);
		return area == null ? "" : area.get("areaName");
	}

	private static Object positionView(Map<String, String> row) {
		Map<String, String> view = new LinkedHashMap<>(row);
		view.remove("ishot");
		return view;
	}

	/** 关键字（URL 解码后）包含在任一列里；没有关键字时都符合 */
	private static boolean matches(Call call, String param, Map<String, String> row, String... columns) {
		String word = call.dec(param).trim();
		if (word.isEmpty()) {
			return true;
		}
		for (String column : columns) {
			String value = row.get(column);
			if (value != null && value.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** 第 page 页（从 1 起），每页 PAGE_SIZE 条 */
	private static <T> List<T> page(List<T> rows, String page) {
		int index;
		try {
			index = Math.max(1, Integer.parseInt(page.trim()));
		} catch (NumberFormatException e) {
			index = 1;
		}
		int from = Math.min(rows.size(), (index - 1) * PAGE_SIZE);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	private static Object listReply(String key, List<?> rows) {
		return Methods.reply(rows.isEmpty() ? Methods.FAIL : Methods.OK, key, rows);
	}

	private static long number(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	/**
	 * 招聘列表：userIDStr 是某个用户（不是空或 "0"）时是他发布的全部招聘（我的招聘）；
	 * 否则是审核通过并上架的招聘，按区域、职位（含大类）、月薪、关键字筛选，置顶的在前，新的在前。
	 */
	private static Object jobList(Call call) {
		Store store = call.store;
		String owner = call.p("userIDStr");
		boolean own = !any(owner);
		String area = call.p("areaIDStr");
		String position = call.p("positionIDStr");
		String salary = call.dec("salary");
		List<Map<String, String>> rows = store.find("job", row -> {
			if (own) {
				return owner.equals(row.get("user_id"));
			}
			if (!"1".equals(row.get("State")) || !"1".equals(row.get("showtype"))) {
				return false;
			}
			Map<String, String> view = jobView(store, row);
			return (any(area) || area.equals(row.get("areaID")))
					&& (any(position) || inPosition(store, row.get("PositionID"), position))
					&& (any(salary, ANY_SALARY) || salary.equals(row.get("Salary")))
					&& matches(call, "keyWord", view, "Title", "CompanyName", "PositionName", "JobDescriptions");
		});
		rows.sort((a, b) -> {
			int top = Long.compare(number(b.get("istop")), number(a.get("istop")));
			return top != 0 ? top : Long.compare(number(b.get("ID")), number(a.get("ID")));
		});
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pageStr"))) {
			result.add(jobView(store, row));
		}
		return listReply("result", result);
	}

	/** 招聘记录给界面：列表（areaName、State）和详情（AreaName、AreaID、state、PositionName …）两种键都有 */
	static Map<String, String> jobView(Store store, Map<String, String> job) {
		Map<String, String> view = new LinkedHashMap<>(job);
		String id = job.get("ID");
		view.put("AreaID", job.get("areaID"));
		view.put("areaName", areaName(store, job.get("areaID")));
		view.put("AreaName", view.get("areaName"));
		view.put("PositionName", positionName(store, job.get("PositionID")));
		view.put("state", job.get("State"));
		view.put("apply_count", String.valueOf(store.find("jobapply", row -> id.equals(row.get("RecruitmentID"))).size()));
		Map<String, String> owner = store.get("user", job.get("user_id"));
		view.put("UserName", owner == null ? "" : owner.get("user_name"));
		view.remove("order_num");
		return view;
	}

	/** 发布招聘：100 + 新编号；置顶发布（isTopStr 为 1）时还给出置顶订单号 OrderNum，付费后才置顶 */
	private static Object addJob(Call call) {
		if (user(call, "userIDStr") == null) {
			return Methods.reply(Methods.FAIL);
		}
		Map<String, String> job = new LinkedHashMap<>();
		job.put("user_id", call.p("userIDStr"));
		job.put("Title", call.dec("title"));
		job.put("PositionID", call.dec("positionIDStr"));
		job.put("areaID", call.dec("areaIDStr"));
		job.put("CompanyName", call.dec("companyName"));
		job.put("CompanyAddress", call.dec("companyAddress"));
		job.put("Salary", call.dec("salary"));
		job.put("Sex", call.dec("sex"));
		job.put("NeedNum", call.dec("needNumStr"));
		job.put("JobDescriptions", call.dec("jobDescriptions"));
		job.put("Responsibility", call.dec("responsibility"));
		job.put("Contact", call.dec("contact"));
		job.put("TelPhone", call.dec("telPhone"));
		job.put("PulishTime", Methods.now());
		job.put("istop", "0");
		job.put("topid", "0");
		job.put("State", "1");
		job.put("showtype", "1");
		String id = call.store.insert("job", job);
		Map<String, Object> answer = Methods.reply(Methods.OK, "result", id);
		if ("1".equals(call.p("isTopStr"))) {
			String order = HouseMethods.newOrder(call.store, "6", id, call.p("userIDStr"));
			Map<String, String> changes = new LinkedHashMap<>();
			changes.put("order_num", order);
			call.store.update("job", id, changes);
			answer.put("OrderNum", order);
		}
		return answer;
	}

	/**
	 * 简历列表：recruitment_id 有值时是投了这条招聘的简历（岗位简历）；userIDStr 是某个用户时是他的全部简历；
	 * 否则是公开的简历，按区域、职位（含大类）、月薪、关键字筛选，新的在前。
	 */
	private static Object resumeList(Call call) {
		Store store = call.store;
		String recruitment = call.p("recruitment_id");
		String owner = call.p("userIDStr");
		String area = call.p("areaIDStr");
		String position = call.p("positionIDStr");
		String salary = call.dec("salary");
		Predicate<Map<String, String>> filter;
		if (!recruitment.isEmpty()) {
			List<String> applied = new ArrayList<>();
			for (Map<String, String> apply : store.find("jobapply", row -> recruitment.equals(row.get("RecruitmentID")))) {
				applied.add(apply.get("ResumeID"));
			}
			filter = row -> applied.contains(row.get("ResumeID"));
		} else if (!any(owner)) {
			filter = row -> owner.equals(row.get("user_id"));
		} else {
			filter = row -> "1".equals(row.get("is_open"))
					&& (any(area) || area.equals(row.get("AreaID")))
					&& (any(position) || inPosition(store, row.get("ExpectedPositionID"), position))
					&& (any(salary, ANY_SALARY) || salary.equals(row.get("Salary")))
					&& matches(call, "keyWord", resumeView(store, row), "ExpectedPositionName", "Name",
							"WorkExperience", "SelfEvaluation");
		}
		List<Map<String, String>> rows = store.find("resume", filter);
		rows.sort((a, b) -> Long.compare(number(b.get("ResumeID")), number(a.get("ResumeID"))));
		List<Object> result = new ArrayList<>();
		for (Map<String, String> row : page(rows, call.p("pageStr"))) {
			Map<String, String> view = resumeView(store, row);
			view.put("ID", row.get("ResumeID"));
			result.add(view);
		}
		return listReply("result", result);
	}

	static Map<String, String> resumeView(Store store, Map<String, String> resume) {
		Map<String, String> view = new LinkedHashMap<>(resume);
		view.put("ExpectedPositionName", positionName(store, resume.get("ExpectedPositionID")));
		view.put("AreaName", areaName(store, resume.get("AreaID")));
		for (String key : new String[] { "Name", "Sex", "BirthDate", "TelPhone", "WorkExperience", "Salary",
				"SelfEvaluation", "ImagePath", "CreateTime", "is_open" }) {
			if (view.get(key) == null) {
				view.put(key, "");
			}
		}
		return view;
	}

	/** AddJobResume/EditJobResume 的参数 → 简历的列 */
	private static Map<String, String> resumeValues(Call call) {
		Map<String, String> values = new LinkedHashMap<>();
		values.put("Name", call.dec("name"));
		values.put("Sex", call.dec("sex"));
		values.put("BirthDate", call.dec("birthDateStr"));
		values.put("WorkExperience", call.dec("workExperience"));
		values.put("TelPhone", call.dec("telphone"));
		values.put("SelfEvaluation", call.dec("selfEvaluation"));
		values.put("ExpectedPositionID", call.dec("expectedPositionIDStr"));
		values.put("Salary", call.dec("salary"));
		values.put("AreaID", call.dec("areaIDStr"));
		values.put("ImagePath", call.dec("photoImgStr"));
		values.put("is_open", "0".equals(call.p("is_open")) ? "0" : "1");
		return values;
	}

	/** 投简历：100；同一个人投过这条招聘 104；招聘或简历不存在、简历不是他的 101 */
	private static Object apply(Call call) {
		String userID = call.p("userIDStr");
		Map<String, String> job = call.store.get("job", call.p("recruitmentIDStr"));
		Map<String, String> resume = call.store.get("resume", call.p("resumeIDStr"));
		if (user(call, "userIDStr") == null || job == null || resume == null || !userID.equals(resume.get("user_id"))) {
			return Methods.reply(Methods.FAIL);
		}
		String jobID = job.get("ID");
		if (!call.store.find("jobapply", row -> userID.equals(row.get("user_id")) && jobID.equals(row.get("RecruitmentID")))
				.isEmpty()) {
			return Methods.reply("104");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("user_id", userID);
		record.put("RecruitmentID", jobID);
		record.put("ResumeID", resume.get("ResumeID"));
		record.put("ApplyTime", Methods.now());
		return Methods.reply(Methods.OK, "result", call.store.insert("jobapply", record));
	}

	/** 申请记录：职位名是招聘的标题，加上公司名（招聘删掉后为空） */
	private static Object applyView(Store store, Map<String, String> row) {
		Map<String, String> view = new LinkedHashMap<>(row);
		Map<String, String> job = store.get("job", row.get("RecruitmentID"));
		view.put("PositionName", job == null ? "" : job.get("Title"));
		view.put("CompanyName", job == null ? "" : job.get("CompanyName"));
		return view;
	}
}
