/*
 * Pins down Base64Utils with known outputs and round trips for each encoding type. Fixed strings
 * check exact output. A sample mixing Chinese and punctuation checks that every type, including
 * the two-step 12, decodes back to the original.
 */
package com.albetia.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * 编码类型：0不编码，1 Base64，2 URL安全的Base64，多位数字按顺序各编码一次
 */
public class Base64UtilsTest {

	private static final String TEXT = "{\"name\":\"西宁 a+b/c?\"}";

	@Test
	public void typeZeroLeavesTheTextAsItIs() {
		assertEquals(TEXT, Base64Utils.encode(TEXT, 0));
		assertEquals("{\"code\":\"100\"}", Base64Utils.decode("{\"code\":\"100\"}", 0));
	}

	@Test
	public void typeOneIsStandardBase64OfUtf8() {
		assertEquals("YWJj", Base64Utils.encode("abc", 1));
		assertEquals("5Lit", Base64Utils.encode("中", 1));
		assertEquals("Pz8+", Base64Utils.encode("??>", 1));
	}

	@Test
	public void typeTwoIsUrlSafe() {
		// "??>" is used because its standard encoding ends in '+', which the URL-safe form
		// replaces with '-'.
		assertEquals("Pz8-", Base64Utils.encode("??>", 2));
		assertEquals("??>", Base64Utils.decode("Pz8-", 2));
	}

	@Test
	public void everyTypeRoundTrips() {
		for (int type : new int[] { 0, 1, 2, 12 }) {
			assertEquals("type " + type, TEXT,
					Base64Utils.decode(Base64Utils.encode(TEXT, type), type));
		}
		// 12：先Base64，再URL安全的Base64
		assertEquals(Base64Utils.encode(Base64Utils.encode("abc", 1), 2),
				Base64Utils.encode("abc", 12));
		assertNotEquals(Base64Utils.encode(TEXT, 1), Base64Utils.encode(TEXT, 12));
	}
}
