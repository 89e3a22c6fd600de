package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * 分派器：SOAP 方法 → 处理器。键是 "服务/方法"，服务是地址里 WebService/ 与 .asmx 之间的名字
 * （ConstantParam 的 XXX_WSDL 去掉 _WSDL：System、UserCenter、COMMON、HOUSE、CAR …）。
 *
 * 应答都是 JSON 文本：{"code":"100", 结果键: 值}。code：100 成功，101 失败或没有数据，
 * 102 参数不全，其余按调用它的界面（看界面里 switch (code) 的各分支）。结果键是界面交给
 * ModelUtils.getModel/getModelList 的第二个参数（"Result" 或 "result"），记录的列名就是模型的字段名。
 *
 * 加一个方法通常是一行（写在各区的 XxxMethods.register(Methods m) 里，再在 registerAll() 加一行）：
 * <pre>
 *   m.list("HOUSE", "GetHouseList", "house", "result")        // 列表：101 + [] 表示没有数据
 *       .eq("areaIDStr", "areaID", "0")                       // 参数非空（且不是 "0"）时按列相等过滤
 *       .like("keyWordStr", "title", "content")               // 关键字（URL 解码后）包含在任一列里
 *       .page("pageStr", 10).order("houseID", true);          // 第几页（从 1 起）、每页条数；按列倒序
 *   m.model("HOUSE", "GetHouseModel", "house", "Result").key("idStr", "houseID");  // 一条：101 + {}
 *   m.add("HOUSE", "AddHouse", "house").require("userIDStr")
 *       .col("userIDStr", "user_id").dec("titleStr", "title").now("addtime");       // 新编号在 "result"
 *   m.edit("HOUSE", "EditHouse", "house").key("idStr", "houseID").dec("titleStr", "title");
 *   m.delete("HOUSE", "DeleteHouse", "house").key("idStr", "houseID");            // 编号可用逗号分开
 *   m.on("UserCenter", "UserLogin", call -> ...);                                 // 其余自己算
 * </pre>
 * .view(row -> ...) 改写列表/单条里每条记录的样子（例如加上别名键）；.where((call, row) -> ...) 任意条件。
 * 表在 seed.txt 里声明（第一列是编号列）。
 */
public class Methods {
	public static final String OK = "100";
	public static final String FAIL = "101";
	public static final String MISSING = "102";

	/** 一个方法的处理器：返回 Map/List（写成 JSON）或现成的文本 */
	public interface Handler {
		Object handle(Call call);
	}

	private final Map<String, Handler> handlers = new HashMap<>();

	public Methods() {
		registerAll();
	}

	private void registerAll() {
		StartMethods.register(this);
		UserMethods.register(this);
		NewsMethods.register(this);
		JobMethods.register(this);
		HouseMethods.register(this);
		SaleMethods.register(this);
		ShopMethods.register(this);
		VillageMethods.register(this);
		FriendMethods.register(this);
		HomeMethods.register(this);
	}

	public void on(String service, String method, Handler handler) {
		handlers.put(service + "/" + method, handler);
	}

	/** 这次调用的应答文本；没有这个方法时 null */
	public String answer(Call call) {
		Handler handler = handlers.get(call.service + "/" + call.method);
		if (handler == null) {
			return null;
		}
		Object result = handler.handle(call);
		return result instanceof String ? (String) result : Json.write(result);
	}

	/** {"code": code, key: value} */
	public static Map<String, Object> reply(String code, String key, Object value) {
		return Json.obj("code", code, key, value);
	}

	/** 只有 code 的应答 */
	public static Map<String, Object> reply(String code) {
		return Json.obj("code", code);
	}

	/**
	 * 图片列：应用上传后得到的 "原图,大图,小图|原图,大图,小图…"（或只有一个路径）展开成
	 * [{"source_img":…,"big_img":…,"thumb_img":…}, …]，给 view 用（HouseImageModel 等的字段）。
	 */
	public static List<Map<String, String>> images(String value) {
		List<Map<String, String>> images = new ArrayList<>();
		if (value == null || value.isEmpty()) {
			return images;
		}
		for (String item : value.split("\\|")) {
			String[] sizes = item.split(",");
			Map<String, String> image = new LinkedHashMap<>();
			image.put("source_img", sizes[0]);
			image.put("big_img", sizes.length > 1 ? sizes[1] : sizes[0]);
			image.put("thumb_img", sizes.length > 2 ? sizes[2] : sizes[0]);
			images.add(image);
		}
		return images;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public ListQuery list(String service, String method, String table, String resultKey) {
		ListQuery query = new ListQuery(table, resultKey);
		on(service, method, query);
		return query;
	}

	public ModelQuery model(String service, String method, String table, String resultKey) {
		ModelQuery query = new ModelQuery(table, resultKey);
		on(service, method, query);
		return query;
	}

	public Insert add(String service, String method, String table) {
		Insert insert = new Insert(table);
		on(service, method, insert);
		return insert;
	}

	public Change edit(String service, String method, String table) {
		Change change = new Change(table);
		on(service, method, change);
		return change;
	}

	public Removal delete(String service, String method, String table) {
		Removal removal = new Removal(table);
		on(service, method, removal);
		return removal;
	}

	/** 条件和排序，几种通用处理器共用 */
	@SuppressWarnings("unchecked")
	public abstract static class Query<T extends Query<T>> implements Handler {
		protected final String table;
		protected final List<BiPredicate<Call, Map<String, String>>> filters = new ArrayList<>();
		protected final List<String> required = new ArrayList<>();
		protected String orderColumn;
		protected boolean descending;

		Query(String table) {
			this.table = table;
		}

		/** 参数非空且不在 all 里时，记录的 column 要等于它 */
		public T eq(String param, String column, String... all) {
			filters.add((call, row) -> {
				String value = call.p(param);
				if (value.isEmpty()) {
					return true;
				}
				for (String any : all) {
					if (any.equals(value)) {
						return true;
					}
				}
				return value.equals(row.get(column));
			});
			return (T) this;
		}

		/** 记录的 column 要等于参数（可以是逗号分开的几个值）；参数为空时什么都不匹配 */
		public T key(String param, String column) {
			filters.add((call, row) -> {
				for (String value : call.p(param).split(",")) {
					if (!value.trim().isEmpty() && value.trim().equals(row.get(column))) {
						return true;
					}
				}
				return false;
			});
			return (T) this;
		}

		/** 记录的 column 固定等于 value */
		public T fixed(String column, String value) {
			filters.add((call, row) -> value.equals(row.get(column)));
			return (T) this;
		}

		/** 关键字参数（URL 解码后）非空时，要包含在任一列里 */
		public T like(String param, String... columns) {
			filters.add((call, row) -> {
				String word = call.dec(param).trim();
				if (word.isEmpty()) {
					return true;
				}
				for (String column : columns) {
					String value = row.get(column);
					if (value != null && Call.decode(value).contains(word)) {
						return true;
					}
				}
				return false;
			});
			return (T) this;
		}

		public T where(BiPredicate<Call, Map<String, String>> filter) {
			filters.add(filter);
			return (T) this;
		}

		/** 这些参数为空时答 102 */
		public T require(String... params) {
			for (String param : params) {
				required.add(param);
			}
			return (T) this;
		}

		/** 按列排序（两边都是数字时按数值） */
		public T order(String column, boolean descending) {
			this.orderColumn = column;
			this.descending = descending;
			return (T) this;
		}

		protected boolean missing(Call call) {
			for (String param : required) {
				if (call.p(param).isEmpty()) {
					return true;
				}
			}
			return false;
		}

		protected List<Map<String, String>> rows(Call call) {
			List<Map<String, String>> rows = call.store.find(table, row -> {
				for (BiPredicate<Call, Map<String, String>> filter : filters) {
					if (!filter.test(call, row)) {
						return false;
					}
				}
				return true;
			});
			if (orderColumn != null) {
				rows.sort((a, b) -> {
					int result = compare(a.get(orderColumn), b.get(orderColumn));
					return descending ? -result : result;
				});
			}
			return rows;
		}

		private static int compare(String a, String b) {
			if (a == null || b == null) {
				return a == null ? (b == null ? 0 : -1) : 1;
			}
			try {
				return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
			} catch (NumberFormatException e) {
				return a.compareTo(b);
			}
		}
	}

	/** 列表：{"code":"100", key:[…]}；没有记录（或页码超出）时 {"code":"101", key:[]} */
	public static class ListQuery extends Query<ListQuery> {
		private final String key;
		private String pageParam;
		private int pageSize;
		private Function<Map<String, String>, Object> view = row -> row;

		ListQuery(String table, String key) {
			super(table);
			this.key = key;
		}

		/** 按参数分页，页码从 1 起（小于 1 当作 1） */
		public ListQuery page(String param, int size) {
			this.pageParam = param;
			this.pageSize = size;
			return this;
		}

		public ListQuery view(Function<Map<String, String>, Object> view) {
			this.view = view;
			return this;
		}

		@Override
		public Object handle(Call call) {
			if (missing(call)) {
				return reply(MISSING, key, new ArrayList<>());
			}
			List<Map<String, String>> rows = rows(call);
			if (pageParam != null) {
				int page;
				try {
					page = Math.max(1, Integer.parseInt(call.p(pageParam).trim()));
				} catch (NumberFormatException e) {
					page = 1;
				}
				int from = Math.min(rows.size(), (page - 1) * pageSize);
				rows = rows.subList(from, Math.min(rows.size(), from + pageSize));
			}
			List<Object> result = new ArrayList<>();
			for (Map<String, String> row : rows) {
				result.add(view.apply(row));
			}
			return reply(result.isEmpty() ? FAIL : OK, key, result);
		}
	}

	/** 一条：{"code":"100", key:{…}}；没有时 {"code":"101", key:{}} */
	public static class ModelQuery extends Query<ModelQuery> {
		private final String key;
		private Function<Map<String, String>, Object> view = row -> row;

		ModelQuery(String table, String key) {
			super(table);
			this.key = key;
		}

		public ModelQuery view(Function<Map<String, String>, Object> view) {
			this.view = view;
			return this;
		}

		@Override
		public Object handle(Call call) {
			if (missing(call)) {
				return reply(MISSING, key, new LinkedHashMap<>());
			}
			List<Map<String, String>> rows = rows(call);
			if (rows.isEmpty()) {
				return reply(FAIL, key, new LinkedHashMap<>());
			}
			return reply(OK, key, view.apply(rows.get(0)));
		}
	}

	/** 参数 → 列的对应，新增和修改共用 */
	@SuppressWarnings("unchecked")
	public abstract static class Columns<T extends Columns<T>> extends Query<T> {
		protected final List<Function<Call, Map<String, String>>> columns = new ArrayList<>();

		Columns(String table) {
			super(table);
		}

		/** 参数原样写进列（没有发这个参数时不写） */
		public T col(String param, String column) {
			columns.add(call -> call.params.containsKey(param)
					? one(column, call.p(param)) : new HashMap<>());
			return (T) this;
		}

		/** 应用 URL 编码发送的参数，解码后写进列 */
		public T dec(String param, String column) {
			columns.add(call -> call.params.containsKey(param)
					? one(column, call.dec(param)) : new HashMap<>());
			return (T) this;
		}

		/** 列写成固定值 */
		public T set(String column, String value) {
			columns.add(call -> one(column, value));
			return (T) this;
		}

		/** 列写成当前时间 yyyy-MM-dd HH:mm:ss */
		public T now(String column) {
			columns.add(call -> one(column, Methods.now()));
			return (T) this;
		}

		private static Map<String, String> one(String column, String value) {
			Map<String, String> map = new HashMap<>();
			map.put(column, value);
			return map;
		}

		protected Map<String, String> values(Call call) {
			Map<String, String> values = new LinkedHashMap<>();
			for (Function<Call, Map<String, String>> column : columns) {
				values.putAll(column.apply(call));
			}
			return values;
		}
	}

	/** 新增：{"code":"100", "result": 新编号}（结果键可用 answerKey 改） */
	public static class Insert extends Columns<Insert> {
		private String answerKey = "result";

		Insert(String table) {
			super(table);
		}

		public Insert answerKey(String key) {
			this.answerKey = key;
			return this;
		}

		@Override
		public Object handle(Call call) {
			if (missing(call)) {
				return reply(MISSING);
			}
			String id = call.store.insert(table, values(call));
			return reply(OK, answerKey, id);
		}
	}

	/** 修改满足条件（用 key(...) 指定编号）的记录：改到了 100，没有这条 101 */
	public static class Change extends Columns<Change> {
		Change(String table) {
			super(table);
		}

		@Override
		public Object handle(Call call) {
			if (missing(call)) {
				return reply(MISSING);
			}
			List<Map<String, String>> rows = filters.isEmpty() ? new ArrayList<>() : rows(call);
			Map<String, String> values = values(call);
			String idColumn = call.store.idColumn(table);
			for (Map<String, String> row : rows) {
				call.store.update(table, row.get(idColumn), values);
			}
			return reply(rows.isEmpty() ? FAIL : OK);
		}
	}

	/** 删除满足条件（用 key(...) 指定编号）的记录：删到了 100，没有 101 */
	public static class Removal extends Query<Removal> {
		Removal(String table) {
			super(table);
		}

		@Override
		public Object handle(Call call) {
			if (missing(call)) {
				return reply(MISSING);
			}
			List<Map<String, String>> rows = filters.isEmpty() ? new ArrayList<>() : rows(call);
			String idColumn = call.store.idColumn(table);
			for (Map<String, String> row : rows) {
				String id = row.get(idColumn);
				call.store.delete(table, r -> id.equals(r.get(idColumn)));
			}
			return reply(rows.isEmpty() ? FAIL : OK);
		}
	}
}
