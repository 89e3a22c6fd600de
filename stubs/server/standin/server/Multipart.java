package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * multipart/form-data 请求体的各部分（按顺序）。
 */
class Multipart {
	static class Part {
		String name;
		/** 文件部分的文件名；文字部分为 null */
		String filename;
		byte[] data;

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** Content-Type 不是 multipart 时返回空列表 */
	static List<Part> parse(String contentType, byte[] body) {
		List<Part> parts = new ArrayList<>();
		String boundary = param(contentType, "boundary");
		if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || boundary == null) {
			return parts;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			pos += delimiter.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				break;
			}
			pos = skipLine(body, pos);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headerEnd < 0) {
				break;
			}
			String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
			int start = headerEnd + 4;
			int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (end < 0) {
				break;
			}
			Part part = new Part();
			for (String header : headers.split("\r\n")) {
				if (header.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
					part.name = param(header, "name");
					part.filename = param(header, "filename");
				}
			}
			part.data = Arrays.copyOfRange(body, start, end);
			parts.add(part);
			pos = end + 2;
		}
		return parts;
	}

	/** 头里 key=value 或 key="value" 的值 */
	private static String param(String header, String key) {
		if (header == null) {
			return null;
		}
		for (String item : header.split(";")) {
			String trimmed = item.trim();
			if (trimmed.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
				String value = trimmed.substring(key.length() + 1);
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int skipLine(byte[] body, int pos) {
		while (pos < body.length && body[pos] != '\n') {
			pos++;
		}
		return pos + 1;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
