/*
 * Checks parseEmotionList, which turns text of code=name lines into a map. It is tested against
 * the shipped asset file and against malformed input. The asset is read by a path relative to the
 * working directory, so the test must run from the module root.
 */
package com.pelsatra.zx.app.xining.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/**
 * 表情列表（assets/emotion.txt）：每行“编码=图片名”，与表情面板的图片一一对应
 */
public class EmotionUtilsTest {

	@Test
	public void assetListsEveryPanelEmotion() throws Exception {
		String text = new String(Files.readAllBytes(new File("src/main/assets/emotion.txt").toPath()),
				StandardCharsets.UTF_8);
		Map<String, String> map = EmotionUtils.parseEmotionList(text);
		int panelCount = 0;
		// Every panel page must hold 20 entries, and their total must equal the asset's entry
		// count. Entry i must map the bracketed, zero-padded code to its name; for example, i=7
		// gives [f007] to f007.
		for (int[] page : EmotionUtils.emotions) {
			assertEquals(20, page.length);
			panelCount += page.length;
		}
		assertEquals(panelCount, map.size());
		assertEquals(EmotionUtils.emotions.length, EmotionUtils.emotionNames.length);
		for (int i = 0; i < panelCount; i++) {
			String name = String.format("f%03d", i);
			assertEquals(name, map.get("[" + name + "]"));
		}
	}

	@Test
	public void skipsBlankAndMalformedLines() {
		// Of these lines only two survive: [f001]=f001 and the space-padded [f004] line, which is
		// trimmed. The blank line, the unbracketed key, the empty name and the key with a space
		// are all dropped.
		Map<String, String> map = EmotionUtils.parseEmotionList("[f001]=f001\r\n\r\nf002=f002\n[f003]=\n[a b]=x\n [f004] = f004 ");
		assertEquals(2, map.size());
		assertEquals("f001", map.get("[f001]"));
		assertEquals("f004", map.get("[f004]"));
		assertFalse(map.containsKey("f002"));
	}
}
