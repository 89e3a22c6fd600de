package standin.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把 Map、Collection、String（以及数字等）写成 JSON 文本。null 写成 null。
 */
public final class Json {
	private Json() {
	}

	/** 按 键, 值, 键, 值 … 的顺序建一个对象 */
	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return map;
	}

	public static String write(Object value) {
		StringBuilder buf = new StringBuilder();
		write(buf, value);
		return buf.toString();
	}

	private static void write(StringBuilder buf, Object value) {
		if (value == null) {
			buf.append("null");
		} else if (value instanceof Map) {
			buf.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					buf.append(',');
				}
				first = false;
				string(buf, String.valueOf(entry.getKey()));
				buf.append(':');
				write(buf, entry.getValue());
			}
			buf.append('}');
		} else if (value instanceof Collection) {
			buf.append('[');
			boolean first = true;
			for (Object item : (Collection<?>) value) {
				if (!first) {
					buf.append(',');
				}
				first = false;
				write(buf, item);
			}
			buf.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			buf.append(value);
		} else {
			string(buf, value.toString());
		}
	}

	private static void string(StringBuilder buf, String text) {
		buf.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"':
				buf.append("\\\"");
				break;
			case '\\':
				buf.append("\\\\");
				break;
			case '\n':
				buf.append("\\n");
				break;
			case '\r':
				buf.append("\\r");
				break;
			case '\t':
				buf.append("\\t");
				break;
			default:
				if (c < 0x20) {
					buf.append(String.format("\\u%04x", (int) c));
				} else {
					buf.append(c);
				}
			}
		}
		buf.append('"');
	}
}
