/*
 * Offers two helpers: decode passes server text to the library's decoder, and Create2DCode turns
 * text into a black-and-white QR code bitmap. The QR path encodes with UTF-8 and a one-module
 * margin at a 400-pixel target size, then copies the bit matrix into an ARGB pixel array.
 */
package com.pelsatra.zx.app.xining.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器数据的解码，和二维码图片的生成
 */
public class DecodeUtils {

	/** 二维码图片的边长（像素） */
	private static final int CODE_SIZE = 400;

	/**
	 * 解码服务器返回的数据
	 */
	public static String decode(String str) {
		return com.albetia.utils.tools.DecodeUtils.decode(str);
	}

	/**
	 * 把文字生成二维码图片，内容为空时抛出WriterException
	 */
	public static Bitmap Create2DCode(String str) throws WriterException {
		// Null or empty text is rejected before encoding, so callers get a WriterException for it
		// rather than a blank image.
		if (TextUtils.isEmpty(str)) {
			throw new WriterException("二维码内容为空");
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The index is row-major. With width 400, the module at x=5, y=2 lands at 2*400+5
				// = 805. Set bits become opaque black and the others opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
