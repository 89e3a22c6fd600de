/*
 * Checks two DecodeUtils helpers under Robolectric: decoding URL-encoded UTF-8 server text, and
 * rendering text as a QR code bitmap that ZXing's reader reads back.
 */
package com.pelsatra.zx.app.xining.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 服务器文字的解码，和团购券号的二维码
 */
@RunWith(RobolectricTestRunner.class)
public class DecodeUtilsTest {

	@Test
	public void decodesUrlEncodedUtf8() {
		// '+' becomes a space and the percent escapes are UTF-8 bytes, as the expected text shows.
		assertEquals("大佛寺 4A", DecodeUtils.decode("%e5%a4%a7%e4%bd%9b%e5%af%ba+4A"));
	}

	@Test
	public void qrCodeReadsBackAsTheText() throws Exception {
		Bitmap bitmap = DecodeUtils.Create2DCode("20140422101614");
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		assertEquals(width, height);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// getPixels with stride width fills ARGB ints row by row, which is the layout
		// RGBLuminanceSource reads.
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		// HybridBinarizer turns luminance into black and white before QRCodeReader decodes the
		// symbol.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		assertEquals("20140422101614", text);
	}

	@Test
	public void emptyCodeIsAWriterException() {
		try {
			// Empty content must throw WriterException; reaching fail means it returned a bitmap.
			DecodeUtils.Create2DCode("");
			fail("empty content must not give a code");
		} catch (WriterException expected) {
			// 调用者捕获WriterException，图片留空
		}
	}
}
