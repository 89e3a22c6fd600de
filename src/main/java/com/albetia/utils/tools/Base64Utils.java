/*
 * Applies a chain of text encodings given by the decimal digits of an int. encode walks the digits
 * left to right, turning the text into UTF-8 bytes and then Base64 text at each step. decode walks
 * them right to left with the matching decoder, so decode(encode(s, t), t) gives back s for any
 * supported t. Type 0 leaves the text as it is, and null content passes through as null.
 */
package com.albetia.utils.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 请求参数和返回结果的编码工具类。
 * <p>
 * 编码类型type的每一位数字是一次编码，按从左到右的顺序进行（解码时反过来）：
 * <ul>
 * <li>0：不编码</li>
 * <li>1：Base64（不换行）</li>
 * <li>2：URL安全的Base64（不换行，用“-”和“_”代替“+”和“/”）</li>
 * </ul>
 * 例如12表示先做一次Base64，再对结果做一次URL安全的Base64。文字按UTF-8转换。
 */
public class Base64Utils {

	/** 不编码 */
	public final static int TYPE_NONE = 0;
	/** Base64 */
	public final static int TYPE_BASE64 = 1;
	/** URL安全的Base64 */
	public final static int TYPE_BASE64_URL = 2;

	private final static Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 按类型编码
	 * 
	 * @param content
	 *            原文（null时返回null）
	 * @param type
	 *            编码类型
	 * @return 编码后的文字
	 * @throws IllegalArgumentException
	 *             类型中有不支持的数字
	 */
	public static String encode(String content, int type) {
		if (content == null) {
			return null;
		}
		// The digits come from the decimal form, so a negative type yields a '-' character. Its
		// value minus '0' is -3, which raises the unknown-type exception.
		String digits = String.valueOf(type);
		String result = content;
		for (int i = 0; i < digits.length(); i++) {
			result = encodeOnce(result, digits.charAt(i) - '0');
		}
		return result;
	}

	/**
	 * 按类型解码，是encode的逆过程
	 * 
	 * @param content
	 *            编码后的文字（null时返回null）
	 * @param type
	 *            编码类型
	 * @return 原文
	 * @throws IllegalArgumentException
	 *             内容不是合法的Base64，或类型中有不支持的数字
	 */
	public static String decode(String content, int type) {
		if (content == null) {
			return null;
		}
		String digits = String.valueOf(type);
		String result = content;
		// Order is reversed: for type 12 the URL-safe layer, applied last, is removed first, then
		// the standard Base64 layer.
		for (int i = digits.length() - 1; i >= 0; i--) {
			result = decodeOnce(result, digits.charAt(i) - '0');
		}
		return result;
	}

	private static String encodeOnce(String content, int step) {
		switch (step) {
		case TYPE_NONE:
			return content;
		case TYPE_BASE64:
			return Base64.encodeToString(content.getBytes(UTF_8),
					Base64.NO_WRAP);
		case TYPE_BASE64_URL:
			return Base64.encodeToString(content.getBytes(UTF_8),
					Base64.NO_WRAP | Base64.URL_SAFE);
		default:
			throw new IllegalArgumentException("unknown encode type " + step);
		}
	}

	private static String decodeOnce(String content, int step) {
		switch (step) {
		case TYPE_NONE:
			return content;
		case TYPE_BASE64:
			// Surrounding whitespace is trimmed before decoding. Android's Base64.decode throws
			// IllegalArgumentException on text it cannot decode.
			return new String(Base64.decode(content.trim(), Base64.NO_WRAP),
					UTF_8);
		case TYPE_BASE64_URL:
			return new String(Base64.decode(content.trim(), Base64.NO_WRAP
					| Base64.URL_SAFE), UTF_8);
		default:
			throw new IllegalArgumentException("unknown decode type " + step);
		}
	}
}
