/*
 * Checks that EmotionUtils.replaceEmotion keeps a message's characters unchanged and lays an
 * ImageSpan over each recognised bracketed code. Unrecognised codes stay plain text. It runs under
 * Robolectric so a real TextView is available.
 */
package com.pelsatra.zx.app.xining.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 文字里的表情编码显示为图片，不认识的编码原样显示
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionReplaceTest {

	@Test
	public void knownCodesBecomeImages() {
		TextView textView = new TextView(RuntimeEnvironment.getApplication());
		EmotionUtils.replaceEmotion(textView, "好[f001]啊[zz][f099]", true);
		CharSequence text = textView.getText();
		assertEquals("好[f001]啊[zz][f099]", text.toString());
		assertTrue(text instanceof Spanned);
		Spanned spanned = (Spanned) text;
		// Offsets count UTF-16 chars. 好 is at 0, [f001] spans 1 to 7, 啊 is at 7, and [zz] spans 8
		// to 12 with no span. [f099] spans 12 to 18, so exactly two spans come back, in text
		// order.
		ImageSpan[] spans = spanned.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(1, spanned.getSpanStart(spans[0]));
		assertEquals(7, spanned.getSpanEnd(spans[0]));
		assertEquals(12, spanned.getSpanStart(spans[1]));
		assertEquals(18, spanned.getSpanEnd(spans[1]));
	}
}
