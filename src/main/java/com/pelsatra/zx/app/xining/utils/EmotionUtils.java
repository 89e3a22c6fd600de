/*
 * Supplies the emoji panel's pages and codes, and renders emoji codes in text as inline images.
 * replaceEmotion finds bracketed tokens with one regex and looks each up in a code-to-drawable
 * map; tokens not in the map stay as text. The map is built once, lazily and under a lock, from an
 * asset file parsed line by line and resolved to drawable IDs by name, then kept for the process.
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：表情面板的图片和编码，以及把文字里的表情编码（如[f000]）显示成图片。
 * 编码和图片名的对应写在assets/emotion.txt，每行一个：[f000]=f000
 */
public class EmotionUtils {

	/** 表情面板每页的图片，每页20个（第21格是删除键） */
	public static int[][] emotions = {
		{
			R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004,
			R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009,
			R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014,
			R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018, R.drawable.f019 },
		{
			R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023, R.drawable.f024,
			R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028, R.drawable.f029,
			R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034,
			R.drawable.f035, R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039 },
		{
			R.drawable.f040, R.drawable.f041, R.drawable.f042, R.drawable.f043, R.drawable.f044,
			R.drawable.f045, R.drawable.f046, R.drawable.f047, R.drawable.f048, R.drawable.f049,
			R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054,
			R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059 },
		{
			R.drawable.f060, R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064,
			R.drawable.f065, R.drawable.f066, R.drawable.f067, R.drawable.f068, R.drawable.f069,
			R.drawable.f070, R.drawable.f071, R.drawable.f072, R.drawable.f073, R.drawable.f074,
			R.drawable.f075, R.drawable.f076, R.drawable.f077, R.drawable.f078, R.drawable.f079 },
		{
			R.drawable.f080, R.drawable.f081, R.drawable.f082, R.drawable.f083, R.drawable.f084,
			R.drawable.f085, R.drawable.f086, R.drawable.f087, R.drawable.f088, R.drawable.f089,
			R.drawable.f090, R.drawable.f091, R.drawable.f092, R.drawable.f093, R.drawable.f094,
			R.drawable.f095, R.drawable.f096, R.drawable.f097, R.drawable.f098, R.drawable.f099 }
	};

	/** 每页表情的编码（string-array），与emotions一一对应 */
	public static int[] emotionNames = { R.array.emotions1, R.array.emotions2, R.array.emotions3,
			R.array.emotions4, R.array.emotions5 };

	private static final String TAG = "emotion";

	private static final String EMOTION_FILE = "emotion.txt";

	/** 文字里可能是表情编码的片段：方括号括起的一段 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]\\s]+\\]");

	/** 编码 -> 图片资源id */
	private static Map<String, Integer> emotionMap;

	/**
	 * Shortcut for the full-size variant, which draws emojis at 1.5 times the text size.
	 */
	public static void replaceEmotion(TextView textView, String content) {
		replaceEmotion(textView, content, false);
	}

	/**
	 * 把content中的表情编码替换为图片后显示在textView上，不认识的编码按文字显示
	 * 
	 * @param isSmall true时表情与文字同高（用于列表的一行摘要），否则为文字的1.5倍
	 */
	public static void replaceEmotion(TextView textView, String content, boolean isSmall) {
		// Null content is shown as an empty string rather than failing.
		if (content == null) {
			content = "";
		}
		Context context = textView.getContext();
		Map<String, Integer> map = getEmotionMap(context);
		// Example: a 28-pixel text size gives 42-pixel square emojis, or 28 when isSmall is true.
		// The cast truncates, so 27.5 * 1.5 = 41.25 becomes 41.
		int size = (int) (textView.getTextSize() * (isSmall ? 1.0f : 1.5f));
		SpannableString spannable = new SpannableString(content);
		Matcher matcher = CODE.matcher(content);
		// A match is a run without brackets or whitespace between brackets. In "hi[f000][abc]"
		// both tokens are found, and if only [f000] is in the map, only it becomes a picture.
		while (matcher.find()) {
			Integer resID = map.get(matcher.group());
			if (resID == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resID);
			drawable.setBounds(0, 0, size, size);
			// The span covers exactly the matched code. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
			// inserted at either edge outside the span.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}

	/**
	 * 解析emotion.txt的内容：每行“编码=图片名”，空行和不合格式的行跳过
	 * 
	 * @return 编码 -> 图片名，按文件中的顺序
	 */
	static Map<String, String> parseEmotionList(String text) {
		// LinkedHashMap keeps file order. A repeated code keeps its first position but takes the
		// later name.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Splitting on LF or CRLF lets files saved with either line ending parse the same.
		for (String line : text.split("\\r?\\n")) {
			int index = line.indexOf('=');
			// An index of 0 or less skips lines without '=' and lines that start with it, so a
			// code is never empty. The code must then match the bracket pattern whole:
			// "[f000]=f000" yields [f000] -> f000, while "f000=f000" is dropped.
			if (index <= 0) {
				continue;
			}
			String code = line.substring(0, index).trim();
			String name = line.substring(index + 1).trim();
			if (CODE.matcher(code).matches() && name.length() > 0) {
				map.put(code, name);
			}
		}
		return map;
	}

	private static synchronized Map<String, Integer> getEmotionMap(Context context) {
		// The map is assigned before it is filled. A read failure leaves it empty for the rest of
		// the process, because nothing resets it.
		if (emotionMap == null) {
			emotionMap = new HashMap<String, Integer>();
			Resources resources = context.getResources();
			try {
				Map<String, String> names = parseEmotionList(readAsset(context));
				for (Map.Entry<String, String> entry : names.entrySet()) {
					// getIdentifier returns 0 when no drawable has that name. Such codes are left
					// out and later show as text.
					int resID = resources.getIdentifier(entry.getValue(), "drawable", context.getPackageName());
					if (resID != 0) {
						emotionMap.put(entry.getKey(), resID);
					}
				}
			} catch (IOException e) {
				Log.i(TAG, "读取表情列表失败：" + e.getMessage());
			}
		}
		return emotionMap;
	}

	private static String readAsset(Context context) throws IOException {
		InputStream in = context.getAssets().open(EMOTION_FILE);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are collected first and decoded once as UTF-8, so multi-byte characters split
			// across 1024-byte reads stay intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
