/*
 * Checks VersionUtils.isNewer(a, b), which is true only when a is strictly newer than b.
 */
package com.albetia.utils.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 版本号按其中的数字逐段比较
 */
public class VersionUtilsTest {

	@Test
	public void comparesVersionNumbersPartByPart() {
		assertTrue(VersionUtils.isNewer("1.1", "1.0"));
		// Here 10 beats 9 as a number, although as text 1.10 would sort before 1.9.
		assertTrue(VersionUtils.isNewer("1.10", "1.9"));
		assertTrue(VersionUtils.isNewer("2", "1.9.9"));
		// The leading V does not stop the comparison.
		assertTrue(VersionUtils.isNewer("V1.0.1", "1.0"));
		assertFalse(VersionUtils.isNewer("1.0", "1.0"));
		// 1 and 1.0 compare as equal, so a missing part acts like 0.
		assertFalse(VersionUtils.isNewer("1", "1.0"));
		assertFalse(VersionUtils.isNewer("1.9", "1.10"));
		// An empty version is not newer than 1.0.
		assertFalse(VersionUtils.isNewer("", "1.0"));
	}
}
