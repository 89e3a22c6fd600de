/*
 * Stand-in for the ZXing Barcode Scanner capture screen: a camera cannot be had here; written from the
 * app's callers only. It decodes the image handed to it (file path in the extra EXTRA_IMAGE_PATH) with
 * zxing core. Started for a result, it finishes with RESULT_OK and the decoded text in the extra
 * EXTRA_RESULT; started without (no calling activity), it shows the decoded text on its own screen, as
 * the scanner app does. With no image or no code in it, it finishes with RESULT_CANCELED.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

	/**
	 * Extra: path of the image file to decode.
	 */
	public static final String EXTRA_IMAGE_PATH = "image_path";

	/**
	 * Result extra: the decoded text.
	 */
	public static final String EXTRA_RESULT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
		if (text != null && getCallingActivity() == null) {
			TextView view = new TextView(this);
			view.setText(text);
			setContentView(view);
			return;
		}
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra(EXTRA_RESULT, text);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private static String decode(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
