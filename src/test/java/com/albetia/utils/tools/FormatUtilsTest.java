/*
 * Pins FormatUtils behaviour: reformatting time strings between patterns and parsing to Date, with
 * null on bad input. It also covers formatting the current time, short display times and
 * mobile-number checks. Each test feeds fixed strings and asserts exact results, so a change in
 * pattern handling or fallback shows up here.
 */
package com.albetia.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class FormatUtilsTest {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	@Test
	public void reformatsTimeStrings() {
		assertEquals("03-08 14:20",
				FormatUtils.getFormatDateString(FULL, "MM-dd HH:mm", "2015-03-08 14:20:00"));
		assertEquals("2015-03-09",
				FormatUtils.getFormatDateString(FULL, "yyyy-MM-dd", "2015-03-09 14:22:05"));
		// Parsing with single M and d still accepts one-digit fields, and the output pattern pads
		// them, so 3 and 9 become 03 and 09.
		assertEquals("2015-03-09 04:05:06",
				FormatUtils.getFormatDateString("yyyy-M-d HH:mm:ss", FULL, "2015-3-9 04:05:06"));
		// 不符合原格式时原样返回
		assertEquals("昨天", FormatUtils.getFormatDateString(FULL, "MM-dd", "昨天"));
	}

	@Test
	public void parsesDates() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(FormatUtils.getFormatDate(FULL, "2015-03-08 14:20:07"));
		assertEquals(2015, calendar.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
		assertEquals(7, calendar.get(Calendar.SECOND));
		assertNull(FormatUtils.getFormatDate(FULL, "abc"));
		assertNull(FormatUtils.getFormatDate(FULL, null));
	}

	@Test
	public void nowUsesTheGivenFormat() {
		assertTrue(FormatUtils.getNowFormatDateString("yyyy-MM-dd").matches("\\d{4}-\\d{2}-\\d{2}"));
	}

	@Test
	public void shortTimeOfAnOldDateUsesTheOutputFormat() {
		// 一天以前的时间不需要读取字符串资源
		assertEquals("03-08",
				FormatUtils.getShortTime(null, "2015-03-08 14:20:00", FULL, "MM-dd"));
		// Text that does not parse comes back unchanged, as with getFormatDateString.
		assertEquals("刚刚", FormatUtils.getShortTime(null, "刚刚", FULL, "MM-dd"));
	}

	@Test
	public void phoneIsAnElevenDigitMobileNumber() {
		assertTrue(FormatUtils.isPhone("13800138000"));
		assertTrue(FormatUtils.isPhone("19912345678"));
		// These cases require a leading 1 with an accepted second digit (3 and 9 pass, 2 fails),
		// exactly 11 digits, and no separators.
		assertFalse(FormatUtils.isPhone("12800138000"));
		assertFalse(FormatUtils.isPhone("1380013800"));
		assertFalse(FormatUtils.isPhone("138001380001"));
		assertFalse(FormatUtils.isPhone("0971-1234567"));
		assertFalse(FormatUtils.isPhone(""));
		assertFalse(FormatUtils.isPhone(null));
	}
}
