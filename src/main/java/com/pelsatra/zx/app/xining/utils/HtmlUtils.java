/*
 * Reduces HTML to plain text with three regex passes, then trims whitespace at both ends.
 */
package com.pelsatra.zx.app.xining.utils;

import java.util.regex.Pattern;

/**
 * html内容的处理
 */
public class HtmlUtils {

	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);

	private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);

	private static final Pattern TAG = Pattern.compile("<[^>]+>");

	/**
	 * 去掉html的标签（script和style连同其内容），留下文字；实体（如&amp;nbsp;）原样保留。null返回空串
	 */
	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return "";
		}
		// Script and style blocks go first, bodies included. The general tag pass would remove
		// only their tags and leave their code as text. For example, "<p>a</p><script>x</script>"
		// becomes "a".
		htmlStr = SCRIPT.matcher(htmlStr).replaceAll("");
		htmlStr = STYLE.matcher(htmlStr).replaceAll("");
		htmlStr = TAG.matcher(htmlStr).replaceAll("");
		return htmlStr.trim();
	}
}
