/*
 * Checks delHTMLTag: tags are removed but entities such as &nbsp; stay, and script and style
 * elements vanish with their content in any letter case. Null gives an empty string.
 */
package com.pelsatra.zx.app.xining.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 去html标签：留下文字和实体，script、style连同内容去掉
 */
public class HtmlUtilsTest {

	@Test
	public void keepsTextAndEntitiesOnly() {
		String html = "<p style=\"text-indent:0px;\">\r\n\t<span>&nbsp;</span><img alt=\"\" src=\"http://images.example/1.jpg\" width=\"371\" />"
				+ "</p><p><span>大佛寺</span><br /><span>4A</span>景区</p>";
		// The CRLF and tab between tags disappear too, so no line breaks are left.
		assertEquals("&nbsp;大佛寺4A景区", HtmlUtils.delHTMLTag(html));
	}

	@Test
	public void dropsScriptAndStyleWithContent() {
		String html = "<STYLE type=\"text/css\">p{color:red}</STYLE><p>简介</p><script>var a = \"<b>\";</script>";
		assertEquals("简介", HtmlUtils.delHTMLTag(html));
	}

	@Test
	public void nullGivesEmpty() {
		assertEquals("", HtmlUtils.delHTMLTag(null));
	}
}
