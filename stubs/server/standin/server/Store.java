package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 替身服务器的数据：若干张表，每张表是记录的列表，记录是 列名 → 值（都是字符串）。
 * 每张表的第一列是编号列（由种子文件的列名行决定，之后新建的表用 table(name, idColumn) 声明）。
 * 所有方法同步，处理请求的线程可以同时调用。
 */
public class Store {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	private final Map<String, String> idColumns = new LinkedHashMap<>();
	/** 每张表给过的最大数字编号（删掉的编号不再给） */
	private final Map<String, Long> lastIds = new LinkedHashMap<>();

	/**
	 * 读种子文件。格式：
	 * <pre>
	 * # 注释行和空行不算
	 * [表名]
	 * 编号列|列2|列3        ← 列名行，第一列是编号列
	 * 1|值|值               ← 每行一条记录，列用 | 分开
	 * </pre>
	 * 值里的 | 写成 \|，换行写成 \n，反斜杠写成 \\；空值留空（该记录不含这一列）。
	 */
	public void load(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String table = null;
		List<String> columns = null;
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.trim().endsWith("]")) {
				table = line.trim().substring(1, line.trim().length() - 1);
				columns = null;
				continue;
			}
			List<String> values = split(line);
			if (columns == null) {
				columns = values;
				table(table, columns.get(0));
				continue;
			}
			Map<String, String> record = new LinkedHashMap<>();
			for (int i = 0; i < columns.size() && i < values.size(); i++) {
				if (!values.get(i).isEmpty()) {
					record.put(columns.get(i), values.get(i));
				}
			}
			insert(table, record);
		}
	}

	private static List<String> split(String line) {
		List<String> values = new ArrayList<>();
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\\' && i + 1 < line.length()) {
				char next = line.charAt(++i);
				value.append(next == 'n' ? '\n' : next);
			} else if (c == '|') {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		values.add(value.toString());
		return values;
	}

	/** 声明一张表和它的编号列（已有的表不变） */
	public synchronized void table(String table, String idColumn) {
		if (!tables.containsKey(table)) {
			tables.put(table, new ArrayList<>());
			idColumns.put(table, idColumn);
		}
	}

	public synchronized String idColumn(String table) {
		String column = idColumns.get(table);
		if (column == null) {
			throw new IllegalArgumentException("no table " + table);
		}
		return column;
	}

	/** 插入一条记录的副本；没有编号时给它下一个编号（给过的最大数字编号 + 1，删掉的编号不再给）。返回编号。 */
	public synchronized String insert(String table, Map<String, String> record) {
		String idColumn = idColumn(table);
		Map<String, String> copy = new LinkedHashMap<>();
		String id = record.get(idColumn);
		long max = lastIds.getOrDefault(table, 0L);
		if (id == null || id.isEmpty()) {
			id = String.valueOf(++max);
		} else {
			try {
				max = Math.max(max, Long.parseLong(id));
			} catch (NumberFormatException e) {
				// 不是数字的编号不参与
			}
		}
		lastIds.put(table, max);
		copy.put(idColumn, id);
		for (Map.Entry<String, String> entry : record.entrySet()) {
			if (!entry.getKey().equals(idColumn)) {
				copy.put(entry.getKey(), entry.getValue());
			}
		}
		tables.get(table).add(copy);
		return id;
	}

	/** 满足条件的记录（副本），按表里的顺序 */
	public synchronized List<Map<String, String>> find(String table, Predicate<Map<String, String>> filter) {
		idColumn(table);
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> row : tables.get(table)) {
			if (filter == null || filter.test(row)) {
				result.add(new LinkedHashMap<>(row));
			}
		}
		return result;
	}

	/** 第一条 column 等于 value 的记录（副本），没有时 null */
	public synchronized Map<String, String> first(String table, String column, String value) {
		List<Map<String, String>> rows = find(table, row -> value != null && value.equals(row.get(column)));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 按编号取记录（副本），没有时 null */
	public synchronized Map<String, String> get(String table, String id) {
		return first(table, idColumn(table), id);
	}

	/** 把 changes 写进编号为 id 的记录（值为 null 的列删掉）。返回是否有这条记录。 */
	public synchronized boolean update(String table, String id, Map<String, String> changes) {
		String idColumn = idColumn(table);
		for (Map<String, String> row : tables.get(table)) {
			if (id != null && id.equals(row.get(idColumn))) {
				for (Map.Entry<String, String> entry : changes.entrySet()) {
					if (entry.getKey().equals(idColumn)) {
						continue;
					}
					if (entry.getValue() == null) {
						row.remove(entry.getKey());
					} else {
						row.put(entry.getKey(), entry.getValue());
					}
				}
				return true;
			}
		}
		return false;
	}

	/** 删除满足条件的记录，返回删除的条数 */
	public synchronized int delete(String table, Predicate<Map<String, String>> filter) {
		idColumn(table);
		int before = tables.get(table).size();
		tables.get(table).removeIf(filter);
		return before - tables.get(table).size();
	}
}
