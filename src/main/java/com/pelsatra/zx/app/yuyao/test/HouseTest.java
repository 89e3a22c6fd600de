/*
 * Instrumentation checks for house lists and types, turning the assets emotion text into XML item
 * lines, a bracketed-tag regex and sending a text message. No method name starts with "test", so
 * the JUnit 3 runner picks none of them up automatically.
 */
package com.pelsatra.zx.app.yuyao.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.data.MessageDataManage;
import com.albetia.utils.tools.AssetUtils;
import com.albetia.utils.tools.StreamUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 测试房屋相关的功能
 */
public class HouseTest extends AndroidTestCase {

	// 测试房屋列表
	public void getHouseList() {
		// Requests page 1 with all seven filter arguments empty.
		String result = HouseDataManage.getHouseList(1, "", "", "", "", "", "", "");
		Log.i("chen", "getHouseList result==" + result);
	}

	// 测试房屋类型
	public void getHouseType() {
		String result = HouseDataManage.getHouseTypeList();
		Log.i("chen", "getHouseType result==" + result);
	}

	// 测试从assets目录下读取表情数据
	public void getString() {
		InputStream inputStream = AssetUtils.getInputStream(getContext(), "emotion.txt");
		String result = StreamUtils.streamToString(inputStream);
		Log.i("chen", "result is==" + result);
		// "[a][b][c]" splits into "[a", "b" and "c]"; the next step strips the brackets and wraps
		// each token as "<item>[a]</item>", one per line.
		String[] strings = result.split("\\]\\[");
		StringBuilder builder = new StringBuilder();
		for (String string : strings) {
			String str = string.replace("[", "").replace("]", "");
			builder.append("<item>[");
			builder.append(str);
			builder.append("]</item>");
			builder.append("\n");
		}
		Log.i("chen", "builder is==" + builder.toString());
	}
	
	//测试正则表达式的使用
	public void getRightString(){
		// Matches one to three characters from the CJK range 一 to 龥 or A to Z inside square
		// brackets. On the sample text it finds "[微信]" at 0, "[哈哈]" at 4 and "[OK]" at 8. The
		// trailing digits are not matched.
		String zhengze = "\\[[一-龥A-Z]{1,3}\\]";
		String content = "[微信][哈哈][OK]1234";
		// 创建 Pattern 对象
		Pattern r = Pattern.compile(zhengze);
		// 现在创建 matcher 对象
		Matcher m = r.matcher(content);
		while (m.find()) {
			String group = m.group();
			Log.i("chen", "group is=="+group);
			int start = m.start();
			Log.i("chen", "group start=="+start);
		}
	}
	
	public void uploadImage(){
		
	}
	
	/**
	 * 测试发送文字消息
	 */
	public void sendText(){
		// Sends with no file path from user "1" to user "2", with content "123" and type "0".
		String resultString = MessageDataManage.sendLetter(null, "1", "2", "123", "0", "2014-14-25 14:25");
		Log.i("chen", "result is==="+resultString);
	}
}
