package com.pelsatra.zx.app.xining.testing;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a person sees of a screen: its visible texts, and a PNG of it under target/screens. */
public class Screens {

	/**
	 * Native graphics makes its table of NIO buffer classes on first use. Made here, on the main thread,
	 * before a screen's image threads start, they don't race to make it (a race aborts the JVM with
	 * "Class not found: java/nio/...").
	 */
	public static void prepare() {
		// A 1x1 bitmap and a 4-byte buffer (one ARGB_8888 pixel) are the smallest use that builds
		// the table.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/** The texts of the visible TextViews (buttons and edit fields too), in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An INVISIBLE or GONE view hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Whitespace-only texts are dropped; the others are kept trimmed.
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Lays the screen out at 720x1280, draws it and saves it as target/screens/NAME.png. */
	public static File save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor is measured and laid out before drawing, because a view that was never laid
		// out has zero size and draws nothing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
